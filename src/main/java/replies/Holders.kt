package replies

import channels.TextCallback

/** Where recorded bytes are streamed to, once someone listens. */
class ByteHolder(@JvmField var callback: TextCallback?)

/** Answers a plugin method call. */
interface MethodResult {
    fun success(value: Any?)

    fun error(code: String, message: String?, details: Any?)
}

/** The recorder's pending answer to the plugin, if any. */
class ResponseHolder(@JvmField var callback: MethodResult?)
