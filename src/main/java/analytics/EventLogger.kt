/*
 * Logs button events with the button text and, when present, the dense values joined by commas;
 * nothing is logged until logger is set.
 */
package analytics

import android.os.Bundle
import eventlog.EventLoggerImpl

object EventLogger {
    @JvmField
    var logger: EventLoggerImpl? = null

    @JvmStatic
    fun logButtonEvent(eventName: String, buttonText: String, dense: FloatArray) {
        val params = Bundle()
        params.putString("_button_text", buttonText)
        if (dense.isNotEmpty()) params.putString("_dense", dense.joinToString(","))
        logger?.logEvent(eventName, params)
    }
}
