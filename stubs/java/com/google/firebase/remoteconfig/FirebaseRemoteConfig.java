// Stand-in for Firebase Remote Config: nothing is fetched and the app sets no defaults, so it holds
// no value for any key and getLong answers 0, letting the app's own defaults apply.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The key is ignored; Firebase returns the activated or default value for it.
     */
    public long getLong(String key) {
        return 0;
    }
}
