/*
 * Plain value classes for focus and metering requests: points with a position and size, separate
 * point lists per mode with an auto-cancel duration, and an exception for cancelled operations.
 */
package ops

import android.util.Rational

class MeteringPoint(@JvmField val x: Float, @JvmField val y: Float, @JvmField val size: Float)

class FocusMeteringAction(
    @JvmField val afPoints: List<MeteringPoint>,
    @JvmField val aePoints: List<MeteringPoint>,
    @JvmField val awbPoints: List<MeteringPoint>,
    @JvmField val autoCancelDurationMillis: Long,
)

class CameraOperationCanceledException(message: String) : Exception(message)
