// Stand-in for com.google.firebase.firestore.FirebaseFirestore, written for this project.
package com.google.firebase.firestore;

import android.content.Context;

import java.util.function.Supplier;

import function.Transform;
import model.DocumentKey;
import provider.MemoryComponentProvider;
import serial.Statement;
import store.StoreSettings;
import synccore.FirestoreClient;

public class FirebaseFirestore {
    public final ClientHolder k;
    public final UserDataReader h = new UserDataReader();

    public static final class ClientHolder {
        private final Supplier<FirestoreClient> factory;
        private FirestoreClient client;

        ClientHolder(Supplier<FirestoreClient> factory) {
            this.factory = factory;
        }

        public synchronized FirestoreClient K() {
            return client != null ? client : (client = factory.get());
        }
    }

    public FirebaseFirestore(Context context, String db, StoreSettings settings, Transform providerFactory) {
        // Here reads and writes go to a per-database in-memory backend, not over the network as in
        // the library.
        k = new ClientHolder(() -> new FirestoreClient(((MemoryComponentProvider) providerFactory.apply(settings)).createPersistence(context, db),
                new Statement(1, db, null), InMemoryBackend.forDatabase(db)));
    }

    public DocumentReference d(String path) {
        return new DocumentReference(DocumentKey.fromPathString(path), this);
    }

    public void k(DocumentReference document) {
        if (document.firestore != this) {
            throw new IllegalArgumentException("Provided document reference is from a different Cloud Firestore instance.");
        }
    }
}
