// Stand-in for the lifecycle library's obfuscated live data, written for this project: a value
// holder that tells its forever-observers of each new value, written from the calls the camera
// code makes (f/j observe forever, d reads the value).
package androidx.lifecycle

fun interface Observer<T> {
    fun onChanged(value: T)
}

open class D_2<T> {
    @JvmField var activeCount = 0
    /** Rises with each value set; -1 while no value has been set. */
    @JvmField var version = -1
    private var data: T? = null
    /** Each observer with the last version it was given. */
    private val observers = LinkedHashMap<Observer<in T>, Int>()

    /** The current value, or null before any. */
    fun d(): T? = data

    /** Observes forever; a value already set is delivered at once, unless going active delivered it. */
    fun f(observer: Observer<in T>) {
        if (observers.putIfAbsent(observer, -1) != null) return
        if (++activeCount == 1) onActive()
        deliver(observer)
    }

    private fun deliver(observer: Observer<in T>) {
        if (version > observers[observer]!!) {
            observers[observer] = version
            observer.onChanged(data as T)
        }
    }

    fun j(observer: Observer<in T>) = f(observer)

    /**
     * No main-thread check, unlike LiveData, whose setValue throws when called off the main
     * thread.
     */
    open fun setValue(value: T) {
        version++
        data = value
        for (observer in observers.keys.toList()) deliver(observer)
    }

    protected open fun onActive() {}
}
