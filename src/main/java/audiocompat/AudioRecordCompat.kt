package audiocompat

import android.media.AudioManager
import android.media.AudioRecord
import java.util.concurrent.Executor

/**
 * Registers and removes recording callbacks on an AudioRecord; through the !! checks, register
 * throws NullPointerException when the executor or the callback is null.
 */
object AudioRecordCompat {
    fun registerRecordingCallback(record: AudioRecord, executor: Executor?, callback: AudioManager.AudioRecordingCallback?) {
        record.registerAudioRecordingCallback(executor!!, callback!!)
    }

    fun unregisterRecordingCallback(record: AudioRecord, callback: AudioManager.AudioRecordingCallback) {
        record.unregisterAudioRecordingCallback(callback)
    }
}
