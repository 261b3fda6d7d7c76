/*
 * Audio recording parts. RecorderTask holds the state shared between a recording loop and the
 * control calls. RecordingCallbacks posts state changes and errors to a handler. EncoderFactory
 * configures an AAC-LC encoder, and CodecInput feeds raw audio bytes into it and writes the
 * encoded output to a stream. Pause and resume use a flag plus a semaphore, and stop clears the
 * active flag and releases a permit so a waiting loop wakes and sees it.
 */
package recorder

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Handler
import android.util.Pair
import app.task2.TaskDispatcher
import encoding.EncoderInput
import recording.RecordingConfig
import recording.RecordingState
import recording.RecordingTrack
import replies.ResponseHolder
import java.io.OutputStream
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean

fun interface StateListener {
    fun onStateChanged(state: RecordingState)
}

class RecordingCallbacks(@JvmField val handler: Handler, @JvmField val response: ResponseHolder) {
    /**
     * Listener calls may come from any thread; each state is posted, so the response receives it
     * on the handler's thread.
     */
    @JvmField val listener = StateListener { handler.post(TaskDispatcher(14, response, it)) }

    fun onError(error: Exception) {
        handler.post(TaskDispatcher(15, response, error))
    }
}

class CodecInput(private val codec: MediaCodec, private val output: OutputStream, private val bytesPerSecond: Int) : EncoderInput {
    private val info = MediaCodec.BufferInfo()
    private var bytesWritten = 0L

    override fun start() = codec.start()

    override fun write(data: ByteArray) {
        var offset = 0
        while (offset < data.size) {
            // Waits up to 10 ms for an input buffer. When none is free it drains output and tries
            // again, so write returns only after every byte is queued.
            val index = codec.dequeueInputBuffer(10_000)
            if (index >= 0) {
                val buffer = codec.getInputBuffer(index)!!
                buffer.clear()
                // Large writes are split across buffers: 10000 bytes into 4096-byte buffers go as
                // 4096, 4096 and 1808.
                val count = minOf(buffer.remaining(), data.size - offset)
                buffer.put(data, offset, count)
                // Presentation time in microseconds from the bytes queued so far: 88200 bytes at
                // 176400 bytes per second gives 500000.
                codec.queueInputBuffer(index, 0, count, bytesWritten * 1_000_000 / bytesPerSecond, 0)
                offset += count
                bytesWritten += count
            }
            drain()
        }
    }

    private fun drain() {
        while (true) {
            val index = codec.dequeueOutputBuffer(info, 0)
            // A format change carries no data, so the poll repeats.
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) continue
            // Any other negative code, such as try-again-later, ends this pass, because the
            // timeout is 0.
            if (index < 0) return
            val bytes = ByteArray(info.size)
            // Reads exactly info.size bytes, starting at info.offset.
            codec.getOutputBuffer(index)!!.position(info.offset).get(bytes)
            output.write(bytes)
            // Returns the buffer to the codec; false means nothing is rendered.
            codec.releaseOutputBuffer(index, false)
        }
    }

    override fun close() {
        // The codec is stopped and released before the stream is flushed, so no further output is
        // drained after this point.
        codec.stop()
        codec.release()
        output.flush()
    }
}

class EncoderFactory {
    fun create(config: RecordingConfig, @Suppress("UNUSED_PARAMETER") task: RecorderTask): Pair<EncoderInput, MediaFormat> {
        val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, config.sampleRate, config.channels)
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitRate)
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
        val codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        // Assumes two bytes per sample per channel: 44100 Hz stereo gives 176400 bytes per second.
        return Pair(CodecInput(codec, config.output, config.sampleRate * config.channels * 2), format)
    }
}

class RecorderTask(@JvmField val config: RecordingConfig, @JvmField val callbacks: RecordingCallbacks) {
    @JvmField var track: RecordingTrack? = null
    @JvmField var input: EncoderInput? = null
    @JvmField val paused = AtomicBoolean(false)
    /**
     * Starts with no permits, so an acquire blocks until resume or stop releases one.
     */
    @JvmField val resumeSignal = Semaphore(0)
    private val active = AtomicBoolean(true)

    fun createEncoder() = EncoderFactory()

    fun isActive() = active.get()

    fun onStarted() = callbacks.listener.onStateChanged(RecordingState.RECORD)

    fun pause() = paused.set(true)

    fun resume() {
        // getAndSet reports RECORD only if the task was actually paused; resume on a running task
        // sends nothing but still releases a permit.
        if (paused.getAndSet(false)) callbacks.listener.onStateChanged(RecordingState.RECORD)
        resumeSignal.release()
    }

    fun stop() {
        // Only sets the flag; closing the encoder and the track is left to release.
        active.set(false)
        resumeSignal.release()
    }

    fun release() {
        active.set(false)
        // Either may still be null if release runs before they are set.
        input?.close()
        track?.release()
        callbacks.listener.onStateChanged(RecordingState.STOP)
    }
}
