/*
 * Wraps the SharedPreferences file measurement.prefs and exposes typed Pref entries and consent
 * flags. Subclasses such as SessionPreferences add more Pref fields on the same sp.
 */
package measurement;

import android.content.Context;
import android.content.SharedPreferences;

public class MeasurementPrefs {
    final SharedPreferences sp;
    public final Pref<String> appInstanceId;

    public MeasurementPrefs(Context context) {
        sp = context.getSharedPreferences("measurement.prefs", 0);
        appInstanceId = new Pref<>(sp, "app_instance_id", null);
    }

    public MeasurementPrefs getConsent() {
        return this;
    }

    /**
     * A consent type with no stored flag counts as granted, because the lookup defaults to true.
     */
    public boolean isGranted(ConsentType type) {
        return sp.getBoolean("consent." + type.name(), true);
    }

    public static final class Pref<T> {
        private final SharedPreferences sp;
        private final String key;
        private final T defaultValue;

        Pref(SharedPreferences sp, String key, T defaultValue) {
            this.sp = sp;
            this.key = key;
            this.defaultValue = defaultValue;
        }

        /**
         * Null removes the key, so get falls back to the default. Long and Boolean keep their
         * types, and anything else is stored as its toString. apply writes asynchronously.
         */
        public void save(T value) {
            SharedPreferences.Editor editor = sp.edit();
            if (value == null) editor.remove(key);
            else if (value instanceof Long) editor.putLong(key, (Long) value);
            else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
            else editor.putString(key, value.toString());
            editor.apply();
        }

        public void set(T value) {
            save(value);
        }

        @SuppressWarnings("unchecked")
        public T get() {
            // Reads the raw stored object through getAll, so a missing key yields defaultValue.
            Object value = sp.getAll().get(key);
            return value == null ? defaultValue : (T) value;
        }
    }
}
