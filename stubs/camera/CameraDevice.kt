// Plain stand-in for the camera device, where Robolectric has none: it takes AF triggers (there is no lens to move) and hands the capture results it is given to the control's listeners as ActionRunnable type 3.
package camera

import android.hardware.camera2.TotalCaptureResult
import app.pipeline.factory.ActionRunnable

class CameraDevice {
    @JvmField var control: CameraControl? = null

    fun triggerAf() {}

    fun deliver(result: TotalCaptureResult) = ActionRunnable(3, control!!.resultDispatcher, result).run()
}
