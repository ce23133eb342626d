/*
 * Drives a card reader through ReaderController, steered by the callbacks of a private
 * StateChangedListener. init creates the controller with that listener and turns on device-change
 * detection. When the reader is plugged in, the media volume goes to maximum, the KSN is requested
 * and the reader starts. When it is unplugged, the saved volume is restored and the reader stops.
 * Decode errors and reader errors restart the reader. A completed decode sends the masked PAN, the
 * reordered expiry and the encrypted tracks joined with the ksn to Main for charging, then starts
 * signature capture.
 */
package com.sellarel.android.driver.cc;

import android.media.AudioManager;
import android.util.Log;
import android.widget.Toast;

import com.sellarel.android.driver.Main;

import java.util.HashMap;
import java.util.Map;

import net.homeatm.reader.ReaderController;

public class Rambler implements SwipeDevice {

	/**
	 * Becomes true only when the controller is built; while it is false, startSwipeCard and
	 * onResume run init again.
	 */
	private boolean isInitialized = false;

	private ReaderController.ReaderStateChangedListener stateChangedListener;
	private ReaderController readerController;
	private AudioManager mAudioManager;
	private Main main;
	/**
	 * The music volume saved by the first maxVolume call; volumeIsMaxed stops later calls from
	 * overwriting it with the maximum.
	 */
	private int mIntCurrentVolume;
	private boolean volumeIsMaxed = false;


	@Override
	public void init(Main m) {
		main = m;
		mAudioManager = m.audio;

		try {
			stateChangedListener = new StateChangedListener();
			readerController = new ReaderController(main.getApplicationContext(), stateChangedListener);
			readerController.setDetectDeviceChange(true);
			isInitialized = true;
		} catch (Exception ignored) {
			isInitialized = false;
			toast("Rambler: init failed");
		}
		toast("Rambler: init complete");
	}

	@Override
	public void startSwipeCard(Main m) {
		if (!isInitialized()) {
            init(m);
        }
	}

	/**
	 * Needs init to have built readerController and set main. The reader is stopped first if it is
	 * busy, then started only when it is idle.
	 */
	@Override
	public void startSwipeReader() {
		main.postNewSwipeStatus("Connecting");
		if (readerController.getReaderState() != ReaderController.ReaderControllerState.STATE_IDLE) { // Check the reader state
            try {
                readerController.stopReader(); // Stop the swipe card/tap card on the reader first if it is in the WAIT_SWIPE/WAIT_TAP state
            } catch (Exception ignored) {main.postNewSwipeStatus("Please Connect Reader to Swipe");
            }
        }
        // The state is read again after the stop attempt; if the reader is still not idle, nothing
        // is started and "Connecting" stays shown.
        if (readerController.getReaderState() == ReaderController.ReaderControllerState.STATE_IDLE) { // Check the reader state
            try {
                readerController.startReader(); // Start to detect a device and wait the user to swipe card/tap card on the device
                main.postNewSwipeStatus("Please Swipe Card, make sure your volume is turned to max.");
            } catch (Exception ignored) {main.postNewSwipeStatus("Please Connect Reader to Swipe");
            }
        }
	}

	@Override
	public void onPause(Main m) {
	}

	@Override
	public void stopSwipeCard(Main m) {
		stopReader();
	}

	@Override
	public void onDestroy(Main m) {
		stopReader();
		if (readerController != null) {
            readerController.deleteReader();
        }
	}

	@Override
	public void onResume(Main m) {
		if (!isInitialized()) {
            init(m);
        }
	}

	private boolean isInitialized() {
		return isInitialized;
	}

	/**
	 * Posts the connect prompt even when the reader was already idle or never built, so main must
	 * be set.
	 */
	private void stopReader() {
		if (readerController != null) {
			if(readerController.getReaderState() != ReaderController.ReaderControllerState.STATE_IDLE) // check the reader state
				readerController.stopReader(); // stop the swipe card/tap card on the reader if it is in the WAIT_SWIPE/WAIT_TAP state
		}
		main.postNewSwipeStatus("Please Connect Reader to Swipe");
	}

	/**
	 * Asks for the KSN only while the reader is idle; the answer arrives later in
	 * onGetKsnCompleted.
	 */
	private void getKsn() {
		if (readerController.getReaderState() == ReaderController.ReaderControllerState.STATE_IDLE){ // Check the reader state
            try {
                readerController.getReaderKsn(); // Get KSN from the reader
            } catch (IllegalStateException ise) {
                main.postNewSwipeStatus("err: " + ise.getMessage());
            }
        }
	}

	/**
	 * Example: the volume is 5 of 15. The first plug-in saves 5 and sets 15; a second plug-in
	 * keeps 5 saved; unplugging restores 5.
	 */
	private void maxVolume() {
		if (!volumeIsMaxed) {
            mIntCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeIsMaxed = true;
        }
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
	}

	/**
	 * Does nothing unless maxVolume ran since the last restore, so an unplug without a plug-in
	 * leaves the volume unchanged.
	 */
	private void minVolume() {
		if (!volumeIsMaxed)
			return;
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mIntCurrentVolume, 0);
		volumeIsMaxed = false;
	}

	private class StateChangedListener implements ReaderController.ReaderStateChangedListener {

		public void onGetKsnCompleted(String ksn) {
			toast("Rambler: onGetKsnCompleted " + ksn);
		}

		public void onCardSwipeDetected() {
			Log.d("test", "swipe");
			toast("Rambler: onCardSwipeDetected");
			main.postNewSwipeStatus("Card processing...");
		}

		public void onDecodeCompleted(HashMap<String, String> decodeData) {
			decodeCompleted(decodeData);
		}

		/**
		 * The reader is restarted first and the error text is posted last, so it replaces the
		 * swipe prompt that startSwipeReader posted.
		 */
		public void onDecodeError(ReaderController.DecodeResult decodeResult) {
			Log.d("test", decodeResult.name());
			toast("Rambler: onDecodeError (" + decodeResult.name() + ")");
			stopReader();
			startSwipeReader();
			main.postNewSwipeStatus("Error occured, please swipe or reconnect again!");
		}

		/**
		 * Restarts the reader the same way, but leaves the status from startSwipeReader showing.
		 */
		public void onError(String errorState) {
			Log.d("test", errorState);
			toast("Rambler: onError (" + errorState + ")");
			stopReader();
			startSwipeReader();
		}

		public void onInterrupted() {
			Log.d("test", "interrupt");
		}

		public void onNoDeviceDetected() {
			main.postNewSwipeStatus("Please Connect Reader to Swipe");
			toast("Rambler: onNoDeviceDetected");
		}

		public void onTimeout() {
			Log.d("test", "timeout");
			toast("Rambler: onTimeout");
			main.postNewSwipeStatus("Please Connect Reader to Swipe");
		}

		public void onWaitingForCardSwipe() {
			Log.d("test", "waiting for swipe");
			toast("Rambler: onWaitingForCardSwipe status: " + readerController.getReaderState());
		}

		public void onWaitingForDevice() {
			Log.d("test", "waiting for device");
			toast("Rambler: onWaitingForDevice, status: " + readerController.getReaderState());
		}

		/**
		 * The volume is raised before the KSN request and the start of the reader.
		 */
		public void onDevicePlugged() {
			maxVolume();
			getKsn();
			startSwipeReader();
		}

		public void onDeviceUnplugged() {
			minVolume();
			stopReader();
		}

		private void getKsnCompleted(String Ksn) {
			if (Ksn.length() == 0) {
                main.postNewSwipeStatus("Failed to get KSN!");
            } else {
				main.postNewSwipeStatus(Ksn);
			}
		}

		private void decodeCompleted(HashMap<String, String> decodeData) {
			String formatId = decodeData.get("formatID");
			String ksn = decodeData.get("ksn");
			String encTracks = decodeData.get("encTracks");
			String encTrack1 = decodeData.get("encTrack1");
			String encTrack2 = decodeData.get("encTrack2");
			String track1Length = decodeData.get("track1Length");
			String track2Length = decodeData.get("track2Length");
			String maskedPan = decodeData.get("maskedPAN");
			String expiryDate = decodeData.get("expiryDate");
			String cardHolderName = decodeData.get("cardHolderName");
			String serviceCode = decodeData.get("serviceCode");

			// Moves the first two characters to the end, so "2512" becomes "1225"; expiryDate must
			// be present and at least two characters long.
			String formattedExp = expiryDate.substring(2) + expiryDate.substring(0, 2);
			// The encrypted tracks and the ksn are sent as one string, joined by the fixed
			// separator shown.
			main.chargeCcEncryptedTrackData(main.getJobId(), maskedPan, formattedExp, encTracks + "@Heartland@" + ksn);
			main.setSwipeStatus("Card Processed");
			main.startSignatureCapture();

			// only the field names are logged, card data stays out of the log
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> entry : decodeData.entrySet()) {
				sb.append(entry.getKey()).append("; ");
			}
			Log.d("test", sb.toString());
		}
	}

	/**
	 * Uses main as the toast context, so init must have run before any toast.
	 */
	private void toast(String s) {
		Toast.makeText(main, s, Toast.LENGTH_SHORT).show();
	}
}
