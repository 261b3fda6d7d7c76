/*
 * Holds one HTTP request's measurement state: the transport manager and timer it was given, plus a
 * Builder made at construction from the URL and method. The Builder's start time stays 0 until
 * setRequestStartTimeMicros is called.
 */
package httpmetrics

import timing.Timer
import transport.TransportManager

class HttpMetric(url: String?, method: String, @JvmField val transportManager: TransportManager, @JvmField val timer: Timer) {
    @JvmField
    val builder = Builder(url, method)

    class Builder(@JvmField val url: String?, @JvmField val method: String) {
        @JvmField
        var requestStartTimeMicros = 0L

        fun setRequestStartTimeMicros(micros: Long) {
            requestStartTimeMicros = micros
        }
    }
}
