/*
 * Callback contract that receives either a successful value, possibly null, or a Throwable.
 */
package replies

interface Reply {
    fun success(value: Any?)

    fun error(error: Throwable)
}
