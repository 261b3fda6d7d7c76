package httpmetrics
class HttpMetric
