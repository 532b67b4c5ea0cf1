/*
 * Pairs a billing response code with its message; both are set once in the constructor and read
 * through the two getters.
 */
package com.elrezo.bridge.billing;

/**
 * Result of an in-app billing operation: a response code and a message. IabException carries
 * one.
 */
public class IabResult {

    int mResponse;

    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }
}
