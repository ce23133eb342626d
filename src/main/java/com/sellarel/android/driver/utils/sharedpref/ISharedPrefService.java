/*
 * Declares the app's stored settings: device id and token, per-company verification codes, the
 * selected company, GPS upload time and response body, orientation, night and debug flags, an
 * app-removed message, a UniMag config profile and one change listener. Most values are written
 * and read in setter and getter pairs.
 */
package com.sellarel.android.driver.utils.sharedpref;

import IDTech.MSR.XMLManager.StructConfigParameters;

import android.content.SharedPreferences;

import com.sellarel.driver.jsonrpc.registration.CompInfoObj;

@SuppressWarnings("unused")
public interface ISharedPrefService {

    void setDeviceToken(String key, String token);

    void setSelectedCompanyObj(CompInfoObj companyjson);
    CompInfoObj getSelectedCompanyObj();

    String getDeviceToken();
    String getDeviceId();

    void registerSharedPrefListener(SharedPreferences.OnSharedPreferenceChangeListener listener);
    void unRegisterSharedPrefListener(SharedPreferences.OnSharedPreferenceChangeListener listener);

    void setDeviceId (String deviceId);

    /**
     * In SharedPrefService the lookup tries the key for this company name first, then falls back
     * to one shared verification value.
     */
    String getVerification(String sysCompName);

    void setVerification(String verificationCode, String sysCompName);

    void setLastGpsUploadTime(long lastGpsUploadDate);
    long getLastGpsUploadTime();

    void setDisableOrientation(boolean isDisabled);
    boolean getOrientationDisabled();

    void setIsDebugModeActivated(boolean isDebugModeActivated);
    boolean getIsDebugModeActivated();
    boolean getIsDebugEnabled();

    void setScreenMode(boolean isNightModeOn);

    boolean getIsNightModeOn();

    void toggleNightMode();

    /**
     * Takes a raw preference key rather than a value.
     */
    void removeData(String state);

    void setGpsResBody(String resBodyGson);

    String getGpsResBody();

    String getSelectedCompanyCd();

    void setAppRemovedFromRecentTab(String reason);

    String getAppRemovedMessage();

    void storeUniMagConfigProfile(StructConfigParameters structConfigParameters);

    StructConfigParameters getUniMagConfigProfile();


}
