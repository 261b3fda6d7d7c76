/*
 * Caches one FirebaseFirestore per database path and creates it on the first request; access is
 * synchronized around the shared map.
 */
package app.task;

import android.content.Context;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;

import store.StoreSettings;

public final class FirestoreInstances {
    private static final HashMap<String, FirebaseFirestore> instances = new HashMap<>();
    private static Context context;

    public FirestoreInstances(Context context) {
        // Each construction replaces the static context, and one must be made before resolve is
        // called.
        FirestoreInstances.context = context.getApplicationContext();
    }

    public static synchronized FirebaseFirestore resolve(FirestoreAppInfo app) {
        // appName example with no databaseURL gives projects/example/databases/(default).
        String db = "projects/" + app.appName + "/databases/" + (app.databaseURL == null ? "(default)" : app.databaseURL);
        StoreSettings settings = app.settings == null ? new StoreSettings() : app.settings;
        // Settings matter only when an instance is first created; later calls for the same path
        // get the cached instance.
        return instances.computeIfAbsent(db, name -> (FirebaseFirestore) new SwitchingProtoAdapter(0).create(
                type -> type == Context.class ? context : type == String.class ? name : type == StoreSettings.class ? settings : new SwitchingProtoAdapter(0)));
    }
}
