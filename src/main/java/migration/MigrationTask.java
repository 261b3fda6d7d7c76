/*
 * Callback that runs the migration once the storage reports success. It copies every entry whose
 * key contains the storage's key prefix from the old encrypted preferences into target, encrypting
 * each value again with the storage cipher. It then clears the old store, sets
 * ENCRYPTED_PREFERENCES_MIGRATED in config, and points the storage at target before reporting
 * success.
 */
package migration;

import android.content.SharedPreferences;

import java.util.Map;

import encryptedprefs.EncryptedPreferences;
import securestorage.SecureStorage;

public class MigrationTask implements SecureStorage.Callback {
    private final SecureStorage storage;
    private final EncryptedPreferences oldStore;
    private final SharedPreferences target;
    private final SharedPreferences config;
    private final SecureStorage.Callback callback;

    public MigrationTask(SecureStorage storage, EncryptedPreferences oldStore, SharedPreferences target,
            SharedPreferences config, SecureStorage.Callback callback, int kind) {
        this.storage = storage;
        this.oldStore = oldStore;
        this.target = target;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        // A throw before apply leaves target untouched; a throw after it reports onError while the
        // copied entries stay saved, and success is not reported.
        try {
            String prefix = (String) storage.options.keyPrefix;
            SharedPreferences.Editor editor = target.edit();
            for (Map.Entry<String, String> e : oldStore.getAll().entrySet()) {
                if (e.getKey().contains(prefix)) editor.putString(e.getKey(), storage.cipher.encrypt(e.getValue()));
            }
            editor.apply();
            oldStore.clear();
            config.edit().putBoolean("ENCRYPTED_PREFERENCES_MIGRATED", true).apply();
            storage.preferences = target;
        } catch (Exception e) {
            callback.onError(e);
            return;
        }
        callback.onSuccess(null);
    }

    @Override
    public void onError(Exception e) {
        callback.onError(e);
    }
}
