/*
 * Holds a work result kind with optional output data, a thin logging facade, and an
 * insertion-ordered key-value data map that can be rebuilt from bytes.
 */
package workcore

import android.util.Log
import java.io.ByteArrayInputStream
import java.io.ObjectInputStream

class WorkResult(@JvmField val kind: String, @JvmField val output: Data?) {
    /**
     * Output {a=1} prints Retry {{a=1}}; no output prints Failure {}.
     */
    override fun toString() = "$kind {${output?.values ?: ""}}"

    companion object {
        const val FAILURE = "Failure"
        const val RETRY = "Retry"
    }
}

object WorkLogger {
    /**
     * Returns the object itself, so calls can be chained.
     */
    @JvmStatic fun get() = this
    fun debug(tag: String, message: String) = Log.d(tag, message)
    fun info(tag: String, message: String, error: Throwable?) = Log.i(tag, message, error)
    fun error(tag: String, message: String) = Log.e(tag, message)
    fun errorWithCause(tag: String, message: String, error: Throwable?) = Log.e(tag, message, error)
}

class Data {
    @JvmField val values = LinkedHashMap<String, Any?>()

    companion object {
        // An object stream: count, then each key (UTF) and value; unreadable bytes give empty data.
        @JvmStatic
        fun fromByteArray(bytes: ByteArray?): Data {
            val data = Data()
            // Null or empty bytes return empty data without opening a stream.
            if (bytes == null || bytes.isEmpty()) return data
            try {
                ObjectInputStream(ByteArrayInputStream(bytes)).use { input ->
                    repeat(input.readInt()) { data.values[input.readUTF()] = input.readObject() }
                }
            } catch (e: Exception) {
                Log.e("Data", "Error in Data#fromByteArray: ", e)
                // Cleared so entries read before the failure don't survive.
                data.values.clear()
            }
            return data
        }
    }
}
