package com.sellarel.android.driver.utils.netconnections;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Live network state: true when a network comes up; when one is lost, whether a ping still
 * answers. Below API 24 it only tells (getApiBelowLiveData) that the screen must watch
 * connectivity broadcasts itself.
 */
public class ConnectionStateMonitor extends LiveData<Boolean> implements IConnectionStateMonitor {

    IPingNetworkKtx pingNetworkKtx;

    private final Context context;
    private final MutableLiveData<Boolean> apiBelow = new MutableLiveData<>();

    public ConnectionStateMonitor(Context context) {
        this.context = context;
    }

    @Override
    public void setupConnectionStateMonitor() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            apiBelow.postValue(true);
            return;
        }
        apiBelow.postValue(false);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                postValue(true);
            }

            @Override
            public void onLost(Network network) {
                postValue(pingNetworkKtx.isNetConnected());
            }
        });
    }

    @Override
    public LiveData<Boolean> getApiBelowLiveData() {
        return apiBelow;
    }

    @Override
    public ConnectionStateMonitor getObserver() {
        return this;
    }
}
