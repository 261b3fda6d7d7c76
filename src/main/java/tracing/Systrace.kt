/*
 * Reports whether Android app tracing is currently enabled.
 */
package tracing

object Systrace {
    fun isTracing() = android.os.Trace.isEnabled()
}
