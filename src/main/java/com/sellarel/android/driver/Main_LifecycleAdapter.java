/*
 * Relays lifecycle events of a Main instance to two of its methods: ON_START calls
 * appIsOnForeground and ON_STOP calls appIsOnBackground, while every other event, and the pass
 * with onAny set, does nothing.
 */
package com.sellarel.android.driver;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class Main_LifecycleAdapter implements GeneratedAdapter {
    final Main mReceiver;

    Main_LifecycleAdapter(Main receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (!onAny) {
            if (event == Lifecycle.Event.ON_START) {
                // approveCall returns false when the same logger already approved this name and
                // call type, so the method is not run twice for one event.
                if (!hasLogger || logger.approveCall("appIsOnForeground", 1)) {
                    this.mReceiver.appIsOnForeground();
                }

            } else if (event == Lifecycle.Event.ON_STOP) {
                if (!hasLogger || logger.approveCall("appIsOnBackground", 1)) {
                    this.mReceiver.appIsOnBackground();
                }

            }
        }
    }
}
