/*
 * A single instance, created eagerly when the companion loads and returned by getInstance.
 */
package appstate

class AppStateMonitor private constructor() {
    companion object {
        private val instance = AppStateMonitor()

        @JvmStatic
        fun getInstance(): AppStateMonitor = instance
    }
}
