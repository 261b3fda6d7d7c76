/*
 * Camera control state. CameraControl registers itself on its device, keeps capture-result
 * listeners, counts session updates and picks an autofocus mode the hardware lists. CameraImpl
 * works out which use cases belong in the session from its attach map and then raises the
 * control's update counter. SurfaceOutput wraps each callback it is given so that the callback
 * runs on the executor supplied with it.
 */
package camera

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.TotalCaptureResult
import android.util.Log
import android.view.Surface
import capture.CaptureResultDispatcher
import cameracore.UseCaseAttachInfo
import processing.SurfaceRequest
import zoom.ZoomControl
import java.util.LinkedHashMap
import java.util.concurrent.Executor

open class CameraControl(@JvmField val device: CameraDevice, @JvmField val characteristics: CameraCharacteristics) {
    @JvmField val resultDispatcher = CaptureResultDispatcher()
    lateinit var zoomControl: ZoomControl
    private var sessionUpdateId = 0L

    init {
        device.control = this
    }

    /**
     * Returns the new count, so each call yields a larger id; e.g. the third call returns 3.
     */
    fun updateSessionConfig() = ++sessionUpdateId

    fun addCaptureResultListener(listener: CaptureResultListener?) {
        // Null listeners are ignored, and the set drops duplicates.
        if (listener != null) resultDispatcher.listeners.add(listener)
    }

    fun removeCaptureResultListener(listener: CaptureResultListener?) {
        resultDispatcher.listeners.remove(listener)
    }

    fun dispatchCallback(callback: ControlCallback) = callback.onControl(this)

    fun getSupportedAfMode(mode: Int): Int {
        // A camera that reports no AF modes gets 0.
        val modes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES) ?: return 0
        // Tries the requested mode, then 4, then 1, and returns the first one the camera lists;
        // e.g. asking for 3 on a camera that lists only 1 and 4 gives 4.
        for (candidate in intArrayOf(mode, 4, 1)) if (candidate in modes) return candidate
        return 0
    }
}

class CameraImpl(@JvmField val control: CameraControl) {
    class AttachState {
        @JvmField val attachInfoMap = LinkedHashMap<String, UseCaseAttachInfo>()
    }

    @JvmField val attachState = AttachState()
    @JvmField var sessionUseCases: List<String> = emptyList()

    fun debugLog(message: String, error: Throwable?) {
        Log.d("Camera", message, error)
    }

    fun refreshSessionConfig() {
        // Only entries that are both active and attached are kept, in the map's insertion order.
        sessionUseCases = attachState.attachInfoMap.filter { it.value.active && it.value.attached }.keys.toList()
        control.updateSessionConfig()
    }
}

interface CaptureResultListener {
    fun onCaptureResult(result: TotalCaptureResult): Boolean
}

fun interface ControlCallback {
    fun onControl(control: CameraControl)
}

class SurfaceOutput(@JvmField val resolution: android.util.Size) {
    @JvmField var surface: Surface? = null
    @JvmField var onClosed: Runnable? = null
    /** Run by the camera side when it no longer wants the output. */
    @JvmField var onCancelled: Runnable? = null

    fun addCancelListener(executor: Executor, listener: Runnable) {
        // Replaces any earlier cancel listener. Running onCancelled hands the listener to the
        // executor instead of calling it directly.
        onCancelled = Runnable { executor.execute(listener) }
    }

    fun provideSurface(surface: Surface, executor: Executor, onClosed: Runnable) {
        this.surface = surface
        // The closed callback is wrapped the same way, so it runs on the given executor.
        this.onClosed = Runnable { executor.execute(onClosed) }
    }
}

class SurfaceRequestCallback(@JvmField val request: SurfaceRequest)
