/*
 * Reads big-endian unsigned values from a byte array through a public cursor that each read
 * advances. Reading past the end throws from the array access.
 */
package bytes;

public final class ByteReader {
    public final byte[] data;
    public int position;

    public ByteReader(int size) {
        this(new byte[size]);
    }

    public ByteReader(byte[] data) {
        this.data = data;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void skipBytes(int count) {
        position += count;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int readUnsignedInt24() {
        return (readUnsignedByte() << 16) | (readUnsignedByte() << 8) | readUnsignedByte();
    }

    /**
     * The top byte is shifted into the sign bit, so values of 0x80000000 and above come back
     * negative.
     */
    public int readInt() {
        return (readUnsignedInt24() << 8) | readUnsignedByte();
    }

    /**
     * Each byte is shifted by 7 bits; e.g. the bytes 00 00 02 01 give 2 * 128 + 1 = 257.
     */
    public int readSynchSafeInt() {
        return (readUnsignedByte() << 21) | (readUnsignedByte() << 14) | (readUnsignedByte() << 7) | readUnsignedByte();
    }
}
