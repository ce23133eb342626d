/*
 * Connects a card reader on the headphone jack through the reader SDK and turns each swipe into a
 * charge request for Main. init checks microphone permission and builds the reader. It then either
 * connects with a saved profile or runs auto config from an XML file copied out of raw resources,
 * after which the SDK drives everything through the uniMagReaderMsg callbacks. Connect and
 * disconnect callbacks keep _isReadyToStart and tryingToConnect in step, raising media volume
 * while connecting and restoring it on disconnect. Swiped bytes are hex-encoded, parsed for
 * account number and expiry, and sent to Main.chargeCc, with status text posted back to Main
 * throughout.
 */
package com.sellarel.android.driver.cc;

import IDTech.MSR.XMLManager.StructConfigParameters;
import IDTech.MSR.uniMag.uniMagReader;
import IDTech.MSR.uniMag.uniMagReaderMsg;

import android.content.Context;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.util.Log;

import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.eventbus.event.UniMagConfigProfileEvent;
import com.sellarel.android.driver.utils.PermissionChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

public class UniMagSwipeElementExpress implements
		uniMagReaderMsg, SwipeDevice {

	/**
	 * Static, so it is shared by every instance; onResume copies it into the reader's log saving
	 * setting.
	 */
	private static boolean _bCheckedSaveLogItem = false;

	private com.sellarel.android.driver.Main main;
	/**
	 * Set when the SDK reports it is connecting, cleared again on connect or disconnect.
	 */
	boolean tryingToConnect = false;
	private uniMagReader myUniMagReader = null;
	private boolean isInitialized = false;
	/**
	 * Holds the last swipe as text, kept only when bit 0x04 of the flag byte is clear.
	 */
	private String _strMSRData = null;
	/**
	 * True only between a connected and a disconnected callback; gates both startSwipeCard and the
	 * card-processed status.
	 */
	private boolean _isReadyToStart = false;

	
	private AudioManager mAudioManager;
	private int mIntCurrentVolume;
	/**
	 * Guards mIntCurrentVolume: true while the media stream is at max and the saved level still
	 * waits to be restored.
	 */
	private boolean volumeIsMaxed = false;

	private void maxVolume() {
		// We're gonna save that current volume if and only if we're not already
		// messing with it
		if (!volumeIsMaxed) {
			mIntCurrentVolume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		// Flag 0 changes the level without showing volume UI or playing a sound.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
		volumeIsMaxed = true;
	}

	private void minVolume() {
		// Without a prior maxVolume there is no saved level, so nothing changes.
		if (!volumeIsMaxed)
			return;
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				mIntCurrentVolume, 0);
		volumeIsMaxed = false;
	}
	

	public void init (  com.sellarel.android.driver.Main m) {
		main=m;
		isInitialized=true;
		
		mAudioManager = main.audio;
		
		
		// This overwrites the true set above: without microphone permission isInitialized stays
		// false, so the next startSwipeCard calls init again.
		isInitialized = PermissionChecker.Companion.checkMickPermission(main);

		if (isInitialized) {

			StructConfigParameters profile = main.getUniMagConfigProfile();
			// The reader is built before either branch because both connect paths use
			// myUniMagReader.
			setupUniMagReader(m);

			if (profile != null) {

				connectWithProfile(profile);

			} else { // Otherwise we gotta config the profile
				// After one second, copies the XML config, falls back to null if the copy is
				// missing, and starts auto config. If startAutoConfig returns false, it loads the
				// XML in the background and clears isInitialized so a later startSwipeCard retries
				// init.
				m.postDelayed(() -> {
					try {
						String strFileName = getUnimagXMLConfigFileFromRaw();
						if (!isFileExist(strFileName))
							strFileName = null;
						if (!myUniMagReader.startAutoConfig(strFileName, true)) {
							new InitReaderSetupTask().execute(strFileName);
							isInitialized = false;
						}
					} catch (Exception e) {
						isInitialized = false;
					}

				}, 1000);
			}
		}

	}

	private void setupUniMagReader(Context ctx) {
		// Releasing any earlier reader first keeps a single listener registered when init runs
		// again.
		if (myUniMagReader != null) {
			myUniMagReader.unregisterListen();
			myUniMagReader.release();
			myUniMagReader = null;
		}
		myUniMagReader = new uniMagReader(this, ctx,
				uniMagReader.ReaderType.SHUTTLE);
		myUniMagReader.setVerboseLoggingEnable(false);
		myUniMagReader.setTimeoutOfSwipeCard(999999);
		myUniMagReader.registerListen();

	}

	private boolean isInitialized() {

		return isInitialized;

	}

	public void startSwipeCard(Main main) { // Might be called before our swipe
											// device is initialized
		if (!isInitialized())
			init(main);

		// Reading starts only after onReceiveMsgConnected has set the ready flag.
		if (_isReadyToStart && myUniMagReader != null) {
			processStartSwipeCard();
		} else {
			main.postNewSwipeStatus("Please Connect Reader to Swipe");
		}
	}

	public void startSwipeReader() {

	}

	public void stopSwipeCard(Main main) {
		if (myUniMagReader != null)
			processStopSwipeCard();

	}

	private void processStopSwipeCard() {
		(new Thread(() -> {
			myUniMagReader.stopSwipeCard();
		})).start();

	}

	public void onDestroy(com.sellarel.android.driver.Main m) {

		if (myUniMagReader != null) {
			myUniMagReader.release();
		}

	}

	public void onPause(com.sellarel.android.driver.Main m) {

	}

	public void onResume(com.sellarel.android.driver.Main m) {
		if (myUniMagReader != null) {

			if (_bCheckedSaveLogItem) {
				myUniMagReader.setSaveLogEnable(true);
			} else {
				myUniMagReader.setSaveLogEnable(false);
			}
		}

	}

	/*
	 * -----------------------------------------------------------------------
	 * uniMagReaderMsg Interface
	 * -----------------------------------------------------------------------
	 */
	public void onReceiveMsgCardData(byte arg0, byte[] arg1) {

		if (this.main == null || myUniMagReader == null)
			return;
		
		// Only handle card data while the swipe screen is shown
		if(!main.isOnSwipeScreen()) return;

		// Keeps only bit 0x04 of the flag byte; the text copy is saved only when that bit is
		// clear.
		byte result = (byte) (arg0 & 0x04);

		if (result == 0) {
			_strMSRData = new String(arg1);
		}

		StringBuffer buffer = new StringBuffer();

		// Each byte becomes two lowercase hex digits, e.g. byte -1 gives "ff" and 10 gives "0a".
		for (int i = 0; i < arg1.length; i++) {
			String tmp = Integer.toHexString(arg1[i] & 0xff);
			if (tmp.length() == 1) {
				tmp = "0" + tmp;
			}

			buffer.append(tmp);
		}

		
		

		// Reading stops as soon as any data arrives, before its length is checked.
		processStopSwipeCard();

		// 200 hex digits is 100 bytes; shorter data gets a reconnect prompt and no charge.
		if (buffer.length() < 200) { // If it's not long enough to be a key...
			
			main.setSwipeStatus("Please Reconnect Reader and try again.");
			return; // Don't bother with the rest of this method

		}

		
		this.main.post(doProcessCardToast);

		String strTest = new String(arg1);
		String accountNumber = "", expDate = "";

		// The account number is the text between the first '*' and the first '^', taken only when
		// '*' comes first; e.g. "X*1234^NAME^2512*" gives "1234".
		if (strTest.indexOf("*") >= 0 && strTest.indexOf("^") >= 0 && strTest.indexOf("*") + 1 <= strTest.length()
				&& strTest.indexOf("^") <= strTest.length() && strTest.indexOf("*") < strTest.indexOf("^")) {
			accountNumber = strTest.substring(strTest.indexOf("*") + 1, strTest.indexOf("^"));
		}

		// Expiry is only looked for when an account number was found.
		if (!accountNumber.equals("")) {
				expDate = getExpirationDate(strTest);
		}

		
		// Charge payload is the uppercase hex of all bytes, the job id, the account number and the
		// expiry, joined by "@ElementExpress@"; an empty part still leaves its field.
		main.chargeCc(main.getJobId(), buffer.toString().toUpperCase() + "@ElementExpress@" + main.getJobId()
				+ "@ElementExpress@" + accountNumber + "@ElementExpress@" + expDate);
	}

	/**
	 * Returns the text after the second '^' up to the first '*' following the first '^'. For
	 * "X*1234^NAME^2512*" the tail is "NAME^2512*", part3 is 5 and part2 is 9, giving "2512". A
	 * string starting with '*' makes part2 0, so it always yields empty.
	 */
	public String getExpirationDate(String string) {
		int part2;
		if (string.indexOf("*") == 0) {
			part2 = 0;
		} else {
			part2 = string.substring(string.indexOf("^") + 1).indexOf("*");
		}

		int part3 = string.substring(string.indexOf("^") + 1).indexOf("^") + 1;

		return part2 >= part3 ? string.substring(string.indexOf("^") + 1).substring(part3, part2) : "";
	}

	public void onReceiveMsgDisconnected() {
		// Nothing to do until a reader has been set up
		if (this.main == null || myUniMagReader == null)
			return;
		// Clears both flags, restores the volume and refreshes the status, so a later
		// startSwipeCard asks for a connection again.
		_isReadyToStart = false;
		tryingToConnect = false;
		minVolume();
		main.post(doUpdateStatus);
		main.postNewSwipeStatus("Please Connect Reader to Swipe");
		processStopSwipeCard();

	}

	public void onReceiveMsgFailureInfo(int arg0, String arg1) {
		if (this.main != null)
			main.postNewSwipeStatus("Failure[" + arg0 + "]:" + arg1);

	}

	public void onReceiveMsgProcessingCardData() {

	}

	public void onReceiveMsgToCalibrateReader() {

	}

	public void onReceiveMsgTimeout(String arg0) {
		main.postNewSwipeStatus(arg0);

	}

	public void onReceiveMsgToConnect() {
		if (this.main == null)
			return;
		tryingToConnect = true;
		// Media volume goes to max while connecting; onReceiveMsgDisconnected puts the saved level
		// back.
		maxVolume();
		main.postNewSwipeStatus("Connecting");

	}

	public void onReceiveMsgAutoConfigCompleted(StructConfigParameters arg0) {
		main.postNewSwipeStatus("Connecting");
		// The found profile is published on EventBus before connecting with it.
		EventBus.getDefault().post(new UniMagConfigProfileEvent(arg0));
		connectWithProfile(arg0);
	}

	private void connectWithProfile(StructConfigParameters arg0) {
		// The new thread only posts; the connect call itself runs through main.post.
		new Thread(() -> main.post(() -> myUniMagReader.connectWithProfile(arg0))).start();

	}

	public void onReceiveMsgAutoConfigProgress(int arg0) {
		main.postNewSwipeStatus("Initializing swipe...");

	}

	public void onReceiveMsgAutoConfigProgress(int arg0, double arg1, String arg2) {

	}

	public void onReceiveMsgCommandResult(int arg0, byte[] arg1) {

	}

	public void onReceiveMsgConnected() {
		if (main == null || this.myUniMagReader == null)
			return;

		// Waits three seconds on the callback thread before marking the reader ready.
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		tryingToConnect = false;
		_isReadyToStart = true;
		
		// Reading starts right away only on the swipe screen; otherwise startSwipeCard starts it
		// later.
		if (main.isOnSwipeScreen())
			processStartSwipeCard();

	}

	private void processStartSwipeCard() {
		(new Thread(() -> {
			myUniMagReader.startSwipeCard();
		})).start();

	}

	public void onReceiveMsgToSwipeCard() {
		if (this.main != null)
			main.postNewSwipeStatus("Please Swipe Card, make sure your volume is turned to max.");

	}

	/**
	 * Grants only type codes 0, 1, 2 and 4; any other request is refused.
	 */
	public boolean getUserGrant(int arg0, String arg1) {
		Log.d("getUserGrant:", arg1);
		//True means we allow
		return arg0 == 0 || arg0 == 1 || arg0 == 2 || arg0 == 4;
	}

	public void onReceiveMsgSDCardDFailed(String arg0) {
		if (this.main != null)
			main.postNewSwipeStatus(arg0);

	}

	/*
	 * -----------------------------------------------------------------------
	 * 
	 * 
	 * PRIVATE CLASS/RUNNABLE DECLARATIONS
	 * 
	 * 
	 * -----------------------------------------------------------------------
	 */
	private class InitReaderSetupTask extends AsyncTask<String, Void, Void> {

		/**
		 * Loads the XML config off the UI thread; arg0[0] is null when the copied file was
		 * missing, and any exception clears isInitialized.
		 */
		protected Void doInBackground(String... arg0) {

			try {
				if (myUniMagReader != null) {
					myUniMagReader.setXMLFileNameWithPath(arg0[0]);
					myUniMagReader.loadingConfigurationXMLFile(true);
				}

			} catch (Exception e) {
				isInitialized = false;
			}

			return null;
		}
	}


	private Runnable doUpdateStatus = new Runnable() {
		public void run() {
			if (main == null)
				return;
			if (!_isReadyToStart) {
				main.setSwipeStatus("Please Connect Reader to Swipe");
			} else {
				main.setSwipeStatus("Please Swipe Card, make sure your volume is turned to max.");
			}
		}
	};

	private Runnable doProcessCardToast = new Runnable() {
		public void run() {
			try {
				if (main == null)
					return;
				// Signature capture starts only while the reader is marked ready.
				if (_isReadyToStart) {
					main.setSwipeStatus("Card Processed");
					main.startSignatureCapture();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Copies the raw XML resource to unimagconfig.xml in the private files directory and returns
	 * its full path, or null when main is unset or any step throws.
	 */
	private String getUnimagXMLConfigFileFromRaw() {
		if(main==null) return null;
		
		String strUnimagConfigXMLFileName = null;
		try {
			InputStream inputStream = this.main.getResources().openRawResource(R.raw.unimagconfig);
			// The buffer is sized by available() and filled by a single read.
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			inputStream.close();

			// Deleting first means the file is rewritten from the resource on every call.
			main.deleteFile("unimagconfig.xml");
			// Mode 0 is Context.MODE_PRIVATE.
			FileOutputStream outStream = this.main.openFileOutput(
					"unimagconfig.xml", 0);
			outStream.write(buffer);
			outStream.close();
			buffer = null;

			File filesDirectory = this.main.getFilesDir();
			// Parent plus name of getFilesDir rebuilds that directory's own path.
			strUnimagConfigXMLFileName = filesDirectory.getParent()
					+ File.separator + filesDirectory.getName()
					+ File.separator + "unimagconfig.xml";
		} catch (Exception en) {
			en.printStackTrace();
		}
		return strUnimagConfigXMLFileName;
	}

	private boolean isFileExist(String strPath) {
		// A null path counts as missing, so the caller passes null to startAutoConfig.
		if (strPath == null)
			return false;

		File f = new File(strPath);
		if (!f.exists())
			return false;

		return true;
	}

}
