// Stand-in for Cloud Firestore's EventListener: receives each snapshot on the main thread.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
