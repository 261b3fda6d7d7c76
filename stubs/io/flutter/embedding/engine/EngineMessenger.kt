// Plain stand-in for the Flutter engine's side of the message channels: keeps messages, answers via set handlers, else null.
package io.flutter.embedding.engine

import bridge.Messenger
import java.nio.ByteBuffer

class EngineMessenger : Messenger {
    @JvmField val sent = ArrayList<Pair<String, ByteBuffer?>>()
    @JvmField val handlers = HashMap<String, (ByteBuffer?) -> ByteBuffer?>()

    override fun send(channel: String, message: ByteBuffer?, reply: ((ByteBuffer?) -> Unit)?) {
        sent.add(channel to message?.asReadOnlyBuffer())
        val answer = handlers[channel]?.invoke(message?.asReadOnlyBuffer())
        reply?.invoke(answer)
    }
}
