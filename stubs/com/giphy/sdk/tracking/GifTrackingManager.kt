// Plain stand-in for the GIPHY SDK's impression tracking (an analytics server): a() only counts.
package com.giphy.sdk.tracking

class GifTrackingManager {
    @JvmField var checks = 0

    fun a() {
        checks++
    }
}
