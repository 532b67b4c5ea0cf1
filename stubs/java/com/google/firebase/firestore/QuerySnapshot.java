// Stand-in for Cloud Firestore's QuerySnapshot: a query's documents in order, and the changes
// since the listener's previous snapshot.
package com.google.firebase.firestore;

import java.util.Iterator;
import java.util.List;

/**
 * This class has no getMetadata, isEmpty or toObjects, as the real class has.
 */
public class QuerySnapshot implements Iterable<DocumentSnapshot> {

    private final List<DocumentSnapshot> documents;
    private final List<DocumentChange> changes;

    QuerySnapshot(List<DocumentSnapshot> documents, List<DocumentChange> changes) {
        this.documents = documents;
        this.changes = changes;
    }

    public List<DocumentSnapshot> getDocuments() {
        return documents;
    }

    public List<DocumentChange> getDocumentChanges() {
        return changes;
    }

    public int size() {
        return documents.size();
    }

    @Override
    public Iterator<DocumentSnapshot> iterator() {
        return documents.iterator();
    }
}
