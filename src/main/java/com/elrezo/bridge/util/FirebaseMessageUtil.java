/*
 * Keeps the device's Firebase Cloud Messaging topic subscriptions in step with local settings: one
 * topic named after the member id plus four fixed feature topics. Each topic name doubles as a
 * shared-preferences key, so the boolean stored for a topic tracks whether the device was last
 * told to subscribe to it.
 */
package com.elrezo.bridge.util;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseMessageUtil {
    public final static String ENABLE_CARD = "enableCard";
    public final static String ENABLE_LIKE = "enableLike";
    public final static String WAIT_EVALUATE = "waitEvaluate";
    public final static String ENABLE_CHAT = "enableChat";

    /**
     * Subscribes to every topic and stores true for the card, like and chat keys; an empty memId
     * skips only the member topic.
     */
    public static void resetAllTags(String memId, Context context) {
        if (StringUtil.isNotEmpty(memId)) {
            FirebaseMessaging.getInstance().subscribeToTopic(memId);
        }

        FirebaseMessaging.getInstance().subscribeToTopic(ENABLE_CARD);
        FirebaseMessaging.getInstance().subscribeToTopic(ENABLE_LIKE);
        FirebaseMessaging.getInstance().subscribeToTopic(WAIT_EVALUATE);
        FirebaseMessaging.getInstance().subscribeToTopic(ENABLE_CHAT);

        SharedPrefHelper.getInstance(context).setSharedPreferences(ENABLE_CARD, true);
        SharedPrefHelper.getInstance(context).setSharedPreferences(ENABLE_LIKE, true);
        SharedPrefHelper.getInstance(context).setSharedPreferences(ENABLE_CHAT, true);
    }

    /**
     * Unsubscribes from the same topics as resetAllTags but leaves the stored preferences
     * untouched.
     */
    public static void deleteAllTags(String memId) {
        if (StringUtil.isNotEmpty(memId)) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(memId);
        }

        FirebaseMessaging.getInstance().unsubscribeFromTopic(ENABLE_CARD);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(ENABLE_LIKE);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(WAIT_EVALUATE);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(ENABLE_CHAT);
    }

    public static void setTag(Context context, String tag, boolean isSetTag) {
        if(isSetTag) {
            FirebaseMessaging.getInstance().subscribeToTopic(tag);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(tag);
        }

        // The flag is stored under the topic name itself, e.g. setTag(ctx, ENABLE_CHAT, false)
        // unsubscribes from enableChat and writes false under that key.
        SharedPrefHelper.getInstance(context).setSharedPreferences(tag, isSetTag);
    }
}
