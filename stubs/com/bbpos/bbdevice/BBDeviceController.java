// Stand-in for the BBPOS card reader SDK (com.bbpos.bbdevice), which no registry serves: the link to a BBPOS
// reader (Bluetooth or audio jack). It plays the reader's part: a Bluetooth scan finds the paired readers whose
// names start with a scanned name, and the static hooks below (insertCard, swipeCard, tapCard, enterPin, plugIn,
// unplug) are the customer at the reader, for the start's script and tests. A chip read asks for the amount,
// the PIN when the card's service code wants one, the final confirmation and the host's answer (tag 8A "00"
// approves), then reports the result. Track data and PIN blocks are given in clear hex (the stand-in encrypts
// nothing); each read takes the next KSN. Callbacks arrive on the main thread, as from the reader.
package com.bbpos.bbdevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Simulates a BBPOS reader in memory and drives no device. A private Wait state steps a chip read
 * from card to amount, PIN, confirmation and host answer. The static hooks feed it the customer's
 * actions, and each result goes to the listener through a main-thread Handler, so the calling
 * method returns before its callback runs. Many listener events, such as onBatteryLow or
 * onBarcodeReaderConnected, are never raised by this stub.
 */
public class BBDeviceController {

    public enum AccountSelectionResult {}
    public enum AmountInputType { AMOUNT_AND_TIPS, AMOUNT_AND_TIPS_IN_PERCENTAGE }
    public enum AudioAutoConfigError {}
    public enum BatteryStatus {}
    public enum CheckCardMode { SWIPE, INSERT, TAP, SWIPE_OR_INSERT, SWIPE_OR_TAP, INSERT_OR_TAP, SWIPE_OR_INSERT_OR_TAP, MANUAL_PAN_ENTRY }
    public enum CheckCardResult { MSR, INSERTED_CARD, NOT_ICC, BAD_SWIPE, TAP_CARD_DETECTED, MANUAL_PAN_ENTRY }
    public enum ConnectionMode { NONE, BLUETOOTH, AUDIO }
    public enum ContactlessStatus {}
    public enum ContactlessStatusTone {}
    public enum CurrencyCharacter { DOLLAR, EURO, POUND }
    public enum DisplayPromptResult {}
    public enum DisplayText { USE_MAG_STRIPE, NOT_ICC_CARD, INSERT_SWIPE_OR_TRY_ANOTHER_CARD, NO_EMV_APPS }
    public enum EmvOption { START }
    public enum Error { CMD_NOT_AVAILABLE, COMM_LINK_UNINITIALIZED, FAIL_TO_START_BT, INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE }
    public enum FunctionKey {}
    public enum NfcDetectCardResult {}
    public enum PhoneEntryResult {}
    public enum PinEntryResult { ENTERED, BYPASS, CANCEL }
    public enum PinEntrySource { KEYPAD }
    public enum PrintResult { SUCCESS }
    public enum SessionError {}
    public enum TerminalSettingStatus {}
    public enum TransactionResult { APPROVED, DECLINED, TERMINATED, ICC_CARD_REMOVED, SELECT_APP_FAIL }
    public enum TransactionType { GOODS }
    public enum VASResult {}

    public interface BBDeviceControllerListener {
    void onRequestTerminalTime();
    void onRequestDisplayAsterisk(int count);
    void onRequestDisplayLEDIndicator(BBDeviceController.ContactlessStatus contactlessStatus);
    void onRequestProduceAudioTone(BBDeviceController.ContactlessStatusTone contactlessStatusTone);
    void onRequestDisplayText(BBDeviceController.DisplayText displayText);
    void onRequestClearDisplay();
    void onRequestFinalConfirm();
    void onRequestPrintData(int index, boolean reprint);
    void onPrintDataCancelled();
    void onPrintDataEnd();
    void onAudioDevicePlugged();
    void onAudioDeviceUnplugged();
    void onDeviceDisplayingPrompt();
    void onRequestKeypadResponse();
    void onBatteryLow(BBDeviceController.BatteryStatus batteryStatus);
    void onError(BBDeviceController.Error error, String message);
    void onSessionInitialized();
    void onAudioAutoConfigProgressUpdate(double percentage);
    void onAudioAutoConfigCompleted(boolean isDefaultSettings, String autoConfigSettings);
    void onAudioAutoConfigError(BBDeviceController.AudioAutoConfigError audioAutoConfigError);
    void onNoAudioDeviceDetected();
    void onReturnDisplayPromptResult(BBDeviceController.DisplayPromptResult displayPromptResult);
    void onDeviceHere(boolean isHere);
    void onPowerDown();
    void onPowerButtonPressed();
    void onDeviceReset();
    void onEnterStandbyMode();
    void onReturnNfcDataExchangeResult(boolean isSuccess, Hashtable<String, String> hashtable);
    void onReturnNfcDetectCardResult(BBDeviceController.NfcDetectCardResult nfcDetectCardResult, Hashtable<String, Object> hashtable);
    void onReturnControlLEDResult(boolean isSuccess, String message);
    void onReturnVasResult(BBDeviceController.VASResult vasResult, Hashtable<String, Object> hashtable);
    void onRequestStartEmv();
    void onBarcodeReaderConnected();
    void onBarcodeReaderDisconnected();
    void onReturnBarcode(String barcode);
    void onSessionError(BBDeviceController.SessionError sessionError, String message);
    void onReturnBatchData(String tlv);
    void onReturnReversalData(String tlv);
    void onReturnFunctionKey(BBDeviceController.FunctionKey functionKey);
    void onBTRequestPairing();
    void onReturnAmountConfirmResult(boolean isConfirmed);
    void onReturnPinEntryResult(BBDeviceController.PinEntryResult pinEntryResult, Hashtable<String, String> hashtable);
    void onReturnPrintResult(BBDeviceController.PrintResult printResult);
    void onReturnAccountSelectionResult(BBDeviceController.AccountSelectionResult accountSelectionResult, int selectedAccountType);
    void onReturnAmount(Hashtable<String, String> hashtable);
    void onReturnUpdateAIDResult(Hashtable<String, BBDeviceController.TerminalSettingStatus> hashtable);
    void onReturnUpdateGprsSettingsResult(boolean isSuccess, Hashtable<String, BBDeviceController.TerminalSettingStatus> hashtable);
    void onReturnUpdateTerminalSettingResult(BBDeviceController.TerminalSettingStatus terminalSettingStatus);
    void onReturnUpdateWiFiSettingsResult(boolean isSuccess, Hashtable<String, BBDeviceController.TerminalSettingStatus> hashtable);
    void onReturnReadAIDResult(Hashtable<String, Object> hashtable);
    void onReturnReadGprsSettingsResult(boolean isSuccess, Hashtable<String, Object> hashtable);
    void onReturnReadWiFiSettingsResult(boolean isSuccess, Hashtable<String, Object> hashtable);
    void onReturnReadTerminalSettingResult(Hashtable<String, Object> hashtable);
    void onReturnEnableAccountSelectionResult(boolean isSuccess);
    void onReturnCAPKList(List<CAPK> list);
    void onReturnCAPKDetail(CAPK capk);
    void onReturnCAPKLocation(String location);
    void onReturnUpdateCAPKResult(boolean isSuccess);
    void onReturnRemoveCAPKResult(boolean isSuccess);
    void onReturnEmvReportList(Hashtable<String, String> hashtable);
    void onReturnEmvReport(String report);
    void onReturnDisableAccountSelectionResult(boolean isSuccess);
    void onReturnEnableInputAmountResult(boolean isSuccess);
    void onReturnDisableInputAmountResult(boolean isSuccess);
    void onReturnPhoneNumber(BBDeviceController.PhoneEntryResult phoneEntryResult, String phoneNumber);
    void onReturnEmvCardDataResult(boolean isSuccess, String tlv);
    void onReturnEmvCardNumber(boolean isSuccess, String cardNumber);
    void onReturnEncryptPinResult(boolean isSuccess, Hashtable<String, String> hashtable);
    void onReturnEncryptDataResult(boolean isSuccess, Hashtable<String, String> hashtable);
    void onReturnInjectSessionKeyResult(boolean isSuccess, Hashtable<String, String> hashtable);
    void onReturnPowerOnIccResult(boolean isSuccess, String ksn, String atr, int atrLength);
    void onReturnPowerOffIccResult(boolean isSuccess);
    void onReturnApduResult(boolean isSuccess, Hashtable<String, Object> hashtable);
    void onRequestSelectApplication(ArrayList<String> applications);
    void onRequestSetAmount();
    void onRequestPinEntry(BBDeviceController.PinEntrySource pinEntrySource);
    void onReturnSetPinPadButtonsResult(boolean isSuccess);
    void onRequestOnlineProcess(String tlv);
    void onReturnCancelCheckCardResult(boolean isSuccess);
    void onReturnDeviceInfo(Hashtable<String, String> hashtable);
    void onReturnTransactionResult(BBDeviceController.TransactionResult transactionResult);
    void onReturnCheckCardResult(BBDeviceController.CheckCardResult checkCardResult, Hashtable<String, String> hashtable);
    void onWaitingForCard(BBDeviceController.CheckCardMode checkCardMode);
    void onWaitingReprintOrPrintNext();
    void onBTReturnScanResults(List<BluetoothDevice> list);
    void onBTScanTimeout();
    void onBTScanStopped();
    void onBTConnected(BluetoothDevice bluetoothDevice);
    void onBTDisconnected();
    void onUsbConnected();
    void onUsbDisconnected();
    void onSerialConnected();
    void onSerialDisconnected();
    }

    /** What the reader waits for. */
    private enum Wait { NOTHING, CARD, AMOUNT, PIN, CONFIRM, ONLINE }

    /** The controller the app holds; the hooks act on it. */
    private static BBDeviceController current;
    private static boolean audioPlugged;

    private final Handler main = new Handler(Looper.getMainLooper());
    private BBDeviceControllerListener listener;
    private ConnectionMode connectionMode = ConnectionMode.NONE;
    private BluetoothDevice connectedDevice;
    private boolean scanning;
    private boolean detectAudioPlugged;
    private Wait waiting = Wait.NOTHING;
    private boolean emvSession;
    private boolean swipePin;
    private CheckCardMode checkCardMode;
    private Card card;
    private boolean cardTapped;
    private String pinBlock;
    private String amount;
    private String currencyCode;
    private int transactionCounter;
    private final ArrayList<CAPK> capks = new ArrayList<>();
    private final ArrayList<byte[]> printed = new ArrayList<>();
    private int printCount;

    private BBDeviceController(BBDeviceControllerListener listener) {
        this.listener = listener;
    }

    public static synchronized BBDeviceController getInstance(Context context, BBDeviceControllerListener listener) {
        current = new BBDeviceController(listener);
        return current;
    }

    /**
     * This stub returns a fixed string, while the library reports its own SDK version;
     * getDeviceInfo also passes this value on as firmwareVersion.
     */
    public static String getApiVersion() {
        return "1.0.0";
    }

    /** BER-TLV to a table keyed by lower-case tag; the KSN tags C0 and C4 are named onlineMessageKsn and batchKsn. */
    public static Hashtable<String, String> decodeTlv(String tlv) {
        Hashtable<String, String> decoded = new Hashtable<>();
        int i = 0;
        try {
            while (i + 4 <= tlv.length()) {
                int start = i;
                int first = Integer.parseInt(tlv.substring(i, i + 2), 16);
                i += 2;
                if ((first & 0x1F) == 0x1F) {
                    while ((Integer.parseInt(tlv.substring(i, i + 2), 16) & 0x80) != 0) i += 2;
                    i += 2;
                }
                String tag = tlv.substring(start, i).toLowerCase(Locale.US);
                int length = Integer.parseInt(tlv.substring(i, i + 2), 16);
                i += 2;
                if (length > 0x80) {
                    int bytes = length - 0x80;
                    length = Integer.parseInt(tlv.substring(i, i + 2 * bytes), 16);
                    i += 2 * bytes;
                }
                String value = tlv.substring(i, i + 2 * length);
                i += 2 * length;
                decoded.put(tag.equals("c0") ? "onlineMessageKsn" : tag.equals("c4") ? "batchKsn" : tag, value);
            }
        } catch (RuntimeException ignored) {
            // a broken tail ends the decoding
        }
        return decoded;
    }

    // ---- the reader's part, for the start's script and tests ----

    /** The customer inserts a card, given by its tracks ("%B<pan>^<name>^<yymm><sc>...?;<pan>=<yymm><sc>...?"). */
    public static void insertCard(String tracks) {
        reader().present(Card.parse(tracks), "INSERT");
    }

    public static void swipeCard(String tracks) {
        reader().present(Card.parse(tracks), "SWIPE");
    }

    public static void tapCard(String tracks) {
        reader().present(Card.parse(tracks), "TAP");
    }

    /** The customer keys a PIN on the reader's pad. */
    public static void enterPin(String pin) {
        reader().pinEntered(pin);
    }

    /** An audio-jack reader is plugged into the phone. */
    public static synchronized void plugIn() {
        audioPlugged = true;
        if (current != null && current.detectAudioPlugged) current.post(l -> l.onAudioDevicePlugged());
    }

    public static synchronized void unplug() {
        audioPlugged = false;
        if (current != null && current.detectAudioPlugged) current.post(l -> l.onAudioDeviceUnplugged());
    }

    private static synchronized BBDeviceController reader() {
        if (current == null) throw new IllegalStateException("no app is using the reader");
        return current;
    }

    private interface Callback {
        void call(BBDeviceControllerListener listener);
    }

    private void post(Callback callback) {
        main.post(() -> {
            BBDeviceControllerListener l = listener;
            if (l != null) callback.call(l);
        });
    }

    public synchronized void releaseBBDeviceController() {
        listener = null;
        connectionMode = ConnectionMode.NONE;
        waiting = Wait.NOTHING;
        synchronized (BBDeviceController.class) {
            if (current == this) current = null;
        }
    }

    public synchronized ConnectionMode getConnectionMode() {
        return connectionMode;
    }

    // ---- Bluetooth ----

    public synchronized void startBTScan(String[] deviceNames, int scanTimeout) {
        scanning = true;
        List<BluetoothDevice> found = new ArrayList<>();
        for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            for (String name : deviceNames) {
                if (device.getName() != null && device.getName().startsWith(name) && !found.contains(device)) found.add(device);
            }
        }
        if (!found.isEmpty()) post(l -> l.onBTReturnScanResults(found));
        main.postDelayed(() -> {
            synchronized (this) {
                if (!scanning) return;
                scanning = false;
            }
            post(l -> l.onBTScanTimeout());
        }, scanTimeout * 1000L);
    }

    public synchronized void stopBTScan() {
        if (scanning) {
            scanning = false;
            post(l -> l.onBTScanStopped());
        }
    }

    /** Connects to a paired reader. */
    public synchronized void connectBT(BluetoothDevice device) {
        scanning = false;
        if (!BluetoothAdapter.getDefaultAdapter().getBondedDevices().contains(device)) {
            post(l -> l.onError(Error.FAIL_TO_START_BT, "connectBT failed"));
            return;
        }
        connectionMode = ConnectionMode.BLUETOOTH;
        connectedDevice = device;
        post(l -> l.onBTConnected(device));
    }

    public synchronized void disconnectBT() {
        if (connectionMode == ConnectionMode.BLUETOOTH) {
            connectionMode = ConnectionMode.NONE;
            connectedDevice = null;
            post(l -> l.onBTDisconnected());
        }
    }

    // ---- audio jack ----

    public synchronized void startAudio() {
        connectionMode = ConnectionMode.AUDIO;
    }

    public synchronized void stopAudio() {
        connectionMode = ConnectionMode.NONE;
    }

    public synchronized void setDetectAudioDevicePlugged(boolean detect) {
        detectAudioPlugged = detect;
    }

    public boolean isAudioDevicePlugged() {
        return audioPlugged;
    }

    /** The stand-in's audio link needs no tuning, so any settings are taken as they are. */
    public void setAudioAutoConfig(String settings) {
    }

    /**
     * This stub tunes nothing: it reports 100 percent progress and then completion with default
     * settings and an empty settings string, both posted at once.
     */
    public void startAudioAutoConfig() {
        post(l -> l.onAudioAutoConfigProgressUpdate(100));
        post(l -> l.onAudioAutoConfigCompleted(true, ""));
    }

    // ---- reader data ----

    public synchronized void getDeviceInfo() {
        Hashtable<String, String> info = new Hashtable<>();
        // Unlike a real reader, the serial is not read from the device, and isSupportedNfc is
        // always "true" whatever reader is linked.
        info.put("serialNumber", serial());
        info.put("firmwareVersion", getApiVersion());
        info.put("pinKsn", ksn());
        info.put("isSupportedNfc", "true");
        post(l -> l.onReturnDeviceInfo(info));
    }

    private String serial() {
        // A reader on the audio jack always gets the same fixed serial; over Bluetooth the serial
        // is the device address without its colons. Because ksn() is built from this value, it
        // feeds each KSN as well.
        return connectedDevice != null ? connectedDevice.getAddress().replace(":", "") : "AUDIOJACK";
    }

    /** Key serial number: a key id from the serial, then the reader's transaction counter. */
    private String ksn() {
        return String.format(Locale.US, "FFFF%011X%05X", serial().hashCode() & 0xFFFFFFFFL, transactionCounter);
    }

    public synchronized void getCAPKList() {
        List<CAPK> list = new ArrayList<>(capks);
        post(l -> l.onReturnCAPKList(list));
    }

    /** Writes the key over the one at its location, or adds it. */
    public synchronized void updateCAPK(CAPK capk) {
        for (int i = 0; i < capks.size(); i++) {
            if (capks.get(i).location != null && capks.get(i).location.equals(capk.location)) {
                capks.set(i, capk);
                post(l -> l.onReturnUpdateCAPKResult(true));
                return;
            }
        }
        capks.add(capk);
        post(l -> l.onReturnUpdateCAPKResult(true));
    }

    // ---- card reading ----

    public synchronized void checkCard(Hashtable<String, Object> data) {
        // Only checkCardMode is read from the table, and any timeout or other option is ignored,
        // so the wait for a card never times out in this stub. It ends only when a hook presents a
        // card or cancelCheckCard runs.
        waitForCard((CheckCardMode) data.get("checkCardMode"), false);
    }

    public synchronized void startEmv(Hashtable<String, Object> data) {
        // A card still in the slot (or field) after checkCard goes on to its chip at once.
        if (card != null && card.chip) {
            emvSession = true;
            startChip();
            return;
        }
        waitForCard((CheckCardMode) data.get("checkCardMode"), true);
    }

    private void waitForCard(CheckCardMode mode, boolean emv) {
        checkCardMode = mode;
        emvSession = emv;
        card = null;
        pinBlock = null;
        waiting = Wait.CARD;
        post(l -> l.onWaitingForCard(mode));
    }

    /** The data of the chip in the slot, for a card that is stored rather than charged. */
    public synchronized void getEmvCardData() {
        String tlv = card != null && card.chip ? chipData() : "";
        post(l -> l.onReturnEmvCardDataResult(!tlv.isEmpty(), tlv));
    }

    public synchronized void cancelCheckCard() {
        waiting = Wait.NOTHING;
        card = null;
        post(l -> l.onReturnCancelCheckCardResult(true));
    }

    private synchronized void present(Card presented, String entry) {
        if (waiting != Wait.CARD || !checkCardMode.name().contains(entry)) {
            return;
        }
        transactionCounter++;
        if (entry.equals("SWIPE")) {
            waiting = Wait.NOTHING;
            card = presented;
            Hashtable<String, String> track = presented == null ? null : presented.swipeData(ksn(), serial());
            post(l -> l.onReturnCheckCardResult(presented == null ? CheckCardResult.BAD_SWIPE : CheckCardResult.MSR, track));
            return;
        }
        if (presented == null || !presented.chip) {
            waiting = Wait.NOTHING;
            if (entry.equals("INSERT")) post(l -> l.onReturnCheckCardResult(CheckCardResult.NOT_ICC, null));
            return;
        }
        card = presented;
        cardTapped = entry.equals("TAP");
        if (emvSession) {
            startChip();
        } else {
            waiting = Wait.NOTHING;
            post(l -> l.onReturnCheckCardResult(cardTapped ? CheckCardResult.TAP_CARD_DETECTED : CheckCardResult.INSERTED_CARD, null));
        }
    }

    private void startChip() {
        waiting = Wait.AMOUNT;
        post(l -> l.onRequestSetAmount());
    }

    /**
     * This stub ignores cashbackAmount, transactionType and currencyCharacters; only the amount
     * and currency code reach chipData. The amount must be a plain decimal string such as "12.34",
     * which becomes 9F02 "000000001234".
     */
    public synchronized void setAmount(String amount, String cashbackAmount, String currencyCode, TransactionType transactionType, CurrencyCharacter[] currencyCharacters) {
        if (waiting != Wait.AMOUNT) return;
        this.amount = amount;
        this.currencyCode = currencyCode;
        if (!cardTapped && card.pinRequired()) {
            waiting = Wait.PIN;
            post(l -> l.onRequestPinEntry(PinEntrySource.KEYPAD));
        } else {
            waiting = Wait.CONFIRM;
            post(l -> l.onRequestFinalConfirm());
        }
    }

    public synchronized void cancelSetAmount() {
        if (waiting == Wait.AMOUNT) endChip(TransactionResult.TERMINATED, null);
    }

    /** PIN entry after a swipe of a card that needs one. */
    public synchronized void startPinEntry(Hashtable<String, Object> data) {
        // The data table is ignored. pinEntered builds the block from card, so a swipe must have
        // stored the card first, which present does for a readable swipe.
        swipePin = true;
        waiting = Wait.PIN;
        post(l -> l.onRequestPinEntry(PinEntrySource.KEYPAD));
    }

    private synchronized void pinEntered(String pin) {
        if (waiting != Wait.PIN) return;
        pinBlock = card.pinBlock(pin);
        Hashtable<String, String> result = new Hashtable<>();
        if (swipePin) {
            swipePin = false;
            waiting = Wait.NOTHING;
            result.put("epb", pinBlock);
            result.put("ksn", ksn());
            post(l -> l.onReturnPinEntryResult(PinEntryResult.ENTERED, result));
        } else {
            waiting = Wait.CONFIRM;
            post(l -> l.onReturnPinEntryResult(PinEntryResult.ENTERED, result));
            post(l -> l.onRequestFinalConfirm());
        }
    }

    public synchronized void cancelPinEntry() {
        if (waiting != Wait.PIN) return;
        swipePin = false;
        waiting = Wait.NOTHING;
        post(l -> l.onReturnPinEntryResult(PinEntryResult.CANCEL, new Hashtable<>()));
    }

    /** The stand-in's cards hold one application, so the reader never asks for a choice. */
    public void selectApplication(int index) {
    }

    public void cancelSelectApplication() {
    }

    /**
     * A false answer ends the read as TERMINATED with no batch data. A true answer moves the read
     * to ONLINE and hands chipData to onRequestOnlineProcess.
     */
    public synchronized void sendFinalConfirmResult(boolean isConfirmed) {
        if (waiting != Wait.CONFIRM) return;
        if (!isConfirmed) {
            endChip(TransactionResult.TERMINATED, null);
            return;
        }
        waiting = Wait.ONLINE;
        String tlv = chipData();
        post(l -> l.onRequestOnlineProcess(tlv));
    }

    /** The host's answer: tag 8A "00" approves; anything else, or none, declines. */
    public synchronized void sendOnlineProcessResult(String tlv) {
        if (waiting != Wait.ONLINE) return;
        // For example, a host answer of "8A023030" decodes to {"8a": "3030"}, the hex of the
        // characters "00", and is approved. A null or empty answer declines.
        boolean approved = tlv != null && "3030".equals(decodeTlv(tlv).get("8a"));
        endChip(approved ? TransactionResult.APPROVED : TransactionResult.DECLINED, chipData() + (tlv != null ? tlv : ""));
    }

    /** The card leaves the reader once its transaction ends. */
    private void endChip(TransactionResult result, String batch) {
        waiting = Wait.NOTHING;
        card = null;
        // The batch repeats the chip data with its leading C0 tag renamed C4, followed by the
        // host's TLV, so decodeTlv reads the KSN from it as batchKsn.
        if (batch != null) post(l -> l.onReturnBatchData(batch.replaceFirst("^C0", "C4")));
        post(l -> l.onReturnTransactionResult(result));
    }

    /** The chip's data for the host (tag C0 the KSN, then the EMV tags); the cryptogram is a hash of the sale. */
    private String chipData() {
        String date = new SimpleDateFormat("yyMMdd", Locale.US).format(new Date());
        String cents = String.format(Locale.US, "%012d", new java.math.BigDecimal(amount != null ? amount : "0").movePointRight(2).longValueExact());
        String atc = String.format("%04X", transactionCounter & 0xFFFF);
        String cvm = cardTapped ? "1F0002" : pinBlock != null ? "420300" : "1E0300";
        StringBuilder tlv = new StringBuilder();
        tlv.append(tag("C0", ksn())).append(tag("4F", card.aid())).append(tag("5A", card.pan + (card.pan.length() % 2 == 1 ? "F" : "")))
                .append(tag("5F20", hex(card.name))).append(tag("5F24", card.expiry + String.format("%02d",
                        YearMonth.of(2000 + Integer.parseInt(card.expiry.substring(0, 2)), Integer.parseInt(card.expiry.substring(2))).atEndOfMonth().getDayOfMonth())))
                .append(tag("57", (card.pan + "D" + card.expiry + card.serviceCode + (card.pan.length() % 2 == 0 ? "" : "F"))))
                .append(tag("5F2A", String.format("%4s", currencyCode != null ? currencyCode : "0").replace(' ', '0'))).append(tag("9F02", cents)).append(tag("9F03", "000000000000"))
                .append(tag("9A", date)).append(tag("9C", "00")).append(tag("9F36", atc)).append(tag("9F27", "80")).append(tag("95", "0000000000"))
                .append(tag("9F34", cvm)).append(tag("9F39", cardTapped ? "07" : "05"))
                .append(tag("9F26", sha256(card.pan + cents + date + atc).substring(0, 16)));
        if (pinBlock != null) tlv.append(tag("99", pinBlock));
        return tlv.toString().toUpperCase(Locale.US);
    }

    private static String tag(String tag, String value) {
        return tag + String.format("%02X", value.length() / 2) + value;
    }

    private static String hex(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes()) hex.append(String.format("%02X", b));
        return hex.toString();
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes())) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- tips on the reader's pad ----

    public void enableInputAmount(Hashtable<String, Object> data) {
        // This stub ignores the data and reports success, but it never asks for a tip on the pad
        // afterwards.
        post(l -> l.onReturnEnableInputAmountResult(true));
    }

    public void disableInputAmount() {
        post(l -> l.onReturnDisableInputAmountResult(true));
    }

    // ---- printing ----

    public synchronized void startPrint(int numOfData, int timeout) {
        // The timeout is ignored. The stub asks for data one index at a time, and once numOfData
        // pieces have been sent it reports SUCCESS without printing anything. When numOfData is 0
        // or 1, the first piece sent already ends the job.
        printCount = numOfData;
        printed.clear();
        post(l -> l.onRequestPrintData(0, false));
    }

    public synchronized void sendPrintData(byte[] data) {
        printed.add(data);
        int next = printed.size();
        if (next < printCount) {
            post(l -> l.onRequestPrintData(next, false));
        } else {
            post(l -> l.onPrintDataEnd());
            post(l -> l.onReturnPrintResult(PrintResult.SUCCESS));
        }
    }

    /** A card as its tracks give it. */
    private static final class Card {
        private static final Pattern TRACK1 = Pattern.compile("%B(\\d{12,19})\\^([^^]*)\\^(\\d{4})(\\d{3})[^?]*\\?");
        private static final Pattern TRACK2 = Pattern.compile(";(\\d{12,19})=(\\d{4})(\\d{3})[^?]*\\?");
        String pan;
        String name = "";
        String expiry;
        String serviceCode;
        String track1 = "";
        String track2;
        boolean chip;

        /** null when the tracks can't be read. */
        static Card parse(String tracks) {
            Matcher t1 = TRACK1.matcher(tracks);
            Matcher t2 = TRACK2.matcher(tracks);
            Card card = new Card();
            if (t1.find()) {
                card.track1 = t1.group().substring(1, t1.group().length() - 1);
                card.name = t1.group(2).trim();
                card.pan = t1.group(1);
                card.expiry = t1.group(3);
                card.serviceCode = t1.group(4);
                card.track2 = card.pan + "=" + card.expiry + card.serviceCode;
            }
            if (t2.find()) {
                card.track2 = t2.group().substring(1, t2.group().length() - 1);
                card.pan = t2.group(1);
                card.expiry = t2.group(2);
                card.serviceCode = t2.group(3);
            }
            if (card.pan == null) return null;
            // service codes 2xx and 6xx are chip cards
            card.chip = card.serviceCode.charAt(0) == '2' || card.serviceCode.charAt(0) == '6';
            return card;
        }

        /** Service code digit 3: 0, 3, 5, 6 and 7 ask for a PIN. */
        boolean pinRequired() {
            return "03567".indexOf(serviceCode.charAt(2)) >= 0;
        }

        /** The card's application, by brand. */
        String aid() {
            switch (pan.charAt(0)) {
                case '3':
                    return "A00000002501";
                case '5':
                    return "A0000000041010";
                case '6':
                    return "A0000001523010";
                default:
                    return "A0000000031010";
            }
        }

        Hashtable<String, String> swipeData(String ksn, String serial) {
            Hashtable<String, String> data = new Hashtable<>();
            data.put("maskedPAN", pan.substring(0, 6) + pan.substring(6, pan.length() - 4).replaceAll(".", "X") + pan.substring(pan.length() - 4));
            data.put("expiryDate", expiry);
            data.put("cardholderName", name);
            data.put("serviceCode", serviceCode);
            // The lengths are those of the clear tracks without their start and end sentinels. For
            // a card read from track 2 only, track1 stays empty and its length is "0".
            data.put("track1Length", String.valueOf(track1.length()));
            data.put("track2Length", String.valueOf(track2.length()));
            data.put("encTrack1", hex(track1));
            data.put("encTrack2", hex(track2));
            data.put("ksn", ksn);
            data.put("serialNumber", serial);
            return data;
        }

        /** ISO 9564 format 0: the PIN field XOR the 12 PAN digits before the check digit. */
        String pinBlock(String pin) {
            String pinField = String.format("0%X%s", pin.length(), pin) + "FFFFFFFFFFFFFFFF";
            // The PAN field takes the 12 digits before the check digit. For a 16-digit PAN these
            // are digits 4 to 15, counting from 1, and the field is padded with "0000" in front to
            // reach 16 hex digits. A PAN shorter than 13 digits would make this substring throw.
            String panField = "0000" + pan.substring(pan.length() - 13, pan.length() - 1);
            StringBuilder block = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                block.append(Integer.toHexString(Character.digit(pinField.charAt(i), 16) ^ Character.digit(panField.charAt(i), 16)).toUpperCase(Locale.US));
            }
            return block.toString();
        }
    }
}
