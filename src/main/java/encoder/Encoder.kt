package encoder

import android.media.MediaCodec
import android.media.MediaFormat
import observable.StateObserver
import java.util.concurrent.Executor

class EncodeException(message: String?, cause: Throwable?) : Exception(message, cause)

/** Told of an encoder's start and its errors. */
interface EncoderCallback {
    fun onEncodeStart()

    fun onEncodeError(error: EncodeException)
}

/** Kind 1 tells the callback that encoding started. */
class EncoderCallbackTask(@JvmField val callback: EncoderCallback?, @Suppress("UNUSED_PARAMETER") kind: Int) : Runnable {
    override fun run() = callback!!.onEncodeStart()
}

/** An encoder input that the producer draws into through a surface. */
interface SurfaceInput

class EncoderSurfaceInput(@JvmField val encoder: EncoderImpl) : SurfaceInput

/** An encoder input of byte buffers; its observers hear whether it takes data ([bufferState] true while active). */
class ByteBufferInput {
    @JvmField val observers = LinkedHashMap<StateObserver, Executor>()
    @JvmField var bufferState = false
}

/**
 * An encoder around a MediaCodec. [state] is 1 configured, 2 started, 3 paused, 4 stopping,
 * 5 pending start, 6 pending start paused, 7 pending release, 8 error, 9 released.
 */
class EncoderImpl(
    @JvmField val tag: String,
    @JvmField val mediaCodec: MediaCodec,
    @JvmField val format: MediaFormat,
    surfaceInput: Boolean,
) {
    @JvmField var state = 1
    @JvmField val input: Any = if (surfaceInput) EncoderSurfaceInput(this) else ByteBufferInput()
    @JvmField var flushDisabled = false
    @JvmField var stopInsteadOfFlush = false
    /** The codec was already flushed or stopped while stopping, so it needs no reset. */
    @JvmField var codecHalted = false

    init {
        resetCodec()
    }

    fun changeState(newState: Int) {
        state = newState
    }

    fun resetCodec() {
        mediaCodec.reset()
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
