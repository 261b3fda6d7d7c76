/*
 * Runnable holding a processor and an output; running it invokes the output's onClosed callback,
 * and does nothing when that callback is null.
 */
package handlers

import camera.SurfaceOutput
import processing.SurfaceProcessor

class SurfaceHandler(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    @JvmField val processor: SurfaceProcessor,
    @JvmField val output: SurfaceOutput,
) : Runnable {
    override fun run() {
        output.onClosed?.run()
    }
}
