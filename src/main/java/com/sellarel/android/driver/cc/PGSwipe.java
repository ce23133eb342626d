/*
 * Drives a card swipe reader through a payment gateway swipe controller and turns its callbacks
 * into status text on Main. init builds the controller, set to activate the reader on connect,
 * always accept swipes and use a long swipe timeout. startSwipeCard builds it lazily if needed and
 * asks for a swipe. When a card is swiped, the expiry is reformatted and the masked number plus
 * the controller's post string are sent to Main for charging. The _isReadyToStart flag is shared
 * between the controller callbacks and the two runnables, and it decides which status the
 * runnables show.
 */
package com.sellarel.android.driver.cc;

import android.os.AsyncTask;

import com.EvbeVan.PaymentGateway.PGSwipeController;
import com.EvbeVan.PaymentGateway.PGSwipeDevice;
import com.EvbeVan.PaymentGateway.PGSwipedCard;
import com.sellarel.android.driver.Main;

public class PGSwipe implements SwipeDevice, PGSwipeController.SwipeListener {

    private Main main;
    boolean tryingToConnect = false;
    private PGSwipeController pgController = null;
    private PGSwipedCard card = null;
    private boolean isInitialized = false;
    /**
     * Set true once the controller is built, on activation and on connect; cleared only when
     * onDeviceConnected reports no connection.
     */
    private boolean _isReadyToStart = false;

    @Override
    public void init(Main main) {
        this.main = main;
        // The flag is set before the controller is built and cleared if construction throws, so
        // startSwipeCard calls init again after a failure.
        isInitialized = true;
        try {
            pgController = new PGSwipeController(this.main, PGSwipeDevice.SwipeDevice.IPS);
            pgController.getDevice().setActivateReaderOnConnect(true);
            pgController.getDevice().setAlwaysAcceptSwipe(true);
            pgController.getDevice().setSwipeTimeout(999999);
            _isReadyToStart = true;
        } catch (Exception ignored) {
            isInitialized = false;
        }
    }

    private boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public void startSwipeCard(Main main) {
        if (!isInitialized()) {
            init(main);
        }

        // After a failed init, pgController may still be null, so the user is asked to connect the
        // reader instead.
        if (pgController != null && pgController.getDevice() != null) {
            pgController.getDevice().requestSwipe();
        } else {
            main.postNewSwipeStatus("Please Connect Reader to Swipe");
        }
    }

    @Override
    public void stopSwipeCard(Main main) {

    }

    /**
     * Any exception is swallowed, including a null controller when init never succeeded, so
     * teardown cannot fail.
     */
    @Override
    public void onDestroy(Main main) {
        try {
            pgController.getDevice().stopSwipeController();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void startSwipeReader() {

    }

    @Override
    public void onPause(Main main) {

    }

    @Override
    public void onResume(Main main) {

    }

    @Override
    public void onDeviceActivationFinished(PGSwipeDevice swipeDevice) {

        // A swipe is requested only when the device reports it is not yet ready, so a device that
        // is already waiting is not asked again.
        if (!swipeDevice.getIsReadyForSwipe()) {
            // Turn on the swipe sensor
            swipeDevice.requestSwipe();
            _isReadyToStart = true;
        }
    }

    @Override
    public void onDeviceConnected(PGSwipeDevice swipeDevice) {
        if (swipeDevice.getIsConnected()) {
            _isReadyToStart = true;
        } else {
            _isReadyToStart = false;
        }
    }

    @Override
    public void onDeviceDeactivated(PGSwipeDevice swipeDevice) {
        main.setSwipeStatus("Please Connect Reader to Swipe");
    }

    @Override
    public void onDeviceDisconnected(PGSwipeDevice swipeDevice) {
        main.setSwipeStatus("Please Connect Reader to Swipe");
    }

    @Override
    public void onDeviceReadyForSwipe(PGSwipeDevice swipeDevice) {
        main.postNewSwipeStatus("Please Swipe Card, make sure your volume is turned to max.");
    }

    @Override
    public void onDeviceUnreadyForSwipe(PGSwipeDevice swipeDevice, PGSwipeDevice.ReasonUnreadyForSwipe reason) {
        main.postNewSwipeStatus("Please Connect Reader to Swipe");
    }

    @Override
    public void onSwipedCard(final PGSwipedCard swipedCard, final PGSwipeDevice swipeDevice) {
        // doProcessCardToast is handed to Main to run later; it shows "Card Processed" and starts
        // signature capture only while _isReadyToStart is true.
        main.post(doProcessCardToast);
        // Needs an expiry string of at least four characters: the first two and the next two are
        // joined by a slash, so "1225" becomes "12/25".
        String expDate = swipedCard.getExpirationDate().substring(0, 2) + "/"
                + swipedCard.getExpirationDate().substring(2, 4);
        main.chargeCcEncryptedTrackData(main.getJobId(), swipedCard.getMaskedCardNumber(),
                expDate, swipedCard.getDirectPostString(false)); //encrypt card
    }

    /**
     * Calls getDevice on a background thread and clears isInitialized if that throws, including
     * when pgController is null, so the next startSwipeCard runs init again.
     */
    private class InitReaderSetupTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... filePath) {
            try {
                pgController.getDevice();
            } catch (Exception e) {
                isInitialized = false;
            }
            return null;
        }
    }

    /**
     * Chooses the status text from _isReadyToStart; does nothing until init has stored main.
     */
    private Runnable doUpdateStatus = new Runnable() {

        @Override
        public void run() {
            if (main == null)
                return;

            // show the status that matches the reader state
            if (!_isReadyToStart) {
                main.setSwipeStatus("Please Connect Reader to Swipe");
            } else {
                main.setSwipeStatus("Please Swipe Card, make sure your volume is turned to max.");
            }
        }
    };

    private Runnable doProcessCardToast = new Runnable() {

        @Override
        public void run() {
            try {
                if (main == null)
                    return;

                if (_isReadyToStart) {
                    main.setSwipeStatus("Card Processed");
                    main.startSignatureCapture();
                }
            } catch (Exception e) {
                // Errors from Main while showing the processed status are printed and not
                // rethrown.
                e.printStackTrace();
            }
        }
    };

}
