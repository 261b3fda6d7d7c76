/*
 * Forwards a touch event to a view's dispatchTouchEvent and returns whether the view handled it;
 * PointerEvent only pairs a view with an event.
 */
package dispatching

import android.view.MotionEvent
import android.view.View

class PointerEvent(@JvmField val first: View, @JvmField val second: MotionEvent)

class Dispatcher {
    fun dispatch(view: View, event: MotionEvent): Boolean = view.dispatchTouchEvent(event)
}
