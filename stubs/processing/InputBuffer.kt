// Plain stand-in for the GL input buffer, where Robolectric has no GL: it holds the texture id the input is drawn into and the output surfaces frames would be drawn to.
package processing

import android.view.Surface
import java.util.concurrent.atomic.AtomicBoolean

class InputBuffer(@JvmField val textureId: Int) {
    @JvmField val initialized = AtomicBoolean(false)
    @JvmField var glThread: Thread? = null
    @JvmField val surfaces = ArrayList<Surface>()

    fun init() {
        glThread = Thread.currentThread()
        initialized.set(true)
    }

    fun attachSurface(surface: Surface) {
        surfaces.add(surface)
    }
}
