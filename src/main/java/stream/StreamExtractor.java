package stream;

import extractor.Extractor;
import extractor.PeekableInput;

/** Elementary MPEG audio streams (MP3, ADTS): the input starts with an 11-bit frame sync. */
public final class StreamExtractor implements Extractor {
    @Override
    public boolean sniff(PeekableInput input) {
        byte[] sync = new byte[2];
        if (input.data.length - input.peekPosition < 2) {
            return false;
        }
        input.peekFully(sync, 0, 2, false);
        return (sync[0] & 0xFF) == 0xFF && (sync[1] & 0xE0) == 0xE0;
    }
}
