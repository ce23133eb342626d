/*
 * Reads magnetic card tracks from a paired Bluetooth reader through IDTechOpenHelper and passes
 * them to Main for charging. startSwipeCard initializes lazily, then connect starts a background
 * connTask for the first bonded device whose name contains "bt mag". The helper reports progress
 * through this class's OnReceiveListener callbacks, and onConnected is where the shared static
 * connected flag becomes true. Incoming data chunks collect in result until a '%' is followed by a
 * '?', and that span goes to main.chargeCc. stopSwipeCard and onDestroy close the helper only
 * while the flag is set.
 */
package com.sellarel.android.driver.cc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.evlalio.bluetooth.IDTechOpenHelper;
import com.evlalio.bluetooth.OnReceiveListener;
import com.sellarel.android.driver.Main;

import java.util.Locale;
import java.util.Set;

public class BluetoothBTMagSwipe implements SwipeDevice, OnReceiveListener  {

	private BluetoothAdapter mBluetoothAdapter;
	private BroadcastReceiver discoveryResult;
	private static boolean connected;
	private static Main main;
	private static IDTechOpenHelper mIDTechHelper;
	/**
	 * Accumulates received chunks across callbacks until a complete track is present.
	 */
	private String result = "";
	
	public BluetoothBTMagSwipe() {}

	@Override
	public void init(Main main) {
		BluetoothBTMagSwipe.main = main;
		
		// When called off the UI thread, the helper is created later, so isInitialized stays false
		// until this runnable has run.
		main.runOnUiThread(new Runnable() {
			
			public void run() {
				// Initialize IDTech Bluetooth Helper
				mIDTechHelper = new IDTechOpenHelper(BluetoothBTMagSwipe.main);
				mIDTechHelper.setOnReceiveListener(BluetoothBTMagSwipe.this);
				mIDTechHelper.setMSRReading(49);
			}
		});

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		
        discoveryResult = new BroadcastReceiver() {

			@Override
        	public void onReceive(Context context, Intent intent) {

				if (!BluetoothBTMagSwipe.main.isOnSwipeScreen()) {
					return;
				}

	        	// Get the BluetoothDevice object from the Intent
	        	final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

			    // Ignore devices other than BT Mag readers
			    if ( device == null || device.getName() == null || !device.getName().toLowerCase(Locale.US).contains("bt mag")) {
				    return;
			    }

	        	mBluetoothAdapter.cancelDiscovery();
	        	new connTask().execute(device);
	        }
	    };
	}

	private boolean isInitialized() {

		return main != null
				&& mIDTechHelper != null
				&& mBluetoothAdapter != null
				&& discoveryResult != null;
	}

	/**
	 * Only already-paired devices are searched, case-insensitively. If none matches, no task
	 * starts and the status stays "Connecting".
	 */
	private void connect() {

		// If already connected, do nothing
		if(isConnected()) {
			return;
		}

		Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
		// connect to the first paired BT Mag
		for(BluetoothDevice device : devices) {

			if (device != null && device.getName() != null && device.getName().toLowerCase(Locale.US).contains("bt mag")) {

				new connTask().execute(device);
				break;
			}
		}
	}

	private void disconnect() {

		mIDTechHelper.close();
		// The flag is cleared here; onDisconnected does not change it.
		isConnected(false);
	}

	private class connTask extends AsyncTask<BluetoothDevice, Void, Void> {

        @Override
        protected Void doInBackground(BluetoothDevice... params) {

        	// The result arrives through the listener callbacks, not as a return value.
        	if(!mIDTechHelper.isAvailable()) {

        		mIDTechHelper.connect(params[0]);
        	}

        	return null;
        }
    }

	private static boolean isConnected() {

		return isConnected(null);
	}

	private static synchronized boolean isConnected(Boolean connect) {

		if(connect != null) {
			connected = connect;
		}

		return connected;
	}

	@Override
	public void startSwipeReader() {

	}

	@Override
	public void startSwipeCard(Main main) {

		if(!isInitialized()) {

			init(main);
		}

		main.postNewSwipeStatus("Connecting");
		connect();
	}

	@Override
	public void stopSwipeCard(Main main) {

		if(isInitialized() && isConnected()) {

			disconnect();
		}
	}

	@Override
	public void onPause(Main main) {

	}

	@Override
	public void onResume(Main main) {

	}

	@Override
	public void onDestroy(Main main) {

		if(isInitialized() && isConnected()) {

			disconnect();
		}
	}

	// callback functions for BT reader
	@Override
	public void onConnected() {

		Toast.makeText(BluetoothBTMagSwipe.main, "Bluetooth Connected", Toast.LENGTH_SHORT).show();
		// This callback is the only place the flag becomes true.
		isConnected(true);
		main.postNewSwipeStatus("Please Swipe Card, make sure your volume is turned to max.");
	}

	@Override
	public void onConnectedError(int errorType, String message) {

		main.postNewSwipeStatus("Bluetooth swipe device not found. Try pressing the card swiper's button to connect");
		Toast.makeText(BluetoothBTMagSwipe.main, "Bluetooth Not Connected."+message, Toast.LENGTH_LONG).show();

		main.postNewSwipeStatus("Please Connect Reader to Swipe");

		Toast.makeText(BluetoothBTMagSwipe.main, message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onConnecting() {

		Toast.makeText(BluetoothBTMagSwipe.main, "Connecting... please wait", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onDisconnected() {

		Toast.makeText(BluetoothBTMagSwipe.main, "Disconnecting...", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onReceivedData(int dataSize, byte[] data) {

		// Data arriving off the swipe screen is discarded rather than buffered.
		if (!BluetoothBTMagSwipe.main.isOnSwipeScreen()) {
			return;
		}

	 	 // dataSize is not used; the whole array is decoded with the platform default charset.
	 	 result += new String(data, 0, data.length);

	 	 // A track is complete once a '%' is followed by a '?'; until then, result keeps
	 	 // growing.
	 	 if (!result.equals("") && result.indexOf("%") >= 0 && result.indexOf("?", result.indexOf("%")) > 0) {

			main.postNewSwipeStatus("Card Processed");
	 		// For example, chunks "xx%AB" then "C?yy" give "xx%ABC?yy", and "%ABC?" is charged
	 		// with the '?' kept.
	 		main.chargeCc(main.getJobId(), result.substring(result.indexOf("%"), result.indexOf("?", result.indexOf("%")) + 1));
	 	 	// Clearing after a charge also discards any text after the '?', such as "yy".
	 	 	result = "";
	 	 }
	}

	@Override
	public void onReceivedFailed(int dataSize) {

		Toast.makeText(BluetoothBTMagSwipe.main, "Operation failed", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onReceivedSuccess(int dataSize) {

		Toast.makeText(BluetoothBTMagSwipe.main, "Operation success", Toast.LENGTH_LONG).show();
	}
}
