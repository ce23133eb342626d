/*
 * Turns each UI request from the login flow into a MainUIEventDispatcher posted on the default
 * EventBus, so the caller never touches views; a subscriber elsewhere has to show the dialog,
 * error or page and use the callback. Dialog requests carry the callback and an empty message,
 * while the error request carries its text and no callback.
 */
package com.sellarel.android.driver.login.services;

import com.sellarel.android.driver.eventbus.event.MainUIEventDispatcher;
import com.sellarel.android.driver.login.dependencies.IMainUI;
import com.sellarel.android.driver.login.utils.MainUITYpe;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class MainUI implements IMainUI {

    @Inject
    public MainUI() {
    }

    @Override
    public void showDeviceIdDialog(ValueCallback callback){
        EventBus.getDefault().post(new MainUIEventDispatcher(MainUITYpe.SHOW_DEVICE_ID_DIALOG, callback,""));
    };

    @Override
    public void showActivationDialog(ValueCallback callback){
        EventBus.getDefault().post(new MainUIEventDispatcher(MainUITYpe.SHOW_ACTIVATION_DIALOG, callback, ""));
    };

    @Override
    public void showCompanyDialog(ValueCallback callback){
        EventBus.getDefault().post(new MainUIEventDispatcher(MainUITYpe.SHOW_COMPANY_DIALOG, callback, ""));
    };

    @Override
    public void showError(String tvErrorMessage){
        EventBus.getDefault().post(new MainUIEventDispatcher(MainUITYpe.DISPLAY_ERROR, null, tvErrorMessage));
    }

    @Override
    public void webViewLoadMainUrl(){
        // Posts with neither a callback nor a message, so only the type tells the subscriber what
        // to do.
        EventBus.getDefault().post(new MainUIEventDispatcher(MainUITYpe.LOAD_MAIN_URL, null, ""));
    }
}
