package com.sellarel.android.driver;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.LifecycleObserver;

import com.EvbeVan.PaymentGateway.PGSwipeController;
import com.getbouncer.cardscan.ui.CardScanActivityResultHandler;
import com.google.android.c2dm.C2DMessaging;
import com.sellarel.android.driver.allshared.Translator;
import com.sellarel.android.driver.base.BaseActivity;
import com.sellarel.android.driver.cc.CcCharge;
import com.sellarel.android.driver.cc.PrintDevice;
import com.sellarel.android.driver.cc.Signature;
import com.sellarel.android.driver.cc.SwipeDevice;
import com.sellarel.android.driver.eventbus.event.DarkModeEvent;
import com.sellarel.android.driver.eventbus.event.FirebaseMessageEvent;
import com.sellarel.android.driver.eventbus.event.WebViewEvent;
import com.sellarel.android.driver.eventbus.event.WebViewEvents;
import com.sellarel.android.driver.javascriptinterface.JlimoJavaScriptInterfaceListener;
import com.sellarel.android.driver.login.dependencies.IMainUI;
import com.sellarel.android.driver.utils.Common;
import com.sellarel.android.driver.utils.PermissionChecker;
import com.sellarel.driver.jsonrpc.registration.CompInfoObj;
import com.twilio.TwilioPhone;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class Main extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener, PGSwipeController.SwipeListener, TwilioPhone.LoginListener, TwilioPhone.BasicDeviceListener, TwilioPhone.BasicConnectionListener, TwilioPhone.BasicModeListener, MainContract.View, JlimoJavaScriptInterfaceListener, CcCharge.CcChargeListener , LifecycleObserver , CardScanActivityResultHandler {

	private enum DialogCancelType {
        NONE, TURN_OFF_DEBUG
    }

	public enum ColorMode {
        DAY_MODE, NIGHT_MODE
    }

    private static String companyPickerText = "Choose Your Company:";

    public Context mContext;
    public Handler mHandler = new Handler();

    private View splashView;
    private View voucherView;
    private View swipeCCardView;
    private View panelBottom;

    private boolean setMorningJobTime = false;
    private String defaultMorningTime;
    private String jobId = null;

    public WebView webView;
    private String webViewHTML = "";
    public WebView webViewVoucher;

	public boolean isMainLoaded = false;

    private String ccReceipt = "";

	private Menu mMenu;
	private Activity activity;
	private AndroidUtils androidUtils;
	private CompInfoObj[] companyChoices;

	/**
	 * defaultMorningTime is read as hours at characters 0-1 and minutes at 3-4, so "06:30" gives
	 * 6:30. A non-numeric value or one shorter than five characters keeps the 7:00 default.
	 */
	private boolean onSwipeScreen;
    private boolean isCardReaderMicPermission;

	public Gen gen;
    private SwipeDevice swipeDevice;
    private TextView tvLoading;

    SharedPreferences preferences;
    @Inject
    MainContract.Presenter presenter;

    ProgressDialog progressDialog;

    private Runnable pingRunnable;
    private final Handler pingHandler;
    private Handler handler;

    private TimePickerDialog.OnTimeSetListener morningJobTimeSetListener;
    private TimePickerDialog.OnTimeSetListener dropoffTimeSetListener;

	public static Date signOutAttempt;

	private boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A one-element array lets the lambda write the status. The value is returned before any
		// delayed check runs, so later pings only update the error view, not this result.
		final boolean[] netStatus = {false};
		if (cm != null) {
			NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			boolean wifiStatus = wifiNetwork != null && wifiNetwork.isConnected();
			boolean mStatus = mNetwork != null && mNetwork.isConnected();
			// A mobile connection counts as online without a probe; Wi-Fi alone is confirmed
			// through presenter.checkIfNetConnected.
			if (mStatus) {
				netStatus[0] = true;
            } else if (wifiStatus) {

                netStatus[0] = presenter.checkIfNetConnected();
			}
		}

		if (!netStatus[0]) {
            // When offline, re-checks every 5000 ms by re-posting itself, updating the error view
            // each time, until a later call finds a connection and removes it.
            pingHandler.postDelayed(pingRunnable = () -> {
                netStatus[0] = presenter.checkIfNetConnected();
                setConnectionErrorView(netStatus[0]);
                pingHandler.postDelayed(pingRunnable, 5000);
            }, 5000);
        } else {
            if (pingRunnable != null)
                pingHandler.removeCallbacks(pingRunnable);
        }

		return netStatus[0];
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String action = null;
		String param = null;
		if (intent != null) {
			param = intent.getStringExtra("action");
			action = intent.getAction();
		}


        if (action != null && action.equals("fire.msg")) { // handle the message from firebase
            // The "data" extra must be a HashMap of strings; anything else fails this cast.
            HashMap<String,String> data = (HashMap<String,String>) intent.getSerializableExtra("data");
            onNewFirebaseMessageReceived(new FirebaseMessageEvent(data));
        } else if (param != null && "logout".equals(param)) { // sign-out request
            // Drops every sticky event, including the dark-mode state, so the next session does
            // not receive the old ones.
            EventBus.getDefault().removeAllStickyEvents();
            String SERVER_MAIN_URL = null;
            if (Config.getServerUrls() != null)
                SERVER_MAIN_URL = Config.getServerUrls().SERVER_MAIN_URL;

            if (SERVER_MAIN_URL != null && !SERVER_MAIN_URL.isEmpty()){
                // A repeated logout request less than 10 seconds after the last attempt only shows
                // "Waiting for server" and leaves signOutAttempt unchanged. The seconds are whole,
                // so attempts at 0 s and 9.9 s give 9 and the second is refused; at 10 s it
                // proceeds.
                if (signOutAttempt != null && ((new Date().getTime() - signOutAttempt.getTime()) / 1000) < 10) {
                    compNameError("Waiting for server", "OK", false, null);
                } else {
                    signOutAttempt = new Date();
                    if (webView != null)
                        webView.loadUrl("javascript:if(typeof window.requestSignOut != 'undefined') window.requestSignOut(); else window.mainJs.JsConfirmSignOut();");
                }
            } else {
                // Without a main server URL there is nothing to sign out of, so login starts
                // directly.
                presenter.initLogin();
            }
        } else if (param!= null && !param.isEmpty() && param.equals("switch_company_without_logout_attempt")) {
            presenter.clearLocalData();
            restartActivity();
        } else {
            // Stored as the activity intent so handleMessages reads this intent, not the one the
            // activity was started with.
            this.activity.setIntent(intent);
            handleMessages();
        }
	}


	public void post(Runnable runnable) {
		mHandler.post(runnable);
	}

	public void postDelayed(Runnable runnable, int msDelay) {
		mHandler.postDelayed(runnable, msDelay);
	}

    private void getNextMessage(final C2DMessaging.AlertInfo alertInfo) {
        // Alerts with an empty type are skipped. A failure is printed and not rethrown, so the
        // next message is still handled.
        if ("".equals(alertInfo.type)) {
            return; // Do nothing, move to the next message.
        }

        try {
            // A notification is created only when alerts are not shown as dialogs.
            final boolean createNotify = !androidUtils.getParamsObj().isShowNotifyAlert();
            gen.showAlertMsg(webView, alertInfo, createNotify);
        } catch (Exception ex) {ex.printStackTrace();}
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        mMenu = menu;
		getMenuInflater().inflate(R.menu.menu, menu);
        translateStaticElements();
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the options menu hidden while the swipe screen is shown.
        return !onSwipeScreen;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (R.id.refresh == item.getItemId()) {
			refreshView();
			return true;
		}
		else if (R.id.settings == item.getItemId()) {
			handleSettings();
			return true;
		} 
		else if (!item.hasSubMenu()) { return true; }
		
		return false; 
	}

	private int zoomLevel;

    private void ZoomOutWebView() { ZoomWebView(zoomLevel - 1); }
    private void ZoomInWebView() { ZoomWebView(zoomLevel + 1); }

	/**
	 * Zoom is kept in tenths, and only 6 to 15 (0.6x to 1.5x) is accepted; 12 sends zoom('1.2').
	 * Values out of range are ignored, so zooming stops at either end.
	 */
	private void ZoomWebView(int zoom) {
		if (zoom >= 6 && zoom <= 15) {
			setZoomLevel(zoom);
			preferences.edit().putInt("zoomLevelX10", zoom).apply();
			String jsStr = "zoom('" + zoom/10f + "')";
			javascript(jsStr);
		}
	}

	private void setZoomLevel(int persistentZoomLevel) {
		this.zoomLevel = persistentZoomLevel;
		// A wide viewport is used only for zoom below 1.0, that is levels 6 to 9.
		this.webView.getSettings().setUseWideViewPort(persistentZoomLevel < 10d);
	}

	protected void InvertWebView() {
		if(!isMainLoaded)
			return;

		javascript("invert()");
		// The mode must be toggled before processScreenMode, which reads the new value back from
		// the presenter.
		presenter.toggleNightMode();
        processScreenMode();
	}

    private void processScreenMode() {
        boolean isNightMode = presenter.getIsNightMode();
        panelBottom.setBackgroundColor(isNightMode ? Color.BLACK : Color.WHITE);
        setButtonColorMode((isNightMode ? ColorMode.NIGHT_MODE : ColorMode.DAY_MODE));
        // Sticky, so subscribers that register later still get the current mode.
        EventBus.getDefault().postSticky(new DarkModeEvent(isNightMode));
    }

	private void removeOldApp() {
		List<PackageInfo> list = getPackageManager().getInstalledPackages(0);
		String str = "";
		for(int i=0; i < list.size(); i++) {
			PackageInfo packageInfo = list.get(i);
			// Any other installed package whose name contains this package name gets its own
			// uninstall prompt; str is reset so each one is prompted once.
			if( (packageInfo.packageName.contains(getPackageName()))&&(!packageInfo.packageName.equals(getPackageName())) ) {
				str = packageInfo.packageName;
			}
			if (!str.isEmpty()) {
			    Intent intent = new Intent(Intent.ACTION_DELETE);
			    intent.setData(Uri.parse("package:"+str));
			    startActivity(intent);
			    str = "";
			}
		}
	}

	protected void reqVoice() {
		removeOldApp();
		javascript("reqVoice()");
	}

	private void updateGoogleApiKeyDriverViewer(String googleApiKeyWeb) {
		javascript("updateGoogleApiKeyWeb('" + googleApiKeyWeb + "')");
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		try {
			// Discards the cached dialog for this id, so the next showDialog builds it again in
			// onCreateDialog with current values.
			removeDialog(id);
		} catch (Exception ignored) {}
		super.onPrepareDialog(id, dialog);
    }

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog;
		AlertDialog.Builder builder;
		switch(id) {

		case 3:
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(Translator.translate("Checking for updates..."));
			dialog = progressDialog;
			break;
		case 4:
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(Translator.translate("Registering device for alerts..."));
            dialog = progressDialog;
			break;
		case 297:
			tvLoading.setText("");
			dialog = new AlertDialog.Builder(this).create();
			break;
		case 97:
            tvLoading.setText("");
			builder	= new AlertDialog.Builder(this);
			// Needs companyChoices to be set before this dialog is shown; picking an item does
			// nothing here.
			final String[] companyNamePickList = new String[companyChoices.length];
			for (int i=0; i < companyChoices.length; i++)
				companyNamePickList[i]=companyChoices[i].getName();


			builder.setTitle(companyPickerText).setItems(companyNamePickList, (d, companyPicked) -> {
			});

			dialog = builder.create();
			break;
		case 98:
			int hour = new GregorianCalendar().get( Calendar.HOUR_OF_DAY );
			int minute = new GregorianCalendar().get( Calendar.MINUTE );

			TimePickerDialog m = new TimePickerDialog(this, dropoffTimeSetListener, hour, minute, false);
			m.setCancelable(true);
			TextView title = new TextView(this);
			title.setText(Translator.translate("Dropoff time:"));
			m.setCustomTitle(title);
			// setMorningJobTime is set before the click is forwarded, so the time-set listener
			// already sees it as true. Cancel clears it instead.
			m.setButton(TimePickerDialog.BUTTON_POSITIVE, Translator.translate("Set"), (dialog13, which) -> {
						setMorningJobTime = true;
						m.onClick(dialog13, which);
					}
			);
			m.setButton(TimePickerDialog.BUTTON_NEGATIVE, Translator.translate("Cancel"), (dialog12, which) -> {
				setMorningJobTime = false;
				dialog12.dismiss();
			});
			dialog = m;
			break;
		case 99:

			hour = 7;
			minute = 0;

			try {
				hour = Integer.valueOf(defaultMorningTime.substring(0, 2));
				minute = Integer.valueOf(defaultMorningTime.substring(3, 5));
			} catch (NumberFormatException | StringIndexOutOfBoundsException ignored) {}

			TimePickerDialog m2 = new TimePickerDialog(this, morningJobTimeSetListener, hour, minute, false);
			m2.setCancelable(true);
			title = new TextView(this);
			title.setText(Translator.translate("Request job start time:"));
			m2.setCustomTitle(title);
			m2.setButton(TimePickerDialog.BUTTON_POSITIVE, Translator.translate("Set"), (dialog1, which) -> {
						setMorningJobTime = true;
						m2.onClick(dialog1, which);
					}
			);
			m2.setButton(TimePickerDialog.BUTTON_NEGATIVE, Translator.translate("Cancel"), (dialog14, which) -> {
				setMorningJobTime = false;
				dialog14.dismiss();
			});
			dialog = m2;
			break;
		case 123:
			javascript("setAppVersionServer('" + Config.newVerNum + "')");
            String appVersion = Config.IS_DEBUG ? "XX" : "194";
			javascript("setAppVersion('" + appVersion + "')");

			String verString = Translator.translate("Update new version ?");
			// The title shows installed and server versions, for example "(194->200)".
			verString += " (194->" + Config.newVerNum + ")";

			dialog = new AlertDialog.Builder(this).setTitle(verString)
					.setPositiveButton(Translator.translate("Update"),
							(dialog14, whichButton) -> {
                                Looper uiLooper = mContext.getMainLooper();
                                Handler uiHandler;
								if (uiLooper != null) {
									uiHandler = new Handler(uiLooper);
									// The update is posted to the main looper rather than run
									// inside the click callback.
									uiHandler.post(this::updateApp);
								}
							}).setNegativeButton(Translator.translate("Cancel"),
							(d5, whichButton) -> gen.getSoundHelper().stopAlarm()).create();
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	private void updateApp() {
        // The update needs permission to install unknown apps; without it a warning is shown and
        // nothing is downloaded.
        boolean isPermissionsGranted = PermissionChecker.Companion.checkInstallUnknownSourceStatus(this);
        if(!isPermissionsGranted){
            permissionWarnDialog(PermissionChecker.PermissionType.INSTALL_UNKNOWN_SOURCE_APP);
            return;
        }
        // Universal builds pass the new version number to the updater.
        if (Config.isUniversal())
            gen.updateApp(Config.newVerNum);
        else
            gen.updateApp();
	}

	/**
	 * Schedules Main to start 100 ms from now and then ends the process; the alarm must be set
	 * before System.exit. FLAG_CANCEL_CURRENT replaces an earlier pending restart with the same
	 * request code.
	 */
	public static void restartApp(Context context) {
        Intent i = new Intent(context, Main.class);
        int mPendingIntentId = 123456;
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId,    i, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Objects.requireNonNull(mgr).set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        System.exit(0);
    }

	private void swipeCard(final String jobId) {
		this.jobId = jobId;
		// The page is asked to refresh whether printing is possible before the reader starts.
		EventBus.getDefault().post(new WebViewEvent(WebViewEvents.SET_GWT_CAN_PRINT));
        if(swipeDevice != null)
            swipeDevice.startSwipeCard(this);
	}

	

	private void testSwipeCard(final String jobId, boolean approveTransaction) {
		chargeCc(jobId, "", approveTransaction ? "4111111111111111" : "4111111111111112", "10/15", true);
	}

	private void startCardReader(){
        if(swipeDevice != null)
            swipeDevice.startSwipeCard(this);
    }

    private void initiateCardReader(){
        if(!PermissionChecker.Companion.checkMickPermission(mContext)){
            // Records that the microphone request came from the card reader.
            isCardReaderMicPermission = true;
            requestMicPermission();
        } else {
            startCardReader();
        }
    }

    private void getSignature(final String jobId) {
        Intent i = new Intent(Main.this, Signature.class);          
        i.putExtra(Signature.JobIdKey, jobId);
        // All signature screens use request code 1, so results are told apart only by their
        // extras.
        startActivityForResult(i, 1);	
	}

	private void getWebViewHTMLSignature(final String jobId, String webViewHTML) {
        Intent i = new Intent(Main.this, Signature.class);          
        i.putExtra(Signature.JobIdKey, jobId);
		i.putExtra(Signature.webViewHTMLKey, webViewHTML);
        startActivityForResult(i, 1);	
	}

	private void getCheckBoxSignature(final String jobId, String tolls, String stops, String parkingFees, String waitTime, boolean estimatedCharges ) {
		Intent intent = new Intent(Main.this, Signature.class);
		intent.putExtra(Signature.JobIdKey, jobId);
		intent.putExtra(Signature.TollsKey, tolls);
		intent.putExtra(Signature.ParkingKey, parkingFees);
		intent.putExtra(Signature.WaitTimeKey, waitTime);
		intent.putExtra(Signature.StopsKey, stops);
		intent.putExtra(Signature.EstimatedCharges, estimatedCharges);
		startActivityForResult(intent, 1);

	}

	
	public void chargeCc(final String jobId, final String ccTrackData) {
		chargeCc(jobId, ccTrackData, "", "", true);
	}

	@Deprecated private void chargeCcManually(final String jobId, final String ccTrackData, final String txt_ccnum, final String txt_exp, String cvv2, String ccZipCode) {
		presenter.submitChargeCcManually(jobId, ccTrackData, txt_ccnum, txt_exp, C2DMessaging.getDeviceId(this), cvv2, ccZipCode );
	}

	private void chargeCc(final String jobId, final String ccTrackData, final String ccNumber, final String ccExp, boolean requestSignature) {
	    // Track data marked "@ElementExpress@" is passed unchanged; anything else is filtered
	    // first.
	    presenter.submitChargeCcc(jobId, !ccTrackData.contains("@ElementExpress@") ? filterString(ccTrackData) : ccTrackData, ccNumber, ccExp, C2DMessaging.getDeviceId(this), requestSignature);
    }

	private void chargeCcWebViewHTML(final String jobId, final String ccTrackData, final String ccNumber, final String ccExp, final String webViewHTML) {
	    this.webViewHTML = webViewHTML;
	    // Same rule as chargeCc, written with the condition reversed.
	    presenter.submitChargeCcWebViewHTML(jobId, ccTrackData.contains("@ElementExpress@") ? ccTrackData : filterString(ccTrackData),
                                                        ccNumber, ccExp, C2DMessaging.getDeviceId(this));
    }

	public void chargeCcEncryptedTrackData(final String jobId, final String maskedCCNum, final String ccExpDtm, final String ccEncryptedTrackData) {
	    presenter.submitChargeCcEncryptedTrackData( jobId, ccEncryptedTrackData, maskedCCNum, ccExpDtm, C2DMessaging.getDeviceId(this));
    }


    /**
     * Keeps only letters, digits, space and ; % = ^ ? /. For example "%B12^AB?\r\n" becomes
     * "%B12^AB?".
     */
    private String filterString(String origString) {

        char[] c = origString.toCharArray();
        StringBuilder s = new StringBuilder();
        for (char aC : c) {
            if (("" + aC).matches("[a-zA-Z0-9;%=^?/ ]*"))
                s.append(aC);
        }

        return s.toString();
    }

    private void getNumber(final IMainUI.ValueCallback callback) {
		showSplashScreen("Connecting...");

        LayoutInflater factory = LayoutInflater.from(this);
        final View textEntryView = factory.inflate(R.layout.deviceid, null);
        AppCompatEditText edt = textEntryView.findViewById(R.id.enter_device_id_edit_text);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be dismissed without a button. OK hands the entered text to the
        // callback; Cancel leaves the splash with a hint to use Refresh.
        builder.setCancelable(false);
        builder.setMessage(Translator.translate("Enter device ID"));
        builder.setView(textEntryView);
        builder.setPositiveButton("OK", (d, i) -> callback.onEvent(edt.getText().toString()));
        builder.setNegativeButton(Translator.translate("Cancel"), (d, i) -> {
            showSplashScreen("Hit Refresh to enter device id.");
            hideSpinner();
        });
	    builder.show();
	}

    private void handleSettings() {
		Intent intent = new Intent(this, AppSettings.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	public boolean isOnSwipeScreen() {
		return onSwipeScreen;
	}

	protected void showSplashScreen(final String message) {
        try {
        // An empty message clears the text without translating it. If the splash is already shown,
        // only the text changes.
        if (!("").equals(message)) {
            tvLoading.setText(Translator.translate(message));
        } else {
            tvLoading.setText("");
        }
		if (splashView.isShown())
			return;
		splashView.setVisibility(View.VISIBLE);
		webView.setVisibility(View.INVISIBLE);
		swipeCCardView.setVisibility(View.INVISIBLE);
	    voucherView.setVisibility(View.INVISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
	}

	/**
	 * Each of these leaves exactly one of the four panels visible.
	 */
	protected void showWebView()		   { try{webView.setVisibility(View.VISIBLE); splashView.setVisibility(View.INVISIBLE); swipeCCardView.setVisibility(View.INVISIBLE); voucherView.setVisibility(View.INVISIBLE);} catch(Exception ex) {ex.printStackTrace();} }
	protected void showVoucherView() 	   { try{swipeCCardView.setVisibility(View.INVISIBLE); splashView.setVisibility(View.INVISIBLE); webView.setVisibility(View.INVISIBLE); voucherView.setVisibility(View.VISIBLE);} catch (Exception ex) {ex.printStackTrace();} }

	private void showVoucherImage(String jobId, String lmsTime) {
		String voucherUrlBase = "";
		if (Config.getServerUrls() != null)
			voucherUrlBase = Config.getServerUrls().SERVER_RPC_VOUCHER_URL + Common.Companion.getVoucherUrlPath();
		String voucherUrl = voucherUrlBase;
		if (voucherUrlBase != null && !voucherUrlBase.isEmpty()) {
			// With jobId "55" and lmsTime "1700" the query is "?jobId=55.1700". Without server
			// URLs the image source is empty.
			voucherUrl += "?jobId=" + jobId + "." + lmsTime;
		}
		String voucherImgTag = "<img src='" + voucherUrl + "' width='100%' />";
		webViewVoucher.loadData(voucherImgTag, "text/html", "utf-8");
	    showVoucherView();
	}

    private void showBasePaymentReceiptImage(String drvrBlngId, String receiptNum, String lmsTime) {
        String voucherUrlBase = "";
        if (Config.getServerUrls() != null)
            voucherUrlBase = Config.getServerUrls().SERVER_RPC_BASE_PAYMENT_RECEIPT_URL;
        String voucherUrl = voucherUrlBase;
        if (voucherUrlBase != null && !voucherUrlBase.isEmpty()) {
            // All three values go into the query unencoded.
            voucherUrl += "?drvrBlngId=" + drvrBlngId + "&receiptNum=" + receiptNum + "&authenticationTime=" +  lmsTime;
        }
        String voucherImgTag = "<img src='" + voucherUrl + "' width='100%' />";
        webViewVoucher.loadData(voucherImgTag, "text/html", "utf-8");
        showVoucherView();
    }

    private boolean canPrint() {
        return swipeDevice != null && swipeDevice instanceof PrintDevice;
	}

	/*
	* Prints the given receipt, or the stored card receipt when it is empty.
	* */
	private void print(String stringToPrint) {
		// Without a printing swipe device nothing happens. An empty string prints the stored card
		// receipt.
		if (!canPrint()) return;
		if ("".equals(stringToPrint))
			stringToPrint = ccReceipt;
		((PrintDevice) swipeDevice).print(stringToPrint, this);
	}

	/*
	 * Concerning active swipe device (if there is one)
	 */
	public void setGWTCanPrint() {
		// canPrint is sent to the page as the string "true" or "false".
		javascript("setCanPrint('" + Boolean.toString(canPrint()) + "')");
	}

    @Override
    public void onWebPageLoadFinished() {
        afterPageLoaded();
    }

    @Override
    public void onJsReportBadEta(String message) {
        // The dialog is shown through handler, not on the thread that delivers the callback.
        handler.post(() -> alertDialog(message, "OK", false, "", DialogCancelType.NONE));
    }

    @Override
    public void onGpsSetPause(Handler handler, boolean isPause) {
        gpsSetPause(handler, isPause);
    }
}
