/*
 * Holds the configuration shared by payment device plugins and supplies default behaviour for the
 * device operations. Callers configure a plugin through its setters, such as port, connection,
 * connection type, input method, EMV type, tips and reconnection limits, and read the values back
 * later. Subclasses read the protected fields directly. Each device hook does nothing here,
 * including firmware or configuration loading, amount submission and the init methods, and the
 * delayed authorisation and polling switches report false, so a subclass overrides whatever its
 * device supports. The polling and delayed authorisation flags and amounts have no setters here.
 */
package com.elvevo.core.admin;

import com.elvevo.core.CoreSale;
import com.elvevo.core.common.contracts.PluginListener;
import com.elvevo.core.common.contracts.StateConnector;
import com.elvevo.core.common.contracts.TerminalConnector;
import com.elvevo.core.common.enums.CoreEmvType;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.DeviceConnectionType;
import com.elvevo.core.common.enums.DeviceEnum;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base class that acts as a driver for communicating with the payment device plugins.
 */
public abstract class Plugin implements PluginListener {
    protected String bluetoothDeviceAddress;
    /**
     * Reused by listSupportedInputMethods, so a list handed out earlier changes whenever that
     * method runs again.
     */
    protected ArrayList<CoreTransactionInputMethod> inputMethods = new ArrayList<>();
    /**
     * Stored by setConnection only; nothing in this class opens, reads or closes it.
     */
    protected PluginConnector connection;
    protected DeviceConnectionType connectionType;
    protected CoreTransactionInputMethod inputMethod;
    protected DeviceEnum deviceType;
    protected String portName;
    /**
     * Both flags start false and, like the two amounts below, are only reported by getters here;
     * enableDelayedAuth and enablePolling leave them untouched in this class.
     */
    protected boolean devicePolling = false;
    protected boolean delayedAuth = false;
    /**
     * Both amounts start at zero, so their getters return zero rather than null until a subclass
     * records a value.
     */
    protected BigDecimal delayedAuthInitialAmount = new BigDecimal(0);
    protected BigDecimal pollingInitialAmount = new BigDecimal(0);
    protected CoreEmvType emvType = CoreEmvType.STANDARD;
    protected boolean configureOnlyAtStart = false;
    protected boolean enableTips = false;
    protected int tipPreDefinedAmount = 0;
    protected boolean performCardExpirationCheckInOfflineMode = false;
    /**
     * Defaults are 6 attempts and an interval of 5000; the setters store any int unchecked,
     * including zero or negative values.
     */
    protected int reconnectionAttempts = 6;
    protected int reconnectionInterval = 5000;
    /**
     * Left null until a subclass assigns it, so code reading it must allow for null as well as the
     * DEFAULT constant.
     */
    protected TransactionState transactionState;

    protected Plugin() {
    }

    public void setEnableTips(boolean enableTips) {
        this.enableTips = enableTips;
    }
    public void setTipPreDefinedAmount(int tipPreDefinedAmount) {
        this.tipPreDefinedAmount = tipPreDefinedAmount;
    }
    public String getBluetoothDeviceAddress() {
        return this.bluetoothDeviceAddress;
    }
    public boolean isDelayedAuthEnabled() {
        return this.delayedAuth;
    }
    public boolean isPollingEnabled() {
        return this.devicePolling;
    }
    public BigDecimal getPollingInitialAmount() {
        return this.pollingInitialAmount;
    }
    public BigDecimal getDelayedAuthInitialAmount() {
        return this.delayedAuthInitialAmount;
    }
    /**
     * Refuses by returning false without touching delayedAuth or delayedAuthInitialAmount, so
     * isDelayedAuthEnabled stays false unless a subclass changes them.
     */
    public boolean enableDelayedAuth(BigDecimal amount, boolean blindMode) {
        return false;
    }
    /**
     * Both polling overloads refuse by returning false; they are separate methods, so a subclass
     * overriding only one still gets false from the other.
     */
    public boolean enablePolling(BigDecimal amount, boolean blindMode) {
        return false;
    }
    public boolean enablePolling(BigDecimal amount, boolean blindMode, int timeout) {
        return false;
    }
    public void setPortName(String portName) {
        this.portName = portName;
    }
    public void setConfigureOnlyAtStart(boolean configureOnlyAtStart) {
        this.configureOnlyAtStart = configureOnlyAtStart;
    }
    /**
     * No-op here, unlike setPortName, which records the name.
     */
    public void selectPort(String portName) { }
    public String getPortName() {
        return this.portName;
    }

    /**
     * This fills the shared inputMethods field with the seven input methods and returns that same
     * list, not a fresh copy.
     */
    public ArrayList<CoreTransactionInputMethod> listSupportedInputMethods() {
        inputMethods.clear();
        inputMethods.add(CoreTransactionInputMethod.SWIPE);
        inputMethods.add(CoreTransactionInputMethod.INSERT);
        inputMethods.add(CoreTransactionInputMethod.TAP);
        inputMethods.add(CoreTransactionInputMethod.SWIPE_OR_INSERT);
        inputMethods.add(CoreTransactionInputMethod.SWIPE_OR_TAP);
        inputMethods.add(CoreTransactionInputMethod.INSERT_OR_TAP);
        inputMethods.add(CoreTransactionInputMethod.SWIPE_OR_INSERT_OR_TAP);
        return inputMethods;
    }

    public void setEmvType(CoreEmvType emvType) {
        this.emvType = emvType;
    }

    public void setConnectionType(DeviceConnectionType connectionType) {
        this.connectionType = connectionType;
    }
    public void setBluetoothDeviceAddress(String bluetoothDeviceAddress) {
        this.bluetoothDeviceAddress = bluetoothDeviceAddress;
    }
    public void setConnection(PluginConnector connection) {
        this.connection = connection;
    }
    public void setInputMethod(CoreTransactionInputMethod inputMethod) {
        this.inputMethod = inputMethod;
    }

    /**
     * Reports the offline card expiry check flag, which starts false.
     */
    public boolean performCardExpirationCheckInOfflineMode() {
        return performCardExpirationCheckInOfflineMode;
    }
    public void setPerformCardExpirationCheckInOfflineMode(boolean performCardExpirationCheckInOfflineMode) {
        this.performCardExpirationCheckInOfflineMode = performCardExpirationCheckInOfflineMode;
    }

    public int getReconnectionAttempts() {
        return reconnectionAttempts;
    }

    public void setReconnectionAttempts(int reconnectionAttempts) {
        this.reconnectionAttempts = reconnectionAttempts;
    }

    public int getReconnectionInterval() {
        return reconnectionInterval;
    }

    public void setReconnectionInterval(int reconnectionInterval) {
        this.reconnectionInterval = reconnectionInterval;
    }
    public void loadFirmware(String portName) {
    }

    public void loadConfiguration(String portName) {
    }

    public void loadRKI(String portName) {
    }

    public void loadAsset(String portName) {
    }

    public void resetDevice() {
    }

    public void requestPrint(HashMap<String,Object> data) {
    }

    public void terminalWasSetToOffline() {
    }

    public void submitAmount(CoreSale sale, boolean autoSignatureCapture) {
    }

    /**
     * Only this one-argument init overrides PluginListener; the two-argument form below is a
     * separate overload, and both do nothing here.
     */
    @Override
    public void init(TerminalConnector connector) {
    }

    public void init(TerminalConnector connector, StateConnector stateConnector) {
    }

    /**
     * The Bluetooth connector calls this once a socket is connected, whether outbound or accepted;
     * empty by default.
     */
    public void readyToConnectToDevice() {
    }

    /**
     * Stages a subclass may record in transactionState.
     */
    protected enum TransactionState {
        DEFAULT,
        IN_TRANSACTION,
        CANCELLED,
        GOING_ONLINE
    }

}
