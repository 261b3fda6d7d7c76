package frameinfo

/** A frame as its listeners are told of it: its timestamp in nanoseconds. */
class FrameInfo(@JvmField val timestampNanos: Long)
