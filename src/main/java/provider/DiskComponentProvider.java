/*
 * Persistence backed by an on-disk SQLite database, opened or created through the context.
 */
package provider;

import android.content.Context;

import local.Persistence;
import store.StoreSettings;

public class DiskComponentProvider extends MemoryComponentProvider {
    public DiskComponentProvider(StoreSettings settings) {
        super(settings);
    }

    @Override
    public Persistence createPersistence(Context context, String databaseName) {
        // Adds a prefix and turns slashes into dots, so "a/b" opens "firestore.a.b"; mode 0 is
        // Context.MODE_PRIVATE.
        return new Persistence(context.openOrCreateDatabase("firestore." + databaseName.replace('/', '.'), 0, null));
    }
}
