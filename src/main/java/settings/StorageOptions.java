/*
 * Reads storage options from a map and falls back to a default for each missing entry; the map
 * itself may be null.
 */
package settings;

import java.util.Map;

public class StorageOptions {
    public final Object preferencesName;
    public final Object keyPrefix;
    public final boolean encryptedSharedPreferences;
    public final boolean migrateOnAlgorithmChange;
    public final String storageCipher;

    public StorageOptions(Map<String, Object> options) {
        preferencesName = get(options, "sharedPreferencesName", "FlutterSecureStorage");
        keyPrefix = get(options, "preferencesKeyPrefix", "secure_storage");
        // Booleans go through their text, so Boolean true or the string true in any case enables
        // them, and anything else, e.g. yes, disables them.
        encryptedSharedPreferences = Boolean.parseBoolean(String.valueOf(get(options, "encryptedSharedPreferences", false)));
        migrateOnAlgorithmChange = Boolean.parseBoolean(String.valueOf(get(options, "migrateOnAlgorithmChange", false)));
        storageCipher = String.valueOf(get(options, "storageCipherAlgorithm", "AES_GCM_NoPadding"));
    }

    private static Object get(Map<String, Object> options, String key, Object defaultValue) {
        Object value = options == null ? null : options.get(key);
        // Null and empty-string values also take the default.
        return value == null || "".equals(value) ? defaultValue : value;
    }
}
