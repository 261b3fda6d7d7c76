package handlers

import camera.SurfaceOutput
import processing.SurfaceProcessor

/** The cancel listener of a provided surface: a cancelled output is closed. */
class SurfaceHandler(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    @JvmField val processor: SurfaceProcessor,
    @JvmField val output: SurfaceOutput,
) : Runnable {
    override fun run() {
        output.onClosed?.run()
    }
}
