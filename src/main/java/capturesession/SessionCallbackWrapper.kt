/*
 * Holds a capture-session state callback given at construction as a field.
 */
package capturesession

import android.hardware.camera2.CameraCaptureSession

class SessionCallbackWrapper(@JvmField val delegate: CameraCaptureSession.StateCallback)
