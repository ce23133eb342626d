/*
 * Fetches the Firebase instance token asynchronously and hands it to the caller through a
 * callback. On success, a non-empty token gets the "[FIRE]" prefix, is stored as the registration
 * id through C2DMessaging and is then passed on. An empty token instead leads to the instance id
 * being deleted on a background thread, and the callback is not called. On failure, the error text
 * is logged and the callback receives null.
 */
package com.sellarel.android.driver.login.services;

import android.content.Context;
import android.util.Log;

import com.google.android.c2dm.C2DMessaging;
import com.google.firebase.iid.FirebaseInstanceId;
import com.sellarel.android.driver.login.dependencies.IFirebaseTokenService;

import java.io.IOException;

import javax.inject.Inject;

public class FirebaseTokenService extends IFirebaseTokenService {

    private static final String TAG = FirebaseTokenService.class.getName();
    private Context context;
    private static final String AUTHENTICATION_FAILED = "AUTHENTICATION_FAILED";
    private static final String FIREBASE_PREFIX = "[FIRE]";

    @Inject
    public FirebaseTokenService(Context context) {
        this.context = context;
    }

    @Override
    protected void getFirebaseToken(final FirebaseCallback firebaseCallback) {

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(task -> {
                    try {
                        String firebaseToken = task.getToken();
                        if (firebaseToken.isEmpty()){
                            throw new Exception("Token not found");
                        }else{
                            // Example: token "abc" becomes "[FIRE]abc", and that same prefixed
                            // value is both stored and passed to the callback.
                            firebaseToken = FIREBASE_PREFIX + firebaseToken;

                            C2DMessaging.setFirebaseRegistrationId(context, firebaseToken);
                            firebaseCallback.onToken(firebaseToken);
                        }

                    } catch (Exception e) {

                        // Any exception from the try block ends up here, not only the empty-token
                        // case. deleteInstanceId blocks on network I/O, so it runs on a new thread
                        // rather than on the listener's thread.
                        new Thread(() -> {
                            try {
                                FirebaseInstanceId.getInstance().deleteInstanceId();
                            } catch (IOException ex) {
                                ex.getLocalizedMessage();
                            }
                        }).start();
                    }
                })
                .addOnFailureListener(e -> {
                    Log.i("TokenRetrievedFailed: ", String.valueOf(e.getLocalizedMessage()));
                    if(e.getLocalizedMessage() != null && !e.getLocalizedMessage().equals(AUTHENTICATION_FAILED)){

                    } else if(e.getLocalizedMessage() != null && e.getLocalizedMessage().equals("Token retrieval failed: " + AUTHENTICATION_FAILED)) {
                    }
                    // No token: the caller keeps the stored one and goes on.
                    firebaseCallback.onToken(null);

                });

    }
}
