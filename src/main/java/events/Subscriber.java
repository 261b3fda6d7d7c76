/*
 * Receives an event name together with a Bundle of parameters.
 */
package events;

import android.os.Bundle;

public interface Subscriber {
    void logEvent(String eventName, Bundle parameters);
}
