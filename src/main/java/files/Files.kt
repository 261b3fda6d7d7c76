package files

import camera.ResultSink
import java.io.File
import java.io.OutputStream

/** Where the bytes of a result or a file go. */
class ByteSink(@JvmField val output: OutputStream)

object TempFiles {
    /** Writes the result's bytes to sink. */
    @JvmStatic
    fun sendResult(sink: ByteSink, result: ResultSink) {
        sink.output.write(result.bytes)
        sink.output.flush()
    }

    /** Copies the file at path to sink. */
    @JvmStatic
    fun sendFile(path: String, sink: ByteSink) {
        File(path).inputStream().use { it.copyTo(sink.output) }
        sink.output.flush()
    }
}
