package bits

/** Reads a byte array bit by bit, most significant bit first. */
class BitReader(private val data: ByteArray) {
    private var bitPosition = 0

    fun bitsLeft(): Int = data.size * 8 - bitPosition

    fun readBit(): Boolean = readBits(1) == 1

    /** Reads up to 32 bits as an unsigned value; reading past the end throws. */
    fun readBits(count: Int): Int {
        require(count in 0..32 && count <= bitsLeft()) { "cannot read $count of ${bitsLeft()} bits" }
        var value = 0
        repeat(count) {
            val bit = (data[bitPosition shr 3].toInt() shr (7 - (bitPosition and 7))) and 1
            value = (value shl 1) or bit
            bitPosition++
        }
        return value
    }

    fun skipBit() = skipBits(1)

    fun skipBits(count: Int) {
        require(count in 0..bitsLeft()) { "cannot skip $count of ${bitsLeft()} bits" }
        bitPosition += count
    }
}
