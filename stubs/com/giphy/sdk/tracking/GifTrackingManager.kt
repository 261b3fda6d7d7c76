// Plain stand-in for the GIPHY SDK's impression tracking, which reports to an analytics server:
// a() only counts the times the grid's visible items were re-checked.
package com.giphy.sdk.tracking

class GifTrackingManager {
    @JvmField var checks = 0

    fun a() {
        checks++
    }
}
