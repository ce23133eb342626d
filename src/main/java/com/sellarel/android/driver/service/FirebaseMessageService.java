/*
 * Handles each incoming push message in a fixed order. It deletes any notification channel whose
 * id is kept in preferences, copies the payload into a HashMap, reports every positive log id to
 * the server, and creates a fresh channel with a random id when the message has text. It then
 * routes the payload through FirebaseMessageServiceUtils. If the app is not running or not in the
 * foreground, it either wakes the device and opens the app or posts a status bar notification,
 * depending on the wake-up flag; otherwise it broadcasts the payload to the running app. New
 * tokens are forwarded through the same utility class.
 */
package com.sellarel.android.driver.service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.c2dm.C2DMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sellarel.android.driver.MessageReceiver;
import com.sellarel.android.driver.PushNotification.JsonQuery;
import com.sellarel.android.driver.eventbus.event.FirebaseMessageEvent;
import com.sellarel.android.driver.utils.FirebaseMessageServiceUtils;
import com.sellarel.android.driver.utils.NotificationManagerUtils;

import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Firebase Cloud Messaging Service
 * receives push messages and, depending on the state of the app, processes them,
 * brings the app to the foreground or shows them on the status bar.
 */
public class FirebaseMessageService extends FirebaseMessagingService implements LifecycleObserver {

    private SharedPreferences preferences;
    private static final String PREFERENCE = "com.google.android.c2dm";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Context applicationContext = getApplicationContext();
        // Preferences are read again on every message; an empty or missing channel id skips the
        // deletion.
        preferences = applicationContext.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        String channelIdInPreference = preferences.getString("notification_channel_id","");
        if (channelIdInPreference != null && !channelIdInPreference.isEmpty()){
            // Notification channels exist only from API 26, so deletion is limited to those
            // versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = getApplicationContext().getSystemService(NotificationManager.class);
                notificationManager.deleteNotificationChannel(channelIdInPreference);
            }
        }

        FirebaseMessageServiceUtils firebaseMessageServiceUtils = new FirebaseMessageServiceUtils(this);

        // The utility methods take a HashMap, so the payload map is copied key by key.
        HashMap<String, String> data = new HashMap<>();
        Set<String> keys = remoteMessage.getData().keySet();
        for ( String k : keys){
            data.put(k, remoteMessage.getData().get(k));
        }

        FirebaseMessageEvent firebaseMessageEvent = new FirebaseMessageEvent(data);
        String[] logId = firebaseMessageEvent.getLogId();
        for (int i = 0; i < logId.length; i++){
            if (logId[i] != null && !logId[i].isEmpty()){
                // Only non-empty entries reach Integer.valueOf, which throws NumberFormatException
                // on non-numeric text; logNotificationReceived then ignores ids of zero or less.
                logNotificationReceived(Integer.valueOf(logId[i]));
            }
        }

        // for API 26+ required push message display option.
        MessageReceiver.MessageObj msgObj = MessageReceiver.extractMessage(getApplicationContext(), data);
        if (msgObj != null && !msgObj.MSG.isEmpty()){
            NotificationManagerUtils notificationManagerUtils = new NotificationManagerUtils();
            // A random UUID gives each message a channel id of its own.
            String notificationChannelId = UUID.randomUUID().toString();
            notificationManagerUtils.createNotificationChannels(getApplicationContext(), msgObj, notificationChannelId);
        }

        // Example: with the app running but in the background, appNotOnForeground is true. A
        // payload whose wake-up flag is true (or an empty payload) opens Main, and one with false
        // posts to the status bar; with the app visible in the foreground the payload is broadcast
        // instead.
        if ((firebaseMessageServiceUtils.appNotRunning()) || (firebaseMessageServiceUtils.appNotOnForeground())){
            boolean wakeUp = firebaseMessageServiceUtils.isWakeUp(data);
            if (wakeUp) {
                firebaseMessageServiceUtils.appToForegroundAndProcessNotification(data);
            }
            else {
                firebaseMessageServiceUtils.showNotificationOnStatusBar(data);
            }
        }
        else {
            firebaseMessageServiceUtils.processNotification(data);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers this service with the process lifecycle for as long as the service lives;
        // onDestroy removes it before calling super.onDestroy.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public void onDestroy() {
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        super.onDestroy();
    }

    @Override
    public void onNewToken(String RefreshedToken) {
        new FirebaseMessageServiceUtils(this).registerFirebaseToken(RefreshedToken);
        super.onNewToken(RefreshedToken);
    }

    private void logNotificationReceived(int logId) {
        // Exceptions thrown while building or sending the log entry are printed and swallowed, so
        // they do not stop onMessageReceived.
        if (logId > 0) {// Send Notification Log to server
            try {
                JsonQuery jsonQuery = new JsonQuery();
                JSONObject logNotificationJsonObject = new JSONObject();
                logNotificationJsonObject.put("logId", logId);
                logNotificationJsonObject.put("phoneNum", C2DMessaging.getPhoneNumber(this));
                jsonQuery.sendQueryToJsonRPC("notiflog", "args", logNotificationJsonObject, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
