/*
 * Forwards a success value according to the delegate's type. A wrapper delegate causes a kind-10
 * ActionRunnable, built from this wrapper and the value, to be posted on the main looper. A value
 * consumer is called at once. Any other delegate drops the value.
 */
package channels

import android.os.Handler
import android.os.Looper
import app.pipeline.factory.ActionRunnable
import util.ValueConsumer

open class ResultWrapper(@JvmField val delegate: Any?) {
    open fun success(value: Any?) {
        when (delegate) {
            is ResultWrapper -> Handler(Looper.getMainLooper()).post(ActionRunnable(10, this, value))
            is ValueConsumer -> delegate.accept(value)
        }
    }
}
