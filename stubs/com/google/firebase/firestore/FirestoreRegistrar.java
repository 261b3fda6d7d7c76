// Stand-in for com.google.firebase.firestore.FirestoreRegistrar, written for this project: builds the
// store's component from its container (the app's Context, project id and provider factory).
package com.google.firebase.firestore;

import android.content.Context;

import component.ComponentContainer;
import function.Transform;

public class FirestoreRegistrar {
    public static FirestoreMultiDbComponent a(ComponentContainer container) {
        return new FirestoreMultiDbComponent((Context) container.get(Context.class), (String) container.get(String.class),
                (Transform) container.get(Transform.class));
    }
}
