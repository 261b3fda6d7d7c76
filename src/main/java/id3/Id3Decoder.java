package id3;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bytes.ByteReader;
import metadata.Metadata;

/**
 * Decodes an ID3v2.2/2.3/2.4 tag into its frames. A null predicate decodes every frame; padding
 * (a zero id) ends the tag. An unknown version or a bad header gives null.
 */
public final class Id3Decoder {
    private static final Charset[] ENCODINGS = {StandardCharsets.ISO_8859_1, StandardCharsets.UTF_16,
            StandardCharsets.UTF_16BE, StandardCharsets.UTF_8};
    private final FramePredicate predicate;

    public Id3Decoder(FramePredicate predicate) {
        this.predicate = predicate;
    }

    public Metadata decode(byte[] data, int size) {
        ByteReader reader = new ByteReader(data, size);
        if (size < 10 || reader.readUnsignedInt24() != 0x494433) {
            return null;
        }
        int major = reader.readUnsignedByte();
        reader.skipBytes(1);
        int flags = reader.readUnsignedByte();
        int end = Math.min(size, 10 + reader.readSynchSafeInt());
        if (major < 2 || major > 4) {
            return null;
        }
        if (major > 2 && (flags & 0x40) != 0) {
            // The extended header's size includes itself in v2.4 but not in v2.3.
            int extended = major == 4 ? reader.readSynchSafeInt() - 4 : reader.readInt();
            reader.skipBytes(extended);
        }
        int idLength = major == 2 ? 3 : 4;
        int headerLength = major == 2 ? 6 : 10;
        List<Object> frames = new ArrayList<>();
        while (end - reader.position >= headerLength) {
            int[] id = new int[4];
            for (int i = 0; i < idLength; i++) {
                id[i] = reader.readUnsignedByte();
            }
            if (id[0] == 0) {
                break;
            }
            int frameSize = major == 2 ? reader.readUnsignedInt24()
                    : major == 4 ? reader.readSynchSafeInt() : reader.readInt();
            if (major > 2) {
                reader.skipBytes(2);
            }
            if (frameSize < 0 || frameSize > end - reader.position) {
                break;
            }
            int start = reader.position;
            reader.skipBytes(frameSize);
            if (predicate != null && !predicate.evaluate(major, id[0], id[1], id[2], id[3])) {
                continue;
            }
            String name = new String(new byte[]{(byte) id[0], (byte) id[1], (byte) id[2], (byte) id[3]}, 0,
                    idLength, StandardCharsets.ISO_8859_1);
            byte[] body = Arrays.copyOfRange(data, start, start + frameSize);
            frames.add(id[0] == 'T' && frameSize > 0 && !name.startsWith("TXX")
                    ? new Id3Frame(name, decodeText(body), null)
                    : new Id3Frame(name, null, body));
        }
        return new Metadata(frames);
    }

    /** The first byte picks the encoding; trailing terminators are dropped. */
    private static String decodeText(byte[] body) {
        int encoding = body[0] & 0xFF;
        Charset charset = encoding < ENCODINGS.length ? ENCODINGS[encoding] : StandardCharsets.ISO_8859_1;
        String text = new String(body, 1, body.length - 1, charset);
        int length = text.length();
        while (length > 0 && text.charAt(length - 1) == '\0') {
            length--;
        }
        return text.substring(0, length);
    }
}
