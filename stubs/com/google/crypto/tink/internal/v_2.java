// Stand-in for the crypto library's v_2 (output prefixes), written for this project.
package com.google.crypto.tink.internal;

import java.nio.*;

public class v_2 {
    public static final v_2 a = new v_2(new byte[0]);

    private final byte[] bytes;

    private v_2(byte[] bytes) {
        this.bytes = bytes;
    }

    public static v_2 a(int id) {
        return new v_2(ByteBuffer.allocate(5).put((byte) 0).putInt(id).array());
    }

    public static v_2 b(int id) {
        return new v_2(ByteBuffer.allocate(5).put((byte) 1).putInt(id).array());
    }

    public byte[] b() {
        return bytes.clone();
    }
}
