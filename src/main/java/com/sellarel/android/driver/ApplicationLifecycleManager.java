/*
 * Tracks how many activities are created, started and resumed, so callers can ask whether the app
 * is running, visible or in the foreground. The counts are static and each has its own lock, so
 * reads and updates of one counter never wait on another. They change only while this object is
 * registered as the application's activity lifecycle callbacks.
 */
package com.sellarel.android.driver;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ApplicationLifecycleManager implements Application.ActivityLifecycleCallbacks {
    private static ApplicationLifecycleManager instance = null;

    private static final Object appLock = new Object();
    private static final Object visLock = new Object();
    private static final Object forLock = new Object();

    private static int createdClassCount;
    private static int visibleActivityCount;
    private static int foregroundActivityCount;

    private ApplicationLifecycleManager() {
    }

    /**
     * Makes the single instance on first request; the counters are static, so they are shared
     * either way.
     */
    public static ApplicationLifecycleManager getInstance() {
        if (instance == null) {
            instance = new ApplicationLifecycleManager();
        }
        return instance;
    }

    public boolean isAppInForeground() {
        synchronized (forLock) {
            return foregroundActivityCount > 0;
        }
    }

    public boolean isAppVisible() {
        synchronized (visLock) {
            return visibleActivityCount > 0;
        }
    }

    public boolean isAppRunning() {
        synchronized (appLock) {
            return createdClassCount > 0;
        }
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (appLock) {
            createdClassCount++;
        }
    }


    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (appLock) {
            createdClassCount--;
        }
    }


    @Override
    public void onActivityResumed(Activity activity) {
        synchronized (forLock) {
            foregroundActivityCount++;
        }
    }

    /**
     * Example: moving from A to B pauses A before B resumes, so the foreground count can read 0
     * briefly. Meanwhile the visible count goes 1, then 2, then 1 when A stops.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        synchronized (forLock) {
            foregroundActivityCount--;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        synchronized (visLock) {
            visibleActivityCount++;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        synchronized (visLock) {
            visibleActivityCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
