// Stand-in for the GIPHY SDK's media views: no network loading; shows a solid placeholder.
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

    fun g(url: String?) {
        this.url = url
        setImageDrawable(if (url == null) null else ColorDrawable(AVATAR_PLACEHOLDER))
    }

    fun n(media: Media?, rendition: RenditionType?, placeholder: Drawable?) {
        this.media = media
        this.rendition = rendition
        setImageDrawable(if (media == null) null else placeholder ?: ColorDrawable(PLACEHOLDER))
    }

    fun setBackgroundVisible(visible: Boolean) {
        setBackgroundColor(if (visible) Color.rgb(0xE0, 0xE0, 0xE0) else Color.TRANSPARENT)
    }

    companion object {
        private val PLACEHOLDER = Color.rgb(0x7E, 0x57, 0xC2)
        private val AVATAR_PLACEHOLDER = Color.rgb(0x26, 0xA6, 0x9A)

        @JvmStatic
        fun o(view: GifView, media: Media?, rendition: RenditionType?, mask: Int) {
            view.n(media, if (mask and 2 != 0) null else rendition, null)
        }
    }
}

class GPHMediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : GifView(context, attrs)

class GPHVideoPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
