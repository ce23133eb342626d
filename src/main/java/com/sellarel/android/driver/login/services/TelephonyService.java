/*
 * Returns, as the device id, the phone number that C2DMessaging reads using the Context given at
 * construction.
 */
package com.sellarel.android.driver.login.services;

import android.content.Context;

import com.google.android.c2dm.C2DMessaging;
import com.sellarel.android.driver.login.dependencies.ITelephonyService;

import javax.inject.Inject;

public class TelephonyService implements ITelephonyService {

    private Context context;

    @Inject
    public TelephonyService(Context context) {
        this.context = context;
    }

    @Override
    public String getDeviceId(){
        return C2DMessaging.getPhoneNumber(context);
    }
}
