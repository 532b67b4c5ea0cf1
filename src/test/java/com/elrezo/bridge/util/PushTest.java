/*
 * Feeds FCM messages straight into the app's FirebaseMessagingService and checks the notifications
 * it posts and the RefreshEvent it posts on EventBus. Each test instance registers with EventBus
 * before its test, collects event actions in refreshes, and unregisters after. onTop sets the
 * running-task list that the service reads to learn which screen is on top.
 */
package com.elrezo.bridge.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.elrezo.bridge.AppRunner;
import com.elrezo.bridge.SplashActivity;
import com.elrezo.bridge.domain.chat.ChannelActivity;
import com.elrezo.bridge.domain.main.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushTest extends AppRunner {

    /**
     * Starts empty for each test, since JUnit builds a new instance for each test method.
     */
    private final List<RefreshEvent.Action> refreshes = new ArrayList<>();

    @Before
    public void listen() {
        // Registration relies on the @Subscribe method below. Unregistering after each test keeps
        // old instances from receiving later events.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onRefresh(RefreshEvent event) {
        refreshes.add(event.action);
    }

    @Test
    public void pushShowsANotificationThatOpensSplashWithItsType() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        receive("like", "민준님이 좋아요를 보냈어요");

        Notification notification = shadowOf(notifications()).getNotification(0);
        assertEquals("민준님이 좋아요를 보냈어요", shadowOf(notification).getContentText());
        // The notification's content intent opens SplashActivity and carries the push type as an
        // extra.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("like", open.getStringExtra("type"));
        // One push gives exactly one PUSH refresh.
        assertEquals(Collections.singletonList(RefreshEvent.Action.PUSH), refreshes);
    }

    @Test
    public void chatPushIsDroppedOnlyWhileAChatScreenIsOnTop() {
        // No task has been set yet, so the chat push is shown.
        receive("chat", "서연: 안녕하세요");
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());

        onTop(ChannelActivity.class);
        // Cleared so that the empty check below sees only the next push.
        notifications().cancelAll();
        receive("chat", "서연: 반가워요");
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        onTop(MainActivity.class);
        receive("chat", "서연: 잘 지내요?");
        assertEquals("서연: 잘 지내요?", shadowOf(shadowOf(notifications()).getNotification(0)).getContentText());
        // Only the two pushes that were shown posted a refresh; the dropped one did not.
        assertEquals(2, refreshes.size());
    }

    /** A push as FCM delivers it: a notification payload and the app's "type" data. */
    private static void receive(String type, String body) {
        // The body goes in under the notification keys, and type goes in as plain data, which the
        // service copies into the Splash intent.
        RemoteMessage message = new RemoteMessage.Builder("bridge@fcm.googleapis.com")
                .addData("gcm.n.e", "1")
                .addData("gcm.n.body", body)
                .addData("type", type)
                .build();
        // The service is built and created, and then onMessageReceived is called on it directly.
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onMessageReceived(message);
        run(50);
    }

    /** What the system reports as the app's top screen. */
    private static void onTop(Class<?> activity) {
        // Replaces the task list with a single task whose top activity is the given class.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), activity);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
