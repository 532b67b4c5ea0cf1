/*
 * Turns each incoming Firebase push into a system notification that opens the splash screen, then
 * posts a PUSH refresh event on the default EventBus so listening screens can reload. Chat pushes
 * are dropped when a channel screen is already on top, and in that case neither the notification
 * nor the event is sent. The push's data type travels to the splash screen as an intent extra.
 */
package com.elrezo.bridge.util;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.elrezo.bridge.R;
import com.elrezo.bridge.SplashActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String message = remoteMessage.getNotification().getBody();
        // The type from the data payload decides the chat check below and is forwarded as an
        // extra; it is null when the payload lacks the key.
        String type = remoteMessage.getData().get("type");

        if("chat".equals(type)) {
            ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            // No task is listed while none of the app's screens is open.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            ComponentName componentInfo = tasks.isEmpty() ? null : tasks.get(0).topActivity;

            if(componentInfo != null) {
                // Matching is by substring, so any top activity whose class name contains
                // ChannelActivity suppresses the notification.
                if(componentInfo.getClassName().contains("GroupChannelActivity") || componentInfo.getClassName().contains("ChannelActivity")) {
                    return;
                }
            }
        }

        Intent intent = new Intent(this, SplashActivity.class);
        // CLEAR_TOP brings an already running splash instance forward and closes the activities
        // above it instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        intent.putExtras(bundle);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so its type extra is
        // replaced by that of the latest push.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Lights blink 500 ms on and 2000 ms off, and auto-cancel removes the notification once it
        // is tapped.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, getString(R.string.channel_id))
                        .setSmallIcon(R.drawable.icon_48)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setLights(173, 500, 2000)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The notification id is fixed at 0, so each new push replaces the previous notification
        // rather than adding another.
        notificationManager.notify(0, notificationBuilder.build());

        EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Action.PUSH));
    }
}
