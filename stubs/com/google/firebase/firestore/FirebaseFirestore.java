// Stand-in for com.google.firebase.firestore.FirebaseFirestore, written for this project: the store's
// front for one database; k starts the client on first use, h reads user data.
package com.google.firebase.firestore;

import android.content.Context;

import function.Transform;
import local.Persistence;
import model.DocumentKey;
import provider.MemoryComponentProvider;
import serial.Statement;
import store.StoreSettings;
import synccore.FirestoreClient;

public class FirebaseFirestore {
    public final ClientHolder k;
    public final UserDataReader h = new UserDataReader();

    /** Builds the client the first time K() is called, from the provider the settings choose. */
    public static final class ClientHolder {
        private final Context context;
        private final String databaseName;
        private final StoreSettings settings;
        private final Transform providerFactory;
        private FirestoreClient client;

        ClientHolder(Context context, String databaseName, StoreSettings settings, Transform providerFactory) {
            this.context = context;
            this.databaseName = databaseName;
            this.settings = settings;
            this.providerFactory = providerFactory;
        }

        public synchronized FirestoreClient K() {
            if (client == null) {
                Persistence persistence = ((MemoryComponentProvider) providerFactory.apply(settings)).createPersistence(context, databaseName);
                client = new FirestoreClient(persistence, new Statement(1, databaseName, null), InMemoryBackend.forDatabase(databaseName));
            }
            return client;
        }
    }

    public FirebaseFirestore(Context context, String databaseName, StoreSettings settings, Transform providerFactory) {
        this.k = new ClientHolder(context, databaseName, settings, providerFactory);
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
