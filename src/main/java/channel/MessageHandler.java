/*
 * Receives an incoming message together with a reply object for answering it.
 */
package channel;

import messaging.Reply;

public interface MessageHandler {
    void onMessage(Object message, Reply reply);
}
