/*
 * An immutable error value: both fields are set once in the constructor and only read after that.
 */
package com.elrezo.bridge.network;

/**
 * A failed request: the HTTP status (0 when no answer came) and the message to show, which is the
 * server's description when its answer carried one.
 */
public class HttpNetworkError {

    private int statusCode;

    private String message;

    public HttpNetworkError(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * For logs: status 0 with message "timeout" prints HttpNetworkError{statusCode=0,
     * message=timeout}, and a null message prints as "null".
     */
    @Override
    public String toString() {
        return "HttpNetworkError{statusCode=" + statusCode + ", message=" + message + "}";
    }
}
