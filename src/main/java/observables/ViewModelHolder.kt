/*
 * Holds one field, created along with the holder, whose element type is ValueBox<Any?>.
 */
package observables

import androidx.lifecycle.D_2
import cameracore.ValueBox

class ViewModelHolder {
    @JvmField val liveData = D_2<ValueBox<Any?>>()
}
