/*
 * Reads bits most-significant first from a byte array, using one bit cursor that reads and skips
 * both advance. Asking for more bits than remain fails the require check.
 */
package bits

class BitReader(private val data: ByteArray) {
    private var position = 0

    fun bitsLeft(): Int = data.size * 8 - position

    fun readBit(): Boolean = readBits(1) == 1

    fun readBits(count: Int): Int {
        require(count in 0..32 && count <= bitsLeft())
        var value = 0
        repeat(count) {
            // The byte index is position / 8 and the bit is 7 - (position mod 8), counted from the
            // low end; e.g. position 10 takes bit 5 of byte 1.
            value = (value shl 1) or ((data[position shr 3].toInt() shr (7 - (position and 7))) and 1)
            position++
        }
        return value
    }

    fun skipBit() = skipBits(1)

    fun skipBits(count: Int) {
        require(count in 0..bitsLeft())
        position += count
    }
}
