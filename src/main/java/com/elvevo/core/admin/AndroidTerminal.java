/*
 * Binds the terminal to Android: it reads the gateway URL, terminal id, secret, optional ISV
 * token, log line limit and regional debit bin ranges from the host app's resources by name and
 * passes them to TerminalBase. initDevice can check the terminal and device states in the terminal
 * context before emitting DEVICE_INIT, and startInitDevice starts the device through
 * AndroidPluginManager. Sales and secure-card calls go to the base class or, with a device
 * connected, out through callbacks, and the action field tells onCompleteReadSecureCard what to
 * do. setUp must run before plugin-manager methods, and the mode should be set before
 * configuration because it selects the URL resource.
 */
package com.elvevo.core.admin;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.elvevo.core.CoreAndroidWallet;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleEmv;
import com.elvevo.core.CoreSaleKeyed;
import com.elvevo.core.CoreSaleTrack;
import com.elvevo.core.CoreSecureCard;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.CoreUtil;
import com.elvevo.core.admin.rest.RestConnector;
import com.elvevo.core.common.contracts.CoreAPIListener;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.CoreMessage;
import com.elvevo.core.common.enums.CoreMode;
import com.elvevo.core.common.enums.DeviceConnectionType;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.DeviceState;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.core.common.enums.TerminalState;
import com.elvevo.core.common.enums.TerminalType;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AndroidTerminal extends TerminalBase {

    /**
     * Lazily filled by getInstance; an instance from there has no listener or plugin manager until
     * initialize is called.
     */
    private static AndroidTerminal singleton = null;
    private Context context;
    private AndroidPluginManager pluginManager;
    /**
     * Prefix put in front of log messages from this class.
     */
    private static String LOG_NAME = "AndroidTerminal: ";
    private AndroidListener androidListener;
    /**
     * Defaults to true and is set from the "useTerminalContextFeature" key of initDevice
     * parameters, then kept for later calls. When false, initDevice skips the state checks and
     * setDeviceState does nothing.
     */
    private AtomicBoolean useTerminalContextFeature = new AtomicBoolean(true);

    /**
     * Used only by getInstance; leaves pluginManager and androidListener null.
     */
    private AndroidTerminal() {
    }

    /**
     * Sets up listeners and the plugin manager but, unlike initialize, does not run
     * initializeContext, so the terminal context is not reset first.
     */
    public AndroidTerminal(final CoreAPIListener coreAPIListener) {
        super.initListener();
        setUp(coreAPIListener);
    }

    public static AndroidTerminal getInstance() {
        if (singleton == null) {
            //Check for null
            singleton = new AndroidTerminal();
        }
        return singleton;
    }

    /**
     * initializeContext runs first so its state checks see the previous state; setUp then sets the
     * terminal state to READY in every case, including after initializeContext reported an error.
     */
    public void initialize(final CoreAPIListener coreAPIListener) {
        initializeContext();
        super.initListener();
        setUp(coreAPIListener);
    }

    /**
     * Same as the other initialize, but setUp gets null, so AndroidListener is built with its
     * no-argument constructor.
     */
    public void initialize() {
        initializeContext();
        super.initListener();
        setUp(null);
    }

    private void initializeContext() {
        // From PENDING_INIT or READY the context is replaced with a new one in
        // INITIALIZING/DISCONNECTED, unless the device is BUSY; a repeated call while INITIALIZING
        // reports an error; any other state passes without a change.
        if (getTerminalContext().getTerminalState().equals(TerminalState.PENDING_INIT) ||
                getTerminalContext().getTerminalState().equals(TerminalState.READY)) {

            if (getTerminalContext().getDeviceState().equals(DeviceState.BUSY)) {
                sendError(CoreDeviceError.DEVICE_BUSY, EventTypeEnum.ERROR_DEVICE);
            } else {
                setTerminalContext(new TerminalContext(TerminalState.INITIALIZING, DeviceState.DISCONNECTED));
            }
        } else if (getTerminalContext().getTerminalState().equals(TerminalState.INITIALIZING)) {
            sendCallback(EventTypeEnum.ERROR_SETTINGS,
                    "error", CoreError.ERROR_TERMINAL_INITIALIZING);
        }
    }

    private void setUp(final CoreAPIListener coreAPIListener) {
        // Each call builds a new plugin manager and listener and registers that listener with
        // addAPIListener.
        pluginManager = new AndroidPluginManager(this);
        if (coreAPIListener == null) {
            androidListener = new AndroidListener();
        } else {
            androidListener = new AndroidListener(coreAPIListener);
        }
        addAPIListener(androidListener);
        AdminLogger.getInstance().setTerminalConnector(this);
        // Log files go under a core folder in external storage.
        AdminLogger.getInstance().sePath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/core/");
        getTerminalContext().setTerminalState(TerminalState.READY);
    }

    public void initWithConfiguration(final Context context) {

        log(LOG_NAME + " initWithConfiguration payconfig", LogLevel.LEVEL_INFO);
        String terminalId = "";
        // getIdentifier returns 0 when the app defines no string resource with that name, so a
        // missing terminalId or secret stays empty and is reported below.
        int id = context.getResources().getIdentifier("terminalId", "string", context.getApplicationInfo().packageName);
        if (id != 0)
            terminalId = context.getString(id);
        String secret = "";
        id = context.getResources().getIdentifier("secret", "string", context.getApplicationInfo().packageName);
        if (id != 0)
            secret = context.getString(id);

        if (terminalId.isEmpty() || secret.isEmpty()) {
            sendCallback(EventTypeEnum.ERROR_SETTINGS, "error", CoreError.TERMINALID_OR_SECRET_NOT_DEFINED_IN_PAYCONFIG);
        } else {
            // The -1 resource id makes the URL be chosen by the current mode.
            initWithConfiguration(context, terminalId, secret, -1);
        }
    }

    public void initWithConfiguration(final Context context, final String terminalId, final String secret) {
        log(LOG_NAME + " initWithConfiguration", LogLevel.LEVEL_INFO);
        initWithConfiguration(context, terminalId, secret, -1);
    }

    /**
     * @param terminalId   terminalId
     * @param secret       secret
     * @param terminalType terminalType
     */
    public void initWithConfiguration(final Context context, final String terminalId, final String secret, final TerminalType terminalType) {
        log(LOG_NAME + " initWithConfiguration", LogLevel.LEVEL_INFO);
        // The type is stored before the delegated call.
        setTerminalType(terminalType);
        initWithConfiguration(context, terminalId, secret, -1);
    }

    public void initWithConfiguration(final Context context, final String terminalId, final String secret, final int resourceId) {
        String url = null;

        // -1 is the marker for "look up by mode"; any other value is read as the string resource
        // id of the URL.
        if (resourceId != -1) {
            url = retrieveUrlFromResourceFile(context, resourceId);
        } else {
            url = retrieveUrlFromResourceFile(context);
        }

        initWithConfiguration(context, terminalId, secret, url);
    }

    public void initWithConfiguration(final Context context, final String terminalId, final String secret, final String url) {

        log(LOG_NAME + " initWithConfiguration", LogLevel.LEVEL_INFO);

        if (url != null) {
            log("COREPAY URL " + url, LogLevel.LEVEL_INFO);
            // The context must be stored before setLogCount, which reads the field rather than the
            // argument.
            setContext(context);

            // A blank URL reports ERROR_INVALID_URL but, unlike a null one, the log limit, ISV
            // token and base configuration below still run.
            if (!"".equals(url.trim())) {
                setUrl(url);
            } else {
                sendCallback(EventTypeEnum.ERROR_SETTINGS, "error", CoreError.ERROR_INVALID_URL);
            }

            setLogCount();
            String isvToken = retrieveIsvTokenFromResourceFile(context);
            setIsvToken(isvToken);
            super.initWithConfiguration(terminalId, secret);

        } else {
            // A null URL means retrieveUrlFromResourceFile found no resource, and it has already
            // sent its own error.
            sendCallback(EventTypeEnum.ERROR_SETTINGS,
                    "error", CoreError.ERROR_INVALID_URL);
        }

        //Set Custom DebitRanges if exist
        int id = context.getResources().getIdentifier("regionalDebitBinRanges", "array", context.getApplicationInfo().packageName);
        // Read whether or not a URL was found; when the array resource is absent,
        // CoreUtil.customBinRanges keeps its previous value.
        if (id != 0)
            CoreUtil.customBinRanges = context.getResources().getStringArray(id);
    }

    private void setLogCount() {
        try {
            int id = context.getResources().getIdentifier("logFileMaxLines", "string", context.getApplicationInfo().packageName);
            if (id != 0) {
                int temp = Integer.valueOf(context.getString(id));
                // Values of 50 or less fall back to 1000: "30" gives 1000, while "200" gives 200.
                int maxNumberOfLines = temp > 50 ? temp : 1000;
                AdminLogger.getInstance().setLogFileMaxLines(maxNumberOfLines);
            } else {
                AdminLogger.getInstance().setLogFileMaxLines(1000);
            }
        } catch (Exception e) {
            // A non-numeric value throws NumberFormatException, which lands here, so this call
            // sets no limit.
            log("setLogCount " + e.getMessage(), LogLevel.LEVEL_ERROR);
        }
    }

    /**
     * Unlike the other overloads, this one never calls the base initWithConfiguration. It stores
     * the values itself, fixes the type to CHP and always resolves the URL by mode. It returns
     * true only when all of that succeeded.
     */
    public boolean initWithConfiguration(final Context context, final String terminalId, final String secret, final CoreSettings settings) {

        log(LOG_NAME + " InitWithConfiguration ", LogLevel.LEVEL_INFO);
        String url = null;
        boolean isInit = false;
        // Currency is required because it is passed to setCurrency below.
        if (settings == null || settings.getCurrency() == null || terminalId == null || secret == null) {
            sendError(CoreError.INCORRECT_SETTINGS, EventTypeEnum.ERROR_SETTINGS);
        } else {

            setContext(context);
            url = retrieveUrlFromResourceFile(context);

            if (url != null) {
                String isvToken = retrieveIsvTokenFromResourceFile(context);

                log("SDK version " + super.getSdkVersion(), LogLevel.LEVEL_INFO);
                log("COREPAY URL " + url, LogLevel.LEVEL_INFO);
                // The ISV token is optional; a null token is still passed to setIsvToken.
                if (isvToken != null) {
                    log("ISV Token set", LogLevel.LEVEL_INFO);
                }

                setUrl(url);
                setTerminalId(terminalId);
                setSecret(secret);
                setTerminalType(TerminalType.CHP);
                this.settings = settings;
                setIsvToken(isvToken);
                super.setCurrency(settings.getCurrency());
                HashMap<String, Object> settingsHashMap = new HashMap<>();
                settingsHashMap.put("settings", settings);
                // Listeners receive the settings object under the "settings" key.
                sendCallback(EventTypeEnum.SETTINGS_RETRIEVED_AND_PARSED, settingsHashMap);
                isInit = true;
            } else {
                sendError(CoreError.RESOURCE_FILE_WITH_COREPAY_URL_NOT_FOUND, EventTypeEnum.ERROR_SETTINGS);
            }
        }
        return isInit;
    }

    public void initDevice(final DeviceEnum deviceEnum, final DeviceConnectionType deviceConnectionType, String address) {
        initDevice(deviceEnum, deviceConnectionType, address, null);
    }

    /**
     * Order: null check, optional context-feature flag, state checks, already-connected check,
     * then the DEVICE_INIT event.
     */
    public void initDevice(final DeviceEnum deviceEnum, final DeviceConnectionType deviceConnectionType, String address, HashMap<String, Object> terminalParams) {
        if (deviceEnum == null) {
            sendError(CoreDeviceError.DEVICE_CANNOT_BE_NULL, EventTypeEnum.ERROR_DEVICE);
            return;
        }

        if (terminalParams != null && terminalParams.containsKey("useTerminalContextFeature")) {
            // The value must be a Boolean; the flag stays set for later calls that omit the key.
            useTerminalContextFeature.set((Boolean) terminalParams.get("useTerminalContextFeature"));
        }

        if (useTerminalContextFeature()) {
            if (!checkTerminalStateForInitDevice())
                return;

            if (!checkDeviceStateForInitDevice())
                return;
        }

        if (terminalParams != null) {
            // forceReconnect defaults to true when the key is absent, so only an explicit false
            // stops a call while a device other than NODEVICE is connected; this check runs only
            // with a non-null parameter map.
            boolean forceReconnect = !terminalParams.containsKey("forceReconnect") || ((Boolean) terminalParams.get("forceReconnect")).booleanValue();
            if (this.connectedDevice != DeviceEnum.NODEVICE && !forceReconnect) {
                this.sendUserMessages(CoreMessage.DEVICE_ALREADY_CONNECTED);
                return;
            }
        }

        log(LOG_NAME + " initDevice " + deviceEnum.toString(), LogLevel.LEVEL_INFO);


        // The device is recorded before the settings check, so it changes even when
        // SETTINGS_MISSING is reported.
        super.setDevice(deviceEnum);
        // NODEVICE with settings present ends here with no event and no error.
        if (settings == null || deviceEnum.equals(DeviceEnum.NODEVICE)) {
            if (settings == null)
                sendError(CoreDeviceError.SETTINGS_MISSING, EventTypeEnum.ERROR_DEVICE);
        } else {
            HashMap<String, Object> event = new HashMap<String, Object>();
            event.put("device", deviceEnum);
            event.put("connectionType", deviceConnectionType);
            event.put("bluetoothAddress", address);
            if (terminalParams != null) {
                // Caller parameters are merged last, so they override the device, connectionType
                // and bluetoothAddress entries if they use the same keys.
                event.putAll(terminalParams);
            }
            sendCallback(EventTypeEnum.DEVICE_INIT, event);
            // Set after the event is sent; this is a no-op when the context feature is off.
            setDeviceState(DeviceState.INITIALIZING);
        }
    }

    /**
     * Validate if device can be initialized or not
     *
     * @return true, if terminalState is valid false, if terminalState is invalid
     */
    private boolean checkTerminalStateForInitDevice() {
        TerminalState terminalState = getTerminalContext().getTerminalState();
        // Only READY passes; states not listed fail without sending an error.
        switch (terminalState) {
            case READY: {
                return true;
            }
            case INITIALIZING:
            case PENDING_INIT: {
                sendError(CoreDeviceError.TERMINAL_NOT_READY, EventTypeEnum.ERROR_DEVICE);
                return false;
            }
            default:
                return false;

        }
    }

    /**
     * Validate if device can be initialized or not
     *
     * @return true, if deviceState is valid false, if deviceState is invalid
     */
    private boolean checkDeviceStateForInitDevice() {
        DeviceState deviceState = getTerminalContext().getDeviceState();
        log(LOG_NAME + "DeviceState: " + deviceState.toString(), LogLevel.LEVEL_INFO);
        // Only DISCONNECTED lets initialization proceed; each other listed state reports its own
        // error, and any unlisted state fails silently through the return below.
        switch (deviceState) {
            case READY: {
                sendError(CoreDeviceError.DEVICE_ALREADY_CONNECTED, EventTypeEnum.ERROR_DEVICE);
                return false;
            }
            case CONNECTING: {
                sendError(CoreDeviceError.DEVICE_CONNECTING, EventTypeEnum.ERROR_DEVICE);
                return false;
            }
            case BUSY: {
                sendError(CoreDeviceError.DEVICE_BUSY, EventTypeEnum.ERROR_DEVICE);
                return false;
            }
            case INITIALIZING: {
                sendError(CoreDeviceError.DEVICE_INITIALIZING, EventTypeEnum.ERROR_DEVICE);
                return false;
            }
            case RELEASING_RESOURCES: {
                sendError(CoreDeviceError.DEVICE_RELEASING_RESOURCES, EventTypeEnum.ERROR_DEVICE);
                return false;
            }
            case DISCONNECTED: {
                return true;
            }
        }
        return false;
    }

    @Override
    public void startInitDevice(final DeviceEnum deviceEnum, final HashMap<String, Object> params) {
        // Same settings and NODEVICE guard as initDevice, but on success the device is started
        // through the plugin manager instead of by an event.
        super.setDevice(deviceEnum);

        if (settings == null || deviceEnum.equals(DeviceEnum.NODEVICE)) {
            if (settings == null)
                sendError(CoreDeviceError.SETTINGS_MISSING, EventTypeEnum.ERROR_DEVICE);
        } else {
            this.pluginManager.initialize(deviceEnum, params);
        }

    }

    @Override
    public void processSale(final CoreSale coreSale) {
        log(LOG_NAME + " processSale ", LogLevel.LEVEL_INFO);

        // A failed validation has already queued its ERROR_SALE event.
        if (this.validateFields(coreSale)) {
            log("Connected device is " + this.connectedDevice, LogLevel.LEVEL_INFO);
            // These sale types are handed to the base class whether or not a device is connected.
            if (coreSale instanceof CoreAndroidWallet || coreSale instanceof CoreSaleTrack || coreSale instanceof CoreSaleEmv || coreSale instanceof CoreSaleKeyed) {
                super.processSale(coreSale);
            } else if (!connectedDevice.equals(DeviceEnum.NODEVICE)) {
                // A plain CoreSale with a connected device becomes a REQUEST_CARD event; without a
                // plugin callback nothing is sent.
                if (pluginCallBack != null) {
                    HashMap<String, Object> eventHashMap = new HashMap<String, Object>();
                    eventHashMap.put("coreSale", coreSale);
                    sendCallback(EventTypeEnum.REQUEST_CARD, eventHashMap);
                }
            } else {
                log("processSale: device is not connected", LogLevel.LEVEL_ERROR);
                sendError(CoreError.DEVICE_NOT_CONNECTED, EventTypeEnum.ERROR_SALE);
            }
        }
    }

    boolean validateFields(CoreSale coreSale) {

        // With delayed authorization on and a device connected, field validation is skipped
        // entirely.
        if (isDelayedAuthEnabled() && !connectedDevice.equals(DeviceEnum.NODEVICE))
            return true;

        CoreUtil.Validator validator = CoreUtil.validateFields(coreSale);
        if (validator.isError()) {
            HashMap<String, Object> event = new HashMap<String, Object>();
            event.put("error", validator.getErrorType());
            event.put("message", "Missing field: " + validator.getMissingField());
            // The error goes straight onto the controller queue with the error type and the name
            // of the missing field.
            this.controller.sendToQueue(EventTypeEnum.ERROR_SALE, event);
            return false;
        }
        return true;
    }

    public boolean setConnectionTimeOut(final int timeOutInMillis) {
        // Returns whatever RestConnector reports for the given timeout.
        return RestConnector.setConnectionTimeOut(timeOutInMillis);
    }

    @Override
    public void submitSignature(final CoreSignature coreSignature) {
        super.submitSignature(coreSignature);
    }


    /**
     * Receipt text, context and bitmap are packed into a PRINT_RECEIPT event for listeners to
     * handle.
     */
    public void printReceipt(final String receipt, final Context context, Bitmap bitmap) {
        log(LOG_NAME + " printReceipt ", LogLevel.LEVEL_INFO);
        HashMap<String, Object> eventHashMap = new HashMap<String, Object>();
        eventHashMap.put("context", context);
        eventHashMap.put("receipt", receipt);
        eventHashMap.put("bitmap", bitmap);
        sendCallback(EventTypeEnum.PRINT_RECEIPT, eventHashMap);
    }

    public LinkedHashMap<String, String> listSupportedDevices() {
        // Needs pluginManager, which only setUp creates.
        return this.pluginManager.getPaymentDevices();
    }

    @Override
    public void setMode(CoreMode mode) {
        log(LOG_NAME + " setMode ", LogLevel.LEVEL_INFO);

        // Base class first, then the plugin manager. The mode also decides which URL resource
        // getResourceIfExists picks, so set it before the initWithConfiguration overloads that
        // look up by mode.
        super.setMode(mode);
        this.pluginManager.setMode(mode);
    }

    public void closeTransactionsBatch() {
        log(LOG_NAME + " closeTransactionsBatch ", LogLevel.LEVEL_INFO);
        HashMap<String, Object> eventHashMap = new HashMap<>();
        // The terminal itself is passed so the handler can call back into it.
        eventHashMap.put("coreTerminal", this);
        sendCallback(EventTypeEnum.CLOSE_TRANSACTION_BATCH, eventHashMap);
    }

    private String retrieveUrlFromResourceFile(final Context context) {
        return retrieveUrlFromResourceFile(context, -1);
    }

    private String retrieveUrlFromResourceFile(final Context context, final int resourceId) {
        int id = resourceId;
        String url = null;

        try {
            // Only the -1 marker triggers the mode-based lookup.
            if (resourceId == -1) {
                id = getResourceIfExists(context);
            }
        } catch (Exception e) {
            log("URL Host doesn't exists", LogLevel.LEVEL_ERROR);
            sendError(CoreError.RESOURCE_FILE_WITH_COREPAY_URL_NOT_FOUND, EventTypeEnum.ERROR_SETTINGS);
            // Zeroing id lets the check below treat a failed lookup the same as a missing
            // resource.
            id = 0;
        }

        if (id == 0) {
            log("URL Host doesn't exists", LogLevel.LEVEL_ERROR);
            sendError(CoreError.RESOURCE_FILE_WITH_COREPAY_URL_NOT_FOUND, EventTypeEnum.ERROR_SETTINGS);
        } else {
            url = context.getString(id);
        }

        // Null when no URL resource was found.
        return url;
    }

    private String retrieveIsvTokenFromResourceFile(final Context context) {
        int id = 0;
        String isvToken = null;

        try {
            id = getResourceByTagName(context, "isvToken");
        } catch (Exception ignored) {
            // A missing ISV token is only logged at info level and yields null, not an error.
            log("ISV token doesn't exists", LogLevel.LEVEL_INFO);
        }

        if (id == 0) {
            log("ISV token doesn't exists", LogLevel.LEVEL_INFO);
        } else {
            isvToken = context.getString(id);
        }

        return isvToken;
    }

    private int getResourceIfExists(final Context context) {
        int id = 0;

        // TEST tries gatewayDebugUrl then gatewayTestUrl, DEV tries only gatewayDevUrl, and every
        // other mode tries gatewayUrl then gatewayLiveUrl; 0 means none exists.
        if (this.getMode().equals(CoreMode.TEST)) {
            id = getResourceByTagName(context, "gatewayDebugUrl");
            if (id == 0)
                id = getResourceByTagName(context, "gatewayTestUrl");
        } else if (this.getMode().equals(CoreMode.DEV)) {
            id = getResourceByTagName(context, "gatewayDevUrl");
        } else {
            id = getResourceByTagName(context, "gatewayUrl");
            if (id == 0)
                id = getResourceByTagName(context, "gatewayLiveUrl");
        }

        return id;
    }

    private int getResourceByTagName(final Context context, final String tagName) {
        // Looks only among string resources of the app's own package and returns 0 when the name
        // is not found.
        return context.getResources().getIdentifier(tagName, "string", context.getApplicationInfo().packageName);
    }

    /**
     * Null until setContext runs, which several initWithConfiguration overloads do once a URL is
     * found.
     */
    Context getContext() {
        return context;
    }

    public void setContext(final Context context) {
        this.context = context;
    }

    @Override
    public void registerSecureCard(CoreSecureCard coreSecureCard) {
        // The action is recorded so onCompleteReadSecureCard knows to register the card once the
        // device has read it.
        action = "register";
        log("Connected device is " + this.connectedDevice, LogLevel.LEVEL_INFO);
        HashMap<String, Object> eventHashMap = new HashMap<String, Object>();
        eventHashMap.put("coreSecureCard", coreSecureCard);
        // With a device connected, the card is read through the plugin callback first; otherwise
        // it goes straight to the base class.
        if (!this.connectedDevice.equals(DeviceEnum.NODEVICE)) {
            if (pluginCallBack != null) {
                pluginCallBack.onRequestSecureCard(coreSecureCard);
            }
        } else {
            super.registerSecureCard(coreSecureCard);
        }
    }

    @Override
    public void editSecureCard(CoreSecureCard coreSecureCard) {
        // Marks the pending read as an update for onCompleteReadSecureCard.
        action = "update";
        log("Connected device is " + this.connectedDevice, LogLevel.LEVEL_INFO);
        HashMap<String, Object> eventHashMap = new HashMap<String, Object>();
        eventHashMap.put("coreSecureCard", coreSecureCard);
        if (!this.connectedDevice.equals(DeviceEnum.NODEVICE)) {
            if (pluginCallBack != null) {
                pluginCallBack.onRequestSecureCard(coreSecureCard);
            }
        } else {
            super.editSecureCard(coreSecureCard);
        }
    }

    @Override
    public void retrieveSecureCard(String secureCardId) {
        // onCompleteReadSecureCard does not handle "get", so it ignores a card read after this
        // call.
        action = "get";
        super.retrieveSecureCard(secureCardId);
    }

    @Override
    public void deleteSecureCard(CoreSecureCard requestParams) {
        super.deleteSecureCard(requestParams);
    }

    @Override
    public void onCompleteReadSecureCard(CoreSecureCard coreSecureCard) {
        // The action is not cleared after dispatch, so later reads repeat the last register or
        // update until another method changes it.
        if (action != null && !action.isEmpty()) {
            switch (action) {
                case "register": {
                    super.registerSecureCard(coreSecureCard);
                    break;
                }
                case "update": {
                    super.editSecureCard(coreSecureCard);
                    break;
                }
            }
        }
    }

    private void setDeviceState(DeviceState deviceState) {
        // Device state is tracked only while the context feature is on.
        if (useTerminalContextFeature()) {
            getTerminalContext().setDeviceState(deviceState);
        }
    }

    public boolean useTerminalContextFeature() {
        return useTerminalContextFeature.get();
    }

}
