// Stand-in for androidx's ConstraintLayout, written for this project: it places its children by
// RelativeLayout's rules (layout_below, layout_toEndOf, layout_alignParent...).
package androidx.constraintlayout.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

open class ConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs)
