package observable

/** Told the state of an observed value. */
fun interface StateObserver {
    fun onNewData(value: Any?)
}
