/*
 * Models a MediaCodec encoder as an integer state plus its input side. EncoderImpl resets the
 * codec and configures it for encoding as soon as it is built. startCodec, pauseCodec and
 * releaseCodec set state to 2, 3 and 9. The input is a surface wrapper when surfaceInput is true,
 * and otherwise a ByteBufferInput holding observers with their executors.
 */
package encoder

import android.media.MediaCodec
import android.media.MediaFormat
import observable.StateObserver
import java.util.concurrent.Executor

class EncodeException(message: String?, cause: Throwable?) : Exception(message, cause)

interface EncoderCallback {
    fun onEncodeStart()

    fun onEncodeError(error: EncodeException)
}

/**
 * run calls onEncodeStart whatever kind was given; a null callback throws NullPointerException
 * when the task runs.
 */
class EncoderCallbackTask(@JvmField val callback: EncoderCallback?, @Suppress("UNUSED_PARAMETER") kind: Int) : Runnable {
    override fun run() = callback!!.onEncodeStart()
}

interface SurfaceInput

class EncoderSurfaceInput(@JvmField val encoder: EncoderImpl) : SurfaceInput

class ByteBufferInput {
    /**
     * LinkedHashMap keeps observers in the order they were registered.
     */
    @JvmField val observers = LinkedHashMap<StateObserver, Executor>()
    @JvmField var bufferState = false
}

class EncoderImpl(
    @JvmField val tag: String,
    @JvmField val mediaCodec: MediaCodec,
    @JvmField val format: MediaFormat,
    surfaceInput: Boolean,
) {
    /**
     * Starts at 1; the values assigned in this class are 2, 3 and 9.
     */
    @JvmField var state = 1
    @JvmField val input: Any = if (surfaceInput) EncoderSurfaceInput(this) else ByteBufferInput()
    @JvmField var flushDisabled = false
    @JvmField var stopInsteadOfFlush = false
    @JvmField var codecHalted = false

    init {
        // The init block runs after the property initializers above it, so state and input already
        // exist when the codec is configured.
        resetCodec()
    }

    fun changeState(newState: Int) {
        state = newState
    }

    fun resetCodec() {
        mediaCodec.reset()
        // A null surface and null crypto together with the encode flag configure the codec as an
        // encoder.
        mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
    }

    fun startCodec() {
        mediaCodec.start()
        codecHalted = false
        changeState(2)
    }

    fun pauseCodec() = changeState(3)

    fun releaseCodec() {
        mediaCodec.release()
        changeState(9)
    }
}
