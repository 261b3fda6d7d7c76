package channels

import android.os.Handler
import android.os.Looper
import app.pipeline.factory.ActionRunnable
import util.ValueConsumer

/**
 * A reply that may come from any thread: a wrapper around another wrapper hands the value to it on
 * the main thread (ActionRunnable's last branch); a wrapper around a consumer gives it the value.
 */
open class ResultWrapper(@JvmField val delegate: Any?) {
    open fun success(value: Any?) {
        when (delegate) {
            is ResultWrapper -> Handler(Looper.getMainLooper()).post(ActionRunnable(10, this, value))
            is ValueConsumer -> delegate.accept(value)
        }
    }
}
