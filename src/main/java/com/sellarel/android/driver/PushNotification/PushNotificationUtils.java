/*
 * Fetches the Firebase instance token asynchronously, stores it with a "[FIRE]" prefix through
 * C2DMessaging, and passes the prefixed token to an optional device-registration callback and to
 * an optional listener. The listener is read inside the result handlers, so it is notified only if
 * it was set before the result arrives. An empty token, or any exception on the success path,
 * makes the code delete the instance id on a background thread instead of reporting. A failure
 * whose message is AUTHENTICATION_FAILED, either alone or after "Token retrieval failed: ",
 * reports false to the listener and posts a MessageNotSupportedEvent; other failures are only
 * logged.
 */
package com.sellarel.android.driver.PushNotification;

import android.content.Context;
import android.util.Log;

import com.google.android.c2dm.C2DMessaging;
import com.google.firebase.iid.FirebaseInstanceId;
import com.sellarel.android.driver.alerts.DeviceRegistrationRpcCall;
import com.sellarel.android.driver.eventbus.event.MessageNotSupportedEvent;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class PushNotificationUtils {
    private Context mContext;
    /**
     * The stored token, the token sent through the callback and the token given to the listener
     * all carry this prefix.
     */
    private static final String FIREBASE_PREFIX = "[FIRE]";
    private FbTokenListener fbTokenListener;
    private static final String AUTHENTICATION_FAILED = "AUTHENTICATION_FAILED";

    public PushNotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The literal string "null" is skipped and nothing is stored for it; pushRegId itself must not
     * be null, because equals is called on it.
     */
    public void savePushNotificationToken(String pushRegId) {
        if(!pushRegId.equals("null")) {
            String token = FIREBASE_PREFIX + pushRegId;
            C2DMessaging.setFirebaseRegistrationId(mContext, token);
        }
    }

    /**
     * Returns at once; the callback runs later, and only on the success path.
     */
    public void getFirebaseTokenAndExecCallback(DeviceRegistrationRpcCall callback) {
        checkForOldToken(callback);
    }

    public void setFbTokenListener(FbTokenListener fbTokenListener) {
        this.fbTokenListener = fbTokenListener;
    }

    private void checkForOldToken(final DeviceRegistrationRpcCall callback) {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(result -> {
                    try {
                        String pushRegId = result.getToken();
                        // An empty token is sent to the catch block, as is any exception thrown
                        // while saving the token or by the callback or the listener.
                        if (pushRegId.isEmpty()) throw new Exception("Token not found");
                        savePushNotificationToken(pushRegId);

                        if (callback != null) {
                            callback.send(FIREBASE_PREFIX + pushRegId);
                        }

                        if(fbTokenListener!=null) {
                            fbTokenListener.onTokenRetrieved(true,FIREBASE_PREFIX + pushRegId);
                        }
                    } catch (Exception e) {
                        // No usable token: reset the instance id
                        new Thread(() -> {
                            try {
                                FirebaseInstanceId.getInstance().deleteInstanceId();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }).start();
                    }
                })
                .addOnFailureListener(e -> {
                    Log.i("TokenRetrievedFailed: ", String.valueOf(e.getLocalizedMessage()));
                    // A null message is only logged.
                    if(e.getLocalizedMessage() != null) {
                        if(e.getLocalizedMessage().equals(AUTHENTICATION_FAILED) ||
                                e.getLocalizedMessage().equals("Token retrieval failed: "+AUTHENTICATION_FAILED)){
                            if(fbTokenListener!=null) {
                                fbTokenListener.onTokenRetrieved(false,"");
                            }
                            EventBus.getDefault().post(new MessageNotSupportedEvent(true));
                        }
                    }
                });
    }

    /**
     * Receives true with the prefixed token on success, or false with an empty string on an
     * authentication failure; other failures deliver nothing.
     */
    public interface FbTokenListener {
        void onTokenRetrieved(Boolean isTokenRetrievedSuccess, String token);
    }
}
