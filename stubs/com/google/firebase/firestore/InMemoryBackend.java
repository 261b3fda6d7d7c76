// Stand-in for the document database's server, written for this project: a plain in-memory store, no network.
package com.google.firebase.firestore;

import java.util.*;

public final class InMemoryBackend {
    private static final HashMap<String, InMemoryBackend> DATABASES = new HashMap<>();
    public final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    public final HashMap<String, Object> updateTimes = new HashMap<>();

    public static synchronized InMemoryBackend forDatabase(String databaseName) {
        return DATABASES.computeIfAbsent(databaseName, name -> new InMemoryBackend());
    }
}
