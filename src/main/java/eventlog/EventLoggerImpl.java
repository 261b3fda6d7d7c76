/*
 * Queues logged events as a JSON array in a SharedPreferences file named after the application id,
 * or after the package name when the id is null. logEvent reads the stored array, appends an
 * object with the event name and the wrapped bundle values, and writes the array back.
 */
package eventlog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventLoggerImpl {
    private final SharedPreferences queue;

    public EventLoggerImpl(Context context, String applicationId) {
        String id = applicationId != null ? applicationId : context.getPackageName();
        queue = context.getSharedPreferences("eventlog." + id, 0);
    }

    /**
     * synchronized stops two calls on this instance from reading the same array and losing one of
     * their appends.
     */
    public synchronized void logEvent(String eventName, Bundle parameters) {
        try {
            JSONObject event = new JSONObject().put("_eventName", eventName);
            if (parameters != null) {
                // JSONObject.wrap converts bundle values into JSON-compatible forms. A parameter
                // named _eventName replaces the event name.
                for (String key : parameters.keySet()) event.put(key, JSONObject.wrap(parameters.get(key)));
            }
            JSONArray events = new JSONArray(queue.getString("queue", "[]")).put(event);
            queue.edit().putString("queue", events.toString()).apply();
        } catch (JSONException e) {
            // JSON failures, such as a non-finite double, are rethrown as IllegalArgumentException
            // and the queue is left unchanged.
            throw new IllegalArgumentException(e);
        }
    }
}
