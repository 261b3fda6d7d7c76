// Stand-in for protobuf's ByteString (obfuscated k_2), written for this project.
package com.google.protobuf;

public final class k_2 implements java.io.Serializable {
    public static final k_2 EMPTY = new k_2(new byte[0]);
    private final byte[] bytes;

    public k_2(byte[] bytes) {
        this.bytes = bytes.clone();
    }
}
