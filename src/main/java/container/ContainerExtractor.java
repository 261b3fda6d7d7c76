package container;

import extractor.Extractor;
import extractor.PeekableInput;

/** ISO base media (MP4) files: the first box is "ftyp". */
public final class ContainerExtractor implements Extractor {
    @Override
    public boolean sniff(PeekableInput input) {
        byte[] header = new byte[8];
        if (input.data.length - input.peekPosition < 8) {
            return false;
        }
        input.peekFully(header, 0, 8, false);
        return header[4] == 'f' && header[5] == 't' && header[6] == 'y' && header[7] == 'p';
    }
}
