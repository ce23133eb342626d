/*
 * Delivers a messaging token to a callback, optionally racing it against a timer when the main URL
 * is in use. A fresh CompletionLock per request lets the timer and the token arrival find out
 * which reached it first; subclasses supply the token fetch itself.
 */
package com.sellarel.android.driver.login.dependencies;

import android.os.Handler;

public abstract class IFirebaseTokenService {
    public interface FirebaseCallback {
        public void onToken(String token);
    }
    public interface FirebaseTokenCallback {
        public void onFirebaseEvent(boolean isMainUrlTimeout, String token);
    }
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the delayed timeout
     * runs on that thread.
     */
    private Handler handler = new Handler();
    public void getFirebaseToken(final boolean isUsingMainUrl, Long mainUrlWaitTime, final FirebaseTokenCallback callback) {
        final IFirebaseTokenService.CompletionLock lock = new IFirebaseTokenService.CompletionLock();
        // The timer is armed only on the main-URL path with a non-null wait; otherwise only the
        // token path reports.
        if (isUsingMainUrl && mainUrlWaitTime != null) {
            handler.postDelayed(() -> {
                if (isFirstTime(lock)) {
                    callback.onFirebaseEvent(true, "");
                }
            }, mainUrlWaitTime);
        }
        FirebaseCallback firebaseCallback = token -> {
           // The token is always reported; the flag is true only when the main URL is in use and
           // the token claims the lock before the timer, so a timer that fired first yields false
           // here.
           callback.onFirebaseEvent(isUsingMainUrl && isFirstTime(lock), token);
        };
        getFirebaseToken(firebaseCallback);
    }

    /**
     * Returns true for exactly the first caller on a given lock and false for every later one.
     */
    private boolean isFirstTime(IFirebaseTokenService.CompletionLock lock) {
        if (!lock.complete) {
            synchronized (lock) {
                if (!lock.complete) {
                    lock.complete = true;
                    return true;
                }
            }
        }
        return false;
    }

    protected abstract void getFirebaseToken( final FirebaseCallback callback);

    private class CompletionLock {
        boolean complete;
    }


}
