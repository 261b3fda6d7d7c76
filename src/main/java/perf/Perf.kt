package perf

/** The performance monitoring entry point, one per process. */
class PerformanceMonitor private constructor() {
    companion object {
        private val instance = PerformanceMonitor()

        @JvmStatic
        fun getInstance(): PerformanceMonitor = instance
    }
}
