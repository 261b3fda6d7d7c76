// Stand-in for the crypto library's v_2 (output prefixes), written for this project.
package com.google.crypto.tink.internal;

import java.nio.ByteBuffer;

/** An output prefix: a marker byte and the 4-byte key id, or nothing. */
public class v_2 {
    /** The empty prefix. */
    public static final v_2 a = new v_2(new byte[0]);

    private final byte[] bytes;

    private v_2(byte[] bytes) {
        this.bytes = bytes;
    }

    /** The legacy prefix: 0x00 and the key id. */
    public static v_2 a(int id) {
        return new v_2(ByteBuffer.allocate(5).put((byte) 0).putInt(id).array());
    }

    /** The standard prefix: 0x01 and the key id. */
    public static v_2 b(int id) {
        return new v_2(ByteBuffer.allocate(5).put((byte) 1).putInt(id).array());
    }

    public byte[] b() {
        return bytes.clone();
    }
}
