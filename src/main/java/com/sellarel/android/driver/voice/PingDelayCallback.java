/*
 * Receives each measured round-trip delay in milliseconds.
 */
package com.sellarel.android.driver.voice;

public interface PingDelayCallback {

    public void onPingDelayChange(long delay);
}
