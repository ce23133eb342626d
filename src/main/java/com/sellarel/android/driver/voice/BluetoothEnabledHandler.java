/*
 * Callback reporting whether Bluetooth became enabled.
 */
package com.sellarel.android.driver.voice;

public interface BluetoothEnabledHandler {
	public void onBluetoothEnabled(boolean enabled);
}
