/*
 * Single-method callback that receives a new value, which may be null.
 */
package observable

fun interface StateObserver {
    fun onNewData(value: Any?)
}
