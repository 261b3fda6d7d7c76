/*
 * Keeps the app instance ID in memory. Resetting analytics data clears both that copy and the one
 * saved in MeasurementPrefs.
 */
package measurement;

import java.util.concurrent.atomic.AtomicReference;

public class IdentityStore {
    public final AtomicReference<String> appInstanceId = new AtomicReference<>();
    private final MeasurementPrefs prefs;

    public IdentityStore(MeasurementPrefs prefs) {
        this.prefs = prefs;
    }

    public void resetAnalyticsData() {
        appInstanceId.set(null);
        prefs.appInstanceId.save(null);
    }
}
