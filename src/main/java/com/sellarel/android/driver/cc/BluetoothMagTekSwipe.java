/*
 * Reads cards from a paired Bluetooth reader through MagTekSCRA. startSwipeCard initializes
 * lazily, then connect picks the first bonded device whose name contains "magtek" and opens it.
 * Results arrive later as messages to SCRAHandlerCallback on a UI-thread Handler, which posts
 * status text and, on card data, passes a combined string to main.chargeCc. Media volume is raised
 * to maximum once connected and set back to the saved level when the state drops to 0.
 * stopSwipeCard and onDestroy close the device.
 */
package com.sellarel.android.driver.cc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sellarel.android.driver.Main;
import com.magtek.mobile.android.scra.MagTekSCRA;

import java.util.Locale;
import java.util.Set;

/**
 *         Swipe device backed by a paired MagTek Bluetooth card reader.
 */
public class BluetoothMagTekSwipe implements SwipeDevice {


/////////////////////////////////////////////
//  Status
/////////////////////////////////////////////

    public final static int STATUS_IDLE = 1;


    /**
     * Music-stream volume that minVolume restores; read at init and again whenever maxVolume runs
     * while not already maxed.
     */
    private AudioManager mAudioMgr;
    private int mIntCurrentVolume;


    /**
     * Created on the UI thread in init, so it can still be null when connect runs; connect checks
     * for that.
     */
    private MagTekSCRA mMTSCRA;

    private Handler mSCRADataHandler;

    //Get the device adapter
    private BluetoothAdapter mBtAdapter;

    private Main main;

    /**
     * Stops a second maxVolume call from overwriting the saved level with the maximum.
     */
    private boolean volumeIsMaxed = false;


    /**
     * The handler is created inside runOnUiThread so callbacks run on the UI thread; isInitialized
     * checks only main and mAudioMgr, not the reader.
     */
    @Override
    public void init(Main main) {
        this.main = main;
        main.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSCRADataHandler = new Handler(new SCRAHandlerCallback());
                mMTSCRA = new MagTekSCRA(mSCRADataHandler);
                mMTSCRA.clearBuffers();
            }
        });
        mAudioMgr = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);

        mIntCurrentVolume = mAudioMgr
                .getStreamVolume(AudioManager.STREAM_MUSIC);


    }

    private boolean isInitialized() {
        return main != null &&
                mAudioMgr != null;
    }


    /**
     * If already connected, this only raises volume and prompts; otherwise, when no matching
     * paired device exists, a toast is shown and nothing is opened.
     */
    private void connect(Main activity) {
        if (mMTSCRA != null) {
            if (!mMTSCRA.isDeviceConnected()) {
                activity.postNewSwipeStatus("Connecting");
                mMTSCRA.setDeviceType(2);

                String mLeDeviceName;
                mLeDeviceName = searchForBluetoothSwipeDevice();
                if (mLeDeviceName == null) {
                    Toast.makeText(activity, "Bluetooth swipe device NOT found", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The value passed here is the device address returned by the search.
                mMTSCRA.setDeviceID(mLeDeviceName);
                mMTSCRA.openDevice();
            } else {
                maxVolume();
                activity.postNewSwipeStatus("Please Swipe Card");
            }
        }
    }

    private void disconnect() {
        if (mMTSCRA != null) {
            mMTSCRA.closeDevice();
        }
    }


    /**
     * Looks only at bonded devices and returns the address of the first match in the set's
     * iteration order, or null; the name match ignores case using Locale.US.
     */
    private String searchForBluetoothSwipeDevice() {
        String deviceAddress = null;

        // Build a bluetooth adapter
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();

        Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();

        // Search for Swiper device
        for (BluetoothDevice bt : pairedDevices) {
            if (bt.getName() != null && bt.getName().toLowerCase(Locale.US).contains("magtek")) {
                deviceAddress = bt.getAddress();
                break;
            }
        }

        return deviceAddress;
    }


    /**
     * At volume 5 of 15, this saves 5, sets 15 and marks it maxed; a second call keeps 5 saved,
     * and minVolume later sets 5 again.
     */
    private void maxVolume() {
        if (!volumeIsMaxed)
            mIntCurrentVolume = mAudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        mAudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        volumeIsMaxed = true;
    }

    private void minVolume() {
        mAudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, mIntCurrentVolume, 0);
        volumeIsMaxed = false;
    }

    /**
     * msg.what 3 carries card data, 1 a connection state in arg1 and 2 transaction status;
     * returning true marks the message consumed.
     */
    private class SCRAHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // card data received
                    case 3:
                        if (msg.obj != null) {
                            main.postNewSwipeStatus("Card Processed");
                            String ksn = mMTSCRA.getKSN();

                            // Joins the parts as MagnePrint, "####", its status, "####", track 1,
                            // "####", track 2, ";;;", KSN, so M, S, T1, T2 and K give
                            // "M####S####T1####T2;;;K".
                            String swipeData = mMTSCRA.getMagnePrint()
                                    + "####" + mMTSCRA.getMagnePrintStatus() + "####"
                                    + mMTSCRA.getTrack1() + "####"
                                    + mMTSCRA.getTrack2() + ";;;" + ksn;
                            mMTSCRA.getTrack1Masked();
                            mMTSCRA.getTrack2();
                            mMTSCRA.getTrack2Masked();
                            mMTSCRA.getMagnePrint();
                            mMTSCRA.getMagnePrintStatus();
                            mMTSCRA.getKSN();
                            mMTSCRA.getTrack1();
                            mMTSCRA.getTrack1Masked();
                            mMTSCRA.getTrack2();
                            mMTSCRA.getTrack2Masked();
                            mMTSCRA.getTrack3();
                            mMTSCRA.getTrack3Masked();
                            mMTSCRA.getTrackDecodeStatus();
                            mMTSCRA.getMagnePrint();
                            mMTSCRA.getMagnePrintStatus();
                            mMTSCRA.getTLVVersion();
                            mMTSCRA.getCapMagnePrint();
                            mMTSCRA.getCapMagnePrintEncryption();
                            mMTSCRA.getCapMagneSafe20Encryption();
                            mMTSCRA.getCapMagStripeEncryption();
                            mMTSCRA.getCapMSR();
                            mMTSCRA.getCapTracks();
                            mMTSCRA.getCardDataCRC();
                            mMTSCRA.getCardIIN();
                            mMTSCRA.getCardServiceCode();
                            mMTSCRA.getDeviceSerial();
                            mMTSCRA.getEncryptionStatus();

                            main.chargeCc(main.getJobId(), swipeData);
                            return true;
                        }
                        break;
                    // device connection state changed
                    case 1:
                        switch (msg.arg1) {
                            // State 2 only reports progress, state 1 raises volume and prompts,
                            // and state 0 restores the saved volume.
                            case 2:
                                main.postNewSwipeStatus("Connecting...");
                                break;
                            case 1:
                                maxVolume();
                                main.postNewSwipeStatus("Please Swipe Card");
                                break;
                            case 0:
                                main.postNewSwipeStatus("Please turn on bluetooth device, then retry connection");
                                minVolume();
                                break;
                            default:
                                break;
                        }
                        break;
                    // transaction status
                    case 2:
                        if (msg.obj != null) {
                            main.postNewSwipeStatus("Processing...");
                            return true;
                        }
                        break;
                    // Consumed without any action.
                    case 4:
                        return true;
                    default:
                        // Other codes are consumed only when they carry an object.
                        if (msg.obj != null) {
                            return true;
                        }
                        break;
                }
            } catch (Exception ex) {

            }

            // Reached for messages that were not consumed and after any exception, which is
            // swallowed.
            return false;
        }

    }

    @Override
    public void startSwipeReader() {
    }

    /**
     * The Main passed in is used for init only on the first call and for connect's status and
     * toasts; callbacks use the stored main.
     */
    @Override
    public void startSwipeCard(Main activity) {
        if (!isInitialized()) {
            init(activity);
        }
        connect(activity);
    }

    /**
     * Volume is not restored here; only the state-0 branch of the callback does that.
     */
    @Override
    public void stopSwipeCard(Main main) {
        disconnect();
    }

    @Override
    public void onPause(Main main) {
    }

    @Override
    public void onResume(Main main) {
    }

    /**
     * Same close as stopSwipeCard.
     */
    @Override
    public void onDestroy(Main main) {
        disconnect();
    }
}
