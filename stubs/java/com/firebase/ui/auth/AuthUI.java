// Stand-in for FirebaseUI Auth's AuthUI: the sign-in intent opens the stand-in phone sign-in
// screen, PhoneSignInActivity (phone is the only provider the app asks for).
package com.firebase.ui.auth;

import android.content.Intent;

import com.google.firebase.FirebaseApp;

import java.util.List;

public class AuthUI {

    public static AuthUI getInstance() {
        // A new AuthUI comes back on every call, unlike FirebaseUI, which keeps one AuthUI per
        // FirebaseApp.
        return new AuthUI();
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class IdpConfig {

        private IdpConfig() {
        }

        public static class PhoneBuilder {
            public IdpConfig build() {
                return new IdpConfig();
            }
        }
    }

    public class SignInIntentBuilder {

        /** Phone is the only provider there is here, so the list changes nothing. */
        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            return this;
        }

        /** Like FirebaseUI, it takes the app's context from the default FirebaseApp. */
        public Intent build() {
            return new Intent(FirebaseApp.getInstance().getApplicationContext(), PhoneSignInActivity.class);
        }
    }
}
