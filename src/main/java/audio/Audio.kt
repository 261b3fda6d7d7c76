/*
 * State for audio capture. AudioStream wraps an AudioRecord with atomic started and released
 * flags, and RecordingCallback forwards silencing changes for this record to the stream's callback
 * on the stream's executor.
 */
package audio

import android.media.AudioManager
import android.media.AudioRecord
import android.media.AudioRecordingConfiguration
import callbacks.StreamCallback
import scheduling.WrappedExecutor
import sourcecallback.AudioSourceCallback
import java.util.concurrent.atomic.AtomicBoolean

class AudioSource {
    @JvmField var state = 1
    @JvmField var callbackExecutor: WrappedExecutor? = null
    @JvmField var callback: AudioSourceCallback? = null
}

class AudioStream(@JvmField val audioRecord: AudioRecord) {
    @JvmField val started = AtomicBoolean(false)
    @JvmField val released = AtomicBoolean(false)
    @JvmField var callback: StreamCallback? = null
    @JvmField var callbackExecutor: WrappedExecutor? = null
    @JvmField var recordingCallback: RecordingCallback? = null

    /**
     * Throws IllegalStateException once released is set.
     */
    fun checkNotReleased() = check(!released.get()) { "AudioStream has been released." }
}

class AudioStreamHolder(@JvmField val stream: AudioStream)

class RecordingCallback(@JvmField val stream: AudioStream) : AudioManager.AudioRecordingCallback() {
    override fun onRecordingConfigChanged(configs: List<AudioRecordingConfiguration>) {
        val sessionId = stream.audioRecord.audioSessionId
        // Only the configuration whose session matches this record counts; if there is none, or
        // the stream has no callback, nothing is delivered.
        val config = configs.firstOrNull { it.clientAudioSessionId == sessionId } ?: return
        val callback = stream.callback ?: return
        // The callback is read before posting, so a later change does not affect this delivery;
        // with no executor the change is dropped.
        stream.callbackExecutor?.execute { callback.onSilenceStateChanged(config.isClientSilenced) }
    }
}
