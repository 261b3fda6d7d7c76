/*
 * Serializable record of a document name and a timestamp exposed as its read time; the class is
 * not final, so UnknownDocument extends it.
 */
package localproto;

import com.google.protobuf.Timestamp;

public class NoDocument implements java.io.Serializable {
    private final String name;
    private final Timestamp time;

    public NoDocument(String name, Timestamp readTime) {
        this.name = name;
        this.time = readTime;
    }

    public String getName() {
        return name;
    }

    public Timestamp getReadTime() {
        return time;
    }
}
