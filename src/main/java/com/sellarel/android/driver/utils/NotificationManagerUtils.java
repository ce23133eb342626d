/*
 * Posts push messages as high-priority status-bar notifications that open Main when tapped.
 * createNotificationChannels creates a channel and stores its id in shared preferences.
 * createNotification reads that id back, falling back to "messages" when none is stored, recreates
 * the channel and posts under it. Both go through createChannel, which does nothing below Android
 * 8.0.
 */
package com.sellarel.android.driver.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.sellarel.android.driver.MessageReceiver;

import java.util.HashMap;

/**
 * Status-bar notifications of push messages. The channel of the latest message is kept under
 * "notification_channel_id" so that the next message can delete it.
 */
public class NotificationManagerUtils {

    /**
     * AppTestBase.prefs reads this same preference file as Main's own preferences.
     */
    private static final String PREFERENCE = "com.google.android.c2dm";
    private static final String CHANNEL_KEY = "notification_channel_id";
    private static final String DEFAULT_CHANNEL = "messages";

    /**
     * The channel is created first, with msgObj.MSG as its description, and then its id is saved.
     * apply() writes to disk asynchronously but updates the in-memory preferences at once, so a
     * createNotification that follows already sees the new id.
     */
    public void createNotificationChannels(Context context, MessageReceiver.MessageObj msgObj, String channelId) {
        createChannel(context, channelId, msgObj.MSG);
        context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).edit()
                .putString(CHANNEL_KEY, channelId).apply();
    }

    /**
     * With textIsTitle the text is the title and the message is data's "data.message"; otherwise
     * the text is the message. A tap opens Main with action "fire.msg" and the data.
     */
    public void createNotification(Context context, String text, boolean textIsTitle, HashMap<String, String> data) {
        String channelId = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE)
                .getString(CHANNEL_KEY, DEFAULT_CHANNEL);
        createChannel(context, channelId, null);
        String title = textIsTitle ? text : context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        // The message is null when data is null or has no "data.message" key.
        String message = textIsTitle ? (data != null ? data.get("data.message") : null) : text;

        Intent main = new Intent().setClassName(context, "com.sellarel.android.driver.Main");
        // NEW_TASK is needed to start an activity from a context that is not an activity.
        // SINGLE_TOP hands the intent to a Main already on top instead of stacking another one.
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (data != null) {
            main.setAction("fire.msg");
            main.putExtra("data", data);
        }
        // Keeps the low 32 bits of the clock, so messages a millisecond apart get different ids.
        // The id is also the PendingIntent request code, so each notification keeps its own extras
        // rather than FLAG_UPDATE_CURRENT overwriting an earlier one's.
        int notificationId = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, main,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManagerCompat.from(context).notify(notificationId,
                new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .build());
    }

    private static void createChannel(Context context, String channelId, String description) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "Messages",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(description);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }
}
