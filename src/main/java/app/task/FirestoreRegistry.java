/*
 * Looks up the Firestore instance for an app through FirestoreInstances.
 */
package app.task;

import com.google.firebase.firestore.FirebaseFirestore;

public final class FirestoreRegistry {
    public static FirebaseFirestore firestoreFor(FirestoreAppInfo app) {
        return FirestoreInstances.resolve(app);
    }
}
