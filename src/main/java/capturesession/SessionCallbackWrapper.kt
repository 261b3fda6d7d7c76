package capturesession

import android.hardware.camera2.CameraCaptureSession

/** Hands session events to the wrapped callback. */
class SessionCallbackWrapper(@JvmField val delegate: CameraCaptureSession.StateCallback)
