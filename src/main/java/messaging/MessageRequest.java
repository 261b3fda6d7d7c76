package messaging;

import android.os.Bundle;

/** One request to the messaging service: its id, what it asks (2: message handled), and its data. */
public class MessageRequest {
    public final int id;
    public final int what;
    public final Bundle data;

    public MessageRequest(int id, int what, Bundle data, int flags) {
        this.id = id;
        this.what = what;
        this.data = data;
    }
}
