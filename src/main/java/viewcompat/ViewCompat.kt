/*
 * Stores a view callback as the view's tag, replacing any tag already there.
 */
package viewcompat

import android.view.View
import listeners.ViewCallback

class ViewAnimationInfo

object ViewCompatHelper {
    @JvmStatic fun setCallback(view: View, callback: ViewCallback?) = view.setTag(callback)
}
