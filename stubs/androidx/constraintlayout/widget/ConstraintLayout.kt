// Stand-in for androidx's ConstraintLayout: places children by RelativeLayout rules.
package androidx.constraintlayout.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

open class ConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs)
