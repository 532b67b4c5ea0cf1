// Stand-in for the Google Places SDK's Places: initialize marks the SDK ready; the stand-in makes
// no calls to Google, so the API key is not used.
package com.google.android.libraries.places.api;

import android.content.Context;

public class Places {

    private static volatile boolean initialized;

    public static void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
