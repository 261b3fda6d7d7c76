/*
 * A completion callback for screen flash, and an immutable copy of a zoom ratio taken from a
 * mutable zoom state.
 */
package camerastate

import cameractl.ZoomStateValue

fun interface ScreenFlashListener {
    fun onCompleted()
}

class ZoomStateSnapshot(@JvmField val zoomRatio: Float) {
    companion object {
        fun copyOf(state: ZoomStateValue) = ZoomStateSnapshot(state.zoomRatio)
    }
}
