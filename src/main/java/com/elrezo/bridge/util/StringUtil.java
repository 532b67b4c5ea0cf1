/*
 * Null-safe emptiness checks for text, used across the app for cookies, queries and server fields.
 */
package com.elrezo.bridge.util;

public class StringUtil {

    /**
     * True for null or "". Spaces count as text.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }
}
