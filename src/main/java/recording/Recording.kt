/*
 * Captures 16-bit PCM audio from the microphone. RecordingTrack takes the channel count from the
 * config but the sample rate from the MediaFormat, opens an AudioRecord with one reusable buffer,
 * and read returns a trimmed copy of each chunk until release stops and frees the recorder.
 */
package recording

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaFormat
import android.media.MediaRecorder
import java.io.OutputStream

class RecordingConfig(
    @JvmField val sampleRate: Int,
    @JvmField val channels: Int,
    @JvmField val bitRate: Int,
    @JvmField val output: OutputStream,
)

enum class RecordingState(@JvmField val value: Int) { PAUSE(0), RECORD(1), STOP(2) }

class RecordingTrack(config: RecordingConfig, format: MediaFormat) {
    /**
     * Any channel count other than 1 selects stereo.
     */
    private val channelMask = if (config.channels == 1) AudioFormat.CHANNEL_IN_MONO else AudioFormat.CHANNEL_IN_STEREO
    private val sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
    /**
     * Uses the platform minimum for this rate and mask, but never less than 2048 bytes;
     * AudioRecord below gets the same size.
     */
    private val buffer = ByteArray(maxOf(AudioRecord.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT), 2048))
    @JvmField val audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT, buffer.size)

    fun read(): ByteArray? {
        val count = audioRecord.read(buffer, 0, buffer.size)
        // A negative count is an AudioRecord error code and yields null. Otherwise only the filled
        // prefix is copied, so a caller can keep the array while buffer is reused.
        return if (count < 0) null else buffer.copyOf(count)
    }

    fun release() {
        audioRecord.stop()
        audioRecord.release()
    }
}
