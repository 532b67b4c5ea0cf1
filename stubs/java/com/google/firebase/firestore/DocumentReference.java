// Stand-in for Cloud Firestore's DocumentReference: reads and writes one document of the
// in-memory store; update fails with FirebaseFirestoreException when the document is missing.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(getId(), firestore.read(path)));
    }

    /** Replaces the whole document with a map or a bean (through its getters). */
    public Task<Void> set(Object data) {
        firestore.write(path, Values.toDocument(data));
        return Tasks.forResult(null);
    }

    /**
     * The field name is kept whole as one key, while the real method reads dots in it as a path
     * into nested maps.
     */
    public Task<Void> update(String field, Object value) {
        Map<String, Object> fields = new HashMap<>();
        fields.put(field, value);
        return update(fields);
    }

    /**
     * Keys are likewise stored whole here, not read as nested field paths.
     */
    public Task<Void> update(Map<String, Object> fields) {
        synchronized (firestore) {
            Map<String, Object> old = firestore.read(path);
            if (old == null) {
                return Tasks.forException(new FirebaseFirestoreException("No document to update: " + path));
            }
            Map<String, Object> data = new HashMap<>(old);
            data.putAll(Values.toDocument(fields));
            firestore.write(path, Collections.unmodifiableMap(data));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        firestore.write(path, null);
        return Tasks.forResult(null);
    }
}
