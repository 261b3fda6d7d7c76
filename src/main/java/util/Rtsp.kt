/*
 * Throws bare argument or state exceptions, and converts milliseconds to microseconds.
 */
package util

object Preconditions {
    @JvmStatic
    fun checkArgument(condition: Boolean) {
        if (!condition) throw IllegalArgumentException()
    }

    @JvmStatic
    fun checkState(condition: Boolean) {
        if (!condition) throw IllegalStateException()
    }
}

object RtspStrings {
    /**
     * Long.MIN_VALUE + 1 passes through unchanged; 7 gives 7000.
     */
    @JvmStatic
    fun msToUs(ms: Long): Long = if (ms == Long.MIN_VALUE + 1) ms else ms * 1000
}
