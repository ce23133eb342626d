/*
 * Connects a card-reader SDK, reached through the AndroidTerminal singleton, to the app's
 * greenrobot EventBus. initGoChip must run first: it stores the credentials, configures the
 * terminal and registers this object as settings, log, reporting, device, sale, refund, reversal,
 * update and message listener. startSwipeCard then opens a Bluetooth reader. SDK callbacks become
 * events: connection state as BluetoothDeviceConnectedEvent, reader messages and disconnects as
 * GoChipCardEvent, and sale results, signature requests and errors as sticky events. onDestroy
 * removes most of those registrations again.
 */
package com.sellarel.android.driver.gochip;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.eventbus.event.GoChipSaleResponseEvent;
import com.sellarel.android.driver.gochip.events.BluetoothDeviceConnectedEvent;
import com.sellarel.android.driver.gochip.events.GoChipCardEvent;
import com.sellarel.android.driver.gochip.events.GoChipErrorEvent;
import com.sellarel.android.driver.gochip.events.GoChipSignatureRequiredEvent;
import com.sellarel.android.driver.utils.rxeventbus.IRxEventBus;
import com.elvevo.core.CoreCloseBatchResponse;
import com.elvevo.core.CoreRefundResponse;
import com.elvevo.core.CoreResponse;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSecureCardResponse;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.CoreTransactions;
import com.elvevo.core.admin.AndroidTerminal;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.CoreMessage;
import com.elvevo.core.common.enums.CoreMode;
import com.elvevo.core.common.enums.DeviceConnectionType;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class GoChipSwipe implements IGoChipSwipe {
    private Context context;
    /**
     * Set to true only when initGoChip gets through every step without throwing; while true, calls
     * that are not forced return at once.
     */
    private boolean initialized;

    /**
     * Copies of the credentials from the last initGoChip call that passed the null and empty
     * check.
     */
    private String terminalId;
    private String secret;

    private boolean isError;

    private IGoChipStatusCallBack swipeStatusCallback;

    /**
     * Filled by field injection after construction, so it is still null inside the constructor.
     */
    @Inject
    IRxEventBus iRxEventBus;
    private boolean isInitialized;
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();


    /**
     * Leaves context null, and initGoChip passes this field to initWithConfiguration.
     */
    public GoChipSwipe() {
    }

    /**
     * Constructor the dependency injector uses; it supplies the Context that initGoChip later
     * hands to initWithConfiguration.
     */
    @Inject
    public GoChipSwipe(Context context) {
        this.context = context;

    }

    @Override
    public void registerGoChipSwipeCallBack(IGoChipStatusCallBack callback) {
        swipeStatusCallback = callback;
    }


    /**
     * Removes this object from the settings, reporting, device, sale, refund, reversal, update and
     * message listener lists of the terminal singleton, matching those registrations in
     * initGoChip.
     */
    private void unRegisterAllListeners() {
        AndroidTerminal.getInstance().unRegisterCoreAPISettingsListener(this);
        AndroidTerminal.getInstance().unRegisterCoreAPIReportingListener(this);
        AndroidTerminal.getInstance().unRegisterCoreAPIDeviceListener(this);
        AndroidTerminal.getInstance().unRegisterCoreAPISaleListener(this);
        AndroidTerminal.getInstance().unRegisterCoreAPIRefundListener(this);
        AndroidTerminal.getInstance().unRegisterCoreAPIReversalListener(this);
        AndroidTerminal.getInstance().unRegisterCoreAPIUpdateListener(this);
        AndroidTerminal.getInstance().unRegisterCoreAPIMessageListener(this);
    }

    /*
     * Return device information
     */
    @Override
    public void onDeviceInfoReturned(final HashMap<String, String> deviceInfo) {
    }

    @Override
    public void onLogMessage(String logMessage) {
    }

    /*
     * Called when the card reader is connected.
     */
    @Override
    public void onDeviceConnected(DeviceEnum deviceName, HashMap<String, String> deviceInfo) {
        Log.i("Device Name: ", deviceName.getDisplayName());
        // Subscribers receive true here; the same event type can carry false when it is posted
        // from onDeviceError.
        EventBus.getDefault().post(new BluetoothDeviceConnectedEvent(true));


    }



    /*
     * Reports card reader errors. Busy and aborted states are only logged; otherwise a
     * connection event is posted, connected only for TERMINATED or DEVICE_ALREADY_CONNECTED.
     */
    @Override
    public void onDeviceError(CoreDeviceError deviceError, String errorMsg) {
        // Callbacks without an error type are dropped before anything is logged or posted.
        if (deviceError == null || deviceError.name() == null) {
            return;
        }

        Log.d("GoChipError", errorMsg);

        if (deviceError == CoreDeviceError.DEVICE_BUSY) {
            Log.i("TransactionStatus:", "Device busy");
        } else if (deviceError == CoreDeviceError.TERMINATED) {
            EventBus.getDefault().post(new BluetoothDeviceConnectedEvent(true));
        } else if (deviceError == CoreDeviceError.TRANSACTION_ABORTED) {
            Log.i("TransactionStatus:", "Transaction Aborted");
        } else {
            // For example DEVICE_ALREADY_CONNECTED posts true, while any error not named above
            // posts false.
            EventBus.getDefault().post(new BluetoothDeviceConnectedEvent(deviceError == CoreDeviceError.DEVICE_ALREADY_CONNECTED));

        }
    }

    /*
     * Called when the sdk has disconnected from the card reader.
     */
    @Override
    public void onDeviceDisconnected(DeviceEnum deviceName) {
        EventBus.getDefault().post(new GoChipCardEvent("GO_CHIP_DISCONNECTED"));

    }

    /*
     * List of devices is returned; the first one is selected.
     */
    @Override
    public void onSelectBTDevice(ArrayList<Object> devices) {
        ArrayList<String> deviceNames = new ArrayList<>();
        // The double cast through ArrayList<?> lets the Object list be read as BluetoothDevice; an
        // element of another type throws ClassCastException inside the loop.
        for (BluetoothDevice device : (ArrayList<BluetoothDevice>) (ArrayList<?>) devices) {
            deviceNames.add(device.getName());
        }
        CharSequence[] cs = deviceNames.toArray(new CharSequence[devices.size()]);
        int item = 0;
        // With item fixed at 0, indexOf finds the first name equal to the first device's name, so
        // for devices named A and B this selects index 0. An empty list leaves cs without
        // elements, so reading cs[0] throws.
        AndroidTerminal.getInstance().selectBTDevice(deviceNames.indexOf(cs[item]));
    }

    /*
     * Card reader device connection has hit an error
     */
    @Override
    public void onDeviceConnectionError() {
        Log.i("Error: ", "Error");
    }

    @Override
    public void startSwipeCard(Main main) {
        // Opens a BBPOS reader over Bluetooth with no extra options; the device callbacks in this
        // class are registered by initGoChip, so that call should come first.
        AndroidTerminal.getInstance().initDevice(DeviceEnum.BBPOSDEVICE, DeviceConnectionType.BLUETOOTH, null);
    }


    @Override
    public void startSwipeReader() {

    }

    /*
     * Messages from the card device are posted by name.
     */
    @Override
    public void onMessage(CoreMessage message) {
        // Subscribers match on the enum constant's name as text, the same form
        // onDeviceDisconnected uses with GO_CHIP_DISCONNECTED.
        EventBus.getDefault().post(new GoChipCardEvent(message.name()));
    }

    /*
     * The response for the sale, posted as a sticky event.
     */
    @Override
    public void onSaleResponse(final CoreSaleResponse response) {
        // Sticky posting keeps the latest response, so a subscriber that registers after the sale
        // ends still receives it; the response travels as its JSON form.
        EventBus.getDefault().postSticky(new GoChipSaleResponseEvent(true, response.getAsJsonObject()));
    }

    /*
     * Callback for getting signature
     */
    @Override
    public void onSignatureRequired(CoreSignature signature) {
        // Also sticky, so a subscriber that registers later still receives the pending signature
        // request.
        EventBus.getDefault().postSticky(new GoChipSignatureRequiredEvent(true, signature));
    }

    @Override
    public void onSelectApplication(final ArrayList<String> applications) {
    }

    @Override
    public void onSelectSerialPort(ArrayList<String> ports) {
    }

    @Override
    public void onRequestSetAmount(CoreSale sale) {
        // Hands the sale object straight back to the terminal for processing, unchanged.
        AndroidTerminal.getInstance().processSale(sale);
    }

    @Override
    public void onSettingsRetrieved(CoreSettings settings) {
        if (settings != null) {
            // Null settings are skipped; otherwise only their JSON form is logged.
            Log.i("Setting:", settings.getAsJsonObject());
        }
    }

    @Override
    public void onTransactionListResponse(final CoreTransactions response) {
    }

    @Override
    public void onRequestCloseBatchResponse(CoreCloseBatchResponse settings) {
    }

    @Override
    public void onOfflineSaleRequest(CoreSale saleRequest) {

    }

    @Override
    public void onRequestUpdateResponse(CoreResponse response) {

    }

    @Override
    public void onReversalRetrieved(CoreResponse response) {

    }

    @Override
    public void onSecureCardResponse(CoreSecureCardResponse response) {

    }

    @Override
    public void onGiftCardDataReturned(HashMap<String, String> data) {

    }

    @Override
    public void onRefundResponse(CoreRefundResponse response) {

    }

    @Override
    public void onLoginUrlRetrieved(String urlfromonlineforge) {

    }

    @Override
    public void onAutoConfigProgressUpdate(String progress) {

    }

    /*
     * When some error occurs, it will be returned here. CoreError
     * is the error that was hit for the respective function.
     */
    @Override
    public void onError(CoreError errorType, String errorMsg) {
        // The flag is set for every error, even when no event is posted.
        isError = true;

        // Errors without a message are not posted; with one, the sticky event carries the message
        // and the error type's name.
        if (errorMsg != null) {
            EventBus.getDefault().postSticky(new GoChipErrorEvent(true, errorMsg, errorType.name()));
        }
    }


    /*
     * Unregisters from all the terminal listeners.
     */
    @Override
    public void onDestroy(Main main) {

        unRegisterAllListeners();

    }


    @Override
    public void init(Main main) {

    }

    @Override
    public void stopSwipeCard(Main main) {

    }

    @Override
    public void onPause(Main main) {
    }

    @Override
    public void onResume(Main main) {
    }

    @Override
    public synchronized void initGoChip(String terminalId, String secret, boolean force) {
        if (!force && initialized) {
            return;
        }

        // Null or empty credentials return without touching the stored fields or the terminal, and
        // leave initialized unchanged.
        if (terminalId == null || secret == null || terminalId.isEmpty() || secret.isEmpty()) {
            return;
        }

        this.terminalId = terminalId;
        this.secret = secret;

        try {
            // Settings, log and reporting listeners, the log level and LIVE mode are all set
            // before initWithConfiguration; the device, sale, refund, reversal, update and message
            // listeners are registered after it.
            AndroidTerminal.getInstance().registerCoreAPISettingsListener(this);

            AndroidTerminal.getInstance().setLogLevel(LogLevel.LEVEL_INFO);

            AndroidTerminal.getInstance().setMode(CoreMode.LIVE);

            AndroidTerminal.getInstance().registerLogListener(this);
            AndroidTerminal.getInstance().registerCoreAPIReportingListener(this);

            AndroidTerminal.getInstance().initWithConfiguration(context, terminalId, secret);

            //initialized CoreDevice and CoreCardReader Listener
            AndroidTerminal.getInstance().registerCoreAPIDeviceListener(this);


            //initialized CoreSale Listener
            AndroidTerminal.getInstance().registerCoreAPISaleListener(this);

            //initialized CoreRefund Listener
            AndroidTerminal.getInstance().registerCoreAPIRefundListener(this);
            //initialized CoreReversal Listener
            AndroidTerminal.getInstance().registerCoreAPIReversalListener(this);

            //initialized CoreUpdate Listener
            AndroidTerminal.getInstance().registerCoreAPIUpdateListener(this);

            //initialized CoreMessage Listener
            AndroidTerminal.getInstance().registerCoreAPIMessageListener(this);


            // Reached only if no step above threw; on an exception the flag keeps its old value,
            // so if it was false a later call runs the whole sequence again.
            initialized = true;


        } catch (Exception e) {
            // Failures are only logged, and only when they carry a message; the caller gets no
            // return value or event.
            if (e.getLocalizedMessage() != null) {
                Log.i("Exception: ", e.getLocalizedMessage());
            }
        }
    }


}
