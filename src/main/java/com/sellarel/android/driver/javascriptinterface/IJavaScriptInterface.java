/*
 * Declares the object a WebView binds for JavaScript. It is set up with shared preferences, a
 * preference-change listener, a progress dialog and the WebView through init. It offers spinner,
 * swipe-screen and error-text operations, and it takes a JlimoJavaScriptInterfaceListener to pass
 * page events on.
 */
package com.sellarel.android.driver.javascriptinterface;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.webkit.WebView;

/**
 * JavaScript binding
 */
public interface IJavaScriptInterface {

    public void showJsSpinner();

    public void setJavaScriptInterfaceListener(JlimoJavaScriptInterfaceListener jjsil);

    public void setupSharedPref(SharedPreferences settings);
    public void setSharedPrefListener(SharedPreferences.OnSharedPreferenceChangeListener  sharedPrefListener);
    public void setProgressDialog(ProgressDialog progressDialog);
    public void init(WebView webView);

    public void onJsSetOnSwipeScreen(String setOnSwipeScreen,  String swipeAmount);
    public void onJsHideSpinner();

    public void setErrorText(String errorText);

}
