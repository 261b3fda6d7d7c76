package analytics
object EventLogger
