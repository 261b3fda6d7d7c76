package channels

import bridge.Messenger
import java.nio.ByteBuffer
import webview.ReplyHandler

/** Turns messages into bytes and back. */
interface MessageCodec {
    fun encodeMessage(message: Any?): ByteBuffer?

    fun decodeMessage(bytes: ByteBuffer?): Any?
}

/** A named channel to the Dart side that sends messages through codec; taskQueue is unused here. */
class MessageChannel(
    private val messenger: Messenger,
    private val codec: MessageCodec,
    @Suppress("UNUSED_PARAMETER") taskQueue: Any?,
    private val name: String,
) {
    fun send(message: Any?, reply: ReplyHandler?) {
        messenger.send(name, codec.encodeMessage(message), reply?.let { handler -> { bytes -> handler.onReply(codec.decodeMessage(bytes)) } })
    }
}
