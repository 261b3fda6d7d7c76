/*
 * Builds and holds the context, logger, preferences, identity store, clock and helper that
 * measurement classes share through one object. The identity store is built on the same
 * preferences instance, so both use one storage file.
 */
package measurement;

import android.content.Context;

public class MeasurementApp {
    public final Context context;
    public final MeasurementLogger logger = new MeasurementLogger();
    public final MeasurementPrefs prefs;
    public final IdentityStore identityStore;
    public final timing.DefaultClock clock = new timing.DefaultClock();
    public final MeasurementHelper helper = new MeasurementHelper();

    public MeasurementApp(Context context) {
        this.context = context;
        prefs = new MeasurementPrefs(context);
        identityStore = new IdentityStore(prefs);
    }

    /**
     * checkReady and checkActive only delegate here, so each of them fails only when the component
     * is null.
     */
    public static void checkInitialized(Object component) {
        if (component == null) throw new IllegalStateException("Component not created");
    }

    public static void checkReady(Object component) {
        checkInitialized(component);
    }

    public static void checkActive(Object component) {
        checkInitialized(component);
    }
}
