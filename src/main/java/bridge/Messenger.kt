/*
 * Sends a nullable byte message on a named channel, with an optional callback for the reply bytes.
 */
package bridge

import java.nio.ByteBuffer

interface Messenger {
    fun send(channel: String, message: ByteBuffer?, reply: ((ByteBuffer?) -> Unit)?)
}
