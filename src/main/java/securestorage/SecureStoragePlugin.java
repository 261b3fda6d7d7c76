/*
 * Creates one SecureStorage for the given context and exposes it as storage.
 */
package securestorage;

import android.content.Context;

public class SecureStoragePlugin {
    public final SecureStorage storage;

    public SecureStoragePlugin(Context context) {
        storage = new SecureStorage(context);
    }
}
