/*
 * Event that carries a WebViewEvents type, which is set at construction and has no setter.
 */
package com.sellarel.android.driver.eventbus.event;

import java.util.HashMap;

public class WebViewEvent {

    private WebViewEvents eventType;
    private HashMap<String, String> params;

    public WebViewEvent(WebViewEvents webViewEvents) {
        this.params = new HashMap<>();
        this.eventType=webViewEvents;
    }

    public WebViewEvents getEventType() {
        return eventType;
    }
}
