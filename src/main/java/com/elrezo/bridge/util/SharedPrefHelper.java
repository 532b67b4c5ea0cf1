/*
 * Typed get and set wrappers over one private SharedPreferences file. Each getInstance builds a
 * small helper bound to the application context. Every setter saves its single change with apply,
 * which updates memory at once and writes to disk in the background.
 */
package com.elrezo.bridge.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and state (USER_ID, POINT, GENDER, USER_STATUS, NOTICE_ID, the push
 * flags and the session cookie), in one preferences file.
 */
public class SharedPrefHelper {

    private static final String PREFERENCES_NAME = "bridge";

    private final SharedPreferences sharedPreferences;

    private SharedPrefHelper(Context context) {
        // The application context keeps a helper from holding an Activity.
        sharedPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The framework keeps one SharedPreferences per file, so every helper reads the same values.
     */
    public static SharedPrefHelper getInstance(Context context) {
        return new SharedPrefHelper(context);
    }

    public String getSharedPreferences(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * Reading a key that was stored with a different type throws ClassCastException, so each key
     * must keep one type. POINT is an int, while USER_STATUS and the session cookie are strings.
     */
    public int getSharedPreferences(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public boolean getSharedPreferences(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public void setSharedPreferences(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void setSharedPreferences(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public void setSharedPreferences(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Clears every key, the session cookie included, so later requests go without a Cookie header.
     */
    public void removeAllSharedPreferences() {
        sharedPreferences.edit().clear().apply();
    }
}
