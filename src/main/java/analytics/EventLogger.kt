package analytics

import android.os.Bundle
import eventlog.EventLoggerImpl

/** Logs codeless button events through the app's event logger, once one is set. */
object EventLogger {
    @JvmField
    var logger: EventLoggerImpl? = null

    /** The button's text goes under "_button_text"; dense feature values, if any, under "_dense". */
    @JvmStatic
    fun logButtonEvent(eventName: String, buttonText: String, dense: FloatArray) {
        val params = Bundle()
        params.putString("_button_text", buttonText)
        if (dense.isNotEmpty()) params.putString("_dense", dense.joinToString(","))
        logger?.logEvent(eventName, params)
    }
}
