package bridge

import java.nio.ByteBuffer

/** Sends binary messages to the Flutter engine by channel name; reply gets the answer, or null when no Dart handler listens. */
interface Messenger {
    fun send(channel: String, message: ByteBuffer?, reply: ((ByteBuffer?) -> Unit)?)
}
