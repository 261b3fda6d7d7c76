package ops

import android.util.Rational

/** A point to focus or meter on, x and y in [0, 1] of the preview, size a fraction of its sides. */
class MeteringPoint(@JvmField val x: Float, @JvmField val y: Float, @JvmField val size: Float)

/** The points to focus (AF), expose (AE) and balance (AWB) on, and an auto-cancel delay (0 for none). */
class FocusMeteringAction(
    @JvmField val afPoints: List<MeteringPoint>,
    @JvmField val aePoints: List<MeteringPoint>,
    @JvmField val awbPoints: List<MeteringPoint>,
    @JvmField val autoCancelDurationMillis: Long,
)

class CameraOperationCanceledException(message: String) : Exception(message)
