package webview

import android.webkit.WebViewClient
import bridge.Messenger
import callbacks.IndexedCallback
import channels.MessageCodec
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.nio.ByteBuffer
import java.util.IdentityHashMap

/** The web view client whose events are sent to Dart through api. */
class WebViewClientProxy(@JvmField val api: ProxyApi) : WebViewClient()

class ProxyApi(@JvmField val registrar: ProxyRegistrar)

/** Knows the messenger, and the identifier shared with Dart of each Android object sent. */
class ProxyRegistrar(@JvmField val messenger: Messenger) {
    private val ids = IdentityHashMap<Any, Long>()
    private val instances = HashMap<Long, Any>()

    /** The object's identifier; a new object gets the next one. */
    fun identifierOf(instance: Any): Long = ids.getOrPut(instance) { ids.size.toLong().also { instances[it] = instance } }

    /** Encodes a list: null, strings and numbers as they are, any other object as its identifier. */
    fun getCodec(): MessageCodec = object : MessageCodec {
        override fun encodeMessage(message: Any?): ByteBuffer? {
            if (message == null) return null
            val bytes = ByteArrayOutputStream()
            val out = DataOutputStream(bytes)
            val list = message as List<*>
            out.writeInt(list.size)
            for (item in list) {
                when (item) {
                    null -> out.writeByte(0)
                    is String -> { out.writeByte(1); out.writeUTF(item) }
                    is Number -> { out.writeByte(2); out.writeLong(item.toLong()) }
                    else -> { out.writeByte(3); out.writeLong(identifierOf(item)) }
                }
            }
            return ByteBuffer.wrap(bytes.toByteArray())
        }

        override fun decodeMessage(bytes: ByteBuffer?): Any? {
            if (bytes == null) return null
            val data = ByteArray(bytes.remaining()).also { bytes.get(it) }
            val input = DataInputStream(data.inputStream())
            return List(input.readInt()) {
                when (input.readByte().toInt()) {
                    0 -> null
                    1 -> input.readUTF()
                    2 -> input.readLong()
                    else -> instances[input.readLong()]
                }
            }
        }
    }
}

/** A failure answered by Dart, or a channel with no Dart handler. */
class ChannelError(@JvmField val code: String, message: String?, @JvmField val details: Any?) : Exception(message)

/** Turns Dart's reply into callback's outcome; index names the channel (6 client certificate request, 7 request loading). */
class ReplyHandler(private val callback: IndexedCallback, private val index: Int) {
    fun onReply(reply: Any?) {
        if (reply !is List<*>) {
            val name = if (index == 6) "onReceivedClientCertRequest" else "requestLoading"
            callback.invoke(ChannelError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.$name'.", ""))
        } else if (reply.size > 1) {
            callback.invoke(ChannelError(reply[0].toString(), reply[1] as String?, reply[2]))
        } else {
            callback.invoke(null)
        }
    }
}
