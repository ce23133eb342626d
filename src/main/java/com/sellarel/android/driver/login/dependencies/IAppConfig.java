/*
 * Contract for app settings: main-URL and universal flags, device token, and selected company
 * code.
 */
package com.sellarel.android.driver.login.dependencies;

public interface IAppConfig {
    boolean isMainUrl();
    boolean isUniversal();
    void setMainUrl(boolean loadMainUrl);
    void setDeviceToken(String token);
    String getSelectedCompanyCd();

}
