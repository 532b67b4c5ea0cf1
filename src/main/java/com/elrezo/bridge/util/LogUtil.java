/*
 * Thin wrappers over android.util.Log: the one-argument forms use the fixed app tag, and the
 * others pass their tag through.
 */
package com.elrezo.bridge.util;

import android.util.Log;

/**
 * Logs under the app's tag, or under the tag given first. Extra arguments are appended to the
 * message, separated by spaces.
 */
public class LogUtil {

    private static final String TAG = "Bridge";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    /**
     * StringBuilder.append prints null as "null". Example: d("Chat", "id", 5) logs "id 5" under
     * the tag Chat.
     */
    public static void d(String tag, Object... objects) {
        Log.d(tag, join(objects));
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void w(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    private static String join(Object... objects) {
        StringBuilder builder = new StringBuilder();
        for (Object object : objects) {
            // The builder is tested rather than a counter, so a first element that prints as ""
            // adds no space before the next one.
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(object);
        }
        return builder.toString();
    }
}
