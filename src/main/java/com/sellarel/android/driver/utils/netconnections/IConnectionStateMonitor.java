/*
 * Contract for a connection monitor that exposes Boolean LiveData and its ConnectionStateMonitor
 * observer.
 */
package com.sellarel.android.driver.utils.netconnections;

import androidx.lifecycle.LiveData;

public interface IConnectionStateMonitor {


    void setupConnectionStateMonitor();

    LiveData<Boolean> getApiBelowLiveData();

    ConnectionStateMonitor getObserver();
}
