/*
 * Wraps raw arguments into UserProperty or Event objects and passes them, with the fixed
 * AppMetadata, to the measurement engine.
 */
package measurement;

import android.os.Bundle;

public class EventRecorder {
    private final MeasurementEngine engine;
    private final AppMetadata metadata;

    public EventRecorder(MeasurementEngine engine, AppMetadata metadata) {
        this.engine = engine;
        this.metadata = metadata;
    }

    public void setUserProperty(long timeMillis, Object value, String origin, String name) {
        engine.setUserProperty(new UserProperty(name, timeMillis, value, origin), metadata);
    }

    public void logEvent(String origin, String name, Bundle params, long timeMillis) {
        // Params go in without an origin; the Event constructor rewraps them with the given
        // origin.
        engine.handleEvent(new Event(name, new EventParams(params), origin, timeMillis), metadata);
    }
}
