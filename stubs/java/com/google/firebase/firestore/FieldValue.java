// Stand-in for Cloud Firestore's FieldValue: serverTimestamp() is stored as the store's current
// time (a java.util.Date) when the write is applied.
package com.google.firebase.firestore;

/**
 * Only serverTimestamp exists here, with no delete, increment or array operations.
 */
public final class FieldValue {

    private static final FieldValue SERVER_TIMESTAMP = new FieldValue();

    private FieldValue() {
    }

    public static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }
}
