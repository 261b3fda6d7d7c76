// Stand-in for the GIPHY SDK's media grid, written for this project: only its impression tracking.
package com.giphy.sdk.ui.views

import android.content.Context
import android.widget.FrameLayout
import com.giphy.sdk.tracking.GifTrackingManager

class SmartGridRecyclerView(context: Context) : FrameLayout(context) {
    @JvmField val gifTrackingManager = GifTrackingManager()
}
