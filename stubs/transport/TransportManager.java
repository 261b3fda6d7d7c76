// Plain stand-in for the transport that uploads crash reports and performance metrics: it keeps what it is sent.
package transport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TransportManager {
    public static final TransportManager instance = new TransportManager();
    public final List<Object> sent = Collections.synchronizedList(new ArrayList<>());

    public void send(Object item) {
        sent.add(item);
    }
}
