/*
 * Reports an outcome: success with a value, or an error with a code, a message and details.
 */
package channel

interface ResultCallback {
    fun success(result: Any?)
    fun error(code: String?, message: String?, details: Any?)
}
