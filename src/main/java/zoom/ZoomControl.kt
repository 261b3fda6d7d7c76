/*
 * Registers itself with the camera control on construction and publishes zoom state snapshots
 * through liveData's setValue; isActive starts false.
 */
package zoom

import androidx.lifecycle.D_2
import camera.CameraControl
import camerastate.ZoomStateSnapshot
import cameractl.ZoomImpl
import cameractl.ZoomStateValue

class ZoomControl(@JvmField val cameraControl: CameraControl, @JvmField val zoomImpl: ZoomImpl) {
    @JvmField var isActive = false
    @JvmField val zoomState = ZoomStateValue()
    @JvmField val liveData = D_2<ZoomStateSnapshot>()

    init {
        cameraControl.zoomControl = this
    }

    fun updateLiveData(state: ZoomStateSnapshot) = liveData.setValue(state)
}
