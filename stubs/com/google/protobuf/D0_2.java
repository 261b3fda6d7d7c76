// Stand-in for protobuf's Timestamp (obfuscated D0_2), written for this project.
package com.google.protobuf;

public class D0_2 implements java.io.Serializable {
    private final long seconds;
    private final int nanos;

    public D0_2(long seconds, int nanos) {
        this.seconds = seconds;
        this.nanos = nanos;
    }

    public long D() {
        return seconds;
    }

    public int C() {
        return nanos;
    }
}
