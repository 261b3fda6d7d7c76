package localproto;

import com.google.protobuf.D0_2;

public class NoDocument implements java.io.Serializable {
    private final String name;
    private final D0_2 time;

    public NoDocument(String name, D0_2 readTime) {
        this.name = name;
        this.time = readTime;
    }

    public String getName() {
        return name;
    }

    public D0_2 getReadTime() {
        return time;
    }
}
