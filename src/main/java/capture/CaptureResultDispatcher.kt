package capture

import camera.CaptureResultListener

/** Holds the listeners that ActionRunnable type 3 hands each capture result to. */
class CaptureResultDispatcher {
    @JvmField val listeners = HashSet<CaptureResultListener>()
}
