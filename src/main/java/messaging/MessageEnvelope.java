package messaging;

import android.content.Intent;

/** A received message as the intent that delivered it. */
public class MessageEnvelope {
    public final Intent intent;

    public MessageEnvelope(Intent intent) {
        this.intent = intent;
    }
}
