/*
 * Adapts this reader to the SwipeDevice interface, holding only the reader object and the
 * auto-config profile as state. Main calls init or startSwipeCard, which create the reader lazily.
 * The reader then reports back through the UniPayReaderMsg callbacks, which become status text on
 * Main, a stored profile or a charge.
 */
package com.sellarel.android.driver.cc;

import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.utils.PermissionChecker;
import com.zallatia.unipay.StructConfigParameters;
import com.zallatia.unipay.UniPayReader;
import com.zallatia.unipay.UniPayReaderMsg;

/**
 * UniPay reader on the audio jack ("IDTechNew"), read through the com.zallatia UniPay SDK. The first connect
 * runs auto config; the profile it finds is kept for later connects. Swiped track data goes to Main.chargeCc.
 */
public class UniPaySwipeI_V implements UniPayReaderMsg, SwipeDevice {
    private Main main;
    private UniPayReader reader;
    /**
     * Null until the first auto config completes, then reused for every later connect by this
     * object.
     */
    private StructConfigParameters profile;

    @Override
    public void init(Main main) {
        this.main = main;
        // Without microphone permission nothing is set up; the next startSwipeCard tries again.
        if (reader == null && PermissionChecker.Companion.checkMickPermission(main)) {
            // Created once; later init calls only refresh main.
            reader = new UniPayReader(this, main);
            reader.registerListen();
        }
    }

    @Override
    public void startSwipeCard(Main main) {
        // init runs first so the reader exists; if permission is still missing it stays null and
        // nothing happens.
        init(main);
        if (reader == null) return;
        if (reader.isReaderConnected()) {
            reader.startSwipeCard();
        } else if (!(profile != null ? reader.connectWithProfile(profile) : reader.startAutoConfig(true))) {
            main.postNewSwipeStatus("Please Connect Reader to Swipe");
        }
    }

    @Override
    public void startSwipeReader() {
    }

    @Override
    public void stopSwipeCard(Main main) {
        if (reader != null) reader.stopSwipeCard();
    }

    @Override
    public void onDestroy(Main main) {
        if (reader != null) {
            reader.unregisterListen();
            reader.release();
            // Nulling the reader lets a later init build a fresh one.
            reader = null;
        }
    }

    @Override
    public void onPause(Main main) {
    }

    @Override
    public void onResume(Main main) {
    }

    @Override
    public void onReceiveMsgToConnect() {
        main.postNewSwipeStatus("Connecting");
    }

    @Override
    public void onReceiveMsgConnected() {
        // Reading starts only on the swipe screen; elsewhere startSwipeCard starts it later.
        if (main.isOnSwipeScreen()) reader.startSwipeCard();
    }

    @Override
    public void onReceiveMsgDisconnected() {
        main.postNewSwipeStatus("Please Connect Reader to Swipe");
    }

    @Override
    public void onReceiveMsgTimeout(String message) {
        main.postNewSwipeStatus(message);
    }

    @Override
    public void onReceiveMsgToSwipeCard() {
        main.postNewSwipeStatus("Please Swipe Card, make sure your volume is turned to max.");
    }

    @Override
    public void onReceiveMsgCardData(byte flag, byte[] cardData) {
        if (!main.isOnSwipeScreen()) return;
        main.postNewSwipeStatus("Card Processed");
        // Card bytes go to chargeCc decoded as text with the platform default charset.
        main.chargeCc(main.getJobId(), new String(cardData));
    }

    @Override
    public void onReceiveMsgCommandResult(int commandCode, byte[] response) {
    }

    @Override
    public void onReceiveMsgAutoConfigProgress(int percent) {
        main.postNewSwipeStatus("Initializing swipe...");
    }

    @Override
    public void onReceiveMsgAutoConfigCompleted(StructConfigParameters profile) {
        // Saved so the next startSwipeCard connects directly without auto config.
        this.profile = profile;
        reader.connectWithProfile(profile);
    }

    @Override
    public void onReceiveMsgICCNotifyInfo(byte[] data, String message) {
    }

    @Override
    public boolean getUserGrant(int type, String message) {
        // Every grant request is approved.
        return true;
    }
}
