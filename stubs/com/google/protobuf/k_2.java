// Stand-in for protobuf's ByteString (obfuscated k_2), written for this project.
package com.google.protobuf;

import java.util.Arrays;

public final class k_2 implements java.io.Serializable {
    public static final k_2 EMPTY = new k_2(new byte[0]);
    private final byte[] bytes;

    public k_2(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof k_2 && Arrays.equals(bytes, ((k_2) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
