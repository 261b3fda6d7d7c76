/*
 * Mutable holders for a TextCallback or a MethodResult; MethodResult delivers either a value or a
 * coded failure.
 */
package replies

import channels.TextCallback

class ByteHolder(@JvmField var callback: TextCallback?)

interface MethodResult {
    fun success(value: Any?)

    fun error(code: String, message: String?, details: Any?)
}

class ResponseHolder(@JvmField var callback: MethodResult?)
