// Stand-in for FirebaseUI Auth's IdpResponse: the result PhoneSignInActivity returns; null when the
// user left without signing in.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {

    static final String EXTRA_PHONE_NUMBER = "com.firebase.ui.auth.PHONE_NUMBER";

    private IdpResponse() {
    }

    public static IdpResponse fromResultIntent(Intent resultIntent) {
        if (resultIntent == null || !resultIntent.hasExtra(EXTRA_PHONE_NUMBER)) {
            return null;
        }
        // Unlike FirebaseUI's IdpResponse, this one carries no data; the phone number extra only
        // marks that sign-in succeeded.
        return new IdpResponse();
    }
}
