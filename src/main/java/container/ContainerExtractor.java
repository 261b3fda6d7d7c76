/*
 * Recognises an input by peeking at its first eight bytes and checking that bytes 4 to 7 read as
 * the text ftyp.
 */
package container;

import extractor.PeekableInput;

// MP4: the first box is "ftyp".
public final class ContainerExtractor implements extractor.Extractor {
    @Override
    public boolean sniff(PeekableInput input) {
        byte[] h = new byte[8];
        // The length check comes first, so an input shorter than 8 bytes gives false instead of
        // the EOFException that peekFully throws on a shortfall; a successful check moves
        // peekPosition on by 8.
        return input.data.length - input.peekPosition >= 8 && input.peekFully(h, 0, 8, false)
                && new String(h, 4, 4, java.nio.charset.StandardCharsets.ISO_8859_1).equals("ftyp");
    }
}
