package localproto;

public final class UnknownDocument extends NoDocument {
    public UnknownDocument(String name, com.google.protobuf.D0_2 version) {
        super(name, version);
    }

    public com.google.protobuf.D0_2 getVersion() {
        return getReadTime();
    }
}
