// Stand-in for com.google.firebase.firestore.FirestoreRegistrar, written for this project.
package com.google.firebase.firestore;

import android.content.Context;

import component.ComponentContainer;
import function.Transform;
import store.StoreSettings;

public class FirestoreRegistrar {
    public static FirebaseFirestore a(ComponentContainer c) {
        return new FirebaseFirestore((Context) c.get(Context.class), (String) c.get(String.class), (StoreSettings) c.get(StoreSettings.class), (Transform) c.get(Transform.class));
    }
}
