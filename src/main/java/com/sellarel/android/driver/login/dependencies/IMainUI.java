/*
 * UI operations the login flow calls: error display, loading the main URL, and dialogs that return
 * a string through ValueCallback.
 */
package com.sellarel.android.driver.login.dependencies;

public interface IMainUI {
    interface ValueCallback {
        void onEvent(String val);
    }
    void showError(String error);
    void showDeviceIdDialog(ValueCallback callback);
    void webViewLoadMainUrl();
    void showActivationDialog(ValueCallback cb);
    void showCompanyDialog(final ValueCallback callback);
}
