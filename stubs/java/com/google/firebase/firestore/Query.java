// Stand-in for Cloud Firestore's Query: the documents of one collection, ordered by the orderBy
// fields (documents lacking one are left out, ties go by id), started after a cursor and limited.
// Snapshot listeners get every matching document as ADDED first, then only what changed.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Query {

    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    final FirebaseFirestore firestore;
    final String path;
    private final List<String> orderFields;
    private final List<Direction> orderDirections;
    private final Object[] startAfter;
    private final long limit;

    Query(FirebaseFirestore firestore, String path) {
        this(firestore, path, new ArrayList<String>(), new ArrayList<Direction>(), null, -1);
    }

    private Query(FirebaseFirestore firestore, String path, List<String> orderFields,
                  List<Direction> orderDirections, Object[] startAfter, long limit) {
        this.firestore = firestore;
        this.path = path;
        this.orderFields = orderFields;
        this.orderDirections = orderDirections;
        this.startAfter = startAfter;
        this.limit = limit;
    }

    public Query orderBy(String field, Direction direction) {
        List<String> fields = new ArrayList<>(orderFields);
        fields.add(field);
        List<Direction> directions = new ArrayList<>(orderDirections);
        directions.add(direction);
        return new Query(firestore, path, fields, directions, startAfter, limit);
    }

    /**
     * Any value is accepted here, and zero gives no documents, while the real method throws for a
     * limit that is not above zero.
     */
    public Query limit(long limit) {
        return new Query(firestore, path, orderFields, orderDirections, startAfter, limit);
    }

    /** Values for the orderBy fields, in their order; only documents strictly after them remain. */
    public Query startAfter(Object... fieldValues) {
        // More values than orderBy fields are not refused here, and run then throws
        // IndexOutOfBoundsException, while the real method throws at once.
        Object[] cursor = new Object[fieldValues.length];
        for (int i = 0; i < fieldValues.length; i++) {
            cursor[i] = Values.toValue(fieldValues[i]);
        }
        return new Query(firestore, path, orderFields, orderDirections, cursor, limit);
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> documents = run();
        return Tasks.forResult(new QuerySnapshot(documents, changes(null, documents)));
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        Registration registration = new Registration(listener);
        firestore.register(registration);
        return registration;
    }

    private List<DocumentSnapshot> run() {
        List<DocumentSnapshot> documents = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : firestore.readCollection(path).entrySet()) {
            // Order fields are matched as whole keys here, while the real query reads dots as a
            // path into nested maps.
            if (entry.getValue().keySet().containsAll(orderFields)) {
                documents.add(new DocumentSnapshot(entry.getKey(), entry.getValue()));
            }
        }
        Collections.sort(documents, (a, b) -> {
            int order = compareFields(a, b.data, orderFields.size());
            if (order != 0) {
                return order;
            }
            order = a.getId().compareTo(b.getId());
            boolean descending = !orderDirections.isEmpty()
                    && orderDirections.get(orderDirections.size() - 1) == Direction.DESCENDING;
            return descending ? -order : order;
        });
        if (startAfter != null) {
            Map<String, Object> cursor = new HashMap<>();
            for (int i = 0; i < startAfter.length; i++) {
                cursor.put(orderFields.get(i), startAfter[i]);
            }
            List<DocumentSnapshot> after = new ArrayList<>();
            for (DocumentSnapshot document : documents) {
                if (compareFields(document, cursor, startAfter.length) > 0) {
                    after.add(document);
                }
            }
            documents = after;
        }
        if (limit >= 0 && documents.size() > limit) {
            documents = new ArrayList<>(documents.subList(0, (int) limit));
        }
        return documents;
    }

    /** Compares a document with other field values over the first count orderBy fields. */
    private int compareFields(DocumentSnapshot document, Map<String, Object> other, int count) {
        for (int i = 0; i < count; i++) {
            String field = orderFields.get(i);
            int order = Values.compare(document.data.get(field), other.get(field));
            if (order != 0) {
                return orderDirections.get(i) == Direction.DESCENDING ? -order : order;
            }
        }
        return 0;
    }

    /** Changes from the previous results (null: none yet) to the current ones. */
    private static List<DocumentChange> changes(List<DocumentSnapshot> before, List<DocumentSnapshot> now) {
        Map<String, DocumentSnapshot> old = new HashMap<>();
        if (before != null) {
            for (DocumentSnapshot document : before) {
                old.put(document.getId(), document);
            }
        }
        List<DocumentChange> changes = new ArrayList<>();
        Map<String, DocumentSnapshot> current = new HashMap<>();
        for (DocumentSnapshot document : now) {
            current.put(document.getId(), document);
        }
        for (DocumentSnapshot document : old.values()) {
            if (!current.containsKey(document.getId())) {
                changes.add(new DocumentChange(DocumentChange.Type.REMOVED, document));
            }
        }
        for (DocumentSnapshot document : now) {
            DocumentSnapshot previous = old.get(document.getId());
            if (previous == null) {
                changes.add(new DocumentChange(DocumentChange.Type.ADDED, document));
            } else if (!previous.data.equals(document.data)) {
                changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, document));
            }
        }
        return changes;
    }

    class Registration implements ListenerRegistration {
        private final EventListener<QuerySnapshot> listener;
        /** The results last sent; null until the first snapshot. */
        private List<DocumentSnapshot> last;
        private volatile boolean removed;

        Registration(EventListener<QuerySnapshot> listener) {
            this.listener = listener;
        }

        /** Runs under the store's lock after each write (and once on registering). */
        void refresh() {
            List<DocumentSnapshot> now = run();
            List<DocumentChange> changes = changes(last, now);
            if (last != null && changes.isEmpty()) {
                return;
            }
            last = now;
            final QuerySnapshot snapshot = new QuerySnapshot(now, changes);
            FirebaseFirestore.onMainThread(() -> {
                if (!removed) {
                    listener.onEvent(snapshot, null);
                }
            });
        }

        @Override
        public void remove() {
            removed = true;
            firestore.unregister(this);
        }
    }
}
