package com.sellarel.android.driver.utils;

import android.content.Context;

import com.google.android.c2dm.C2DMessaging;

/**
 * Checks whether both an Android device id and a phone number are available.
 */
public class DeviceIdValidator {

    private Context context;

    public DeviceIdValidator(Context context){
        this.context = context;
    }

    private boolean isPhoneNumAvailable(){
        return !"N/A".equals(C2DMessaging.getPhoneNumber(this.context));
    }

    private boolean isDeviceIdAvailable(){
        return !"N/A".equals(C2DMessaging.getDeviceId(this.context));
    }

    public boolean hasInternalDeviceId(){
        return (isPhoneNumAvailable()) && (isDeviceIdAvailable());
    }
}
