package id3;

// Text frames (T...) carry their value, others their raw bytes.
public final class Id3Frame {
    public final String id, value;
    public final byte[] data;

    /**
     * As built by Id3Decoder, exactly one of value and data is non-null.
     */
    public Id3Frame(String id, String value, byte[] data) {
        this.id = id;
        this.value = value;
        this.data = data;
    }
}
