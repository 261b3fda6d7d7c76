/*
 * Singleton with a private constructor; getInstance returns the one instance created eagerly.
 */
package perf

class PerformanceMonitor private constructor() {
    companion object {
        private val instance = PerformanceMonitor()

        @JvmStatic
        fun getInstance(): PerformanceMonitor = instance
    }
}
