// Stand-in for Cloud Firestore's CollectionReference: a query over all of one collection's
// documents, which can name a document in it or add one under a generated id.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    /**
     * The path is not checked here, while the real method rejects a path with the wrong number of
     * segments.
     */
    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, path + "/" + documentPath);
    }

    /** Stores a map or a bean (through its getters) as a new document. */
    public Task<DocumentReference> add(Object data) {
        DocumentReference reference = document(firestore.newId());
        firestore.write(reference.path, Values.toDocument(data));
        return Tasks.forResult(reference);
    }
}
