package com.sellarel.android.driver;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Insets;
import android.media.Ringtone;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleObserver;

import com.EvbeVan.PaymentGateway.PGSwipeController;
import com.getbouncer.cardscan.ui.CardScanActivityResultHandler;
import com.sellarel.android.driver.alerts.AppVersion;
import com.sellarel.android.driver.alerts.LngMapObj;
import com.sellarel.android.driver.allshared.Translator;
import com.sellarel.android.driver.base.BaseActivity;
import com.sellarel.android.driver.cc.CcCharge;
import com.sellarel.android.driver.cc.SwipeDevice;
import com.sellarel.android.driver.gps.GPSJsonRpcClient;
import com.sellarel.android.driver.javascriptinterface.JlimoJavaScriptInterfaceListener;
import com.sellarel.android.driver.login.utils.CompUrlConfiguration;
import com.sellarel.android.driver.utils.NavigationType;
import com.sellarel.android.driver.utils.NotificationManagerUtils;
import com.sellarel.android.driver.utils.PermissionChecker;
import com.sellarel.android.driver.voice.PTTClientAndroid;
import com.sellarel.android.driver.voice.VoiceReceiverAndroid;
import com.sellarel.driver.jsonrpc.registration.CompInfoObj;
import com.twilio.TwilioPhone;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class Main extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener, PGSwipeController.SwipeListener,
        TwilioPhone.LoginListener, TwilioPhone.BasicDeviceListener, TwilioPhone.BasicConnectionListener, TwilioPhone.BasicModeListener, MainContract.View, JlimoJavaScriptInterfaceListener, CcCharge.CcChargeListener,
        LifecycleObserver,
        CardScanActivityResultHandler {

    public Gen gen;
    MenuItem itemStartSC;
    private ToggleButton btnSpeaker;
    private ToggleButton btnBluetooth;
    private View panelPTT;
    private RelativeLayout progressLayout;
    private PTTClientAndroid pttClient;
    private Ringtone ringtone;
    private VoiceReceiverAndroid.Mode mode;
    public WebView webView;
    private String defaultMorningTime;
    public Context mContext;
    public Handler mHandler = new Handler();
    private AppVersion appVer;

    private float curLocAccuracy = 999999;
    private boolean isCardReaderMicPermission;
    private String webViewHTML = "";
    private Activity activity;
    ProgressDialog pg;
    private boolean onSwipeScreen;
    private SwipeDevice swipeDevice;
    private AndroidUtils androidUtils;
    // CC swiper
    public static String swipeDeviceCurrentType;


    private TextView tvLoading;
    private GPSJsonRpcClient gpsJsonRpcClient;
    private View splashView;
    SharedPreferences preferences;
    boolean version1 = true;

    @Inject
    MainContract.Presenter presenter;


    class DoShowMessage implements Runnable {
        private final String msg;
        DoShowMessage(String newMsg) {
            msg = newMsg;
        }
        @Override
        public void run() {
            setSwipeStatus(msg);
        }
    }


    @Override
    public void onUpdateGpsStatus(String s) {
        updateGpsStatus();
    }

    @Override
    public void onGetLatestGps(Handler handler) {
        gpsGetLatest(handler);
    }


    @Override
    public void onJsShowGpsOption(boolean showDialog) {

        boolean isLocPermissionGranted = PermissionChecker.Companion.checkLocPermission(mContext);
        boolean isAppWhitelistedFromBatteryOptimization = PermissionChecker.Companion.isAppWhitelistedFromBatteryOptimization(mContext);
        boolean isGpsEnabled = androidUtils.isGpsEnabled();

        if (showDialog) {
            if (activity != null && !activity.isFinishing())
                activity.runOnUiThread(() -> {
                    if (isLocPermissionGranted) {
                        if (!isGpsEnabled)
                            new AlertDialog.Builder(Main.this).setTitle(Translator.translate("GPS is off. "))
                                    .setMessage(Translator.translate(getLocationWarning()))
                                    .setNeutralButton("OK", (di, i) -> gpsJsonRpcClient.showGpsOptions(Main.this)).show();

                        if (!isAppWhitelistedFromBatteryOptimization)
                            startPermissionActivity();
                    } else
                        startPermissionActivity();
                });
        } else {
            if (isLocPermissionGranted) {
                if (!isGpsEnabled)
                    gpsJsonRpcClient.showGpsOptions(Main.this);
                else
                    refreshView();
            } else
                navigateToPermissionSettings(null, 34);
        }
    }

    private void requestLocPermission() {
        String[] perList;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            perList = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        else
            perList = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        requestPermissions(perList, 34);
    }

    @Override
    public void onJsEnterNumeric() {
        getNumber(null);
    }

    @Override
    public void onGetSignature(String jobId) {
        getSignature(jobId);
    }

    @Override
    public void onGetWebViewHtmlSignature(String jobId, String webViewHTML) {
        getWebViewHTMLSignature(jobId, webViewHTML);
    }

    @Override
    public void onGetCheckBoxSignature(String jobId, String Tolls, String Stops, String Parking, String WaitingTime,
                                       boolean estimatedChargesChecked) {
        getCheckBoxSignature(jobId, Tolls, Stops, Parking, WaitingTime, estimatedChargesChecked);
    }

    @Override
    public void onShowVoucherImage(String jobId, String authenticationTime) {
        showVoucherImage(jobId, authenticationTime);
    }

    @Override
    public void onShowBasePaymentReceiptImage(String drvrBlngId, String receiptNum, String authenticationTime) {
        showBasePaymentReceiptImage(drvrBlngId, receiptNum, authenticationTime);
    }


    @Override
    public void onJsPrint(String stringToPrint) {
        print(stringToPrint);
    }

    @Override
    public void onSwipeCard(String jobId) {
        swipeCard(jobId);
    }

    @Override
    public void onStartCardReader() {
        initiateCardReader();
    }

    @Override
    public void onTestSwipeCard(String jobId, boolean acceptCard) {
        testSwipeCard(jobId, acceptCard);
    }

    @Override
    public void onChargeCc(String jobId, String ccTrackData, String ccNum, String ccExp, boolean requireSignature) {
        chargeCc(jobId, ccTrackData, ccNum, ccExp, requireSignature);
    }

    @Override
    public void onChargeCcWebViewHTML(String jobId, String ccTrackData, String ccNum, String ccExp, String webViewHTML) {
        chargeCcWebViewHTML(jobId, ccTrackData, ccNum, ccExp, webViewHTML);
    }


    @Override
    public void onJsNavigateNew() {
        mHandler.post(() -> presenter.onNavigate(activity, NavigationType.NAVIGATE_NEW, ""));
    }

    @Override
    public void onOpenMaps(String address) {
        presenter.onNavigate(activity, NavigationType.GOOGLE, address);
    }

    @Override
    public void onOpenWaze(String address) {
        presenter.onNavigate(activity, NavigationType.WAZE, address);
    }


    @Override
    public void onShowErrorDlg(String msg) {
        showErrorDlg(msg);
    }

    @Override
    public void onJsShowTimePicker(String time) {
        defaultMorningTime = time;
        showDialog(99);
    }

    @Override
    public void onJsSetOnSwipeScreen(final String jobId, String flag) {
        onSwipeScreen = "true".equals(flag);
        if (onSwipeScreen) {
            swipeCard(jobId);
        } else {
            if (swipeDevice != null) {
                swipeDevice.stopSwipeCard(Main.this);
            }
        }
    }

    @Override
    public void onJsWebViewHtmlOnSwipeScreen(String jobId, String htmlData, String flag) {
        webViewHTML = htmlData;
        onSwipeScreen = "true".equals(flag);

        if (onSwipeScreen) {
            if (!PermissionChecker.Companion.checkMickPermission(mContext)) {
                isCardReaderMicPermission = true;
                requestMicPermission();
            } else

                swipeCard(jobId);
        } else {
            if (swipeDevice != null) {
                swipeDevice.stopSwipeCard(Main.this);
            }
        }
    }

    @Override
    public void onJsConfimSignOut() {
        presenter.clearLocalData();
        EventBus.getDefault().removeAllStickyEvents();
        presenter.initLogin();
        androidUtils.resetMBind();
        restartActivity();
    }

    public boolean isDialogOpen() {
        WindowManager wManager = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);

        if (wManager != null) {
            if (Build.VERSION.SDK_INT >= 30) {
                WindowInsets windowInsets = wManager.getCurrentWindowMetrics().getWindowInsets();

                Insets insets = windowInsets.getInsetsIgnoringVisibility(
                        WindowInsets.Type.systemBars()
                                | WindowInsets.Type.displayCutout());
                return insets.left > 0 || insets.top > 0 || insets.right > 0 || insets.bottom > 0;
            } else {
                List<WindowManager.LayoutParams> windows = new ArrayList<>();

                try {
                    Field globalField = wManager.getClass().getDeclaredField("mGlobal");
                    globalField.setAccessible(true);
                    Object manager = globalField.get(wManager);
                    Field rootArrayField = manager.getClass().getDeclaredField("mRoots");
                    rootArrayField.setAccessible(true);

                    for (Object root : (List<?>) rootArrayField.get(manager)) {
                        Field paramsField = root.getClass().getDeclaredField("mWindowAttributes");
                        paramsField.setAccessible(true);
                        windows.add((WindowManager.LayoutParams) paramsField.get(root));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                for (WindowManager.LayoutParams rootParams : windows) {
                    if (rootParams.type == WindowManager.LayoutParams.TYPE_APPLICATION
                            || rootParams.type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
                            || rootParams.type == WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    private void restartActivity() {
        finish();
        startActivity(new Intent(this, Main.class));
    }


    private class RestartRunnable implements Runnable {
        @Override
        public void run() {
            restartApp(mContext);
        }
    }


    @Override
    public void onCreateSwipeDevice(final String swipeDeviceType) {
        try {
            swipeDeviceCurrentType = swipeDeviceType;
            presenter.initReaderTask(this, swipeDeviceCurrentType, swipeDevice);
            onSwipeScreen = false;
        } catch (Throwable e) {
            Toast.makeText(mContext, "onCreateSwipeDevice " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onJsRefreshWebView() {
        refreshView();
    }

    @Override
    public void onSetupTwilloPhone(String s, String s1) {
        setupTwilioPhone(s, s1);
    }

    @Override
    public void onSetCallingCustomer() {
        setCallingCustomer();
    }

    @Override
    public void onOpenPopUpMenu(String jobId, String jobFields) {
        openPopUpMenu(jobId, jobFields);
    }

    @Override
    public void onJsSwipeCardAmount(String jobId, String amount) {
        presenter.swipeCardAmount(jobId, amount);
    }

    @Override
    @Deprecated
    public void onChargeCcManually(String jobId, String ccTrackData, String ccNum, String ccExp, String ccCvv, String
            ccZipCode) {
        chargeCcManually(jobId, ccTrackData, ccNum, ccExp, ccCvv, ccZipCode);
    }

    @Override
    public void onJsFocusById(String elementId) {
        mHandler.postDelayed(() -> javascript("document.getElementById('" + elementId + "').focus()"), 100);
    }

    @Override
    public void onSetErrorText(String errStr) {
        if (tvLoading != null)
            tvLoading.setText(getResources().getText(R.string.error_refresh));
    }

    @Override
    public void onJsShowSpinner() {
        mHandler.post(() -> {
            if (version1) {
                try {
                    progressLayout.setVisibility(View.VISIBLE);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } else pg.show();
        });
        // hide the spinner again after 10 seconds
        mHandler.postDelayed(this::onJsHideSpinner, 10000);
    }

    @Override
    public void onJsHideSpinner() {
        mHandler.post(() -> {
            progressLayout.setVisibility(View.GONE);
            if (pg != null)
                pg.hide();
        });
    }

    @Override
    public void onJsWebViewScrollTop() {
        mHandler.post(() -> webView.scrollTo(0, 0));
    }

    @Override
    public void onUpdateGoogleApiKeyDriverViewer(String googleApiKeyDriverViewer) {
        updateGoogleApiKeyDriverViewer(googleApiKeyDriverViewer);
    }

    @Override
    public void onJsIsSignatureCollected(String jobId, String callbackFuncJS) {
        boolean isSignatureCollected = gen.isSignatureCollected(jobId);
        javascript("signatureCollectedResult('" + (isSignatureCollected ? "true" : "false") + "','" + callbackFuncJS + "')");
    }

    @Override
    public void onJsGpsForceService() {
        loadOther();
    }

    @Override
    public void onJsReactCCForm(String openFormUrl) {
        launchReactCCForm(openFormUrl);
    }

    @Override
    public void onSpeakWords(String speakWords) {
        speakWords(speakWords);
    }

    @Override
    public float getCurLocAccuracy() {
        return curLocAccuracy;
    }

    @Override
    public float getCurLocAge() {
        return getGpsAge();
    }

    @Override
    public void refreshParams(String systemComp, String compId) {
        String authKey = getResources().getString(R.string.auth_key);
        presenter.refreshParamsOnBackground(authKey, systemComp, compId);
    }


    @Override
    public void onStopAlarm() {
        gen.getSoundHelper().stopAlarm();
    }


    @Override
    public void onCheckAppVersion() {
        appVer.checkUpdates(1000);
    }


    @Override
    public void onPlaySound(String wav) {
        gen.getSoundHelper().playSound(wav);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.enableScreenOrientation(this); // reenable the screen rotation if was disabled
        updateGpsEvery10Sec();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    private void setDarkMode() {
        boolean isDarkMode = presenter.getIsNightMode();
        setDarkModeSplash();
        if (isDarkMode)
            javascript("setDarkmode('true')");
        else
            javascript("setDarkmode('false')");
    }

    private void setDarkModeSplash() {
        boolean isDarkMode = presenter.getIsNightMode();
        setButtonColorMode(isDarkMode ? ColorMode.NIGHT_MODE : ColorMode.DAY_MODE);
        if (isDarkMode) {
            splashView.setBackgroundColor(Color.BLACK);
            tvLoading.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            splashView.setBackgroundColor(Color.WHITE);
            tvLoading.setTextColor(ContextCompat.getColor(this, R.color.black));
        }
    }

    public enum ColorMode {DAY_MODE, NIGHT_MODE}





    /*
     *  TESTING
     */


    /**
     * Feeds a fixed GPS position to the page for testing.
     */
    private void testUpdateGpsData() {
        webView.loadUrl("javascript:setGpsEnabled('true','true','available')");
        String js = "updateGpsData('40.64968435959048','-73.78271849634302','" + System.currentTimeMillis() + "')";
        webView.loadUrl("javascript:" + js);
    }


    /**
     * Enables the signature capture menu item.
     */

    public void startSignatureCapture() {
        if (itemStartSC != null)
            itemStartSC.setEnabled(true);
    }


    public void setSwipeStatus(String status) {
        javascript("setSwipeStatus('" + status + "')");
    }

    public void postNewSwipeStatus(String newStatus) {
        mHandler.postDelayed(new DoShowMessage(newStatus), 200);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        switch (key) {

            case "swipeDeviceChoice":
                mHandler.postDelayed(new RestartRunnable(), 100);
                break;

            case "enableDebug":
                Config.IS_DEBUG = preferences.getBoolean("enableDebug", false);
                setupDebug();
                break;

            case "nav":
                javascript("setNavigateOnAccept('"+preferences.getBoolean("nav",true)+"')");
                break;

            case "CompInfoObj":
                if ("DONTHAVE".equals(preferences.getString("language","DONTHAVE"))){
                    if (getCompUrlConfig() != null)
                        getCompUrlConfig().buildCompUrl();
                    requestValidLangList(Locale.getDefault().getLanguage().toUpperCase());
                }
                break;

            default:
                break;
        }

    }

    private void requestValidLangList(String lan) {

        Translator.requestLangList(mContext, new Translator.LangListCallback() {
            @Override
            public void loaded(final LngMapObj lngMap) {
                Log.i("trtr", "lang list successfully loaded");
                runOnUiThread(() -> {
                    if (lngMap.getLangKeys().size() == 0) return;
                    if (lngMap.getLangKeys().contains(lan)) {
                        // proceed with requesting translation
                        initTranslation(lan, false);
                    } else {
                        String notSupportedText = mContext.getResources().getString(R.string.language_not_supported);
                        String sayText = Locale.getDefault().getDisplayLanguage(Locale.US) + " " + notSupportedText;
                        Toast.makeText(mContext, sayText, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void error(String errMsg) {
                Log.w("Error", errMsg);
            }
        });

    }

    private CompUrlConfiguration getCompUrlConfig() {

        CompInfoObj compInfoObj = presenter.getSelectedCompanyObj();
        if ((compInfoObj != null) && (compInfoObj.getSystem_comp() != null))
            return new CompUrlConfiguration((compInfoObj));

        return null;
    }


    private void setupDebug() {
        if (getCompUrlConfig() != null)
            getCompUrlConfig().buildCompUrl();

        loadUrl2();
    }




    /*
     * TWILIO VOICE
     */

    public void hangUp(View view) {
        panelPTT.setVisibility(View.INVISIBLE);
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
        if (pttClient != null)
            pttClient.terminate();

        disconnectTwilioCall();
    }


    public void toggleSpeaker(View view) {
        if (btnSpeaker != null) {
            VoiceReceiverAndroid.Mode m =
                    (btnSpeaker.isChecked()) ?
                            VoiceReceiverAndroid.Mode.SPEAKER :
                            VoiceReceiverAndroid.Mode.EAR;
            setSpeakerMode(m);
        }
    }

    public void toggleBluetooth(View view) {
        if (btnBluetooth != null) {
            VoiceReceiverAndroid.Mode m =
                    (btnBluetooth.isChecked()) ?
                            VoiceReceiverAndroid.Mode.BLUETOOTH :
                            VoiceReceiverAndroid.Mode.EAR;
            setSpeakerMode(m);
        }
    }

    private void setSpeakerMode(VoiceReceiverAndroid.Mode mode) {
        this.mode = mode;
        if (pttClient != null && pttClient.isRunning())
            pttClient.setSpeakerMode(mode);
        else if (TwilioPhone.getInstance(getApplicationContext()).isConnected()) {
            TwilioPhone.getInstance(getApplicationContext()).setSpeakerMode(mode);
        }
    }

    private void setModeButtons(VoiceReceiverAndroid.Mode mode) {
        switch (mode) {
            case EAR:
                btnBluetooth.setChecked(false);
                btnSpeaker.setChecked(false);
                break;

            case SPEAKER:
                btnBluetooth.setChecked(false);
                btnSpeaker.setChecked(true);
                break;

            case BLUETOOTH:
                btnBluetooth.setChecked(true);
                btnSpeaker.setChecked(false);
                break;
        }
    }


    public static void notifyStart(final Context context, String alertMsg, HashMap<String, String> fbMsg) {

        NotificationManagerUtils notifyUtils = new NotificationManagerUtils();
        notifyUtils.createNotification(context, alertMsg, true, fbMsg);

    }


}
