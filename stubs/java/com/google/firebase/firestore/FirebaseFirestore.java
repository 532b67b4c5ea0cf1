// Stand-in for Cloud Firestore (com.google.firebase.firestore.FirebaseFirestore): one in-memory
// document store per process, shared by the app and the backend stand-in, thread-safe. Writes apply
// at once; results come as play-services Tasks and snapshot listeners are called on the main thread.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    /** Document path ("col/doc/col/doc") to its fields; every map held here is never changed again. */
    private final Map<String, Map<String, Object>> documents = new HashMap<>();
    private final List<Query.Registration> registrations = new ArrayList<>();
    private final Random random = new Random();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /**
     * The path is not checked here, while the real method rejects a path with an even number of
     * segments.
     */
    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized Map<String, Object> read(String path) {
        return documents.get(path);
    }

    /** Documents directly under the collection, keyed by id. */
    synchronized Map<String, Map<String, Object>> readCollection(String collectionPath) {
        Map<String, Map<String, Object>> result = new HashMap<>();
        for (Map.Entry<String, Map<String, Object>> entry : documents.entrySet()) {
            int slash = entry.getKey().lastIndexOf('/');
            if (entry.getKey().substring(0, slash).equals(collectionPath)) {
                result.put(entry.getKey().substring(slash + 1), entry.getValue());
            }
        }
        return result;
    }

    /** Stores (or with null removes) a document and tells every listener whose results changed. */
    synchronized void write(String path, Map<String, Object> data) {
        if (data == null) {
            documents.remove(path);
        } else {
            documents.put(path, data);
        }
        for (Query.Registration registration : registrations) {
            registration.refresh();
        }
    }

    synchronized void register(Query.Registration registration) {
        registrations.add(registration);
        registration.refresh();
    }

    synchronized void unregister(Query.Registration registration) {
        registrations.remove(registration);
    }

    /** A 20-character id like Firestore's own. */
    synchronized String newId() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(chars.charAt(random.nextInt(chars.length())));
        }
        return id.toString();
    }

    static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
