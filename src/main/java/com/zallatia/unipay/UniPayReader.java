/*
 * Wraps a single UniMagManager and forwards listener, logging, configuration, connection, swipe
 * and auto-config calls to it. Methods that start a task return true only when the manager reports
 * TaskStartRet.SUCCESS, so true means the task was started, not that it finished. Every
 * sendCommand method builds a hex command string and passes it, with a numeric command code, to
 * sendCommnad_helper. Before each command task starts, that helper writes the shared static fields
 * Common.beginTimeEachCmd and Common.commandTime.
 */
package com.zallatia.unipay;

import android.content.Context;

import com.zallatia.unipaysdk.UMLog;
import com.zallatia.unipaysdk.UniMagManager;
import com.zallatia.unipaysdk.UniMagManager.TaskStartRet;
import com.zallatia.unipaysdk.UniMagManager.TaskType;

public class UniPayReader {
	
	/**
	 * Values handed back by getAttachedReaderType and accepted by getSupportStatus; UNKNOWN is
	 * also returned while the type lookup is still pending.
	 */
	public enum ReaderType {
		UNKNOWN,
		UM_OR_PRO,
		UM,
		UM_PRO,
		UM_II,
		SHUTTLE,
		UNIPAY
	}
	
	public enum SupportStatus {
		UNSUPPORTED,
		SUPPORTED,
		MAYBE_SUPPORTED
	}
		
	/**
	 * The one manager behind every call in this class; it is created in the constructor and never
	 * replaced.
	 */
	private final UniMagManager _umMan;
	/**
	 * Command timeout in seconds, used only for command codes 104, 105 and 113; every other
	 * command gets a fixed 5.0.
	 */
	private double exchangeAPDUTimeout=5.0;

	/**
	 * The constructor turns on connect-with-command by default; setConnectReaderWithCommand can
	 * turn it off later.
	 */
	public UniPayReader(UniPayReaderMsg msg, Context ctx) {
		_umMan = new UniMagManager(msg, ctx);
		_umMan.setCfg_connectReaderWithCommand(true);
	}

	public void registerListen() {
		_umMan.listener_register();
	}

	public void unregisterListen() {
		_umMan.listener_unregister();
	}

	public void release() {
		_umMan.release();
	}

	public String getSDKVersionInfo() {
		return _umMan.getInfo_SDKVersionString();
	}
	
	public String getXMLVersionInfo() {
		return _umMan.getInfo_loadedXmlVersion();
	}

	public String getInfoManufacture() {
		return _umMan.getInfo_Manufacturer();
	}

	public String getInfoModel() {
		return _umMan.getInfo_Model();
	}
	
	public void setVerboseLoggingEnable(boolean verbose) {
		_umMan.log_setEnableVerbose(verbose);
	}
	
	public void setSaveLogEnable(boolean save) {
		_umMan.log_setEnableSave(save);
	}
	
	public int deleteLogs() {
		return _umMan.log_delete();
	}
	
	/**
	 * Passes msg to UMLog.i under the fixed tag "sdkclient" and does not touch the manager.
	 */
	public void WriteLogIntoFile(String msg) {
		UMLog.i("sdkclient", msg);
	}
	
	public void setXMLFileNameWithPath(String path) {
		_umMan.config_setPath(path);
	}

	public boolean loadingConfigurationXMLFile(boolean loadFromPath) {
		return _umMan.config_load(loadFromPath);
	}

	/**
	 * If the manager rejects cfg, this returns false without starting a connect task. A true
	 * result only means the connect task started; use isReaderConnected for the actual state.
	 */
	public boolean connectWithProfile(StructConfigParameters cfg) {
		if (!_umMan.setCfg_config(cfg))
			return false;
		TaskStartRet ret = _umMan.task_start_connect();
		return TaskStartRet.SUCCESS == ret;
	}

	public void setConnectReaderWithCommand(boolean enable) {
		_umMan.setCfg_connectReaderWithCommand(enable);
	}

	public boolean isReaderConnected() {
		return _umMan.getState_isConnected();
	}

	public boolean startSwipeCard() {
		TaskStartRet ret = _umMan.task_start_swipe();
		return TaskStartRet.SUCCESS == ret;
	}

	public void stopSwipeCard() {
		// Acts only while a Swipe task is running, and otherwise does nothing. The IO manager is
		// notified before task_stop is called.
		if(_umMan.getState_getRunningTask() == TaskType.Swipe)
		{
			_umMan.getIntern_IOManager().notifyIoManager();
			_umMan.task_stop();
		}
	}

	public boolean isSwipeCardRunning() {
		return _umMan.getState_getRunningTask() == TaskType.Swipe;
	}

	public boolean setTimeoutOfSwipeCard(int sec) {
		return _umMan.setCfg_swipeTimeout(sec);
	}

	public boolean setTimeoutOfExchangeAPDU(int sec) {
		// The int is compared with the double 5.0. For example, 3 returns false and leaves the
		// previous timeout in place, while 10 is stored as 10.0 and returns true.
		if(sec < 5.0)		//Command time less than 5 sec is invalid and is rejected.
			return false;
		this.exchangeAPDUTimeout = sec;
		return true;
	}

	/**
	 * Behaves exactly like startSwipeCard; stopTestSwipeCard likewise just calls stopSwipeCard.
	 */
	public boolean testSwipeCard() {
		return startSwipeCard();
	}

	public void stopTestSwipeCard() {
		stopSwipeCard();
	}

	/**
	 * Shared path for every sendCommand method. It stamps the start time, picks the timeout for
	 * cmdCode, finds the power-up value, builds the framed command through Common.makeCommand and
	 * starts a command task. Because beginTimeEachCmd and commandTime are static fields on Common,
	 * each call overwrites the values left by the previous command.
	 */
	private boolean sendCommnad_helper(String cmd, int cmdCode) {
		Common.beginTimeEachCmd = Common.getCurrentTime();
		// APDU exchange commands use the configurable timeout
		if (cmdCode == 104 || cmdCode == 105 || cmdCode == 113)
			Common.commandTime = exchangeAPDUTimeout;
		else
			Common.commandTime = 5.0;
		// This value comes from getPowerupLastBeforeCMD of the current configuration and is handed
		// to Common.makeCommand with the command text.
		short powerLast200ms;

		// When the manager holds no configuration, for example before connectWithProfile has
		// stored one, the power-up value falls back to 200.
		if(_umMan.getCfg_config()!=null){
			powerLast200ms = _umMan.getCfg_config().getPowerupLastBeforeCMD();
		}
		else {
			powerLast200ms=200;
		}
		TaskStartRet ret = _umMan.task_start_command(Common.makeCommand(cmd, powerLast200ms), cmdCode);

		return TaskStartRet.SUCCESS == ret;
	}

	/**
	 * Like most methods below, this pairs a fixed command string with a code. Within this class,
	 * the code matters for the timeout choice and is also passed on to task_start_command.
	 */
	public boolean sendCommandEnableSwipingMSRCard() {
		final int cmdCode = 201;
		final String cmd = "73465130";
		return sendCommnad_helper(cmd, cmdCode);
	}

	public boolean sendCommandCancelSwipingMSRCard() {
		final int cmdCode = 202;
		final String cmd = "734619";
		return sendCommnad_helper(cmd, cmdCode);
	}

	public boolean sendCommandReviewMSRSettings() {
		final int cmdCode = 204;
		final String cmd = "735200";
		return sendCommnad_helper(cmd, cmdCode);
	}

	public boolean sendCommandDefaultMSRSettings() {
		final int cmdCode = 204;
		final String cmd = "735300";
		return sendCommnad_helper(cmd, cmdCode);
	}

	/**
	 * The command is the fixed prefix, then the hex of setting, then the literal "01", then the
	 * hex of status. Each byte goes through a one-element array because
	 * Common.getHexStringFromBytes takes an array.
	 */
	public boolean sendCommandSetCommonSetting(byte setting, byte status) {
		final int cmdCode = 208;
		byte[] settingArray = new byte[1];
		settingArray[0] = setting;
		byte[] statusArray = new byte[1];
		statusArray[0] = status;

		String cmd = "735301" + Common.getHexStringFromBytes(settingArray) + "01"
				+ Common.getHexStringFromBytes(statusArray);
		return sendCommnad_helper(cmd, cmdCode);
	}

	/**
	 * Builds the same prefix-plus-setting form as sendCommandSetCommonSetting, but without the
	 * length and status parts.
	 */
	public boolean sendCommandGetCommonSetting(byte setting) {
		final int cmdCode = 209;
		byte[] settingArray = new byte[1];
		settingArray[0] = setting;
		String cmd = "735201" + Common.getHexStringFromBytes(settingArray);
		return sendCommnad_helper(cmd, cmdCode);
	}

	public boolean sendCommandReviewAudioJackSettings() {
		final int cmdCode = 301;
		final String cmd = "7d5200";
		return sendCommnad_helper(cmd, cmdCode);
	}

	public boolean sendCommandGetAudioJackBaudRate_Level() {
		final int cmdCode = 302;
		final String cmd = "7d520141";
		return sendCommnad_helper(cmd, cmdCode);
	}
	
	public boolean sendCommandGetVersion() {
		final int cmdCode = 401;
		final String cmd = "7831";
		return sendCommnad_helper(cmd, cmdCode);
	}

	public boolean sendCommandGetSerialNumber() {
		final int cmdCode = 402;
		final String cmd = "784602";
		return sendCommnad_helper(cmd, cmdCode);
	}

	public boolean sendCommandGetModelNumber() {
		final int cmdCode = 403;
		final String cmd = "784620";
		return sendCommnad_helper(cmd, cmdCode);
	}

	public boolean sendCommandReset() {
		final int cmdCode = 404;
		final String cmd = "784649";
		return sendCommnad_helper(cmd, cmdCode);
	}

	public boolean sendCommandSet5V() {
		final int cmdCode = 601;
		final String cmd = "725301030100";
		return sendCommnad_helper(cmd, cmdCode);
	}

	public boolean sendCommandSet3VThen5V() {
		final int cmdCode = 602;
		final String cmd = "7253010301FF";
		return sendCommnad_helper(cmd, cmdCode);
	}

	public boolean sendCommandReviewICCPowerSetting() {
		final int cmdCode = 603;
		final String cmd = "72520103";
		return sendCommnad_helper(cmd, cmdCode);
	}

	public boolean sendCommandPowerOnICC() {
		final int cmdCode = 101;
		final String cmd = "72466E";
		return sendCommnad_helper(cmd, cmdCode);
	}

	public boolean sendCommandPowerOffICC() {
		final int cmdCode = 102;
		final String cmd = "72464D";
		return sendCommnad_helper(cmd, cmdCode);
	}

	public boolean sendCommandGetICCStatus() {
		final int cmdCode = 103;
		final String cmd = "724624";
		return sendCommnad_helper(cmd, cmdCode);
	}

	public boolean sendCommandGetICCKSN() {
		final int cmdCode = 112;
		final String cmd = "724662";
		return sendCommnad_helper(cmd, cmdCode);
	}

	/**
	 * The caller's APDU bytes are hex-encoded and appended after the prefix. Code 104 makes the
	 * helper use exchangeAPDUTimeout instead of 5.0; the two methods below do the same with codes
	 * 105 and 113.
	 */
	public boolean sendCommandExchangeAPDUPlaintext(byte[] apdu) {
		final int cmdCode = 104;
		String cmd = "724641" + Common.getHexStringFromBytes(apdu);
		return sendCommnad_helper(cmd, cmdCode);
	}

	public boolean sendCommandExchangeAPDUEncrytion(byte[] apdu) {
		final int cmdCode = 105;
		String cmd = "724661" + Common.getHexStringFromBytes(apdu);
		return sendCommnad_helper(cmd, cmdCode);
	}

	public boolean sendCommandExchangeAPDUForceEncrytion(byte[] apdu) {
		final int cmdCode = 113;
		String cmd = "724663" + Common.getHexStringFromBytes(apdu);
		return sendCommnad_helper(cmd, cmdCode);
	}

	/**
	 * Appends the hex of keyType to a fixed prefix, built the same way as in the encryption-mode
	 * setter further down.
	 */
	public boolean sendCommandSetICCKeyTypeOfDUKPT(byte keyType) {
		final int cmdCode = 106;
		byte[] keyArray = new byte[1];
		keyArray[0] = keyType;
		String cmd = "7253010101" + Common.getHexStringFromBytes(keyArray);
		return sendCommnad_helper(cmd, cmdCode);
	}

	public boolean sendCommandGetICCKeyTypeOfDUKPT() {
		final int cmdCode = 107;
		final String cmd = "72520101";
		return sendCommnad_helper(cmd, cmdCode);
	}
	
	public boolean sendCommandOpenICCNotification() {
		final int cmdCode = 114;
		final String cmd = "725301100101";
		return sendCommnad_helper(cmd, cmdCode);
	}
	
	public boolean sendCommandCloseICCNotification() {
		final int cmdCode = 115;
		final String cmd = "7253011001ff";
		return sendCommnad_helper(cmd, cmdCode);
	}
	
	public boolean sendCommandGetICCNotificationStatus() {
		final int cmdCode = 116;
		final String cmd = "72520110";
		return sendCommnad_helper(cmd, cmdCode);
	}

	/**
	 * Set Encryption Mode
	 */
	public boolean sendCommandSetICCEncryptionModeOfDUKPT(byte mode) {
		final int cmdCode = 108;
		byte[] modeArray = new byte[1];
		modeArray[0] = mode;
		String cmd = "7253010201" + Common.getHexStringFromBytes(modeArray);
		return sendCommnad_helper(cmd, cmdCode);
	}

	/**
	 * Get Encryption Mode
	 */
	public boolean sendCommandGetICCEncryptionModeOfDUKPT() {
		final int cmdCode = 109;
		final String cmd = "72520102";
		return sendCommnad_helper(cmd, cmdCode);
	}

	public boolean sendCommandDefaultICCGroupSetting() {
		final int cmdCode = 110;
		final String cmd = "725300";
		return sendCommnad_helper(cmd, cmdCode);
	}
	
	public boolean sendCommandReviewICCGroupSetting() {
		final int cmdCode = 111;
		final String cmd = "725200";
		return sendCommnad_helper(cmd, cmdCode);
	}

	/**
	 * Sends the caller's string unchanged as the command text under code 700, so it gets the fixed
	 * 5.0 timeout.
	 */
	public boolean sendCommandDirectIO(String command) {
		final int cmdCode = 700;
		return sendCommnad_helper(command, cmdCode);
	}
	
	/**
	 * Starts the manager's own command-test task instead of going through sendCommnad_helper, so
	 * the Common timing fields are not set here.
	 */
	public boolean testCommand() {
		TaskStartRet ret = _umMan.task_start_commandTest();
		return TaskStartRet.SUCCESS == ret;
	}

	public boolean startAutoConfig(boolean checkPlugged) {
		// Delegates with a null url, which is passed straight to task_start_autoConfig.
		return startAutoConfig(null, checkPlugged);
	}

	public boolean startAutoConfig(String url, boolean checkPlugged) {
		TaskStartRet ret = _umMan.task_start_autoConfig(url);
		return TaskStartRet.SUCCESS == ret;
	}

	public void stopAutoConfig() {
		// Stops the task only while AutoConfig is the running task type, so a running swipe or
		// command task is left alone.
		if(_umMan.getState_getRunningTask() == TaskType.AutoConfig)
		{
			_umMan.task_stop();
		}
	}

	/**
	 * If the manager already holds a reader type, that type is returned. Otherwise a type lookup
	 * task is started and UNKNOWN is returned at once without waiting for it, so callers need to
	 * ask again later.
	 */
	public ReaderType getAttachedReaderType() {
		ReaderType rt = _umMan.getState_readerType();
		if (null != rt)
			return rt;
		_umMan.task_start_getReaderType();
		return ReaderType.UNKNOWN;
	}

	public SupportStatus getSupportStatus(ReaderType readerType) {
		return _umMan.getInfo_supportStatus(readerType);
	}

	public SupportStatus getSupportStatus() {
		// The same query as the overload, fixed to ReaderType.UNIPAY.
		return _umMan.getInfo_supportStatus(ReaderType.UNIPAY);
	}

	/**
	 * Lookup is left entirely to UniPayErrorCodeInfo; the manager is not involved.
	 */
	public String getErrorCode(byte[] array) {
		return UniPayErrorCodeInfo.getErrorCode(array);
	}
	
	public void setTestModelForAutoConfig(boolean test) {
		return;
	}
}
