/*
 * Delivers the outcome of one RequestFactory request to the caller. On success, onParse gets the
 * raw status, headers and body, and then onResponse gets the parsed value. On failure, onError
 * runs instead, and onFinish always comes last. Subclasses only have to implement onResponse: the
 * other hooks do nothing by default, or show a Toast.
 */
package com.elrezo.bridge.network;

import android.content.Context;
import android.widget.Toast;

import java.util.Map;

/**
 * Answer of one request, all on the main thread. A success calls onParse with the raw answer, then
 * onResponse with the parsed one; a failure calls onError. onFinish follows either way.
 */
public abstract class HttpResponseCallback<T> {

    /**
     * Set by RequestFactory.create from the request, so the default onError can tell the user.
     */
    Context context;

    public abstract void onResponse(T response);

    /**
     * contentLength is the body's byte length, because RequestFactory passes data.length here.
     */
    public void onParse(int statusCode, Map<String, String> headers, byte[] body, long contentLength) {
    }

    /**
     * Tells the user by default.
     */
    public void onError(HttpNetworkError error) {
        // context stays null until RequestFactory.create has run, so a callback used any other way
        // shows nothing on error.
        if (context != null) {
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void onFinish() {
    }
}
