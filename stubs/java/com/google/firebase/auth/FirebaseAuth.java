// Stand-in for Firebase Auth (com.google.firebase.auth.FirebaseAuth): keeps the signed-in user of
// this process. A custom token signs in when it is not empty; the stand-in phone sign-in screen
// (com.firebase.ui.auth.PhoneSignInActivity) signs in with the number the user typed.
//
// ID token format (what FirebaseUser.getIdToken gives, and what the backend stand-in reads):
//   "phone:" + the phone number as typed (trimmed)   after phone sign-in
//   "custom:" + the custom token                       after signInWithCustomToken
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    /**
     * The user is held only in memory, so a process restart signs out, unlike the real SDK, which
     * keeps the user on disk.
     */
    private volatile FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** The language of the verification SMS; the stand-in sends none, so there is nothing to set. */
    public void setLanguageCode(String languageCode) {
    }

    /**
     * No server checks the token here.
     */
    public Task<AuthResult> signInWithCustomToken(String token) {
        if (token == null || token.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("The custom token is empty"));
        }
        currentUser = new FirebaseUser("custom:" + token);
        return Tasks.forResult(new AuthResult());
    }

    /** Stand-in only: what a finished phone verification does, called by PhoneSignInActivity. */
    public void signInWithVerifiedPhoneNumber(String phoneNumber) {
        currentUser = new FirebaseUser("phone:" + phoneNumber);
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
