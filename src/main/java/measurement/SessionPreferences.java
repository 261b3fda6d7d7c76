/*
 * Adds typed session entries to the measurement preferences file and decides session expiry
 * against a 30-minute inactivity window.
 */
package measurement;

import android.content.Context;

public class SessionPreferences extends MeasurementPrefs {
    static final long SESSION_TIMEOUT_MILLIS = 30 * 60 * 1000L;
    public final Pref<Long> lastActiveTime = new Pref<>(sp, "last_active_time", 0L);
    public final Pref<Long> sessionId = new Pref<>(sp, "session_id", 0L);
    public final Pref<Boolean> startNewSession = new Pref<>(sp, "start_new_session", true);
    public final Pref<String> firstOpenReferrer = new Pref<>(sp, "first_open_referrer", null);

    public SessionPreferences(Context context) {
        super(context);
    }

    /**
     * The test is strictly greater: exactly 1,800,000 ms after the last activity the session is
     * still active, and one ms more expires it.
     */
    public boolean isSessionExpired(long timeMillis) {
        return timeMillis - lastActiveTime.get() > SESSION_TIMEOUT_MILLIS;
    }
}
