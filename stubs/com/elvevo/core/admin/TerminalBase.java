// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: the terminal. Every request
// and every answer is an Event on one queue, handled in order on the queue's own thread by the gateway client
// (RestConnectorListener), by the terminal itself (device and plugin events) and by the app's listeners
// (AdminListenerBase).
package com.elvevo.core.admin;

import android.os.Handler;
import android.os.HandlerThread;

import com.elvevo.core.CoreApplication;
import com.elvevo.core.CoreCaCertificate;
import com.elvevo.core.CoreEmvTag;
import com.elvevo.core.CoreResponse;
import com.elvevo.core.CoreReversal;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSecureCard;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.CoreTerminal;
import com.elvevo.core.CoreUnreferencedRefund;
import com.elvevo.core.common.contracts.CoreAPIDeviceListener;
import com.elvevo.core.common.contracts.CoreAPILogsListener;
import com.elvevo.core.common.contracts.CoreAPIMessageListener;
import com.elvevo.core.common.contracts.CoreAPIRefundListener;
import com.elvevo.core.common.contracts.CoreAPIReportingListener;
import com.elvevo.core.common.contracts.CoreAPIReversalListener;
import com.elvevo.core.common.contracts.CoreAPISaleListener;
import com.elvevo.core.common.contracts.CoreAPISettingsListener;
import com.elvevo.core.common.contracts.CoreAPIUpdateListener;
import com.elvevo.core.common.contracts.TerminalConnector;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.CoreMessage;
import com.elvevo.core.common.enums.CoreMode;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.DeviceState;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.core.common.enums.TerminalState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class TerminalBase extends CoreTerminal implements TerminalConnector {
    private static final String SDK_VERSION = "1.0";

    protected CoreSettings settings;
    protected DeviceEnum connectedDevice = DeviceEnum.NODEVICE;
    protected Plugin pluginCallBack;
    protected Controller controller;
    /** The secure card request a device read is for: "register", "update" or "get". */
    protected String action;
    private DeviceEnum device = DeviceEnum.NODEVICE;
    private CoreMode mode = CoreMode.LIVE;
    private TerminalContext terminalContext = new TerminalContext(TerminalState.PENDING_INIT, DeviceState.DISCONNECTED);
    private AdminListenerBase apiListener;

    /** The event queue and the parts that handle its events. */
    class Controller {
        private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
        private final Handler queue;

        Controller() {
            HandlerThread thread = new HandlerThread("CoreEventQueue");
            thread.start();
            queue = new Handler(thread.getLooper());
        }

        void sendToQueue(EventTypeEnum type, HashMap<String, Object> data) {
            final Event event = new Event(type, data);
            queue.post(() -> {
                for (EventListener listener : listeners) {
                    try {
                        listener.handle(event);
                    } catch (RuntimeException e) {
                        log("event " + type + " failed in " + listener.getClass().getSimpleName() + ": " + e, LogLevel.LEVEL_ERROR);
                    }
                }
            });
        }
    }

    /** The terminal's own part: device setup, card requests and answers for the plugin, settings. */
    private class TerminalListener extends EventListener {
        @Override
        void handle(Event event) {
            HashMap<String, Object> data = event.getEventData();
            switch (event.getEnumType()) {
                case DEVICE_INIT:
                    startInitDevice((DeviceEnum) data.get("device"), data);
                    break;
                case REQUEST_CARD:
                    if (pluginCallBack != null) pluginCallBack.onRequestCard((CoreSale) data.get("coreSale"));
                    break;
                case SALE_RETRIEVED:
                    // A sale read by a device goes back to its plugin, which finishes it with the card.
                    if (!device.equals(DeviceEnum.NODEVICE) && pluginCallBack != null)
                        pluginCallBack.onSaleRetrieved((CoreSaleResponse) data.get("response"));
                    break;
                case TRANSACTION_REVERSAL_RETRIEVED:
                    if (pluginCallBack != null) pluginCallBack.onReversalCompleted((CoreResponse) data.get("reversal"));
                    break;
                case ERROR_SALE:
                    // The card waiting for the host's answer is told the sale failed.
                    if (pluginCallBack != null) pluginCallBack.onErrorPerm();
                    break;
                case PRINT_RECEIPT:
                    if (pluginCallBack != null) pluginCallBack.requestPrint(data);
                    break;
                case SETTINGS_RETRIEVED:
                    CoreSettings retrieved = (CoreSettings) data.get("terminalConfiguration");
                    if (retrieved != null) {
                        settings = retrieved;
                        setCurrency(retrieved.getCurrency());
                        sendCallback(EventTypeEnum.SETTINGS_RETRIEVED_AND_PARSED, "settings", retrieved);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    void initListener() {
        if (controller == null) {
            controller = new Controller();
            controller.listeners.add(new RestConnectorListener(this));
            controller.listeners.add(new TerminalListener());
        }
    }

    /** The app's listeners are served by this dispatcher from now on. */
    void addAPIListener(AdminListenerBase listener) {
        if (apiListener != null) controller.listeners.remove(apiListener);
        apiListener = listener;
        controller.listeners.add(listener);
    }

    /** Checks the credentials, then fetches the terminal's settings from the gateway. */
    public void initWithConfiguration(String terminalId, String secret) {
        if (terminalId == null || terminalId.isEmpty()) {
            sendError(CoreError.INCORRECT_SETTINGS_TERMINAL, EventTypeEnum.ERROR_SETTINGS);
        } else if (secret == null || secret.isEmpty()) {
            sendError(CoreError.INCORRECT_SETTINGS_SECRET, EventTypeEnum.ERROR_SETTINGS);
        } else {
            setTerminalId(terminalId);
            setSecret(secret);
            sendToQueue(EventTypeEnum.RETRIEVE_SETTINGS, "coreTerminal", this);
        }
    }

    public TerminalContext getTerminalContext() {
        return terminalContext;
    }

    public void setTerminalContext(TerminalContext terminalContext) {
        this.terminalContext = terminalContext;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public void setMode(CoreMode mode) {
        this.mode = mode;
        AdminLogger.getInstance().setMode(mode);
    }

    @Override
    public CoreMode getMode() {
        return mode;
    }

    public void setLogLevel(LogLevel logLevel) {
        AdminLogger.getInstance().setLogLevel(logLevel);
    }

    public void registerLogListener(CoreAPILogsListener listener) {
        AdminLogger.getInstance().setLogListener(listener);
    }

    public void registerCoreAPISettingsListener(CoreAPISettingsListener listener) {
        apiListener.registerCoreAPISettingsListener(listener);
    }

    public void unRegisterCoreAPISettingsListener(CoreAPISettingsListener listener) {
        apiListener.unRegisterCoreAPISettingsListener(listener);
    }

    public void registerCoreAPIReportingListener(CoreAPIReportingListener listener) {
        apiListener.registerCoreAPIReportingListener(listener);
    }

    public void unRegisterCoreAPIReportingListener(CoreAPIReportingListener listener) {
        apiListener.unRegisterCoreAPIReportingListener(listener);
    }

    public void registerCoreAPIDeviceListener(CoreAPIDeviceListener listener) {
        apiListener.registerCoreAPIDeviceListener(listener);
    }

    public void unRegisterCoreAPIDeviceListener(CoreAPIDeviceListener listener) {
        apiListener.unRegisterCoreAPIDeviceListener(listener);
    }

    public void registerCoreAPISaleListener(CoreAPISaleListener listener) {
        apiListener.registerCoreAPISaleListener(listener);
    }

    public void unRegisterCoreAPISaleListener(CoreAPISaleListener listener) {
        apiListener.unRegisterCoreAPISaleListener(listener);
    }

    public void registerCoreAPIRefundListener(CoreAPIRefundListener listener) {
        apiListener.registerCoreAPIRefundListener(listener);
    }

    public void unRegisterCoreAPIRefundListener(CoreAPIRefundListener listener) {
        apiListener.unRegisterCoreAPIRefundListener(listener);
    }

    public void registerCoreAPIReversalListener(CoreAPIReversalListener listener) {
        apiListener.registerCoreAPIReversalListener(listener);
    }

    public void unRegisterCoreAPIReversalListener(CoreAPIReversalListener listener) {
        apiListener.unRegisterCoreAPIReversalListener(listener);
    }

    public void registerCoreAPIUpdateListener(CoreAPIUpdateListener listener) {
        apiListener.registerCoreAPIUpdateListener(listener);
    }

    public void unRegisterCoreAPIUpdateListener(CoreAPIUpdateListener listener) {
        apiListener.unRegisterCoreAPIUpdateListener(listener);
    }

    public void registerCoreAPIMessageListener(CoreAPIMessageListener listener) {
        apiListener.registerCoreAPIMessageListener(listener);
    }

    public void unRegisterCoreAPIMessageListener(CoreAPIMessageListener listener) {
        apiListener.unRegisterCoreAPIMessageListener(listener);
    }

    /** The app's choice from the list of Bluetooth readers it was offered; -1 cancels. */
    public void selectBTDevice(int index) {
        if (pluginCallBack != null) pluginCallBack.onSelectedBluetoothCompleted(index);
    }

    /** Stops and drops the plugin of the reader. */
    public void disconnectDevice() {
        releaseResources();
    }

    void releaseResources() {
        Plugin plugin = pluginCallBack;
        pluginCallBack = null;
        if (plugin != null) plugin.stop();
    }

    /** A sale whose card data the app gives (no device): it goes straight to the gateway. */
    public void processSale(CoreSale coreSale) {
        queueSale(coreSale);
    }

    private void queueSale(CoreSale coreSale) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("coreSale", coreSale);
        data.put("coreTerminal", this);
        sendToQueue(EventTypeEnum.SALE, data);
    }

    public void submitSignature(CoreSignature coreSignature) {
        if (coreSignature == null) {
            sendError(CoreError.ERROR_SIGNATURE_NULL, EventTypeEnum.ERROR_SALE);
        } else if (pluginCallBack != null) {
            pluginCallBack.onSignatureCompleted(coreSignature);
        }
    }

    public boolean isDelayedAuthEnabled() {
        return pluginCallBack != null && pluginCallBack.isDelayedAuthEnabled();
    }

    public void registerSecureCard(CoreSecureCard coreSecureCard) {
        sendSecureCard("register", "coreSecureCard", coreSecureCard);
    }

    public void editSecureCard(CoreSecureCard coreSecureCard) {
        sendSecureCard("update", "coreSecureCard", coreSecureCard);
    }

    public void retrieveSecureCard(String merchantReference) {
        sendSecureCard("get", "merchantReference", merchantReference);
    }

    public void deleteSecureCard(CoreSecureCard coreSecureCard) {
        sendSecureCard("delete", "coreSecureCard", coreSecureCard);
    }

    private void sendSecureCard(String request, String key, Object value) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("action", request);
        data.put(key, value);
        data.put("coreTerminal", this);
        sendToQueue(EventTypeEnum.SECURE_CARD, data);
    }

    void sendToQueue(EventTypeEnum type, HashMap<String, Object> data) {
        controller.sendToQueue(type, data);
    }

    void sendToQueue(EventTypeEnum type, String key, Object value) {
        HashMap<String, Object> data = new HashMap<>();
        data.put(key, value);
        controller.sendToQueue(type, data);
    }

    void sendCallback(EventTypeEnum type, HashMap<String, Object> data) {
        sendToQueue(type, data);
    }

    void sendCallback(EventTypeEnum type, String key, Object value) {
        sendToQueue(type, key, value);
    }

    /** error is a CoreError or a CoreDeviceError; its name is the message. */
    void sendError(Object error, EventTypeEnum type) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("error", error);
        data.put("message", error.toString());
        sendToQueue(type, data);
    }

    public void setDevice(DeviceEnum device) {
        this.device = device;
    }

    @Override
    public DeviceEnum getDevice() {
        return device;
    }

    @Override
    public void log(String msg, LogLevel logLevel) {
        AdminLogger.getInstance().log(msg, logLevel);
    }

    @Override
    public Plugin getPluginCallBack() {
        return pluginCallBack;
    }

    @Override
    public void setPluginCallBack(Plugin pluginCallBack) {
        this.pluginCallBack = pluginCallBack;
    }

    @Override
    public CoreSettings getSettings() {
        return settings;
    }

    @Override
    public void setSettings(CoreSettings coreSettings) {
        this.settings = coreSettings;
    }

    @Override
    public ArrayList<CoreEmvTag> getEmvTags() {
        return settings.getEmvTags();
    }

    @Override
    public ArrayList<CoreApplication> getApplications() {
        return settings.getApplications();
    }

    @Override
    public ArrayList<CoreCaCertificate> getCertificates() {
        return settings.getCaCertificates();
    }

    @Override
    public CoreTerminal getTerminal() {
        return this;
    }

    @Override
    public void sendSaleOnline(CoreSale sale) {
        sendUserMessages(CoreMessage.GOING_ONLINE);
        queueSale(sale);
    }

    @Override
    public void sendSignatureRequired(CoreSale sale) {
        sendCallback(EventTypeEnum.SIGNATURE_REQUIRED, "coreSale", sale);
    }

    @Override
    public void sendDeviceNotSupportedError(HashMap<String, Object> info) {
        sendError(CoreDeviceError.ERROR_DEVICE_NOT_SUPPORTED, EventTypeEnum.ERROR_DEVICE);
    }

    @Override
    public void sendTransactionFinished(CoreSaleResponse response) {
        sendCallback(EventTypeEnum.TRANSACTION_FINISHED, "response", response);
    }

    @Override
    public void sendOnRequestAmount(CoreSale sale) {
        sendCallback(EventTypeEnum.REQUEST_AMOUNT, "coreSale", sale);
    }

    @Override
    public void sendUserMessages(Object message) {
        sendCallback(EventTypeEnum.USER_MESSAGES, "message", message);
    }

    @Override
    public void sendTransactionReversal(CoreReversal reversal) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("reversal", reversal);
        data.put("coreTerminal", this);
        sendToQueue(EventTypeEnum.TRANSACTION_REVERSAL, data);
    }

    @Override
    public void sendUnreferencedRefundByPlugin(CoreUnreferencedRefund unreferencedRefund) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("unreferenced", true);
        data.put("refund", unreferencedRefund);
        data.put("coreTerminal", this);
        sendToQueue(EventTypeEnum.REFUND, data);
    }

    @Override
    public void sendGiftCardData(HashMap<String, String> giftcardData) {
        sendCallback(EventTypeEnum.GIFT_CARD_DATA_RETRIEVED, "giftCardData", giftcardData);
    }

    @Override
    public void sendDeviceDisconnected(DeviceEnum device) {
        connectedDevice = DeviceEnum.NODEVICE;
        sendCallback(EventTypeEnum.DEVICE_DISCONNECTED, "device", device);
    }

    @Override
    public void sendAutoConfigProgressUpdate(String message) {
        sendCallback(EventTypeEnum.AUTO_CONFIG_PROGRESS_UPDATE, "progress", message);
    }

    @Override
    public void sendDeviceError(Object error) {
        sendError(error, EventTypeEnum.ERROR_DEVICE);
    }

    @Override
    public void sendDeviceConnected(HashMap<String, Object> info) {
        connectedDevice = (DeviceEnum) info.get("device");
        sendCallback(EventTypeEnum.DEVICE_CONNECTED, info);
    }

    @Override
    public void sendDeviceInfo(HashMap<String, String> deviceInfo) {
        sendCallback(EventTypeEnum.DEVICE_INFO_RETRIEVED, "deviceInfo", deviceInfo);
    }

    @Override
    public void sendSelectBluetoothRequired(ArrayList<Object> btDeviceList) {
        sendCallback(EventTypeEnum.SELECT_BLUETOOTH_REQUIRED, "devices", btDeviceList);
    }

    @Override
    public void sendSelectSerialRequired(ArrayList<String> serialPorts) {
        sendCallback(EventTypeEnum.SELECT_SERIAL_REQUIRED, "ports", serialPorts);
    }

    @Override
    public void sendSelectApplicationRequired(ArrayList<String> appList) {
        sendCallback(EventTypeEnum.SELECT_APPLICATION_REQUIRED, "applications", appList);
    }

    @Override
    public void sendConnectionError(Object message) {
        sendCallback(EventTypeEnum.DEVICE_CONNECTION_ERROR, "message", message);
    }

    @Override
    public void sendUpdateRequest(HashMap<String, Object> updateInfo) {
        HashMap<String, Object> data = new HashMap<>(updateInfo);
        data.put("coreTerminal", this);
        sendToQueue(EventTypeEnum.UPDATE_TRANSACTION, data);
    }
}
