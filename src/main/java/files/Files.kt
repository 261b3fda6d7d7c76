/*
 * Writes either a ResultSink's bytes or a file's whole contents to a ByteSink's stream, flushing
 * after each. sendFile closes the file stream through use but leaves the sink open.
 */
package files

import camera.ResultSink
import java.io.File
import java.io.OutputStream

class ByteSink(@JvmField val output: OutputStream)

object TempFiles {
    @JvmStatic
    fun sendResult(sink: ByteSink, result: ResultSink) {
        sink.output.write(result.bytes)
        sink.output.flush()
    }

    @JvmStatic
    fun sendFile(path: String, sink: ByteSink) {
        File(path).inputStream().use { it.copyTo(sink.output) }
        sink.output.flush()
    }
}
