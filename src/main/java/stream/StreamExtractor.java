package stream;

import extractor.PeekableInput;

// MPEG audio (MP3, ADTS): an 11-bit frame sync.
public final class StreamExtractor implements extractor.Extractor {
    @Override
    public boolean sniff(PeekableInput input) {
        byte[] h = new byte[2];
        // Needs two bytes: 0xFF, then a byte whose top three bits are set.
        return input.data.length - input.peekPosition >= 2 && input.peekFully(h, 0, 2, false)
                && (h[0] & 0xFF) == 0xFF && (h[1] & 0xE0) == 0xE0;
    }
}
