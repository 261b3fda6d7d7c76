/*
 * Wraps a single Intent, fixed at construction.
 */
package messaging;

import android.content.Intent;

public class MessageEnvelope {
    public final Intent intent;

    public MessageEnvelope(Intent intent) {
        this.intent = intent;
    }
}
