// Stand-in for the GIPHY SDK's media views, written for this project. They load nothing over the
// network: a GifView keeps the media or URL it is asked to show and draws one solid placeholder.
package com.giphy.sdk.ui.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.models.enums.RenditionType

open class GifView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    @JvmField var media: Media? = null
    @JvmField var rendition: RenditionType? = null
    @JvmField var url: String? = null

    /** Shows the image at url; null clears it. */
    fun g(url: String?) {
        this.url = url
        setImageDrawable(if (url == null) null else ColorDrawable(PLACEHOLDER))
    }

    /** Shows media in the given rendition, with placeholder until it loads; null media clears the view. */
    fun n(media: Media?, rendition: RenditionType?, placeholder: Drawable?) {
        this.media = media
        this.rendition = rendition
        setImageDrawable(if (media == null) null else placeholder ?: ColorDrawable(PLACEHOLDER))
    }

    /** A light backdrop behind transparent media such as stickers. */
    fun setBackgroundVisible(visible: Boolean) {
        setBackgroundColor(if (visible) Color.rgb(0xE0, 0xE0, 0xE0) else Color.TRANSPARENT)
    }

    companion object {
        private val PLACEHOLDER = Color.rgb(0x7E, 0x57, 0xC2)

        /** n with its defaults: mask bit 2 leaves out the rendition, and the placeholder is always left out. */
        @JvmStatic
        fun o(view: GifView, media: Media?, rendition: RenditionType?, mask: Int) {
            view.n(media, if (mask and 2 != 0) null else rendition, null)
        }
    }
}

class GPHMediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : GifView(context, attrs)

class GPHVideoPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
