/*
 * IOException carrying a message and a cause; the static create lets Java callers build one
 * through the companion.
 */
package exceptions

import java.io.IOException

class RtspException(message: String?, cause: Throwable?) : IOException(message, cause) {
    companion object {
        @JvmStatic
        fun create(message: String?, cause: Throwable?): RtspException = RtspException(message, cause)
    }
}
