/*
 * Formats with String.format, then logs at DEBUG when level is 1 and at WARN for any other level.
 */
package logging

import android.util.Log

object Logger {
    @JvmStatic
    fun log(level: Int, tag: String, format: String, vararg args: Any?) {
        Log.println(if (level == 1) Log.DEBUG else Log.WARN, tag, String.format(format, *args))
    }
}
