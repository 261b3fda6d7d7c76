package appstate

/** Tracks whether the app is in the foreground, one per process. */
class AppStateMonitor private constructor() {
    companion object {
        private val instance = AppStateMonitor()

        @JvmStatic
        fun getInstance(): AppStateMonitor = instance
    }
}
