/*
 * Groups the context, views and settings that an attribution overlay needs, plus its mutable
 * state: the view and its binding, null until set, a visibility flag that starts false, and an
 * animator made for each host.
 */
package attribution

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import binding.AttributionBinding
import com.giphy.sdk.ui.GPHSettings
import com.giphy.sdk.ui.views.GiphySearchBar
import com.giphy.sdk.ui.views.SmartGridRecyclerView

class AttributionHost(
    @JvmField val context: Context,
    @JvmField val baseView: ViewGroup,
    @JvmField val giphySettings: GPHSettings,
    @JvmField val searchBar: GiphySearchBar?,
    @JvmField val gifsRecyclerView: SmartGridRecyclerView,
) {
    @JvmField var attributionView: View? = null
    @JvmField var attributionViewBinding: AttributionBinding? = null
    @JvmField var attributionVisible = false
    @JvmField val attributionAnimator: ValueAnimator = ValueAnimator()
}
