// Plain stand-in for the messaging service: it takes each request (kept in received) and answers at once.
package messaging;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public final class MessengerClient {
    private static MessengerClient instance;
    public int nextId;
    public final List<MessageRequest> received = new ArrayList<>();

    public static synchronized MessengerClient getInstance(Context context) {
        if (instance == null) instance = new MessengerClient();
        return instance;
    }

    public Task send(MessageRequest request) {
        synchronized (received) {
            received.add(request);
        }
        return Tasks.forResult(null);
    }
}
