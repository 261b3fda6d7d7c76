/*
 * Unregisters a request's output surface: it is removed from the processor's map and, if one was
 * mapped, from the buffer's surfaces as well.
 */
package surfaceactions

import processing.SurfaceProcessor
import processing.SurfaceRequest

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
