package observables

import androidx.lifecycle.D_2
import cameracore.ValueBox

/** An observable whose values live in [liveData], each in a ValueBox. */
class ViewModelHolder {
    @JvmField val liveData = D_2<ValueBox<Any?>>()
}
