package tracing

import android.os.Trace

object Systrace {
    fun isTracing(): Boolean = Trace.isEnabled()
}
