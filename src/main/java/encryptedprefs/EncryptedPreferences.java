/*
 * Keeps encrypted values in one SharedPreferences file and the key in a second file whose name
 * adds .key. The constructor loads the master key through StorageCipher.loadKey and builds an
 * AES-GCM cipher. getAll decrypts every stored entry, and clear empties only the value file.
 */
package encryptedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import securestorage.SecureStorage;

public class EncryptedPreferences {
    private final SharedPreferences values;
    private final SecureStorage.StorageCipher cipher;

    public EncryptedPreferences(Context context, String name) throws GeneralSecurityException {
        values = context.getSharedPreferences(name, 0);
        // The master key sits in plain preferences, standing in for the device's key store.
        SharedPreferences keys = context.getSharedPreferences(name + ".key", 0);
        cipher = new SecureStorage.StorageCipher("AES_GCM_NoPadding", SecureStorage.StorageCipher.loadKey(keys, "master_key"));
    }

    public HashMap<String, String> getAll() throws GeneralSecurityException {
        HashMap<String, String> all = new HashMap<>();
        // Each stored value must be a String, or the cast throws ClassCastException. One value
        // that fails to decrypt aborts the whole call with GeneralSecurityException. Keys are
        // returned as stored, not decrypted.
        for (Map.Entry<String, ?> e : values.getAll().entrySet()) all.put(e.getKey(), cipher.decrypt((String) e.getValue()));
        return all;
    }

    public void clear() {
        // apply writes asynchronously. The .key file is left alone, so values stored afterwards
        // use the same master key.
        values.edit().clear().apply();
    }
}
