package surfaceactions

import processing.SurfaceProcessor
import processing.SurfaceRequest

/** Runs when a request's output surface is closed: it is detached from the buffer and forgotten. */
class SurfaceOutputAction(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    @JvmField val processor: SurfaceProcessor,
    @JvmField val request: SurfaceRequest,
) : Runnable {
    override fun run() {
        val surface = processor.outputSurfaces.remove(request) ?: return
        processor.buffer.surfaces.remove(surface)
    }
}
