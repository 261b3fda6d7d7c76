package camerastate

import cameractl.ZoomStateValue

fun interface ScreenFlashListener {
    fun onCompleted()
}

/** A zoom state as it is published. */
class ZoomStateSnapshot(@JvmField val zoomRatio: Float) {
    companion object {
        fun copyOf(state: ZoomStateValue) = ZoomStateSnapshot(state.zoomRatio)
    }
}
