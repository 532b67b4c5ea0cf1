// Stand-in for Firebase Auth's AuthResult: the result of a successful sign-in (the app only checks
// that the task succeeded).
package com.google.firebase.auth;

/**
 * Unlike the real interface, this class offers no getUser.
 */
public class AuthResult {

    AuthResult() {
    }
}
