/*
 * Shared state for performance calls. It defines HTTP metric options with a fixed set of methods
 * and a result callback. It keeps maps from integer handles to traces and HTTP metrics, with
 * counters for the next handle. reportError wraps an exception in a result for the callback.
 */
package perfplugin

import com.google.firebase.perf.metrics.Trace
import httpmetrics.HttpMetric
import results.ResultValue

class HttpMetricOptions(@JvmField val url: String, @JvmField val method: Method) {
    enum class Method { CONNECT, DELETE, GET, HEAD, OPTIONS, PATCH, POST, PUT, TRACE }
}

fun interface ResultCallback {
    fun invoke(result: ResultValue)
}

object PerformancePlugin {
    @JvmField
    var nextTraceHandle = 0

    @JvmField
    var nextMetricHandle = 0

    @JvmField
    val traces = HashMap<Int, Trace>()

    @JvmField
    val httpMetrics = HashMap<Int, HttpMetric>()

    @JvmStatic
    fun reportError(callback: ResultCallback?, e: Exception) {
        // With a null callback the error is dropped.
        callback?.invoke(ResultValue(e))
    }
}
