/*
 * Implements IAppConfig by reading the selected company code and saving the device token through
 * the injected shared-preference service, and by reading the universal flag from Config. The
 * service field is filled by field injection after the constructor runs, so the preference methods
 * work only once that injection is done.
 */
package com.sellarel.android.driver.login.services;

import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.login.dependencies.IAppConfig;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import javax.inject.Inject;

public class AppConfig implements IAppConfig {

    @Inject
    public AppConfig() {
    }

    /**
     * Written by AppConfig_MembersInjector; until then it is null and getSelectedCompanyCd or
     * setDeviceToken would throw NullPointerException.
     */
    @Inject
    ISharedPrefService sharedPrefsDevice;


    @Override
    public String getSelectedCompanyCd() {
        return sharedPrefsDevice.getSelectedCompanyCd();
    }

    @Override
    public boolean isUniversal() {
        return Config.isUniversal();
    }

    @Override
    public boolean isMainUrl(){
        return false;
    }

    @Override
    public void setMainUrl(boolean isMainUrl){
    }

    @Override
    public void setDeviceToken(String deviceToken){
        this.sharedPrefsDevice.setDeviceToken("device_token", deviceToken);
    }
}
