package app.task;

import android.content.Context;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirestoreMultiDbComponent;

import java.util.HashMap;

import store.StoreSettings;

/** The plugin: one store component per app, built through the registrar's factory. */
public final class FirestoreInstances {
    private static final HashMap<String, FirestoreMultiDbComponent> components = new HashMap<>();
    private static Context context;

    public FirestoreInstances(Context context) {
        FirestoreInstances.context = context.getApplicationContext();
    }

    public static synchronized FirebaseFirestore resolve(FirestoreAppInfo app) {
        FirestoreMultiDbComponent component = components.get(app.appName);
        if (component == null) {
            String appName = app.appName;
            component = (FirestoreMultiDbComponent) new SwitchingProtoAdapter(0).create(
                    type -> type == Context.class ? context : type == String.class ? appName : new SwitchingProtoAdapter(0));
            components.put(appName, component);
        }
        return component.get(app.databaseURL == null ? "(default)" : app.databaseURL, app.settings == null ? new StoreSettings() : app.settings);
    }
}
