/*
 * Surface plumbing on one handler thread. SurfaceProcessor posts its buffer setup to the handler.
 * On each frame it sends frame info to every listener through an executor that posts to the same
 * handler. SurfaceRequest keeps the executor and close callback it is given when its surface is
 * handed out. SurfaceCallback tears down a texture and surface and lowers the processor's input
 * count.
 */
package processing

import android.graphics.SurfaceTexture
import android.os.Handler
import android.view.Surface
import app.task2.TaskDispatcher
import camera.SurfaceOutput
import frameinfo.FrameInfo
import frames.FrameListener
import java.util.concurrent.Executor

interface SurfaceListener : FrameListener

class SurfaceProcessor(@JvmField val glHandler: Handler, textureId: Int) : SurfaceTexture.OnFrameAvailableListener {
    /**
     * Posts each task to the handler, so the work runs on that thread in the order it was posted.
     */
    @JvmField val glExecutor = Executor { glHandler.post(it) }
    @JvmField val buffer = InputBuffer(textureId)
    @JvmField val surfaceListeners = ArrayList<SurfaceListener>()
    @JvmField val outputSurfaces = HashMap<SurfaceRequest, Surface>()
    @JvmField var inputCount = 0

    init {
        // Posted rather than run inline, so setup happens on the handler thread ahead of any frame
        // work posted later.
        glHandler.post { buffer.init() }
    }

    override fun onFrameAvailable(texture: SurfaceTexture) {
        // The timestamp is read while the callback runs, and each listener gets its own posted
        // task.
        for (listener in surfaceListeners) glExecutor.execute(TaskDispatcher(25, listener, FrameInfo(texture.timestamp)))
    }
}

class SurfaceRequest(@JvmField val surface: Surface) {
    @JvmField var closeExecutor: Executor? = null
    @JvmField var onClosed: Runnable? = null

    fun createSurface(executor: Executor, onClosed: Runnable): Surface {
        closeExecutor = executor
        this.onClosed = onClosed
        return surface
    }
}

class SurfaceCallback(
    @JvmField val processor: SurfaceProcessor,
    @JvmField val output: SurfaceOutput,
    @JvmField val texture: SurfaceTexture,
    @JvmField val surface: Surface,
) : Runnable {
    override fun run() {
        // The frame listener is removed before release, so no frame callback reaches a released
        // texture.
        texture.setOnFrameAvailableListener(null)
        texture.release()
        surface.release()
        processor.inputCount--
    }
}
