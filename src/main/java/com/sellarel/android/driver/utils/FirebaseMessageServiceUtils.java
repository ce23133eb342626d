/*
 * Holds the checks and delivery actions the messaging service chooses between, all working on a
 * context passed in at construction. App state comes from the ApplicationLifecycleManager
 * singleton and the wake-up flag from FirebaseMessageEvent. A payload is delivered in one of three
 * ways: a status bar notification, launching Main with the fire.msg action and the payload as the
 * data extra, or a broadcast with the same action and extra limited to this app's package.
 */
package com.sellarel.android.driver.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.sellarel.android.driver.ApplicationLifecycleManager;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.eventbus.event.FirebaseMessageEvent;
import com.sellarel.android.driver.eventbus.event.FirebaseNewTokenEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Firebase Cloud Messaging Service Utils
 * holds the validations and decisions used by the messaging service.
 */
public class FirebaseMessageServiceUtils {
    /**
     * Shared by the Main launch intent and the broadcast, so a receiver of either can match on one
     * action.
     */
    public static final String FBM_INTENT_ACTION = "fire.msg";

    private Context mContext;

    public FirebaseMessageServiceUtils (Context context){
        this.mContext = context;
    }

    public boolean appNotRunning(){
       return !ApplicationLifecycleManager.getInstance().isAppRunning();
    }

    public boolean isWakeUp(HashMap<String, String> data){
        // Null or empty data counts as a wake-up; otherwise the first element of the event's
        // wake-up array decides.
        if ((data != null) && (!data.isEmpty())){
            FirebaseMessageEvent firebaseMessageEvent = new FirebaseMessageEvent(data);
            boolean[] wakeUp = firebaseMessageEvent.isWakeup();
            return wakeUp[0];
        }
        return true;
    }

    public boolean appNotOnForeground(){
      // True when the app is either not in the foreground or not visible.
      return (!ApplicationLifecycleManager.getInstance().isAppInForeground()) || (!ApplicationLifecycleManager.getInstance().isAppVisible());
    }

    public void showNotificationOnStatusBar(HashMap<String, String> data){
        FirebaseMessageEvent firebaseMessageEvent = new FirebaseMessageEvent(data);
        String msg = firebaseMessageEvent.getMessage()[0];
        // Only the first message value is used, and it passes through TimeWithMessageUtils before
        // being shown.
        TimeWithMessageUtils timeWithMessageUtils = new TimeWithMessageUtils(msg);
        NotificationManagerUtils notificationManagerUtils = new NotificationManagerUtils();
        String message = timeWithMessageUtils.getMessage();
        notificationManagerUtils.createNotification(mContext, message, false, data);
    }

    public void appToForegroundAndProcessNotification(HashMap<String, String> data) {
        // Wake the screen, dismiss the keyguard and bring Main to the foreground
        if (mContext != null) {
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                PowerManager.WakeLock wl = pm.newWakeLock( PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "jlimo_driver_app:voice");
                if (wl != null) {
                    // The timeout releases the wake lock after 50 seconds without an explicit
                    // release; ON_AFTER_RELEASE keeps the screen on a little longer after that.
                    wl.acquire(50000);
                }

                KeyguardManager keyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
                KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("name");
                // The keyguard is disabled only when a PowerManager was obtained; the launch below
                // happens either way.
                keyguardLock.disableKeyguard();
            }

            Intent main = new Intent(mContext, Main.class);
            // NEW_TASK lets the activity start from a non-activity context such as the messaging
            // service.
            main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            main.setAction(FBM_INTENT_ACTION);
            main.putExtra("data", data);
            mContext.startActivity(main);
        }
    }

    public void processNotification(HashMap<String, String> data){
        Intent broadCastIntent = new Intent();
        broadCastIntent.setAction(FirebaseMessageServiceUtils.FBM_INTENT_ACTION);
        broadCastIntent.putExtra("data", data);
        if (mContext != null){
            // setPackage limits delivery to receivers inside this app; without a context nothing
            // is sent.
            broadCastIntent.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(broadCastIntent);
        }
    }

    public void registerFirebaseToken(String RefreshedToken){
        // Posts the token as a FirebaseNewTokenEvent on the default EventBus; nothing else is done
        // with it here.
        EventBus.getDefault().post(
                new FirebaseNewTokenEvent(RefreshedToken)
        );
    }
}
