// Stand-in for the store's per-app component, written for this project: one FirebaseFirestore per
// database, made on first use.
package com.google.firebase.firestore;

import android.content.Context;

import java.util.HashMap;

import function.Transform;
import store.StoreSettings;

public final class FirestoreMultiDbComponent {
    private final Context context;
    private final String projectId;
    private final Transform providerFactory;
    private final HashMap<String, FirebaseFirestore> instances = new HashMap<>();

    public FirestoreMultiDbComponent(Context context, String projectId, Transform providerFactory) {
        this.context = context;
        this.projectId = projectId;
        this.providerFactory = providerFactory;
    }

    public synchronized FirebaseFirestore get(String database, StoreSettings settings) {
        return instances.computeIfAbsent(database, db -> new FirebaseFirestore(context, "projects/" + projectId + "/databases/" + db, settings, providerFactory));
    }
}
