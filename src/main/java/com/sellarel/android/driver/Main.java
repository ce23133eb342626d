/*
 * Runs the driver's main screen: an activity built around a WebView page that calls native code
 * through a JavaScript interface and is called back through javascript(). That method holds
 * scripts in jsQueue until the page reports it has loaded, then runs them in order on the main
 * thread. Native panels for GPS status, push-to-talk and TwilioPhone calls, card swiping and
 * printing, voucher images and permission prompts surround the page. They are fed by broadcast
 * receivers registered in onCreateMain and by EventBus subscribers registered in onCreate and
 * onResume and dropped in onPause. An injected presenter handles login, server calls, charges and
 * settings. Startup runs a permission chain (overlay, then notifications, then phone state) that
 * ends in presenter.initLogin(); once the page signals it has finished, afterPageLoaded goes
 * through loadOther() to push settings into the page and start the GPS service.
 */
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
import IDTech.MSR.XMLManager.StructConfigParameters;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import com.getbouncer.cardscan.ui.CardScanActivity;
import com.sellarel.android.driver.activities.newccform.ReactCCForm;
import com.sellarel.android.driver.activities.permission.PermissionActivity;
import com.sellarel.android.driver.activities.shuttlejobs.ShuttleJobs;
import com.sellarel.android.driver.allshared.DriverPanic;
import com.sellarel.android.driver.utils.AnalyticUtils;
import com.sellarel.android.driver.utils.PermissionChecker;
import com.sellarel.android.driver.voice.PTTConfig;
import dagger.android.AndroidInjection;
import android.Manifest;
import android.content.ActivityNotFoundException;
import android.graphics.Bitmap;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import androidx.core.graphics.drawable.DrawableCompat;
import com.getbouncer.cardscan.ui.CardScanActivityResult;
import com.sellarel.android.driver.activities.NamePlacard;
import com.sellarel.android.driver.alerts.CcChargeObj;
import com.sellarel.android.driver.allshared.Translator;
import com.sellarel.android.driver.cc.Signature;
import com.sellarel.android.driver.cc.SignatureUploadService;
import com.sellarel.android.driver.login.utils.CompUrlConfiguration;
import com.sellarel.android.driver.utils.Common;
import kotlin.Unit;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import com.sellarel.android.driver.activities.map.LsMap;
import com.sellarel.android.driver.alerts.ParamsObj;
import com.sellarel.android.driver.data.model.DriverGpsModeType;
import com.sellarel.android.driver.dialog.ActivationDialog;
import com.sellarel.android.driver.login.dependencies.IMainUI;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.Gravity;
import com.sellarel.android.driver.alerts.DirObj;
import com.sellarel.android.driver.utils.CallStateListener;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import androidx.appcompat.widget.AppCompatEditText;
import com.sellarel.android.driver.cc.PrintDevice;
import com.sellarel.android.driver.eventbus.event.DarkModeEvent;
import com.sellarel.android.driver.eventbus.event.WebViewEvent;
import com.sellarel.android.driver.eventbus.event.WebViewEvents;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Objects;
import android.graphics.Insets;
import android.view.WindowInsets;
import com.sellarel.android.driver.alerts.LngMapObj;
import com.sellarel.android.driver.utils.NavigationType;
import com.sellarel.android.driver.utils.NotificationManagerUtils;
import java.lang.reflect.Field;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Vibrator;
import com.EvbeVan.PaymentGateway.PGSwipeDevice;
import com.EvbeVan.PaymentGateway.PGSwipedCard;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sellarel.android.driver.cc.PGSwipe;
import com.sellarel.android.driver.eventbus.event.GpsUploadEvent;
import com.sellarel.android.driver.eventbus.event.UniMagConfigProfileEvent;
import com.sellarel.android.driver.gochip.events.GoChipCardEvent;
import com.sellarel.android.driver.jsonrpc.AuthenticatedJsonRpcJavaClient;
import com.sellarel.android.driver.sound.Beeper;
import java.net.Socket;
import java.net.URLDecoder;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import android.content.ServiceConnection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import com.google.android.material.snackbar.Snackbar;
import com.sellarel.android.driver.PushNotification.PushNotificationUtils;
import com.sellarel.android.driver.activities.gochipsignature.GoChipSignature;
import com.sellarel.android.driver.activities.jlimopopup.JLimoPopUpWindow;
import com.sellarel.android.driver.cc.BluetoothAZTPrinter;
import com.sellarel.android.driver.cc.BluetoothBTMagSwipe;
import com.sellarel.android.driver.cc.BluetoothCitizenPrinter;
import com.sellarel.android.driver.cc.BluetoothMagTekSwipe;
import com.sellarel.android.driver.cc.Rambler;
import com.sellarel.android.driver.cc.UniMagSwipe;
import com.sellarel.android.driver.cc.UniMagSwipeElementExpress;
import com.sellarel.android.driver.cc.UniPaySwipeI_V;
import com.sellarel.android.driver.data.model.LSMatrixRes;
import com.sellarel.android.driver.eventbus.event.FirebaseNewTokenEvent;
import com.sellarel.android.driver.eventbus.event.GoChipSaleResponseEvent;
import com.sellarel.android.driver.eventbus.event.GoogleApiKeyRecvEvent;
import com.sellarel.android.driver.eventbus.event.GpsEvent;
import com.sellarel.android.driver.eventbus.event.GpsIndicationTextUpdateEvent;
import com.sellarel.android.driver.eventbus.event.GpsServiceEvent;
import com.sellarel.android.driver.eventbus.event.GpsServiceObj;
import com.sellarel.android.driver.eventbus.event.GpsWarningEvent;
import com.sellarel.android.driver.eventbus.event.MainUIEventDispatcher;
import com.sellarel.android.driver.eventbus.event.MessageNotSupportedEvent;
import com.sellarel.android.driver.eventbus.event.ReportEtaEvent;
import com.sellarel.android.driver.eventbus.event.UpdateGoogleDirEvent;
import com.sellarel.android.driver.eventbus.event.UploadSignatureEvent;
import com.sellarel.android.driver.gochip.GoChipSwipe;
import com.sellarel.android.driver.gochip.events.BluetoothDeviceConnectedEvent;
import com.sellarel.android.driver.gochip.events.GoChipErrorEvent;
import com.sellarel.android.driver.gochip.events.GoChipSignatureEvent;
import com.sellarel.android.driver.gochip.events.GoChipSignatureRequiredEvent;
import com.sellarel.android.driver.gps.GPSLoggerService;
import com.sellarel.android.driver.newgps.service.LsGpsService;
import com.sellarel.driver.utils.MatrixRes;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.admin.AndroidTerminal;

public class Main extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener, PGSwipeController.SwipeListener,
        TwilioPhone.LoginListener, TwilioPhone.BasicDeviceListener, TwilioPhone.BasicConnectionListener,
        TwilioPhone.BasicModeListener, MainContract.View,JlimoJavaScriptInterfaceListener,
        CcCharge.CcChargeListener, LifecycleObserver, CardScanActivityResultHandler {

    /**
     * Dialog id whose onCreateDialog case builds the "Update new version ?" prompt and also pushes
     * the server and local version numbers to the page.
     */
    public static final int UPDATE_NEW_VERSION_ID = 123;
    /**
     * Request codes checked in onActivityResult; the settings, install and overlay codes come back
     * from system or app screens opened with startActivityForResult.
     */
    private static final int SETTINGS_REQUEST_CODE = 2;
    private static final int INSTALL_UNKNOWN_APP = 15;
    private static final int DISPLAY_OVER_OTHER_APP = 13;
    /**
     * Telephony service handle, used for the pre-S PhoneStateListener and for registering the S+
     * TelephonyCallback.
     */
    private TelephonyManager phoneMgr;
    /**
     * Holds the S+ call-state callback currently registered, so registerCallStateCallback can swap
     * it out and onDestroy can unregister it.
     */
    private CallStateListener telephonyCallback;
    /**
     * Set by registerNetConBroadcast; onDestroy unregisters networkChangeReceiver only when this
     * is true, because that receiver is registered only on request and not in
     * setupBroadcastReceivers.
     */
    private boolean netConReceiverRegistered = false;

    /**
     * Created when the activity object is built on the main thread, so work posted here runs on
     * the UI thread: the GPS-age ticker, GPS broadcasts, spinner changes and call-panel updates.
     */
    public Handler mHandler = new Handler();

    private static final String TAG = Config.makeLogTag(Main.class);

    public Gen gen;
    /**
     * Text-to-speech engine created in setupTts; set to null if language setup throws, which makes
     * speakWords skip speaking.
     */
    private TextToSpeech myTTS;
    /**
     * Pending presenter.refreshParams() run; onGoogleApiKeyRecvEvent replaces it and onDestroy
     * removes it from refreshHandler.
     */
    private Runnable refreshParamsTask = null;

    /**
     * Set to true only by a time picker's Set button just before it forwards the click, so
     * onTimeSet sends a request for Set and ignores other ways the picker closes.
     */
    private boolean setMorningJobTime = false;

    /**
     * Spinner dialog built by onCreateDialog for ids 3 and 4; its current value is also handed to
     * the presenter in onCreateMain.
     */
    ProgressDialog progressDialog;
    /**
     * Progress dialog used by the spinner methods only when version1 is false.
     */
    ProgressDialog pg;
    /**
     * The private "com.google.android.c2dm" preferences file, assigned in onCreateMain; this
     * activity listens for its changes in onSharedPreferenceChanged.
     */
    SharedPreferences preferences;

    @Inject
    MainContract.Presenter presenter;

    /**
     * Last accepted fix from "gps.location" broadcasts. A time of -1 means no fix yet, which makes
     * getGpsAge huge, so the accuracy readout shows "n/a" until a fix arrives.
     */
    private long curLocTime     = -1;
    /**
     * Starts far above any accuracy limit so no accuracy is shown before the first fix; written
     * and read under the Main.this lock.
     */
    private float curLocAccuracy = 999999;
    private double curLat = -1; 
    private double curLng = -1;
    private String curProvider = "";

    /**
     * Job whose card charge or signature is in progress; showEmailConfScreen sends it to the page.
     */
    private String jobId = null;
    /**
     * Default time text from the page, read as hours at characters 0–2 and minutes at 3–5, e.g.
     * "06:45" gives 6 and 45.
     */
    private String defaultMorningTime;
    /**
     * HTML that the page wants shown on the signature screen after an approved charge;
     * onCcChargeFinish uses it once and clears it.
     */
    private String webViewHTML = "";
    
    /**
     * Request codes shared by runtime permission requests and by the settings screens opened from
     * permission dialogs, so both result paths can tell which permission was involved.
     */
    public static final int LOCATION_UPDATE_REQ_CODE 	= 34;
    private static final int PHONE_CALL_REQ_CODE 	 	= 12;
    private static final int RECORD_AUDIO_REQ_CODE = 11;
    private static final int READ_PHONE_STATE_CODE = 10;
    private static final int SIGNATURE_REQUEST_CODE 	= 1;
    private static final int SCAN_CARD_CODE = 21521;
    private static final int POST_NOTIFICATION_REQ_CODE = 27;

    /**
     * Provider name that marks a location as mocked; such fixes are not sent to the page and turn
     * the GPS indicator red.
     */
    private static final String MOCK_PROVIDER = "mock";
    private static final String GO_CHIP_RETRY_MESSAGE ="Please swipe again or try using another card";
    /**
     * Event names compared against GoChipCardEvent.getEvents() in onGoChipCardEvent.
     */
    private static final String INSERT_SWIPE_OR_TRY_ANOTHER_CARD = "INSERT_SWIPE_OR_TRY_ANOTHER_CARD";
    private static final String CARD_INSERT_SWIPE = "CARD_INSERT_SWIPE";
    private static final String CREDIT_CARD_EXP = "Credit card expired";
    private static final String ORDER_PROCESSED_MESSAGE = "Order Already Processed";

    public AudioManager audio;

    private Button buttonBackVoucher;

    private boolean usingMainLoginURL = true;
    /**
     * Ids for onCreateDialog, shown through showDialog.
     */
    private static final int COMPANY_PICKER_ID = 97;
    private static final int DROPOFF_TIMEPICKER_ID = 98;
    private static final int MORNING_JOB_TIMEPICKER_ID = 99;
    private static final int ACTIVATION_CODE_ID = 297;
    /**
     * Preference key for the page zoom stored as ten times the scale, e.g. 12 means 1.2; the code
     * reads and writes the same literal key.
     */
    private static final String ZOOM_LEVEL_x10_PREF = "zoomLevelX10";
    
    /**
     * Set in onCreateMain, so it refers to the most recently created Main; returned by
     * getDefaultInstance.
     */
    private static Main defaultInstance;
    
    /**
     * True after afterPageLoaded and false again when loadMainPage starts a load; it stops WebView
     * progress updates once set and gates InvertWebView.
     */
    public boolean isMainLoaded = false;
    /**
     * Gate for javascript(): false while a page is loading so script calls are queued, true after
     * webViewPageLoaded flushes the queue.
     */
    private boolean pageLoaded = false;
    /**
     * Ensures the non-resolvable Google Play services error dialog in updatePlayService is shown
     * only once per instance.
     */
    private boolean psErrDisp = false;

    /**
     * GPS-upload-failure tone state: the flag is cleared while the failure dialog is opened and
     * set again on recovery; the time and count set the beep pace in playGpsUplodFailedTone.
     */
    private boolean playGpsUploadFailTone = true;
    private long lastGpsFailToneTime = -1;
    private int consecutiveGpsFailTones = 0;
    /**
     * Result of updatePlayService, refreshed on every onResume; the red GPS-upload banner is set
     * up only while this is true.
     */
    private boolean googleApiAvOk = true;
    /**
     * Receipt from the last charge result; print("") prints this one.
     */
    private String ccReceipt = "";

    private static String companyPickerText = "Choose Your Company:";

    /**
     * The swipe device name used when no choice is stored; swipeDeviceCurrentType is updated by
     * onCreateSwipeDevice.
     */
    public static String DEFAULT_SWIPE_DEVICE_TYPE = SwipeDeviceType.IDTECH.getSwipeDeviceName();
    public static String[] swipeDeviceChoices = new String[] { DEFAULT_SWIPE_DEVICE_TYPE };
    public static String swipeDeviceCurrentType = DEFAULT_SWIPE_DEVICE_TYPE;
        
    /**
     * Process-wide values: compName and notificationService come from the server params in
     * loadOther, compId from refreshParams.
     */
    public static String compName = "";
    public static String compId = "";
    public static String notificationService = "G";

    public static String enteredComp = "";

    /**
     * Time of the last sign-out request from onNewIntent; a second request within 10 seconds shows
     * "Waiting for server" instead of asking the page again.
     */
    public static Date signOutAttempt = null;

    /**
     * Screen wake lock taken when a voice session starts and released when it terminates; acquired
     * with a 10-minute timeout.
     */
    private PowerManager.WakeLock wl;
    private static final long WAKE_WAIT_TIME =   1000l * 60 * 10; 	// 10 mins

    /**
     * Toggled by GoChip signature events so onGoChipSignatureRequired opens the signature flow
     * only on alternate deliveries and not after the driver cancelled or submitted.
     */
    private boolean isGoChipSignatureCancelClicked = false;
    /**
     * Chooses the in-layout progress view (true) over the pg dialog (false) for onJsShowSpinner.
     */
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
    /**
     * Must be filled before showDialog(COMPANY_PICKER_ID); onCreateDialog reads its length
     * directly.
     */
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
    /**
     * Last speaker mode chosen for a call; pauseCall reapplies it when a phone call ends during
     * push-to-talk.
     */
    private VoiceReceiverAndroid.Mode mode;
    private View panelBottom;
    private View panelPTT;
    private View panelPTTCall;
    private View panelStatus;
    private PanicLayout panicLayoutMain;
    /**
     * Self-rescheduling network re-check started by isNetworkConnected when it finds no
     * connection.
     */
    private Runnable pingRunnable;
    private RelativeLayout progressLayout;
    private PTTClientAndroid pttClient;
    private View pttInfo;
    private TextView pttInfoText;
    private Ringtone ringtone;
    /**
     * Shared by updateGpsEvery10Sec and gpsServiceChecker, so whichever ran last owns it; onPause
     * removes it from gpsHandler.
     */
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

    /**
     * Turns the picked time into zero-padded "HH:MM" and passes it to the page, e.g. 7 and 5 give
     * "07:05", 14 and 30 give "14:30".
     */
    private TimePickerDialog.OnTimeSetListener morningJobTimeSetListener = new TimePickerDialog.OnTimeSetListener() { 
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
           if ( setMorningJobTime ) {
        	   setMorningJobTime = false;
        	   String minAllTimeStr = "" + (hourOfDay >= 10 ? "" : "0") + hourOfDay + (minute < 10 ? ":0" : ":") + minute;
        	   javascript("requestMorningJob('" + minAllTimeStr + "')");
           }           
        }
    };
    
    /**
     * Same formatting and page call as the morning listener, attached to the dropoff picker; it
     * acts only when its Set button raised setMorningJobTime.
     */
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

    /**
     * Swipe status texts for the page's swipe screen; several match literals posted from the
     * card-reader event handlers.
     */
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

    /**
     * True while the page shows the swipe screen; it hides the options menu and makes Back stop
     * the reader.
     */
    private boolean onSwipeScreen = false;

    private Handler gpsHandler = new Handler();
    
    private final Handler gpsServiceCheckHandler = new Handler();

    /**
     * Period in milliseconds of the GPS refresh loop in updateGpsEvery10Sec.
     */
    private int TIME_DELAY = 10000;

    /**
     * Language code last applied to the views; onResume compares it with Translator's current code
     * and reloads the page on a mismatch.
     */
    private String mCurrentLang = "EN";

    /**
     * Record what the microphone permission was requested for, so the permission result starts the
     * card reader, requests voice, or accepts a call.
     */
    private boolean isCardReaderMicPermission = false;
    private boolean isReqVoicePermission = false;

    private Handler handler = new Handler();

    private boolean isLocReqDenied = false;

    /**
     * Separate handlers for the network re-check and for the delayed params refresh, so each can
     * cancel its own posts.
     */
    private final Handler pingHandler = new Handler();
    private final Handler refreshHandler = new Handler();
    /**
     * Panic flags come from server params; isDriverDrewCircleOfPanic stays true for 5 seconds
     * after a circle gesture, and a non-circle gesture in that window turns panic on.
     */
    private boolean isDriverPanicEnabled = false;
    private boolean isDriverUseFancyPanic = false;
    private boolean isDriverDrewCircleOfPanic = false;
    /**
     * Phone link to call and whether to open the dialer (true) or place the call directly, kept so
     * the call can proceed after the CALL_PHONE permission result.
     */
    private String phoneCallUrl = "";
    private boolean isActionDial = false;
    /**
     * Zoom as ten times the page scale, kept between 6 and 15 by ZoomWebView.
     */
    private int zoomLevel = 10;
    /**
     * Takes the newest location from "broadcast_new_location"; a broadcast without one keeps the
     * previous value.
     */
    private BroadcastReceiver locationUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Location location = intent.getParcelableExtra("new_location");
            if (location != null) {
                fusedLocation = location;
            }
        }
    };
    /**
     * Location from the fused provider; updateGps uses it when GPSJsonRpcClient has no fix or this
     * one is newer.
     */
    private Location fusedLocation = null;

    /**
     * Passes Bluetooth SCO state changes to the active call, and -1 when audio becomes noisy, e.g.
     * when headphones are unplugged.
     */
    private BroadcastReceiver audioChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(intent.getAction())) {
                handleAudioStateChange(intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1));
            } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                handleAudioStateChange(-1);
            }
        }
    };

    /**
     * Reposts "fire.msg" broadcasts to EventBus as FirebaseMessageEvent; a "data" extra that is
     * not a HashMap throws and is only printed.
     */
    private BroadcastReceiver magReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                EventBus.getDefault().post(new FirebaseMessageEvent((HashMap) intent.getSerializableExtra("data")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * On a system locale change, compares the phone language with the stored "language" preference
     * and lets toggleLanguage pick the translation.
     */
    private BroadcastReceiver mLangChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String phoneSelectedLang = Locale.getDefault().getLanguage().toUpperCase();
            String storedLang = preferences.getString("language", "DONTHAVE");
            toggleLanguage(storedLang, phoneSelectedLang);
        }
    };

    private boolean inCall = false;

    /**
     * Pre-S call-state listener registered in onCreateMain; an answered call (OFFHOOK) pauses
     * push-to-talk and IDLE resumes it, while RINGING changes nothing.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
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

    /**
     * Calls onPause when the screen turns off and onResume when it turns on, which unregisters and
     * re-registers EventBus and pauses and resumes the page.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    onPause();
                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    onResume();
                }
            }
        }
    };

    /**
     * Routes app-internal "action.alert" and "voice.action" broadcasts by their "data.type" extra:
     * exit, update, GPS fixes, GPS status, registration, voice state, and everything else as an
     * alert message.
     */
    private BroadcastReceiver alertReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getExtras() != null) {
                String type = intent.getExtras().getString("data.type");
                if (type != null) {
                    // Ends the activity and the whole process; no later type check runs.
                    if (type.equals("exit")) {
                        finish();
                        System.exit(0);
                    }
                    if (type.equals("updateversion")) {
                        // Starts the received intent as an activity, then opens the configured APK
                        // download URL in a viewer when one is set.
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
                        if (viewIntent != null) {
                            startActivity(viewIntent);
                            return;
                        }
                    }
                    // Accepts a fix only if it is newer than the current one, so late broadcasts
                    // cannot move the position back in time.
                    if (type.equals("gps.location")) {
                        try {
                            fusedLocation = intent.getParcelableExtra("data.rawLocation");
                            long time = intent.getExtras().getLong("data.time");
                            if (time > curLocTime) {
                                curLat = intent.getExtras().getDouble("data.lat");
                                curLng = intent.getExtras().getDouble("data.lng");
                                gpsCountView.setVisibility(View.GONE);
                                // Written under the same lock the once-a-second GPS-age ticker
                                // uses to read it.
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
                        // GPS fixes stop here and never reach the alert handling below.
                        return;
                    }
                    // The three GPS status types only refresh the indicator; every other type
                    // continues to the message handling in this branch.
                    if (!type.equals("gps.status") && !type.equals("gps.unavailable")
                            && !type.equals("gps.available")) {
                        if (type.equals("gps.forceGpsService")) {
                            // A forced GPS service request re-runs loadOther and then goes on
                            // through the generic handling below.
                            loadOther();
                        }
                        String message = intent.getExtras().getString("data.message");
                        String callbackUrl = intent.getExtras().getString("data.call_back_url");
                        String actionUrl = intent.getExtras().getString("data.action_url");
                        String logId = intent.getExtras().getString("logId", "");
                        // Drops messages whose text is the literal string "null" while the action
                        // URL points to a .jsp page.
                        if ("null".equals(message) && actionUrl != null && actionUrl.contains(".jsp")) {
                            return;
                        }
                        if (type.equals("registrationId")) {
                            // A new registration id is sent only once the page has loaded; before
                            // that the broadcast is dropped.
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
                        // Any other type becomes an AlertInfo shown by gen through getNextMessage.
                        C2DMessaging.AlertInfo info = new C2DMessaging.AlertInfo(type, message, callbackUrl, actionUrl,
                                logId);
                        getNextMessage(info);
                    } else {
                        updateGpsStatus();
                    }
                }
            }
        }
    };

    /**
     * Registered only through registerNetConBroadcast; updates the connection error banner on each
     * connectivity change.
     */
    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            networkChangeUpdate(context);
        }
    };

    /**
     * Restarts the login flow when another component broadcasts "action.login".
     */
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

    /**
     * Result handler for the "logrfidcard" batch call: shows a toast when the first result has an
     * "Error" field and ignores results it cannot read.
     */
    private JsonRpcClient.BatchCallback logRFIDCardCallback = new JsonRpcClient.BatchCallback() {
        @Override
        public void onData(Object[] data) {
            try {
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

    /**
     * Set once a GoChip sale is approved; a later reader disconnect then does not report an error
     * to the page.
     */
    private boolean isTransactionProcess = false;

    private boolean usingMqtt = false;
    /**
     * Every dialog this activity shows is added here so onDestroy can dismiss them all.
     */
    private List<AlertDialog> dialogs = new ArrayList<>();
    /**
     * Limits the mock-location warning to one dialog until a real fix clears the flag.
     */
    private boolean mockLocationAlertDialog = false;
    /**
     * Server flag from params, exposed through isEnableMockMonitor.
     */
    private boolean enableMockMonitor = false;

    public static Main getDefaultInstance() {
        return defaultInstance;
    }

    // this replaces the Main.webView.loadUrl("javascript:...")
    public void javascript(String js) {
        // Before the page has loaded the script is only queued and js is cleared. Once loaded,
        // queued scripts run first so the page sees calls in the order they were made, then js
        // itself; a null js only flushes the queue, which is how webViewPageLoaded uses it.
        if (!pageLoaded) {
            jsQueue.add(js);
            js = null;
        }
        synchronized (jsQueue) {
            if (pageLoaded) {
                String queued;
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
     * Concurrent queue so script calls from any thread can be queued without holding the lock.
     */
    private Queue<String> jsQueue = new ConcurrentLinkedQueue<>();
    private Handler jsHandler = new Handler();

    /**
     * Posts to jsHandler, created on the main thread, so loadUrl always runs on the UI thread even
     * when javascript() is called from elsewhere.
     */
    private void execJs(String js) {
        jsHandler.post(() -> webView.loadUrl("javascript:" + js));
    }

    /**
     * Runs after a page finishes: marks it loaded, flushes the queued scripts in order, then
     * reapplies dark mode and the current GPS position to the new page.
     */
    private void webViewPageLoaded() {
        synchronized (jsQueue) {
            pageLoaded = true;
            javascript(null);
            setDarkMode();
            updateGps();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        /* Dagger Injection must go first before calling super*/
        AndroidInjection.inject(this);
        // Application context kept in mContext for toasts, permission checks and system services
        // that must not hold the activity.
        mContext = this.getApplicationContext();
        AnalyticUtils.init();
        AnalyticUtils.logEvent(this, "APP_OPENED", null, null);
        super.onCreate(savedInstanceState);

        // Observes the whole process's lifecycle, not this activity's, so appIsOnForeground and
        // appIsOnBackground follow the app as a whole.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        /* enable hardware acceleration */
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);


        /* Warms up the card scanner in order to reduce loading of scanner */
        warmUpCardScanner();

        // Presenter setup runs before onCreateMain, which needs the presenter for the JavaScript
        // interface and login.
        presenter.setupConnnectionMonitor(this);
        presenter.setupDeviceInfoLogger();
        presenter.requestCountryCode();

        // Guarded because registering the same subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        try {
            // FB intent handled here
            onCreateMain();

            // preferences is assigned inside onCreateMain; if that failed early it is still null
            // and no swipe device is created.
            if (preferences != null) {
                onCreateSwipeDevice(preferences.getString("swipeDeviceChoice", DEFAULT_SWIPE_DEVICE_TYPE));
            }

            setupTts();

        } catch (Exception e) {
            Log.i("Main", e.getMessage());
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        // These presenter steps run even when onCreateMain failed and its error was only shown as
        // a toast.
        presenter.onFeedbackSuccessEvent();
        presenter.initializeGoChip();
        presenter.setupCcChargeListener(this);
    }

    /**
     * Returns the UniMag reader configuration stored by the presenter from a
     * UniMagConfigProfileEvent.
     */
    public StructConfigParameters getUniMagConfigProfile(){
        return presenter.getUniMagConfigProfile();
    }

    private void warmUpCardScanner() {
        // Prepares the scanner ahead of use with the API key from resources, so the first scan
        // opens faster.
        CardScanActivity.warmUp(this, getResources().getString(R.string.SCAN_CARD_API), true);
    }

    private void launchCardScanner(){
        // Opens the card scanner; its result reaches onActivityResult, where CardScanActivity
        // parses it and calls back cardScanned or one of the failure methods.
        CardScanActivity.start(this, getResources().getString(R.string.SCAN_CARD_API), false, true, true);
    }

    /* Main onCreate */
    public void onCreateMain() {
        try {
            // activity and defaultInstance both point at this instance; other code reaches the
            // running screen through getDefaultInstance().
            activity = this;
            defaultInstance = this;

            /* Reset the server urls */
            Config.initUrls(Config.SERVER);
            Config.isUsingBackupUrl = false;

            audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            // Window features must be requested before setContentView, which is why both requests
            // come before the binding is inflated.
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            // turn the screen on and show the activity over the lock screen
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            // This flag will keep the screen on
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

            getWindow().requestFeature(Window.FEATURE_PROGRESS);

            // Inflates the layout through data binding; bindViews then copies each view from the
            // binding into a field.
            binding = DataBindingUtil.setContentView(this, R.layout.main);
            bindViews();

            setClickListeners();

            presenter.registerBtnReqVoiceBt(btnReqVoice);

            setupWebViewVoucher();
            this.setTitle("Driver Dispatch Application");

            // notify dash board for incoming job
            Intent intent = getIntent();
            String action = "";
            HashMap<String,String> fbMessageMap = null;
            // An intent with an action carries the push payload as a HashMap in its "data" extra.
            if (intent != null && intent.getAction() != null && !intent.getAction().isEmpty()) {
                action = intent.getAction();
                fbMessageMap = (HashMap<String,String>) intent.getSerializableExtra("data");
            }
            if (action.equals("fire.msg")) {
                // A launch from a push ("fire.msg") shows a notification right away, with a title
                // that depends on the configured server.
                notifyStart(mContext, Config.SERVER.equals(Config.ServerUrl.DIAL7) ? "Dial 7" : "Sellarel", fbMessageMap);
            }

            gen = new Gen(this);
            // Check if this is latest version
            appVer = new AppVersion(activity, gen, false);

            // Change listener registered right after opening the file, so later edits such as
            // "swipeDeviceChoice" reach onSharedPreferenceChanged.
            preferences = getSharedPreferences("com.google.android.c2dm",  Context.MODE_PRIVATE);
            preferences.registerOnSharedPreferenceChangeListener(this);

            Config.IS_DEBUG = preferences.getBoolean("enableDebug", false);
            if (Config.forceWaze) {
                preferences.getBoolean("checkboxPrefWaze", true);
            }

            // Zoom is restored from the stored value, defaulting to 10 (scale 1.0).
            setZoomLevel(preferences.getInt("zoomLevelX10", 10));

            gpsJsonRpcClient = new GPSJsonRpcClient(getBaseContext(), false);

            androidUtils = new AndroidUtils(this, getBaseContext(), false);

            // Receivers are registered before the WebView is set up, so alerts arriving during
            // page load are already handled.
            setupBroadcastReceivers();

            setupWebViewClients();

            // The JavaScript interface is attached to webView before any page loads, so the first
            // page can call native methods.
            presenter.initJavaScriptInterface(webView);

            presenter.setupJavaScriptInterface(this);

            presenter.setJsSharedPref(preferences);
            presenter.attachSharedPrefListener(this);

            presenter.setProgressBar(progressDialog);

            phoneMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

            // Starts the once-a-second GPS-age ticker, then the permission chain that ends in
            // login, then language selection, which may reload the page.
            calculateUpdateLocAge();
            checkDisplayOverOtherAppPermission();
            processTranslation();
            PTTConfig.setContext(getApplicationContext());
            // Before S, call state comes through the deprecated listener; on S and later it comes
            // from registerCallStateCallback once the phone-state permission is granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                if (phoneMgr != null) {
                    phoneMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
        // On API 21 and below the control buttons get small margins; one LayoutParams object is
        // shared by all six buttons, so they get identical margins.
        if(Build.VERSION.SDK_INT <= 21) {
            if (btnReqVoice != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnReqVoice.getLayoutParams();
                // convertDpToPixel turns 2 dp into pixels, e.g. 4 px on a 320 dpi screen.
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

        // The test button stays hidden.
        setDebugBt();

    }

    private void setDebugBt() {
        testBt.setVisibility(View.GONE);
    }


    /**
     * Refreshes only when the server credentials are newer than the last refresh, so repeated
     * notices with the same timestamp do nothing.
     */
    @Override
    public void onDemandRefresh(long serverCredentialsTimeStamp) {
        if (serverCredentialsTimeStamp > Constants.getLastRefreshTimeStamp()) {
            presenter.refreshOnDemand();
        }
    }

    /**
     * Uses the single alert slot: any dialog already in it is dismissed and dropped from dialogs
     * before the new error dialog replaces it.
     */
    @Override
    public void displayAlertDialog(String msg) {
        // Dismiss the previous dialog before showing a new one
        if (alert != null) {
            alert.dismiss();
            dialogs.remove(alert);
        }
        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(this);

        builder.setTitle("Error!");
        builder.setMessage(msg);
        builder.setPositiveButton("Ok",
                (dialog, which) -> {
                });

        // Also sets the loading text to the error_refresh string.
        onSetErrorText(getResources().getText(R.string.error_refresh).toString());

        alert = builder.create();
        dialogs.add(alert);
        alert.show();
    }

    // JavaScript Interface callbacks
    @Override
    public void onViewShuttleJobs(String url) {
        // Opens the shuttle jobs screen for the URL the page passes.
        Intent intent = new Intent(this, ShuttleJobs.class);
        intent.putExtra("ShuttleJobUrl",url);
        startActivity(intent);
    }

    @Override
    public void onJsScanCCNative() {
        launchCardScanner();
    }

    /**
     * On M and later, a missing phone-state permission opens PermissionActivity; when granted, S
     * and later also register the call-state callback before login starts.
     */
    private void checkPhoneStateInitLogin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionChecker.Companion.checkReadPhoneStatePermission(mContext)) {
                startPermissionActivity();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    registerCallStateCallback();
                }
                presenter.initLogin();
            }
        } else {
            presenter.initLogin();
        }
    }


    /**
     * First link of the permission chain: overlay permission, then on Android 13 and later the
     * notification permission, then phone state and login. Each missing step opens
     * PermissionActivity, and its result (code 77) restarts the chain here.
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
        // Request code 77 is matched literally in onActivityResult.
        startActivityForResult(new Intent(this, PermissionActivity.class), 77);
    }

    /**
     * Only reached on Android 13 and later, where posting notifications needs a runtime
     * permission.
     */
    private void checkNotificationPermission() {

        if (PermissionChecker.Companion.checkNotificationPermission(mContext)) {
            checkPhoneStateInitLogin();
        } else {
            startPermissionActivity();
        }
    }

    /**
     * Copies views from the binding into fields so the rest of the class does not depend on the
     * binding.
     */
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
        // Sets the banner height in pixels by screen size class; extra-large screens keep the
        // layout's height.
        switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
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
        // androidUtils is created in onCreateMain and may still be null when the first process
        // event arrives.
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
        // Called again from loadOther once the server flags are known, so these listeners are
        // replaced and the panic layout gets the current fancy-panic flag.
        driverPanicLayout.setListener(isDriverUseFancyPanic, new DriverPanicLayout.OnCircleEventListener() {
            @Override
            public void onIsCircle(float cvRadius, boolean inDegree, boolean isFullQuadrant) {
                isDriverDrewCircleOfPanic = true;
                handler.postDelayed(() -> isDriverDrewCircleOfPanic = false, 5000);
            }

            @Override
            public void onIsNotCircle(float cvRadius, boolean inDegree, boolean isFullQuadrant) {
                // Panic turns on when a non-circle gesture follows an armed circle; the arm is
                // used up.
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
            // The touch panic layout acts only when the server enabled driver panic; otherwise its
            // start and finish states are ignored.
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

            // A universal build with no RPC URL has no company yet, so Refresh restarts login
            // instead of reloading the page.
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


        // Returns false, so the long press is not consumed.
        btnBluetooth.setOnLongClickListener(view -> {
            gotoBluetoothSettings();
            return false;
        });

        buttonBackVoucher.setOnClickListener(view -> {
            // Blanks the voucher page before going back, so the next voucher does not flash the
            // old image.
            webViewVoucher.loadUrl("about:blank");
            showWebView();
        });

        // Opens the card form with a fixed sample URL from the hidden test button.
        testBt.setOnClickListener(view -> launchReactCCForm("https://ccform.example?fields=cardNum,expiration,cvv,name,address,city_state,zipcode&cards=visa,amex,discover,mastercard,diners%app=MOB"));

    }

    private void launchReactCCForm(String url) {
        Intent intent = new Intent(this, ReactCCForm.class);
        intent.putExtra("ReactCCUrl", url);
        startActivity(intent);
    }

    /**
     * Panic on turns the status texts green and the status bar yellow and sends a panic; off
     * restores white texts, the green GPS text and gray, and cancels it.
     */
    private void toggleOnDriverPanic(boolean isPanicOn) {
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
        // Built-in zoom and wide-viewport overview let the voucher image fit the screen and be
        // zoomed; the initial scale is 10 percent.
        webViewVoucher.getSettings().setSupportZoom(true);
        webViewVoucher.getSettings().setBuiltInZoomControls(true);
        webViewVoucher.setInitialScale(10);
        webViewVoucher.getSettings().setLoadWithOverviewMode(true);
        webViewVoucher.getSettings().setUseWideViewPort(true);
    }

    private void setupBroadcastReceivers() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        // The screen on/off receiver is registered without an export flag; the others listen only
        // to broadcasts from this app.
        registerReceiver(screenReceiver, filter);
        registerReceiver(alertReceiver, new IntentFilter("action.alert"), Context.RECEIVER_NOT_EXPORTED);
        registerReceiver(magReceiver, new IntentFilter("fire.msg"), Context.RECEIVER_NOT_EXPORTED);
        // alertReceiver is registered twice, for "action.alert" and "voice.action"; the single
        // unregisterReceiver in onDestroy removes both filters.
        registerReceiver(alertReceiver, new IntentFilter("voice.action"), Context.RECEIVER_NOT_EXPORTED);
        registerReceiver(loginReceiver, new IntentFilter("action.login"), Context.RECEIVER_NOT_EXPORTED);

        // setup a broadcast receiver to monitor speaker / headphone state
        registerReceiver(audioChangeReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        // Receiver for bluetooth
        registerReceiver(audioChangeReceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));

        //register a new location receiver
        registerReceiver(locationUpdateReceiver, new IntentFilter("broadcast_new_location"), Context.RECEIVER_NOT_EXPORTED);

        //Register language change receiver
        registerReceiver(mLangChangeReceiver, new IntentFilter("android.intent.action.LOCALE_CHANGED"));
    }


    private void setupWebViewClients() {
        // JavaScript and DOM storage are required by the page; the cache mode is set twice and the
        // later LOAD_CACHE_ELSE_NETWORK setting is the one in effect.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    if (isMainLoaded) return;
                    // Window progress runs from 0 to 10000 while the WebView reports 0 to 100, so
                    // it is scaled by 100; e.g. 45 percent becomes 4500.
                    activity.setProgress(newProgress * 100);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links open the dialer once CALL_PHONE is granted; without it the permission
                // is requested and false lets the WebView handle the URL. Other valid URLs open in
                // an external app; anything else loads in this WebView.
                logLoading("shouldOverrideUrlLoading");
                try {
                    if (url.contains("tel:")) {
                        phoneCallUrl = url;
                        // Stored so the permission result can continue with the same link through
                        // initiatePhoneCall.
                        isActionDial = true;
                        if (!PermissionChecker.Companion.checkPhoneCallPermission(mContext)) {
                            requestPhoneCallPermission();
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
                // A new page load starts, so later script calls are queued until onPageFinished
                // marks the page loaded again.
                pageLoaded = false;
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Push data from the launching intent is handled first; webViewPageLoaded is
                // posted so it runs after this callback returns.
                handleMessages();
                handler.post(()-> webViewPageLoaded());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                String errorTitle = "Error: " + errorCode;
                String errorDescription = description + "| Url: " + failingUrl;
                // Load errors only go to analytics; the page is not reloaded here.
                AnalyticUtils.logEvent(mContext, "WEB_VIEW_ERROR", errorTitle, errorDescription);
            }
        });
    }

    private void calculateUpdateLocAge() {
        // Ticks every second: shows the rounded-down accuracy in meters, or "n/a" when the fix is
        // older than the maximum age, more than 60 seconds in the future, or less accurate than
        // the limit. E.g. age 5 s and accuracy 12.7 show "12".
        tmUpdateLocAge = () -> {
            try {
                float acc;
                long age;

                synchronized (Main.this) {
                    // Read under the lock the GPS broadcast uses when it writes the value.
                    acc = curLocAccuracy;
                }
                age = getGpsAge();

                if ((age < -60 || age > Config.LOC_VALID_MAX_SEC) || acc > Config.LOC_VALID_MAX_ACC) {
                    tvGpsAge.setText("n/a");
                } else {
                    tvGpsAge.setText(String.valueOf((int) acc));

                    if (age > Config.LOC_VALID_MAX_SEC || acc > Config.LOC_VALID_MAX_ACC) {
                        tvGpsAge.setTextColor(Config.colorRgbRed);
                    } else {
                        tvGpsAge.setTextColor(Config.colorRgbGreen);
                    }
                }

            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // Rescheduled in finally, so one failing tick does not stop the readout.
                mHandler.postDelayed(tmUpdateLocAge, 1000);
            }
        };

        //start in 5 sec
        mHandler.postDelayed(tmUpdateLocAge, 5 * 1000);

    }

    /**
     * Picks the language at startup. A stored language that differs from the system one is
     * applied; one that matches is removed and the system language applied; with none stored the
     * system language is used. E.g. stored "ES" on an "EN" phone applies ES.
     */
    private void processTranslation() {
        final String selectedLang = Locale.getDefault().getLanguage().toUpperCase();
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
        // The phone language differs from the stored one: English needs no server text, other
        // languages load only if the server lists them, and with no company configured only static
        // texts are refreshed.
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
            // The phone language matches the stored one, so the stored value is removed and that
            // language applied.
            preferences.edit().remove("language").apply() ;
            translateLanguage(phoneSelectedLang,true);
        }

    }

    private void translateLanguage(String langCode, boolean removeLangCode) {
        // English uses the built-in texts and loads nothing from the server.
        if ("EN".equals(langCode)) {
            translateStaticElements();
        } else {
            initTranslation(langCode,removeLangCode);
        }
    }

    private void initTranslation(String langCode, boolean removeLangCode) {
        // Success stores the language unless told to drop it, refreshes static texts and reloads
        // the page in non-universal builds; failure shows a toast and re-initialises in English
        // with the same callback.
        Translator.init(this, langCode,true,new Translator.InitCallback() {
            @Override
            public void success() {
                if (!removeLangCode) {
                    preferences.edit().putString("language", langCode).apply();
                }
                translateStaticElements();
                if (!Config.isUniversal()) {
                    loadMainUrl();
                }
            }

            @Override
            public void error(String errorMsg) {
                Toast.makeText(Main.this, "Can't load language - " + errorMsg, Toast.LENGTH_SHORT).show();
                Translator.init(mContext, "EN", false,this);
            }
        });
    }

    @Override
    protected void onResume() {

        // onPause unregisters from EventBus, so resuming registers again.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register( this);
        }

        // A language change while away reloads the page so it picks up the new texts; otherwise
        // the reader and the page are resumed as they were.
        if(!mCurrentLang.equals(Translator.getCurrentLangCode())) {
            mCurrentLang = Translator.getCurrentLangCode();
            translateStaticElements();
            loadMainUrl();

        } else {

            if (swipeDevice != null) swipeDevice.onResume(this);
            // Called directly rather than through javascript(), so it is not queued while a page
            // is still loading.
            webView.loadUrl("javascript:doResume()");
        }

        if (Constants.getIsTwilloActivated()) {
            Intent incomingIntent = getIntent();
            // An incoming TwilioPhone call can arrive as the activity's intent; when TwilioPhone
            // accepts it, the ringing UI is shown.
            boolean handled = TwilioPhone.getInstance(getApplicationContext()).handleIncomingIntent(incomingIntent);
            if (handled) {
                handleIncomingTwilioCall();
            }
        }
        super.onResume();
        presenter.subscribe();
        // Rechecked on every resume, so a fixed Play services problem clears the GPS banner block.
        googleApiAvOk = updatePlayService();

    }

    @Override
    protected void onPause() {
        if (swipeDevice != null) {
            swipeDevice.onPause(this);
        }
        // Tells the page it is paused before EventBus delivery stops.
        webView.loadUrl("javascript:doPause()");

        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        // Stops the 10-second GPS loop that onStart restarts.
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
        // Unregisters every receiver from setupBroadcastReceivers; the connectivity receiver only
        // if it was registered.
        unregisterReceiver(magReceiver);
        unregisterReceiver(loginReceiver);
        unregisterReceiver(screenReceiver);
        unregisterReceiver(audioChangeReceiver);
        unregisterReceiver(alertReceiver);
        unregisterReceiver(locationUpdateReceiver);
        unregisterReceiver(mLangChangeReceiver);
        if (netConReceiverRegistered) {
            unregisterReceiver(networkChangeReceiver);
            netConReceiverRegistered = false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && phoneMgr != null && telephonyCallback != null) {
            phoneMgr.unregisterTelephonyCallback(telephonyCallback);
            telephonyCallback = null;
        }
        // Stops the GPS-age ticker so it does not keep posting to a destroyed activity.
        if (tmUpdateLocAge != null) {
            mHandler.removeCallbacks(tmUpdateLocAge);
        }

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
        // Dismisses every dialog still tracked, so none outlive the window.
        for (AlertDialog dialog : dialogs) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void analyzerFailure(String s) {
        // Scanner failures are reported to the page's card error handler; the message is escaped
        // first because it goes inside a single-quoted script literal.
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
        // Common builds the page script from the scan result and passes it back to run through
        // javascript().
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
        // On the swipe screen, Back first stops the reader; the page then decides what Back does,
        // and the activity itself is not finished here.
        if (onSwipeScreen) {
            onSwipeScreen = false;
            swipeDevice.stopSwipeCard(this);
        }
        javascript("mobileGoBack()");
    }

    private void updateGpsEvery10Sec() {
        // Every 10 seconds sends the position to the page and posts a GpsUploadEvent, which drives
        // the failure banner and tone. The loop reposts itself and is restarted on each onStart.
        runnable = () -> {
            updateGps();
            EventBus.getDefault().post(new GpsUploadEvent(presenter.getGpsUploadTime(), GPSJsonRpcClient.getCurLocation() == null));

            gpsHandler.postDelayed(runnable, TIME_DELAY);
        };

        gpsHandler.postDelayed(runnable, TIME_DELAY);
}

    private void gpsServiceChecker(int isGpsWarnActiveSeconds) {
// Runs only when the server enabled GPS service logging, repeatedly checking at the given interval
// whether the GPS service runs and reporting that to the server.
if (Constants.isIsEnableAndroidGpsServiceLog()) {
    runnable = () -> {
        Common.Companion.checkWhetherServiceIsRunningAndUpdateToServer(this);

        gpsServiceCheckHandler.postDelayed(runnable, isGpsWarnActiveSeconds);
    };
    gpsServiceCheckHandler.postDelayed(runnable, isGpsWarnActiveSeconds);
}
    }

	private void updateGps() {

		try {
			// Starts from GPSJsonRpcClient's fix and falls back to the fused fix; e.g. a GPS fix
			// at time 1000 and a fused one at 2000 send the fused one.
			Location loc = GPSJsonRpcClient.getCurLocation();

			// prefer the fused location when there is no fix or the fused one is newer
			if (loc == null ||
				(fusedLocation != null && fusedLocation.getTime() > loc.getTime()) ) {
				loc = fusedLocation;
			}

			if (loc != null) {
                String locationProvider = GPSJsonRpcClient.getLocationProvider(loc);
                final  boolean isMockLocation = MOCK_PROVIDER.equals(locationProvider);
                // The page is updated only when sending GPS data is enabled and the fix is not
                // mocked; the script checks that the page defines updateGpsData first.
                if (Gen.sendGPSDataToServer) {
                    if (!isMockLocation) {
                        String jsCode = "if (window.updateGpsData !== undefined) window.updateGpsData('"+loc.getLatitude()+"','"+loc.getLongitude()+"','"+loc.getTime()+"')";
                        webView.loadUrl("javascript:"+ jsCode);
                    }
                }
            }
        } catch (Exception e) {
			// Failures are logged rather than thrown, since this runs from timers and receivers.
			Gen.logError(this, 44, "Error updating gps to GWT", new Throwable(e.getLocalizedMessage()));
		}
	}

    @Override
    public void onJsNamePlacard(String companyName, String custFirstName, String custLastName) {
        // Opens the customer name placard with the company and customer names from the page.
        Intent intent = new Intent(Main.this, NamePlacard.class);
        intent.putExtra("companyName", companyName);
        intent.putExtra("custFirstName", custFirstName);
        intent.putExtra("custLastName", custLastName);
        startActivity(intent);
    }

    @Override
    public void invertSendDriverPanic() {
        // Restores the headset icon tint and cancels the panic.
        DrawableCompat.setTint(btnReqVoice.getDrawable(), ContextCompat.getColor(this,R.color.headphone_icon_svg));
        DriverPanic.sendDriverPanic(this, false);
    }

    @Override
    public void performVoiceReq() {
        // Without the microphone permission it is requested first, and the flag makes the result
        // call reqVoice.
        if(!PermissionChecker.Companion.checkMickPermission(mContext)) {
            isReqVoicePermission = true;
            requestMicPermission();
        } else {
            reqVoice();
        }
    }

    /**
     * From S on, call state arrives through a TelephonyCallback. It replaces any earlier one, so
     * only one is ever registered. RINGING is ignored, so only an answered call (OFFHOOK) pauses
     * and only IDLE resumes; callbacks run on the main thread, so pauseCall may touch views.
     */
    private void registerCallStateCallback() {
        CallStateListener callStateListener = new CallStateListener() {
            @Override
            public void onCallStateChanged(int state) {
                if (state == TelephonyManager.CALL_STATE_IDLE) {
                    pauseCall(false);
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    pauseCall(true);
                }
            }
        };
        if (telephonyCallback != null) {
            phoneMgr.unregisterTelephonyCallback(telephonyCallback);
        }
        telephonyCallback = callStateListener;
        phoneMgr.registerTelephonyCallback(getMainExecutor(), callStateListener);
    }

    /**
     * The result goes to onRequestPermissionsResult, which uses the mic-purpose flags to decide
     * what to start.
     */
    private void requestMicPermission() {
        requestPermissions(new String[] {Manifest.permission.RECORD_AUDIO}, RECORD_AUDIO_REQ_CODE);
    }

    @Override
    public void sendDriverPanic() {
        // Tints the headset icon red while the panic is active.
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

	/**
	 * Handles a charge result. With no job id only an error dialog appears; an approved charge
	 * goes to the email screen or a signature screen; otherwise the page's card error handler gets
	 * the escaped details. The swipe screen is then closed and the spinner hidden in every case.
	 */
	private void onCcChargeFinish(CcChargeObj obj) {

        String logError = obj.getError();
        // getError() is expected to be non-null; an empty string means no error.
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
		        	// A missing requireSignature value counts as required; only an explicit false
		        	// skips the signature.
		        	if (obj.getRequireSignature() != null && obj.getRequireSignature() == false ) {
		        		showEmailConfScreen();
		        		
		        	} else {
		        		// HTML stored from chargeCcWebViewHTML is shown on the signature screen
		        		// once and then cleared.
		        		if (webViewHTML.equals("") ) {
		        			getSignature(id);
		        		} else {
		        			//Display this HTML on the signature screen
                            getWebViewHTMLSignature(id,webViewHTML);
		        			webViewHTML = "";
		        		}
		        	}
			} else {
                // isDeclined tells the page whether the bank declined or the charge failed in
                // another way.
                String js =  "showCCErrorHandling('" + jsString(id) + "','"+ isDeclined +"','"+jsString(logError)+"','"+jsString(obj.getCcNo())+"','"+jsString(obj.getCcExp())+"','"+jsString(obj.getCcTrackData())+"')";
                String js_replace = js.replace("\n", " ").replace("\r"," ");
                javascript(js_replace);
                showWebView();

			}
        }
        presenter.jsSetOnSwipeScreen(id,"false");
		presenter.jsHideSpinner();
    }    

    private void speakWords(String speech) {
        // The "jobVoice" preference defaults to on. Speech starts after 1 second, first stopping
        // the alarm sound; QUEUE_FLUSH drops any speech still pending.
        if (preferences.getBoolean("jobVoice", true)) {
            try {
                if (myTTS != null) {
                    handler.postDelayed(() -> {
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
        // Title and prefix go through Translator, but errMsg is shown as passed.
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
            case LOCATION_UPDATE_REQ_CODE:
                // Back from location settings: with GPS on the page reloads, otherwise loading
                // continues with GPS marked as it is.
                if (androidUtils != null && androidUtils.isGpsEnabled()) {
                    refreshView();
                } else {
                    initiateLoadingOther();
                }
                break;
            case INSTALL_UNKNOWN_APP:
                updateApp();
                break;
            case SETTINGS_REQUEST_CODE:
                String action = null;
                if (data != null) {
                    action = data.getStringExtra("action");
                }
                // The settings screen can ask for a logout through its "action" result extra,
                // which restarts login.
                if (action != null && "logout".equals(action)) {
                    presenter.initLogin();
                }
                break;
        case SIGNATURE_REQUEST_CODE:

        	String id = null, result = null;
        	
			if (data != null) {
				id = data.getStringExtra(Signature.JobIdKey);
				result = data.getStringExtra(Signature.ResultKey);
			}
        	// A signature result logs the fare checkbox selection if any, logs the driver's sign
        	// date for the "DRIVER_SIGNATURE" id, then shows the email screen.
        	if (id != null && !id.equals("") ) {
        		jobId = id;
        		
                if ((result != null && !result.equals(""))) {
                    logFareCheckboxResults(id, result);
                }
        		
        		if ("DRIVER_SIGNATURE".equals( id ) ) {
        			logDriverSignDate();
                }    
                showEmailConfScreen();
        		
        	} else {
                showErrorDlg("No Job Id");
        	}
            // The upload service starts after every signature result, even without a job id, so
            // stored signatures are sent.
            Intent intent = new Intent(this, SignatureUploadService.class);
            intent.putExtra("DEVICE_ID", C2DMessaging.getDeviceId(mContext));
            startService(intent);
            break;

            case READ_PHONE_STATE_CODE:
                // Back from app settings after a phone-state prompt: EventBus is re-registered and
                // the chain rechecks the permission.
                registerEventBus();
                checkPhoneStateInitLogin();
                break;
            case PHONE_CALL_REQ_CODE:
                if (!PermissionChecker.Companion.checkPhoneCallPermission(mContext)) {
                    requestPhoneCallPermission();
                } else {
                    initiatePhoneCall();
                }
                break;
            case DISPLAY_OVER_OTHER_APP:
                // Without overlay permission the chain starts again; with it the chain continues
                // to the phone-state check.
                if (!Settings.canDrawOverlays(this)) {
                    checkDisplayOverOtherAppPermission();
                } else {
                    registerEventBus();
                    checkPhoneStateInitLogin();
                }
                break;

            case RECORD_AUDIO_REQ_CODE:
                // The same mic-purpose flags as the permission result decide what to start after
                // returning from settings.
                if(isCardReaderMicPermission) {
                    initiateCardReader();
                } else if (isReqVoicePermission) {
                    reqVoice();
                } else {
                    checkPermissionAndAcceptCall();
                }
                break;
            case SCAN_CARD_CODE:
            // The scanner library checks the request code itself before parsing, and then calls
            // one of the CardScanActivityResultHandler methods.
            if (CardScanActivity.isScanResult(requestCode)) {
                CardScanActivity.parseScanResult(resultCode, data, this);
            }
            break;
            case 77 :
                // PermissionActivity reports success with RESULT_OK, which re-runs the chain; any
                // other result opens it again.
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
        // Pixels are dp times densityDpi/160, truncated; e.g. 2 dp at 480 dpi gives 6 px.
        return (int) (dp * (context.getResources().getDisplayMetrics().densityDpi / 160.0F));
    }

		public void setButtonColorMode(@NonNull ColorMode colorMode) {
			// Skipped while finishing. Day mode uses light gray backgrounds and the normal icons,
			// night mode dark gray and the night icons.
			if (!isFinishing()) {
				ColorStateList colorNormal = ColorStateList.valueOf(Color.LTGRAY);
				switch (colorMode) {
					case DAY_MODE:
						colorNormal = ColorStateList.valueOf(Color.LTGRAY);
						btnReqVoice.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_headphones_svg));
						btnSettings.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_settings_svg));
						btnRefresh.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_refresh_svg));
						btnZoomIn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_asc_svg));
						btnZoomOut.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_desc_svg));
						btnInvert.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_invert_svg));
						break;
					case NIGHT_MODE:
						colorNormal = ColorStateList.valueOf(Color.DKGRAY);
						btnReqVoice.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_headphones_svg_night));
						btnSettings.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_settings_svg_night));
						btnRefresh.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_refresh_svg_night));
						btnZoomIn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_asc_svg_night));
						btnZoomOut.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_desc_svg_night));
						btnInvert.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_invert_svg_night));
						break;
				}
				// API 21 and below set a background drawable; newer versions tint the existing
				// background.
				if (Build.VERSION.SDK_INT <= 21) {
					Drawable backgroundDrawable = getDrawable(colorMode == ColorMode.DAY_MODE ? R.drawable.control_button_background_light :
													R.drawable.control_button_background_dark);
					btnReqVoice.setBackground(backgroundDrawable);
					btnRefresh.setBackground(backgroundDrawable);
					btnSettings.setBackground(backgroundDrawable);
					btnZoomIn.setBackground(backgroundDrawable);
					btnZoomOut.setBackground(backgroundDrawable);
					btnInvert.setBackground(backgroundDrawable);
				} else {
					ViewCompat.setBackgroundTintList(btnReqVoice, colorNormal);
					ViewCompat.setBackgroundTintList(btnRefresh, colorNormal);
					ViewCompat.setBackgroundTintList(btnSettings, colorNormal);
					ViewCompat.setBackgroundTintList(btnZoomIn, colorNormal);
					ViewCompat.setBackgroundTintList(btnZoomOut, colorNormal);
					ViewCompat.setBackgroundTintList(btnInvert, colorNormal);
				}
			}
		}

		/**
		 * The parameter is a color: GRAY restores the default button backgrounds, any other color
		 * paints the buttons with it, and the status panel always takes it.
		 */
		private void setTitleBackgroundColor(int nightMode) {
			if (panelStatus != null && panelBottom != null) {
				panelStatus.setBackgroundColor(nightMode);
				if (nightMode == Color.GRAY) {
					btnReqVoice.setBackgroundResource(android.R.drawable.btn_default);
					btnRefresh.setBackgroundResource(android.R.drawable.btn_default);
					btnSettings.setBackgroundResource(android.R.drawable.btn_default);
					btnZoomIn.setBackgroundResource(android.R.drawable.btn_default);
					btnZoomOut.setBackgroundResource(android.R.drawable.btn_default);
					btnInvert.setBackgroundResource(android.R.drawable.btn_default);
				} else {
					btnReqVoice.setBackgroundColor(nightMode);
					btnRefresh.setBackgroundColor(nightMode);
					btnSettings.setBackgroundColor(nightMode);
					btnZoomOut.setBackgroundColor(nightMode);
					btnZoomIn.setBackgroundColor(nightMode);
					btnInvert.setBackgroundColor(nightMode);
				}
			}
		}

		protected void logLoading(String s) {
			Log.d("kuku", s);
		}

		private void showEmailConfScreen() {
			// Uses the jobId field, so it must be set before this call.
			javascript("showEmailConf('" + jobId + "')");
			showWebView();
		}

		private void logFareCheckboxResults(String jid, String selection) {
			javascript("logFareCheckboxResults('" + jid + "', '" + selection + "')");
		}

		private void logDriverSignDate() {
			javascript("logDriverSignDate()");
		}

		private void showGpsNotSetUpDialog() {
			// Builds the GPS help dialog with three translated hints and buttons for location
			// settings, a maps page and restarting this screen.
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.gpswarningdialog, null);
			TextView txt1 = view.findViewById(R.id.gpswarningtext1);
			TextView txt2 = view.findViewById(R.id.gpswarningtext2);
			TextView txt3 = view.findViewById(R.id.gpswarningtext3);
			TextView txt4 = view.findViewById(R.id.gpswarningsetting1);
			TextView txt5 = view.findViewById(R.id.gpswarningsetting2);
			TextView txt6 = view.findViewById(R.id.gpswarningsetting3);
			String str = "\n1. Please make sure your Location settings are set to HIGH ACCURACY.\n";
			txt1.setText(Translator.translate(str));
			String str2 =
				"\n2. Make sure your MAPS app is set to access the device GPS location.\nOpen Maps and click the   icon. Wait for your location to show as a BLUE dot on the map.\n";
			txt2.setText(Translator.translate(str2));
			String str3 = "\n3. Restart the driver app\n";
			txt3.setText(Translator.translate(str3));
			String str4 = "Click to access: ";
			txt4.setText(Translator.translate(str4));
			String str5 = "Click to access: ";
			txt5.setText(Translator.translate(str5));
			String str6 = "Click to: ";
			txt6.setText(Translator.translate(str6));

			// location icon placed into the blank inside the second hint
			ImageSpan span = new ImageSpan(this, R.drawable.ic_my_location);
			SpannableString str7SpanText = new SpannableString(txt2.getText());
			// The image span covers characters 94 to 95 of the translated text.
			str7SpanText.setSpan(span, 94, 95, 0);
			txt2.setText(str7SpanText);


			Button settingsButton = view.findViewById(R.id.gpswarningbutton1);
			Button mapsButton = view.findViewById(R.id.gpswarningbutton2);
			Button restartButton = view.findViewById(R.id.gpswarningbutton3);
			settingsButton.setText(Translator.translate("Settings"));
			settingsButton.setOnClickListener(v -> {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);
			});
			mapsButton.setText(Translator.translate("Maps"));
			mapsButton.setOnClickListener(v -> {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/"));
				startActivity(intent);
			});
			restartButton.setText(Translator.translate("Restart"));
			restartButton.setOnClickListener(v -> restartActivity());

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(Translator.translate("Unable to access GPS data"))
				.setCancelable(false)
				.setView(view);

			// Kept in gpsAlert so a GpsWarningEvent without a warning can dismiss it.
			gpsAlert = builder.show();
			dialogs.add(gpsAlert);
		}

		@Override
		public void displayCompErrorDialog(final IMainUI.ValueCallback dlgCallback, String num) {
			// Shows the company error with a Retry button that leads to the company name dialog,
			// then hides the spinner.
			compNameError(num, "Retry", true, dlgCallback);
			hideSpinner();
		}

		private void compNameError(String err, String btnTxt, final boolean compDlg,
										final IMainUI.ValueCallback callback) {
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setTitle(Translator.translate(err));
			adb.setCancelable(false);
			adb.setPositiveButton(Translator.translate(btnTxt),
				(dialog, which) -> {
					// Only company dialogs chain to name entry; other callers pass a null callback
					// and get a plain dismiss.
					if (compDlg)
						setEnterCompNameDialog(callback);
				});
			dialogs.add(adb.show());
		}

		private void setEnterCompNameDialog(final IMainUI.ValueCallback dlgCallback) {
			InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(Translator.translate("Enter company name"));
			alert.setCancelable(false);

			final EditText input = new EditText(this);
			input.setInputType(InputType.TYPE_CLASS_TEXT);
			alert.setView(input);
			input.requestFocus();

			// The keyboard is requested 120 ms later, after the dialog has been shown.
			gpsHandler.postDelayed(() -> {
				if (inputMethodManager != null) {
					inputMethodManager.showSoftInput(input,
													InputMethodManager.SHOW_IMPLICIT);
				}
			}, 120);

			alert.setPositiveButton(Translator.translate("Connect"), (dialog, which) -> dlgCallback.onEvent(input.getText().toString()));

			// Enter submits the text on key down; the key up is not handled here.
			alert.setOnKeyListener((dialog, keyCode, event) -> {
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						dlgCallback.onEvent(input.getText().toString());
						return true;
					}
				}
				return false;
			});
			dialogs.add(alert.show());
		}

		private void translateStaticElements() {
			// Runs on the UI thread because translation callbacks may arrive elsewhere; it sets
			// every static label and menu title, then clears the WebView history.
			runOnUiThread(() -> {
				Log.i("trtr", "Starting static element translation");
				setTitle(Translator.translate("Driver Dispatch Application"));
				// Voucher
				TextView txt = findViewById(R.id.tvSwipeMessage);
				txt.setText(Translator.translate("Please Swipe Your Card.."));

				txt = findViewById(R.id.TextView01);
				txt.setText(Translator.translate("Connecting..."));

				Button btn = findViewById(R.id.buttonBackVoucher);
				btn.setText(Translator.translate("Done"));

				// Calls
				txt = findViewById(R.id.onHoldMsgText);
				txt.setText(Translator.translate("On Hold (In Call)"));

				btn = findViewById(R.id.btnPTTAccept);
				btn.setText(Translator.translate("Answer"));

				btn = findViewById(R.id.btnPTTDeny);
				btn.setText(Translator.translate("Reject"));

				ToggleButton tbtn = findViewById(R.id.btnBluetooth);
				tbtn.setTextOff((Translator.translate("Bluetooth")));
				tbtn.setTextOn((Translator.translate("Bluetooth ON")));

				tbtn = findViewById(R.id.btnSpeaker);
				tbtn.setTextOff((Translator.translate("Speaker")));
				tbtn.setTextOn((Translator.translate("Speaker ON")));

				btn = findViewById(R.id.btnHngUp);
				btn.setText(Translator.translate("End Call"));

				if (mMenu != null) {
					MenuItem menuItem = mMenu.findItem(R.id.refresh);
					if (menuItem != null)
						menuItem.setTitle(Translator.translate("Refresh"));

					menuItem = mMenu.findItem(R.id.settings);
					if (menuItem != null)
						menuItem.setTitle(Translator.translate("Settings"));
				}

				// Clearing history keeps Back inside the page from returning to a page in the
				// previous language.
				webView.clearHistory();
			});
		}

		@Override
		public void displayActivationDialog(final IMainUI.ValueCallback numCallback) {
			// The entered number is saved as the device verification before the caller receives
			// it.
			if (!activity.isFinishing()) {
				activity.runOnUiThread(() -> {
					final ActivationDialog activationDialog = new ActivationDialog(this, (number) -> {
						C2DMessaging.setVerification(getBaseContext(), number);
						numCallback.onEvent(number);
					});
					activationDialog.show();
				});

			}
		}

		private void loadMainUrl() {
			// Splash and bottom colors are set for the current night mode before login starts,
			// which then loads the page.
			setDarkModeSplash();
			panelBottom.setBackgroundColor(presenter.getIsNightMode() ? Color.BLACK : Color.WHITE);
			presenter.initLogin();

			// fixed test locations for GPS debugging
			if (Config.DEBUG_GPS) {
				// debugGpsSetting 0 to 4 picks one of five preset coordinate pairs and names it in
				// a dialog; other values leave the coordinates unchanged.
				switch (Config.debugGpsSetting) {
					case 0:
						Config.debugGpsLat = Config.debugGpsLat_205_3rdAve;
						Config.debugGpsLng = Config.debugGpsLng_205_3rdAve;
						showErrorDlg("DEBUGGING GPS: ZONE 102 (300 Example Ave)");
						break;
					case 1:
						Config.debugGpsLat = Config.debugGpsLat_924_2ndAve;
						Config.debugGpsLng = Config.debugGpsLng_924_2ndAve;
						showErrorDlg("DEBUGGING GPS: ZONE 106 (200 Example Ave)");
						break;
					case 2:
						Config.debugGpsLat = Config.debugGpsLat_550_Sylvan_EnglewoodCliffs;
						Config.debugGpsLng = Config.debugGpsLng_550_Sylvan_EnglewoodCliffs;
						showErrorDlg("DEBUGGING GPS: ACME (400 Example Ave, Sampletown)");
						break;
					case 3:
						Config.debugGpsLat = Config.debugGpsLat_711_Lima_BuenosAires;
						Config.debugGpsLng = Config.debugGpsLng_711_Lima_BuenosAires;
						showErrorDlg("DEBUGGING GPS: ARGENTINA (100 Sample St, Buenos Aires)");
						break;
					case 4:
						Config.debugGpsLat = Config.debugGpsLat_527_East117St;
						Config.debugGpsLng = Config.debugGpsLng_527_East117St;
						showErrorDlg("DEBUGGING GPS: NYC-EAST HARLEM (100 Example St)");
						break;
				}
			}
		}

		@Override
		public void loadMainPage() {
			// Resets the loaded flag and stops any load in progress before starting the main page.
			isMainLoaded = false;
			webView.stopLoading();
			panelBottom.setBackgroundColor(presenter.getIsNightMode() ? Color.BLACK : Color.WHITE);

			String url_init = Config.getServerUrls() != null ? Config.getServerUrls().SERVER_MAIN_URL : "";
			// Without a main URL nothing loads and pageLoaded keeps its value.
			if (url_init == null || url_init.isEmpty())
				return;

			// Cleared before loading so scripts are queued until this page finishes.
			pageLoaded = false;
			if (!activity.isFinishing()) {
				activity.runOnUiThread(() -> {
					showSplashScreen("Loading...");
					// gen builds the final URL from the configured one before loading.
					String parsedUrl = gen.getParsedUrl(url_init);
					webView.loadUrl(parsedUrl);
				});
			}

		}

		@Override
		public void displayErrorMessage(String idLogin) {
			// The error text is shown on the splash screen in place of the page.
			showSplashScreen(idLogin);
			hideSpinner();
		}

		@Override
		public void showConnectionError() {
			final String message = "No connection.. Hit [REFRESH] to retry";
			showSplashScreen(message);
		}

		@Override
		public void updateDevice(SwipeDevice device) {
			// The presenter hands over the swipe device it created; reader, print and PGSwipe
			// callbacks all use this field.
			this.swipeDevice = device;
		}

		private void afterPageLoaded() {
			// Runs when the page signals it has finished: ends the progress bar, applies dark
			// mode, shows the page, continues loading and sends the current position.
			logLoading("PAGE LOADED");
			isMainLoaded = true;

			activity.setProgress(Window.PROGRESS_END);
			activity.setTitle(R.string.app_name);

			setDarkMode();

			showWebView();

			initiateLoadingOther();
			updateGps();

			// debug builds warn the user and show the debug icons
			if (Config.IS_DEBUG) {
				// The debug warning offers a "Real Driver" button that turns debug mode off
				// through dialogCancelActions.
				alertDialog(getResources().getString(R.string.debug_mode_message), "Acme Debug", true, "Real Driver",
					DialogCancelType.TURN_OFF_DEBUG);
				setupDebugIcon(true);
				displayLsMapIcon(true);
			} else {
				setupDebugIcon(false);
				displayLsMapIcon(false);
			}
		}

		private void displayLsMapIcon(boolean value) {
			if (lsMapBt != null) {
				// The map button is shown only in debug mode and opens LsMap.
				lsMapBt.setVisibility(value ? View.VISIBLE : View.GONE);
				lsMapBt.setOnClickListener((v) -> {
					startActivity(new Intent(Main.this, LsMap.class));
				});
			}
		}

		private void setupDebugIcon(boolean isDebug) {
			if (debugIconView != null)
				debugIconView.setVisibility(isDebug ? View.VISIBLE : View.GONE);
		}

		private void loadOther() {
			// Pushes build and device values into the page: universal flag, app version ("XX" in
			// debug, otherwise 194), OS version, and the current server's base, GPS, voucher and
			// company values.
			javascript("setAppUniversal(" + "'" + Config.isUniversal() + "')");
			String appVersion = Config.IS_DEBUG ? "XX" : "194";
			javascript("setAppVersion('" + appVersion + "')");
			javascript("setDeviceInfo(" + "'" + Config.getOsVersion() + "')");
			// The backup URLs are used while Config says the backup is active.
			final Config.ServerUrls currentMainServerUrls = Config.isUsingBackupUrl ? Config.backupServerUrls : Config.mainServerUrls;
			javascript("if(typeof window.setAppConfigUrl != 'undefined') window.setAppConfigUrl("
				.concat("'").concat(currentMainServerUrls != null && currentMainServerUrls.SERVER_BASE_URL != null ?
					currentMainServerUrls.SERVER_BASE_URL : "").concat("',")
				.concat("'").concat(currentMainServerUrls != null ? currentMainServerUrls.SERVER_BASE_URL_GPS : "")
				.concat("',").concat("'").concat(currentMainServerUrls != null ? currentMainServerUrls.SERVER_RPC_VOUCHER_URL : "")
				.concat("',").concat("'").concat(currentMainServerUrls != null ? currentMainServerUrls.COMP_NAME : "")
				.concat("');"));

			// reapply zoom
			ZoomWebView(zoomLevel);

			// Checks for a new version after a 1 second delay.
			appVer.checkUpdates(1000);
			// Fetches server params, then applies voice button visibility, logging flags, panic
			// options, company and notification values, and starts the GPS service in the chosen
			// mode, paused when the driver is not working.
			androidUtils.getParams(new AndroidUtils.GetParamsCallback() {
				@Override
				public void onSuccess(ParamsObj paramsObj) {
					enableMockMonitor = paramsObj.isMonitorMockLocation();
					if(paramsObj.isShowReqVoice()){
						btnReqVoice.setVisibility(View.VISIBLE);
					}
					else{
						btnReqVoice.setVisibility(View.INVISIBLE);
					}
					Constants.setIsServerLoggingEnabled(paramsObj.isUseServerLogging());
					Constants.setIsLogGoogleDrive(paramsObj.isLogGoogleDir());
					Constants.isIsEnableAndroidGpsServiceLog(paramsObj.isEnableAndroidGpsServiceLog());
					isDriverPanicEnabled = paramsObj.isDriverPanicEnabled();
					// RAW is the default; a non-empty mode string is mapped by
					// getDriverGpsModeType.
					DriverGpsModeType driverGpsModeType = DriverGpsModeType.RAW;
					if (paramsObj.getDriverGpsModeAndroid() != null &&
							!paramsObj.getDriverGpsModeAndroid().isEmpty())
						driverGpsModeType = getDriverGpsModeType(paramsObj.getDriverGpsModeAndroid());
					isDriverUseFancyPanic = paramsObj.isDriverUseFancyPanic();
					setClickListeners(); // the circle listener is set only once the flag is known
					presenter.observeDriverPanicAvailability(paramsObj.isDriverPanicEnabled());
					Main.compName = paramsObj.getSysComp();
					Main.notificationService = paramsObj.getNotificationService();
					androidUtils.startService(driverGpsModeType);
					setGpsPause(!paramsObj.isDriverWorking());
				}

				@Override
				public void onError(String error) {
					Toast.makeText(Main.this, "Get params error: " + error, Toast.LENGTH_SHORT).show();
				}
			});
		}

		/**
		 * Maps the server's GPS mode names "Raw", "DeviceProcess" and "Debug"; any other name
		 * throws IllegalStateException.
		 */
		@NonNull
		private DriverGpsModeType getDriverGpsModeType(@NonNull String paramGpsMode) {
			switch (paramGpsMode) {
				case "Raw":
					return DriverGpsModeType.RAW;
				case "DeviceProcess":
					return DriverGpsModeType.DeviceProcess;
				case "Debug":
					return DriverGpsModeType.DEBUG;
				default:
					throw new IllegalStateException("Not supported!");
			}
		}

		private void initiateLoadingOther() {
			// On M and later, loading continues only with the location permission; without it GPS
			// is marked paused and the page is not given the app settings.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (PermissionChecker.Companion.checkLocPermission(mContext)) {
					loadOther();
					updateGpsStatus();
				} else
					Constants.setGpsPaused(true);
			} else {
				loadOther();
				updateGpsStatus();
			}
		}

		private void requestAccessPhoneStatePermission() {
			requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS},
				READ_PHONE_STATE_CODE);
		}

		/**
		 * The result arrives in onRequestPermissionsResult with PHONE_CALL_REQ_CODE, which then
		 * places the stored call.
		 */
		private void requestPhoneCallPermission() {
			requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, PHONE_CALL_REQ_CODE);
		}

		private void requestNotificationPermission() {
			requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, POST_NOTIFICATION_REQ_CODE);
		}


	public String getJobId() {
		return jobId;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A denied notification permission shows the warning dialog; a granted one moves the chain
		// on to phone state and login.
		if (requestCode == POST_NOTIFICATION_REQ_CODE && grantResults.length > 0) {
			if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				permissionWarnDialog(PermissionChecker.PermissionType.NOTIFICATION);
			}else {
				checkPhoneStateInitLogin();
			}
		}
		if (requestCode == LOCATION_UPDATE_REQ_CODE) {
			// On Q and later the request lists fine and background location, and the background
			// entry (index 1) decides; a denial opens PermissionActivity.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
				//Foreground + background
				if (grantResults.length > 0) {
					if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
						refreshView(); //Location permission granted
					} else {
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
		}else if (requestCode == READ_PHONE_STATE_CODE) {
			// EventBus is re-registered first, since the permission dialog may have paused the
			// activity.
			registerEventBus();
			if (grantResults.length > 0) {
				if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					AnalyticUtils.logEvent(mContext, "PHONE_STATE", "PHONE","Denied");
					permissionWarnDialog(PermissionChecker.PermissionType.PHONE_STATE);
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
						// On S and later call state is only available through the callback, so it
						// is registered once the permission exists.
						registerCallStateCallback();
					}
					presenter.initLogin();
				}
			}
		}else if(requestCode == RECORD_AUDIO_REQ_CODE){
			if(grantResults.length > 0) {
				if(grantResults[0] != PackageManager.PERMISSION_GRANTED){
					logPermissionEvents("MIC_PERMISSION", "Denied");
					permissionWarnDialog(PermissionChecker.PermissionType.MIC);
				} else{
					// Grant: the mic-purpose flags pick the card reader, a voice request, or
					// accepting the pending call.
					if(isCardReaderMicPermission){
						startCardReader();
					}else if(isReqVoicePermission) {
						reqVoice();
					}else{
						initiateVoiceCall();
					}
				}

			}

		}else if(requestCode == PHONE_CALL_REQ_CODE && grantResults.length > 0) {
			if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				AnalyticUtils.logEvent(mContext, "PHONE_CALL", "PHONE","Denied");
				permissionWarnDialog(PermissionChecker.PermissionType.PHONE_CALL);
			} else{
				// Granted: the stored tel: link is opened as a dial or a direct call.
				initiatePhoneCall();
			}
		}
	}

	private void initiatePhoneCall() {
		// Uses phoneCallUrl and isActionDial stored when the link was intercepted.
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

		// Replaces whatever dialog is in the single alert slot with the permission warning.
		if (alert != null) {
			alert.dismiss();
			dialogs.remove(alert);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String warnMessage = "";

		// Each type pairs a resource message with the request code that the settings screen
		// returns to and an analytics label.
		switch (permissionType) {
			case PHONE_STATE:
				if(getResources() != null)
					warnMessage = getResources().getString(R.string.phone_state_permission);
				displayPermissionDialog(builder, warnMessage, READ_PHONE_STATE_CODE, "PHONE_STATE");
				break;
			case LOCATION:
				displayPermissionDialog(builder, getLocationWarning(), LOCATION_UPDATE_REQ_CODE, "LOCATION_PERMISSION");
				break;
			case MIC:
				if(getResources() != null)
					warnMessage = getResources().getString(R.string.mic_permission_message);
				displayPermissionDialog(builder, warnMessage, RECORD_AUDIO_REQ_CODE, "MIC_PERMISSION");
				break;
			case PHONE_CALL:
				if(getResources() != null)
					warnMessage = getResources().getString(R.string.phone_call_permission);
				displayPermissionDialog(builder, warnMessage, PHONE_CALL_REQ_CODE, "PHONE_CALL");
				break;
			case DISPLAY_OVER_APPS:
				if(getResources() != null)
					warnMessage = getResources().getString(R.string.display_over_app_message);
				displayPermissionDialog(builder, warnMessage, DISPLAY_OVER_OTHER_APP, "DISPLAY_OVER_OTHER_APPS");
				break;
			case INSTALL_UNKNOWN_SOURCE_APP:
				if(getResources() != null)
					warnMessage = getResources().getString(R.string.install_unknown_app_disabled);
				displayPermissionDialog(builder, warnMessage, INSTALL_UNKNOWN_APP, "INSTALL_APP_FROM_UNKNOWN_SOURCE");
				break;
			case NOTIFICATION:
				if(getResources() != null)
					warnMessage = getResources().getString(R.string.notification_permission);
				displayPermissionDialog(builder, warnMessage, POST_NOTIFICATION_REQ_CODE, "INSTALL_APP_FROM_UNKNOWN_SOURCE");
				break;
		}

		alert = builder.create();
		dialogs.add(alert);
		alert.show();

		// The positive button exists only after show(), so its style is applied last.
		Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		Common.Companion.setCustomPositiveBtDialog(nbutton);
	}

	private void displayPermissionDialog(AlertDialog.Builder alertBuilder, String warningMessage, int requestCode, String logContent) {
		// Open Setting sends the driver to system settings with the request code, so
		// onActivityResult rechecks that permission on return.
		alertBuilder.setTitle(Translator.translate("Permission Required"))
				.setMessage(Translator.translate(warningMessage))
				.setCancelable(false)
				.setPositiveButton("Open Setting", ((dialog, which) -> {
					if (!activity.isFinishing()) {
						navigateToPermissionSettings(dialog, requestCode);
					}
				}))
				.setNegativeButton("Cancel", (dialog, which) -> {
			// On Cancel, notification and phone state show the same warning again, overlay
			// restarts the chain, location refreshes the GPS indicator, and mic rejects the
			// pending call; every cancel is logged.
			switch (requestCode) {
				case PHONE_CALL_REQ_CODE:
					break;
				case DISPLAY_OVER_OTHER_APP:
					checkDisplayOverOtherAppPermission();
					break;
				case LOCATION_UPDATE_REQ_CODE:
					updateGpsStatus();
					break;
				case POST_NOTIFICATION_REQ_CODE:
					permissionWarnDialog(PermissionChecker.PermissionType.NOTIFICATION);
					break;
				case READ_PHONE_STATE_CODE:
					permissionWarnDialog(PermissionChecker.PermissionType.PHONE_STATE);
					break;
				case RECORD_AUDIO_REQ_CODE:
					pttDeny(null);
					break;
			}
			logPermissionEvents(logContent, "Cancelled");
			dialog.dismiss();
		});

	}

	private void logPermissionEvents(String contentID, String status) {
		// Logs the permission event with the stored device id as the value.
		AnalyticUtils.logEvent(mContext, contentID, getSavedDeviceId(), status);
	}

	private String getSavedDeviceId() {
		// Returns an empty string when no device id is stored.
		return preferences.getString("deviceId", "");
	}

	private void navigateToPermissionSettings(DialogInterface dialog, int requestCode) {
		// The overlay permission has its own settings screen; every other permission goes to the
		// app details page, both opened for a result.
		if (requestCode == DISPLAY_OVER_OTHER_APP) {
			navigateToDisplayOtherAppSettings(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, requestCode);
		} else {
			Intent permissionIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			// Falls back to an empty package name when the activity is finishing.
			Uri uri = Uri.fromParts("package", activity != null && !activity.isFinishing() ? activity.getPackageName(): "", null);
			permissionIntent.setData(uri);
			startActivityForResult(permissionIntent, requestCode);
		}

		// dialog may be null when called outside a dialog, e.g. from onJsShowGpsOption.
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
		// Guarded because EventBus throws when a subscriber registers twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Sets the GPS icon and text. A provider status other than 2 shows red with the provider's
	 * text; paused shows gray; with GPS on, a mocked fix shows a red warning and hides the page; a
	 * real one shows green and restores it; GPS off shows red.
	 */
	public synchronized void updateGpsStatus() {
		boolean isGpsPaused = Constants.isIsGpsPaused();
		ivGpsStatus.setVisibility(View.VISIBLE);

		try {
			Log.i("GPS LOCATION REPO", "updateGpsStatus "+(isGpsPaused?"Pause ":"Resume"));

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
							&& MOCK_PROVIDER.equals(GPSJsonRpcClient.getLocationProvider(GPSJsonRpcClient.getCurLocation()));
					if (isMockedGpsEnabled) {
						// The mock warning opens once; the flag is cleared when a real fix is
						// seen.
						if (!mockLocationAlertDialog) {
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle("Alert");
							builder.setMessage("Mock GPS location is enabled on your device. Disable it, or application will work incorrectly");
							builder.create().show();
							mockLocationAlertDialog = true;
						}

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
			// The page also learns whether job and waiting-list GPS are on; without location
			// permission it is told GPS is unavailable.
			if (!PermissionChecker.Companion.checkLocPermission(mContext)) {
				javascript("setGpsEnabled('false','false','unavailable');");
			} else {
				String javascriptCode = "setGpsEnabled('" + (androidUtils.isJobGpsEnabled() ? "true" : "false") + "','" + (androidUtils.isWLGpsEnabled() ? "true" : "false") + "','')";
				// Sent with loadUrl directly, so it is not queued while a page is loading.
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
		// Whole seconds since the current fix, e.g. 4.5 s gives 4; before any fix curLocTime is
		// -1, so the age is about the current epoch time in seconds.
		return (System.currentTimeMillis() - curLocTime)/1000;
	}


	/**
	 * Passes a directions result to the page: updateJobEta if the page defines it, otherwise updateGoogleDir.
	 */
	private synchronized void updateGoogleDir(DirObj dirObj) {
        // Results with an error are not sent; an empty string means none.
        if(!"".equals(dirObj.getError()))return;
		try {
		    // A display time becomes a quoted argument, e.g. 12 min becomes '12 min'; without one
		    // the page gets a bare null argument.
		    String googleTimeStr =  dirObj.toDisplayTime();
		    if( googleTimeStr!= null) googleTimeStr = "'" + googleTimeStr + "'";

            String updateJobEta = "updateJobEta('"+dirObj.getJobId()+"','"+dirObj.getTime()+"',"+googleTimeStr+",'"+dirObj.getLatLng()+"','"+ (dirObj.isUseForBid()?"true":"false") +"','"+ (dirObj.getFlags()==null?"":dirObj.getFlags()) +"');";
            String updateGoogleDir = "updateGoogleDir('" + dirObj.getToken() + "','" + dirObj.getJobId() + "','" + dirObj.getTime() + "','" + dirObj.getDistance() + "','" + dirObj.getLatLng() + "');";
            // Pages that define updateJobEta get the ETA call; others get updateGoogleDir with the
            // token and distance.
            javascript("if(typeof updateJobEta != 'undefined') "+updateJobEta+" else "+updateGoogleDir);
		}catch (Throwable e){
			    String logMsg = "updateGoogleDir (";
			    // The log message includes the result as JSON, or the class name of the error if
			    // that fails.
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
				// After a successful init the device locale is used if supported; missing voice
				// data opens the system installer.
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
						// Any failure disables speech by dropping the engine.
						myTTS = null;
					}
				}

			}
		});
	}

	@Override
	public void setGpsPause(boolean gpsPaused) {
		gpsSetPause(mHandler, gpsPaused);
	}

	private void gpsSetPause(Handler mHandler, final boolean gpsPaused){
		// Broadcasts "gpsoff" or "gpson" as "gps.action" from the given handler's thread, for the
		// GPS service to pick up.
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
		// Broadcasts a "gpsreq" request on the same "gps.action" channel.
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
		// Broadcasts a "gpslatest" request on the same "gps.action" channel.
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
		// The URL and client name are kept, then this activity is set as every TwilioPhone
		// listener before logging in.
		this.lastTwilioURL = twilioURL;
		this.lastClientName = clientName;

		TwilioPhone.getInstance(getApplicationContext()).setListeners(this, this,this,this);
		TwilioPhone.getInstance(getApplicationContext()).login(lastTwilioURL,lastClientName, true,true, true);
	}
	private void handleMessages() {

		// Reads push data from the intent that launched or was last given to this activity.
		Intent intent = activity.getIntent();
		if( intent.getExtras()  == null) return;//intent without extras

		if(intent.getExtras().containsKey("data.type")){
			try{
				String type = intent.getExtras().getString("data.type");
				// The type is removed once read, so a later page load does not process the same
				// message again.
				intent.removeExtra("data.type");
				String msg = intent.getExtras().getString("data.message");
				String call_back_url = intent.getExtras().getString("data.call_back_url");
				String action_url = intent.getExtras().getString("data.action_url");
				String logId = intent.getExtras().getString("logId","");
                if("null".equals(msg) && action_url != null && action_url.contains(".jsp") ) return; //message is the string "null" while action_url points to a .jsp page
                if(type != null){
					// GPS commands are handled natively: "gpson" and "gpsoff" set the pause state
					// and "gpsreq" asks for a fix.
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

						// "gpsalert" shows a GPS-off dialog whose OK cancels the GPS notification
						// and opens the GPS options.
						new AlertDialog.Builder(activity).
								setTitle( Translator.translate("GPS is off") ).
								setMessage( Translator.translate(getLocationWarning()) ).
								setNeutralButton("OK", (dialog, which) -> dismissGpsAlert()).show();

						return;
					}
					//"action_url":"javascript:'refresh'"
					if(action_url != null && action_url.toLowerCase(Locale.US).indexOf("'refresh'") >=0 ){
						refreshView();
						return;
					}

					//"action_url":"javascript:'update'"
					if(action_url != null && action_url.toLowerCase(Locale.US).indexOf("'update'") >=0 ) {
						new AppVersion(activity, gen, false).checkUpdates(1000, true); //Check updates, display dialog if not up-to-date
						return;
					}

					// Anything else is shown as an alert through gen.
					getNextMessage(new C2DMessaging.AlertInfo(type, msg, call_back_url, action_url, logId));
				}

			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	private String getLocationWarning() {
    	// Used when resources are not available.
    	String locationPermesstion = "Turn on GPS";
		if(getResources() != null) {
			locationPermesstion = getResources().getString(R.string.location_permission_required_api_q_over);
		}
    	return locationPermesstion;
	}

	private void dismissGpsAlert() {
		try {
			NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			// Cancels the notification with id 1350, then opens the GPS options.
			if (mNotificationManager != null) mNotificationManager.cancel(1350);
		} catch (Exception e) {
			e.printStackTrace();
		}

		gpsJsonRpcClient.showGpsOptions(this);
	}


	private void pauseCall(boolean in) {
		// The flag is kept even without push-to-talk, so a later call can refuse to auto-accept;
		// the panels change only while a PTT session runs.
		inCall = in;
		if(pttClient != null && pttClient.isRunning()) {
			pttInfoText.setText(Translator.translate("On Hold (In Call)"));
			//pttPress/Hold/Deny btns & "On Hold" text
			pttInfo.setVisibility(in?View.VISIBLE:View.INVISIBLE);
			panelPTT.setVisibility(in?View.INVISIBLE:View.VISIBLE);
			if(pttClient != null)pttClient.setPaused(in);
			// Speaker mode is reapplied after the phone call ends.
			if(!in)setSpeakerMode(mode);  //setup speaker proper way after call ends.
		}
	}

	private void networkChangeUpdate(Context context){
		setConnectionErrorView(isNetworkConnected(context));
	}

	@Override
    public void displayConnectionError(Boolean isConnected){
        // Ignores the passed flag and checks the network again.
        setConnectionErrorView(isNetworkConnected(mContext));
    }

    private void setConnectionErrorView(boolean isConnected) {
		// A missing indicator view falls back to a red toast; the spinner is hidden whenever the
		// connection is down.
		EditText networkIndication = findViewById(R.id.networkIndicationText);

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
			onJsHideSpinner();
        }
    }

	private boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A one-element array lets the re-check lambda update the result.
		final boolean[] netStatus = {false};
		if (cm != null) {
			NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			boolean wifiStatus = wifiNetwork != null && wifiNetwork.isConnected();
			boolean mStatus = mNetwork != null && mNetwork.isConnected();
			// Mobile data counts as connected; Wi-Fi is confirmed by the presenter's connectivity
			// check.
			if (mStatus) {
				netStatus[0] = true;
            } else if (wifiStatus) {

                netStatus[0] = presenter.checkIfNetConnected();
			}
		}

		// When offline, a re-check is scheduled every 5 seconds that updates the banner; it is
		// removed when a later call of this method finds the network up.
		if (!netStatus[0]) {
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


        // A push that arrives while this activity exists is handled like one received on EventBus.
        if (action != null && action.equals("fire.msg")) { // handle the message from firebase
            HashMap<String,String> data = (HashMap<String,String>) intent.getSerializableExtra("data");
            onNewFirebaseMessageReceived(new FirebaseMessageEvent(data));
        } else if (param != null && "logout".equals(param)) { // sign-out request
            EventBus.getDefault().removeAllStickyEvents();
            String SERVER_MAIN_URL = null;
            if (Config.getServerUrls() != null)
                SERVER_MAIN_URL = Config.getServerUrls().SERVER_MAIN_URL;

            if (SERVER_MAIN_URL != null && !SERVER_MAIN_URL.isEmpty()){
                // Sign-out requests within 10 seconds show a wait message, e.g. a second tap 4
                // seconds after the first gives 4 < 10; later ones ask the page to sign out, or
                // confirm directly through the JavaScript interface if the page lacks
                // requestSignOut.
                if (signOutAttempt != null && ((new Date().getTime() - signOutAttempt.getTime()) / 1000) < 10) {
                    compNameError("Waiting for server", "OK", false, null);
                } else {
                    signOutAttempt = new Date();
                    if (webView != null)
                        webView.loadUrl("javascript:if(typeof window.requestSignOut != 'undefined') window.requestSignOut(); else window.mainJs.JsConfirmSignOut();");
                }
            } else {
                // Without a main URL there is no page to sign out from, so login restarts.
                presenter.initLogin();
            }
        } else if (param!= null && !param.isEmpty() && param.equals("switch_company_without_logout_attempt")) {
            // Switching company clears local data and restarts this screen.
            presenter.clearLocalData();
            restartActivity();
        } else {
            // Any other intent replaces the current one so handleMessages reads its push data.
            this.activity.setIntent(intent);
            handleMessages();
        }
	}


	/**
	 * Lets other classes run code on this activity's main-thread handler.
	 */
	public void post(Runnable runnable) {
		mHandler.post(runnable);
	}

	public void postDelayed(Runnable runnable, int msDelay) {
		mHandler.postDelayed(runnable, msDelay);
	}

    private void getNextMessage(final C2DMessaging.AlertInfo alertInfo) {
        // Messages with an empty type are ignored.
        if ("".equals(alertInfo.type)) {
            return; // Do nothing, move to the next message.
        }

        try {
            // A notification is created unless the server asks for the notify alert.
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
        // Menu titles are translated as soon as the menu exists.
        translateStaticElements();
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false hides the menu while the swipe screen is shown.
        return !onSwipeScreen;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Unhandled items without submenus are reported as handled.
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

    /**
     * Zoom buttons step by one, i.e. by 0.1 in page scale.
     */
    private void ZoomOutWebView() { ZoomWebView(zoomLevel - 1); }
    private void ZoomInWebView() { ZoomWebView(zoomLevel + 1); }

	private void ZoomWebView(int zoom) {
		// Accepts 6 to 15 only; the value is stored and sent as a scale, e.g. 12 sends
		// zoom('1.2'). Out-of-range steps are ignored.
		if (zoom >= 6 && zoom <= 15) {
			setZoomLevel(zoom);
			preferences.edit().putInt("zoomLevelX10", zoom).apply();
			String jsStr = "zoom('" + zoom/10f + "')";
			javascript(jsStr);
		}
	}

	private void setZoomLevel(int persistentZoomLevel) {
		this.zoomLevel = persistentZoomLevel;
		// Wide viewport is on only below scale 1.0.
		this.webView.getSettings().setUseWideViewPort(persistentZoomLevel < 10d);
	}

	protected void InvertWebView() {
		// Ignored until the page has loaded; it toggles the page, the presenter's night mode and
		// the native controls.
		if(!isMainLoaded)
			return;

		javascript("invert()");
		presenter.toggleNightMode();
        processScreenMode();
	}

    private void processScreenMode() {
        boolean isNightMode = presenter.getIsNightMode();
        panelBottom.setBackgroundColor(isNightMode ? Color.BLACK : Color.WHITE);
        setButtonColorMode((isNightMode ? ColorMode.NIGHT_MODE : ColorMode.DAY_MODE));
        // Posted as sticky so subscribers that register later still get the current mode.
        EventBus.getDefault().postSticky(new DarkModeEvent(isNightMode));
    }

	private void removeOldApp() {
		// Asks the driver to uninstall any installed package whose name contains this app's
		// package name but differs from it, e.g. one with an added suffix; one delete screen opens
		// per match.
		List<PackageInfo> list = getPackageManager().getInstalledPackages(0);
		String str = "";
		for(int i=0; i < list.size(); i++) {
			PackageInfo packageInfo = list.get(i);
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
		// The key is inserted into the script without escaping.
		javascript("updateGoogleApiKeyWeb('" + googleApiKeyWeb + "')");
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		try {
			// Removing the managed dialog makes the next showDialog build it again in
			// onCreateDialog, so each picker gets fresh values such as the current time.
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
		case ACTIVATION_CODE_ID:
			tvLoading.setText("");
			dialog = new AlertDialog.Builder(this).create();
			break;
		case COMPANY_PICKER_ID:
            tvLoading.setText("");
			builder	= new AlertDialog.Builder(this);
			// The company picker lists the names of companyChoices; picking an item does nothing
			// here.
			final String[] companyNamePickList = new String[companyChoices.length];
			for (int i=0; i < companyChoices.length; i++)
				companyNamePickList[i]=companyChoices[i].getName();


			builder.setTitle(companyPickerText).setItems(companyNamePickList, (d, companyPicked) -> {
			});

			dialog = builder.create();
			break;
		case DROPOFF_TIMEPICKER_ID:
			// The dropoff picker starts at the current time in 12-hour display.
			int hour = new GregorianCalendar().get( Calendar.HOUR_OF_DAY );
			int minute = new GregorianCalendar().get( Calendar.MINUTE );

			TimePickerDialog dropoffTimePicker = new TimePickerDialog(this, dropoffTimeSetListener, hour, minute, false);
			dropoffTimePicker.setCancelable(true);
			TextView title = new TextView(this);
			title.setText(Translator.translate("Dropoff time:"));
			dropoffTimePicker.setCustomTitle(title);
			dropoffTimePicker.setButton(TimePickerDialog.BUTTON_POSITIVE, Translator.translate("Set"), (dialog13, which) -> {
						setMorningJobTime = true;
						dropoffTimePicker.onClick(dialog13, which);
					}
			);
			dropoffTimePicker.setButton(TimePickerDialog.BUTTON_NEGATIVE, Translator.translate("Cancel"), (dialog12, which) -> {
				setMorningJobTime = false;
				dialog12.dismiss();
			});
			dialog = dropoffTimePicker;
			break;
		case MORNING_JOB_TIMEPICKER_ID:

			// The morning picker defaults to 7:00 and then tries to read "HH:MM" from
			// defaultMorningTime; unreadable numbers or short text keep the default.
			hour = 7;
			minute = 0;

			try {
				hour = Integer.valueOf(defaultMorningTime.substring(0, 2));
				minute = Integer.valueOf(defaultMorningTime.substring(3, 5));
			} catch (NumberFormatException | StringIndexOutOfBoundsException ignored) {}

			TimePickerDialog morningJobTimePicker = new TimePickerDialog(this, morningJobTimeSetListener, hour, minute, false);
			morningJobTimePicker.setCancelable(true);
			title = new TextView(this);
			title.setText(Translator.translate("Request job start time:"));
			morningJobTimePicker.setCustomTitle(title);
			// Set raises the flag and forwards the click to the picker, so its listener receives
			// the time with the flag already set.
			morningJobTimePicker.setButton(TimePickerDialog.BUTTON_POSITIVE, Translator.translate("Set"), (dialog1, which) -> {
						setMorningJobTime = true;
						morningJobTimePicker.onClick(dialog1, which);
					}
			);
			morningJobTimePicker.setButton(TimePickerDialog.BUTTON_NEGATIVE, Translator.translate("Cancel"), (dialog14, which) -> {
				setMorningJobTime = false;
				dialog14.dismiss();
			});
			dialog = morningJobTimePicker;
			break;
		case UPDATE_NEW_VERSION_ID:
			// The page gets the server and local versions before the dialog asks, e.g.
			// "(194->195)" when the server offers 195.
			javascript("setAppVersionServer('" + Config.newVerNum + "')");
            String appVersion = Config.IS_DEBUG ? "XX" : "194";
			javascript("setAppVersion('" + appVersion + "')");

			String verString = Translator.translate("Update new version ?");
			verString += " (194->" + Config.newVerNum + ")";

			dialog = new AlertDialog.Builder(this).setTitle(verString)
					.setPositiveButton(Translator.translate("Update"),
							(dialog14, whichButton) -> {
                                // The update runs on the main looper after the dialog click
                                // returns.
                                Looper uiLooper = mContext.getMainLooper();
                                Handler uiHandler;
								if (uiLooper != null) {
									uiHandler = new Handler(uiLooper);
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
        // Without permission to install unknown apps a warning dialog offers the settings screen,
        // whose result calls this method again.
        boolean isPermissionsGranted = PermissionChecker.Companion.checkInstallUnknownSourceStatus(this);
        if(!isPermissionsGranted){
            permissionWarnDialog(PermissionChecker.PermissionType.INSTALL_UNKNOWN_SOURCE_APP);
            return;
        }
        // Universal builds pass the new version number; others let gen pick it.
        if (Config.isUniversal())
            gen.updateApp(Config.newVerNum);
        else
            gen.updateApp();
	}

	public static void restartApp(Context context) {
        Intent i = new Intent(context, Main.class);
        int mPendingIntentId = 123456;
        // Schedules this activity 100 ms ahead with AlarmManager, then ends the process;
        // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId,    i, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Objects.requireNonNull(mgr).set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        System.exit(0);
    }

	private void swipeCard(final String jobId) {
		// Stores the job, tells the page whether the device can print, then starts the reader if
		// one exists.
		this.jobId = jobId;
		EventBus.getDefault().post(new WebViewEvent(WebViewEvents.SET_GWT_CAN_PRINT));
        if(swipeDevice != null)
            swipeDevice.startSwipeCard(this);
	}

	

	private void testSwipeCard(final String jobId, boolean approveTransaction) {
		// Submits a test charge with one of two fixed card numbers, the first when approval is
		// wanted.
		chargeCc(jobId, "", approveTransaction ? "4111111111111111" : "4111111111111112", "10/15", true);
	}

	private void startCardReader(){
        if(swipeDevice != null)
            swipeDevice.startSwipeCard(this);
    }

    /**
     * The card reader needs the microphone; without permission it is requested and the flag makes
     * the result start the reader.
     */
    private void initiateCardReader(){
        if(!PermissionChecker.Companion.checkMickPermission(mContext)){
            isCardReaderMicPermission = true;
            requestMicPermission();
        } else {
            startCardReader();
        }
    }

    private void getSignature(final String jobId) {
        // The signature result returns in onActivityResult with SIGNATURE_REQUEST_CODE and the job
        // id.
        Intent i = new Intent(Main.this, Signature.class);          
        i.putExtra(Signature.JobIdKey, jobId);
        startActivityForResult(i, SIGNATURE_REQUEST_CODE);	
	}

	private void getWebViewHTMLSignature(final String jobId, String webViewHTML) {
        Intent i = new Intent(Main.this, Signature.class);          
        i.putExtra(Signature.JobIdKey, jobId);
		i.putExtra(Signature.webViewHTMLKey, webViewHTML);
        startActivityForResult(i, SIGNATURE_REQUEST_CODE);	
	}

	private void getCheckBoxSignature(final String jobId, String tolls, String stops, String parkingFees, String waitTime, boolean estimatedCharges ) {
		// Signature screen with the fare items (tolls, stops, parking, wait time, estimate flag)
		// for the driver to confirm.
		Intent intent = new Intent(Main.this, Signature.class);
		intent.putExtra(Signature.JobIdKey, jobId);
		intent.putExtra(Signature.TollsKey, tolls);
		intent.putExtra(Signature.ParkingKey, parkingFees);
		intent.putExtra(Signature.WaitTimeKey, waitTime);
		intent.putExtra(Signature.StopsKey, stops);
		intent.putExtra(Signature.EstimatedCharges, estimatedCharges);
		startActivityForResult(intent, SIGNATURE_REQUEST_CODE);

	}

	
	public void chargeCc(final String jobId, final String ccTrackData) {
		// Track-data-only charge: empty number and expiry, signature required.
		chargeCc(jobId, ccTrackData, "", "", true);
	}

	@Deprecated private void chargeCcManually(final String jobId, final String ccTrackData, final String txt_ccnum, final String txt_exp, String cvv2, String ccZipCode) {
		presenter.submitChargeCcManually(jobId, ccTrackData, txt_ccnum, txt_exp, C2DMessaging.getDeviceId(this), cvv2, ccZipCode );
	}

	private void chargeCc(final String jobId, final String ccTrackData, final String ccNumber, final String ccExp, boolean requestSignature) {
	    // Track data marked "@ElementExpress@" is passed unchanged; other track data is filtered
	    // to the allowed characters first.
	    presenter.submitChargeCcc(jobId, !ccTrackData.contains("@ElementExpress@") ? filterString(ccTrackData) : ccTrackData, ccNumber, ccExp, C2DMessaging.getDeviceId(this), requestSignature);
    }

	private void chargeCcWebViewHTML(final String jobId, final String ccTrackData, final String ccNumber, final String ccExp, final String webViewHTML) {
	    // Stored so onCcChargeFinish can show this HTML on the signature screen after approval.
	    this.webViewHTML = webViewHTML;
	    presenter.submitChargeCcWebViewHTML(jobId, ccTrackData.contains("@ElementExpress@") ? ccTrackData : filterString(ccTrackData),
                                                        ccNumber, ccExp, C2DMessaging.getDeviceId(this));
    }

	public void chargeCcEncryptedTrackData(final String jobId, final String maskedCCNum, final String ccExpDtm, final String ccEncryptedTrackData) {
	    // Encrypted track data goes straight to the presenter with the masked number and expiry.
	    presenter.submitChargeCcEncryptedTrackData( jobId, ccEncryptedTrackData, maskedCCNum, ccExpDtm, C2DMessaging.getDeviceId(this));
    }


    /**
     * Keeps letters, digits, space and ; % = ^ ? / from the track data, e.g. "ab-c;1" plus a
     * newline becomes "abc;1".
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
		// Shows the device id prompt over the splash; OK passes the text to the callback if there
		// is one, Cancel leaves a hint to hit Refresh.
		showSplashScreen("Connecting...");

        LayoutInflater factory = LayoutInflater.from(this);
        final View textEntryView = factory.inflate(R.layout.deviceid, null);
        AppCompatEditText edt = textEntryView.findViewById(R.id.enter_device_id_edit_text);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(Translator.translate("Enter device ID"));
        builder.setView(textEntryView);
        builder.setPositiveButton("OK", (d, i) -> {
            if (callback != null) {
                callback.onEvent(edt.getText().toString());
            }
        });
        builder.setNegativeButton(Translator.translate("Cancel"), (d, i) -> {
            showSplashScreen("Hit Refresh to enter device id.");
            hideSpinner();
        });
	    builder.show();
	}

    private void handleSettings() {
		Intent intent = new Intent(this, AppSettings.class);
		// Started from the application context, which requires the new-task flag.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	public boolean isOnSwipeScreen() {
		return onSwipeScreen;
	}

	protected void showSplashScreen(final String message) {
        try {
        // The message is always set; if the splash is already shown nothing else changes.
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
	 * Show either the page or the voucher and hide the other full-screen views.
	 */
	protected void showWebView()		   { try{webView.setVisibility(View.VISIBLE); splashView.setVisibility(View.INVISIBLE); swipeCCardView.setVisibility(View.INVISIBLE); voucherView.setVisibility(View.INVISIBLE);} catch(Exception ex) {ex.printStackTrace();} }
	protected void showVoucherView() 	   { try{swipeCCardView.setVisibility(View.INVISIBLE); splashView.setVisibility(View.INVISIBLE); webView.setVisibility(View.INVISIBLE); voucherView.setVisibility(View.VISIBLE);} catch (Exception ex) {ex.printStackTrace();} }

	private void showVoucherImage(String jobId, String lmsTime) {
		// The voucher URL is the RPC voucher base plus path with "?jobId=ID.TIME", e.g.
		// jobId=77.1700; with no base the image source is empty.
		String voucherUrlBase = "";
		if (Config.getServerUrls() != null)
			voucherUrlBase = Config.getServerUrls().SERVER_RPC_VOUCHER_URL + Common.Companion.getVoucherUrlPath();
		String voucherUrl = voucherUrlBase;
		if (voucherUrlBase != null && !voucherUrlBase.isEmpty()) {
			voucherUrl += "?jobId=" + jobId + "." + lmsTime;
		}
		// The image is loaded as inline HTML at full width.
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
            // The receipt URL passes billing id, receipt number and authentication time as query
            // parameters.
            voucherUrl += "?drvrBlngId=" + drvrBlngId + "&receiptNum=" + receiptNum + "&authenticationTime=" +  lmsTime;
        }
        String voucherImgTag = "<img src='" + voucherUrl + "' width='100%' />";
        webViewVoucher.loadData(voucherImgTag, "text/html", "utf-8");
        showVoucherView();
    }

    private boolean canPrint() {
        // Only swipe devices that also implement PrintDevice can print.
        return swipeDevice != null && swipeDevice instanceof PrintDevice;
	}

	/*
	* Prints the given receipt, or the stored card receipt when it is empty.
	* */
	private void print(String stringToPrint) {
		// Without a printer nothing happens; an empty string prints the last card receipt.
		if (!canPrint()) return;
		if ("".equals(stringToPrint))
			stringToPrint = ccReceipt;
		((PrintDevice) swipeDevice).print(stringToPrint, this);
	}

	/*
	 * Concerning active swipe device (if there is one)
	 */
	public void setGWTCanPrint() {
		// Tells the page whether printing is available.
		javascript("setCanPrint('" + Boolean.toString(canPrint()) + "')");
	}

    @Override
    public void onWebPageLoadFinished() {
        // The page signals through the interface that it has finished, which runs afterPageLoaded.
        afterPageLoaded();
    }

    @Override
    public void onJsReportBadEta(String message) {
        // Posted so the dialog opens on the main thread.
        handler.post(() -> alertDialog(message, "OK", false, "", DialogCancelType.NONE));
    }

    @Override
    public void onGpsSetPause(Handler handler, boolean isPause) {
        gpsSetPause(handler, isPause);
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

        // Without showDialog: GPS off opens GPS options, GPS on reloads the page, and no
        // permission opens the app's settings page. With it, a GPS-off dialog and
        // PermissionActivity are shown as needed on the UI thread.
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
                navigateToPermissionSettings(null, LOCATION_UPDATE_REQ_CODE);
        }
    }

    private void requestLocPermission() {
        // On Q and later background location is requested with fine location; older versions pair
        // fine with coarse.
        String[] perList;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            perList = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        else
            perList = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        requestPermissions(perList, LOCATION_UPDATE_REQ_CODE);
    }

    @Override
    public void onJsEnterNumeric() {
        // Without a callback the entered id is not used.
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
        // The page's default time is stored before the picker is built from it.
        defaultMorningTime = time;
        showDialog(MORNING_JOB_TIMEPICKER_ID);
    }

    @Override
    public void onJsSetOnSwipeScreen(final String jobId, String flag) {
        // Entering the swipe screen starts the reader for the job; leaving it stops the reader.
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
        // The HTML is stored for the signature screen; without the microphone permission the
        // reader waits for the permission result.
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
        // Confirmed sign-out clears local data and sticky events, restarts login, resets the
        // service binding and restarts this screen.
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
            // On API 30 and later, any nonzero system bar or cutout inset counts as true.
            if (Build.VERSION.SDK_INT >= 30) {
                WindowInsets windowInsets = wManager.getCurrentWindowMetrics().getWindowInsets();

                Insets insets = windowInsets.getInsetsIgnoringVisibility(
                        WindowInsets.Type.systemBars()
                                | WindowInsets.Type.displayCutout());
                return insets.left > 0 || insets.top > 0 || insets.right > 0 || insets.bottom > 0;
            } else {
                List<WindowManager.LayoutParams> windows = new ArrayList<>();

                try {
                    // Older versions read the window manager's root windows through reflection and
                    // report true if any is an application, panel or attached dialog window; a
                    // reflection failure leaves the list empty and returns false.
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
        // Finishes this instance and starts a new one.
        finish();
        startActivity(new Intent(this, Main.class));
    }


    @Override
    public void onCreateSwipeDevice(final String swipeDeviceType) {
        try {
            // Records the type and lets the presenter build the reader, replacing the current one;
            // onSwipeScreen is reset.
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
        // Focus is requested 100 ms later; the element id is inserted unescaped.
        mHandler.postDelayed(() -> javascript("document.getElementById('" + elementId + "').focus()"), 100);
    }

    @Override
    public void onSetErrorText(String errStr) {
        // The loading text shows the error_refresh string; errStr is not displayed.
        if (tvLoading != null)
            tvLoading.setText(getResources().getText(R.string.error_refresh));
    }

    @Override
    public void onJsShowSpinner() {
        // Posted to the main thread; the spinner is hidden again after 10 seconds in any case.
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
        // Reports whether a signature exists for the job and names the page callback to run with
        // the answer.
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
        // Returns the whole-second age from getGpsAge as a float.
        return getGpsAge();
    }

    @Override
    public void refreshParams(String systemComp, String compId) {
        // The auth key comes from resources; compId is also kept in the static field.
        String authKey = getResources().getString(R.string.auth_key);
        Main.compId = compId;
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
        // Each start restarts the 10-second GPS loop that onPause stops.
        presenter.enableScreenOrientation(this); // reenable the screen rotation if was disabled
        updateGpsEvery10Sec();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    private void setDarkMode() {
        // Applies night mode to the native splash and buttons and tells the page.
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





    /*
     *  TESTING
     */


    /**
     * Feeds a fixed GPS position to the page for testing.
     */
    private void testUpdateGpsData() {
        // Marks GPS as available and sends a fixed position with the current time.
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
        // The status is inserted into the script unescaped.
        javascript("setSwipeStatus('" + status + "')");
    }

    public void postNewSwipeStatus(String newStatus) {
        // The status reaches the page 200 ms later, on the main thread, through DoShowMessage.
        mHandler.postDelayed(new DoShowMessage(newStatus), 200);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // A swipe device change restarts the app 100 ms later; debug changes reload the page;
        // "nav" tells the page; a new company triggers language loading when no language is
        // stored.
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
                    // An empty language list is ignored; a listed language loads, otherwise a
                    // toast names the language as not supported.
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

        // A configuration exists only when a company with a system company value is selected.
        CompInfoObj compInfoObj = presenter.getSelectedCompanyObj();
        if ((compInfoObj != null) && (compInfoObj.getSystem_comp() != null))
            return new CompUrlConfiguration((compInfoObj));

        return null;
    }


    private void setupDebug() {
        // Rebuilds the company URLs and reloads the main page.
        if (getCompUrlConfig() != null)
            getCompUrlConfig().buildCompUrl();

        loadMainPage();
    }




    /*
     * TWILIO VOICE
     */

    public void hangUp(View view) {
        // Ends the PTT session and any connected TwilioPhone call and stops the ringtone.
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
            // Checked speaker means speaker mode; unchecked falls back to earpiece.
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
        // The mode is stored even with no call; an active PTT session takes it first, otherwise a
        // connected TwilioPhone call.
        this.mode = mode;
        if (pttClient != null && pttClient.isRunning())
            pttClient.setSpeakerMode(mode);
        else if (TwilioPhone.getInstance(getApplicationContext()).isConnected()) {
            TwilioPhone.getInstance(getApplicationContext()).setSpeakerMode(mode);
        }
    }

    private void setModeButtons(VoiceReceiverAndroid.Mode mode) {
        // Syncs the two toggles with the active mode; at most one is checked.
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



    @Override
    public void onIncomingConnectionDisconnected() {
        // An incoming customer call that ends unanswered shows as missed.
        setMissedCallFromCustomer();
    }

    @Override
    public void onConnectionConnected() {
        setInCallWithCustomer();
    }

    @Override
    public void onConnectionFailedConnecting(Exception exception) {

        hideCallAlert();

        if(exception != null)
        {
            Log.e(TAG, exception.getLocalizedMessage());
        }
        else
        {
            Log.e(TAG, "Unable to establish outgoing call");
        }
    }

    @Override
    public void onConnectionDisconnected() {
        hideCallAlert();
    }

    @Override
    public void onConnectionFailed(Exception exception) {
        if(exception != null) {
            Log.e(TAG, exception.getLocalizedMessage());
        }
        else {
            Log.e(TAG, "Connection Failed");
        }
    }

    @Override
    public void onDeviceStoppedListening(Exception exception) {
        if(exception != null) {
            Log.e(TAG, exception.getLocalizedMessage());
        }
        else {
            Log.e(TAG, "Device stopped listening");
        }
    }

    @Override
    public void onModeChanged(final VoiceReceiverAndroid.Mode mode) {
        // Mode changes may arrive off the UI thread, so the toggles are updated through mHandler.
        mHandler.post(() -> setModeButtons(mode));
    }

    /**
     * Payload for the "logrfidcard" call; Gson turns the field names into JSON keys.
     */
    public class LogRFIDCard {

        private String deviceId;
        private String cardRFIDCode;
        private long timestamp;
        private double lat;
        private double lng;

        public LogRFIDCard(String deviceIdx, String cardFRIDCode, long timestump, double lat, double lng) {
            this.deviceId = deviceIdx;
            this.cardRFIDCode = cardFRIDCode;
            this.timestamp = timestump;
            this.lat = lat;
            this.lng = lng;
        }


    }

    public void handleAudioStateChange(int state) {
        // A running PTT session gets the audio change first, otherwise a TwilioPhone session with
        // a valid token.
        if (pttClient != null && pttClient.isRunning()) {
            pttClient.checkSpeakerMode(state);
        } else if (Constants.getIsTwilloActivated() && TwilioPhone.getInstance(getApplicationContext()).isCapabilityTokenValid()) {
            TwilioPhone.getInstance(getApplicationContext()).checkSpeakerMode(state);
        }
    }

    public void handleVoice(String serverUrlParam, String action, String callback, final Context context, String type) {
        // A null serverUrlParam means a state update from the voice broadcast; otherwise a new PTT
        // session starts.
        try {
            if (serverUrlParam == null) {
                if ("connected".equals(type)) {
                    pttConnected = true;
                    // The caller name arrives URL-encoded in the callback, defaulting to
                    // "Dispatcher".
                    String from = callback != null && callback.length() > 0 ? URLDecoder.decode(callback) : Translator.translate("Dispatcher");
                    missedCallText = Translator.translate("Missed Call from: ") + from;
                    pttInfoText.setText(Translator.translate("Call from: ") + from);
                    pttInfo.setVisibility(View.VISIBLE);
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (v != null)
                        v.vibrate(1500);

                    // Auto-accept needs an accept action or the preference, no phone call in
                    // progress, and the microphone permission; the call is accepted after the beep
                    // finishes.
                    if (("accept".equals(action) || isPTTAutoAcceptEnabled()) && !inCall && PermissionChecker.Companion.checkMickPermission(mContext)) {
                        MediaPlayer beep = MediaPlayer.create(context, R.raw.pptsend);
                        beep.setOnCompletionListener(mp -> {
                            mp.release();
                            if (pttClient != null) {
                                acceptCall();
                            }
                        });
                        beep.setVolume(1.0f, 1.0f);
                        beep.start();
                    } else {
                        panelPTTCall.setVisibility(View.VISIBLE);
                        ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
                        ringtone.play();
                    }
                } else if ("voicemode".equals(type))
                    setModeButtons(VoiceReceiverAndroid.Mode.valueOf(action == null ? "" : action));
                else if ("terminated".equals(type)) {
                    panelPTT.setVisibility(View.INVISIBLE);
                    panelPTTCall.setVisibility(View.INVISIBLE);
                    // A call that was not accepted leaves the missed-call text visible.
                    pttInfoText.setText(callAccepted ? "" : missedCallText);
                    pttInfo.setVisibility(callAccepted ? View.INVISIBLE : View.VISIBLE);
                    if (ringtone != null && ringtone.isPlaying()) {
                        ringtone.stop();
                    }
                    if (pttConnected)
                        gen.getSoundHelper().playSound("error");
                    pttConnected = false;
                    if (wl != null) {
                        wl.release();
                    }
                }
            } else {
                if (action == null) {
                    throw new Exception("Invalid server URL");
                }

                // The action is read as host:port with optional query, e.g.
                // "host:5000?autoaccept=1" gives port 5000 and auto-accept; a missing port throws.
                if (!action.contains("http://"))
                    action = "http://" + action;
                Uri u = Uri.parse(action);
                String serverUrl = u.getHost();
                int serverPort = u.getPort();
                if (serverPort == -1) {
                    throw new Exception("Invalid port number");
                }
                boolean autoAccept = u.isHierarchical() && u.getQueryParameter("autoaccept") != null;
                PowerManager power = (PowerManager) getSystemService(Context.POWER_SERVICE);
                if (power != null) {
                    // Wakes and brightens the screen for the call, with a 10-minute timeout.
                    wl = power.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "jlimo_driver_app:voice");
                    wl.acquire(10 * 60 * 1000L);
                }

                pttClient = new PTTClientAndroid(new Socket(), null);
                pttClient.setVoiceModeHandler((VoiceReceiverAndroid.Mode pMode) -> {
                    Intent intent = new Intent();
                    intent.setAction("voice.action");
                    intent.putExtra("data.type", "voice");
                    intent.putExtra("state", "voicemode");
                    intent.putExtra("data.action_url", pMode.toString());
                    sendBroadcast(intent);
                });
                pttClient.setBluetoothEnabledHandler(enabled -> {
                });
                pttClient.setBluetoothSettingsRunner(this::gotoBluetoothSettings);

                // Reset to false when the connection comes up, so a session that ends before
                // acceptance shows as missed.
                callAccepted = true;
                boolean finalAutoAccept = autoAccept;
                // Both callbacks broadcast "voice.action", which alertReceiver passes back to
                // handleVoice with the new state on the main thread.
                pttClient.connect(serverUrl, serverPort, serverUrlParam,
                        () -> {
                            callAccepted = false;
                            Intent intent = new Intent();
                            intent.setAction("voice.action");
                            intent.putExtra("data.type", "voice");
                            intent.putExtra("state", "connected");
                            intent.putExtra("data.action_url", finalAutoAccept ? "accept" : "");
                            intent.putExtra("data.call_back_url", callback == null ? "" : callback);
                            sendBroadcast(intent);
                        },
                        () -> {
                            Intent intent = new Intent();
                            intent.setAction("voice.action");
                            intent.putExtra("data.type", "voice");
                            intent.putExtra("state", "terminated");
                            sendBroadcast(intent);
                        });
            }
        } catch (Exception e) {
            Gen.LogException(context, "Voice", e);
        }
    }

    public void gotoBluetoothSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        // A negative request code returns no result.
        startActivityForResult(intent, -1);
    }

    private void acceptCall() {
        if (ringtone != null && ringtone.isPlaying())
            ringtone.stop();

        // A phone call in progress, or a stopped session, turns acceptance into a rejection.
        if (!inCall && pttClient.isRunning()) {
            panelPTTCall.setVisibility(View.INVISIBLE);
            panelPTT.setVisibility(View.VISIBLE);
            callAccepted = true;
            pttClient.startVoice();
        } else {
            callAccepted = false;
            pttDeny(null);
        }
    }

    public void pttAccept(View view) {
        checkPermissionAndAcceptCall();
    }

    private void checkPermissionAndAcceptCall() {
        if (!PermissionChecker.Companion.checkMickPermission(mContext)) {
            requestMicPermission();
        } else {
            initiateVoiceCall();
        }
    }

    private void initiateVoiceCall() {
        // A pending TwilioPhone call is answered before a PTT session.
        if (TwilioPhone.getInstance(getApplicationContext()).hasPendingConnection()) {
            acceptTwilioCall();
        } else if (pttClient != null) {
            acceptCall();
        }
    }


   public void pttDeny(View view) {
        // Rejects a pending TwilioPhone call; otherwise hangs up.
        if( TwilioPhone.getInstance(getApplicationContext()).hasPendingConnection()) {
            denyTwilioCall();
        }
        else {
            hangUp(view);
        }
    }

    private boolean isPTTAutoAcceptEnabled() {
        return preferences.getBoolean("pttAutoAccept", false);
    }


    @Override
    public void onDeviceActivationFinished(PGSwipeDevice pgSwipeDevice) {
        ((PGSwipe) swipeDevice).onDeviceActivationFinished(pgSwipeDevice);
    }

    @Override
    public void onDeviceConnected(PGSwipeDevice pgSwipeDevice) {
        ((PGSwipe) swipeDevice).onDeviceConnected(pgSwipeDevice);
    }

    @Override
    public void onDeviceDeactivated(PGSwipeDevice pgSwipeDevice) {
        ((PGSwipe) swipeDevice).onDeviceDeactivated(pgSwipeDevice);
    }

    @Override
    public void onDeviceDisconnected(PGSwipeDevice pgSwipeDevice) {
        ((PGSwipe) swipeDevice).onDeviceDisconnected(pgSwipeDevice);
    }

    @Override
    public void onDeviceReadyForSwipe(PGSwipeDevice pgSwipeDevice) {
        ((PGSwipe) swipeDevice).onDeviceReadyForSwipe(pgSwipeDevice);
    }

    @Override
    public void onDeviceUnreadyForSwipe(PGSwipeDevice pgSwipeDevice, PGSwipeDevice.ReasonUnreadyForSwipe reasonUnreadyForSwipe) {
        ((PGSwipe) swipeDevice).onDeviceUnreadyForSwipe(pgSwipeDevice, reasonUnreadyForSwipe);
    }

    @Override
    public void onSwipedCard(PGSwipedCard pgSwipedCard, PGSwipeDevice pgSwipeDevice) {
        ((PGSwipe) swipeDevice).onSwipedCard(pgSwipedCard, pgSwipeDevice);
    }




    public void setAutoAcceptVoice(boolean yes) {
        // Stores the auto-accept choice read by handleVoice.
        preferences.edit().putBoolean("pttAutoAccept", yes).apply();
    }


    private void handleIncomingTwilioCall() {
        // Rings and vibrates for 3.5 seconds, then shows the incoming customer call panel.
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
        ringtone.play();
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null)
            v.vibrate(3500);
        setCallFromCustomer();
    }

    private void acceptTwilioCall() {
        stopRingtoneAndVibration();
        TwilioPhone.getInstance(getApplicationContext()).acceptConnection();
    }

    private void denyTwilioCall() {
        // Ignores the incoming call and hides the call panels.
        TwilioPhone.getInstance(getApplicationContext()).ignoreIncomingConnection();
        hideCallAlert();
    }

    private void disconnectTwilioCall() {
        // Disconnects only a connected call.
        if( TwilioPhone.getInstance(getApplicationContext()).isConnected()) {
            TwilioPhone.getInstance(getApplicationContext()).disconnect();
            hideCallAlert();
        }
    }

    private void hideCallAlert() {
        // UI changes are posted to mHandler since TwilioPhone callbacks may arrive off the UI
        // thread.
        stopRingtoneAndVibration();
        mHandler.post(() -> {
            pttInfo.setVisibility(View.INVISIBLE);
            panelPTTCall.setVisibility(View.INVISIBLE);
            panelPTT.setVisibility(View.INVISIBLE);
        });
    }

    private void setCallFromCustomer() {
        final String customer = "Customer";
        mHandler.post(() -> {
            panelPTT.setVisibility(View.INVISIBLE);
            panelPTTCall.setVisibility(View.VISIBLE);
            pttInfo.setVisibility(View.VISIBLE);
            pttInfoText.setText(Translator.translate("Call from: ") + customer);
        });
    }

    private void setMissedCallFromCustomer() {
        final String customer = "Customer";
        stopRingtoneAndVibration();
        mHandler.post(() -> {
            panelPTTCall.setVisibility(View.INVISIBLE);
            panelPTT.setVisibility(View.INVISIBLE);
            pttInfo.setVisibility(View.VISIBLE);
            pttInfoText.setText(Translator.translate("Missed Call from: ") + customer);
        });
    }

    private void setCallingCustomer() {
        final String customer = "Customer";
        mHandler.post(() -> {
            panelPTTCall.setVisibility(View.INVISIBLE);
            panelPTT.setVisibility(View.VISIBLE);
            pttInfo.setVisibility(View.INVISIBLE);
            pttInfoText.setText(Translator.translate("In Call with ") + customer);
        });
    }

    private void setInCallWithCustomer() {
        final String customer = "Customer";
        mHandler.post(() -> {
            panelPTTCall.setVisibility(View.INVISIBLE);
            panelPTT.setVisibility(View.VISIBLE);
            pttInfoText.setText(Translator.translate("In Call with ") + customer);
            pttInfo.setVisibility(View.VISIBLE);
        });
    }

    private void stopRingtoneAndVibration() {
        if(ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
        (((Vibrator) getSystemService(Context.VIBRATOR_SERVICE))).cancel();
    }


    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onUniMagConfigProfileEvent(UniMagConfigProfileEvent event) {
        presenter.storeUniMagConfigProfile(event.getProfile());
    }


    private void onKeyDownInt(int keyToggle, KeyEvent event) {
        // Digits from the RFID reader accumulate and Enter sends them, e.g. keys 1, 2, 3 then
        // Enter log "123" and reset the buffer.
        switch (keyToggle) {
            case KeyEvent.KEYCODE_0:
                rfidCode += "0";
                break;
            case KeyEvent.KEYCODE_1:
                rfidCode += "1";
                break;
            case KeyEvent.KEYCODE_2:
                rfidCode += "2";
                break;
            case KeyEvent.KEYCODE_3:
                rfidCode += "3";
                break;
            case KeyEvent.KEYCODE_4:
                rfidCode += "4";
                break;
            case KeyEvent.KEYCODE_5:
                rfidCode += "5";
                break;
            case KeyEvent.KEYCODE_6:
                rfidCode += "6";
                break;
            case KeyEvent.KEYCODE_7:
                rfidCode += "7";
                break;
            case KeyEvent.KEYCODE_8:
                rfidCode += "8";
                break;
            case KeyEvent.KEYCODE_9:
                rfidCode += "9";
                break;
            case KeyEvent.KEYCODE_ENTER: // enter or done
                if (rfidCode != null && rfidCode.length() > 0) {
                    logRFIDCard(rfidCode, C2DMessaging.getDeviceId(Main.this));
                    rfidCode = "";
                }

                break;
        }

    }

    private void logRFIDCard(String rfidCode, String deviceId) {
        JsonRpcClient.Call call;
        try {
            call = new JsonRpcClient.Call("logrfidcard");
            JSONObject params = new JSONObject();
            // The record holds the device, code, current time and last known position.
            LogRFIDCard newRFIDCard = new LogRFIDCard(deviceId, rfidCode, new Date().getTime(), this.curLat, this.curLng);
            Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
            params.put("logrfidcard", gson.toJson(newRFIDCard));
            call.setParams(params);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // We only use one call but .callBatch is API so it is expected
        // to put the call object into a list
        List<JsonRpcClient.Call> calls = new ArrayList<>();
        calls.add(call);
        String server_url = "";
        if (Config.getServerUrls() != null) {
            server_url = Config.getServerUrls().SERVER_RPC_GPS_URL;
        }

        // Sent only when a GPS RPC URL is configured.
        if ((server_url != null) && !server_url.isEmpty()) {

            AuthenticatedJsonRpcJavaClient jsonClient = new AuthenticatedJsonRpcJavaClient(server_url);
            jsonClient.callBatch(calls, logRFIDCardCallback);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With RFID on, key downs from a device id above 0 are consumed as card digits; key ups
        // and other keys continue as usual.
        if (androidUtils != null && androidUtils.isRFIDEnabled()) {
            if (event.getDeviceId() > 0) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    onKeyDownInt(event.getKeyCode(), event);
                    return true;
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }


    public void hideSpinner() {
        // Asks the presenter to hide the spinner 10 ms later.
        mHandler.postDelayed(() -> presenter.jsHideSpinner(), 10);
    }



    private String setGpsFailDialogText() {
        // Lists likely causes of a failed GPS upload, including the Play services hint.
        StringBuilder message = new StringBuilder();
        message.append("\n" + Translator.translate("Repeat failure may result in removal from zone and skip of work assignment."));
        message.append("\n\n" + Translator.translate("GPS upload could have failed due to any of the following reasons"));
        message.append("\n\n1. " + Translator.translate("No internet connection."));
        message.append("\n\n2. " + updatePlayServiceErr());
        message.append("\n\n3. " + Translator.translate("Battery saver app is on - disable system battery saver"));
        message.append("\n\n4. " + Translator.translate("Third party battery and/or performance app is installed - uninstall or disable any related settings for this app"));
        return message.toString();
    }

    private String updatePlayServiceErr() {
        StringBuilder error = new StringBuilder();
        error.append(Translator.translate("'Google Play Service' is disabled or not up to date"));
        error.append("\n\n" + Translator.translate("Restarting the app may resolve the issue or") + " " +
                Translator.translate("go to device setting and enable 'Google Play Service'."));
        return error.toString();
    }

    private boolean updatePlayService() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        // A resolvable problem shows the Play services dialog (request 9000); otherwise a message
        // shows once.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, 9000).show();
            } else {
                if (!psErrDisp) {
                    compNameError(updatePlayServiceErr(), "OK", false, null);
                    psErrDisp = true;
                }
            }
            return false;
        }
        return true;
    }

    private boolean failedToStartGpsUpload(GpsUploadEvent gpsEvent) {
        // True when there is no location yet and the reported last-update value is above 30000.
        return gpsEvent.isGpsLocNotInit() &&
                gpsEvent.getLastUpdateDtm() > 30000;
    }

    private boolean isGpsLogStale(GpsUploadEvent gpsEvent) {
        return (new Date().getTime() - gpsEvent.getLastUpdateDtm()) > 180000; // 3 minutes
    }

    private void playGpsUplodFailedTone() {
        long now = System.currentTimeMillis();
        // Before the first tone the last time is -1, so the tone plays at once. With failures
        // continuing, tones come at about 0, 2 and 4 minutes, then every 5 minutes; more than 6
        // minutes since the last tone resets the count.
        long since = now - lastGpsFailToneTime;

        // reset counting after threshold period
        if (since > 360000) { // 6 minutes
            consecutiveGpsFailTones = 0;
        }

        // gradually slow down beeps from every 2 minutes to once every 5 minutes
        long interval = consecutiveGpsFailTones >= 3 ? 300000 : 120000;

        if (playGpsUploadFailTone && since > interval) {

            Beeper beeper = new Beeper();
            beeper.playBeep(); // GPS error sound

            lastGpsFailToneTime = now;
            consecutiveGpsFailTones++;
        }
    }


    private boolean isGoogleApiAvailabilityOk() {
        return googleApiAvOk;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoChipCardEvent(GoChipCardEvent  event){

        if(event != null){
            // Maps reader events to swipe status texts or page error calls; a disconnect is
            // reported only if no sale was approved.
            if(event.getEvents().equals(SCAN_STARTED)){
                postNewSwipeStatus("Initializing swipe...");
            }else if(event.getEvents().equals(PRESENT_CARD) || event.getEvents().equals(CARD_INSERT_SWIPE)){
                postNewSwipeStatus("Please Swipe or insert your card.");
            }else if(event.getEvents().equals(INSERT_SWIPE_OR_TRY_ANOTHER_CARD)){
                postNewSwipeStatus("Please swipe again or try using another card");
            }else if(event.getEvents().equals(DECLINED)){
                javascript("showCCErrorHandling('','true','DECLINED')");
            }else if(event.getEvents().equals(GOING_ONLINE)){
                postNewSwipeStatus("Card processing...");
            }else if(event.getEvents().equals(DISCONNECTED)){
                if(isTransactionProcess==false){
                    javascript("showCCErrorHandling('','true','GO_CHIP_DISCONNECTED')");
                }
            }else if(event.getEvents().equals(BATTERY_LOW)){
                javascript("showCCErrorHandling('','true','BATTERY_LOW')");
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFbMessagingNotSupported(MessageNotSupportedEvent messageNotSupportedEvent) {
        // Shows an indefinite error bar whose button closes the app 3 seconds later.
        if (messageNotSupportedEvent.isFbMessageNotSupported()) {
            String MESSAGE_NOT_SUPPORTED = "";
            if (getResources() != null)
                MESSAGE_NOT_SUPPORTED = getResources().getString(R.string.messaging_not_supported);

            displayMessage(panicLayoutMain, MESSAGE_NOT_SUPPORTED, true)
                    .setAction(R.string.m_not_supported_ok, view -> {
                        Toast.makeText(this, R.string.closing_the_app, Toast.LENGTH_SHORT).show();
                        handler.postDelayed(() -> this.finish(), 3000);
                    });
        }
    }

    private Snackbar displayMessage(View view, String msg, boolean isError) {
        // Stays until dismissed; red for errors.
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_INDEFINITE);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(mContext, isError ? R.color.red : R.color.black));
        snackbar.setActionTextColor(ContextCompat.getColor(mContext, R.color.white));
        snackbar.show();

        return snackbar;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGoChipSalesResponseEvent(GoChipSaleResponseEvent goChipSaleResponseEvent) {
        // An approved sale (code "A") passes the quoted sale fields to the page, shows the email
        // screen and disconnects the terminal; a missing field throws and nothing is sent.
        if (goChipSaleResponseEvent.isSaleResponse()) {

            try {
                JSONObject response = new JSONObject(goChipSaleResponseEvent.getSalesResult());
                String uniqueRef = response.getString("uniqueRef");
                String authorizedAmount = response.getString("authorizedAmount");
                String approvalCode = response.getString("approvalCode");
                String cardNumber = response.getString("cardNumber");
                String avsResponseCode = response.getString("avsResponseCode");
                String bankResponseCode = "";
                if (response.has("bankResponseCode"))
                    bankResponseCode = response.getString("bankResponseCode");
                String expiryDate = response.getString("expiryDate");
                String dateTime = response.getString("dateTime");
                String code = response.getString("code");

                if (code.equals("A")) {
                    isTransactionProcess = true;
                    javascript("ccProcessedRef(" + JSONObject.quote(uniqueRef) + "," + JSONObject.quote(authorizedAmount)
                            + "," + JSONObject.quote(approvalCode) + "," + JSONObject.quote(cardNumber) + ","
                            + JSONObject.quote(avsResponseCode) + "," + JSONObject.quote(bankResponseCode) + ","
                            + JSONObject.quote(expiryDate) + "," + JSONObject.quote(dateTime) + ")");
                    javascript("showEmailConf('" + Constants.getCurrentJobId() + "')");
                    AndroidTerminal.getInstance().disconnectDevice();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGoChipSignatureClickedEvent(GoChipSignatureEvent goChipSignatureEvent) {
        if (goChipSignatureEvent != null) {
            // Both cancel and submit set the flag; cancel also prompts for the card again.
            if (goChipSignatureEvent.isCancelClicked()) {
                isGoChipSignatureCancelClicked = true;
                postNewSwipeStatus("Please Swipe or insert your card.");
            }
            if (goChipSignatureEvent.isSubmitClicked()) {
                isGoChipSignatureCancelClicked = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGoChipSignatureRequired(GoChipSignatureRequiredEvent goChipSignatureRequiredEvent) {
        // The first delivery opens the signature flow and sets the flag; the next one clears it
        // without acting.
        if (!isGoChipSignatureCancelClicked) {
            isGoChipSignatureCancelClicked = true;
            if (goChipSignatureRequiredEvent != null) {
                if (goChipSignatureRequiredEvent.isSignatureRequired()) {
                    presenter.processSignature(goChipSignatureRequiredEvent.getCoreSignature());
                }
            }
        } else {
            isGoChipSignatureCancelClicked = false;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGoChipErrorEvent(GoChipErrorEvent goChipErrorEvent) {
        if (goChipErrorEvent != null) {
            if (goChipErrorEvent.isError()) {
                // An empty message becomes "Unknown Error"; "Order Already Processed" also updates
                // the swipe status and is sent to the page as not declined.
                String   error                  = ((goChipErrorEvent.getErrorMessage() != null)
                                                   && !goChipErrorEvent.getErrorMessage().isEmpty())
                                                  ? goChipErrorEvent.getErrorMessage() : "Unknown Error";

                handler.post(() -> {
                    if ("Order Already Processed".equals(goChipErrorEvent.getErrorMessage())) {
                        postNewSwipeStatus("Order Already Processed");
                    }

                    alertDialog("Swipe Device: " + error, "OK", false, "", DialogCancelType.NONE);

                    javascript("showCCErrorHandling('','" + !"Order Already Processed".equals(goChipErrorEvent
                            .getErrorMessage()) + "'," + JSONObject.quote(error) + ")");
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothDeviceConnected(BluetoothDeviceConnectedEvent bluetoothDeviceConnectedEvent) {
        // A connected reader asks the page for the amount if it can.
        if (bluetoothDeviceConnectedEvent.isDeviceConnected()) {
            postNewSwipeStatus("Connected.");
            javascript("if(typeof window.reqSwipeAmount != 'undefined') window.reqSwipeAmount()");
        } else {
            postNewSwipeStatus("Please Connect Reader to Swipe");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewFirebaseMessageReceived(FirebaseMessageEvent firebaseMessageEvent) {
        // The message fields are parallel arrays; each index becomes one message.
        for (int i = 0; i < firebaseMessageEvent.getMessage().length; i++) {
            MessageReceiver.createMessage(mContext, firebaseMessageEvent.getMessage()[i],
                    firebaseMessageEvent.getCallbackURL()[i], firebaseMessageEvent.getActionURL()[i],
                    firebaseMessageEvent.getType()[i], firebaseMessageEvent.getLogId()[i],
                    firebaseMessageEvent.getInput());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewFirebaseToken(FirebaseNewTokenEvent firebaseNewTokenEvent) {
        PushNotificationUtils pushNotificationUtils = new PushNotificationUtils(mContext);
        // Saves the new push token.
        pushNotificationUtils.savePushNotificationToken(firebaseNewTokenEvent.getToken());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateGoogleDir(UpdateGoogleDirEvent updateGoogleDirEvent) {
        updateGoogleDir(updateGoogleDirEvent.getDirObj());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoogleApiKeyRecvEvent(GoogleApiKeyRecvEvent googleApiKeyRecvEvent) {
        // if credentials are correct get and run refreshParamsTask in 15 min
        long refreshParamsTaskDelay = 1000 * 60 * 15;

        // set refreshParamsTaskDelay in 30 sec
        // if credentials are not correct
        if (googleApiKeyRecvEvent.getCredentials() != null) {
            updateGoogleApiKeyDriverViewer(googleApiKeyRecvEvent.getGoogleApiKey());
        } else {
            refreshParamsTaskDelay = 1000 * 30;
        }

        // Replaces any pending refresh with one after 15 minutes, or 30 seconds without
        // credentials; the task clears its field after running.
        synchronized (refreshHandler) {
            if (refreshParamsTask != null) {
                refreshHandler.removeCallbacks(refreshParamsTask);
            }

            refreshParamsTask = () -> {
                presenter.refreshParams();
                refreshParamsTask = null;
            };
            refreshHandler.postDelayed(refreshParamsTask, refreshParamsTaskDelay);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebViewEvent(WebViewEvent webViewEvent) {
        switch (webViewEvent.getEventType()) {
            case SET_GWT_CAN_PRINT:
                setGWTCanPrint();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGpsWarningEvent(GpsWarningEvent gpsWarningEvent) {
        // Shows the GPS help dialog or dismisses the one shown.
        if (gpsWarningEvent.showWarning()) {
            showGpsNotSetUpDialog();
        } else {
            if (gpsAlert != null) {
                gpsAlert.dismiss();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onGpsServiceEvent(GpsServiceEvent gpsServiceEvent) {
        // Runs on a background thread, starting or stopping the GPS service named in the event.
        Log.i("GPS LOCATION REPO", "AU - onGpsServiceEvent " + gpsServiceEvent.getGpsServiceObj().getServiceName() +
                " " + (gpsServiceEvent.getGpsServiceObj().isTerminate() ? "Stop" : "start"));


        GpsServiceObj gpsServiceObj = gpsServiceEvent.getGpsServiceObj();

        if (gpsServiceObj.getServiceName().equals("LsGpsService") && !gpsServiceObj.isTerminate()) {
            ServiceConnection bindServiceConnection = androidUtils.getLsGpsServiceCon();
            bindService(new Intent(this, LsGpsService.class), bindServiceConnection, BIND_AUTO_CREATE);
        } else if (gpsServiceObj.getServiceName().equals("LsGpsService") && gpsServiceObj.isTerminate()) {
            unbindService(androidUtils.getLsGpsServiceCon());
        } else if (gpsServiceObj.getServiceName().equals("OldGpsService") && gpsServiceObj.isTerminate()) {
            unbindService(androidUtils.getOldGpsServiceCon());
        } else if (gpsServiceObj.getServiceName().equals("GpsLoggerService") && !gpsServiceObj.isTerminate()) {
            startService(new Intent(this, GPSLoggerService.class));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGpsUploadFailEvent(GpsUploadEvent gpsEvent) {
        EditText gpsIndicationText1 = findViewById(R.id.gpsIndicationText1);
        // The red banner is set up once while uploads fail; touching it mutes the tone and opens a
        // dialog to dismiss or restart. Recovery hides it and allows the tone again.
        if (failedToStartGpsUpload(gpsEvent) || isGpsLogStale(gpsEvent)) {
            if (gpsIndicationText1.getVisibility() != View.VISIBLE) {
                if (isGoogleApiAvailabilityOk()) {
                    gpsIndicationText1.setBackgroundColor(Color.RED);
                    gpsIndicationText1.setTextColor(Color.WHITE);
                    gpsIndicationText1.setGravity(Gravity.CENTER);
                    gpsIndicationText1.setVisibility(View.VISIBLE);
                    gpsIndicationText1.setOnTouchListener((View v, MotionEvent event) -> {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            playGpsUploadFailTone = false;
                            LayoutInflater inflater = LayoutInflater.from(Main.this);
                            final View adView = inflater.inflate(R.layout.gpsuploadfaildialog, null);
                            TextView textView = adView.findViewById(R.id.gpsuploadfaildialog1);
                            textView.setText(setGpsFailDialogText());
                            new AlertDialog.Builder(Main.this)
                                    .setTitle("GPS Upload Failed")
                                    .setView(adView)
                                    .setCancelable(false)
                                    .setNegativeButton("Dismiss", (DialogInterface dialog, int id) -> {
                                        if (gpsIndicationText1.getVisibility() == View.VISIBLE) {
                                            gpsIndicationText1.setVisibility(View.GONE);
                                        }
                                        dialog.dismiss();
                                    }).setPositiveButton("Restart now", (DialogInterface dialog, int id) -> {
                                dialog.dismiss();
                                restartActivity();
                            }).show();
                        }

                        return false;
                    });
                }
            }
            playGpsUplodFailedTone();
        } else {
            findViewById(R.id.gpsIndicationText1).setVisibility(View.GONE);
            playGpsUploadFailTone = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGpsIndicationTextUpdateEvent(GpsIndicationTextUpdateEvent gpsIndicationTextUpdateEvent) {
        EditText gpsIndicationText1 = findViewById(R.id.gpsIndicationText1);
        // Appends " (more)" and colors its last 6 characters, e.g. "GPS late" becomes "GPS late
        // (more)" with "(more)" blue.
        String text = gpsIndicationTextUpdateEvent.getUpdateText() + " (more)";
        Spannable spannable = new SpannableString(text);
        int pos = text.length();
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.BLUE)), pos - 6, pos, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        gpsIndicationText1.setText(spannable);
    }

    @Override
    public void refreshView() {
        // Posted to the main thread: checks the network, clears WebView state, then reloads the
        // page.
        handler.post(() -> {
            networkChangeUpdate(mContext);

            webView.clearView();
            webView.clearCache(true);
            webView.clearFormData();
            webView.clearHistory();
            webView.clearMatches();
            loadMainUrl();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEtaReportCollected(ReportEtaEvent reportEtaEvent) {
        if (reportEtaEvent.isDataCollected()) {
            MatrixRes etaReportMatrixRes = reportEtaEvent.getMatrixRes();
            // Each listed job stores the ETA result with the current time, old entries are
            // removed, and the page gets the job ids.
            for (String jobId : reportEtaEvent.getJobList()) {
                LSMatrixRes lsMatrixRes = new LSMatrixRes(jobId, new Date(), etaReportMatrixRes,
                        reportEtaEvent.getUrl());
                Constants.addMatrixRes(jobId, lsMatrixRes);
            }
            Constants.removeMatrix();

            javascript("if(typeof window.addJobsWithEtaDetails != 'undefined') window.addJobsWithEtaDetails(['"
                    + TextUtils.join("','", reportEtaEvent.getJobList()) + "'])");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUploadSignatureEvent(UploadSignatureEvent uploadSignatureEvent) {
        // Retry from the settings screen: upload the signatures still on the device
        EventBus.getDefault().removeStickyEvent(uploadSignatureEvent);
        Intent intent = new Intent(this, SignatureUploadService.class);
        intent.putExtra("DEVICE_ID", C2DMessaging.getDeviceId(mContext));
        startService(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGpsEvent(GpsEvent gpsEvent) {
        updateGpsStatus();
    }

    @Override
    public void addJobsWithEtaDetails(String jobId) {
        // Lists the jobs stored under this job id and sends them to the page; nothing is sent if
        // there are none.
        List<LSMatrixRes> lsMatrixResList = Constants.getLsMatrixList(jobId);
        List<String> jobIds = new ArrayList<>();

        if (lsMatrixResList == null || lsMatrixResList.isEmpty()) {
            return;
        }

        for (LSMatrixRes lsMatrixRes : lsMatrixResList) {
            jobIds.add(lsMatrixRes.getJobId());
        }

        javascript("if(typeof window.addJobsWithEtaDetails != 'undefined') window.addJobsWithEtaDetails(['"
                + TextUtils.join("','", jobIds) + "'])");
    }

    @Override
    public void showToastMessage() {
        alertDialog("Feedback submitted successfully", "OK", false, "", DialogCancelType.NONE);
    }

    private void alertDialog(String message, String positiveBtText, boolean isCancelBt, String cancelBtMessage,
            DialogCancelType cancelType) {
        // Replaces the single alert slot; the cancel button is optional and the positive button is
        // styled only without it.
        if (alert != null) {
            alert.dismiss();
            dialogs.remove(alert);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(Translator.translate(message))
                .setCancelable(false)
                .setPositiveButton(positiveBtText, (DialogInterface dialog, int id) -> {
                    if (!activity.isFinishing()) {
                        dialog.dismiss();
                    }
                });
        if (isCancelBt) {
            builder.setNegativeButton(cancelBtMessage,
                    (DialogInterface dialog, int id) -> dialogCancelActions(cancelType));
        }

        alert = builder.create();
        dialogs.add(alert);
        alert.show();

        if (!isCancelBt) {
            Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
            Common.Companion.setCustomPositiveBtDialog(positiveButton);
        }
    }

    private void dialogCancelActions(DialogCancelType cancelType) {
        // Only the debug cancel acts, turning debug off and hiding the map button.
        if (!activity.isFinishing()) {
            switch (cancelType) {
                case TURN_OFF_DEBUG:
                    preferences.edit().putBoolean("enableDebug", false).apply();
                    displayLsMapIcon(false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void openPopUpMenu(String jobId, String questions) {
        Intent intent = new Intent(this, JLimoPopUpWindow.class);
        intent.putExtra("jobId", jobId);
        intent.putExtra("questions", questions);
        startActivity(intent);
    }

    @Override
    public void processSignature(CoreSignature coreSignature) {
        Intent intent = new Intent(this, GoChipSignature.class);
        intent.putExtra("CoreSetting", coreSignature);
        startActivity(intent);
    }

    @Override
    public void onInitCampaigns(String driverInfo) {
        presenter.initCampaign(driverInfo, this);
    }

    @Override
    public void setIsOptedOut(boolean isOptedOut) {
        getSharedPreferences("com.google.android.c2dm", MODE_PRIVATE).edit().putBoolean("adOptOut", isOptedOut)
                .apply();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUIEvent(MainUIEventDispatcher mainUIEventDispatcher) {
        // Routes login UI requests from the presenter to the matching dialog or page load.
        switch (mainUIEventDispatcher.getMainUITYpe()) {
            case SHOW_DEVICE_ID_DIALOG:
                getNumber(mainUIEventDispatcher.getValueCallback());
                break;
            case SHOW_ACTIVATION_DIALOG:
                displayActivationDialog(mainUIEventDispatcher.getValueCallback());
                break;
            case SHOW_COMPANY_DIALOG:
                setEnterCompNameDialog(mainUIEventDispatcher.getValueCallback());
                break;
            case SHOW_COMPANY_ERROR_DIALOG:
                displayCompErrorDialog(mainUIEventDispatcher.getValueCallback(), mainUIEventDispatcher.getMessage());
                break;
            case DISPLAY_ERROR:
                displayErrorMessage(mainUIEventDispatcher.getMessage());
                break;
            case LOAD_MAIN_URL:
                loadMainPage();
                break;
            default:
                break;
        }
    }

    @Override
    public void registerNetConBroadcast() {
        // Registered here on request; onDestroy checks the flag before unregistering.
        registerReceiver(networkChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        netConReceiverRegistered = true;
    }

    @Override
    public void enterManually(String s) {
    }

    @Override
    public void onConnectionConnecting() {
    }

    @Override
    public void onConnectionDisconnecting() {
    }

    @Override
    public void onDeviceStartedListening() {
    }

    @Override
    public void onLoginError(Exception error) {
    }

    @Override
    public void onLoginFinished() {
    }

    @Override
    public void onLoginStarted() {
    }

    public enum ColorMode {
        DAY_MODE, NIGHT_MODE
    }

    /**
     * Maps a swipe device name to its class; lookup ignores case, e.g. "idtech" gives UniMagSwipe,
     * and an unknown or null name gives null.
     */
    public enum SwipeDeviceType {
        GOCHIP("GoChip", GoChipSwipe.class),
        IDTECH("IDTech", UniMagSwipe.class),
        IDTECHEE("IDTechEE", UniMagSwipeElementExpress.class),
        IDTECHNEW("IDTechNew", UniPaySwipeI_V.class),
        CITIZEN("Citizen", BluetoothCitizenPrinter.class),
        AZT("AZT", BluetoothAZTPrinter.class),
        MAGTEK("MagTek", BluetoothMagTekSwipe.class),
        BTMAG("IDTech Bluetooth", BluetoothBTMagSwipe.class),
        PGSWIPE("PGSwipe", PGSwipe.class),
        RAMBLER("Rambler", Rambler.class);

        private String swipeDeviceName;

        private Class<?> swipeDeviceClass;

        SwipeDeviceType(String sdn, Class<?> sdc) {
            this.swipeDeviceName = sdn;
            this.swipeDeviceClass = sdc;
        }

        public static Class<?> getSwipeDeviceClass(String swipeDeviceName) {
            if (swipeDeviceName != null) {
                for (SwipeDeviceType swipeDeviceType : SwipeDeviceType.values()) {
                    if (swipeDeviceName.equalsIgnoreCase(swipeDeviceType.getSwipeDeviceName())) {
                        return swipeDeviceType.getSwipeDeviceClass();
                    }
                }
            }

            return null;
        }

        public Class<?> getSwipeDeviceClass() {
            return swipeDeviceClass;
        }

        public String getSwipeDeviceName() {
            return swipeDeviceName;
        }
    }

    /**
     * Restarts the whole app after a swipe device change.
     */
    private class RestartRunnable implements Runnable {

        @Override
        public void run() {
            Main.restartApp(Main.this.mContext);
        }
    }

    /**
     * Sends one swipe status text to the page.
     */
    class DoShowMessage implements Runnable {
        private final String msg;

        DoShowMessage(String msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            setSwipeStatus(msg);
        }
    }

    private enum DialogCancelType {
        NONE,
        TURN_OFF_DEBUG
    }
}
