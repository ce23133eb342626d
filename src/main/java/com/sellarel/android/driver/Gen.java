/*
 * Gathers app-wide helpers that work from a Context: signature file paths, the driver web view
 * URL, phone number formatting, alert dialogs and toasts, APK updates, cache clearing, and
 * JSON-RPC calls that report errors and push two driver settings to the server. Each RPC follows
 * one pattern: a *_CallBack method builds a BatchCallbackImpl, and a sendJsonRpcCall_* method
 * wraps a JSON payload in a one-element batch. The batch is posted through
 * AuthenticatedJsonRpcJavaClient only when a server URL is configured, and the public caller
 * returns whether the callback's getReturnObject is non-null. Static fields are shared by every
 * instance. Each constructor overwrites companyName, which picks the signature directory;
 * savedSignatureFileNames caches paths known to exist; and methodName/params hold the last call
 * recorded by the error-log and nav-after-accept senders. The settings callbacks write their
 * outcome into the default SharedPreferences.
 */
package com.sellarel.android.driver;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.PrintWriterPrinter;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.android.c2dm.C2DMessaging;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.sellarel.android.driver.alerts.LogGpsErrorObj;
import com.sellarel.android.driver.alerts.LogMsgObj;
import com.sellarel.android.driver.alerts.NavAfterAcceptObj;
import com.sellarel.android.driver.alerts.UseAffObj;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.JsonRpcClient.BatchCallback;
import com.sellarel.android.driver.allshared.JsonRpcClient.BatchCallbackImpl;
import com.sellarel.android.driver.allshared.JsonRpcClient.Call;
import com.sellarel.android.driver.allshared.JsonRpcException;
import com.sellarel.android.driver.allshared.Translator;
import com.sellarel.android.driver.jsonrpc.AuthenticatedJsonRpcJavaClient;
import com.sellarel.android.driver.sound.SoundHelper;
import com.sellarel.android.driver.utils.ApkDownloader;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Gen {

	/**
	 * Non-null only while an alert dialog built by showAlertMsg is pending; the OK handler resets
	 * it to null.
	 */
	private AlertDialog.Builder builder;

	private ProgressDialog pd;

	ApkDownloader apkDownloader;

	public static final String ENCODING = "utf-8";
	public static final String MIME_TYPE = "text/html";

	private SharedPreferences preferences;

	/**
	 * Candidate values for the code argument of logError and logMessage.
	 */
	public static final int LOG_TAG_GPS = 9999;
	public static final int LOG_TAG_SIGNATURE = 7979;
	
	/**
	 * Last RPC method name recorded by sendJsonRpcCall_logGenError or
	 * sendJsonRpcCall_SetNavAfterAccept; static, so it reflects the most recent call from any
	 * instance.
	 */
	private static String methodName;

	private static Object params;

	/**
	 * Read by showAlertMsg: when false, alerts skip the dialog and load their action URL straight
	 * away.
	 */
	public static boolean sendGPSDataToServer = true;
	public static boolean showNotifications = true;
	/**
	 * Synchronized because it is static and shared by all instances; isSignatureCollected compares
	 * its entries against full paths from getSignaturePath, so callers must record that same full
	 * path for a hit.
	 */
	private static List<String> savedSignatureFileNames = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Becomes true after the first prepareSignatureDir whose try block completes, and never goes
	 * back to false.
	 */
	private static boolean isSignaturePrepared = false;

	private Context context = null;

	private SoundHelper sounds;

	public static String companyName = "";

	/**
	 * Cache of the last value computed by getSignatureDir; it is rewritten on every call rather
	 * than read back.
	 */
	private static String signatureDir = null;

	public Gen(Context context) {
		this.context = context;

		builder = null;

		// Writes the static field, so the newest Gen decides the company subfolder used by every
		// instance's signature paths.
		this.companyName = C2DMessaging.getSysCompName(this.context);

		apkDownloader = new ApkDownloader(this.context);

		sounds = new SoundHelper(context);
	}
	
	private static void setMethodName(String sMethodName){
		methodName = sMethodName;
	}
	
	private static void setParams(Object sParams){
		params = sParams;
	}

	/**
	 * Package-private reader for the last recorded RPC method name; returns null until one of the
	 * two recording senders has run.
	 */
	String getMethodName() {
		return methodName;
	}

	public Object getParams() {
		return params;
	}

	public static String getRootDir(Context context) {
		return context.getFilesDir().getAbsolutePath();

	}

	public SoundHelper getSoundHelper() {
		return this.sounds;
	}

	/**
	 * Rebuilt on each call so a changed companyName takes effect at once; for example, company
	 * "Acme" gives <filesDir>/jlimo/Sig/Acme/, and an empty or null name gives
	 * <filesDir>/jlimo/Sig/.
	 */
	public String getSignatureDir() {
		if (companyName == null || companyName.isEmpty()) {
			signatureDir = (getRootDir(this.context) + "/jlimo/Sig/");
		} else {
			signatureDir = (getRootDir(this.context) + "/jlimo/Sig/" + companyName + "/");
		}

		return signatureDir;
	}

	/**
	 * The directory already ends in a slash, so for filename "42" the result is the directory,
	 * then "/42-1.png".
	 */
	public String getSignaturePath(String filename) {
		return this.getSignatureDir() + "/" + filename + "-1.png";
	}

	/**
	 * Answers true either from the in-memory list or from the file's presence on disk; the disk
	 * check runs only after the list misses.
	 */
	public boolean isSignatureCollected(String filename) {
		// Paths recorded during this run answer without touching the file system.
		if (savedSignatureFileNames.contains(getSignaturePath(filename))) {
			return true;
		}

		// Creates the directory first so the lookup runs against an existing folder; a null
		// context means no toast appears if this fails.
		this.prepareSignatureDir(null);
		String path = getSignaturePath(filename);
		File file = new File(path);

		if (file.exists())
			return true;

		return false;
	}

	/**
	 * Expects the full path, as produced by getSignaturePath, so that later isSignatureCollected
	 * lookups can match it.
	 */
	public static void recordSavedSignatureFileName(String filename) {
		savedSignatureFileNames.add(filename);
	}

	List getSavedSignatureFileNames() {
		return savedSignatureFileNames;
	}

	private static void signatureDirPrepared() {
		isSignaturePrepared = true;
	}

	boolean getIsSignaturePrepared() {
		return isSignaturePrepared;
	}

	/**
	 * Creates missing parent folders with mkdirs; any exception is printed and, only when
	 * appContext is non-null, shown to the user as a short toast.
	 */
	public void prepareSignatureDir(Context appContext) {
		try {

			File imageDir = new File(getSignatureDir());

			if (!imageDir.exists())
				imageDir.mkdirs();
			// Marked prepared whenever no exception was thrown, whatever mkdirs returned.
			Gen.signatureDirPrepared();
		} catch (Exception e) {
			e.printStackTrace();
			if (appContext != null) {
				Toast toast = Toast.makeText(appContext, "Could not initiate File System.. Is Sdcard mounted properly?",
						Toast.LENGTH_SHORT);
				toast.show();
			}
		}

	}

	/**
	 * Appends the device id, verification value and current language as query parameters; the
	 * Jetty server or a main URL containing one particular host gets the /DriverViewer.html page,
	 * and any other server gets the root path "/".
	 */
	public String getParsedUrl(String url) {
		if (Config.SERVER.equals(Config.ServerUrl.JETTY) || Config.SERVER.getMainUrl().toLowerCase().contains("mqtt.dispatch-host.example")) {
			url += "/DriverViewer.html?phoneNum=" + C2DMessaging.getDeviceId(this.context) + "&v="
					+ C2DMessaging.getVerification(this.context) + "&lang="
					+ Translator.getCurrentLangCode();
		} else {
			url += "/?phoneNum=" + C2DMessaging.getDeviceId(this.context) + "&v="
					+ C2DMessaging.getVerification(this.context) + "&lang=" + Translator.getCurrentLangCode();
		}
		return url;
	}

	// Format argentina phone numbers to laymen preference
	public static String formatTel(String tel, String isoCode) {
		try {
			PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
			Phonenumber.PhoneNumber numberProto = phoneUtil.parse(tel, isoCode);
			// A number flagged with an Italian leading zero keeps the raw input, because the
			// numeric national number would drop that zero.
			tel = (numberProto.hasItalianLeadingZero()) ? tel : String.valueOf(numberProto.getNationalNumber());
			if (numberProto.getCountryCode() == 54) { // Argentina
				if (tel.charAt(0) == '9')
					tel = tel.substring(1); // Remove leading 9 character
			}

		} catch (NumberParseException e) {
			// When parsing fails, the raw input is cleaned by hand: a leading "+" and then one
			// leading "1" are removed, so "+15551234567" becomes "5551234567".
			if (tel.startsWith("+"))
				tel = tel.substring(1);

			if (tel.startsWith("1"))
				tel = tel.substring(1);
		}

		try {
			// Only exactly ten digits get dotted into 3.3.4 groups; any other length is returned
			// unchanged.
			if (tel.length() == 10)
				tel = tel.substring(0, 3) + "." + tel.substring(3, 6) + "." + tel.substring(6);
		} catch (Exception e) {
		}

		return tel;
	}

	public void showMessage(final String msg) {

		// Uses the application context and posts to the main looper, so this method can be called
		// from background threads; nothing is shown if the main looper is null.
		final Context appContext = context.getApplicationContext();
		Looper mainLooper = appContext.getMainLooper();

		if (mainLooper != null)
			new Handler(mainLooper).post(new Runnable() {
				public void run() {
					Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
				}
			});
	}

	/**
	 * In the background, or when notifications are off, the action URL loads at once and the alarm
	 * is stopped 8 seconds later; otherwise a dialog shows the message and defers both the alarm
	 * stop and the URL load until OK is pressed.
	 */
	public void showAlertMsg(final WebView webView, final C2DMessaging.AlertInfo alertInfo, boolean isBackground) {
		boolean alertTempMessage = showNotifications;

		if (isBackground == true || alertTempMessage == false) {
			webView.loadUrl(alertInfo.actionUrl);

			// A Handler built with no argument binds to the calling thread's Looper, so this
			// branch must run on a thread that has one, such as the UI thread.
			final Handler handler = new Handler();
			handler.postDelayed(mStopNotificationTask, 8000);

		} else {

			if (alertTempMessage) {
				builder = new AlertDialog.Builder(context);
				builder.setMessage(alertInfo.message);

				builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						sounds.stopAlarm();

						builder = null;

						// Only a non-empty action URL is loaded; a null or blank one just closes
						// the dialog after the alarm stops.
						if (alertInfo.actionUrl != null && !"".equals(alertInfo.actionUrl)) {
							builder = null;
							webView.loadUrl(alertInfo.actionUrl);
						}
					}
				});

				builder.show();
			}
		}
	}

	/**
	 * Instance field so that the delayed post in showAlertMsg stops this instance's SoundHelper.
	 */
	private Runnable mStopNotificationTask = new Runnable() {

		public void run() {
			sounds.stopAlarm();
		}

	};

	public void updateApp() {
		// Delegates with a null url; ApkDownloader decides what a null url means.
		updateApp(null);
	}

	public void updateApp(final String url) {
		if (apkDownloader != null)
			apkDownloader.downloadApk(url);
	}

	public void clearActiveViews() {
		apkDownloader.clear();
	}

	// *******************************************************
	// LOG ERRORS
	// *******************************************************
	public static boolean LogException(Context mContext, Throwable t) {
		// Empty tag variant; the message then starts with " Error : ".
		return LogException(mContext, "", t);
	}

	public static boolean LogException(Context mContext, String tag, Throwable t) {

		// Builds "<tag> Error : <deviceId>:<stack trace>", using an empty trace when t is null.
		String msg = tag + " Error : " + C2DMessaging.getDeviceId(mContext) + ":" + (t == null ? "" : getStackTrace(t));
		return LogException(mContext, tag, msg);
	}

	/**
	 * Sends one "loggpserror" call whose params are {"error": <LogGpsErrorObj JSON>} to
	 * SERVER_RPC_URL; a JSON failure or a missing or empty URL means nothing is sent.
	 */
	private static void sendJsonRpcCall_logGenError(final String msg, final JsonRpcClient.BatchCallback clientCallback) {

		Call call = null;
		String urlLogGps="";
		try {
			call = new Call("loggpserror");
			LogGpsErrorObj log = new LogGpsErrorObj(msg);

			JSONObject jRoot = new JSONObject();
			jRoot.put("error", log.toJSON());
			call.setParams(jRoot);
			
			// Records the call in the shared static fields before sending, so
			// getMethodName/getParams can report it even when no URL is configured.
			setMethodName(call.getMethodName());
			setParams(call.getParams());

		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		}

		List<Call> calls = new ArrayList<Call>();
		calls.add(call);

		AuthenticatedJsonRpcJavaClient client;
		if (null != Config.getServerUrls()){
			urlLogGps = Config.getServerUrls().SERVER_RPC_URL;
		}
			
		if (urlLogGps != null && !urlLogGps.isEmpty()) {
			client = new AuthenticatedJsonRpcJavaClient(urlLogGps);

			client.callBatch(calls, clientCallback);
		}

	}

	/**
	 * Its onData and onError do nothing, so the boolean from LogException depends only on what
	 * BatchCallbackImpl itself stores as its return object.
	 */
	private static BatchCallbackImpl logGenError_CallBack(final Context mContext, final String msg) {
		return new BatchCallbackImpl() {

			public void onData(Object[] result) {

			}

			public void onError(int status, JsonRpcException e) {

			}
		};
	}

	public static boolean LogException(Context mContext, String tag, String msg) {

		// With logging switched off, this reports success without building or sending anything.
		if (!Config.logException) {
			return true;
		}

		BatchCallbackImpl jLogGenErrorCallback = logGenError_CallBack(mContext, msg);			
		sendJsonRpcCall_logGenError(msg, jLogGenErrorCallback);

		// Reads the callback's return object as soon as callBatch returns; the tag argument is not
		// part of the message sent.
		return jLogGenErrorCallback.getReturnObject() != null;
	}

	// ===================================================
	// Get Log Title (Driver)
	// ===================================================
	public static String getLogTitle(Context context) {
		return "ANDROID Application ERROR (" + C2DMessaging.getDeviceId(context.getApplicationContext()) + "): ";
	}

	// ===================================================
	// Get Email Title (Driver)
	// ===================================================
	public static String getEmailTitle(Context context) {
		return "ANDROID Application LOG (" + C2DMessaging.getDeviceId(context.getApplicationContext()) + "): ";
	}

	// ===================================================
	// Get STACK TRACE
	// ===================================================
	public static String getStackTrace(Throwable aThrowable) {
		// Output is the throwable's message on its own line, followed by the printed stack trace;
		// a failure in either step is swallowed, so the result may be partial.
		final Writer result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		try {
			printWriter.append(aThrowable.getMessage()+"\n");
		} catch (Exception e1) {
		}
		try {
		aThrowable.printStackTrace(printWriter);
		} catch (Exception e2) {
		}
		
		return result.toString();

	}
	// ===================================================
	// Print location on screen
	// ===================================================
	public static String dumpLocation(Location l) {
		final Writer result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		// The location must be non-null; its dump lines are written into the returned string with
		// an empty prefix.
		l.dump(new PrintWriterPrinter(printWriter), "");
		
		return result.toString();
	}

	// ======================================================
	// Clear application cache folder
	// ======================================================
	public static void clearCacheFolder(Context context) {
				// Deletes only the direct children of the cache directory; a null listing or any
				// exception thrown inside the loop is swallowed, and a non-empty subfolder will
				// not be removed by File.delete.
				File cacheDir = context.getCacheDir();
				if (cacheDir != null && cacheDir.isDirectory()) {
					
					try {
						
						File[] files = cacheDir.listFiles();
						
						for (File file : files) {
							file.delete();
						}
					} catch (Exception e) {
					}
				
				}
	}

	// ===================================================
	// Use Affiliate
	// ===================================================
	public boolean setUseAff(final boolean useAff) {
		// Any Throwable while building or sending is turned into false instead of reaching the
		// caller.
		try {
			BatchCallbackImpl jSetUseAffCallback = SetUseAff_CallBack(useAff);

			sendJsonRpcCall_SetUseAff(context, useAff, jSetUseAffCallback);

			return jSetUseAffCallback.getReturnObject() != null;
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * Sends a "setuseaff" call with {"useaff": <device id and flag>} to SERVER_RPC_URL; unlike the
	 * nav-after-accept sender, it does not record the call in methodName/params.
	 */
	private void sendJsonRpcCall_SetUseAff(Context mContext, boolean useAff, BatchCallback clientCallback) {

		Call call = null;

		try {
			call = new Call("setuseaff");

			JSONObject jRoot = new JSONObject();
			UseAffObj log = new UseAffObj();
			log.setDeviceId(C2DMessaging.getDeviceId(mContext));
			log.setUseAff(useAff);
			jRoot.put("useaff", log.toJSON());

			call.setParams(jRoot);

		} catch (JSONException e1) {
			return;
		}

		try {
			List<Call> calls = new ArrayList<Call>();
			calls.add(call);
			String setUseAffUrl = "";
			if (null != Config.getServerUrls())
				setUseAffUrl = Config.getServerUrls().SERVER_RPC_URL;
			AuthenticatedJsonRpcJavaClient client;
			if (setUseAffUrl != null && !setUseAffUrl.isEmpty()) {
				client = new AuthenticatedJsonRpcJavaClient(setUseAffUrl);

				client.callBatch(calls, clientCallback);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private BatchCallbackImpl SetUseAff_CallBack(final boolean usaAff) {

		return new BatchCallbackImpl() {

			public void onData(Object[] result) {

				// Only the first batch result is examined, since the batch holds a single call.
				if (result[0] != null) {

					try {

						JSONObject jUseAff = (JSONObject) result[0];
						UseAffObj log = new UseAffObj(jUseAff);
						// set the internal use aff variable
						log.setUseAff(usaAff);
						// set checkbox accordingly
						if (log.getError() == null || log.getError().equals("")) {

							preferences = PreferenceManager.getDefaultSharedPreferences(context);

							// Written only when the reply carries no error text; an error reply
							// leaves the preference untouched.
							preferences.edit().putBoolean("checkboxPrefAff", log.isUseAff()).apply();
						}

					} catch (JSONException e) {
						// A reply that cannot be parsed flips the stored checkbox, reading it with
						// a default of true, so a missing key ends up as false.
						preferences = PreferenceManager.getDefaultSharedPreferences(context);
						// undo the changes
						boolean preferenceValue = preferences.getBoolean("checkboxPrefAff", true);
						preferences.edit().putBoolean("checkboxPrefAff", !preferenceValue).apply();

					} finally {
					}

				}

			}

			public void onError(int status, JsonRpcException e) {
				// Something wrong happened, lets not attempt to render the
				// result
				status = e.getHttpCode();

			}
		};
	}

	// ===================================================
	// Navigate After Accept
	// ===================================================

	public boolean setNavAfterAccept(final boolean navAfterAccept) {
		try {
			BatchCallbackImpl jSetNavAfterAcceptCallback = SetNavAfterAccept_CallBack(navAfterAccept);

			sendJsonRpcCall_SetNavAfterAccept(context, navAfterAccept, jSetNavAfterAcceptCallback);

			return jSetNavAfterAcceptCallback.getReturnObject() != null;
		} catch (Throwable e) {
			return false;
		}
	}

	private void sendJsonRpcCall_SetNavAfterAccept(Context mContext, boolean navAfterAccept,
			BatchCallback clientCallback) {

		Call call = null;

		try {
			// Same flow as setuseaff, but it records the method and params in the static fields,
			// and the callback stores the server's returned value under "nav".
			call = new Call("setnavafteraccept");

			JSONObject jRoot = new JSONObject();
			NavAfterAcceptObj log = new NavAfterAcceptObj();
			log.setDeviceId(C2DMessaging.getDeviceId(mContext));
			log.setNavAfterAccept(navAfterAccept);
			jRoot.put("navafteraccept", log.toJSON());

			call.setParams(jRoot);
			
			setMethodName(call.getMethodName());
			setParams(call.getParams());

		} catch (JSONException e1) {
			return;
		}

		try {
			List<Call> calls = new ArrayList<Call>();
			calls.add(call);
			String setNavAfterAcceptUrl = "";
			if (null != Config.getServerUrls())
				setNavAfterAcceptUrl = Config.getServerUrls().SERVER_RPC_URL;
			AuthenticatedJsonRpcJavaClient client;
			if (setNavAfterAcceptUrl != null && !setNavAfterAcceptUrl.isEmpty()) {
				client = new AuthenticatedJsonRpcJavaClient(setNavAfterAcceptUrl);

				client.callBatch(calls, clientCallback);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private BatchCallbackImpl SetNavAfterAccept_CallBack(final boolean navAfterAccept) {

		return new BatchCallbackImpl() {

			public void onData(Object[] result) {

				if (result[0] != null) {

					try {

						JSONObject jNavAfterAccept = (JSONObject) result[0];
						NavAfterAcceptObj log = new NavAfterAcceptObj(jNavAfterAccept);

						if (log.getError() == null || log.getError().equals("")) {

							preferences = PreferenceManager.getDefaultSharedPreferences(context);

							// Stores the value the server sent back, not the navAfterAccept
							// argument.
							preferences.edit().putBoolean("nav", log.isNavAfterAccept()).apply();
						}

					} catch (JSONException e) {
						preferences = PreferenceManager.getDefaultSharedPreferences(context);
						// undo the changes
						boolean preferenceValue = preferences.getBoolean("nav", true);
						// A parse failure inverts the stored "nav" flag, reading it with a default
						// of true.
						preferences.edit().putBoolean("nav", !preferenceValue).apply();

					} finally {
					}

				}

			}

			public void onError(int status, JsonRpcException e) {
				// Something wrong happened, lets not attempt to render the
				// result
				status = e.getHttpCode();

			}
		};
	}
	

	// *******************************************************
	// LOG MESSAGES
	// *******************************************************
	
	/**
	 * Logs a message or error.
	 * 
	 * @param mContext
	 *            The application Context
	 * @param code
	 *            The code to log from one of the values in {@link Gen}
	 * @param tag
	 *            The tag for logging
	 * @param t
	 *            The exception/error to log
	 * @return {@code true}, if logging is successful, {@code false} otherwise.
	 */
	public static boolean logError(Context mContext, int code, String tag, Throwable t) {
		return logMessage(mContext, code, tag, t == null ? null : getStackTrace(t));
	}

	/**
	 * Logs a message or error.
	 * 
	 * @param mContext
	 *            The application Context
	 * @param code
	 *            The code to log from one of the values in {@link Gen}
	 * @param tag
	 *            The tag for logging
	 * @param errorStack
	 *            The error stacktrace to log
	 * @return {@code true}, if logging is successful, {@code false} otherwise.
	 */
	public static boolean logMessage(Context mContext, int code, String tag, String errorStack) {
		
		// A null context returns false before the logging switch is checked; a disabled switch
		// returns true without sending.
		if (mContext == null){
			return false;
		}
		
		if (Constants.isIsServerLoggingEnabled() == false) {
			return true;
		}

		String parsedTag = "";
		
		// The tag must be non-null. "GPS DATA" becomes "GPS DATA (device: X)", "Nav" becomes "Nav
		// Error (device X)", and an empty tag becomes "Misc  Error (device X)".
		if (tag.equals("GPS DATA")) {
			parsedTag = tag + " (device: " + C2DMessaging.getDeviceId(mContext) + ")";
		} else {
			parsedTag = tag.isEmpty() ? "Misc " : tag;
			parsedTag += " Error (device " + C2DMessaging.getDeviceId(mContext) + ")";
		}

		BatchCallbackImpl jLogGenErrorCallback = logMessage_CallBack();
		sendJsonRpcCall_logMessage(code, parsedTag, errorStack, jLogGenErrorCallback);
		
		return jLogGenErrorCallback.getReturnObject() != null;
	}

	/**
	 * Posts to SERVER_RPC_GPS_URL rather than SERVER_RPC_URL; the payload carries the tag as its
	 * error text, the current time in epoch milliseconds, the code, device type "A" and the stack.
	 */
	private static void sendJsonRpcCall_logMessage(int code, final String tag, final String errorStack,
			final JsonRpcClient.BatchCallback clientCallback) {

		Call call = null;
		String urlLogGps="";

		try {
			call = new Call("logmessage");
			
			LogMsgObj logObj = new LogMsgObj();

			logObj.setError(tag);
			logObj.setDate((new Date()).getTime());
			logObj.setCode(code);
			logObj.setDeviceType("A");
			logObj.setStack(errorStack);

			JSONObject jRoot = new JSONObject();
			jRoot.put("message", logObj.toJSON());

			call.setParams(jRoot);

		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		}

		List<Call> calls = new ArrayList<Call>();
		calls.add(call);
		AuthenticatedJsonRpcJavaClient client;
		if (null != Config.getServerUrls()){
			urlLogGps = Config.getServerUrls().SERVER_RPC_GPS_URL;
		}
		
		if (urlLogGps != null && !urlLogGps.isEmpty()) {
			client = new AuthenticatedJsonRpcJavaClient(urlLogGps);
			client.callBatch(calls, clientCallback);

		}

	}

	/**
	 * The empty handlers leave the return object to whatever BatchCallbackImpl does by default.
	 */
	private static BatchCallbackImpl logMessage_CallBack() {
		return new BatchCallbackImpl() {

			public void onData(Object[] result) {

			}

			public void onError(int status, JsonRpcException e) {
			}
		};
		

	}


	
}
