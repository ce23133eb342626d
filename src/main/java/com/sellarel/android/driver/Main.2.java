package com.sellarel.android.driver;

import IDTech.MSR.XMLManager.StructConfigParameters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.EvbeVan.PaymentGateway.PGSwipeController;
import com.getbouncer.cardscan.ui.CardScanActivity;
import com.getbouncer.cardscan.ui.CardScanActivityResultHandler;
import com.sellarel.android.driver.activities.newccform.ReactCCForm;
import com.sellarel.android.driver.activities.permission.PermissionActivity;
import com.sellarel.android.driver.activities.shuttlejobs.ShuttleJobs;
import com.sellarel.android.driver.alerts.AppVersion;
import com.sellarel.android.driver.allshared.DriverPanic;
import com.sellarel.android.driver.base.BaseActivity;
import com.sellarel.android.driver.cc.CcCharge;
import com.sellarel.android.driver.databinding.MainBinding;
import com.sellarel.android.driver.gps.GPSJsonRpcClient;
import com.sellarel.android.driver.javascriptinterface.JlimoJavaScriptInterfaceListener;
import com.sellarel.android.driver.utils.AnalyticUtils;
import com.sellarel.android.driver.utils.PermissionChecker;
import com.sellarel.android.driver.views.DriverPanicLayout;
import com.sellarel.android.driver.voice.PTTClientAndroid;
import com.sellarel.android.driver.voice.PTTConfig;
import com.twilio.TwilioPhone;

import dagger.android.AndroidInjection;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class Main extends BaseActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener,
        PGSwipeController.SwipeListener,
        TwilioPhone.LoginListener,
        TwilioPhone.BasicDeviceListener,
        TwilioPhone.BasicConnectionListener,
        TwilioPhone.BasicModeListener,
        MainContract.View,
        JlimoJavaScriptInterfaceListener,
        CcCharge.CcChargeListener,
        LifecycleObserver,
        CardScanActivityResultHandler {

    private static Main defaultInstance;
    public static String DEFAULT_SWIPE_DEVICE_TYPE;
    private MainBinding binding;
    private DriverPanicLayout driverPanicLayout;
    private AppCompatImageView lsMapBt;
    private AppCompatImageView debugIconView;
    private AppCompatTextView gpsCountView;
    private AppCompatImageButton testBt;
    private TextView tvGpsStatus;
    private ImageView ivGpsStatus;
    private boolean isDriverDrewCircleOfPanic;
    private TextView tvGpsAge;
    private TextView tvLoading;
    private boolean isDriverUseFancyPanic;
    private boolean isDriverPanicEnabled;

    private PTTClientAndroid pttClient;
    public ImageButton btnReqVoice;
    public WebView webView;
    public WebView webViewVoucher;

    public Context mContext;
    public AudioManager audio;
    public Gen gen;
    public ImageButton btnRefresh;
    public ImageButton btnSettings;
    public ImageButton btnZoomIn;
    public ImageButton btnZoomOut;
    public ImageButton btnInvert;
    private View panelStatus;
    public TextView tvMessageStatus;
    private View splashView;
    private View panelBottom;
    public RelativeLayout errorMessageLayout;
    private PanicLayout panicLayoutMain;
    private RelativeLayout progressLayout;
    private View swipeCCardView;
    private View voucherView;
    private View panelPTT;
    private View panelPTTCall;
    private View pttInfo;
    private TextView pttInfoText;
    private ToggleButton btnSpeaker;
    private ToggleButton btnBluetooth;
    private Button buttonBackVoucher;
    private TextView tvName;
    private ImageView sellarelBannerImageView;
    SharedPreferences preferences;
   ProgressDialog progressDialog;
    private GPSJsonRpcClient gpsJsonRpcClient;

    private TelephonyManager phoneMgr;
    private PhoneStateListener phoneStateListener;

    private AppVersion appVer;
    private List<AlertDialog> dialogs;
    private Activity activity;
    private AndroidUtils androidUtils;
    private Handler handler;

    private BroadcastReceiver locationUpdateReceiver;
    private BroadcastReceiver audioChangeReceiver;
    private BroadcastReceiver magReceiver;
    private BroadcastReceiver mLangChangeReceiver;
    private BroadcastReceiver screenReceiver;
    private BroadcastReceiver alertReceiver;
    private BroadcastReceiver loginReceiver;

    @Inject
    MainContract.Presenter presenter;
    private AlertDialog alert;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        /* Dagger Injection must go first before calling super*/
        AndroidInjection.inject(this);
        mContext = this.getApplicationContext();
        AnalyticUtils.init();
        AnalyticUtils.logEvent(this, "APP_OPENED", null, null);
        super.onCreate(savedInstanceState);

        // Process-level ON_START/ON_STOP reach appIsOnForeground/appIsOnBackground when the whole
        // app enters or leaves the foreground, not when this activity does. Adding the observer
        // replays ON_START at once if the app is already started.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        /* enable hardware acceleration */
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);


        /* Warms up the card scanner in order to reduce loading of scanner */
        warmUpCardScanner();

        presenter.setupConnnectionMonitor(this);
        presenter.setupDeviceInfoLogger();
        presenter.requestCountryCode();

        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // A setup failure is logged and shown as a toast, and onCreate still goes on to the
        // presenter calls below.
        try {
            // FB intent handled here
            onCreateMain();

            // preferences stays null if onCreateMain failed before assigning it, and then the
            // swipe device setup is skipped.
            if (preferences != null) {
                // Falls back to DEFAULT_SWIPE_DEVICE_TYPE when no choice has been saved.
                onCreateSwipeDevice(preferences.getString("swipeDeviceChoice", DEFAULT_SWIPE_DEVICE_TYPE));
            }

            setupTts();

        } catch (Exception e) {
            Log.i("Main", e.getMessage());
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        presenter.onFeedbackSuccessEvent();
        presenter.initializeGoChip();
        presenter.setupCcChargeListener(this);
    }

    public StructConfigParameters getUniMagConfigProfile(){
        return presenter.getUniMagConfigProfile();
    }

    private void warmUpCardScanner() {
        CardScanActivity.warmUp(this, getResources().getString(R.string.SCAN_CARD_API), true);
    }

    private void launchCardScanner(){
        CardScanActivity.start(this, getResources().getString(R.string.SCAN_CARD_API), false, true, true);
    }

    /* Main onCreate */
    public void onCreateMain() {
        try {
            activity = this;
            // Static reference to the most recently created Main.
            defaultInstance = this;

            /* Reset the server urls */
            Config.initUrls(Config.SERVER);
            Config.isUsingBackupUrl = false;

            audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            // Window features must be requested before setContentView below, or the framework
            // throws.
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            // turn the screen on and show the activity over the lock screen
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            // This flag will keep the screen on
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

            getWindow().requestFeature(Window.FEATURE_PROGRESS);

            binding = DataBindingUtil.setContentView(this, R.layout.main);
            bindViews();

            setClickListeners();

            presenter.registerBtnReqVoiceBt(btnReqVoice);

            setupWebViewVoucher();
            this.setTitle("Driver Dispatch Application");

            // notify dash board for incoming job
            Intent intent = getIntent();
            // Defaults to "" so the equals check below is safe when the intent has no action.
            String action = "";
            HashMap<String,String> fbMessageMap = null;
            if (intent != null && intent.getAction() != null && !intent.getAction().isEmpty()) {
                action = intent.getAction();
                // May be null if the intent carries no "data" extra.
                fbMessageMap = (HashMap<String,String>) intent.getSerializableExtra("data");
            }
            if (action.equals("fire.msg")) {
                // The display name depends on which server is configured.
                notifyStart(mContext, Config.SERVER.equals(Config.ServerUrl.DIAL7) ? "Dial 7" : "Sellarel", fbMessageMap);
            }

            gen = new Gen(this);
            // Check if this is latest version
            appVer = new AppVersion(activity, gen, false);

            preferences = getSharedPreferences("com.google.android.c2dm",  Context.MODE_PRIVATE);
            preferences.registerOnSharedPreferenceChangeListener(this);

            // Debug mode is off unless "enableDebug" was saved as true.
            Config.IS_DEBUG = preferences.getBoolean("enableDebug", false);
            if (Config.forceWaze) {
                preferences.getBoolean("checkboxPrefWaze", true);
            }

            // Defaults to 10 when no zoom level has been stored.
            setZoomLevel(preferences.getInt("zoomLevelX10", 10));

            gpsJsonRpcClient = new GPSJsonRpcClient(getBaseContext(), false);

            androidUtils = new AndroidUtils(this, getBaseContext(), false);

            setupBroadcastReceivers();

            setupWebViewClients();

            presenter.initJavaScriptInterface(webView);

            presenter.setupJavaScriptInterface(this);

            presenter.setJsSharedPref(preferences);
            presenter.attachSharedPrefListener(this);

            presenter.setProgressBar(progressDialog);

            phoneMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

            calculateUpdateLocAge();
            // Start of the permission chain: overlay (M and up), then notifications (TIRAMISU and
            // up), then READ_PHONE_STATE (M and up), then presenter.initLogin(). Any missing
            // permission opens PermissionActivity instead, so login does not run from here.
            checkDisplayOverOtherAppPermission();
            processTranslation();
            PTTConfig.setContext(getApplicationContext());
            // Below S the legacy PhoneStateListener is used. From S the call state comes from the
            // TelephonyCallback registered in checkPhoneStateInitLogin.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                if (phoneMgr != null) {
                    phoneMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try above, so btnReqVoice is checked in case binding failed. The other
        // buttons are assumed bound with it.
        if(Build.VERSION.SDK_INT <= 21) {
            if (btnReqVoice != null) {
                // All six buttons share this one params object, so a later margin change on any of
                // them applies to all. The cast assumes a LinearLayout parent.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnReqVoice.getLayoutParams();
                // Margins are 2dp right and 1dp bottom, converted to pixels for this display.
                layoutParams.rightMargin = convertDpToPixel(2F, this);
                layoutParams.bottomMargin = convertDpToPixel(1f, this);
                btnReqVoice.setLayoutParams(layoutParams);
                btnRefresh.setLayoutParams(layoutParams);
                btnSettings.setLayoutParams(layoutParams);
                btnZoomIn.setLayoutParams(layoutParams);
                btnZoomOut.setLayoutParams(layoutParams);
                btnInvert.setLayoutParams(layoutParams);
            }

        }

        setDebugBt();

    }

    private void setDebugBt() {
        testBt.setVisibility(View.GONE);
    }


    @Override
    public void onDemandRefresh(long serverCredentialsTimeStamp) {
        // Refreshes only for strictly newer credentials; an equal timestamp does nothing.
        if (serverCredentialsTimeStamp > Constants.getLastRefreshTimeStamp()) {
            presenter.refreshOnDemand();
        }
    }

    @Override
    public void displayAlertDialog(String msg) {
        // Dismiss the previous dialog before showing a new one
        if (alert != null) {
            alert.dismiss();
            // Keeps dialogs holding only the dialog currently shown by this method.
            dialogs.remove(alert);
        }
        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(this);

        builder.setTitle("Error!");
        builder.setMessage(msg);
        // The button has no action of its own; pressing it only closes the dialog.
        builder.setPositiveButton("Ok",
                (dialog, which) -> {
                });

        // The status text also shows the refresh error while the dialog is up.
        onSetErrorText(getResources().getText(R.string.error_refresh).toString());

        alert = builder.create();
        dialogs.add(alert);
        alert.show();
    }

    // JavaScript Interface callbacks
    @Override
    public void onViewShuttleJobs(String url) {
        Intent intent = new Intent(this, ShuttleJobs.class);
        intent.putExtra("ShuttleJobUrl",url);
        startActivity(intent);
    }

    @Override
    public void onJsScanCCNative() {
        launchCardScanner();
    }

    /**
     * Login waits until READ_PHONE_STATE is granted. On S and up the call-state callback is
     * registered only after that check.
     */
    private void checkPhoneStateInitLogin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionChecker.Companion.checkReadPhoneStatePermission(mContext)) {
                startPermissionActivity();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    com.sellarel.android.driver.utils.CallStateListener o = new com.sellarel.android.driver.utils.CallStateListener() {
                        @Override
                        public void onCallStateChanged(int state) {
                            // RINGING is ignored, so only an answered call (OFFHOOK) pauses and
                            // only IDLE resumes.
                            if (state == TelephonyManager.CALL_STATE_IDLE) {
                                pauseCall(false);
                            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                                pauseCall(true);
                            }
                        }
                    };
                    // Callbacks run on the main thread, so pauseCall may touch views.
                    phoneMgr.registerTelephonyCallback(getMainExecutor(), o);
                }
                presenter.initLogin();
            }
        } else {
            presenter.initLogin();
        }
    }


    /**
     * canDrawOverlays only exists from M, so older devices go straight to the next step of the
     * chain.
     */
    private void checkDisplayOverOtherAppPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            startPermissionActivity();
        } else {
            // Notification permission is needed from Android 13
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                checkNotificationPermission();
            } else {
                checkPhoneStateInitLogin();
            }

        }
    }

    private void startPermissionActivity() {
        // The result comes back to this activity with request code 77.
        startActivityForResult(new Intent(this, PermissionActivity.class), 77);
    }

    private void checkNotificationPermission() {

        if (PermissionChecker.Companion.checkNotificationPermission(mContext)) {
            checkPhoneStateInitLogin();
        } else {
            startPermissionActivity();
        }
    }

    private void bindViews() {
        sellarelBannerImageView = binding.ivSplashScreen;

        panelStatus = binding.panelStatus;
        panicLayoutMain = binding.panicLayoutMain;
        progressLayout = binding.mainActivityProgressLayout;
        btnRefresh = binding.btnRefresh;
        panelBottom = binding.panelBottom;
        splashView = binding.splashScreen;
        swipeCCardView = binding.creditcardSwipe;
        voucherView = binding.VoucherView;
        webView = binding.webView1;
        btnReqVoice = binding.btnReqVoice;
        tvName = binding.tvName;
        btnSettings = binding.btnSettings;
        btnZoomIn = binding.btnZoomIn;
        btnZoomOut = binding.btnZoomOut;
        btnInvert = binding.btnInvert;
        webViewVoucher = binding.webViewVoucher;
        panelPTT = binding.panelPTT;
        panelPTTCall = binding.panelPTTCall;
        pttInfo = binding.onHoldMsg;
        pttInfoText = binding.onHoldMsgText;
        btnSpeaker = binding.btnSpeaker;
        btnBluetooth = binding.btnBluetooth;
        errorMessageLayout = binding.errorMessageLayout;
        buttonBackVoucher = binding.buttonBackVoucher;
        tvMessageStatus = binding.tvMessageStatus;
        tvGpsStatus = binding.tvGpsStatus;
        tvGpsAge = binding.tvGpsAge;
        ivGpsStatus = binding.ivGpsStatus;
        tvLoading = binding.TextView01;
        driverPanicLayout = binding.mainDriverPanicLayoutId;
        gpsCountView = binding.gpsCountViewId;
        debugIconView = binding.mainDebugViewId;
        lsMapBt = binding.activityMainLsMapViewId;
        testBt = binding.testBt;
        screenSizes();
    }

    private void screenSizes(){
        // Only the size bits of screenLayout are compared. XLARGE and undefined sizes keep the
        // banner height from the layout file.
        switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                // Height is in pixels. It takes effect without setLayoutParams because this runs
                // before the first layout pass.
                sellarelBannerImageView.getLayoutParams().height = 250;
                break;

            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                sellarelBannerImageView.getLayoutParams().height = 350;
                break;

            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                sellarelBannerImageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                break;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void appIsOnForeground() {
        // Needed because the ON_START replayed by addObserver in onCreate can arrive before
        // onCreateMain has created androidUtils.
        if (androidUtils != null) {
            androidUtils.onActivityStart();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void appIsOnBackground() {
        if (androidUtils != null) {
            androidUtils.onActivityStopped();
        }
    }

    private void setClickListeners() {
        driverPanicLayout.setListener(isDriverUseFancyPanic, new DriverPanicLayout.OnCircleEventListener() {
            @Override
            public void onIsCircle(float cvRadius, boolean inDegree, boolean isFullQuadrant) {
                // Drawing a circle arms the panic gesture for 5000 ms. A non-circle stroke inside
                // that window turns panic on.
                isDriverDrewCircleOfPanic = true;
                handler.postDelayed(() -> isDriverDrewCircleOfPanic = false, 5000);
            }

            @Override
            public void onIsNotCircle(float cvRadius, boolean inDegree, boolean isFullQuadrant) {
                // The arm is consumed, so a second stroke needs a new circle first.
                if (isDriverDrewCircleOfPanic) {
                    isDriverDrewCircleOfPanic = false;
                    toggleOnDriverPanic(true);
                }
            }

            @Override
            public void cancelDriverPanic() {
                toggleOnDriverPanic(false);
            }
        });

        panicLayoutMain.setActivationType(PanicLayout.ActivationType.CIRCLE_TOUCH);
        panicLayoutMain.setOnPanicListener(state -> {
            // Panic layout events are ignored unless driver panic is enabled. States other than
            // STARTED and FINISHED are ignored.
            if (isDriverPanicEnabled) {
                switch (state) {
                    case STARTED:
                        setTitleBackgroundColor(Color.YELLOW);
                        DriverPanic.sendDriverPanic(Main.this, true);
                        break;

                    case FINISHED:
                        setTitleBackgroundColor(Color.GRAY);
                        DriverPanic.sendDriverPanic(Main.this, false);
                        break;
                }
            }
        });
        btnRefresh.setOnClickListener(view -> {
            tvLoading.setText(R.string.connecting);

            // Empty when no server URLs are loaded. A universal setup without an RPC URL logs in
            // again instead of refreshing.
            String SERVER_RPC_URL = Config.getServerUrls() != null ? Config.getServerUrls().SERVER_RPC_URL : "";
            if (Config.isUniversal() && (SERVER_RPC_URL == null || SERVER_RPC_URL.isEmpty())) {
                presenter.initLogin();
            } else {
                refreshView();
            }
        });

        btnSettings.setOnClickListener(view -> handleSettings());

        btnZoomIn.setOnClickListener(view -> ZoomInWebView());

        btnZoomOut.setOnClickListener(view -> ZoomOutWebView());

        btnInvert.setOnClickListener(view -> InvertWebView());

        pttInfoText.setOnClickListener(view -> {
            // Hide the on-hold message only if no PTT call is pending or connected and the PTT client is not running
            if (!TwilioPhone.getInstance(getApplicationContext()).
                    hasPendingConnection() && !TwilioPhone.getInstance(getApplicationContext()).
                    isConnected() && (pttClient == null || !pttClient.isRunning())) {
                pttInfo.setVisibility(View.INVISIBLE);
            }
        });


        btnBluetooth.setOnLongClickListener(view -> {
            gotoBluetoothSettings();
            // Returning false leaves the long press unconsumed, so the toggle's normal click still
            // fires on release.
            return false;
        });

        buttonBackVoucher.setOnClickListener(view -> {
            // Clears the previous voucher so it is not shown the next time the voucher view opens.
            webViewVoucher.loadUrl("about:blank");
            showWebView();
        });

        testBt.setOnClickListener(view -> launchReactCCForm("https://ccform.example?fields=cardNum,expiration,cvv,name,address,city_state,zipcode&cards=visa,amex,discover,mastercard,diners%app=MOB"));

    }

    private void launchReactCCForm(String url) {
        Intent intent = new Intent(this, ReactCCForm.class);
        intent.putExtra("ReactCCUrl", url);
        startActivity(intent);
    }

    private void toggleOnDriverPanic(boolean isPanicOn) {
        // Panic on shows green status text on a yellow title. Panic off restores white text, with
        // Config.colorRgbGreen for GPS status, on a gray title.
        if (isPanicOn) {
            tvMessageStatus.setTextColor(ContextCompat.getColor(this,R.color.green));
            tvGpsAge.setTextColor(ContextCompat.getColor(this,R.color.green));
            tvName.setTextColor(ContextCompat.getColor(this,R.color.green));
            tvGpsStatus.setTextColor(ContextCompat.getColor(this,R.color.green));
            setTitleBackgroundColor(Color.YELLOW);
            DriverPanic.sendDriverPanic(Main.this, true);
        } else {
            tvMessageStatus.setTextColor(ContextCompat.getColor(this,R.color.white));
            tvGpsAge.setTextColor(ContextCompat.getColor(this,R.color.white));
            tvName.setTextColor(ContextCompat.getColor(this,R.color.white));
            tvGpsStatus.setTextColor(Config.colorRgbGreen);
            setTitleBackgroundColor(Color.GRAY);
            DriverPanic.sendDriverPanic(Main.this, false);
        }
    }

    /**
     * Sets the zoom level for the voucher webview
     **/
    private void setupWebViewVoucher()
    {
        webViewVoucher.getSettings().setSupportZoom(true);
        webViewVoucher.getSettings().setBuiltInZoomControls(true);
        // setInitialScale takes a percentage, so the voucher opens at 10%.
        webViewVoucher.setInitialScale(10);
        webViewVoucher.getSettings().setLoadWithOverviewMode(true);
        webViewVoucher.getSettings().setUseWideViewPort(true);
    }

    private void setupBroadcastReceivers() {
        // Screen on/off broadcasts are only delivered to receivers registered at runtime like
        // this.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        // System broadcasts are registered without an export flag. App-defined actions, like the
        // ones below, use RECEIVER_NOT_EXPORTED, which newer Android targets require.
        registerReceiver(screenReceiver, filter);
        ContextCompat.registerReceiver(this, alertReceiver, new IntentFilter("action.alert"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, magReceiver, new IntentFilter("fire.msg"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // alertReceiver handles both "action.alert" and "voice.action".
        ContextCompat.registerReceiver(this, alertReceiver, new IntentFilter("voice.action"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, loginReceiver, new IntentFilter("action.login"), ContextCompat.RECEIVER_NOT_EXPORTED);

        // setup a broadcast receiver to monitor speaker / headphone state
        registerReceiver(audioChangeReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        // Receiver for bluetooth
        registerReceiver(audioChangeReceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));

        //register a new location receiver
        ContextCompat.registerReceiver(this, locationUpdateReceiver, new IntentFilter("broadcast_new_location"), ContextCompat.RECEIVER_NOT_EXPORTED);

        //Register language change receiver
        registerReceiver(mLangChangeReceiver, new IntentFilter("android.intent.action.LOCALE_CHANGED"));
    }

}
