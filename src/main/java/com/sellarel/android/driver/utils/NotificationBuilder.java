/*
 * Supplies the GPS services' foreground notification. On Android 8 and later, init must create the
 * channel before the notification is posted, and it must receive the same channelId that
 * getForegroundNotification later uses.
 */
package com.sellarel.android.driver.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import javax.inject.Inject;

public class NotificationBuilder implements INotificationBuilder {

    private final Context context;

    @Inject
    public NotificationBuilder(Context context) {
        this.context = context;
    }

    @Override
    public void init(String channelId) {
        // Notification channels exist only from API 26. Below that, no channel is created and the
        // id passed to the builder has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = context.getSystemService(NotificationManager.class);
            nm.createNotificationChannel(new NotificationChannel(channelId, "GPS",
                    NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public Notification getForegroundNotification(PendingIntent contentText, String channelId) {
        // The icon and title come from the app's own application info. setOngoing keeps the user
        // from swiping the notification away while the service runs.
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText("GPS")
                .setContentIntent(contentText)
                .setOngoing(true)
                .build();
    }
}
