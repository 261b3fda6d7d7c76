package measurement;

import java.util.concurrent.atomic.AtomicReference;

/** The app instance id in memory, backed by the measurement preferences. */
public class IdentityStore {
    public final AtomicReference<String> appInstanceId = new AtomicReference<>();
    private final MeasurementPrefs prefs;

    public IdentityStore(MeasurementPrefs prefs) {
        this.prefs = prefs;
    }

    /** Forgets the app instance id, so the next one is fetched anew. */
    public void resetAnalyticsData() {
        appInstanceId.set(null);
        prefs.appInstanceId.save(null);
    }
}
