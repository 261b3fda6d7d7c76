package perf
class PerformanceMonitor
