package com.zallatia.unipay;

import android.content.Context;

import com.zallatia.unipay.UniPayReader.ReaderType;
import com.zallatia.unipay.UniPayReader.SupportStatus;
import com.zallatia.unipaysdk.UMLog;
import com.zallatia.unipaysdk.UniMagManager;
import com.zallatia.unipaysdk.UniMagManager.TaskStartRet;
import com.zallatia.unipaysdk.UniMagManager.TaskType;

/**
 * UniPayIIReader is a class to handle communication between an Android device and a reader.
 *
 */
public class UniPayIIReader {
    /**
     * Every call below is delegated to this manager, which is created once per reader instance.
     */
    private final UniMagManager _umMan;
    /**
     * Response timeout used only for the three APDU exchange commands (tags 104, 105 and 113);
     * every other command gets a fixed 5. It starts at 5 and can never be set below 5.
     */
    private double exchangeAPDUTimeout = 5.0;
    public UniPayIIReader(UniPayReaderMsg msg,Context context) {
        _umMan = new UniMagManager(msg,context);
        // Command-based connect is on from construction; setConnectReaderWithCommand can turn it
        // off.
        _umMan.setCfg_connectReaderWithCommand(true);// For UniPay
    }

    /**
     * Register listener.
     */
    public void registerListen() {
        _umMan.listener_register();
    }
    /**
     * Unregister listener.
     */
    public void unregisterListen() {
        _umMan.listener_unregister(); 
    }
    /**
     * Release the manager.
     */
    public void release() {
        _umMan.release();
    }
    /**
     * Return the release version of the SDK.
     */
    public String getSDKVersionInfo(){
        return _umMan.getInfo_SDKVersionString();
    }

    /**
     * Return xml version of the SDK.
     */
    public String getXMLVersionInfo() {
        return _umMan.getInfo_loadedXmlVersion();
    }
    /**
     * Return vendor information of a reader.
     */
    public String getInfoManufacture(){
        return _umMan.getInfo_Manufacturer();
    }
    /**
     * Return model of a reader.
     */
    public String getInfoModel(){
        return _umMan.getInfo_Model();
    }
    /**
     * Set flag of verbose logging information from connected reader and log information from sdk.
     */
    public void setVerboseLoggingEnable(boolean enable){
        _umMan.log_setEnableVerbose(enable);
    }
    /**
     * Set flag of saving log information.
     */
    public void setSaveLogEnable(boolean enable){
        _umMan.log_setEnableSave(enable);
    }
    /**
     * Delete saved logs.
     */
    public int deleteLogs(){
        return _umMan.log_delete();
    }
    /**
     * Write log information.
     */
    public void WriteLogIntoFile(String log){
        UMLog.i("sdkclient", log);
    }
    /**
     * Set path of XML configuration file.
     * @param path XML Configuration file path
     */
    public void setXMLFileNameWithPath(String path){
        _umMan.config_setPath(path);
    }
    /**
     * Load XML configuration file.<br>
     * Return true if XML configuration file is correct.
     */
    public boolean loadingConfigurationXMLFile(boolean startCheckNow){
        return _umMan.config_load(startCheckNow);
    }
    /**
     * Connect a reader with profile parameters.<br>
     * Return true if the connect task started successfully.
     */
    public boolean connectWithProfile(StructConfigParameters profile){
        // The profile must be accepted before the connect task is started. A rejected profile
        // returns false and starts nothing.
        boolean bSuccess = _umMan.setCfg_config(profile);
        if(!bSuccess)
            return false;
        TaskStartRet ret = _umMan.task_start_connect();
        // True means only that the task started, not that the reader is connected;
        // isReaderConnected reports that state.
        return (ret == TaskStartRet.SUCCESS)? true:false;
    }
    /**
     * Set true for connecting UniPay II reader using sending command to reader.
     * @param openOrClose true(Default) for open and false for close
     */
    public void setConnectReaderWithCommand(boolean openOrClose){
        _umMan.setCfg_connectReaderWithCommand(openOrClose);
    }

    /**
     * Return true if a reader is connected.
     */
    public boolean isReaderConnected(){
        return _umMan.getState_isConnected();
    }
    /**
     * Start task of swiping a card.<br>
     * Return true if started task of swiping a card successfully.
     */
    public boolean startSwipeCard(){
        TaskStartRet ret = _umMan.task_start_swipe();
        return (ret == TaskStartRet.SUCCESS)? true:false;
    }

    /**
     * Stop task of swiping a card.
     * Call this at some point when start swiping a card.
     */
    public void stopSwipeCard(){
        // Only a running swipe task is stopped. When a command or auto config task is running,
        // nothing happens.
        TaskType  getCurrentTask = _umMan.getState_getRunningTask();
        if(getCurrentTask == TaskType.Swipe)
        {
            _umMan.getIntern_IOManager().notifyIoManager();
            _umMan.task_stop();
        }
    }
    /**
     * @return true if the swipe task is running.
     */
    public boolean isSwipeCardRunning(){
        TaskType  getCurrentTask = _umMan.getState_getRunningTask();
        if(getCurrentTask == TaskType.Swipe)
            return true;
        else
            return false;
    }

    /**
     * Set timeout for swiping card.<br>
     * Return true if set swiping timeout successfully.
     * @param timeout timeout value
     */
    public boolean setTimeoutOfSwipeCard(int timeout) {
        boolean bSuccess= _umMan.setCfg_swipeTimeout(timeout);
        return bSuccess;
    }

    /**
     * Set timeout for exchanging APDU. Values below 5 are rejected.
     *
     * @param timeout timeout value
     */
    public boolean setTimeoutOfExchangeAPDU(int timeout) {
        // Values below 5 are refused, and the previous value stays in effect. The value is in the
        // same unit as the 5-second default used for other commands.
        if (timeout < 0x05)return false;
        exchangeAPDUTimeout = timeout ;
        return true;
    }

    /**
     * <b>Test Only</b><br>
     * Begin swiping a card.
     */
    public boolean testSwipeCard(){
        return startSwipeCard();
    }
    /**
     * <b>Test Only</b><br>
     * stop swiping card.
     */
    public void stopTestSwipeCard(){
        stopSwipeCard();
    }
    /**
     * Send a command to the reader as a task with the given tag.
     */
    private boolean sendCommnad_helper(String command, int userTag){
        // Common keeps the start time and the allowed time in static fields. Each command
        // therefore replaces the values of the one before, whichever reader instance sent it.
        Common.beginTimeEachCmd = Common.getCurrentTime();// Begin
        // Only the plaintext, encryption and force-encryption APDU exchanges get the configurable
        // timeout.
        if ((userTag == 104)||(userTag == 105) || (userTag == 113))
            Common.commandTime = exchangeAPDUTimeout;else
            Common.commandTime = 5;// 5 second to check respones data;
        // Falls back to 200 when no profile has been configured. Otherwise the profile's
        // getPowerupLastBeforeCMD value is passed to makeCommand along with the hex command.
        short delay = 200;
        if (_umMan.getCfg_config() != null)
            delay = _umMan.getCfg_config().getPowerupLastBeforeCMD();
        byte[] sendCommand = Common.makeCommand(command, delay);
        TaskStartRet ret = _umMan.task_start_command(sendCommand, userTag);
        // True means the command task started; the reader's response is not part of this return
        // value.
        return (ret == TaskStartRet.SUCCESS)? true:false;
    }
    /**
     * <p>Enable MSR card swiping.</p>
     */
    public boolean sendCommandEnableSwipingMSRCard() {
        boolean bSuccess = sendCommnad_helper("73465130",201);
        return bSuccess;
    }
    /**
     * <p>Cancel MSR card swiping.</p>
     */
    public boolean sendCommandCancelSwipingMSRCard() {
        boolean bSuccess = sendCommnad_helper("734619",202);
        return bSuccess;
    }
    /**
     * <p>Review MSR settings.</p>
     */
    public boolean sendCommandReviewMSRSettings() {
        boolean bSuccess = sendCommnad_helper("735200",204);
        return bSuccess;
    }
    /**
     * <p>Restore MSR settings to default.</p>
     */
    public boolean sendCommandDefaultMSRSettings() {
        boolean bSuccess = sendCommnad_helper("735300",204);
        return bSuccess;
    }
    /**
     * <p>Set a common MSR setting.</p>
     */
    public boolean sendCommandSetCommonSetting(byte Tag,byte Value) {
        byte[] _Tag = { (byte) Tag };
        byte[] _Value = { (byte) Value };
        // Example: Tag 0x1A and Value 0x02 give the command 7353011A0102.
        String Command = "735301" + Common.getHexStringFromBytes(_Tag) + "01" + Common.getHexStringFromBytes(_Value);
        boolean bSuccess = sendCommnad_helper(Command, 208);
        return bSuccess;
    }
    /**
     * <p>Get a common MSR setting.</p>
     * @param tag setting tag.
     */
    public boolean sendCommandGetCommonSetting(byte tag) {
        byte[] _tag = { (byte) tag };
        // Example: tag 0x1A gives the command 7352011A.
        String command = "735201" + Common.getHexStringFromBytes(_tag);
        boolean bSuccess = sendCommnad_helper(command,209);
        return bSuccess;
    }
    /**
     * <p>Review audio jack settings.</p>
     */
    public boolean sendCommandReviewAudioJackSettings() {
        boolean bSuccess = sendCommnad_helper("7d5200",301);
        return bSuccess;
    }
    /**
     * <p> Get audio jack baud rate level.</p>
     */
    public boolean sendCommandGetAudioJackBaudRate_Level() {
        boolean bSuccess = sendCommnad_helper("7d520141",302);
        return bSuccess;
    }
    /**
     * <p> Get version.</p>
     */
    public boolean sendCommandGetVersion() {
        boolean bSuccess = sendCommnad_helper("7831",401);
        return bSuccess;
    }
    /**
     * <p> Get device serial number.</p>
     */
    public boolean sendCommandGetSerialNumber() {
        boolean bSuccess = sendCommnad_helper("784602",402);
        return bSuccess;
    }
    /**
     * <p> Get model number.</p>
     */
    public boolean sendCommandGetModelNumber() {
        boolean bSuccess = sendCommnad_helper("784620",403);
        return bSuccess;
    }
    /**
     * <p> Reset UniPay II.</p>
     */
    public boolean sendCommandReset() {
        boolean bSuccess = sendCommnad_helper("784649",404);
        return bSuccess;
    }
    /**
     * <p> Set ICC power to 5V.</p>
     */
    public boolean sendCommandSet5V() {
        boolean bSuccess = sendCommnad_helper("725301030100",601);
        return bSuccess;
    }
    /**
     * <p> Set ICC power to 3V and then 5V.</p>
     */
    public boolean sendCommandSet3VThen5V() {
        boolean bSuccess = sendCommnad_helper("7253010301FF",602);
        return bSuccess;
    }
    /**
     * <p> Review ICC power settings.</p>
     */
    public boolean sendCommandReviewICCPowerSetting() {
        boolean bSuccess = sendCommnad_helper("72520103",603);
        return bSuccess;
    }
    /**
     * <p> Power on ICC.</p>
     */
    public boolean sendCommandPowerOnICC() {
        boolean bSuccess = sendCommnad_helper("72466E",101);
        return bSuccess;
    }
    /**
     * <p> Power off ICC.</p>
     */
    public boolean sendCommandPowerOffICC() {
        boolean bSuccess = sendCommnad_helper("72464D",102);
        return bSuccess;
    }
    /**
     * <p> Get ICC status.</p>
     */
    public boolean sendCommandGetICCStatus() {
        boolean bSuccess = sendCommnad_helper("724624",103);
        return bSuccess;
    }

    /**
     * <p> Get ICC KSN.</p>
     */
    public boolean sendCommandGetICCKSN() {
        boolean bSuccess = sendCommnad_helper("724662",112);
        return bSuccess;
    }
    /**
     * <p> Exchange APDU plaintext.</p>
     */
    public boolean sendCommandExchangeAPDUPlaintext(byte[] C_APDU) {
        // The C-APDU bytes are appended as hex after the 724641 prefix. Its tag 104 selects the
        // exchange timeout in sendCommnad_helper.
        String command = "724641" + Common.getHexStringFromBytes(C_APDU);
        boolean bSuccess = sendCommnad_helper(command,104);
        return bSuccess;
    }
    /**
     * <p> Exchange APDU encryption.</p>
     */
    public boolean sendCommandExchangeAPDUEncrytion(byte[] C_APDU) {
        String command = "724661" +  Common.getHexStringFromBytes(C_APDU);
        boolean bSuccess = sendCommnad_helper(command,105);
        return bSuccess;
    }
    /**
     * <p>Exchange APDU force encryption.</p>
     */
    public boolean sendCommandExchangeAPDUForceEncrytion(byte[] C_APDU) {
        String command = "724663" +  Common.getHexStringFromBytes(C_APDU);
        boolean bSuccess = sendCommnad_helper(command,113);
        return bSuccess;
    }
    /**
     * <p> Set ICC Key Type of DUKPT.</p>
     * @param keytype key type
     */
    public boolean sendCommandSetICCKeyTypeOfDUKPT(byte keytype) {
        byte[] _keytype = {keytype};
        // Example: keytype 0x01 gives the command 725301010101.
        String command = "7253010101" +  Common.getHexStringFromBytes(_keytype);
        boolean bSuccess = sendCommnad_helper(command, 106);
        return bSuccess;
    }
    /**
     * <p> Get ICC Key Type of DUKPT.</p>
     */
    public boolean sendCommandGetICCKeyTypeOfDUKPT() {
        boolean bSuccess = sendCommnad_helper("72520101", 107);
        return bSuccess;
    }
    /**
     * <p> Open ICC Notification.</p>
     */
    public boolean sendCommandOpenICCNotification() {
        boolean bSuccess = sendCommnad_helper("725301100101", 114);
        return bSuccess;
    }
    /**
     * <p> Close ICC Notification.</p>
     */
    public boolean sendCommandCloseICCNotification() {
        boolean bSuccess = sendCommnad_helper("7253011001ff", 115);
        return bSuccess;
    }
    /**
     * <p> Get ICC Notification status.</p>
     */
    public boolean sendCommandGetICCNotificationStatus() {
        boolean bSuccess = sendCommnad_helper("72520110", 116);
        return bSuccess;
    }
    /**
     * <p> Set ICC EncryptionMode of DUKPT.</p>
     * @param enc encryption mode
     */
    public boolean sendCommandSetICCEncryptionModeOfDUKPT(byte enc) {
        byte[] _enc = {enc};
        String command = "7253010201" +  Common.getHexStringFromBytes(_enc);
        boolean bSuccess = sendCommnad_helper(command, 108);
        return bSuccess;
    }
    /**
     * <p> Get ICC EncryptionMode of DUKPT.</p>
     */
    public boolean sendCommandGetICCEncryptionModeOfDUKPT() {
        boolean bSuccess = sendCommnad_helper("72520102", 109);
        return bSuccess;
    }
    /**
     * <p> Default ICC Group Setting.</p>
     */
    public boolean sendCommandDefaultICCGroupSetting() {
        boolean bSuccess = sendCommnad_helper("725300", 110);
        return bSuccess;
    }
    /**
     * <p> Review ICC Group Setting.</p>
     */
    public boolean sendCommandReviewICCGroupSetting() {
        boolean bSuccess = sendCommnad_helper("725200", 111);
        return bSuccess;
    }
    /**
     * <p> Direct IO.</p>
     * @param hexDataCMD command in hex.
     */
    public boolean sendCommandDirectIO(String hexDataCMD) {
        // The caller's hex string is sent as the whole command under tag 700, so it gets the fixed
        // 5-second timeout.
        boolean bSuccess = sendCommnad_helper(hexDataCMD, 700);
        return bSuccess;
    }
    /**
     * <b>Test Only</b><br>
     * Begin testing command.
     */
    public boolean testCommand(){
        TaskStartRet ret = _umMan.task_start_commandTest();
        return (ret == TaskStartRet.SUCCESS)? true:false;
    }
    /**
     * Has no effect.
     */
    public void setTestModelForAutoConfig(boolean test){
    }

    /**
     * Start Auto config without an address.
     * @param debug_enable not used
     * @return true if Auto config starts running task successfully, otherwise, false.
     */
    public boolean startAutoConfig(boolean debug_enable){
        // A null address is passed through to the auto config task.
        return startAutoConfig(null,debug_enable);
    }
    /**
     * Start Auto config.
     * @param web_addr  Auto config addr, may be null
     * @param debug_enable not used
     * @return true if Auto config starts running task successfully, otherwise, false.
     */
    public boolean startAutoConfig(String web_addr, boolean debug_enable){
        TaskStartRet ret = _umMan.task_start_autoConfig(web_addr);
        return (ret == TaskStartRet.SUCCESS)? true:false;
    }

    /**
     * stop AutoConfig task
     */
    public void stopAutoConfig(){
        TaskType  getCurrentTask = _umMan.getState_getRunningTask();
        // Only an auto config task is stopped; a running swipe or command task is left alone.
        if(getCurrentTask == TaskType.AutoConfig)
            _umMan.task_stop();
    }
    /**
     * Get connected reader type. If it is not known yet, a task to detect it is started.
     * @return ReaderType   see {@link ReaderType }
     */
    public ReaderType getAttachedReaderType() {
        // A known type is returned at once. Otherwise a detection task is started and UNKNOWN is
        // returned immediately, so callers must ask again later. Whether the detection task
        // actually started is not checked.
        ReaderType readerType = _umMan.getState_readerType();
        if (readerType != null) {
            return readerType;
        }
        else {
            _umMan.task_start_getReaderType();
            return ReaderType.UNKNOWN;
        }
    }
    public SupportStatus getSupportStatus(ReaderType readerType){
        return _umMan.getInfo_supportStatus(readerType);
    }
    public SupportStatus getSupportStatus( ){
        // The no-argument form always reports support for ReaderType.UNIPAY.
        return _umMan.getInfo_supportStatus(ReaderType.UNIPAY);
    }

    public String getErrorCode(byte[] errorBytes) {
        // The bytes must be a full response frame, not just the two-byte error code, or the length
        // checks in UniPayErrorCodeInfo.getErrorCode reject them.
        return UniPayErrorCodeInfo.getErrorCode(errorBytes);
    }

    public UMLog LOG;
}
