package camera

/** A captured result's bytes. */
class ResultSink(@JvmField val bytes: ByteArray)
