/*
 * Bundles the session preferences, a diagnostics log and an event recorder for the current
 * package. Calls about the app instance ID and batch status are forwarded to the zzjd remote, and
 * the identity store comes from remote.a.app.
 */
package measurement;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzjd;

public class MeasurementService {
    public final SessionPreferences preferences;
    public final DiagnosticsLog log = new DiagnosticsLog();
    public final EventRecorder events;
    /**
     * Package-private so that SessionManager can read it.
     */
    final zzjd remote;

    public MeasurementService(Context context, zzjd remote) {
        this.remote = remote;
        preferences = new SessionPreferences(context);
        events = new EventRecorder(remote.a, new AppMetadata(context.getPackageName(), null));
    }

    /**
     * Measurement counts as enabled until measurement_enabled is stored as false.
     */
    public boolean isEnabled() {
        return preferences.sp.getBoolean("measurement_enabled", true);
    }

    public IdentityStore getIdentity() {
        return remote.a.app.identityStore;
    }

    public String getAppInstanceId(AppMetadata metadata) throws RemoteException {
        return remote.getAppInstanceId(metadata);
    }

    public void updateBatchUploadStatus(AppMetadata metadata, BatchUploadStatus status) throws RemoteException {
        remote.updateBatchUploadStatus(metadata, status);
    }

    /**
     * These three checks only delegate to MeasurementApp.checkInitialized, so they throw only on
     * null.
     */
    public static void checkPreferences(Object preferences) {
        MeasurementApp.checkInitialized(preferences);
    }

    public static void checkLog(Object log) {
        MeasurementApp.checkInitialized(log);
    }

    public static void checkComponent(Object component) {
        MeasurementApp.checkInitialized(component);
    }
}
