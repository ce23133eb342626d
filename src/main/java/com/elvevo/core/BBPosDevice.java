/*
 * Drives a BBDeviceController card reader over Bluetooth or audio and turns its callbacks into
 * calls on the TerminalConnector. Terminal calls such as onRequestCard, onSaleRetrieved and
 * cancelTransaction start or steer a transaction, while the listener callbacks move it forward;
 * both sides share currentStep, inTxn, coreSale and a set of flags. A sale passes through
 * onRequestCard, an optional tip prompt, a card check, onRequestOnlineProcess or a swipe result,
 * the host reply and onReturnTransactionResult. Connecting runs from initDevice through scanning
 * or a stored address to onBTConnected, device info and the CAPK list, and stop releases the
 * controller.
 */
package com.elvevo.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.bbpos.bbdevice.BBDeviceController;
import com.bbpos.bbdevice.CAPK;
import com.elvevo.core.admin.AndroidPlugin;
import com.elvevo.core.common.contracts.StateConnector;
import com.elvevo.core.common.contracts.TerminalConnector;
import com.elvevo.core.common.enums.CoreCardEntryMode;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreEmvType;
import com.elvevo.core.common.enums.CoreMessage;
import com.elvevo.core.common.enums.CoreMode;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.DeviceConnectionType;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.DeviceState;
import com.elvevo.core.common.enums.FallbackReason;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.core.common.enums.TipType;
import com.elvevo.core.common.enums.TransactionType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

class BBPosDevice extends AndroidPlugin {
    /**
     * Name prefixes accepted by the LE scan callback. checkDeviceNamePrefix compares them with the
     * upper-cased device name, so the single-letter prefix "M" lets any name starting with m or M
     * through, and "WISEPAD" is already covered by "WP"-free matching only through its own entry.
     */
    private static final List<String> BBPOS_PREFIXES = Arrays.asList("BBPOS", "CH", "WP", "M", "WISEPAD", "NOMAD");
    private static String LOG = "BBPos: ";
    /**
     * Static, so one value is shared by every instance. onRequestCard sets it to true only when
     * the sale's input method is SWIPE. While true, an inserted card does not start EMV, a chip
     * service code is accepted on a swipe, and a swiped sale is never marked as fallback.
     */
    private static boolean msrOnly;
    private CoreSale coreSale;
    private CoreSale coreSaleDelayedAuth;
    private CoreSecureCard coreSecureCard;
    /**
     * Stage of the reader flow that is currently pending. The listener callbacks set it;
     * cancelTransaction reads it to choose which cancel commands to send, and the tip callbacks
     * read it to tell the tip entry from the tip confirmation.
     */
    private Step currentStep;
    private boolean delayedAuth;
    private BigDecimal delayedAuthInitialAmount;
    private HashMap<String, String> deviceInfo;
    private boolean disableQuickChip;
    private CopyOnWriteArrayList<BluetoothDevice> foundDevices;
    private CopyOnWriteArrayList<BluetoothDevice> foundLEDevices;
    private boolean isBypassProcess;
    private boolean isFallback;
    private String isSupportedNfc;
    /**
     * Set when the flow has been cancelled or terminated. While set, onRequestOnlineProcess and
     * onReturnBatchData answer the reader with a null online result and onReturnTransactionResult
     * ignores the result. Only onRequestCard clears it, at the start of the next transaction.
     */
    private boolean isTransactionCancelled;
    private List<CAPK> listCAPK;
    /**
     * Receipt images waiting to be printed. requestPrint fills this list and onRequestPrintData
     * sends the entry at whichever index the reader asks for.
     */
    private ArrayList<byte[]> receipts;
    /**
     * Built in onReturnReversalData when an approved live sale has to be reversed. While it is
     * set, onReturnTransactionResult neither finishes the sale nor reports a decline itself, so
     * the sale is finished by onReversalCompleted.
     */
    private CoreReversal reversal;
    /**
     * Host reply stored by onSaleRetrieved and cleared for each transaction. Once present it stops
     * onRequestDisplayText from forwarding reader prompts, and it makes a later DECLINED or
     * TERMINATED result finish the sale with this reply.
     */
    private CoreSaleResponse saleResponse;
    private String secureCardReferenceNumber;
    private boolean secureCardRequested;
    private boolean showTipPrompt;
    private StateConnector stateConnector;
    /**
     * Count of failed reads in the current transaction, reset in onRequestCard. countSwipeAttempts
     * gives up once it reaches three.
     */
    private int swipeAttempts;
    private TerminalConnector terminal;
    private BBDeviceController bbDeviceController = null;
    /**
     * True from onBTConnected until a disconnect or an unplug. It blocks a second connectBT,
     * controls whether scan results are offered, and decides whether auto config and user
     * device-info requests may run.
     */
    private AtomicBoolean connected = new AtomicBoolean(false);
    private boolean inTxn = false;
    /**
     * Set when a swiped debit card needs PIN entry, so that onReturnPinEntryResult sends the track
     * sale online once the PIN has been entered.
     */
    private boolean msrPin = false;
    /**
     * Device list last offered to the terminal for selection. A later non-empty scan result equal
     * to it is ignored, so the same list is not offered twice.
     */
    private List<BluetoothDevice> bluetoothDevicesRequired = null;
    private String bluetoothDeviceName = null;
    /**
     * Whether the stored Bluetooth address appeared in the latest scan. The delayed task in
     * sendBluetoothListIfNotConnected offers the device list only when it did not.
     */
    private boolean foundBluetoothDeviceByName = false;
    private boolean tapCard = false;
    private boolean offlineDecline = false;
    /**
     * Has three states: 0 is normal, 1 means the reader displayed USE_MAG_STRIPE, and 2 marks the
     * transaction started right after that prompt. Only state 2 lets a swiped card whose service
     * code starts with 2 or 6 go through without fallback.
     */
    private int useMagStripe = 0;
    private String webAutoConfigString = "";
    /**
     * True while a deviceInfo() request is outstanding. onReturnDeviceInfo then reports to the
     * caller instead of treating the answer as a new connection, and onError answers the caller
     * with an empty map.
     */
    private AtomicBoolean deviceInfoCalledByUser = new AtomicBoolean(false);
    private boolean chipAndPin = false;
    /**
     * Set when the reader shows NO_EMV_APPS. onReturnBatchData then skips its offline handling,
     * and onReturnTransactionResult restarts the transaction as a swipe after 3500 ms.
     */
    private boolean restartTransactionAfterIsFinished = false;
    /**
     * Predefined tips split by type. configureTips keys them from 1 in settings order and then
     * sorts them by value, and startTransaction passes them to the reader in that order.
     */
    private Map<Integer, CoreTip> tipPercentageMap = new HashMap<>();
    private Map<Integer, CoreTip> tipAmountMap = new HashMap<>();
    /**
     * scanLock serialises scan-result handling; connectLock serialises connectBT so that two
     * callers cannot both connect.
     */
    private ReentrantLock scanLock = new ReentrantLock();
    private ReentrantLock connectLock = new ReentrantLock();
    /**
     * True from the start of stop until the link is released; the LE callback and the delayed scan
     * start check it so that no new scan begins during a stop.
     */
    private AtomicBoolean isStopping = new AtomicBoolean(false);
    /**
     * Set when cancelTransaction sends cancelCheckCard. While it is set, stop leaves the release
     * to onReturnCancelCheckCardResult.
     */
    private AtomicBoolean isCancelCheckCardCalled = new AtomicBoolean(false);
    /**
     * True while a Bluetooth scan runs, so that releaseBBPOSResources knows to stop the scan
     * before disconnecting.
     */
    private AtomicBoolean hasScanStarted = new AtomicBoolean(false);
    /**
     * Set when connectBT is issued. releaseBBPOSResources uses it to report a cancelled connection
     * rather than a stopped scan, and the connect and disconnect callbacks clear it.
     */
    private AtomicBoolean isOnSelectedBTCompletedCalled = new AtomicBoolean(false);
    /**
     * Receives every reader event. Most handlers only log, while the card, EMV, PIN, tip, scan and
     * connection handlers drive the transaction and connection state held in the outer class.
     */
    private BBDeviceController.BBDeviceControllerListener bbDeviceControllerListener = new BBPosDeviceListener() {
        @Override
        public void onRequestTerminalTime() {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onRequestTerminalTime ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onRequestDisplayAsterisk(int count) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onRequestDisplayAsterisk ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onRequestDisplayLEDIndicator(BBDeviceController.ContactlessStatus contactlessStatus) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onRequestDisplayLEDIndicator ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onRequestProduceAudioTone(BBDeviceController.ContactlessStatusTone contactlessStatusTone) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onRequestProduceAudioTone ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onRequestDisplayText(BBDeviceController.DisplayText displayText) {
            if (displayText == null) {
                return;
            }
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onRequestDisplayText " + displayText.name(), LogLevel.LEVEL_INFO);
            if (displayText.equals(BBDeviceController.DisplayText.USE_MAG_STRIPE)) {
                BBPosDevice.this.useMagStripe = 1;
            }
            // Reader prompts are mapped to CoreMessage by enum name, but only while a transaction
            // is open and no host reply has arrived. When the lookup returns null, nothing is
            // forwarded.
            if (BBPosDevice.this.inTxn && BBPosDevice.this.saleResponse == null) {
                CoreMessage coreMessage = (CoreMessage) CoreUtil.checkIfEnumExists(CoreMessage.AMOUNT, displayText.name());
                if (coreMessage != null && BBPosDevice.this.inTxn) {
                    BBPosDevice.this.terminal.log(BBPosDevice.LOG + " displayText message " + coreMessage, LogLevel.LEVEL_INFO);
                    BBPosDevice.this.terminal.sendUserMessages(coreMessage);
                    // A terminated prompt ends the transaction here. isTransactionCancelled then
                    // makes onReturnTransactionResult ignore the later result.
                    if (coreMessage.equals(CoreMessage.TRANSACTION_TERMINATED)) {
                        BBPosDevice.this.isTransactionCancelled = true;
                        BBPosDevice.this.inTxn = false;
                        BBPosDevice.this.resetCoreTip();
                        BBPosDevice.this.terminal.sendDeviceError(CoreDeviceError.TERMINATED);
                    }
                }
                // These prompts mark the read as fallback unless the allowMsrFallback feature is
                // explicitly false; a missing feature counts as allowed.
                if (displayText.equals(BBDeviceController.DisplayText.NOT_ICC_CARD) || displayText.equals(BBDeviceController.DisplayText.INSERT_SWIPE_OR_TRY_ANOTHER_CARD) || displayText.equals(BBDeviceController.DisplayText.NO_EMV_APPS)) {
                    if (BBPosDevice.this.terminal.getSettings().getFeatures().get("allowMsrFallback") == null || ((Boolean) BBPosDevice.this.terminal.getSettings().getFeatures().get("allowMsrFallback")).booleanValue()) {
                        BBPosDevice.this.isFallback = true;
                    }
                    // A card with no EMV application is switched to swipe and flagged to restart
                    // once the reader reports its transaction result.
                    if (displayText.equals(BBDeviceController.DisplayText.NO_EMV_APPS)) {
                        BBPosDevice.this.coreSale.setFallbackReason(FallbackReason.EMPTY_CANDIDATE_LIST);
                        BBPosDevice.this.restartTransactionAfterIsFinished = true;
                        BBPosDevice.this.coreSale.setTransactionInputMethod(CoreTransactionInputMethod.SWIPE);
                    }
                }
            }
        }

        @Override
        public void onRequestClearDisplay() {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onRequestClearDisplay ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onRequestFinalConfirm() {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onRequestFinalConfirm ", LogLevel.LEVEL_INFO);
            // The final confirmation is answered yes automatically whenever a sale is set. A
            // secure card read, which has no sale, gets no answer here.
            BBPosDevice.this.tapCard = false;
            if (BBPosDevice.this.coreSale != null) {
                BBPosDevice.this.bbDeviceController.sendFinalConfirmResult(true);
                BBPosDevice.this.terminal.sendUserMessages(CoreMessage.CARD_ACCEPTED);
            }
        }

        @Override
        public void onRequestPrintData(int index, boolean reprint) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onRequestPrintData ", LogLevel.LEVEL_FULL);
            // The index comes from the reader and refers to the list built in requestPrint. That
            // list holds one receipt, so the reader asks for index 0.
            BBPosDevice.this.bbDeviceController.sendPrintData((byte[]) BBPosDevice.this.receipts.get(index));
        }

        @Override
        public void onPrintDataCancelled() {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onPrintDataCancelled ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onPrintDataEnd() {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onPrintDataEnd ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onAudioDevicePlugged() {
            if (BBPosDevice.this.bbDeviceController != null) {
                BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onAudioDevicePlugged ", LogLevel.LEVEL_INFO);
                // Reading device info after plug-in leads to onReturnDeviceInfo, which fetches the
                // CAPK list and reports the reader as connected.
                BBPosDevice.this.terminal.sendUserMessages(CoreMessage.DEVICE_INITIALISING);
                BBPosDevice.this.bbDeviceController.getDeviceInfo();
            }
        }

        @Override
        public void onAudioDeviceUnplugged() {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onAudioDeviceUnplugged ", LogLevel.LEVEL_INFO);
            // An unplug drops the cached device info and the connected flag, so later calls that
            // need deviceInfo must wait for a new plug-in.
            BBPosDevice.this.deviceInfo = null;
            BBPosDevice.this.connected.set(false);
            BBPosDevice.this.terminal.sendDeviceDisconnected(DeviceEnum.BBPOSDEVICE);
            BBPosDevice.this.setDeviceState(DeviceState.DISCONNECTED);
        }

        @Override
        public void onDeviceDisplayingPrompt() {
        }

        @Override
        public void onRequestKeypadResponse() {
        }

        @Override
        public void onBatteryLow(BBDeviceController.BatteryStatus batteryStatus) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onBatteryLow ", LogLevel.LEVEL_INFO);
            BBPosDevice.this.terminal.sendUserMessages(CoreMessage.BATTERY_LOW);
        }

        @Override
        public void onError(BBDeviceController.Error error, String message) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onError " + error.name() + ", message: " + message, LogLevel.LEVEL_ERROR);
            // These two errors are not reported and leave inTxn unchanged. Every other error ends
            // the transaction.
            if (!error.equals(BBDeviceController.Error.CMD_NOT_AVAILABLE) && !error.equals(BBDeviceController.Error.COMM_LINK_UNINITIALIZED)) {
                BBPosDevice.this.inTxn = false;
                // The reader error is looked up by name as a CoreDeviceError. When the lookup
                // returns null, TRANSACTION_ERROR is sent instead.
                CoreDeviceError coreDeviceError = (CoreDeviceError) CoreUtil.checkIfEnumExists(CoreDeviceError.APDU_ERROR, error.name());
                if (coreDeviceError != null) {
                    // A Bluetooth start failure counts as a connection error rather than a device
                    // error. It is reported through sendConnectionError, the state returns to
                    // DISCONNECTED, and the return skips the tip and device-info cleanup below.
                    if (!error.equals(BBDeviceController.Error.FAIL_TO_START_BT)) {
                        // This mode error is mapped but not reported to the terminal.
                        if (!error.equals(BBDeviceController.Error.INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE)) {
                            BBPosDevice.this.terminal.sendDeviceError(coreDeviceError);
                        }
                    } else {
                        if (message != null && message.equals("connectBT is cancelled")) {
                            BBPosDevice.this.terminal.sendUserMessages(CoreMessage.DEVICE_CONNECTION_CANCELLED);
                        }
                        BBPosDevice.this.terminal.sendConnectionError(coreDeviceError);
                        BBPosDevice.this.setDeviceState(DeviceState.DISCONNECTED);
                        return;
                    }
                } else {
                    BBPosDevice.this.terminal.sendDeviceError(CoreDeviceError.TRANSACTION_ERROR);
                }
            }
            BBPosDevice.this.resetCoreTip();
            // A caller waiting on deviceInfo() receives an empty map so that it still gets an
            // answer.
            if (BBPosDevice.this.deviceInfoCalledByUser.get()) {
                BBPosDevice.this.deviceInfoCalledByUser.set(false);
                BBPosDevice.this.terminal.sendDeviceInfo(new HashMap<>());
            }
        }

        @Override
        public void onSessionInitialized() {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onSessionInitialized ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onAudioAutoConfigProgressUpdate(double percentage) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onAutoConfigProgressUpdate " + percentage, LogLevel.LEVEL_INFO);
            // Progress is passed on as a whole-number string by truncation, so 42.7 becomes "42".
            BBPosDevice.this.terminal.sendAutoConfigProgressUpdate(String.valueOf((int) percentage));
        }

        @Override
        public void onAudioAutoConfigCompleted(boolean isDefaultSettings, String autoConfigSettings) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onAudioAutoConfigCompleted ", LogLevel.LEVEL_INFO);
            String settingsDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.elvevo.core/";
            // Default settings delete the saved file, so setAutoConfig loads nothing later. Other
            // settings overwrite it. File errors are only logged.
            if (isDefaultSettings) {
                new File(settingsDir + "settings.txt").delete();
            } else {
                try {
                    File file = new File(settingsDir);
                    if (!file.isDirectory()) {
                        file.mkdirs();
                    }
                    try (FileOutputStream fileOutputStream = new FileOutputStream(settingsDir + "settings.txt", false)) {
                        fileOutputStream.write(autoConfigSettings.getBytes());
                        fileOutputStream.flush();
                    }
                } catch (Exception e) {
                    BBPosDevice.this.terminal.log(BBPosDevice.LOG + " cannot save auto config " + e.getMessage(), LogLevel.LEVEL_ERROR);
                }
            }
            BBPosDevice.this.terminal.sendUserMessages(CoreMessage.AUTO_CONFIG_COMPLETED);
            // Device info is read again after configuration; through onReturnDeviceInfo this ends
            // in sendDeviceConnected.
            BBPosDevice.this.bbDeviceController.getDeviceInfo();
        }

        @Override
        public void onAudioAutoConfigError(BBDeviceController.AudioAutoConfigError audioAutoConfigError) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onAudioAutoConfigError ", LogLevel.LEVEL_ERROR);
            BBPosDevice.this.terminal.sendDeviceError(CoreDeviceError.AUTO_CONFIG_ERROR);
        }

        @Override
        public void onNoAudioDeviceDetected() {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onNoAudioDeviceDetected ", LogLevel.LEVEL_INFO);
            BBPosDevice.this.terminal.sendUserMessages(CoreMessage.DEVICE_NOT_CONNECTED);
        }

        @Override
        public void onReturnDisplayPromptResult(BBDeviceController.DisplayPromptResult displayPromptResult) {
        }

        @Override
        public void onDeviceHere(boolean isHere) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onDeviceHere : " + isHere, LogLevel.LEVEL_INFO);
            // When the reader reports itself absent, the class reconnects to the stored address or
            // starts a new scan.
            if (!isHere) {
                BBPosDevice.this.connectDeviceOrScanDevice();
            }
        }

        @Override
        public void onPowerDown() {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onPowerDown ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onPowerButtonPressed() {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onPowerButtonPressed ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onDeviceReset() {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onDeviceReset ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onEnterStandbyMode() {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onEnterStandbyMode ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnNfcDataExchangeResult(boolean isSuccess, Hashtable<String, String> hashtable) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnNfcDataExchangeResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnNfcDetectCardResult(BBDeviceController.NfcDetectCardResult nfcDetectCardResult, Hashtable<String, Object> hashtable) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnNfcDetectCardResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnControlLEDResult(boolean isSuccess, String message) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnControlLEDResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnVasResult(BBDeviceController.VASResult vasResult, Hashtable<String, Object> hashtable) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnVasResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onRequestStartEmv() {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onRequestStartEmv ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onBarcodeReaderConnected() {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onBarcodeReaderConnected ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onBarcodeReaderDisconnected() {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onBarcodeReaderDisconnected ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnBarcode(String barcode) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnBarcode ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onSessionError(BBDeviceController.SessionError sessionError, String message) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onSessionError ", LogLevel.LEVEL_ERROR);
        }

        @Override
        public void onReturnBatchData(String tlv) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnBatchData ", LogLevel.LEVEL_INFO);
            // Batch data is dropped after the NO_EMV_APPS flag is set, because the transaction
            // will be rerun as a swipe.
            if (BBPosDevice.this.restartTransactionAfterIsFinished) {
                return;
            }
            // A cancelled flow is closed by answering the reader with a null online result.
            if (BBPosDevice.this.isTransactionCancelled) {
                BBPosDevice.this.bbDeviceController.sendOnlineProcessResult(null);
            } else if (BBPosDevice.this.coreSale != null && !(BBPosDevice.this.coreSale instanceof CoreSaleEmv)) {
                BBPosDevice.this.terminal.log(BBPosDevice.LOG + "onReturnBatchData OFFLINE TRANSACTION ", LogLevel.LEVEL_INFO);
                BBPosDevice.this.offlineDecline = true;
                Hashtable<String, String> decodedTlv = BBDeviceController.decodeTlv(tlv);
                BBPosDevice device = BBPosDevice.this;
                device.coreSale = CoreUtil.retrieveEmvFromCoreSale(device.coreSale);
                for (Map.Entry<String, String> entry : decodedTlv.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (key.equals("batchKsn")) {
                        ((CoreSaleEmv) BBPosDevice.this.coreSale).setKsn(value);
                    } else if (key.equals("4f")) {
                        // The value of tag 4f is appended to the TLV again under tag 9f06 before
                        // the TLV is stored on the sale.
                        tlv = BBPoseDeviceHelper.appendTLV(tlv, "9f06", value);
                    }
                }
                ((CoreSaleEmv) BBPosDevice.this.coreSale).setTlvString(tlv);
            }
        }

        @Override
        public void onReturnReversalData(String tlv) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnReversalData ", LogLevel.LEVEL_INFO);
            // A reversal is tried only for a host approval (code "A") in LIVE mode. The reversal
            // is sent 1000 ms later through a Handler bound to the calling thread's looper, and
            // onReversalCompleted then finishes the sale.
            if (BBPosDevice.this.saleResponse != null && BBPosDevice.this.saleResponse.getCode() != null && BBPosDevice.this.saleResponse.getCode().equals("A") && BBPosDevice.this.terminal.getMode() == CoreMode.LIVE) {
                BBPosDevice.this.terminal.sendUserMessages(CoreMessage.REVERSAL_ATTEMPTING);
                BBPosDevice.this.reversal = new CoreReversal("NOMAD", BBPosDevice.this.saleResponse.getUniqueRef(), "Reversed by: " + BBPosDevice.this.coreSale.getDeviceType(), tlv);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BBPosDevice.this.terminal.sendTransactionReversal(BBPosDevice.this.reversal);
                    }
                }, 1000L);
            }
        }

        @Override
        public void onReturnFunctionKey(BBDeviceController.FunctionKey functionKey) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnFunctionKey ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onBTRequestPairing() {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onBTRequestPairing ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnAmountConfirmResult(boolean isConfirmed) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnAmountConfirmResult: " + String.valueOf(isConfirmed), LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnPinEntryResult(BBDeviceController.PinEntryResult pinEntryResult, Hashtable<String, String> hashtable) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnPinEntryResult ", LogLevel.LEVEL_INFO);
            // A cancelled PIN entry drops the sale, so later callbacks see no sale.
            if (pinEntryResult == BBDeviceController.PinEntryResult.CANCEL) {
                BBPosDevice.this.terminal.sendDeviceError(CoreDeviceError.TRANSACTION_CANCELLED);
                BBPosDevice.this.coreSale = null;
                BBPosDevice.this.resetCoreTip();
                return;
            }
            // The result name must also be a CoreMessage constant, because valueOf throws
            // IllegalArgumentException for any name it does not know.
            CoreMessage coreMessage = CoreMessage.valueOf(pinEntryResult.name());
            BBPosDevice.this.terminal.sendUserMessages(coreMessage);
            if (pinEntryResult == BBDeviceController.PinEntryResult.BYPASS) {
                // Bypass disables the chip-and-PIN branch in onRequestOnlineProcess, so that
                // decision rests only on the 9f34 results.
                BBPosDevice.this.isBypassProcess = true;
            }
            // For swiped debit cards (msrPin), an entered PIN completes the track sale and sends
            // it online. Any other result fails the sale with PIN_FAILED. For chip PINs only the
            // message and the bypass flag above apply.
            if (BBPosDevice.this.msrPin) {
                if (pinEntryResult == BBDeviceController.PinEntryResult.ENTERED) {
                    BBPosDevice.this.msrPin = false;
                    for (Map.Entry<String, String> entry : hashtable.entrySet()) {
                        String key = entry.getKey();
                        BBPosDevice.this.terminal.log(BBPosDevice.LOG + " pin key " + key, LogLevel.LEVEL_FULL);
                    }
                    // The pin block and its KSN are attached only when both epb and ksn are
                    // present; otherwise the sale goes online without them.
                    if (hashtable.containsKey("epb") && hashtable.containsKey("ksn")) {
                        ((CoreSaleTrack) BBPosDevice.this.coreSale).setEncryptedPinBlock(hashtable.get("epb"));
                        ((CoreSaleTrack) BBPosDevice.this.coreSale).setPinBlockKsn(hashtable.get("ksn"));
                    }
                    BBPosDevice.this.terminal.sendSaleOnline(BBPosDevice.this.coreSale);
                    return;
                }
                BBPosDevice.this.terminal.sendDeviceError(CoreDeviceError.PIN_FAILED);
                BBPosDevice.this.coreSale = null;
                BBPosDevice.this.resetCoreTip();
            }
        }

        @Override
        public void onReturnPrintResult(BBDeviceController.PrintResult printResult) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnPrintResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnAccountSelectionResult(BBDeviceController.AccountSelectionResult accountSelectionResult, int selectedAccountType) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnAccountSelectionResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnAmount(Hashtable<String, String> hashtable) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnAmount ", LogLevel.LEVEL_INFO);
            // Handled only with tips enabled and a tipsAmount key present. A zero tip adds nothing
            // but still moves on to the card check.
            if (hashtable != null && BBPosDevice.this.enableTips && hashtable.containsKey("tipsAmount")) {
                if (Double.valueOf(hashtable.get("tipsAmount")).doubleValue() > 0.0d) {
                    BigDecimal tipsAmount = CoreUtil.parseStringToBigDecimal(hashtable.get("tipsAmount"));
                    // Sales below the inherited tipPreDefinedAmount use fixed-amount tips and the
                    // rest use percentages. With a threshold of 10, an 8.50 sale looks for a
                    // matching predefined amount, while a 12.00 sale does not.
                    TipType tipType = BBPosDevice.this.coreSale.getAmount().compareTo(BigDecimal.valueOf(BBPosDevice.this.tipPreDefinedAmount)) < 0 ? TipType.FIXED_AMOUNT : TipType.PERCENTAGE;
                    if (tipType == TipType.FIXED_AMOUNT) {
                        // Use the first predefined tip matching the entered amount
                        for (CoreTip coreTip : BBPosDevice.this.tipAmountMap.values()) {
                            if (coreTip.getAmount().compareTo(tipsAmount) == 0) {
                                BBPosDevice.this.coreSale.setTip(coreTip);
                                break;
                            }
                        }
                    }
                    // When nothing matched, or for percentage tips, the entered amount is added
                    // rounded half-even to two places: 1.125 becomes 1.12 and 1.135 becomes 1.14.
                    if (BBPosDevice.this.coreSale.getTip() == null) {
                        BBPosDevice.this.coreSale.addTipWithAmount(tipsAmount.setScale(2, RoundingMode.HALF_EVEN));
                    }
                }
                // Clearing showTipPrompt makes the second pass through onRequestCard and
                // startTransaction skip the tip input and go straight to the card check.
                BBPosDevice.this.showTipPrompt = false;
                BBPosDevice device = BBPosDevice.this;
                device.onRequestCard(device.coreSale);
            }
        }

        @Override
        public void onReturnUpdateAIDResult(Hashtable<String, BBDeviceController.TerminalSettingStatus> hashtable) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnUpdateAIDResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnUpdateGprsSettingsResult(boolean isSuccess, Hashtable<String, BBDeviceController.TerminalSettingStatus> hashtable) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnUpdateGprsSettingsResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnUpdateTerminalSettingResult(BBDeviceController.TerminalSettingStatus terminalSettingStatus) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnUpdateTerminalSettingResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnUpdateWiFiSettingsResult(boolean isSuccess, Hashtable<String, BBDeviceController.TerminalSettingStatus> hashtable) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnUpdateWiFiSettingsResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnReadAIDResult(Hashtable<String, Object> hashtable) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnReadAIDResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnReadGprsSettingsResult(boolean isSuccess, Hashtable<String, Object> hashtable) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnReadGprsSettingsResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnReadWiFiSettingsResult(boolean isSuccess, Hashtable<String, Object> hashtable) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnReadWiFiSettingsResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnReadTerminalSettingResult(Hashtable<String, Object> hashtable) {
        }

        @Override
        public void onReturnEnableAccountSelectionResult(boolean isSuccess) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnEnableAccountSelectionResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnCAPKList(List<CAPK> list) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnCAPKList started", LogLevel.LEVEL_INFO);
            ArrayList<CoreCaCertificate> revokedCaCertificates = BBPosDevice.this.terminal.getSettings().getRevokedCaCertificates();
            // Runs only when the settings list revoked certificates. Each key on the reader is
            // compared with each revoked id, so the work grows as keys times certificates.
            if (revokedCaCertificates != null && revokedCaCertificates.size() != 0) {
                for (CAPK capk : list) {
                    BBPosDevice.this.terminal.log(BBPosDevice.LOG + " CAPK found " + capk.rid + " index " + capk.index, LogLevel.LEVEL_FULL);
                    for (CoreCaCertificate certificate : revokedCaCertificates) {
                        // The certificate id is the RID followed by a two character index
                        String rid = certificate.getRid().substring(0, certificate.getRid().length() - 2);
                        // Example: an id of "ABCDEF012345" gives the RID "ABCDEF0123" and the
                        // index "45".
                        String index = certificate.getRid().substring(certificate.getRid().length() - 2, certificate.getRid().length());
                        if (capk.rid.equals(rid) && capk.index.equals(index)) {
                            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " Removing CAPK found " + capk.rid + " index " + capk.index, LogLevel.LEVEL_FULL);
                            // Overwrite the revoked key slot with a dummy key
                            CAPK removedCapk = new CAPK();
                            // The dummy key keeps the original location and index so that
                            // updateCAPK overwrites that same slot. The helper computes the
                            // checksum over the dummy fields.
                            removedCapk.location = capk.location;
                            removedCapk.rid = "0000000000";
                            removedCapk.index = capk.index;
                            removedCapk.exponent = "03";
                            removedCapk.size = "0008";
                            removedCapk.modulus = "03";
                            removedCapk.checksum = BBPoseDeviceHelper.generateChecksum(removedCapk);
                            BBPosDevice.this.bbDeviceController.updateCAPK(removedCapk);
                        }
                    }
                }
                BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnCAPKList finished ", LogLevel.LEVEL_INFO);
            }
        }

        @Override
        public void onReturnCAPKDetail(CAPK capk) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnCAPKDetail ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnCAPKLocation(String location) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnCAPKLocation ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnUpdateCAPKResult(boolean isSuccess) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnUpdateCAPKResult " + String.valueOf(isSuccess), LogLevel.LEVEL_FULL);
        }

        @Override
        public void onReturnRemoveCAPKResult(boolean isSuccess) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnRemoveCAPKResult " + String.valueOf(isSuccess), LogLevel.LEVEL_FULL);
        }

        @Override
        public void onReturnEmvReportList(Hashtable<String, String> hashtable) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnEmvReportList ", LogLevel.LEVEL_INFO);
            for (String key : hashtable.keySet()) {
                BBPosDevice.this.terminal.log("APPLICATION ID - " + hashtable.get(key), LogLevel.LEVEL_INFO);
            }
        }

        @Override
        public void onReturnEmvReport(String report) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnEmvReport ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnDisableAccountSelectionResult(boolean isSuccess) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnDisableAccountSelectionResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnEnableInputAmountResult(boolean isSuccess) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnEnableInputAmountResult ", LogLevel.LEVEL_INFO);
            // The enable answer is taken to mean the reader is showing the tip input. It moves
            // SET_TIP to CONFIRM_TIP whether or not isSuccess is true.
            if (BBPosDevice.this.enableTips && BBPosDevice.this.currentStep == Step.SET_TIP) {
                BBPosDevice.this.currentStep = Step.CONFIRM_TIP;
            }
        }

        @Override
        public void onReturnDisableInputAmountResult(boolean isSuccess) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnDisableInputAmountResult ", LogLevel.LEVEL_INFO);
            // If the tip input is disabled while still in SET_TIP, the card check starts without
            // tips. In CONFIRM_TIP the same answer counts as a cancellation and clears the step.
            if (BBPosDevice.this.enableTips && isSuccess) {
                if (BBPosDevice.this.currentStep == Step.SET_TIP) {
                    BBPosDevice.this.showTipPrompt = false;
                    BBPosDevice.this.startTransaction();
                    return;
                }
                if (BBPosDevice.this.currentStep == Step.CONFIRM_TIP) {
                    BBPosDevice.this.terminal.sendDeviceError(CoreDeviceError.TRANSACTION_CANCELLED);
                    BBPosDevice.this.currentStep = Step.UNKKNOWN_STEP;
                    BBPosDevice.this.resetCoreTip();
                }
            }
        }

        @Override
        public void onReturnPhoneNumber(BBDeviceController.PhoneEntryResult phoneEntryResult, String phoneNumber) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnPhoneNumber ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnEmvCardDataResult(boolean isSuccess, String tlv) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnEmvCardDataResult ", LogLevel.LEVEL_INFO);
            // Used only for secure card reads that started from an inserted card. The TLV gets the
            // same extra tags as in onRequestOnlineProcess and is then wrapped in a
            // CoreTokenMethod on the secure card.
            if (BBPosDevice.this.secureCardRequested) {
                CoreEmvSecureCard coreEmvSecureCard = new CoreEmvSecureCard();
                Hashtable<String, String> decodedTlv = BBDeviceController.decodeTlv(tlv);
                if (decodedTlv != null && decodedTlv.size() != 0) {
                    BBPosDevice.this.terminal.log(BBPosDevice.LOG + " TLV string is : " + tlv, LogLevel.LEVEL_FULL);
                    BBPosDevice.this.coreSecureCard.setCoreCardEntryMode(CoreCardEntryMode.SWIPED);
                    for (Map.Entry<String, String> entry : decodedTlv.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        if (key.equals("batchKsn")) {
                            coreEmvSecureCard.setKsn(value);
                        } else if (key.equals("4f")) {
                            BBPosDevice.this.terminal.log("CARD AID: " + value, LogLevel.LEVEL_FULL);
                            tlv = BBPoseDeviceHelper.appendTLV(tlv, "9f06", value);
                        }
                    }
                    // When known, the first 14 characters of the stored pinKsn are appended under
                    // DF78.
                    if (BBPosDevice.this.deviceInfo.get("pinKsn") != null) {
                        tlv = BBPoseDeviceHelper.appendTLV(tlv, "DF78", ((String) BBPosDevice.this.deviceInfo.get("pinKsn")).substring(0, 14));
                    }
                    // Here a plain substring search on the TLV text decides whether 9F42 and 5F20
                    // are already present. 5F20 is appended with an empty value.
                    if (!tlv.contains("9F42")) {
                        tlv = BBPoseDeviceHelper.appendTLV(tlv, "9F42", "0840");
                    }
                    if (!tlv.contains("5F20")) {
                        tlv = BBPoseDeviceHelper.appendTLV(tlv, "5F20", "");
                    }
                    // The device type comes from the secure card, because secureCardRequested is
                    // always true inside this branch.
                    boolean isWalker = (BBPosDevice.this.secureCardRequested ? BBPosDevice.this.coreSecureCard.getDeviceType() : BBPosDevice.this.coreSale.getDeviceType()).equals("WALKER_C2X");
                    if (BBPosDevice.this.tapCard) {
                        BBPosDevice.this.coreSale.setTransactionInputMethod(CoreTransactionInputMethod.TAP);
                        tlv = BBPoseDeviceHelper.appendTLV(tlv, "DF79", CoreUtil.convertAsciiToHex(!isWalker ? CoreUtil.getVersionBasedOnBrand(BBPosDevice.this.coreSale.getCardType()) : "1.1").toUpperCase());
                    } else {
                        tlv = BBPoseDeviceHelper.appendTLV(tlv, "DF79", CoreUtil.convertAsciiToHex(!isWalker ? "3.0" : "1.1").toUpperCase());
                    }
                    coreEmvSecureCard.setTlvString(tlv);
                    CoreTokenMethod coreTokenMethod = new CoreTokenMethod(coreEmvSecureCard);
                    BBPosDevice.this.coreSecureCard.setCoreTokenMethod(coreTokenMethod);
                    BBPosDevice.this.coreSecureCard.setCoreCardEntryMode(CoreCardEntryMode.ICC);
                    BBPosDevice.this.terminal.onCompleteReadSecureCard(BBPosDevice.this.coreSecureCard);
                    return;
                }
                // A TLV that decodes to null or to nothing rejects the card as an unsupported
                // type.
                BBPosDevice.this.terminal.sendDeviceError(CoreDeviceError.UNSUPPORTED_CARD_TYPE);
            }
        }

        @Override
        public void onReturnEmvCardNumber(boolean isSuccess, String cardNumber) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnEmvCardNumber ", LogLevel.LEVEL_INFO);
            // The secure card is completed with whatever token it already holds; the card number
            // itself is not stored.
            BBPosDevice.this.terminal.onCompleteReadSecureCard(BBPosDevice.this.coreSecureCard);
        }

        @Override
        public void onReturnEncryptPinResult(boolean isSuccess, Hashtable<String, String> hashtable) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnEncryptPinResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnEncryptDataResult(boolean isSuccess, Hashtable<String, String> hashtable) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnEncryptDataResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnInjectSessionKeyResult(boolean isSuccess, Hashtable<String, String> hashtable) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnInjectSessionKeyResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnPowerOnIccResult(boolean isSuccess, String ksn, String atr, int atrLength) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnPowerOnIccResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnPowerOffIccResult(boolean isSuccess) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnPowerOffIccResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onReturnApduResult(boolean isSuccess, Hashtable<String, Object> hashtable) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnApduResult ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onRequestSelectApplication(ArrayList<String> applications) {
            // The application list is forwarded for the terminal to choose from. The choice
            // returns through onSelectApplicationCompleted, which passes the index to
            // selectApplication.
            BBPosDevice.this.currentStep = Step.SELECT_APPLICATION;
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onRequestSelectApplication ", LogLevel.LEVEL_INFO);
            if (BBPosDevice.this.coreSale != null || BBPosDevice.this.coreSecureCard != null) {
                BBPosDevice.this.terminal.sendSelectApplicationRequired(applications);
            }
        }

        @Override
        public void onRequestSetAmount() {
            BBPosDevice.this.currentStep = Step.SET_AMOUNT;
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onRequestSetAmount ", LogLevel.LEVEL_INFO);
            if (BBPosDevice.this.coreSale != null) {
                // The total from CoreUtil.addUpAllAmounts is sent with an other-amount of "0" and
                // the GOODS type, using currency characters built from the terminal currency.
                String totalAmount = CoreUtil.addUpAllAmounts(BBPosDevice.this.coreSale, BBPosDevice.this.terminal.getCurrency());
                BBDeviceController.CurrencyCharacter[] currencyCharacters = BBPoseDeviceHelper.getCurrencyCharacters(BBPosDevice.this.terminal.getCurrency());
                BBPosDevice.this.bbDeviceController.setAmount(totalAmount, "0", BBPosDevice.this.terminal.getCurrency().getCurrencyCode(), BBDeviceController.TransactionType.GOODS, currencyCharacters);
            }
        }

        @Override
        public void onRequestPinEntry(BBDeviceController.PinEntrySource pinEntrySource) {
            BBPosDevice.this.currentStep = Step.PIN_ENTRY;
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onRequestPinEntry ", LogLevel.LEVEL_INFO);
            // Records that the card asked for a PIN, which the decision at the end of
            // onRequestOnlineProcess uses.
            BBPosDevice.this.chipAndPin = true;
            BBPosDevice.this.terminal.sendUserMessages(CoreMessage.ENTER_PIN);
        }

        @Override
        public void onReturnSetPinPadButtonsResult(boolean isSuccess) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnSetPinPadButtonsResult: " + isSuccess, LogLevel.LEVEL_INFO);
        }

        @Override
        public void onRequestOnlineProcess(String tlv) {
            BBPosDevice.this.currentStep = Step.ONLINE_PROCESS;
            // With no sale, or after a cancel, the reader is answered with a null result so that
            // its EMV flow can end.
            if (BBPosDevice.this.coreSale == null || BBPosDevice.this.isTransactionCancelled) {
                BBPosDevice.this.bbDeviceController.sendOnlineProcessResult(null);
                return;
            }
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onRequestOnlineProcess ", LogLevel.LEVEL_INFO);
            Hashtable<String, String> decodedTlv = BBDeviceController.decodeTlv(tlv);
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " TLV string is : " + tlv, LogLevel.LEVEL_FULL);
            BBPosDevice device = BBPosDevice.this;
            // The sale is converted to its EMV form before any fields are set. The tags below
            // supply the KSN, the PIN block values, the CVM decision, tap detection and the quick
            // chip flag.
            device.coreSale = CoreUtil.retrieveEmvFromCoreSale(device.coreSale);
            boolean isQuickChip = false;
            boolean isSignatureCvm = false;
            boolean hasCvmResults = false;
            for (Map.Entry<String, String> entry : decodedTlv.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                switch (key) {
                    case "onlineMessageKsn":
                        ((CoreSaleEmv) BBPosDevice.this.coreSale).setKsn(value);
                        break;
                    case "4f":
                        BBPosDevice.this.terminal.log("CARD AID: " + value, LogLevel.LEVEL_FULL);
                        tlv = BBPoseDeviceHelper.appendTLV(tlv, "9f06", value);
                        break;
                    case "99":
                        BBPosDevice.this.terminal.log("99 value received", LogLevel.LEVEL_FULL);
                        ((CoreSaleEmv) BBPosDevice.this.coreSale).setEncryptedPinBlock(value);
                        break;
                    case "C1":
                        BBPosDevice.this.terminal.log("C1 value : " + value, LogLevel.LEVEL_FULL);
                        ((CoreSaleEmv) BBPosDevice.this.coreSale).setPinBlockKsn(value);
                        break;
                    case "C2":
                        BBPosDevice.this.terminal.log("C2 value : " + value, LogLevel.LEVEL_FULL);
                        ((CoreSaleEmv) BBPosDevice.this.coreSale).setEncryptedC2(value);
                        break;
                    case "9f34":
                        // Cardholder verification method results
                        if (value.substring(0, 2).equals("03") || value.substring(0, 2).equals("5E") || value.substring(0, 2).equals("1E")) {
                            isSignatureCvm = true;
                        }
                        hasCvmResults = true;
                        break;
                    case "9f39":
                        // POS entry mode
                        BBPosDevice.this.terminal.log("9F39 value : " + value, LogLevel.LEVEL_FULL);
                        if (value.equalsIgnoreCase("91")) {
                            BBPosDevice.this.coreSale.setContactlessMsr(true);
                        }
                        // tapCard is true only for entry mode values 91 and 07; any other value
                        // clears it, and only 91 also marks the sale as contactless MSR.
                        BBPosDevice.this.tapCard = value.equalsIgnoreCase("91") || value.equalsIgnoreCase("07");
                        break;
                    case "DF8362":
                        BBPosDevice.this.terminal.log("Quick chip : " + value, LogLevel.LEVEL_FULL);
                        // Quick chip counts as on only for the exact value "01".
                        isQuickChip = value.equals("01");
                        break;
                    default:
                        break;
                }
            }
            if (BBPosDevice.this.deviceInfo.get("pinKsn") != null) {
                tlv = BBPoseDeviceHelper.appendTLV(tlv, "DF78", ((String) BBPosDevice.this.deviceInfo.get("pinKsn")).substring(0, 14));
            }
            // Unlike the secure card path, presence is checked against the decoded tag keys.
            // Either tag is appended when it is missing.
            if (!decodedTlv.containsKey("9F42")) {
                tlv = BBPoseDeviceHelper.appendTLV(tlv, "9F42", "0840");
            }
            if (!decodedTlv.containsKey("5F20")) {
                tlv = BBPoseDeviceHelper.appendTLV(tlv, "5F20", "");
            }
            // Devices other than "NOMAD" need a serial number. A "WISEPAD" without one has its EMV
            // flow ended with a null result and the sale cancelled.
            if (!BBPosDevice.this.coreSale.getDeviceType().equals("NOMAD")) {
                if (BBPosDevice.this.deviceInfo.get("serialNumber") != null && !((String) BBPosDevice.this.deviceInfo.get("serialNumber")).isEmpty()) {
                    BBPosDevice.this.coreSale.setSerial((String) BBPosDevice.this.deviceInfo.get("serialNumber"));
                } else if (BBPosDevice.this.coreSale.getDeviceType().equals("WISEPAD")) {
                    BBPosDevice.this.terminal.log(BBPosDevice.LOG + " cancelTransaction() - WISEPAD NOT RETURNING SERIAL NUMBER", LogLevel.LEVEL_INFO);
                    BBPosDevice.this.bbDeviceController.sendOnlineProcessResult(null);
                    BBPosDevice.this.terminal.sendDeviceError(CoreDeviceError.TRANSACTION_CANCELLED);
                    return;
                }
            }
            boolean isWalker = BBPosDevice.this.coreSale.getDeviceType().equals("WALKER_C2X");
            // Inserted cards and quick chip taps get the upper-cased hex of "3.0", or "1.1" for
            // "WALKER_C2X". Other taps get the hex of "1.0" or "1.1", and the sale switches to
            // TAP.
            if (!BBPosDevice.this.tapCard || isQuickChip) {
                tlv = BBPoseDeviceHelper.appendTLV(tlv, "DF79", CoreUtil.convertAsciiToHex(!isWalker ? "3.0" : "1.1").toUpperCase());
            } else {
                BBPosDevice.this.coreSale.setTransactionInputMethod(CoreTransactionInputMethod.TAP);
                tlv = BBPoseDeviceHelper.appendTLV(tlv, "DF79", CoreUtil.convertAsciiToHex(!isWalker ? "1.0" : "1.1"));
            }
            ((CoreSaleEmv) BBPosDevice.this.coreSale).setTlvString(tlv);
            // Trace: a chip and PIN card whose 9f34 is present and does not start with a signature
            // code goes online. Without a PIN the same 9f34 test also goes online. A signature
            // code, or a missing 9f34, asks for a signature first.
            if (BBPosDevice.this.chipAndPin && !isSignatureCvm && !BBPosDevice.this.isBypassProcess && hasCvmResults) {
                BBPosDevice.this.terminal.sendSaleOnline(BBPosDevice.this.coreSale);
            } else if (!isSignatureCvm && hasCvmResults) {
                BBPosDevice.this.terminal.sendSaleOnline(BBPosDevice.this.coreSale);
            } else {
                BBPosDevice.this.terminal.sendSignatureRequired(BBPosDevice.this.coreSale);
            }
        }

        // Marks the swiped sale for delayed auth with a zero amount and asks the terminal for an
        // amount. submitAmount then routes the sale to a signature or online, depending on
        // signatureRequired.
        private void doDelayedAuth(boolean signatureRequired) {
            BBPosDevice.this.coreSale.setSignatureRequired(signatureRequired);
            BBPosDevice.this.coreSale.setDelayedAuthEnabled(true);
            BBPosDevice.this.coreSale.setAmount(BigDecimal.valueOf(0L));
            BBPosDevice.this.terminal.sendOnRequestAmount(BBPosDevice.this.coreSale);
        }

        @Override
        public void onReturnCancelCheckCardResult(boolean isSuccess) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnCancelCheckCardResult " + isSuccess, LogLevel.LEVEL_INFO);
            // Every cancel-check-card answer marks the flow cancelled, but the terminal is told
            // only on success while a transaction is still open.
            BBPosDevice.this.isTransactionCancelled = true;
            BBPosDevice.this.resetCoreTip();
            if (isSuccess && BBPosDevice.this.inTxn) {
                BBPosDevice.this.terminal.sendDeviceError(CoreDeviceError.TRANSACTION_CANCELLED);
            }
            // A stop that sent this cancel left the resource release to this point.
            if (BBPosDevice.this.isStopping.get()) {
                BBPosDevice.this.releaseBBPOSResources();
            }
        }

        @Override
        public void onReturnDeviceInfo(Hashtable<String, String> hashtable) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnDeviceInfo", LogLevel.LEVEL_INFO);
            BBPosDevice device = BBPosDevice.this;
            // The raw table is reshaped by the helper together with the connection type and the
            // stored Bluetooth address and name. NFC support is kept only when the reader reports
            // a non-empty value.
            device.deviceInfo = BBPoseDeviceHelper.parseDeviceMap(hashtable, device.connectionType, BBPosDevice.this.bluetoothDeviceAddress, BBPosDevice.this.bluetoothDeviceName);
            if (hashtable.get("isSupportedNfc") != null && !hashtable.get("isSupportedNfc").isEmpty()) {
                BBPosDevice.this.isSupportedNfc = hashtable.get("isSupportedNfc");
            }
            // A user request only reports the info. Otherwise this is the first read after
            // connecting, so the CAPK list is fetched (which leads to revocation in
            // onReturnCAPKList) and the reader is announced as connected.
            if (BBPosDevice.this.deviceInfoCalledByUser.get()) {
                BBPosDevice.this.terminal.sendDeviceInfo(BBPosDevice.this.deviceInfo);
            } else {
                if (BBPosDevice.this.bbDeviceController != null) {
                    BBPosDevice.this.bbDeviceController.getCAPKList();
                }
                BBPosDevice.this.sendDeviceConnected();
            }
            BBPosDevice.this.deviceInfoCalledByUser.set(false);
        }

        @Override
        public void onReturnTransactionResult(BBDeviceController.TransactionResult transactionResult) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnTransactionResult " + transactionResult.toString(), LogLevel.LEVEL_INFO);
            BBPosDevice.this.resetCoreTip();
            // The step is saved before it is reset, because an ICC_CARD_REMOVED during
            // ONLINE_PROCESS with a pending reversal is left to onReversalCompleted.
            Step previousStep = BBPosDevice.this.currentStep;
            BBPosDevice.this.currentStep = Step.UNKKNOWN_STEP;
            // Cancelled flows and secure card reads stop here without reporting anything.
            if (BBPosDevice.this.isTransactionCancelled || BBPosDevice.this.secureCardRequested) {
                return;
            }
            // After NO_EMV_APPS the transaction starts again 3500 ms later, now as a swipe, since
            // onRequestDisplayText set the input method to SWIPE.
            if (BBPosDevice.this.restartTransactionAfterIsFinished) {
                BBPosDevice.this.restartTransactionAfterIsFinished = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BBPosDevice.this.startTransaction();
                    }
                }, 3500L);
            } else if (transactionResult != BBDeviceController.TransactionResult.ICC_CARD_REMOVED || previousStep != Step.ONLINE_PROCESS || BBPosDevice.this.reversal == null) {
                // Only the first result of an open transaction is reported, because inTxn is
                // cleared before reporting.
                if (BBPosDevice.this.inTxn) {
                    BBPosDevice.this.inTxn = false;
                    if (transactionResult.equals(BBDeviceController.TransactionResult.APPROVED)) {
                        BBPosDevice device = BBPosDevice.this;
                        device.FinishTransaction(device.saleResponse);
                    } else if (transactionResult.equals(BBDeviceController.TransactionResult.DECLINED) || transactionResult.equals(BBDeviceController.TransactionResult.TERMINATED) || transactionResult.equals(BBDeviceController.TransactionResult.SELECT_APP_FAIL)) {
                        // An offline decline flagged in onReturnBatchData with no host reply is
                        // sent online as OFFLINE_DECLINE. A decline after a host reply finishes
                        // with that reply. Otherwise, with no reversal pending, the result becomes
                        // a device error.
                        if (BBPosDevice.this.coreSale != null && BBPosDevice.this.saleResponse == null && BBPosDevice.this.offlineDecline && transactionResult.equals(BBDeviceController.TransactionResult.DECLINED)) {
                            BBPosDevice.this.offlineDecline = false;
                            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " OFFLINE TRANSACTION ", LogLevel.LEVEL_INFO);
                            BBPosDevice.this.coreSale.setTransactionType(TransactionType.OFFLINE_DECLINE);
                            BBPosDevice.this.terminal.sendSaleOnline(BBPosDevice.this.coreSale);
                        } else if (BBPosDevice.this.reversal == null && BBPosDevice.this.saleResponse != null) {
                            BBPosDevice device = BBPosDevice.this;
                            device.FinishTransaction(device.saleResponse);
                        } else if (BBPosDevice.this.reversal == null) {
                            BBPosDevice.this.transactionsResultError(transactionResult);
                        }
                    } else {
                        BBPosDevice.this.transactionsResultError(transactionResult);
                    }
                }
            }
        }

        @Override
        public void onReturnCheckCardResult(BBDeviceController.CheckCardResult checkCardResult, Hashtable<String, String> hashtable) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnCheckCardResult", LogLevel.LEVEL_INFO);
            BBPosDevice.this.tapCard = false;
            if (checkCardResult == BBDeviceController.CheckCardResult.INSERTED_CARD) {
                // An inserted card goes to getEmvCardData for secure card reads and to startEMV
                // for sales unless msrOnly; when msrOnly, the insert is ignored.
                if (BBPosDevice.this.secureCardRequested) {
                    BBPosDevice.this.bbDeviceController.getEmvCardData();
                } else if (!BBPosDevice.msrOnly) {
                    BBPosDevice.this.chipAndPin = false;
                    BBPosDevice.this.startEMV(BBDeviceController.CheckCardMode.INSERT);
                }
            } else if (checkCardResult == BBDeviceController.CheckCardResult.MANUAL_PAN_ENTRY) {
                BBPosDevice device = BBPosDevice.this;
                device.coreSale = CoreUtil.retrieveKeyedFromCoreSale(device.coreSale);
                // The first four characters of expiryDate are read as YYMM and reordered to MMYY
                // before they are stored.
                String expiryDate = hashtable.get("expiryDate").substring(0, 4);
                String month = expiryDate.substring(2, 4);
                String year = expiryDate.substring(0, 2);
                ((CoreSaleKeyed) BBPosDevice.this.coreSale).setExpiryDate(month + year);
                ((CoreSaleKeyed) BBPosDevice.this.coreSale).setEncryptedData(hashtable.get("encPAN"));
                ((CoreSaleKeyed) BBPosDevice.this.coreSale).setKsn(hashtable.get("ksn"));
                BBPosDevice.this.coreSale.setMaskedPAN(hashtable.get("maskedPAN"));
                BBPosDevice.this.coreSale.setSerial((String) BBPosDevice.this.deviceInfo.get("serialNumber"));
                BBPosDevice.this.terminal.sendSaleOnline(BBPosDevice.this.coreSale);
            } else if (checkCardResult == BBDeviceController.CheckCardResult.TAP_CARD_DETECTED) {
                BBPosDevice.this.tapCard = true;
                BBPosDevice.this.startEMV(BBDeviceController.CheckCardMode.TAP);
            } else if (checkCardResult == BBDeviceController.CheckCardResult.NOT_ICC) {
                // When fallback is allowed, the read restarts after 2000 ms with isFallback set,
                // so a swipe with a chip service code is then accepted. Otherwise the card check
                // is cancelled and the card is reported as unusable.
                if (BBPosDevice.this.terminal.getSettings().getFeatures().get("allowMsrFallback") == null || ((Boolean) BBPosDevice.this.terminal.getSettings().getFeatures().get("allowMsrFallback")).booleanValue()) {
                    BBPosDevice.this.terminal.sendUserMessages(CoreMessage.NOT_ICC_CARD);
                    BBPosDevice.this.isFallback = true;
                    BBPosDevice.this.showTipPrompt = false;
                    BBPosDevice.this.restartTransaction();
                } else {
                    BBPosDevice.this.terminal.sendUserMessages(CoreMessage.CARD_ERROR);
                    BBPosDevice.this.bbDeviceController.cancelCheckCard();
                    BBPosDevice.this.isCancelCheckCardCalled.set(true);
                }
            } else if (checkCardResult == BBDeviceController.CheckCardResult.BAD_SWIPE) {
                BBPosDevice.this.countSwipeAttempts();
            } else {
                // The remaining results, mainly swipes, need a track2Length. A missing table or a
                // missing length counts as a failed read.
                if (hashtable != null) {
                    if (hashtable.get("track2Length") != null && !hashtable.get("track2Length").isEmpty()) {
                        if (BBPosDevice.this.coreSale != null) {
                            // A track 2 of at most 10 characters counts as a bad read: a length of
                            // "8" retries, while a length of "37" continues.
                            if (Integer.parseInt(hashtable.get("track2Length")) <= 10) {
                                BBPosDevice.this.countSwipeAttempts();
                                return;
                            }
                            BBPosDevice device = BBPosDevice.this;
                            device.coreSale = CoreUtil.retrieveTrackFromCoreSale(device.coreSale);
                            String serviceCode = hashtable.get("serviceCode");
                            // Service codes starting with 2 or 6 denote chip cards
                            if ((serviceCode.charAt(0) == '2' || serviceCode.charAt(0) == '6') && !BBPosDevice.this.isFallback && !BBPosDevice.msrOnly && BBPosDevice.this.useMagStripe != 2) {
                                BBPosDevice.this.terminal.sendUserMessages(CoreMessage.CARD_REQUIRES_CHIP_READ);
                                BBPosDevice.this.restartTransaction();
                                return;
                            }
                            // Fallback is recorded only when the transaction is not msrOnly.
                            BBPosDevice.this.coreSale.setFallback(!BBPosDevice.msrOnly ? BBPosDevice.this.isFallback : false);
                            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " cardDetails is not empty", LogLevel.LEVEL_INFO);
                            BBPosDevice.this.terminal.sendUserMessages(CoreMessage.CARD_SWIPE_DETECTED);
                            ((CoreSaleTrack) BBPosDevice.this.coreSale).setKsn(hashtable.get("ksn").toUpperCase());
                            BBPosDevice.this.coreSale.setCardHolderName(hashtable.get("cardholderName"));
                            ((CoreSaleTrack) BBPosDevice.this.coreSale).setEncryptedTrackData(hashtable.get("encTrack2").toUpperCase());
                            // The serial comes from the swipe data first and then from deviceInfo.
                            // A "WISEPAD" with neither is cancelled, and "NOMAD" devices skip the
                            // check.
                            if (!BBPosDevice.this.coreSale.getDeviceType().equals("NOMAD")) {
                                if (hashtable.get("serialNumber") != null && !hashtable.get("serialNumber").isEmpty()) {
                                    BBPosDevice.this.coreSale.setSerial(hashtable.get("serialNumber"));
                                } else if (BBPosDevice.this.deviceInfo.get("serialNumber") != null && !((String) BBPosDevice.this.deviceInfo.get("serialNumber")).isEmpty()) {
                                    BBPosDevice.this.coreSale.setSerial((String) BBPosDevice.this.deviceInfo.get("serialNumber"));
                                } else if (BBPosDevice.this.coreSale.getDeviceType().equals("WISEPAD")) {
                                    BBPosDevice.this.terminal.log(BBPosDevice.LOG + " cancelTransaction() - WISEPAD NOT RETURNING SERIAL NUMBER", LogLevel.LEVEL_INFO);
                                    BBPosDevice.this.terminal.sendDeviceError(CoreDeviceError.TRANSACTION_CANCELLED);
                                    return;
                                }
                            }
                            // Card types "LINX", "NCB DEBIT" and "JETS DEBIT" need a PIN. The
                            // reader is asked for one with an empty parameter table, and
                            // onReturnPinEntryResult continues from there. Other cards go to
                            // delayed auth or to a signature request.
                            if ("LINX".equals(BBPosDevice.this.coreSale.getCardType()) || "NCB DEBIT".equals(BBPosDevice.this.coreSale.getCardType()) || "JETS DEBIT".equals(BBPosDevice.this.coreSale.getCardType())) {
                                BBPosDevice.this.msrPin = true;
                                Hashtable<String, Object> pinEntryData = new Hashtable<>();
                                BBPosDevice.this.bbDeviceController.startPinEntry(pinEntryData);
                                return;
                            } else if (BBPosDevice.this.isDelayedAuthEnabled()) {
                                doDelayedAuth(true);
                                return;
                            } else {
                                BBPosDevice.this.terminal.sendSignatureRequired(BBPosDevice.this.coreSale);
                                return;
                            }
                        } else if (BBPosDevice.this.secureCardRequested && BBPosDevice.this.coreSecureCard != null) {
                            if (hashtable.get("track2Length") != null && !hashtable.get("track2Length").isEmpty()) {
                                if (Integer.parseInt(hashtable.get("track2Length")) > 10) {
                                    String serviceCode = hashtable.get("serviceCode");
                                    if ((serviceCode.charAt(0) != '2' && serviceCode.charAt(0) != '6') || BBPosDevice.this.isFallback || BBPosDevice.msrOnly || BBPosDevice.this.useMagStripe == 2) {
                                        BBPosDevice.this.terminal.sendUserMessages(CoreMessage.CARD_SWIPE_DETECTED);
                                        CoreTrackSecureCard coreTrackSecureCard = new CoreTrackSecureCard();
                                        coreTrackSecureCard.setKsn(hashtable.get("ksn").toUpperCase());
                                        coreTrackSecureCard.setCardHolderName(hashtable.get("cardholderName"));
                                        coreTrackSecureCard.setEncryptedTrackData(hashtable.get("encTrack2").toUpperCase());
                                        BBPosDevice.this.coreSecureCard.setCoreTokenMethod(new CoreTokenMethod(coreTrackSecureCard));
                                        BBPosDevice.this.coreSecureCard.setCoreCardEntryMode(CoreCardEntryMode.SWIPED);
                                        BBPosDevice.this.terminal.onCompleteReadSecureCard(BBPosDevice.this.coreSecureCard);
                                        return;
                                    }
                                    BBPosDevice.this.terminal.sendUserMessages(CoreMessage.CARD_REQUIRES_CHIP_READ);
                                    BBPosDevice.this.restartTransaction();
                                    return;
                                }
                                BBPosDevice.this.countSwipeAttempts();
                                return;
                            }
                            BBPosDevice.this.countSwipeAttempts();
                            return;
                        } else {
                            BBPosDevice.this.countSwipeAttempts();
                            return;
                        }
                    }
                    BBPosDevice.this.countSwipeAttempts();
                    return;
                }
                BBPosDevice.this.countSwipeAttempts();
            }
        }

        @Override
        public void onWaitingForCard(final BBDeviceController.CheckCardMode checkCardMode) {
            BBPosDevice.this.currentStep = Step.WAITING_FOR_CARD;
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onWaitingForCard checkCardMode mode is: " + checkCardMode.toString(), LogLevel.LEVEL_INFO);
            // The prompt matching the card mode is sent 1000 ms later through a Handler bound to
            // the calling thread's looper. Modes not listed show the insert-or-swipe prompt.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    switch (checkCardMode) {
                        case INSERT:
                            BBPosDevice.this.terminal.sendUserMessages(CoreMessage.CARD_INSERT);
                            break;
                        case SWIPE:
                            BBPosDevice.this.terminal.sendUserMessages(CoreMessage.CARD_SWIPE);
                            break;
                        case TAP:
                            BBPosDevice.this.terminal.sendUserMessages(CoreMessage.CARD_TAP);
                            break;
                        case INSERT_OR_TAP:
                            BBPosDevice.this.terminal.sendUserMessages(CoreMessage.CARD_INSERT_OR_TAP);
                            break;
                        case SWIPE_OR_INSERT:
                            BBPosDevice.this.terminal.sendUserMessages(CoreMessage.CARD_INSERT_SWIPE);
                            break;
                        case SWIPE_OR_TAP:
                            BBPosDevice.this.terminal.sendUserMessages(CoreMessage.CARD_SWIPE_OR_TAP);
                            break;
                        case SWIPE_OR_INSERT_OR_TAP:
                            BBPosDevice.this.terminal.sendUserMessages(CoreMessage.INSERT_OR_SWIPE_OR_TAP_CARD);
                            break;
                        default:
                            BBPosDevice.this.terminal.sendUserMessages(CoreMessage.CARD_INSERT_SWIPE);
                            break;
                    }
                }
            }, 1000L);
        }

        @Override
        public void onWaitingReprintOrPrintNext() {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onWaitingReprintOrPrintNext ", LogLevel.LEVEL_INFO);
        }

        // Rebuilds foundDevices, keeping the first device of each name (compared without case) and
        // only names that start with one of the helper's DEVICE_NAMES.
        private CopyOnWriteArrayList<BluetoothDevice> removeDuplicates() {
            List<BluetoothDevice> uniqueDevices = new ArrayList<>();
            for (BluetoothDevice bluetoothDevice : BBPosDevice.this.foundDevices) {
                boolean isDuplicate = false;
                for (BluetoothDevice uniqueDevice : uniqueDevices) {
                    if (uniqueDevice.getName().equalsIgnoreCase(bluetoothDevice.getName())) {
                        isDuplicate = true;
                        break;
                    }
                }
                if (!isDuplicate) {
                    for (String deviceName : BBPoseDeviceHelper.DEVICE_NAMES) {
                        if (bluetoothDevice.getName().startsWith(deviceName)) {
                            uniqueDevices.add(bluetoothDevice);
                        }
                    }
                }
            }
            return new CopyOnWriteArrayList<>(uniqueDevices);
        }

        @Override
        public void onBTReturnScanResults(List<BluetoothDevice> list) {
            // Runs under scanLock because both the controller scan and the LE callback deliver
            // results here.
            BBPosDevice.this.scanLock.lock();
            try {
                BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onReturnScanResults ", LogLevel.LEVEL_INFO);
                // A non-empty list equal to the one already offered is ignored. An empty list
                // passes the check but adds nothing.
                if (list != null && BBPosDevice.this.foundDevices != null && (list.isEmpty() || !list.equals(BBPosDevice.this.bluetoothDevicesRequired))) {
                    BBPosDevice.this.foundDevices.addAll(list);
                    BBPosDevice.this.foundDevices = removeDuplicates();
                    ArrayList<Object> deviceList = new ArrayList<>();
                    for (BluetoothDevice bluetoothDevice : BBPosDevice.this.foundDevices) {
                        deviceList.add(bluetoothDevice);
                        BBPosDevice.this.terminal.log("Sending BT DEVICE " + bluetoothDevice.getName() + " address " + bluetoothDevice.getAddress(), LogLevel.LEVEL_INFO);
                    }
                    if (BBPosDevice.this.bbDeviceController != null && !BBPosDevice.this.connected.get()) {
                        if (BBPosDevice.this.foundDevices.size() == 0) {
                            return;
                        }
                        // With a stored address, the matching device is connected directly and
                        // both scans stop. sendBluetoothListIfNotConnected offers the list 5000 ms
                        // later, but only if no match was found.
                        if (BBPosDevice.this.bluetoothDeviceAddress != null) {
                            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " bluetoothDeviceAddress address stored " + BBPosDevice.this.bluetoothDeviceAddress, LogLevel.LEVEL_INFO);
                            BBPosDevice.this.foundBluetoothDeviceByName = false;
                            for (BluetoothDevice bluetoothDevice : BBPosDevice.this.foundDevices) {
                                if (bluetoothDevice.getAddress().equals(BBPosDevice.this.bluetoothDeviceAddress)) {
                                    BBPosDevice.this.terminal.log(BBPosDevice.LOG + " connecting automatically to the address  " + bluetoothDevice.getName(), LogLevel.LEVEL_INFO);
                                    BBPosDevice.this.foundBluetoothDeviceByName = true;
                                    BBPosDevice.this.bluetoothDeviceAddress = bluetoothDevice.getAddress();
                                    BBPosDevice.this.bluetoothDeviceName = bluetoothDevice.getName();
                                    BluetoothAdapter.getDefaultAdapter().stopLeScan(BBPosDevice.this.leScanCallback);
                                    BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                                    BBPosDevice.this.connectBTWithLock(bluetoothDevice);
                                    break;
                                }
                            }
                            BBPosDevice.this.sendBluetoothListIfNotConnected(deviceList);
                            return;
                        }
                        // Without a stored address, the list is remembered as offered and the
                        // terminal is asked to pick a device. The chosen index refers to
                        // foundDevices.
                        BBPosDevice device = BBPosDevice.this;
                        device.bluetoothDevicesRequired = device.foundDevices;
                        BBPosDevice.this.terminal.sendSelectBluetoothRequired(deviceList);
                    }
                }
            } finally {
                BBPosDevice.this.scanLock.unlock();
            }
        }

        @Override
        public void onBTScanTimeout() {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onScanTimeout ", LogLevel.LEVEL_INFO);
            // A timeout and a stop are handled the same way: both scans end and the reader is
            // marked disconnected.
            BBPosDevice.this.hasScanStarted.set(false);
            BluetoothAdapter.getDefaultAdapter().stopLeScan(BBPosDevice.this.leScanCallback);
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
            BBPosDevice.this.terminal.sendUserMessages(CoreMessage.SCAN_STOPPED);
            BBPosDevice.this.setDeviceState(DeviceState.DISCONNECTED);
        }

        @Override
        public void onBTScanStopped() {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onScanStopped ", LogLevel.LEVEL_INFO);
            BBPosDevice.this.hasScanStarted.set(false);
            BluetoothAdapter.getDefaultAdapter().stopLeScan(BBPosDevice.this.leScanCallback);
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
            BBPosDevice.this.terminal.sendUserMessages(CoreMessage.SCAN_STOPPED);
            BBPosDevice.this.setDeviceState(DeviceState.DISCONNECTED);
        }

        @Override
        public void onBTConnected(BluetoothDevice bluetoothDevice) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onConnected ", LogLevel.LEVEL_INFO);
            BBPosDevice.this.hasScanStarted.set(false);
            BBPosDevice.this.isOnSelectedBTCompletedCalled.set(false);
            BBPosDevice.this.connected.set(true);
            if (BBPosDevice.this.bbDeviceController != null) {
                BBPosDevice.this.terminal.log(BBPosDevice.LOG + " calling  getDeviceInfo", LogLevel.LEVEL_INFO);
                BBPosDevice.this.deviceInfoCalledByUser.set(false);
                // Device info is requested 1000 ms later, and only if the controller still exists
                // by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (BBPosDevice.this.bbDeviceController != null) {
                            BBPosDevice.this.bbDeviceController.getDeviceInfo();
                        }
                    }
                }, 1000L);
            }
        }

        @Override
        public void onBTDisconnected() {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onDisconnected ", LogLevel.LEVEL_INFO);
            BBPosDevice.this.deviceInfo = null;
            BBPosDevice.this.setDeviceState(DeviceState.DISCONNECTED);
            // Only the loss of an established link cancels the transaction and notifies the
            // terminal. The flags below are cleared in every case.
            if (BBPosDevice.this.connected.get()) {
                BBPosDevice.this.connected.set(false);
                BBPosDevice.this.cancelTransaction();
                BBPosDevice.this.terminal.sendDeviceDisconnected(DeviceEnum.BBPOSDEVICE);
            }
            BBPosDevice.this.isStopping.set(false);
            BBPosDevice.this.hasScanStarted.set(false);
            BBPosDevice.this.isOnSelectedBTCompletedCalled.set(false);
        }

        @Override
        public void onUsbConnected() {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onUsbConnected ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onUsbDisconnected() {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onUsbDisconnected ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onSerialConnected() {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onSerialConnected ", LogLevel.LEVEL_INFO);
        }

        @Override
        public void onSerialDisconnected() {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " onSerialDisconnected ", LogLevel.LEVEL_INFO);
        }
    };
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
            String name = bluetoothDevice.getName();
            // LE results are dropped during a stop, when the name is missing, when the name was
            // already seen (compared without case) or when it lacks a BBPOS_PREFIXES prefix. The
            // whole LE list then goes through onBTReturnScanResults, just like a controller scan.
            if (BBPosDevice.this.isStopping.get() || name == null || BBPosDevice.this.checkIfExists(bluetoothDevice) || !BBPosDevice.this.checkDeviceNamePrefix(name)) {
                return;
            }
            BBPosDevice.this.terminal.log("BT DEVICE NAME " + name, LogLevel.LEVEL_INFO);
            BBPosDevice.this.foundLEDevices.add(bluetoothDevice);
            BBPosDevice.this.bbDeviceControllerListener.onBTReturnScanResults(BBPosDevice.this.foundLEDevices);
        }
    };

    public BBPosDevice(Context context) {
        super(context);
    }

    @Override
    public boolean enableDelayedAuth(BigDecimal delayedAuthInitialAmount, boolean delayedAuth) {
        this.delayedAuthInitialAmount = delayedAuthInitialAmount;
        this.delayedAuth = delayedAuth;
        return true;
    }

    @Override
    public boolean isDelayedAuthEnabled() {
        return this.delayedAuth;
    }

    @Override
    public void onRequestUnreferencedRefund(CoreUnreferencedRefund coreUnreferencedRefund) {
    }

    @Override
    public void terminalWasSetToOffline() {
    }

    @Override
    public BigDecimal getDelayedAuthInitialAmount() {
        return this.delayedAuthInitialAmount;
    }

    @Override
    public void submitAmount(CoreSale coreSale, boolean isSubmitted) {
        // Keeps the completed delayed-auth sale so that onSignatureCompleted signs this sale
        // rather than coreSale.
        this.coreSaleDelayedAuth = coreSale;
        if (coreSale.isSignatureRequired()) {
            this.terminal.sendSignatureRequired(this.coreSaleDelayedAuth);
        } else {
            this.terminal.sendSaleOnline(this.coreSaleDelayedAuth);
        }
    }

    @Override
    public ArrayList<CoreTransactionInputMethod> listSupportedInputMethods() {
        return BBPoseDeviceHelper.getSupportedInputMethods(this);
    }

    @Override
    public void onRequestCard(CoreSale coreSale) {
        boolean isSwipeOnly = true;
        // Secure card reads skip the input method check. Otherwise the sale's method must be one
        // the helper reports as supported, or an input-method error is sent.
        if (this.secureCardRequested || BBPoseDeviceHelper.checkSupportedInputMethods(coreSale.getTransactionInputMethod(), this)) {
            setDeviceState(DeviceState.BUSY);
            // Quick chip stays disabled unless the sale asks for QUICK_CHIP. A sale with no EMV
            // type is set to STANDARD.
            this.disableQuickChip = coreSale == null || coreSale.getEmvType() == null || !coreSale.getEmvType().equals(CoreEmvType.QUICK_CHIP);
            if (coreSale != null && coreSale.getEmvType() == null) {
                coreSale.setEmvType(CoreEmvType.STANDARD);
            }
            // Per-transaction state is reset before starting, because startTransaction and every
            // callback read these fields.
            this.currentStep = Step.UNKKNOWN_STEP;
            this.isTransactionCancelled = false;
            this.secureCardReferenceNumber = null;
            this.terminal.log(LOG + " Starting txn ", LogLevel.LEVEL_INFO);
            this.coreSale = coreSale;
            this.restartTransactionAfterIsFinished = false;
            this.swipeAttempts = 0;
            this.isFallback = false;
            this.isBypassProcess = false;
            this.inTxn = true;
            this.isCancelCheckCardCalled.set(false);
            this.msrPin = false;
            this.saleResponse = null;
            this.reversal = null;
            this.coreSaleDelayedAuth = null;
            this.offlineDecline = false;
            // A previous "use mag stripe" prompt allows the next swipe of a chip card
            if (this.useMagStripe == 1) {
                this.useMagStripe = 2;
            } else {
                this.useMagStripe = 0;
            }
            // A present sale ends any secure card mode; onRequestSecureCard passes null so that
            // the mode stays on.
            if (this.coreSale != null) {
                this.secureCardRequested = false;
            }
            if (this.secureCardRequested) {
                this.coreSecureCard.setDeviceType(BBPoseDeviceHelper.returnDeviceType(this.connectionType, this.deviceInfo, this.isSupportedNfc));
                startTransaction();
                return;
            }
            this.coreSale.setDeviceType(BBPoseDeviceHelper.returnDeviceType(this.connectionType, this.deviceInfo, this.isSupportedNfc));
            // The firmware falls back to an empty string when deviceInfo has no firmwareVersion.
            this.coreSale.setDeviceFirmware(this.deviceInfo.get("firmwareVersion") != null ? this.deviceInfo.get("firmwareVersion") : "");
            if (coreSale.getTransactionInputMethod() == null || !coreSale.getTransactionInputMethod().equals(CoreTransactionInputMethod.SWIPE)) {
                isSwipeOnly = false;
            }
            // msrOnly is true only for an explicit SWIPE input method.
            msrOnly = isSwipeOnly;
            this.tapCard = false;
            startTransaction();
            return;
        }
        this.terminal.log(LOG + " input method onReturnCAPKList not supported ", LogLevel.LEVEL_ERROR);
        CoreDeviceError coreDeviceError = CoreDeviceError.INPUT_METHOD_NOT_SUPPORTED;
        // With delayed auth enabled, a more specific unsupported-method error is sent.
        if (isDelayedAuthEnabled()) {
            coreDeviceError = CoreDeviceError.INPUT_METHOD_NOT_SUPPORTED_FOR_DELAYED_AUTH;
        }
        this.terminal.sendDeviceError(coreDeviceError);
    }

    @Override
    public void onSignatureCompleted(CoreSignature coreSignature) {
        // A signature arriving outside a transaction aborts. With delayed auth, the signature goes
        // on the sale kept by submitAmount.
        if (this.inTxn) {
            if (isDelayedAuthEnabled() && this.coreSaleDelayedAuth != null) {
                this.coreSaleDelayedAuth.setSignature(coreSignature);
                this.terminal.sendSaleOnline(this.coreSaleDelayedAuth);
                return;
            }
            this.coreSale.setSignature(coreSignature);
            this.terminal.sendSaleOnline(this.coreSale);
            return;
        }
        this.terminal.sendDeviceError(CoreDeviceError.TRANSACTION_ABORTED);
    }

    @Override
    public void onSaleRetrieved(CoreSaleResponse coreSaleResponse) {
        // The reply is stored first so that onReturnTransactionResult and onReversalCompleted can
        // use it.
        this.saleResponse = coreSaleResponse;
        resetCoreTip();
        // With delayed auth, the sale finishes at once without a reader step.
        if (isDelayedAuthEnabled()) {
            this.inTxn = false;
            FinishTransaction(this.saleResponse);
            return;
        }
        // The card reference is kept so that onReversalCompleted can copy it onto the reversed
        // response.
        if (coreSaleResponse.getCardReferenceNumber() != null) {
            this.secureCardReferenceNumber = coreSaleResponse.getCardReferenceNumber();
        }
        if (this.inTxn) {
            // Sales other than CoreSaleTrack send the host reply to the reader as TLV and finish
            // later in onReturnTransactionResult. Track sales have no reader step left and finish
            // at once.
            if (!(this.coreSale instanceof CoreSaleTrack)) {
                String tlv = CoreUtil.convertToTLV(coreSaleResponse, this.tapCard);
                this.terminal.log("Sending tags to device " + tlv, LogLevel.LEVEL_FULL);
                this.bbDeviceController.sendOnlineProcessResult(tlv);
            } else {
                FinishTransaction(this.saleResponse);
            }
        } else {
            // Outside a transaction, the reader's EMV flow is closed with a null result and the
            // reply is finished directly.
            this.inTxn = false;
            if (!(this.coreSale instanceof CoreSaleTrack)) {
                this.bbDeviceController.sendOnlineProcessResult(null);
            }
            FinishTransaction(this.saleResponse);
        }
    }

    @Override
    public void onSelectedBluetoothCompleted(int index) {
        // A selection is refused while a connection is in progress or while the controller already
        // has a connection mode other than NONE.
        StateConnector stateConnector = this.stateConnector;
        if (stateConnector != null && stateConnector.getDeviceState().equals(DeviceState.CONNECTING)) {
            this.terminal.sendDeviceError(CoreDeviceError.DEVICE_CONNECTING);
            return;
        }
        BBDeviceController controller = this.bbDeviceController;
        if (controller != null && !controller.getConnectionMode().equals(BBDeviceController.ConnectionMode.NONE)) {
            this.terminal.sendDeviceError(CoreDeviceError.DEVICE_ALREADY_CONNECTED);
            return;
        }
        setDeviceState(DeviceState.CONNECTING);
        this.terminal.log(LOG + " bluetooth selection " + index, LogLevel.LEVEL_INFO);
        // -1 means the selection was cancelled
        if (index == -1) {
            BBDeviceController scanningController = this.bbDeviceController;
            if (scanningController != null) {
                scanningController.stopBTScan();
            }
            BluetoothAdapter.getDefaultAdapter().stopLeScan(this.leScanCallback);
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
            setDeviceState(DeviceState.DISCONNECTED);
            return;
        }
        CopyOnWriteArrayList<BluetoothDevice> devices = this.foundDevices;
        // The index is checked against foundDevices: with 3 devices, indexes 0 to 2 are accepted
        // and 3 is ignored.
        if (devices != null && devices.size() - 1 >= index) {
            BluetoothAdapter.getDefaultAdapter().stopLeScan(this.leScanCallback);
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
            this.bluetoothDeviceAddress = this.foundDevices.get(index).getAddress();
            this.bluetoothDeviceName = this.foundDevices.get(index).getName();
            connectBTWithLock(this.foundDevices.get(index));
        }
    }

    @Override
    public void onReversalCompleted(CoreResponse coreResponse) {
        // The sale response becomes a decline ("D"), and its description tells whether the
        // reversal reply was an approval ("A").
        CoreSaleResponse coreSaleResponse = this.saleResponse;
        if (coreSaleResponse != null) {
            this.terminal.log(LOG + " onReversalCompleted", LogLevel.LEVEL_INFO);
            this.saleResponse.setCode("D");
            if (coreResponse != null && coreResponse.getCode() != null && coreResponse.getCode().equals("A")) {
                this.saleResponse.setDescription("Reversal Completed!");
            } else {
                this.saleResponse.setDescription("Failed Reversal Attempt. Contact Bank!");
            }
            String cardReferenceNumber = this.secureCardReferenceNumber;
            if (cardReferenceNumber != null) {
                coreSaleResponse.setCardReferenceNumber(cardReferenceNumber);
            }
            FinishTransaction(coreSaleResponse);
        }
    }

    @Override
    public void startAutoConfig() {
        this.terminal.log(LOG + " startAutoConfig", LogLevel.LEVEL_INFO);
        // Runs only for a disconnected reader. AsyncCallWS first asks the web service for settings
        // and otherwise falls back to the reader's own auto config.
        if (this.connected.get()) {
            this.terminal.sendUserMessages(CoreMessage.DEVICE_ALREADY_CONNECTED);
        } else if (this.bbDeviceController != null) {
            new AsyncCallWS().execute(new String[0]);
        }
    }

    @Override
    public void onErrorPerm() {
        resetCoreTip();
        // For sales other than CoreSaleTrack, the reader's online step is answered. Without
        // internet it gets a null result and the sale stays in place; otherwise it gets a fixed
        // response TLV, and then the sale is cleared.
        if (this.coreSale != null) {
            if (!(this.coreSale instanceof CoreSaleTrack)) {
                if (!BBPoseDeviceHelper.isInternetAvailable(this.context)) {
                    this.bbDeviceController.sendOnlineProcessResult(null);
                    return;
                }
                this.bbDeviceController.sendOnlineProcessResult("8A023035");
            }
            this.coreSale = null;
            this.inTxn = false;
            setDeviceState(DeviceState.READY);
            this.restartTransactionAfterIsFinished = false;
        }
    }

    @Override
    public void requestPrint(HashMap<String, Object> hashMap) {
        this.terminal.log(LOG + " onRequestPrint", LogLevel.LEVEL_INFO);
        // The map must hold a "receipt" string and a "bitmap"; the helper turns them into one
        // receipt, and the reader then asks for it through onRequestPrintData.
        String receipt = (String) hashMap.get("receipt");
        Bitmap bitmap = (Bitmap) hashMap.get("bitmap");
        this.receipts = new ArrayList<>();
        this.receipts.add(BBPoseDeviceHelper.genReceipt(this.context, bitmap, receipt));
        this.bbDeviceController.startPrint(this.receipts.size(), 60);
    }

    @Override
    public void onSelectApplicationCompleted(int index) {
        this.terminal.log(LOG + " onSelectApplicationCompleted " + index, LogLevel.LEVEL_INFO);
        if (this.coreSale != null || this.coreSecureCard != null) {
            this.bbDeviceController.selectApplication(index);
        }
    }

    @Override
    public void stop() {
        // isCancelCheckCardCalled is cleared first, so only a cancel sent by cancelTransaction
        // during this stop delays the release.
        try {
            try {
                setDeviceState(DeviceState.RELEASING_RESOURCES);
                this.isStopping.set(true);
                this.isCancelCheckCardCalled.set(false);
                if (this.bbDeviceController != null) {
                    this.terminal.log(LOG + " killController bbdevice ", LogLevel.LEVEL_INFO);
                    cancelTransaction();
                    this.inTxn = false;
                    this.bluetoothDeviceAddress = null;
                    if (!this.isCancelCheckCardCalled.get()) {
                        releaseBBPOSResources();
                    }
                }
            } catch (Exception e) {
                this.terminal.log(LOG + "stop - exception: " + e.getMessage(), LogLevel.LEVEL_ERROR);
            }
        } finally {
            // When a check card cancel is pending, resources are released from its callback
            if (!this.isCancelCheckCardCalled.get()) {
                this.isStopping.set(false);
                setDeviceState(DeviceState.DISCONNECTED);
                if (this.connected.get()) {
                    this.terminal.sendDeviceDisconnected(DeviceEnum.BBPOSDEVICE);
                    this.terminal.sendUserMessages(CoreMessage.DEVICE_NOT_CONNECTED);
                }
            }
        }
    }

    /**
     * Frees the controller. On Bluetooth it first tells the terminal how an unfinished scan or
     * connection ended, then disconnects; on audio it stops listening.
     */
    private void releaseBBPOSResources() {
        BBDeviceController controller = this.bbDeviceController;
        if (controller != null) {
            controller.getConnectionMode();
            if (this.connectionType == DeviceConnectionType.BLUETOOTH) {
                // A running scan is stopped. Otherwise a reader that is not connected reports a
                // cancelled connection if connectBT was sent, or a stopped scan if it was not.
                if (this.hasScanStarted.get()) {
                    this.bbDeviceController.stopBTScan();
                    BluetoothAdapter.getDefaultAdapter().stopLeScan(this.leScanCallback);
                    BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                    this.hasScanStarted.set(false);
                } else if (!this.connected.get()) {
                    if (this.isOnSelectedBTCompletedCalled.get()) {
                        this.terminal.sendConnectionError("");
                        this.terminal.sendUserMessages(CoreMessage.DEVICE_CONNECTION_CANCELLED);
                    } else {
                        this.terminal.sendUserMessages(CoreMessage.SCAN_STOPPED);
                    }
                }
                this.bbDeviceController.disconnectBT();
            } else if (this.connectionType == DeviceConnectionType.AUDIO) {
                this.bbDeviceController.stopAudio();
            }
            // The controller is released and set to null, so later calls see null until initDevice
            // creates a new one.
            this.bbDeviceController.releaseBBDeviceController();
            this.bbDeviceController = null;
        }
    }

    @Override
    public void onRequestSecureCard(CoreSecureCard coreSecureCard) {
        // Secure card reads reuse onRequestCard with a null sale, which keeps secureCardRequested
        // set.
        this.terminal.log(LOG + "onRequestSecureCard", LogLevel.LEVEL_INFO);
        this.secureCardRequested = true;
        this.coreSecureCard = coreSecureCard;
        // The serial is copied onto the secure card only when deviceInfo has a non-empty value.
        if (this.deviceInfo.get("serialNumber") != null && !this.deviceInfo.get("serialNumber").isEmpty()) {
            this.coreSecureCard.setSerial(this.deviceInfo.get("serialNumber"));
        }
        onRequestCard(null);
    }

    @Override
    public void transactionWentOffline() {
        // For sales other than CoreSaleTrack, a fixed response TLV is sent to the reader before
        // the sale is cleared and the state returns to READY.
        if (this.coreSale != null) {
            if (!(this.coreSale instanceof CoreSaleTrack)) {
                this.bbDeviceController.sendOnlineProcessResult("8A023030");
            }
            this.coreSale = null;
            this.inTxn = false;
            setDeviceState(DeviceState.READY);
            this.restartTransactionAfterIsFinished = false;
        }
        resetCoreTip();
    }

    /**
     * Clears the sale's tip and re-arms the tip prompt whenever tips are enabled, so the next
     * startTransaction shows it again.
     */
    private void resetCoreTip() {
        CoreSale coreSale = this.coreSale;
        if (coreSale != null && coreSale.getTip() != null) {
            this.coreSale.setTip(null);
        }
        this.showTipPrompt = this.enableTips;
    }

    @Override
    public void deviceInfo() {
        // Without a connected controller, an empty map is returned at once; otherwise the answer
        // arrives in onReturnDeviceInfo.
        BBDeviceController controller = this.bbDeviceController;
        if (controller != null && this.connected.get()) {
            this.deviceInfoCalledByUser.set(true);
            this.bbDeviceController.getDeviceInfo();
            return;
        }
        this.terminal.sendDeviceInfo(new HashMap<>());
    }

    @Override
    public void init(TerminalConnector terminalConnector) {
        initDevice(terminalConnector, null);
    }

    @Override
    public void init(TerminalConnector terminalConnector, StateConnector stateConnector) {
        initDevice(terminalConnector, stateConnector);
    }

    /**
     * Shared setup for both init overloads; with no StateConnector, setDeviceState does nothing.
     */
    private void initDevice(TerminalConnector terminalConnector, StateConnector stateConnector) {
        // Quick chip is disabled unless the inherited emvType is QUICK_CHIP.
        this.disableQuickChip = this.emvType == null || !this.emvType.equals(CoreEmvType.QUICK_CHIP);
        this.terminal = terminalConnector;
        terminalConnector.setPluginCallBack(this);
        this.stateConnector = stateConnector;
        setDeviceState(DeviceState.BUSY);
        this.terminal.log(LOG + "initing BBDevice ", LogLevel.LEVEL_INFO);
        // Tips requested locally but not allowed by the server's allowTip feature are switched off
        // with an error. Otherwise the predefined tips are loaded.
        if (this.enableTips && !((Boolean) this.terminal.getSettings().getFeatures().get("allowTip")).booleanValue()) {
            this.enableTips = false;
            this.terminal.sendDeviceError(CoreDeviceError.TIPS_NOT_ENABLED_ON_THE_SERVER);
        } else {
            configureTips();
        }
        resetCoreTip();
        // Any existing controller is released before a new one is created.
        BBDeviceController controller = this.bbDeviceController;
        if (controller != null) {
            controller.releaseBBDeviceController();
            this.bbDeviceController = null;
        }
        try {
            // The controller is created on the main looper, and only if the reader is not
            // connected. Bluetooth goes to connect-or-scan; audio starts listening, reads device
            // info if a reader is plugged in, and then loads the saved auto config.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!BBPosDevice.this.connected.get()) {
                        BBPosDevice device = BBPosDevice.this;
                        device.bbDeviceController = BBDeviceController.getInstance(device.context, BBPosDevice.this.bbDeviceControllerListener);
                        if (BBPosDevice.this.connectionType.equals(DeviceConnectionType.BLUETOOTH)) {
                            BBPosDevice.this.foundDevices = new CopyOnWriteArrayList<>();
                            BBPosDevice.this.foundLEDevices = new CopyOnWriteArrayList<>();
                            BBPosDevice.this.bbDeviceController.setDetectAudioDevicePlugged(false);
                            BBPosDevice.this.connectDeviceOrScanDevice();
                            return;
                        }
                        BBPosDevice.this.bbDeviceController.startAudio();
                        BBPosDevice.this.bbDeviceController.setDetectAudioDevicePlugged(true);
                        if (BBPosDevice.this.bbDeviceController.isAudioDevicePlugged()) {
                            BBPosDevice.this.terminal.sendUserMessages(CoreMessage.DEVICE_INITIALISING);
                            BBPosDevice.this.bbDeviceController.getDeviceInfo();
                        } else {
                            BBPosDevice.this.terminal.sendUserMessages(CoreMessage.DEVICE_NOT_CONNECTED);
                        }
                        BBPosDevice.this.setAutoConfig();
                    }
                }
            });
        } catch (Exception e) {
            this.terminal.sendConnectionError("");
            this.terminal.log(LOG + " cannot initialize " + e.getMessage(), LogLevel.LEVEL_ERROR);
            setDeviceState(DeviceState.DISCONNECTED);
        }
    }

    /**
     * Loads the settings saved by onAudioAutoConfigCompleted or AsyncCallWS and passes them to the
     * reader. A missing or unreadable file is silently skipped.
     */
    private void setAutoConfig() {
        try {
            String settingsDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.elvevo.core/";
            FileInputStream fileInputStream = new FileInputStream(settingsDir + "settings.txt");
            // The whole file is read in a single call into a buffer sized by available().
            byte[] settings = new byte[fileInputStream.available()];
            fileInputStream.read(settings);
            fileInputStream.close();
            this.bbDeviceController.setAudioAutoConfig(new String(settings));
        } catch (Exception e) {
        }
    }

    @Override
    public void cancelTransaction() {
        // Marks the flow cancelled and resets tips even when no transaction is open. The reader is
        // contacted only while inTxn is true.
        try {
            this.isTransactionCancelled = true;
            resetCoreTip();
            if (this.bbDeviceController != null && this.inTxn) {
                this.coreSale = null;
                this.inTxn = false;
                // Audio readers are released and recreated on the main looper instead of receiving
                // a step-specific cancel.
                if (this.connectionType.equals(DeviceConnectionType.AUDIO)) {
                    this.bbDeviceController.releaseBBDeviceController();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            BBPosDevice device = BBPosDevice.this;
                            device.bbDeviceController = BBDeviceController.getInstance(device.context, BBPosDevice.this.bbDeviceControllerListener);
                            BBPosDevice.this.bbDeviceController.startAudio();
                            BBPosDevice.this.bbDeviceController.setDetectAudioDevicePlugged(true);
                        }
                    });
                    this.terminal.log(LOG + " Transaction cancelled Walker", LogLevel.LEVEL_INFO);
                    this.currentStep = Step.UNKKNOWN_STEP;
                } else {
                    // Bluetooth readers get the cancel that matches currentStep. Every step except
                    // the tip steps also cancels the card check, which sets
                    // isCancelCheckCardCalled so that stop waits for
                    // onReturnCancelCheckCardResult.
                    switch (this.currentStep) {
                        case WAITING_FOR_CARD:
                            this.terminal.log(LOG + " cancelTransaction() - WAITING FOR CARD", LogLevel.LEVEL_INFO);
                            this.bbDeviceController.cancelCheckCard();
                            this.isCancelCheckCardCalled.set(true);
                            break;
                        case SELECT_APPLICATION:
                            this.terminal.log(LOG + " cancelTransaction() - SELECT APPLICATION", LogLevel.LEVEL_INFO);
                            this.bbDeviceController.cancelCheckCard();
                            this.isCancelCheckCardCalled.set(true);
                            this.bbDeviceController.cancelSelectApplication();
                            break;
                        case SET_AMOUNT:
                            this.terminal.log(LOG + " cancelTransaction() - SET AMOUNT", LogLevel.LEVEL_INFO);
                            this.bbDeviceController.cancelCheckCard();
                            this.isCancelCheckCardCalled.set(true);
                            this.bbDeviceController.cancelSetAmount();
                            break;
                        case SET_TIP:
                        case CONFIRM_TIP:
                            this.terminal.log(LOG + " cancelTransaction() - SET TIP/CONFIRM TIP", LogLevel.LEVEL_INFO);
                            this.bbDeviceController.disableInputAmount();
                            break;
                        case ONLINE_PROCESS:
                            this.terminal.log(LOG + " cancelTransaction() - ONLINE PROCESS", LogLevel.LEVEL_INFO);
                            this.bbDeviceController.cancelCheckCard();
                            this.isCancelCheckCardCalled.set(true);
                            this.bbDeviceController.sendOnlineProcessResult(null);
                            break;
                        case PIN_ENTRY:
                            this.terminal.log(LOG + " cancelTransaction() - PIN_ENTRY", LogLevel.LEVEL_INFO);
                            this.bbDeviceController.cancelCheckCard();
                            this.isCancelCheckCardCalled.set(true);
                            this.bbDeviceController.cancelPinEntry();
                            break;
                        default:
                            break;
                    }
                    this.currentStep = Step.UNKKNOWN_STEP;
                }
            }
        } finally {
            // The reader goes back to READY only while it is connected and no stop is in progress.
            if (!this.isStopping.get() && this.connected.get()) {
                setDeviceState(DeviceState.READY);
            }
        }
    }

    /**
     * Reports the disconnect and sets DISCONNECTED 1000 ms later on the main looper.
     */
    private void sendDeviceDisconnectedWithDelay() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                BBPosDevice.this.terminal.sendDeviceDisconnected(DeviceEnum.BBPOSDEVICE);
                BBPosDevice.this.setDeviceState(DeviceState.DISCONNECTED);
            }
        }, 1000L);
    }

    /**
     * Waits 5000 ms so that a connection to the stored address can be started first, then offers
     * the list only if that address was not found.
     */
    private void sendBluetoothListIfNotConnected(final ArrayList<Object> deviceList) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!BBPosDevice.this.foundBluetoothDeviceByName) {
                    BBPosDevice device = BBPosDevice.this;
                    device.bluetoothDevicesRequired = device.foundDevices;
                    BBPosDevice.this.terminal.sendSelectBluetoothRequired(deviceList);
                }
            }
        }, 5000L);
    }

    /**
     * The terminal receives a map with the keys "deviceInfo" and "device", and the state becomes
     * READY.
     */
    private void sendDeviceConnected() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("deviceInfo", this.deviceInfo);
        hashMap.put("device", DeviceEnum.BBPOSDEVICE);
        this.terminal.sendDeviceConnected(hashMap);
        setDeviceState(DeviceState.READY);
    }

    /**
     * Runs in two passes when tips are on. The first pass opens the reader's amount and tip input;
     * the second, once onReturnAmount or onReturnDisableInputAmountResult has cleared
     * showTipPrompt, starts the card check.
     */
    private void startTransaction() {
        if (this.enableTips && this.showTipPrompt) {
            this.currentStep = Step.SET_TIP;
            Hashtable<String, Object> hashtable = new Hashtable<>();
            hashtable.put("currencyCode", this.terminal.getCurrency().getCurrencyCode());
            // Amounts use two decimal places, and the sale amount is passed as a double.
            hashtable.put("currencyExponent", "2");
            hashtable.put("currencyCharacters", BBPoseDeviceHelper.getCurrencyCharacters(this.terminal.getCurrency()));
            hashtable.put("amount", Double.valueOf(this.coreSale.getAmount().doubleValue()));
            // Fixed tip amounts are offered only when there are at least three of them and the
            // sale is below tipPreDefinedAmount. Otherwise percentages are offered.
            if (!this.tipAmountMap.isEmpty() && this.tipAmountMap.size() >= 3) {
                BigDecimal amount = this.coreSale.getAmount();
                Double preDefinedAmount = Double.valueOf(this.tipPreDefinedAmount);
                hashtable.put("amountInputType", amount.compareTo(BigDecimal.valueOf(preDefinedAmount.doubleValue())) < 0 ? BBDeviceController.AmountInputType.AMOUNT_AND_TIPS : BBDeviceController.AmountInputType.AMOUNT_AND_TIPS_IN_PERCENTAGE);
            } else {
                hashtable.put("amountInputType", BBDeviceController.AmountInputType.AMOUNT_AND_TIPS_IN_PERCENTAGE);
            }
            // Tip keys are numbered from 1 in map order, which configureTips sorted by value:
            // percentages 20, 10 and 15 become tipsPercentage1 10, tipsPercentage2 15 and
            // tipsPercentage3 20.
            if (!this.tipPercentageMap.isEmpty()) {
                int i = 1;
                for (CoreTip coreTip : this.tipPercentageMap.values()) {
                    hashtable.put("tipsPercentage" + i, Double.valueOf(coreTip.getPercentage().doubleValue()));
                    i++;
                }
            }
            if (!this.tipAmountMap.isEmpty()) {
                int i = 1;
                for (CoreTip coreTip : this.tipAmountMap.values()) {
                    hashtable.put("tipsAmount" + i, Double.valueOf(coreTip.getAmount().doubleValue()));
                    i++;
                }
            }
            this.bbDeviceController.enableInputAmount(hashtable);
            return;
        }
        // The second pass re-arms the prompt so that the next transaction asks for a tip again.
        if (this.enableTips && !this.showTipPrompt) {
            this.showTipPrompt = true;
        }
        this.inTxn = true;
        Hashtable<String, Object> checkCardData = new Hashtable<>();
        checkCardData.put("checkCardTimeout", "60");
        if (this.secureCardRequested) {
            doDefaultTransaction(checkCardData);
            return;
        }
        CoreSale coreSale = this.coreSale;
        if (coreSale == null) {
            return;
        }
        CoreTransactionInputMethod coreTransactionInputMethod = coreSale.getTransactionInputMethod();
        if (coreTransactionInputMethod == null) {
            doDefaultTransaction(checkCardData);
            return;
        }
        this.terminal.log("Transaction mode " + coreTransactionInputMethod.toString(), LogLevel.LEVEL_INFO);
        // Modes that include tap, and manual entry, go through startEMV. Insert and swipe modes
        // use a plain checkCard, and any other method uses doDefaultTransaction.
        switch (coreTransactionInputMethod) {
            case TAP:
                this.tapCard = true;
                startEMV(BBDeviceController.CheckCardMode.TAP);
                return;
            case INSERT_OR_TAP:
                this.tapCard = true;
                startEMV(BBDeviceController.CheckCardMode.INSERT_OR_TAP);
                return;
            case SWIPE_OR_TAP:
                this.tapCard = true;
                startEMV(BBDeviceController.CheckCardMode.SWIPE_OR_TAP);
                return;
            case SWIPE_OR_INSERT_OR_TAP:
                this.tapCard = true;
                startEMV(BBDeviceController.CheckCardMode.SWIPE_OR_INSERT_OR_TAP);
                return;
            case MANUAL_PAN_ENTRY:
                startEMV(BBDeviceController.CheckCardMode.MANUAL_PAN_ENTRY);
                return;
            case INSERT:
                checkCardData.put("checkCardMode", BBDeviceController.CheckCardMode.INSERT);
                this.bbDeviceController.checkCard(checkCardData);
                return;
            case SWIPE:
                checkCardData.put("checkCardMode", BBDeviceController.CheckCardMode.SWIPE);
                this.bbDeviceController.checkCard(checkCardData);
                return;
            case SWIPE_OR_INSERT:
                checkCardData.put("checkCardMode", BBDeviceController.CheckCardMode.SWIPE_OR_INSERT);
                this.bbDeviceController.checkCard(checkCardData);
                return;
            default:
                doDefaultTransaction(checkCardData);
                return;
        }
    }

    private void doDefaultTransaction(Hashtable<String, Object> hashtable) {
        // In TEST or DEV mode with NFC support reported as "true", tap is added: secure card reads
        // use checkCard and sales use startEMV. Every other case checks for a swipe or an insert.
        if ((this.terminal.getMode().equals(CoreMode.TEST) || this.terminal.getMode().equals(CoreMode.DEV)) && "true".equals(this.isSupportedNfc)) {
            this.tapCard = true;
            if (this.secureCardRequested) {
                hashtable.put("checkCardMode", BBDeviceController.CheckCardMode.SWIPE_OR_INSERT_OR_TAP);
                this.bbDeviceController.checkCard(hashtable);
                return;
            } else {
                startEMV(BBDeviceController.CheckCardMode.SWIPE_OR_INSERT_OR_TAP);
                return;
            }
        }
        hashtable.put("checkCardMode", BBDeviceController.CheckCardMode.SWIPE_OR_INSERT);
        this.bbDeviceController.checkCard(hashtable);
    }

    private void startEMV(BBDeviceController.CheckCardMode checkCardMode) {
        // terminalTime is a 12-digit local timestamp in yyMMddHHmmss form, and every step timeout
        // is "60".
        String terminalTime = new SimpleDateFormat("yyMMddHHmmss").format(Calendar.getInstance().getTime());
        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("terminalTime", terminalTime);
        hashtable.put("checkCardTimeout", "60");
        hashtable.put("setAmountTimeout", "60");
        hashtable.put("selectApplicationTimeout", "60");
        hashtable.put("finalConfirmTimeout", "60");
        hashtable.put("onlineProcessTimeout", "60");
        hashtable.put("pinEntryTimeout", "60");
        hashtable.put("emvOption", BBDeviceController.EmvOption.START);
        hashtable.put("checkCardMode", checkCardMode);
        // The flag set in onRequestCard or initDevice decides whether the reader may use quick
        // chip.
        hashtable.put("disableQuickChip", Boolean.valueOf(this.disableQuickChip));
        this.bbDeviceController.startEmv(hashtable);
    }

    private void countSwipeAttempts() {
        // Trace: the first and second failures show SWIPE_AGAIN_PLEASE and restart the card check
        // without a tip prompt. The third failure clears the sale and sends SWIPE_FAILED.
        this.swipeAttempts++;
        if (this.swipeAttempts < 3) {
            this.terminal.sendUserMessages(CoreMessage.SWIPE_AGAIN_PLEASE);
            this.showTipPrompt = false;
            restartTransaction();
            return;
        }
        this.inTxn = false;
        this.coreSale = null;
        resetCoreTip();
        this.terminal.sendDeviceError(CoreDeviceError.SWIPE_FAILED);
    }

    private void restartTransaction() {
        // Starts the transaction again after 2000 ms through a Handler bound to the calling
        // thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BBPosDevice.this.startTransaction();
            }
        }, 2000L);
    }

    private void transactionsResultError(BBDeviceController.TransactionResult transactionResult) {
        // Maps the result name to a CoreDeviceError, falls back to TRANSACTION_ERROR when the
        // lookup returns null, and returns the reader to READY.
        CoreDeviceError coreDeviceError = (CoreDeviceError) CoreUtil.checkIfEnumExists(CoreDeviceError.APDU_ERROR, transactionResult.name());
        if (coreDeviceError != null) {
            this.terminal.sendDeviceError(coreDeviceError);
        } else {
            this.terminal.sendDeviceError(CoreDeviceError.TRANSACTION_ERROR);
        }
        setDeviceState(DeviceState.READY);
    }

    private void FinishTransaction(CoreSaleResponse coreSaleResponse) {
        // Every finished sale, reversal or decline with a reply goes through here, which also
        // returns the reader to READY.
        this.terminal.sendTransactionFinished(coreSaleResponse);
        setDeviceState(DeviceState.READY);
    }

    private void setDeviceState(DeviceState deviceState) {
        // Does nothing when init was called without a StateConnector.
        StateConnector stateConnector = this.stateConnector;
        if (stateConnector != null) {
            stateConnector.setDeviceState(deviceState);
        }
    }

    private void connectDeviceOrScanDevice() {
        // A stored address is connected directly. Otherwise the lists are cleared and scanning
        // starts 3000 ms later, but is skipped if a stop began or the controller was released in
        // the meantime.
        if (this.bluetoothDeviceAddress != null) {
            this.terminal.sendUserMessages(CoreMessage.DEVICE_INITIALISING);
            BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(this.bluetoothDeviceAddress);
            connectBTWithLock(remoteDevice);
            this.bluetoothDeviceName = remoteDevice.getName();
            return;
        }
        this.terminal.sendUserMessages(CoreMessage.SCAN_STARTED);
        this.foundDevices = new CopyOnWriteArrayList<>();
        this.foundLEDevices = new CopyOnWriteArrayList<>();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!BBPosDevice.this.isStopping.get() && BBPosDevice.this.bbDeviceController != null) {
                    // A controller scan limited to DEVICE_NAMES with the value 60 and a platform
                    // LE scan run together; platform discovery is cancelled between them.
                    BBPosDevice.this.bbDeviceController.startBTScan(BBPoseDeviceHelper.DEVICE_NAMES, 60);
                    BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                    BluetoothAdapter.getDefaultAdapter().startLeScan(BBPosDevice.this.leScanCallback);
                    BBPosDevice.this.hasScanStarted.set(true);
                }
            }
        }, 3000L);
    }

    private Map<Integer, CoreTip> sortTipsByValue(Map<Integer, CoreTip> map) {
        // Sorts ascending by amount for fixed-amount tips and by percentage otherwise, picking the
        // field from the first entry's type. Keys keep their original numbers, and the
        // LinkedHashMap preserves the sorted order.
        LinkedList<Map.Entry<Integer, CoreTip>> entries = new LinkedList<>(map.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<Integer, CoreTip>>() {
            @Override
            public int compare(Map.Entry<Integer, CoreTip> entry, Map.Entry<Integer, CoreTip> otherEntry) {
                if (entry.getValue().getTipType() == TipType.FIXED_AMOUNT) {
                    return entry.getValue().getAmount().compareTo(otherEntry.getValue().getAmount());
                }
                return entry.getValue().getPercentage().compareTo(otherEntry.getValue().getPercentage());
            }
        });
        LinkedHashMap<Integer, CoreTip> sortedMap = new LinkedHashMap<>();
        for (Map.Entry<Integer, CoreTip> entry : entries) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }
        return sortedMap;
    }

    private void configureTips() {
        // Settings tips are split by type and keyed from 1 in list order. An empty list leaves the
        // previous maps unchanged.
        if (this.enableTips) {
            ArrayList<CoreSetting> tipList = this.terminal.getSettings().getTipList();
            if (tipList.size() == 0) {
                return;
            }
            this.tipPercentageMap = new HashMap<>();
            this.tipAmountMap = new HashMap<>();
            int percentageIndex = 1;
            int amountIndex = 1;
            for (CoreSetting setting : tipList) {
                // Every tip setting is cast to CoreTip. Types other than PERCENTAGE or
                // FIXED_AMOUNT are skipped.
                CoreTip coreTip = (CoreTip) setting;
                if (coreTip.getTipType().equals(TipType.PERCENTAGE)) {
                    this.tipPercentageMap.put(Integer.valueOf(percentageIndex), coreTip);
                    percentageIndex++;
                } else if (coreTip.getTipType().equals(TipType.FIXED_AMOUNT)) {
                    this.tipAmountMap.put(Integer.valueOf(amountIndex), coreTip);
                    amountIndex++;
                }
            }
            if (!this.tipPercentageMap.isEmpty()) {
                this.tipPercentageMap = sortTipsByValue(this.tipPercentageMap);
            }
            if (!this.tipAmountMap.isEmpty()) {
                this.tipAmountMap = sortTipsByValue(this.tipAmountMap);
            }
        }
    }

    private boolean checkIfExists(BluetoothDevice bluetoothDevice) {
        // Duplicates are judged by name, compared without case, against the LE devices seen in
        // this scan.
        for (BluetoothDevice foundDevice : this.foundLEDevices) {
            if (bluetoothDevice.getName().equalsIgnoreCase(foundDevice.getName())) {
                return true;
            }
        }
        return false;
    }

    private boolean checkDeviceNamePrefix(String name) {
        // The name is upper-cased before each prefix test.
        for (String prefix : BBPOS_PREFIXES) {
            if (name.toUpperCase().startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private void connectBTWithLock(BluetoothDevice bluetoothDevice) {
        // Skips the call when already connected. Otherwise it marks the state CONNECTING and
        // records that connectBT was sent, for releaseBBPOSResources.
        this.connectLock.lock();
        try {
            if (!this.connected.get()) {
                setDeviceState(DeviceState.CONNECTING);
                this.isOnSelectedBTCompletedCalled.set(true);
                this.bbDeviceController.connectBT(bluetoothDevice);
            }
        } finally {
            this.connectLock.unlock();
        }
    }

    /**
     * Lets the listener field be written as an anonymous subclass that implements
     * BBDeviceControllerListener.
     */
    abstract class BBPosDeviceListener implements BBDeviceController.BBDeviceControllerListener {
    }

    /**
     * Fetches audio auto-config settings off the main thread, then applies and saves them in
     * onPostExecute.
     */
    private class AsyncCallWS extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(String... params) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " running AsyncCallWS ", LogLevel.LEVEL_INFO);
            // The query sends the manufacturer and the model, upper-cased in the US locale,
            // together with the controller API version.
            BBPosDevice.this.webAutoConfigString = WebService.invokeGetAutoConfigString(Build.MANUFACTURER.toUpperCase(Locale.US), Build.MODEL.toUpperCase(Locale.US), BBDeviceController.getApiVersion(), "getAutoConfigString");
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Void result) {
            BBPosDevice.this.terminal.log(BBPosDevice.LOG + " finished AsyncCallWS ", LogLevel.LEVEL_INFO);
            // A result other than the error text or an empty string is applied, saved to
            // settings.txt and followed by a device info read. Otherwise the reader runs its own
            // auto config, whose outcome arrives in onAudioAutoConfigCompleted or
            // onAudioAutoConfigError.
            if (!BBPosDevice.this.webAutoConfigString.equalsIgnoreCase("Error occured") && !BBPosDevice.this.webAutoConfigString.equalsIgnoreCase("")) {
                BBPosDevice.this.bbDeviceController.setAudioAutoConfig(BBPosDevice.this.webAutoConfigString);
                try {
                    String settingsDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.elvevo.core/";
                    File file = new File(settingsDir);
                    if (!file.isDirectory()) {
                        file.mkdirs();
                    }
                    try (FileOutputStream fileOutputStream = new FileOutputStream(settingsDir + "settings.txt", false)) {
                        fileOutputStream.write(BBPosDevice.this.webAutoConfigString.getBytes());
                        fileOutputStream.flush();
                    }
                } catch (Exception e) {
                    BBPosDevice.this.terminal.log(BBPosDevice.LOG + " cannot save auto config " + e.getMessage(), LogLevel.LEVEL_ERROR);
                }
                BBPosDevice.this.terminal.sendUserMessages(CoreMessage.AUTO_CONFIG_COMPLETED);
                BBPosDevice.this.bbDeviceController.getDeviceInfo();
                return;
            }
            BBPosDevice.this.bbDeviceController.startAudioAutoConfig();
        }
    }

    /**
     * Stages of the reader flow that cancelTransaction and the tip callbacks react to;
     * UNKKNOWN_STEP means no stage is pending.
     */
    private enum Step {
        UNKKNOWN_STEP,
        WAITING_FOR_CARD,
        SELECT_APPLICATION,
        SET_AMOUNT,
        SET_TIP,
        CONFIRM_TIP,
        ONLINE_PROCESS,
        PIN_ENTRY
    }
}
