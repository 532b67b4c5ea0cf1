/*
 * Carries only the email from the server's answer; it has no setter.
 */
package com.elrezo.bridge.model;

/**
 * Answer of the find-id and reset-password requests.
 */
public class FindUser {

    private String email;

    public String getEmail() {
        return email;
    }

}
