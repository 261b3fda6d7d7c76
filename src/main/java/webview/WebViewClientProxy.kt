/*
 * Gives objects passed over a message channel stable numeric ids and encodes message lists to
 * bytes. Nulls and strings travel by value and any other object by its id; decoding maps ids back
 * to the registered instances. ReplyHandler turns a channel reply into an error or a success for
 * an indexed callback.
 */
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

class WebViewClientProxy(@JvmField val api: ProxyApi) : WebViewClient()

class ProxyApi(@JvmField val registrar: ProxyRegistrar)

class ProxyRegistrar(@JvmField val messenger: Messenger) {
    private val ids = IdentityHashMap<Any, Long>()
    private val instances = HashMap<Long, Any>()

    /**
     * Ids follow first-sight order by identity: the first object gets 0, the next 1, and the same
     * object always gets back its first id.
     */
    fun identifierOf(instance: Any): Long = ids.getOrPut(instance) { ids.size.toLong().also { instances[it] = instance } }

    fun getCodec(): MessageCodec = object : MessageCodec {
        override fun encodeMessage(message: Any?): ByteBuffer? {
            if (message == null) return null
            val bytes = ByteArrayOutputStream()
            val out = DataOutputStream(bytes)
            // Format: the item count, then for each item a tag byte, 0 for null, 1 for a string, 2
            // for an id; writeUTF fails for strings over 65535 encoded bytes.
            out.writeInt((message as List<*>).size)
            for (item in message) {
                when (item) {
                    null -> out.writeByte(0)
                    is String -> { out.writeByte(1); out.writeUTF(item) }
                    else -> { out.writeByte(2); out.writeLong(identifierOf(item)) }
                }
            }
            return ByteBuffer.wrap(bytes.toByteArray())
        }

        override fun decodeMessage(bytes: ByteBuffer?): Any? {
            if (bytes == null) return null
            val input = DataInputStream(ByteArray(bytes.remaining()).also { bytes.get(it) }.inputStream())
            return List(input.readInt()) {
                // Any tag other than 0 or 1 reads an id, and an unknown id decodes as null.
                when (input.readByte().toInt()) {
                    0 -> null
                    1 -> input.readUTF()
                    else -> instances[input.readLong()]
                }
            }
        }
    }
}

class ChannelError(@JvmField val code: String, message: String?, @JvmField val details: Any?) : Exception(message)

class ReplyHandler(private val callback: IndexedCallback, private val index: Int) {
    fun onReply(reply: Any?) {
        // A reply that is not a list becomes a channel-error; index 6 names the client-certificate
        // channel in the message and any other index the request-loading one. A list longer than
        // one supplies code, message and details from its first three slots; otherwise the
        // callback gets null.
        if (reply !is List<*>) {
            val name = if (index == 6) "onReceivedClientCertRequest" else "requestLoading"
            callback.invoke(ChannelError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.$name'.", ""))
        } else if (reply.size > 1) {
            callback.invoke(ChannelError(reply[0] as String, reply[1] as String?, reply[2]))
        } else {
            callback.invoke(null)
        }
    }
}
