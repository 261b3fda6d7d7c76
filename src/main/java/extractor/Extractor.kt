/*
 * Lets extractors test an input by peeking at its bytes. PeekableInput keeps a peek cursor into a
 * byte array. peekFully advances the cursor first and then copies the bytes it just passed, so
 * successive peeks read consecutive ranges.
 */
package extractor

import java.io.EOFException

interface Extractor {
    fun sniff(input: PeekableInput): Boolean
}

fun interface ExtractorFactory {
    fun createExtractors(): Array<Extractor>
}

class PeekableInput(@JvmField val data: ByteArray) {
    @JvmField var peekPosition = 0

    fun peekFully(target: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean): Boolean {
        if (!advancePeekPosition(length, allowEndOfInput)) return false
        // peekPosition already points past the range, hence the subtraction.
        System.arraycopy(data, peekPosition - length, target, offset, length)
        return true
    }

    // At the very end, allowEndOfInput gives false; any other shortfall throws EOFException.
    fun advancePeekPosition(length: Int, allowEndOfInput: Boolean): Boolean {
        if (peekPosition + length > data.size) {
            // For example, with 10 bytes and the cursor at 10, this returns false. With the cursor
            // at 8, asking for 4 throws even when allowed, since 2 bytes remain. The cursor does
            // not move on either failure.
            if (allowEndOfInput && peekPosition == data.size) return false
            throw EOFException()
        }
        peekPosition += length
        return true
    }
}
