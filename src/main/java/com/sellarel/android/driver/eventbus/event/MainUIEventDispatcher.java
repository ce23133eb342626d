/*
 * Event that bundles a UI type, a value callback and a message for a subscriber to act on. All
 * three are fixed at construction, because the class has no setters.
 */
package com.sellarel.android.driver.eventbus.event;

import com.sellarel.android.driver.login.dependencies.IMainUI;
import com.sellarel.android.driver.login.utils.MainUITYpe;

public class MainUIEventDispatcher {
    private MainUITYpe mainUITYpe;
    private IMainUI.ValueCallback valueCallback;
    private String message;

    public MainUIEventDispatcher(MainUITYpe mainUITYpe, IMainUI.ValueCallback valueCallback, String message) {
        this.mainUITYpe = mainUITYpe;
        this.valueCallback = valueCallback;
        this.message = message;
    }

    public MainUITYpe getMainUITYpe() {
        return mainUITYpe;
    }

    public IMainUI.ValueCallback getValueCallback() {
        return valueCallback;
    }

    public String getMessage() {
        return message;
    }
}
