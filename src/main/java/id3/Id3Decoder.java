package id3;

import java.nio.charset.*;
import java.util.*;
import bytes.ByteReader;
import metadata.Metadata;

// ID3v2.2-2.4; a null predicate decodes every frame; a bad header gives null.
public final class Id3Decoder {
    private static final Charset[] ENCODINGS = {StandardCharsets.ISO_8859_1, StandardCharsets.UTF_16,
            StandardCharsets.UTF_16BE, StandardCharsets.UTF_8};
    private final FramePredicate predicate;

    public Id3Decoder(FramePredicate predicate) {
        this.predicate = predicate;
    }

    public Metadata decode(byte[] data, int size) {
        ByteReader in = new ByteReader(data);
        if (size < 10 || in.readUnsignedInt24() != 0x494433) return null;
        int major = in.readUnsignedByte();
        in.skipBytes(1);
        int flags = in.readUnsignedByte();
        int end = Math.min(size, 10 + in.readSynchSafeInt());
        if (major < 2 || major > 4) return null;
        if (major > 2 && (flags & 0x40) != 0) {
            in.skipBytes(major == 4 ? in.readSynchSafeInt() - 4 : in.readInt());
        }
        int idLength = major == 2 ? 3 : 4;
        List<Object> frames = new ArrayList<>();
        while (end - in.position >= (major == 2 ? 6 : 10)) {
            int[] id = new int[4];
            for (int i = 0; i < idLength; i++) id[i] = in.readUnsignedByte();
            if (id[0] == 0) break;
            int frameSize = major == 2 ? in.readUnsignedInt24() : major == 4 ? in.readSynchSafeInt() : in.readInt();
            if (major > 2) in.skipBytes(2);
            if (frameSize < 0 || frameSize > end - in.position) break;
            int start = in.position;
            in.skipBytes(frameSize);
            if (predicate != null && !predicate.evaluate(major, id[0], id[1], id[2], id[3])) continue;
            String name = new String(data, start - (major == 2 ? 6 : 10), idLength, StandardCharsets.ISO_8859_1);
            byte[] body = Arrays.copyOfRange(data, start, start + frameSize);
            boolean text = id[0] == 'T' && frameSize > 0 && !name.startsWith("TXX");
            frames.add(new Id3Frame(name, text ? decodeText(body) : null, text ? null : body));
        }
        return new Metadata(frames);
    }

    private static String decodeText(byte[] body) {
        int encoding = body[0] & 0xFF;
        String s = new String(body, 1, body.length - 1, encoding < 4 ? ENCODINGS[encoding] : StandardCharsets.ISO_8859_1);
        return s.replaceAll("\u0000+$", "");
    }
}
