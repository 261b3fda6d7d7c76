/*
 * Groups the views of the attribution layout in fixed fields: the root and container, the avatar
 * and preview GIFs, the user name and secondary texts, the back button with its arrow and label,
 * the user info area, the select button and the verified badge.
 */
package binding

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.giphy.sdk.ui.views.GifView

class AttributionBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val attributionContainer: ConstraintLayout,
    @JvmField val avatarGif: GifView,
    @JvmField val usernameText: TextView,
    @JvmField val secondaryText: TextView,
    @JvmField val backButton: LinearLayout,
    @JvmField val backArrow: ImageView,
    @JvmField val backText: TextView,
    @JvmField val userInfoLayout: ConstraintLayout,
    @JvmField val previewGif: GifView,
    @JvmField val selectButton: Button,
    @JvmField val verifiedBadge: ImageView,
)
