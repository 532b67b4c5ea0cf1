// Stand-in for Cloud Firestore's DocumentSnapshot: one document's id and fields as read, and
// toObject into an app bean.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class DocumentSnapshot {

    private final String id;
    /** Null when the document does not exist. */
    final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        return data == null ? null : new HashMap<>(data);
    }

    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : Values.toBean(data, valueType);
    }
}
