package securestorage;

import android.content.Context;

/** The secure storage plugin: one storage for the app. */
public class SecureStoragePlugin {
    public final SecureStorage storage;

    public SecureStoragePlugin(Context context) {
        storage = new SecureStorage(context);
    }
}
