/*
 * Holds the capture-result listeners that CameraControl adds and removes; the set keeps no
 * duplicates.
 */
package capture

import camera.CaptureResultListener

class CaptureResultDispatcher {
    @JvmField val listeners = HashSet<CaptureResultListener>()
}
