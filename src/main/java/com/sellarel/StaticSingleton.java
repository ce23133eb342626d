/*
 * Caches a value produced by a Callable and calls it again when the value is null or older than
 * the timeout in milliseconds. getInstance checks for expiry without the lock, then checks again
 * inside it, so only one thread runs the refresh while the others wait and then see the new value.
 * An error thrown by the refresh is passed to the callback outside the lock, and the previous
 * instance is still returned.
 */
package com.sellarel;

import java.util.Date;
import java.util.concurrent.Callable;

public class StaticSingleton<T> {
    private volatile T instance;
    private volatile Long refreshDtm;
    private Object lock = new Object();

    private Long timeout;
    private Callable<T> refreshAction;
    private ErrorCallback errorCallback;

    public StaticSingleton(Callable<T> refreshAction, Long timeout, ErrorCallback onError) {
        this.refreshAction = refreshAction;
        this.timeout = timeout;
        this.errorCallback = onError;
    }

    public T getInstance() {
        if (isExpired()) {
            Throwable error = null;
            synchronized (lock) {
                if (isExpired()){
                    try {
                        // The time is stamped before the call, so a failed refresh still restarts
                        // the timeout. With a timeout of 60000 and a stamp of 1000, a non-null
                        // instance is kept until the time passes 61000.
                        refreshDtm = new Date().getTime();
                        instance = refreshAction.call();
                    } catch (Throwable e) {
                        error = e;
                    }
                }
            }

            if (error != null && errorCallback != null){
                errorCallback.onError(error);
            }
        }
        return instance;
    }

    // Without a timeout the instance never expires once it is set
    private boolean isExpired(){
        long now = new Date().getTime();
        return instance == null ||
                (timeout != null &&
                        (refreshDtm == null ||
                                refreshDtm + timeout < now));
    }

    public interface ErrorCallback {
        void onError(Throwable error);
    }

}
