package com.sellarel.android.driver.utils

import android.app.Notification
import android.app.PendingIntent

/**
 * The GPS services' foreground notification.
 */
interface INotificationBuilder {
    fun init(channelId: String)

    /** contentText is the intent the notification opens. */
    fun getForegroundNotification(contentText: PendingIntent, channelId: String): Notification
}
