package perfplugin

import com.google.firebase.perf.metrics.Trace
import httpmetrics.HttpMetric
import results.ResultValue

/** What the host asks an HTTP metric for. */
class HttpMetricOptions(@JvmField val url: String, @JvmField val method: Method) {
    enum class Method { CONNECT, DELETE, GET, HEAD, OPTIONS, PATCH, POST, PUT, TRACE }
}

/** Receives the reply to the host's call. */
fun interface ResultCallback {
    fun invoke(result: ResultValue)
}

/** The plugin's open traces and HTTP metrics, each under a handle the host uses to find it again. */
object PerformancePlugin {
    @JvmField
    var nextTraceHandle = 0

    @JvmField
    var nextMetricHandle = 0

    @JvmField
    val traces = HashMap<Int, Trace>()

    @JvmField
    val httpMetrics = HashMap<Int, HttpMetric>()

    /** The failure goes back to the host as the call's result. */
    @JvmStatic
    fun reportError(callback: ResultCallback?, e: Exception) {
        callback?.invoke(ResultValue(e))
    }
}
