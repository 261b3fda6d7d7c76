/*
 * A NoDocument whose stored timestamp is read as a version; getVersion returns the same value as
 * getReadTime.
 */
package localproto;

public final class UnknownDocument extends NoDocument {
    public UnknownDocument(String name, com.google.protobuf.Timestamp version) {
        super(name, version);
    }

    public com.google.protobuf.Timestamp getVersion() {
        return getReadTime();
    }
}
