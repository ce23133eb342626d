package com.sellarel.android.driver;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.LifecycleObserver;

import com.EvbeVan.PaymentGateway.PGSwipeController;
import com.getbouncer.cardscan.ui.CardScanActivity;
import com.getbouncer.cardscan.ui.CardScanActivityResult;
import com.getbouncer.cardscan.ui.CardScanActivityResultHandler;
import com.google.android.c2dm.C2DMessaging;
import com.sellarel.android.driver.activities.NamePlacard;
import com.sellarel.android.driver.alerts.CcChargeObj;
import com.sellarel.android.driver.allshared.DriverPanic;
import com.sellarel.android.driver.allshared.Translator;
import com.sellarel.android.driver.base.BaseActivity;
import com.sellarel.android.driver.cc.CcCharge;
import com.sellarel.android.driver.cc.Signature;
import com.sellarel.android.driver.cc.SignatureUploadService;
import com.sellarel.android.driver.cc.SwipeDevice;
import com.sellarel.android.driver.gps.GPSJsonRpcClient;
import com.sellarel.android.driver.javascriptinterface.JlimoJavaScriptInterfaceListener;
import com.sellarel.android.driver.jsonrpc.asynctorxjava.RxJsonRpcJavaClient;
import com.sellarel.android.driver.login.utils.CompUrlConfiguration;
import com.sellarel.android.driver.utils.AnalyticUtils;
import com.sellarel.android.driver.utils.Common;
import com.sellarel.android.driver.utils.PermissionChecker;
import com.twilio.TwilioPhone;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

public class Main extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
		PGSwipeController.SwipeListener, TwilioPhone.LoginListener, TwilioPhone.BasicDeviceListener,
		TwilioPhone.BasicConnectionListener, TwilioPhone.BasicModeListener, MainContract.View,
		JlimoJavaScriptInterfaceListener, CcCharge.CcChargeListener, LifecycleObserver, CardScanActivityResultHandler {

    public ImageButton btnReqVoice;
	public WebView webView;
	public Gen gen;
	public Handler mHandler = new Handler();
	public Context mContext;
	SharedPreferences preferences;

	private RxJsonRpcJavaClient rxJsonRpcJavaClient;

	private AndroidUtils androidUtils;

	@Inject
	MainContract.Presenter presenter;

	private Runnable refreshParamsTask = null;

	/**
	 * Location age in seconds, -1 until one is known.
	 */
	private long curLocAge = -1;
	private float curLocAccuracy = 999999;

    private String jobId = null;
    /**
     * Empty means no custom signature HTML is waiting.
     */
    private String webViewHTML = "";

    public boolean isMainLoaded = false;
    private boolean pageLoaded = false;
    private boolean googleApiAvOk = true;

    private String ccReceipt = "";

    private Handler gpsHandler;

    private int TIME_DELAY ;

    private String mCurrentLang;

    private boolean enableMockMonitor ;

    private List<AlertDialog> dialogs;

    private Activity activity;
    
    private String phoneCallUrl ;
    private boolean isActionDial;
    private boolean isCardReaderMicPermission;
    private boolean isReqVoicePermission;

    private Handler handler;
    private final Handler gpsServiceCheckHandler;
    private final Handler refreshHandler;
    private TextToSpeech myTTS;
    private boolean onSwipeScreen;

    /**
     * Both updateGpsEvery10Sec and gpsServiceChecker assign this field, and each posted lambda
     * reads it again when it reposts. Whichever assignment came last is the one reposted and the
     * one onPause removes.
     */
    private Runnable runnable;
    private Runnable tmUpdateLocAge;
    private TextView tvGpsAge;
    private SwipeDevice swipeDevice;
    private Location fusedLocation;

    private BroadcastReceiver locationUpdateReceiver;
    private BroadcastReceiver audioChangeReceiver;
    private BroadcastReceiver magReceiver;
    private BroadcastReceiver mLangChangeReceiver;
    private BroadcastReceiver screenReceiver;
    private BroadcastReceiver alertReceiver;
    private BroadcastReceiver loginReceiver;


    private void setupWebViewClients() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // This replaces the cache mode set a few lines above. Cached content is used whenever
        // present, even if expired, and the network only on a miss.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    if (isMainLoaded) return;
                    // WebView progress runs 0–100, while the activity's progress scale runs
                    // 0–10000, so 50 becomes 5000. Updates stop once the main page is loaded.
                    activity.setProgress(newProgress * 100);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                logLoading("shouldOverrideUrlLoading");
                try {
                    // This matches "tel:" anywhere in the URL, not only as the scheme. The URL and
                    // the dial flag are kept so the call can resume after the permission result.
                    if (url.contains("tel:")) {
                        phoneCallUrl = url;
                        isActionDial = true;
                        if (!PermissionChecker.Companion.checkPhoneCallPermission(mContext)) {
                            requestPhoneCallPermission();
                            // Returning false leaves the URL to the WebView while the phone
                            // permission request is pending.
                            return false;
                        }
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                            startActivity(intent);
                            return true;
                    }
                    if (URLUtil.isValidUrl(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (ActivityNotFoundException e) {
                    if(url.contains("tel:")) {
                        phoneCallUrl = url;
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse(url));
                        if (!PermissionChecker.Companion.checkPhoneCallPermission(mContext)) {
                            requestPhoneCallPermission();
                            return false;
                        }
                        startActivity(intent);
                        return true;
                    }
                }
                // This is reached for URLs that URLUtil rejects, and for non-tel URLs no external
                // app could open.
                pageLoaded = false;
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                handleMessages();
                // Posting runs webViewPageLoaded after this callback returns, not inside it.
                handler.post(()-> webViewPageLoaded());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                String errorTitle = "Error: " + errorCode;
                String errorDescription = description + "| Url: " + failingUrl;
                AnalyticUtils.logEvent(mContext, "WEB_VIEW_ERROR", errorTitle, errorDescription);
            }
        });
    }

    private void calculateUpdateLocAge() {
        tmUpdateLocAge = () -> {
            try {
                float acc;
                long age;

                // Accuracy is read under the Main.this lock, while the age is read without it.
                synchronized (Main.this) {
                    acc = curLocAccuracy;
                }
                age = curLocAge;

                // An age down to 60 seconds below zero still counts as valid. Anything older than
                // the limit, or less accurate than the limit, shows "n/a".
                if ((age < -60 || age > Config.LOC_VALID_MAX_SEC) || acc > Config.LOC_VALID_MAX_ACC) {
                    tvGpsAge.setText("n/a");
                } else {
                    tvGpsAge.setText(String.valueOf((int) acc));

                    if (curLocAge > Config.LOC_VALID_MAX_SEC || acc > Config.LOC_VALID_MAX_ACC) {
                        tvGpsAge.setTextColor(Config.colorRgbRed);
                    } else {
                        tvGpsAge.setTextColor(Config.colorRgbGreen);
                    }
                }

            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // Rescheduling sits in finally so an exception does not stop the once-per-second
                // refresh.
                mHandler.postDelayed(tmUpdateLocAge, 1000);
            }
        };

        //start in 5 sec
        mHandler.postDelayed(tmUpdateLocAge, 5 * 1000);

    }

    private void processTranslation() {
        final String selectedLang = Locale.getDefault().getLanguage().toUpperCase();
        // "DONTHAVE" marks that no language has been stored yet.
        String langCode = preferences.getString("language", "DONTHAVE");

        if (!"DONTHAVE".equals(langCode)) {
            if (!selectedLang.equals(langCode)) {
                translateLanguage(langCode, false);
            } else {
                // stored language matches the system language, so it no longer needs to be kept
                preferences.edit().remove("language").apply() ;
                translateLanguage(selectedLang, true);
            }

        } else {
            translateLanguage(selectedLang, false);
        }
    }

    private void toggleLanguage(String storedLang, String phoneSelectedLang) {
        if (!phoneSelectedLang.equals(storedLang)) {
            //if change to English - don't need to get server side text
            if ("EN".equals(phoneSelectedLang)) {
                initTranslation(phoneSelectedLang, false);
                preferences.edit().putString("language", phoneSelectedLang).apply();
            } else {
                CompUrlConfiguration config = getCompUrlConfig();
                if (config != null) {
                    config.buildCompUrl();
                    requestValidLangList(phoneSelectedLang);
                } else {
                    translateStaticElements();
                }
            }
        } else {
            preferences.edit().remove("language").apply() ;
            translateLanguage(phoneSelectedLang,true);
        }

    }

    private void translateLanguage(String langCode, boolean removeLangCode) {
        if ("EN".equals(langCode)) {
            translateStaticElements();
        } else {
            initTranslation(langCode,removeLangCode);
        }
    }

    private void initTranslation(String langCode, boolean removeLangCode) {
        Translator.init(this, langCode,true,new Translator.InitCallback() {
            @Override
            public void success() {
                if (!removeLangCode) {
                    preferences.edit().putString("language", langCode).apply();
                }
                translateStaticElements();
                // Only non-universal builds reload the main page after a language loads.
                if (!Config.isUniversal()) {
                    loadMainUrl();
                }
            }

            @Override
            public void error(String errorMsg) {
                Toast.makeText(Main.this, "Can't load language - " + errorMsg, Toast.LENGTH_SHORT).show();
                // On failure this retries with English, using this same callback.
                Translator.init(mContext, "EN", false,this);
            }
        });
    }

    @Override
    protected void onResume() {

        // Registering twice with EventBus throws, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register( this);
        }

        // If the translator language changed while paused, the whole page is reloaded instead of
        // resuming it. mCurrentLang must be non-null by now.
        if(!mCurrentLang.equals(Translator.getCurrentLangCode())) {
            mCurrentLang = Translator.getCurrentLangCode();
            translateStaticElements();
            loadMainUrl();

        } else {

            if (swipeDevice != null) swipeDevice.onResume(this);
            webView.loadUrl("javascript:doResume()");
        }

        if (Constants.getIsTwilloActivated()) {
            Intent incomingIntent = getIntent();
            boolean handled = TwilioPhone.getInstance(getApplicationContext()).handleIncomingIntent(incomingIntent);
            if (handled) {
                handleIncomingTwilioCall();
            }
        }
        super.onResume();
        presenter.subscribe();
        googleApiAvOk = updatePlayService();

    }

    @Override
    protected void onPause() {
        if (swipeDevice != null) {
            swipeDevice.onPause(this);
        }
        webView.loadUrl("javascript:doPause()");

        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        if (gpsHandler != null && runnable != null) {
            gpsHandler.removeCallbacks(runnable);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

        if (swipeDevice != null) {
            swipeDevice.onDestroy(this);
        }
        // unregisterReceiver throws for a receiver that is not registered, so all seven must have
        // been registered before the activity is destroyed.
        unregisterReceiver(magReceiver);
        unregisterReceiver(loginReceiver);
        unregisterReceiver(screenReceiver);
        unregisterReceiver(audioChangeReceiver);
        unregisterReceiver(alertReceiver);
        unregisterReceiver(locationUpdateReceiver);
        unregisterReceiver(mLangChangeReceiver);

        if (myTTS != null) myTTS.shutdown();

        if (Constants.getIsTwilloActivated()) {
            TwilioPhone.getInstance(getApplicationContext()).setInstanceNull();
        }
        if (rxJsonRpcJavaClient != null) {
            rxJsonRpcJavaClient.clear();
        }
        presenter.unSubscribe();
        if (refreshParamsTask != null) {
            refreshHandler.removeCallbacks(refreshParamsTask);
        }
        androidUtils.unBindService();
        if (this.gen != null) {
           this.gen.clearActiveViews();
        }
        // dialogs must be non-null here. Open dialogs are dismissed so they do not outlive the
        // window.
        for (AlertDialog dialog : dialogs) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void analyzerFailure(String s) {
        javascript("showCCErrorHandling('','true','" + jsString(s) + "')");
    }

    @Override
    public void cameraError(String s) {
        javascript("showCCErrorHandling('','true','" + jsString(s) + "')");
    }

    @Override
    public void canceledUnknown(String s) {
        javascript("showCCErrorHandling('','true','" + jsString(s) + "')");
    }

    private static String jsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '%': sb.append("\\x25"); break;
                case '<': sb.append("\\x3c"); break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                        sb.append(String.format(Locale.US, "\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    @Override
    public void cardScanned(String scanId, CardScanActivityResult scanResult) {
        Common.Companion.onCardScanned(scanResult, js -> {
            javascript(js);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void userCanceled(String s) {
        javascript("showCCErrorHandling('','true','" + jsString(s) + "')");
    }

    @Override
    public void onBackPressed() {
        // The card reader is stopped before the page handles back. super is never called, so the
        // page decides whether anything closes.
        if (onSwipeScreen) {
            onSwipeScreen = false;
            swipeDevice.stopSwipeCard(this);
        }
        javascript("mobileGoBack()");
    }

    private void updateGpsEvery10Sec() {
        runnable = () -> {
            updateGps();

            gpsHandler.postDelayed(runnable, TIME_DELAY);
        };

        gpsHandler.postDelayed(runnable, TIME_DELAY);
}

    private void gpsServiceChecker(int isGpsWarnActiveSeconds) {
if (Constants.isIsEnableAndroidGpsServiceLog()) {
    runnable = () -> {
        // The delay value is passed to postDelayed as milliseconds.
        Common.Companion.checkWhetherServiceIsRunningAndUpdateToServer(this);

        gpsServiceCheckHandler.postDelayed(runnable, isGpsWarnActiveSeconds);
    };
    gpsServiceCheckHandler.postDelayed(runnable, isGpsWarnActiveSeconds);
}
    }

	private void updateGps() {

		try {
			Location loc = GPSJsonRpcClient.getCurLocation();

			// prefer the fused location when there is no fix or the fused one is newer
			if (loc == null ||
				(fusedLocation != null && fusedLocation.getTime() > loc.getTime()) ) {
				loc = fusedLocation;
			}

			if (loc != null) {
                String locationProvider = GPSJsonRpcClient.getLocationProvider(loc);
                final  boolean isMockLocation = "mock".equals(locationProvider);
                if (Gen.sendGPSDataToServer) {
                    // Mock locations are never sent to the page.
                    if (!isMockLocation) {
                        // The guard lets pages without updateGpsData ignore the call.
                        String jsCode = "if (window.updateGpsData !== undefined) window.updateGpsData('"+loc.getLatitude()+"','"+loc.getLongitude()+"','"+loc.getTime()+"')";
                        webView.loadUrl("javascript:"+ jsCode);
                    }
                }
            }
        } catch (Exception e) {
			Gen.logError(this, 44, "Error updating gps to GWT", new Throwable(e.getLocalizedMessage()));
		}
	}

    @Override
    public void onJsNamePlacard(String companyName, String custFirstName, String custLastName) {
        Intent intent = new Intent(Main.this, NamePlacard.class);
        intent.putExtra("companyName", companyName);
        intent.putExtra("custFirstName", custFirstName);
        intent.putExtra("custLastName", custLastName);
        startActivity(intent);
    }

    @Override
    public void invertSendDriverPanic() {
        DrawableCompat.setTint(btnReqVoice.getDrawable(), ContextCompat.getColor(this,R.color.headphone_icon_svg));
        DriverPanic.sendDriverPanic(this, false);
    }

    @Override
    public void performVoiceReq() {
        if(!PermissionChecker.Companion.checkMickPermission(mContext)) {
            // This records that the mic permission request came from a voice request, so case 11
            // in onActivityResult resumes reqVoice.
            isReqVoicePermission = true;
            requestMicPermission();
        } else {
            reqVoice();
        }
    }

    private void requestMicPermission() {
        requestPermissions(new String[] {Manifest.permission.RECORD_AUDIO}, 11);
    }

    @Override
    public void sendDriverPanic() {
        DrawableCompat.setTint(btnReqVoice.getDrawable(), ContextCompat.getColor(this,android.R.color.holo_red_dark));
        DriverPanic.sendDriverPanic(this, true);
    }
    
    public boolean isEnableMockMonitor() {
        return enableMockMonitor;
    }

    @Override
    public void onSubmitFileFinish(CcChargeObj obj) {
        onCcChargeFinish(obj);

    }

	private void onCcChargeFinish(CcChargeObj obj) {

        String logError = obj.getError();
        // getError() must be non-null, and an empty string means no error.
        if (!logError.equals(""))
            Log.e( "Charge Processing", "Charge Processing failed with a result error.\n" + logError);

        String id = obj.getJobId();
        ccReceipt = obj.getReceipt();

		if ( id == null || "".equals(id)) {
            showErrorDlg("No Job Id");
		}
		else {
			boolean isApproved = obj.isCcOk();
            boolean isDeclined = obj.isCcDeclined();
			jobId = id;

			if (isApproved) {
		        	// A signature is skipped only when the requirement is explicitly false; null
		        	// counts as required.
		        	if (obj.getRequireSignature() != null && obj.getRequireSignature() == false ) {
		        		showEmailConfScreen();
		        		
		        	} else {
		        		if (webViewHTML.equals("") ) {
		        			getSignature(id);
		        		} else {
		        			//Display this HTML on the signature screen
                            getWebViewHTMLSignature(id,webViewHTML);
		        			// The custom signature HTML is used once, then cleared.
		        			webViewHTML = "";
		        		}
		        	}
			} else {
                // Every value from the charge is escaped before going into the script.
                String js =  "showCCErrorHandling('" + jsString(id) + "','"+ isDeclined +"','"+jsString(logError)+"','"+jsString(obj.getCcNo())+"','"+jsString(obj.getCcExp())+"','"+jsString(obj.getCcTrackData())+"')";
                String js_replace = js.replace("\n", " ").replace("\r"," ");
                javascript(js_replace);
                showWebView();

			}
        }
        // The swipe-screen flag and spinner are cleared on every path, including a missing job id,
        // where id may be null.
        presenter.jsSetOnSwipeScreen(id,"false");
		presenter.jsHideSpinner();
    }    

    private void speakWords(String speech) {
        if (preferences.getBoolean("jobVoice", true)) {
            // The try covers only scheduling; an exception inside the delayed block is not caught
            // here.
            try {
                if (myTTS != null) {
                    handler.postDelayed(() -> {
                        // The alarm is stopped first, and QUEUE_FLUSH drops any speech still
                        // queued.
                        onStopAlarm();
                        myTTS.speak(speech, TextToSpeech.QUEUE_FLUSH, null);
                    }, 1000);
                }
            } catch (Exception e) {
                Toast toast = Toast.makeText(mContext,
                        e.getMessage(),
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    private void showErrorDlg(String errMsg) {
        new AlertDialog.Builder(activity)
                .setTitle(Translator.translate("Error"))
                .setMessage(Translator.translate("Error : ")
                        + errMsg)
                .setNeutralButton("OK", (dialog, which) -> {
                }).show();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 34:
                if (androidUtils != null && androidUtils.isGpsEnabled()) {
                    refreshView();
                } else {
                    initiateLoadingOther();
                }
                break;
            case 15:
                updateApp();
                break;
            case 2:
                String action = null;
                if (data != null) {
                    action = data.getStringExtra("action");
                }
                // Only an explicit "logout" action returns to login; a null result does nothing.
                if (action != null && "logout".equals(action)) {
                    presenter.initLogin();
                }
                break;
        case 1:

        	String id = null, result = null;
        	
			if (data != null) {
				id = data.getStringExtra(Signature.JobIdKey);
				result = data.getStringExtra(Signature.ResultKey);
			}
        	if (id != null && !id.equals("") ) {
        		jobId = id;
        		
                if ((result != null && !result.equals(""))) {
                    logFareCheckboxResults(id, result);
                }
        		
        		// "DRIVER_SIGNATURE" in the job id field marks a driver signature, not a customer
        		// one.
        		if ("DRIVER_SIGNATURE".equals( id ) ) {
        			logDriverSignDate();
                }    
                showEmailConfScreen();
        		
        	} else {
                showErrorDlg("No Job Id");
        	}
            // The upload service starts whether or not a job id came back.
            Intent intent = new Intent(this, SignatureUploadService.class);
            intent.putExtra("DEVICE_ID", C2DMessaging.getDeviceId(mContext));
            startService(intent);
            break;

            case 10 :
                registerEventBus();
                checkPhoneStateInitLogin();
                break;
            case 12:
                if (!PermissionChecker.Companion.checkPhoneCallPermission(mContext)) {
                    requestPhoneCallPermission();
                } else {
                    initiatePhoneCall();
                }
                break;
            case 13 :
                if (!Settings.canDrawOverlays(this)) {
                    checkDisplayOverOtherAppPermission();
                } else {
                    registerEventBus();
                    checkPhoneStateInitLogin();
                }
                break;

            case 11:
                // These flags choose which action resumes after the mic permission: card reader
                // first, then voice request, otherwise the call.
                if(isCardReaderMicPermission) {
                    initiateCardReader();
                } else if (isReqVoicePermission) {
                    reqVoice();
                } else {
                    checkPermissionAndAcceptCall();
                }
                break;
            case 21521:
            // The card-scan library confirms that the request code is its own before parsing.
            if (CardScanActivity.isScanResult(requestCode)) {
                CardScanActivity.parseScanResult(resultCode, data, this);
            }
            break;
            case 77 :
                if (resultCode == RESULT_OK) {
                    registerEventBus();
                    checkDisplayOverOtherAppPermission();
                } else {
                    startPermissionActivity();
                }
                break;
        }
	}

    public static int convertDpToPixel(float dp, Context context) {
        // Pixels are dp × densityDpi / 160, truncated. For example, 10 dp at 480 dpi gives 30 px.
        return (int) (dp * (context.getResources().getDisplayMetrics().densityDpi / 160.0F));
    }

}
