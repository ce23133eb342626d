package com.sellarel.android.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.media.AudioManager;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleObserver;

import com.EvbeVan.PaymentGateway.PGSwipeController;
import com.getbouncer.cardscan.ui.CardScanActivityResultHandler;
import com.google.android.c2dm.C2DMessaging;
import com.sellarel.android.driver.alerts.AppVersion;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.JsonRpcException;
import com.sellarel.android.driver.base.BaseActivity;
import com.sellarel.android.driver.cc.CcCharge;
import com.sellarel.android.driver.cc.SwipeDevice;
import com.sellarel.android.driver.databinding.MainBinding;
import com.sellarel.android.driver.eventbus.event.FirebaseMessageEvent;
import com.sellarel.android.driver.gps.GPSJsonRpcClient;
import com.sellarel.android.driver.javascriptinterface.JlimoJavaScriptInterfaceListener;
import com.sellarel.android.driver.jsonrpc.asynctorxjava.RxJsonRpcJavaClient;
import com.sellarel.android.driver.views.DriverPanicLayout;
import com.sellarel.android.driver.voice.PTTClientAndroid;
import com.sellarel.android.driver.voice.VoiceReceiverAndroid;
import com.sellarel.driver.jsonrpc.registration.CompInfoObj;
import com.twilio.TwilioPhone;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Driver's main screen. It hosts the web UI and takes app-wide broadcasts (alerts, GPS fixes,
 * language, screen, network, login) and forwards them to the page through javascript() or to the
 * presenter.
 */
public class Main extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener, PGSwipeController.SwipeListener,
        TwilioPhone.LoginListener, TwilioPhone.BasicDeviceListener, TwilioPhone.BasicConnectionListener,
        TwilioPhone.BasicModeListener, MainContract.View,JlimoJavaScriptInterfaceListener,
        CcCharge.CcChargeListener, LifecycleObserver, CardScanActivityResultHandler {

    /**
     * Request and dialog ids in this class are matched by value when results come back, so each
     * must stay distinct from the others it can be confused with.
     */
    public static final int UPDATE_NEW_VERSION_ID = 123;
    private static final int SETTINGS_REQUEST_CODE = 2;
    private static final int INSTALL_UKNOWN_APP = 15;
    private static final int DISPLAY_OVER_OTHER_APP = 13;
    private TelephonyManager phoneMgr;

    public Handler mHandler = new Handler();

    private static final String TAG = Config.makeLogTag(Main.class);

    public Gen gen;
    private TextToSpeech myTTS;
    private Runnable refreshParamsTask = null;

    private boolean setMorningJobTime = false;

    ProgressDialog progressDialog;
    ProgressDialog pg;
    SharedPreferences preferences;

    @Inject
    MainContract.Presenter presenter;

    private long curLocTime     = -1;
    private long curLocAge      = -1;
    /**
     * Starts far worse than any real fix, so the first reported accuracy always counts as an
     * improvement.
     */
    private float curLocAccuracy = 999999;
    /**
     * -1 means no fix received yet; curLocTime -1 makes the first "gps.location" broadcast pass
     * its newer-than check.
     */
    private double curLat = -1; 
    private double curLng = -1;
    private String curProvider = "";

    private String jobId = null;
    private String defaultMorningTime;
    private String webViewHTML = "";
    
    public static final int LOCATION_UPDATE_REQ_CODE 	= 34;
    private static final int PHONE_CALL_REQ_CODE 	 	= 12;
    private static final int RECORD_AUDIO_REQ_CODE = 11;
    private static final int READ_PHONE_STATE_CODE = 10;
    private static final int SIGNATURE_REQUEST_CODE 	= 1;
    private static final int SCAN_CARD_CODE = 21521;
    private static final int POST_NOTIFICATION_REQ_CODE = 27;

    private static final String MOCK_PROVIDER = "mock";
    private static final String GO_CHIP_RETRY_MESSAGE ="Please swipe again or try using another card";
    private static final String INSERT_SWIPE_OR_TRY_ANOTHER_CARD = "INSERT_SWIPE_OR_TRY_ANOTHER_CARD";
    private static final String CARD_INSERT_SWIPE = "CARD_INSERT_SWIPE";
    private static final String CREDIT_CARD_EXP = "Credit card expired";
    private static final String ORDER_PROCESSED_MESSAGE = "Order Already Processed";

    public AudioManager audio;

    private Button buttonBackVoucher;

    private boolean usingMainLoginURL = true;
    private static final int COMPANY_PICKER_ID = 97;
    private static final int DROPOFF_TIMEPICKER_ID = 98;
    private static final int MORNING_JOB_TIMEPICKER_ID = 99;
    private static final int ACTIVATION_CODE_ID = 297;
    private static final String ZOOM_LEVEL_x10_PREF = "zoomLevelX10";
    
    private static Main defaultInstance;
    
    public boolean isMainLoaded = false;
    private boolean pageLoaded = false;
    private boolean psErrDisp = false;

    private boolean playGpsUploadFailTone = true;
    private long lastGpsFailToneTime = -1;
    private int consecutiveGpsFailTones = 0;
    private boolean googleApiAvOk = true;
    private String ccReceipt = "";

    private static String companyPickerText = "Choose Your Company:";

    public static String DEFAULT_SWIPE_DEVICE_TYPE = SwipeDeviceType.IDTECH.getSwipeDeviceName();
    public static String[] swipeDeviceChoices = new String[] { DEFAULT_SWIPE_DEVICE_TYPE };
    public static String swipeDeviceCurrentType = DEFAULT_SWIPE_DEVICE_TYPE;
        
    public static String compName = "";
    public static String compId = "";
    public static String notificationService = "G";

    public static String enteredComp = "";

    public static Date signOutAttempt = null;

    private PowerManager.WakeLock wl;
    private static final long WAKE_WAIT_TIME =   1000l * 60 * 10; 	// 10 mins

    private boolean isGoChipSignatureCancelClicked = false;
    boolean version1 = true;
    
    private static final String GOING_ONLINE = "GOING_ONLINE";
    private static final String DISCONNECTED = "GO_CHIP_DISCONNECTED";
    private static final String BATTERY_LOW = "BATTERY_LOW";
    private static final String PRESENT_CARD = "PRESENT_CARD";
    private static final String DEVICE_DISCONNECTED = "DEVICE_DISCONNECTED";
    private static final String DECLINED = "DECLINED";
    private static final String SCAN_STARTED = "SCAN_STARTED";

    private static final String PREFERENCE = "com.google.android.c2dm";

    private Activity activity;
    private AlertDialog alert;
    private AndroidUtils androidUtils;
    private AppVersion appVer;
    private MainBinding binding;
    private ToggleButton btnBluetooth;
    public ImageButton btnInvert;
    public ImageButton btnRefresh;
    public ImageButton btnReqVoice;
    public ImageButton btnSettings;
    private ToggleButton btnSpeaker;
    public ImageButton btnZoomIn;
    public ImageButton btnZoomOut;
    private CompInfoObj[] companyChoices;
    private AppCompatImageView debugIconView;
    private DriverPanicLayout driverPanicLayout;
    public RelativeLayout errorMessageLayout;
    private AlertDialog gpsAlert;
    private AppCompatTextView gpsCountView;
    private GPSJsonRpcClient gpsJsonRpcClient;
    private ImageView ivGpsStatus;
    public ImageView ivMessageStatus;
    private String lastClientName;
    private String lastTwilioURL;
    private ImageView sellarelBannerImageView;
    private AppCompatImageView lsMapBt;
    public Context mContext;
    private Menu mMenu;
    private String missedCallText;
    private VoiceReceiverAndroid.Mode mode;
    private View panelBottom;
    private View panelPTT;
    private View panelPTTCall;
    private View panelStatus;
    private PanicLayout panicLayoutMain;
    private Runnable pingRunnable;
    private RelativeLayout progressLayout;
    private PTTClientAndroid pttClient;
    private View pttInfo;
    private TextView pttInfoText;
    private Ringtone ringtone;
    private Runnable runnable;
    private RxJsonRpcJavaClient rxJsonRpcJavaClient;
    private View splashView;
    private View swipeCCardView;
    private SwipeDevice swipeDevice;
    private AppCompatImageButton testBt;
    private Runnable tmUpdateLocAge;
    private TextView tvGpsAge;
    private TextView tvGpsStatus;
    private TextView tvLoading;
    public TextView tvMessageStatus;
    private TextView tvName;
    private View voucherView;
    public WebView webView;
    public WebView webViewVoucher;

    private TimePickerDialog.OnTimeSetListener morningJobTimeSetListener = new TimePickerDialog.OnTimeSetListener() { 
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
           // The flag is cleared before use, so one picker request sends at most one
           // requestMorningJob call. Hour and minute are zero-padded, e.g. 9:05 gives "09:05" and
           // 14:30 gives "14:30".
           if ( setMorningJobTime ) {
        	   setMorningJobTime = false;
        	   String minAllTimeStr = "" + (hourOfDay >= 10 ? "" : "0") + hourOfDay + (minute < 10 ? ":0" : ":") + minute;
        	   javascript("requestMorningJob('" + minAllTimeStr + "')");
           }           
        }
    };
    
    private TimePickerDialog.OnTimeSetListener dropoffTimeSetListener = new TimePickerDialog.OnTimeSetListener() { 
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
           if ( setMorningJobTime ) {
        	   setMorningJobTime = false;
        	   String minAllTimeStr = "" + (hourOfDay >= 10 ? "" : "0") + hourOfDay + (minute < 10 ? ":0" : ":") + minute;
        	   javascript("requestMorningJob('" + minAllTimeStr + "')");
           }           
        }
    };

    public final String SWIPE_STATUS_NOT_CONNECTED = "Please Connect Reader to Swipe";
    public final String SWIPE_STATUS_RESWIPE = "Please Reconnect Reader and try again.";
    public final String SWIPE_STATUS_CONNECTING = "Connecting";
    public final String SWIPE_STATUS_PREPARING = "Initializing swipe...";
    public final String SWIPE_STATUS_CONNECTED = "Connected.";
    public final String SWIPE_STATUS_READY_TO_SWIPE = "Please Swipe Card, make sure your volume is turned to max.";
    public final String SWIPE_STATUS_CARD_PROCESSED = "Card Processed";
    public final String SWIPE_STATUS_CARD_PROCESSING = "Card processing...";
    public final String SWIPE_STATUS_CARD_UNPROCESSED = "Error occured, please swipe or reconnect again!";
    public final String SWIPE_STATUS_READY_FOR_EMV = "Please Swipe or insert your card.";

    private boolean onSwipeScreen = false;

    private Handler gpsHandler = new Handler();
    
    private final Handler gpsServiceCheckHandler = new Handler();

    private int TIME_DELAY = 10000;

    private String mCurrentLang = "EN";

    private boolean isCardReaderMicPermission = false;
    private boolean isReqVoicePermission = false;

    private Handler handler = new Handler();

    private boolean isLocReqDenied = false;

    private final Handler pingHandler = new Handler();
    private final Handler refreshHandler = new Handler();
    private boolean isDriverPanicEnabled = false;
    private boolean isDriverUseFancyPanic = false;
    private boolean isDriverDrewCircleOfPanic = false;
    private String phoneCallUrl = "";
    private boolean isActionDial = false;
    private int zoomLevel = 10;
    private BroadcastReceiver locationUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Location location = intent.getParcelableExtra("new_location");
            // A broadcast without a location keeps the previous fusedLocation.
            if (location != null) {
                fusedLocation = location;
            }
        }
    };
    private Location fusedLocation = null;

    private BroadcastReceiver audioChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(intent.getAction())) {
                handleAudioStateChange(intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1));
            } else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(intent.getAction())) {
                handleAudioStateChange(-1);
            }
        }
    };

    private BroadcastReceiver magReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The payload must be a HashMap under "data". A missing or mistyped extra is
                // logged and the message is dropped.
                EventBus.getDefault().post(new FirebaseMessageEvent((HashMap) intent.getSerializableExtra("data")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private BroadcastReceiver mLangChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String phoneSelectedLang = Locale.getDefault().getLanguage().toUpperCase();
            // "DONTHAVE" marks that no language was ever stored, so toggleLanguage can tell it
            // apart from a real code.
            String storedLang = preferences.getString("language", "DONTHAVE");
            toggleLanguage(storedLang, phoneSelectedLang);
        }
    };

    private boolean inCall = false;

    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Ringing is ignored. Only answering (offhook) pauses the call and returning to idle
            // resumes it.
            if (state != TelephonyManager.CALL_STATE_RINGING) {
                if (state == TelephonyManager.CALL_STATE_IDLE) {
                    pauseCall(false);
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    pauseCall(true);
                }
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    // The activity lifecycle callbacks are called directly here, so screen off and
                    // on run the same pause and resume work as leaving and returning.
                    onPause();
                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    onResume();
                }
            }
        }
    };

    private BroadcastReceiver alertReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getExtras() != null) {
                String type = intent.getExtras().getString("data.type");
                if (type != null) {
                    // Ends the activity and then the whole process.
                    if (type.equals("exit")) {
                        finish();
                        System.exit(0);
                    }
                    if (type.equals("updateversion")) {
                        startActivity(intent);
                        String apkUrl = "";
                        if (Config.getServerUrls() != null) {
                            apkUrl = Config.getServerUrls().SERVER_APK_URL;
                        }
                        Intent viewIntent;
                        if (apkUrl != null && !apkUrl.isEmpty()) {
                            viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl));
                        } else {
                            viewIntent = null;
                        }
                        // With no APK URL configured, the "updateversion" alert is not consumed.
                        // It falls through and is shown like any other message below.
                        if (viewIntent != null) {
                            startActivity(viewIntent);
                            return;
                        }
                    }
                    if (type.equals("gps.location")) {
                        try {
                            fusedLocation = (Location) intent.getParcelableExtra("data.rawLocation");
                            long time = intent.getExtras().getLong("data.time");
                            // Fixes not newer than the last accepted one are dropped, so
                            // out-of-order broadcasts cannot move the position backwards.
                            if (time > curLocTime) {
                                curLat = intent.getExtras().getDouble("data.lat");
                                curLng = intent.getExtras().getDouble("data.lng");
                                gpsCountView.setVisibility(View.GONE);
                                // Accuracy is written under the activity lock because other code
                                // can read it off this thread.
                                synchronized (Main.this) {
                                    curLocAccuracy = intent.getExtras().getFloat("data.accuracy");
                                }
                                curLocTime = time;
                                curProvider = intent.getExtras().getString("data.provider");
                                Log.i(TAG, "GpsReceiver " + curProvider + " " + curLocAccuracy);
                                updateGps();
                            }
                        } catch (Throwable e) {
                            Toast.makeText(mContext, "broadcast receive " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // A GPS fix is never treated as a message, even when it is stale or failed
                        // to parse.
                        return;
                    }
                    if (!type.equals("gps.status") && !type.equals("gps.unavailable")
                            && !type.equals("gps.available")) {
                        // Forcing the GPS service also continues into the generic message path, so
                        // the alert still reaches the queue.
                        if (type.equals("gps.forceGpsService")) {
                            loadOther();
                        }
                        String message = intent.getExtras().getString("data.message");
                        String callbackUrl = intent.getExtras().getString("data.call_back_url");
                        String actionUrl = intent.getExtras().getString("data.action_url");
                        String logId = intent.getExtras().getString("logId", "");
                        // The literal string "null", not a null reference, marks a push for a .jsp
                        // action with no text; such pushes are ignored.
                        if ("null".equals(message) && actionUrl != null && actionUrl.contains(".jsp")) {
                            return;
                        }
                        if (type.equals("registrationId")) {
                            // Before the page loads, the registration id is not sent. This path
                            // only forwards it once pageLoaded is true.
                            if (pageLoaded) {
                                presenter.updateDriverRegistrationId();
                            }
                            return;
                        }
                        if (type.equals("voice")) {
                            String state = intent.getExtras().getString("state");
                            handleVoice(message, actionUrl, callbackUrl, context, state);
                            return;
                        }
                        C2DMessaging.AlertInfo info = new C2DMessaging.AlertInfo(type, message, callbackUrl, actionUrl,
                                logId);
                        getNextMessage(info);
                    } else {
                        // The three GPS state types only refresh the status indicator and never
                        // become alerts.
                        updateGpsStatus();
                    }
                }
            }
        }
    };

    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            networkChangeUpdate(context);
        }
    };

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.initLogin();
        }
    };

    MenuItem itemStartSC = null;
    private boolean pttConnected = false;
    private boolean callAccepted = false;
    private String rfidCode = "";

    private JsonRpcClient.BatchCallback logRFIDCardCallback = new JsonRpcClient.BatchCallback() {
        @Override
        public void onData(Object[] data) {
            try {
                // The first batch result is expected to be a JSONObject. Any parse or cast failure
                // is swallowed, and only an explicit "Error" key is shown.
                JSONObject result = (JSONObject) data[0];
                if (result.has("Error")) {
                    String error = result.getString("Error");
                    Toast.makeText(Main.this, "RFID card log error. " + error, Toast.LENGTH_SHORT).show();
                }
            } catch (Throwable e) {}
        }

        @Override
        public void onError(int callIndex, JsonRpcException caught) {
            Toast.makeText(Main.this, "RFIF error", Toast.LENGTH_SHORT).show();
        }
    };

    private boolean isTransactionProcess = false;

    private boolean usingMqtt = false;
    private List<AlertDialog> dialogs = new ArrayList<>();
    private boolean mockLocationAlertDialog = false;
    private boolean enableMockMonitor = false;

    public static Main getDefaultInstance() {
        // Static handle to the activity; it stays null until something assigns it.
        return defaultInstance;
    }

    // this replaces the Main.webView.loadUrl("javascript:...")
    public void javascript(String js) {
        // Before the page has loaded, calls are queued instead of run; js is nulled so it is not
        // also run a second time below.
        if (!pageLoaded) {
            jsQueue.add(js);
            js = null;
        }
        // Draining under the same lock that webViewPageLoaded holds while setting pageLoaded. A
        // call that saw pageLoaded false just before the flip has already queued its script, so
        // the flush still picks it up.
        synchronized (jsQueue) {
            if (pageLoaded) {
                String queued;
                // Queued scripts run first, in FIFO order, so the new call never overtakes earlier
                // ones.
                while ((queued = jsQueue.poll()) != null) {
                    execJs(queued);
                }
                if (js != null) {
                    execJs(js);
                }
            }
        }
    }

    /**
     * Concurrent queue because calls may queue from any thread without taking the lock.
     */
    private Queue<String> jsQueue = new ConcurrentLinkedQueue<>();
    private Handler jsHandler = new Handler();

    private void execJs(String js) {
        // Posted to a Handler created with the activity, so loadUrl runs on that looper regardless
        // of the calling thread. Order of posting is kept.
        jsHandler.post(() -> webView.loadUrl("javascript:" + js));
    }

    private void webViewPageLoaded() {
        synchronized (jsQueue) {
            // pageLoaded is set and the queue flushed inside one locked block, so no script can be
            // queued after the flush and left behind.
            pageLoaded = true;
            javascript((String) null);
            setDarkMode();
            updateGps();
        }
    }
}
