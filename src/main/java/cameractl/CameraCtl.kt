/*
 * Focus and metering control, plus zoom cropping. FocusMeteringControl maps normalised metering
 * points onto sensor rectangles. Its state fields are driven by FocusResultListener, which reads
 * the autofocus state from capture results, and by FocusTimeoutTask, which either ends or cancels
 * the running action. finish stops listening, cancels the timeout and completes the pending action
 * once. ZoomImpl turns a zoom ratio into a centred crop of the sensor.
 */
package cameractl

import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.MeteringRectangle
import android.util.Rational
import camera.CameraControl
import camera.CameraDevice
import camera.CaptureResultListener
import camerastate.ScreenFlashListener
import futures.Completer
import ops.CameraOperationCanceledException
import ops.MeteringPoint
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture

class CameraControlImpl(device: CameraDevice, characteristics: CameraCharacteristics) : CameraControl(device, characteristics)

/**
 * Converts a one-based value to zero-based: 1 gives 0 and 3 gives 2.
 */
object Ordinals {
    @JvmStatic
    fun ordinal(value: Int): Int = value - 1
}

fun interface ScreenFlash {
    fun apply(expirationTimeMillis: Long, listener: ScreenFlashListener?)
}

class ScreenFlashTask(@JvmField val screenFlash: ScreenFlash)

class ZoomImpl(@JvmField val sensorRect: Rect) {
    /**
     * Starts as a copy of the whole sensor rectangle, so later changes to sensorRect do not reach
     * it.
     */
    private var cropRegion = Rect(sensorRect)

    fun getCropSensorRegion(): Rect = cropRegion

    fun setZoomRatio(ratio: Float, completer: Completer<Any?>) {
        // Width and height shrink by the ratio and the crop stays centred; e.g. a 4000x3000 sensor
        // at ratio 2 gives 2000x1500, starting 1000 across and 750 down from the sensor's corner.
        val width = (sensorRect.width() / ratio).toInt()
        val height = (sensorRect.height() / ratio).toInt()
        val left = sensorRect.left + (sensorRect.width() - width) / 2
        val top = sensorRect.top + (sensorRect.height() - height) / 2
        cropRegion = Rect(left, top, left + width, top + height)
        // The completer is given null right after the new crop is stored.
        completer.set(null)
    }
}

class ZoomStateValue {
    /**
     * Starts at 1, the ratio at which ZoomImpl's crop covers the whole sensor.
     */
    @JvmField var zoomRatio = 1.0f

    fun setZoomRatio(ratio: Float) {
        zoomRatio = ratio
    }
}

class FocusMeteringControl(
    @JvmField val cameraControl: CameraControl,
    @JvmField val scheduler: ScheduledExecutorService,
    @JvmField val previewAspectRatio: Rational?,
) {
    @JvmField var isActive = false
    @JvmField var sessionUpdateListener: CaptureResultListener? = null
    @JvmField var cancelListener: CaptureResultListener? = null
    /**
     * The pending focus action. finish completes it with the AF outcome and then clears it.
     */
    @JvmField var runningActionCompleter: Completer<Any?>? = null
    @JvmField var runningCancelCompleter: Completer<Any?>? = null
    @JvmField var autoCancelHandle: ScheduledFuture<*>? = null
    /**
     * finish cancels this handle without interrupting the task.
     */
    @JvmField var autoFocusTimeoutHandle: ScheduledFuture<*>? = null
    @JvmField var afRegions = emptyArray<MeteringRectangle>()
    @JvmField var aeRegions = emptyArray<MeteringRectangle>()
    @JvmField var awbRegions = emptyArray<MeteringRectangle>()
    /**
     * While this is set, capture results are checked for an AF state, and afDone and afSucceeded
     * record the outcome.
     */
    @JvmField var awaitingAf = false
    @JvmField var afDone = false
    @JvmField var afSucceeded = false
    /**
     * Counts the results whose sequence id is at or after the session update id.
     */
    @JvmField var resultCount = 0
    /**
     * The id that timeout tasks compare against; only a task with the matching id acts.
     */
    @JvmField var focusTimeoutCounter = 0L

    fun getMeteringRectangles(
        points: List<MeteringPoint>, maxRegions: Int, aspectRatio: Rational, sensorRect: Rect,
        @Suppress("UNUSED_PARAMETER") meteringMode: Int,
    ): List<MeteringRectangle> {
        val rects = ArrayList<MeteringRectangle>()
        // The crop is the largest centred region of the sensor with the given aspect ratio; e.g. a
        // 4000x3000 sensor at 16/9 gives 4000x2250 with a top offset of 375.
        val cropWidth = minOf(sensorRect.width().toFloat(), sensorRect.height() * aspectRatio.toFloat())
        val cropHeight = minOf(sensorRect.height().toFloat(), sensorRect.width() / aspectRatio.toFloat())
        val left = sensorRect.left + (sensorRect.width() - cropWidth) / 2
        val top = sensorRect.top + (sensorRect.height() - cropHeight) / 2
        for (point in points) {
            // Stops once maxRegions rectangles have been made; a maxRegions of 0 yields an empty
            // list.
            if (rects.size >= maxRegions) break
            // Points outside 0..1 on either axis are skipped and do not count toward the limit.
            if (point.x !in 0f..1f || point.y !in 0f..1f) continue
            // Centre and size are scaled into the crop; e.g. point (0.5, 0.5) with size 0.1 in the
            // crop above gives centre (2000, 1500), half sizes 200 by 112.5, and after truncation
            // the rectangle 1800, 1387, 2200, 1612.
            val centreX = left + point.x * cropWidth
            val centreY = top + point.y * cropHeight
            val halfWidth = point.size * cropWidth / 2
            val halfHeight = point.size * cropHeight / 2
            val rect = Rect((centreX - halfWidth).toInt(), (centreY - halfHeight).toInt(), (centreX + halfWidth).toInt(), (centreY + halfHeight).toInt())
            // Any part past the sensor edge is trimmed; e.g. a point at x = 0 on a full-width crop
            // loses its left half.
            rect.intersect(sensorRect)
            // Every region gets the maximum weight.
            rects.add(MeteringRectangle(rect, MeteringRectangle.METERING_WEIGHT_MAX))
        }
        return rects
    }

    fun triggerAf(start: Boolean) {
        // Only a true start triggers autofocus; false does nothing.
        if (start) cameraControl.device.triggerAf()
    }

    fun finish(succeeded: Boolean) {
        // Removes the listener, cancels the timeout without interrupting it, and then completes
        // the action. Clearing the completer means a second finish leaves the action untouched.
        cameraControl.removeCaptureResultListener(sessionUpdateListener)
        autoFocusTimeoutHandle?.cancel(false)
        runningActionCompleter?.set(succeeded)
        runningActionCompleter = null
    }
}

class FocusResultListener(
    @JvmField val control: FocusMeteringControl,
    @JvmField val afAutoModeSupported: Boolean,
    @JvmField val sessionUpdateId: Long,
) : CaptureResultListener {
    override fun onCaptureResult(result: TotalCaptureResult): Boolean {
        // Results from a sequence id below the session update id are ignored and return false.
        if (result.sequenceId < sessionUpdateId) return false
        control.resultCount++
        if (control.awaitingAf) {
            val afState = result.get(CaptureResult.CONTROL_AF_STATE)
            // If AF auto mode is unsupported, the first counted result ends the wait as a success.
            // Otherwise AF states 4 and 5 end it, and only 4 counts as success.
            if (!afAutoModeSupported || afState == 4 || afState == 5) {
                control.afDone = true
                control.afSucceeded = !afAutoModeSupported || afState == 4
            }
        }
        // Until afDone is set the result returns false. After that, finish runs with the stored
        // outcome and true is returned.
        if (!control.afDone) return false
        control.finish(control.afSucceeded)
        return true
    }
}

class FocusTimeoutTask(@JvmField val kind: Int, @JvmField val id: Long, @JvmField val control: FocusMeteringControl) : Runnable {
    override fun run() {
        // A newer start has its own id, so the tasks of older ones do nothing.
        if (id != control.focusTimeoutCounter) return
        // Kind 0 ends the running action as unsuccessful through finish; any other kind cancels it
        // instead.
        if (kind == 0) {
            control.finish(false)
            return
        }
        // Fails the pending action with a cancellation exception, stops listening, empties all
        // three region arrays and raises the session update counter.
        control.runningActionCompleter?.setException(CameraOperationCanceledException("Cancelled by cancelFocusAndMetering()"))
        control.runningActionCompleter = null
        control.cameraControl.removeCaptureResultListener(control.sessionUpdateListener)
        control.afRegions = emptyArray()
        control.aeRegions = emptyArray()
        control.awbRegions = emptyArray()
        control.cameraControl.updateSessionConfig()
    }
}
