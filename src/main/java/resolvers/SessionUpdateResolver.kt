/*
 * Completes a future once the camera reports a capture result whose sequence id has reached the
 * given session id. It does this by registering a listener when the completer is attached.
 */
package resolvers

import android.hardware.camera2.TotalCaptureResult
import camera.CameraControl
import camera.CaptureResultListener
import futures.Completer
import futures.FutureAdapter

class SessionUpdateResolver(@JvmField val cameraControl: CameraControl, @JvmField val sessionId: Long) : FutureAdapter.Resolver<Any?> {
    override fun attachCompleter(completer: Completer<Any?>) {
        cameraControl.addCaptureResultListener(object : CaptureResultListener {
            override fun onCaptureResult(result: TotalCaptureResult): Boolean {
                // Returns false for earlier sequences and true after completing with null. For
                // example, sessionId 5 ignores sequence 4 and completes on 5 or higher.
                if (result.sequenceId < sessionId) return false
                completer.set(null)
                return true
            }
        })
    }
}
