/*
 * Carries one frame's timestamp in nanoseconds.
 */
package frameinfo

class FrameInfo(@JvmField val timestampNanos: Long)
