package com.sellarel.android.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.lifecycle.LifecycleObserver;

import com.EvbeVan.PaymentGateway.PGSwipeController;
import com.getbouncer.cardscan.ui.CardScanActivityResultHandler;
import com.google.android.c2dm.C2DMessaging;
import com.sellarel.android.driver.alerts.AppVersion;
import com.sellarel.android.driver.alerts.DirObj;
import com.sellarel.android.driver.allshared.Translator;
import com.sellarel.android.driver.base.BaseActivity;
import com.sellarel.android.driver.cc.CcCharge;
import com.sellarel.android.driver.gps.GPSJsonRpcClient;
import com.sellarel.android.driver.javascriptinterface.JlimoJavaScriptInterfaceListener;
import com.sellarel.android.driver.utils.AnalyticUtils;
import com.sellarel.android.driver.utils.CallStateListener;
import com.sellarel.android.driver.utils.Common;
import com.sellarel.android.driver.utils.PermissionChecker;
import com.sellarel.android.driver.voice.PTTClientAndroid;
import com.sellarel.android.driver.voice.VoiceReceiverAndroid;
import com.twilio.TwilioPhone;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

	public class Main extends BaseActivity implements
	SharedPreferences.OnSharedPreferenceChangeListener, PGSwipeController.SwipeListener,
			TwilioPhone.LoginListener,
			TwilioPhone.BasicDeviceListener,
			TwilioPhone.BasicConnectionListener,
			TwilioPhone.BasicModeListener, MainContract.View, JlimoJavaScriptInterfaceListener, CcCharge.CcChargeListener, LifecycleObserver, CardScanActivityResultHandler {

	private static final String TAG = Config.makeLogTag(Main.class);

	@Inject
	MainContract.Presenter presenter;

    private Activity activity;
    public Context mContext;
    public Gen gen;
    public Handler mHandler = new Handler();
    public WebView webView;
    public RelativeLayout errorMessageLayout;
    private TextView tvLoading;
    private ImageView ivGpsStatus;
    private TextView tvGpsStatus;

    private AndroidUtils androidUtils;

    private PTTClientAndroid pttClient;
	private View pttInfo;
	private TextView pttInfoText;
	private View panelPTT;
	private long curLocTime = -1;//gps location time, msec.
	private TextToSpeech myTTS;
	private String jobId = null;
	private GPSJsonRpcClient gpsJsonRpcClient;
	private boolean mockLocationAlertDialog; // whether the mock gps alert dialog has been shown
    // voice controls
    private VoiceReceiverAndroid.Mode mode;
	private boolean inCall;
	private TelephonyManager phoneMgr;

    private String lastTwilioURL;
    private String lastClientName;

	SharedPreferences preferences;
	private AlertDialog alert;
	private List<AlertDialog> dialogs;
	private String phoneCallUrl;
	private boolean isActionDial;
	private boolean isCardReaderMicPermission;
	private boolean isReqVoicePermission;
	private boolean isLocReqDenied;


	public String getJobId() {
		return jobId;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Each request code belongs to one permission flow, as set in permissionWarnDialog: 10
		// phone state, 11 mic, 12 phone call, 13 overlay, 15 unknown sources, 27 notifications, 34
		// location. A notification grant goes on to the phone-state check and login.
		if (requestCode == 27 && grantResults.length > 0) {
			if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				permissionWarnDialog(PermissionChecker.PermissionType.NOTIFICATION);
			}else {
				checkPhoneStateInitLogin();
			}
		}
		if (requestCode == 34) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
				//Foreground + background
				if (grantResults.length > 0) {
					if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
						refreshView(); //Location permission granted
					} else {
						// Remembers the denial and sends the user to the permission screen instead
						// of refreshing.
						isLocReqDenied = true;
						logPermissionEvents("LOCATION_PERMISSION", "Denied");
						startPermissionActivity();
					}
				}
			}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && grantResults.length > 0){
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					refreshView(); //Location permission granted
				} else {
					isLocReqDenied = true;
					logPermissionEvents("LOCATION_PERMISSION", "Denied");
					startPermissionActivity();
				}
			}
		}else if (requestCode == 10) {
			// The event bus is registered whatever the phone-state result is.
			registerEventBus();
			if (grantResults.length > 0) {
				if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					AnalyticUtils.logEvent(mContext, "PHONE_STATE", "PHONE","Denied");
					permissionWarnDialog(PermissionChecker.PermissionType.PHONE_STATE);
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
						// From S on, call state arrives through a TelephonyCallback. Idle resumes
						// voice and off-hook pauses it, while ringing changes nothing.
						CallStateListener callStateListener = new CallStateListener() {
							public void onCallStateChanged(int state) {
								if (state == TelephonyManager.CALL_STATE_IDLE) {
									pauseCall(false);
								} else if (state == TelephonyManager.CALL_STATE_OFFHOOK){
									pauseCall(true);
								}
							}
						};
						phoneMgr.registerTelephonyCallback(getMainExecutor(), callStateListener);
					}
					presenter.initLogin();
				}
			}
		}else if(requestCode == 11){
			if(grantResults.length > 0) {
				if(grantResults[0] != PackageManager.PERMISSION_GRANTED){
					logPermissionEvents("MIC_PERMISSION", "Denied");
					permissionWarnDialog(PermissionChecker.PermissionType.MIC);
				} else{
					// A mic grant resumes whichever flow asked for it: the card reader first, then
					// a voice request, and otherwise a voice call.
					if(isCardReaderMicPermission){
						startCardReader();
					}else if(isReqVoicePermission) {
						reqVoice();
					}else{
						initiateVoiceCall();
					}
				}

			}

		}else if(requestCode == 12 && grantResults.length > 0) {
			if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				AnalyticUtils.logEvent(mContext, "PHONE_CALL", "PHONE","Denied");
				permissionWarnDialog(PermissionChecker.PermissionType.PHONE_CALL);
			} else{
				initiatePhoneCall();
			}
		}
	}

	private void initiatePhoneCall() {
		Intent intent;
		if (isActionDial) {
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneCallUrl));
		} else {
			intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse(phoneCallUrl));
		}
		startActivity(intent);
	}

	private void permissionWarnDialog(PermissionChecker.PermissionType permissionType) {

		// Only one permission dialog is kept open. The earlier one is dismissed and dropped from
		// the tracked dialogs before a new one is built.
		if (alert != null) {
			alert.dismiss();
			dialogs.remove(alert);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String warnMessage = "";

		switch (permissionType) {
			case PHONE_STATE:
				if(getResources() != null)
					warnMessage = getResources().getString(R.string.phone_state_permission);
				displayPermissionDialog(builder, warnMessage, 10, "PHONE_STATE");
				break;
			case LOCATION:
				displayPermissionDialog(builder, getLocationWarning(), 34, "LOCATION_PERMISSION");
				break;
			case MIC:
				if(getResources() != null)
					warnMessage = getResources().getString(R.string.mic_permission_message);
				displayPermissionDialog(builder, warnMessage, 11, "MIC_PERMISSION");
				break;
			case PHONE_CALL:
				if(getResources() != null)
					warnMessage = getResources().getString(R.string.phone_call_permission);
				displayPermissionDialog(builder, warnMessage, 12, "PHONE_CALL");
				break;
			case DISPLAY_OVER_APPS:
				if(getResources() != null)
					warnMessage = getResources().getString(R.string.display_over_app_message);
				displayPermissionDialog(builder, warnMessage, 13, "DISPLAY_OVER_OTHER_APPS");
				break;
			case INSTALL_UNKNOWN_SOURCE_APP:
				if(getResources() != null)
					warnMessage = getResources().getString(R.string.install_unknown_app_disabled);
				displayPermissionDialog(builder, warnMessage, 15, "INSTALL_APP_FROM_UNKNOWN_SOURCE");
				break;
			case NOTIFICATION:
				if(getResources() != null)
					warnMessage = getResources().getString(R.string.notification_permission);
				displayPermissionDialog(builder, warnMessage, 27, "INSTALL_APP_FROM_UNKNOWN_SOURCE");
				break;
		}

		alert = builder.create();
		dialogs.add(alert);
		alert.show();

		Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		Common.Companion.setCustomPositiveBtDialog(nbutton);
	}

	private void displayPermissionDialog(AlertDialog.Builder alertBuilder, String warningMessage, int requestCode, String logContent) {
		alertBuilder.setTitle(Translator.translate("Permission Required"))
				.setMessage(Translator.translate(warningMessage))
				.setCancelable(false)
				.setPositiveButton("Open Setting", ((dialog, which) -> {
					if (!activity.isFinishing()) {
						navigateToPermissionSettings(dialog, requestCode);
					}
				}))
				.setNegativeButton("Cancel", (dialog, which) -> {
			// Cancel on the notification (27) or phone-state (10) dialog shows the same dialog
			// again, so the flow cannot go past them without a grant. Overlay (13) re-runs its own
			// check, location (34) refreshes the GPS indicator and mic (11) denies push-to-talk.
			switch (requestCode) {
				case 12:
					break;
				case 13:
					checkDisplayOverOtherAppPermission();
					break;
				case 34:
					updateGpsStatus();
					break;
				case 27:
					permissionWarnDialog(PermissionChecker.PermissionType.NOTIFICATION);
					break;
				case 10:
					permissionWarnDialog(PermissionChecker.PermissionType.PHONE_STATE);
					break;
				case 11:
					pttDeny(null);
					break;
			}
			logPermissionEvents(logContent, "Cancelled");
			dialog.dismiss();
		});

	}

	private void logPermissionEvents(String contentID, String status) {
		AnalyticUtils.logEvent(mContext, contentID, getDeviceId_2(), status);
	}

	private String getDeviceId_2() {
		return preferences.getString("deviceId", "");
	}

	private void navigateToPermissionSettings(DialogInterface dialog, int requestCode) {
		// Overlay permission has its own system screen. Every other code opens the app's details
		// page. Both start for a result under the same request code, so the return can be matched
		// to the flow.
		if (requestCode == 13) {
			navigateToDisplayOtherAppSettings(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, requestCode);
		} else {
			Intent permissionIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", activity != null && !activity.isFinishing() ? activity.getPackageName(): "", null);
			permissionIntent.setData(uri);
			startActivityForResult(permissionIntent, requestCode);
		}

		if (dialog != null) {
			dialog.dismiss();
		}
	}


	private void navigateToDisplayOtherAppSettings(String toScreen, int requestCode) {
		Intent manageAppIntent = new Intent(toScreen);
		manageAppIntent.setData(Uri.parse("package:" + getPackageName()));
		startActivityForResult(manageAppIntent, requestCode);
	}

	private void registerEventBus() {
		// EventBus throws if the same subscriber registers twice, so a second call is a no-op.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	public synchronized void updateGpsStatus() {
		boolean isGpsPaused = Constants.isIsGpsPaused();
		ivGpsStatus.setVisibility(View.VISIBLE);

		try {
			Log.i("GPS LOCATION REPO", "updateGpsStatus "+(isGpsPaused?"Pause ":"Resume"));

			// The checks run in order: provider status first (anything but 2 shows red with the
			// provider's own text), then the user pause, then whether GPS is enabled at all.
			if (Constants.getLocationProviderStatus() != 2) {
				ivGpsStatus.setImageResource(R.drawable.redicon);
				tvGpsStatus.setText(Constants.getLocationProviderStatusText());
				tvGpsStatus.setTextColor(Config.colorRgbRed);
			} else if (isGpsPaused) {
				ivGpsStatus.setImageResource(R.drawable.grayicon);
				tvGpsStatus.setText(R.string.gps_off);
				tvGpsStatus.setTextColor(Config.colorRgbGray);
			} else {
				if (androidUtils != null && androidUtils.isGpsEnabled()) {
					boolean isMockedGpsEnabled = GPSJsonRpcClient.getCurLocation() != null
							&& "mock".equals(GPSJsonRpcClient.getLocationProvider(GPSJsonRpcClient.getCurLocation()));
					if (isMockedGpsEnabled) {
						// The mock-location dialog is shown once. The flag is cleared only by a
						// later non-mock reading, so it can appear again after that.
						if (!mockLocationAlertDialog) {
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle("Alert");
							builder.setMessage("Mock GPS location is enabled on your device. Disable it, or application will work incorrectly");
							builder.create().show();
							mockLocationAlertDialog = true;
						}

						// While the location is mocked, the page is hidden and the error layout is
						// shown. Both are swapped back on a real reading.
						if (webView != null && webView.getVisibility() == View.VISIBLE) {
							webView.setVisibility(View.INVISIBLE);
						}
						if (errorMessageLayout != null && errorMessageLayout.getVisibility() == View.INVISIBLE) {
							errorMessageLayout.setVisibility(View.VISIBLE);
						}

						ivGpsStatus.setImageResource(R.drawable.redicon);
						tvGpsStatus.setText(R.string.gps_mock);
						tvGpsStatus.setTextColor(Config.colorRgbRed);
					} else {
						ivGpsStatus.setImageResource(R.drawable.greenicon);
						tvGpsStatus.setTextColor(Config.colorRgbGreen);
						tvGpsStatus.setText(R.string.gps);
						mockLocationAlertDialog = false;
						if (webView != null && webView.getVisibility() == View.INVISIBLE) {
							webView.setVisibility(View.VISIBLE);
						}
						if (errorMessageLayout != null && errorMessageLayout.getVisibility() == View.VISIBLE) {
							errorMessageLayout.setVisibility(View.INVISIBLE);
						}
					}
				} else {
					ivGpsStatus.setImageResource(R.drawable.redicon);
					tvGpsStatus.setText(R.string.gps_off);
					tvGpsStatus.setTextColor(Config.colorRgbRed);
				}
			}
			// setGpsEnabled takes job GPS, WL GPS and a reason. Without location permission both
			// flags are false and the reason is 'unavailable'.
			if (!PermissionChecker.Companion.checkLocPermission(mContext)) {
				javascript("setGpsEnabled('false','false','unavailable');");
			} else {
				String javascriptCode = "setGpsEnabled('" + (androidUtils.isJobGpsEnabled() ? "true" : "false") + "','" + (androidUtils.isWLGpsEnabled() ? "true" : "false") + "','')";
				webView.loadUrl("javascript:" + javascriptCode);
			}
		} catch (Throwable tr) {
			tr.printStackTrace();
		}

	}

	@Override
	public void onUpdateGps() {
		updateGps();
	}

/**
 * Seconds elapsed since the current location time.
 */
	public long getGpsAge() {
		// If curLocTime is still -1, the result is about the current epoch time in seconds. For
		// example, 1,000,000,001,000 ms gives 1,000,000,001.
		return (System.currentTimeMillis() - curLocTime)/1000;
	}


	/**
	 * Passes a directions result to the page: updateJobEta if the page defines it, otherwise updateGoogleDir.
	 */
	private synchronized void updateGoogleDir(DirObj dirObj) {
        // A directions result that carries an error is ignored.
        if(!"".equals(dirObj.getError()))return;
		try {
		    String googleTimeStr =  dirObj.toDisplayTime();
		    // A display time is quoted as a JS string. When it is null, the bare word null goes
		    // into the call, so the page receives a JavaScript null.
		    if( googleTimeStr!= null) googleTimeStr = "'" + googleTimeStr + "'";

            String updateJobEta = "updateJobEta('"+dirObj.getJobId()+"','"+dirObj.getTime()+"',"+googleTimeStr+",'"+dirObj.getLatLng()+"','"+ (dirObj.isUseForBid()?"true":"false") +"','"+ (dirObj.getFlags()==null?"":dirObj.getFlags()) +"');";
            String updateGoogleDir = "updateGoogleDir('" + dirObj.getToken() + "','" + dirObj.getJobId() + "','" + dirObj.getTime() + "','" + dirObj.getDistance() + "','" + dirObj.getLatLng() + "');";
            javascript("if(typeof updateJobEta != 'undefined') "+updateJobEta+" else "+updateGoogleDir);
		}catch (Throwable e){
			    String logMsg = "updateGoogleDir (";
			    try{ logMsg += dirObj.toJSON(); } catch(Throwable tr){ logMsg += tr.getClass().getName(); }
                logMsg +=")";
                Gen.logError(mContext, 9999, logMsg, e);
			e.printStackTrace();
		}
	}

	public void setupTts(){
		myTTS = new TextToSpeech(this, new TextToSpeech.OnInitListener() {

			@Override
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS) {
					try{
						Locale loc = Locale.getDefault();
						int result = myTTS.isLanguageAvailable(loc);
						switch (result) {
							case TextToSpeech.LANG_COUNTRY_AVAILABLE:
							case TextToSpeech.LANG_AVAILABLE:
							case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE:
								Log.d(TAG, "SUPPORTED");
								myTTS.setLanguage(loc);
								break;
							case TextToSpeech.LANG_MISSING_DATA:
								Log.d(TAG, "MISSING_DATA");

								Intent ttsIntent = new Intent();
								ttsIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
								startActivity(ttsIntent);
								break;
							case TextToSpeech.LANG_NOT_SUPPORTED:
								Log.d(TAG, "NOT SUPPORTED");
						}

					}catch (Exception e){
						// A failure while setting up the language leaves myTTS null, so later
						// users of it must check for null.
						myTTS = null;
					}
				}

			}
		});
	}

	@Override
	public void setGpsPause(boolean gpsPaused) {
		// The broadcast is posted to mHandler, so it is sent on the handler's looper thread and
		// not on the caller's thread.
		gpsSetPause(mHandler, gpsPaused);
	}

	private void gpsSetPause(Handler mHandler, final boolean gpsPaused){
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setAction("gps.action");
				intent.putExtra("data.type",gpsPaused?"gpsoff":"gpson");
				sendBroadcast(intent);
			}
		});
	}

	private void gpsSendReq(Handler mHandler){
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setAction("gps.action");
				intent.putExtra("data.type","gpsreq");
				sendBroadcast(intent);
			}
		});
	}

	private void gpsGetLatest(Handler mHandler) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setAction("gps.action");
				intent.putExtra("data.type","gpslatest");
				sendBroadcast(intent);
			}
		});
	}
	public void setupTwilioPhone(String twilioURL, String clientName) {
		// The URL and client name are stored before login.
		this.lastTwilioURL = twilioURL;
		this.lastClientName = clientName;

		TwilioPhone.getInstance(getApplicationContext()).setListeners(this, this,this,this);
		TwilioPhone.getInstance(getApplicationContext()).login(lastTwilioURL,lastClientName, true,true, true);
	}
	private void handleMessages() {

		Intent intent = activity.getIntent();
		// Only intents with extras carry push messages.
		if( intent.getExtras()  == null) return;//intent without extras

		if(intent.getExtras().containsKey("data.type")){
			try{
				String type = intent.getExtras().getString("data.type");
				// data.type is removed right after reading, so the same intent is not handled
				// twice when it is delivered again.
				intent.removeExtra("data.type");
				String msg = intent.getExtras().getString("data.message");
				String call_back_url = intent.getExtras().getString("data.call_back_url");
				String action_url = intent.getExtras().getString("data.action_url");
				String logId = intent.getExtras().getString("logId","");
                if("null".equals(msg) && action_url != null && action_url.contains(".jsp") ) return; //message is the string "null" while action_url points to a .jsp page
                if(type != null){
					// gps, registrationId and gpsalert messages are handled before any action_url
					// check and return early.
					if(type.equals("gps") && msg != null){

						if(msg.equals("gpson")){
							gpsSetPause(mHandler, false);

						}
						if(msg.equals("gpsoff")){
							gpsSetPause(mHandler, true);
						}
						if(msg.equals("gpsreq")){
							gpsSendReq(mHandler);
						}
						Log.i(TAG, type + " " + msg);
						return;
					}else if(type.equals("registrationId")){

						presenter.updateDriverRegistrationId();
						return;

					}else if( type.equals("gpsalert") ){

						new AlertDialog.Builder(activity).
								setTitle( Translator.translate("GPS is off") ).
								setMessage( Translator.translate(getLocationWarning()) ).
								setNeutralButton("OK", (dialog, which) -> dismissGpsAlert()).show();

						return;
					}
					//"action_url":"javascript:'refresh'"
					if(action_url.toLowerCase(Locale.US).indexOf("'refresh'") >=0 ){
						refreshView();
						return;
					}

					//"action_url":"javascript:'update'"
					if(action_url.toLowerCase(Locale.US).indexOf("'update'") >=0 ) {
						new AppVersion(activity, gen, false).checkUpdates(1000, true); //Check updates, display dialog if not up-to-date
						return;
					}

					// Any message not matched above is passed on as an alert.
					getNextMessage(new C2DMessaging.AlertInfo(type, msg, call_back_url, action_url, logId));
				}

			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	private String getLocationWarning() {
    	String locationPermesstion = "Turn on GPS";
		if(getResources() != null) {
			locationPermesstion = getResources().getString(R.string.location_permission_required_api_q_over);
		}
    	return locationPermesstion;
	}

	private void dismissGpsAlert() {
		try {
			NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			// Notification 1350 is cleared before the GPS options are shown.
			if (mNotificationManager != null) mNotificationManager.cancel(1350);
		} catch (Exception e) {
			e.printStackTrace();
		}

		gpsJsonRpcClient.showGpsOptions(this);
	}


	private void pauseCall(boolean in) {
		inCall = in;
		// inCall is always updated, but the push-to-talk panels change only while the client is
		// running.
		if(pttClient != null && pttClient.isRunning()) {
			pttInfoText.setText(Translator.translate("On Hold (In Call)"));
			//pttPress/Hold/Deny btns & "On Hold" text
			pttInfo.setVisibility(in?View.VISIBLE:View.INVISIBLE);
			panelPTT.setVisibility(in?View.INVISIBLE:View.VISIBLE);
			if(pttClient != null)pttClient.setPaused(in);
			// The speaker mode is set again after a call ends, since a call can change the audio
			// routing.
			if(!in)setSpeakerMode(mode);  //setup speaker proper way after call ends.
		}
	}

	private void networkChangeUpdate(Context context){
		setConnectionErrorView(isNetworkConnected(context));
	}

	@Override
    public void displayConnectionError(Boolean isConnected){
        // The argument is not used. Connectivity is read again from the context.
        setConnectionErrorView(isNetworkConnected(mContext));
    }

    private void setConnectionErrorView(boolean isConnected) {
		EditText networkIndication = (EditText) findViewById(R.id.networkIndicationText);

		if (isConnected){
			if (networkIndication != null) {
				networkIndication.setVisibility(View.GONE);
			}
			tvLoading.setText(R.string.connecting);
		}
		else{

			if (networkIndication != null) {
				networkIndication.setBackgroundColor(0xFFFF0000);
				networkIndication.setText(R.string.internet_connection_failed);
				networkIndication.setTextColor(0xFFFFFFFF);
				networkIndication.setGravity(Gravity.CENTER);
				networkIndication.setVisibility(View.VISIBLE);
			}else {

				Toast toast = Toast.makeText(this, R.string.internet_connection_failed, Toast.LENGTH_SHORT);
				toast.getView().setBackgroundColor(0xFFFF0000);
				toast.show();
			}
			// The loading spinner is hidden while offline.
			onJsHideSpinner();
        }
    }

}
