package dispatching

import android.view.MotionEvent
import android.view.View

/** A pointer event for a view. */
class PointerEvent(@JvmField val first: View, @JvmField val second: MotionEvent)

/** Hands pointer events to views. */
class Dispatcher {
    /** Returns whether the view handled the event. */
    fun dispatch(view: View, event: MotionEvent): Boolean = view.dispatchTouchEvent(event)
}
