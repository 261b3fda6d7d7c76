/*
 * Base provider whose persistence uses an in-memory SQLite database. The settings, context and
 * name are ignored, and DiskComponentProvider overrides createPersistence.
 */
package provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import local.Persistence;
import store.StoreSettings;

public class MemoryComponentProvider {
    public MemoryComponentProvider(StoreSettings settings) {
    }

    public Persistence createPersistence(Context context, String databaseName) {
        return new Persistence(SQLiteDatabase.create(null));
    }
}
