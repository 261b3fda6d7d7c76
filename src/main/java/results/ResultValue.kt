package results

/** A reply to the host: a value, or the Throwable that failed the call. */
class ResultValue(@JvmField val value: Any?)
