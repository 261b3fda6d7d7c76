package extractor

import java.io.EOFException

/** Reads one media format; sniff says whether the input starts like that format. */
interface Extractor {
    fun sniff(input: PeekableInput): Boolean
}

fun interface ExtractorFactory {
    fun createExtractors(): Array<Extractor>
}

/** Media bytes that can be peeked ahead of the read position without consuming them. */
class PeekableInput(@JvmField val data: ByteArray) {
    @JvmField var peekPosition = 0

    /**
     * Copies length bytes at the peek position and moves past them. At the very end of the input,
     * allowEndOfInput returns false; any other shortfall throws EOFException.
     */
    fun peekFully(target: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean): Boolean {
        if (!advancePeekPosition(length, allowEndOfInput)) return false
        System.arraycopy(data, peekPosition - length, target, offset, length)
        return true
    }

    fun advancePeekPosition(length: Int, allowEndOfInput: Boolean): Boolean {
        if (peekPosition + length > data.size) {
            if (allowEndOfInput && peekPosition == data.size) return false
            throw EOFException()
        }
        peekPosition += length
        return true
    }
}
