/*
 * Sends values on one named channel. The codec encodes each message to bytes for the messenger,
 * and any reply bytes are decoded before they reach the reply handler.
 */
package channels

import bridge.Messenger
import java.nio.ByteBuffer
import webview.ReplyHandler

interface MessageCodec {
    fun encodeMessage(message: Any?): ByteBuffer?

    fun decodeMessage(bytes: ByteBuffer?): Any?
}

class MessageChannel(
    private val messenger: Messenger,
    private val codec: MessageCodec,
    @Suppress("UNUSED_PARAMETER") taskQueue: Any?,
    private val name: String,
) {
    fun send(message: Any?, reply: ReplyHandler?) {
        // With no handler, the messenger is given a null reply callback.
        messenger.send(name, codec.encodeMessage(message), reply?.let { handler -> { bytes -> handler.onReply(codec.decodeMessage(bytes)) } })
    }
}
