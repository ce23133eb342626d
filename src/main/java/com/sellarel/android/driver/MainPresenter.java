/*
 * Acts as the presenter for the main screen, turning view requests into calls on injected services
 * and sending bus events and LiveData changes back to the view. subscribe() has to run first: it
 * builds the push helper and opens the Rx bus subscriptions that set the panic flag and refresh
 * the view, all held in one CompositeDisposable that unSubscribe() clears. Touches on the voice
 * button go through a GestureDetector into this class's gesture callbacks, where a single tap asks
 * for voice input and a long press alternates the panic alert after a delay. Card sales go either
 * to the terminal singleton or, after a JS spinner is shown, to the charge service, while reader
 * swaps, refreshes and device-health checks run on Rx schedulers, WorkManager or listener
 * callbacks.
 */
package com.sellarel.android.driver;

import IDTech.MSR.XMLManager.StructConfigParameters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.jakewharton.rxbinding3.view.RxView;
import com.sellarel.android.driver.PushNotification.PushNotificationUtils;
import com.sellarel.android.driver.activities.campaign.CampaignInitiator;
import com.sellarel.android.driver.activities.campaign.ICampaignInitiator;
import com.sellarel.android.driver.alerts.utils.IDeviceRegistration;
import com.sellarel.android.driver.backgroundtasks.FetchGoogleApiWorker;
import com.sellarel.android.driver.backgroundtasks.RefreshOnDemandWorker;
import com.sellarel.android.driver.cc.CcCharge;
import com.sellarel.android.driver.cc.ICcCharge;
import com.sellarel.android.driver.cc.SwipeDevice;
import com.sellarel.android.driver.data.local.dao.IGpsLocRepository;
import com.sellarel.android.driver.data.remote.ILSApiClient;
import com.sellarel.android.driver.eventbus.event.DeviceIdSaveEvent;
import com.sellarel.android.driver.eventbus.event.DriverPanicEvent;
import com.sellarel.android.driver.eventbus.event.GpsUploadEvent;
import com.sellarel.android.driver.eventbus.event.NetworkAvailabilityEvent;
import com.sellarel.android.driver.eventbus.event.PopUpCanceledEvent;
import com.sellarel.android.driver.eventbus.event.SubmitFeedbackSuccessEvent;
import com.sellarel.android.driver.eventbus.event.WebViewEvent;
import com.sellarel.android.driver.eventbus.event.WebViewEvents;
import com.sellarel.android.driver.gochip.IGoChipSwipe;
import com.sellarel.android.driver.googleapikey.IGoogleApiKeyProvider;
import com.sellarel.android.driver.javascriptinterface.IJavaScriptInterface;
import com.sellarel.android.driver.javascriptinterface.JlimoJavaScriptInterfaceListener;
import com.sellarel.android.driver.login.ILoginFlow;
import com.sellarel.android.driver.utils.DeviceInfoLoggerUtil;
import com.sellarel.android.driver.utils.INavigation;
import com.sellarel.android.driver.utils.IScreenOrientation;
import com.sellarel.android.driver.utils.NavigationType;
import com.sellarel.android.driver.utils.country.ICountryCode;
import com.sellarel.android.driver.utils.netconnections.IConnectionStateMonitor;
import com.sellarel.android.driver.utils.netconnections.IPingNetworkKtx;
import com.sellarel.android.driver.utils.rxeventbus.IRxEventBus;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;
import com.sellarel.driver.jsonrpc.registration.CompInfoObj;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.admin.AndroidTerminal;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.SignatureCollection;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class MainPresenter implements MainContract.Presenter, GestureDetector.OnGestureListener, PushNotificationUtils.FbTokenListener, CampaignInitiator.CampInitiatorListener,
        DeviceInfoLoggerUtil.DeviceInfoListener {

    private static final String TAG = MainPresenter.class.getCanonicalName();

    /**
     * All injected fields are filled by the injector after the empty constructor returns, so none
     * of them can be used before injection finishes.
     */
    @Inject
    MainContract.View view;
    @Inject
    Context context;
    @Inject
    IDeviceRegistration deviceRegistration;
    @Inject
    IPingNetworkKtx pingNetworkKtx;
    @Inject
    IConnectionStateMonitor iConnectionStateMonitor;
    @Inject
    IGoogleApiKeyProvider iGoogleApiKeyProvider;
    @Inject
    ISharedPrefService iSharedPrefService;
    @Inject
    INavigation iNavigation;
    @Inject
    ICampaignInitiator campaignInitiator;
    @Inject
    ILoginFlow iLoginFlow;
    @Inject
    IJavaScriptInterface iJavaScriptInterface;
    @Inject
    ICcCharge iCcCharge;
    @Inject
    IGoChipSwipe iGoChipSwipe;
    @Inject
    ILSApiClient ILSApiClient;
    @Inject
    IGpsLocRepository iGpsLocRepository;
    @Inject
    IRxEventBus rxEventBus;
    @Inject
    IScreenOrientation screenOrientation;
    @Inject
    ICountryCode iCountryCode;

    /**
     * Set to true when a DeviceIdSaveEvent reports a changed id; no code in this class sets it
     * back to false.
     */
    private boolean isTypedDeviceId;
    /**
     * Mirrors the latest DriverPanicEvent from the bus and gates onLongPress; it stays false until
     * such an event arrives after subscribe().
     */
    private boolean isDriverPanicEnabled;
    /**
     * Alternates between long presses so the first delayed action sends the panic alert and the
     * next one inverts it.
     */
    private boolean isLongClickPressedOnce = false;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the presenter
     * must be built on a thread with a Looper, and delayed panic actions run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Milliseconds, passed to postDelayed, so a panic action fires three seconds after the long
     * press is detected.
     */
    private static final int LONG_CLICK_DURATION = 3000;
    private PushNotificationUtils pushNotificationUtils;
    private GestureDetector gestureDetector;
    private String fbToken;
    /**
     * Holds every Rx subscription this presenter opens, so unSubscribe() can release them all at
     * once.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Cached by refreshParamsOnBackground so refreshParams can resend the same values later; they
     * stay null until that first call.
     */
    private String authKey;
    private String companyId;
    private String companyName;
    private String deviceId;

    @Inject
    public MainPresenter() {
    }

    @Override
    public boolean checkIfNetConnected() {
        // Delegates the reachability check entirely to the ping helper.
        return pingNetworkKtx.isNetConnected();
    }

    @Override
    public void subscribe() {
        // A new push helper is created on each subscribe(), before the bus subscriptions open.
        pushNotificationUtils = new PushNotificationUtils(context);
        updateUI();
    }

    @Override
    public void initLogin() {
        iLoginFlow.startAppOrRefresh();
        deviceRegistration.registerDeviceForMessaging();
    }

    @Override
    public void swipeCardAmount(String requestId, String amount) {
        // The amount text is parsed as a double and then turned into a BigDecimal through its
        // canonical string, so "12.50" becomes 12.5; text that is null or not a number throws
        // before any sale starts.
        final CoreSale coreSale = new CoreSale(BigDecimal.valueOf(Double.valueOf(amount)), requestId);
        coreSale.setTransactionInputMethod(CoreTransactionInputMethod.SWIPE_OR_INSERT_OR_TAP);
        coreSale.setSignatureCollection(SignatureCollection.AUTOMATIC);
        // The sale goes to the shared terminal instance, which initializeGoChip() is expected to
        // have set up.
        AndroidTerminal.getInstance().processSale(coreSale);
    }

    private void updateUI() {

        // Subscribes on the io scheduler but delivers on the main thread, so refreshView() always
        // runs on the UI thread.
        compositeDisposable.add(rxEventBus.observable(DeviceIdSaveEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deviceIdSaveEvent -> {
                    // Events whose id did not change are ignored, so the view is only refreshed
                    // after a real change.
                    if (deviceIdSaveEvent.isDeviceIdChanged()) {
                        isTypedDeviceId = true;
                        view.refreshView();
                    }
                }, (error) -> {
                    // Errors end this subscription, and a later subscribe() call has to create it
                    // again.
                    if (error.getLocalizedMessage() != null) {
                        Log.i("RxEventBusError: ", error.getLocalizedMessage());
                    }
                }));

        // Both helper subscriptions join the same composite, so unSubscribe() releases them
        // together with the one above.
        observeDriverPanicEvent();
        observePopUpCancelEvent();

    }

    private void observePopUpCancelEvent() {
        // No scheduler is set here, so the view is called on whatever thread the bus emits on.
        compositeDisposable.add(rxEventBus.observable(PopUpCanceledEvent.class)
                .subscribe(event -> {
                    if (event != null) {
                        if (event.isPopUpCanceled()) {
                            final String id = event.getJobId();
                            // A canceled pop-up hands its job id back to the view so that job's
                            // ETA details get added.
                            view.addJobsWithEtaDetails(id);
                        }
                    }
                }, (error) -> {
                    if (error.getLocalizedMessage() != null) {
                        Log.i("Error: ", error.getLocalizedMessage());
                    }
                }));

    }

    private void observeDriverPanicEvent() {
        // The flag follows each event, so a later event carrying false turns panic off.
        compositeDisposable.add(rxEventBus.observable(DriverPanicEvent.class)
                .subscribe(value -> {
                    // This subscription has no error handler, so an error from the bus is not
                    // handled here.
                    isDriverPanicEnabled = value.getIsDriverPanicEnabled();
                }));
    }

    @Override
    public void unSubscribe() {
        if (compositeDisposable != null) {
            // clear() disposes the current subscriptions but keeps the composite usable, so a
            // later subscribe() can add new ones; dispose() would make every later add be disposed
            // at once.
            compositeDisposable.clear();
        }
        // The campaign helper keeps its own subscriptions, so they are released separately.
        campaignInitiator.clearDisposable();
    }

    @Override
    public void registerBtnReqVoiceBt(ImageButton btnReqVoice) {
        // A new detector is built on each call, and this presenter receives its tap and long-press
        // callbacks.
        gestureDetector = new GestureDetector(context, this);
        compositeDisposable.add(RxView.touches(btnReqVoice)
                .subscribe(event -> {
                    // Every raw touch on the button is passed to the detector, which calls
                    // onSingleTapUp or onLongPress when it recognises a gesture.
                    gestureDetector.onTouchEvent(event);
                }));
    }

    @Override
    public void observeDriverPanicAvailability(boolean isDriverPanicEnabled) {
        // The value is not stored directly; it goes out on the bus and comes back through
        // observeDriverPanicEvent, so it only takes effect if subscribe() has already opened that
        // subscription.
        rxEventBus.post(new DriverPanicEvent(isDriverPanicEnabled));

    }

    @Override
    public void onFeedbackSuccessEvent() {
        // Each call adds another subscription, so after two calls a single success event shows the
        // toast twice.
        observeFeedbackSuccessEvent();
    }

    @Override
    public void openPopUpMenu(String id, String type) {
        view.openPopUpMenu(id, type);
    }

    @Override
    public void initializeGoChip() {
        // Prepares the terminal singleton that swipeCardAmount later sends sales to.
        AndroidTerminal.getInstance().initialize();
    }

    private void observeFeedbackSuccessEvent() {
        compositeDisposable.add(rxEventBus.observable(SubmitFeedbackSuccessEvent.class)
                .subscribe(value -> {
                    // Only successful feedback shows the toast; a failed submission is ignored.
                    if (value.isFeedbackSuccess())
                        view.showToastMessage();
                }));
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A single tap triggers the voice request, and returning false tells the detector the
        // event was not consumed.
        view.performVoiceReq();
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // The flag is read when the press is detected, so turning panic off during the
        // three-second delay does not cancel an action already posted.
        if (isDriverPanicEnabled) {
            handler.postDelayed(() -> {
                // Example: the first long press sends the panic alert three seconds later and sets
                // the flag; the second inverts it and clears the flag; the third sends again.
                if (isLongClickPressedOnce) {
                    // The vibrator may be missing on some devices, so it is null-checked before
                    // the short 100 ms buzz.
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

                    if (vibrator != null) {
                        vibrator.vibrate(100);
                    }
                    view.invertSendDriverPanic();
                    isLongClickPressedOnce = false;
                } else {
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

                    if (vibrator != null) {
                        vibrator.vibrate(100);
                    }
                    view.sendDriverPanic();
                    isLongClickPressedOnce = true;
                }

            }, LONG_CLICK_DURATION);
        }
    }

    @Override
    public void toggleScreenMode(boolean isNightModeEnabled) {
        // Writes the mode as given, while toggleNightMode flips whatever value is stored.
        iSharedPrefService.setScreenMode(isNightModeEnabled);
    }

    @Override
    public void toggleNightMode() {
        iSharedPrefService.toggleNightMode();
    }

    @Override
    public boolean getIsNightMode() {
        return iSharedPrefService.getIsNightModeOn();
    }

    @Override
    public void processSignature(final CoreSignature coreSignature) {
        view.processSignature(coreSignature);
    }

    @Override
    public void jsSetOnSwipeScreen(String requestId, String amount) {
        iJavaScriptInterface.onJsSetOnSwipeScreen(requestId, amount);
    }

    @Override
    public void jsHideSpinner() {
        iJavaScriptInterface.onJsHideSpinner();
    }

    @Override
    public void setupJavaScriptInterface(JlimoJavaScriptInterfaceListener listener) {
        iJavaScriptInterface.setJavaScriptInterfaceListener(listener);
    }

    @Override
    public void setJsSharedPref(SharedPreferences sharedPreferences) {
        iJavaScriptInterface.setupSharedPref(sharedPreferences);
    }

    @Override
    public void attachSharedPrefListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        iJavaScriptInterface.setSharedPrefListener(listener);
    }

    @Override
    public void setProgressBar(ProgressDialog spinner) {
        iJavaScriptInterface.setProgressDialog(spinner);
    }

    @Override
    public void initJavaScriptInterface(WebView webView) {
        iJavaScriptInterface.init(webView);
    }

    @Override
    public void submitChargeCcManually(String custId, String trackData, String ccNum, String expDtm, String amount, String street, String zip) {
        // The spinner is shown before the charge is submitted, so it is already visible while the
        // charge runs.
        iJavaScriptInterface.showJsSpinner();
        // Only the manual entry path passes street and zip, using the eight-argument submit with a
        // trailing true.
        iCcCharge.submit(custId, trackData, ccNum, expDtm, amount, street, zip, true);
    }


    @Override
    public void submitChargeCcc(String custId, String cccTrackData, String maskedCCNum, String ccExpDtm, String creditAmt, boolean bSign) {
        iJavaScriptInterface.showJsSpinner();
        // This is the only charge path that passes the caller's bSign flag; the others pass true.
        iCcCharge.submit(custId, cccTrackData, maskedCCNum, ccExpDtm, creditAmt, bSign);
    }

    @Override
    public void submitChargeCcWebViewHTML(String custId, String trackData, String maskedCCNum, String ccExpDtm, String creditAmt) {
        iJavaScriptInterface.showJsSpinner();
        iCcCharge.submit(custId, trackData, maskedCCNum, ccExpDtm, creditAmt, true);
    }

    @Override
    public void submitChargeCcEncryptedTrackData(java.lang.String custId, java.lang.String cccTrackData, java.lang.String maskedCCNum, java.lang.String ccExpDtm, java.lang.String Amount) {
        iJavaScriptInterface.showJsSpinner();
        iCcCharge.submit(custId, cccTrackData, maskedCCNum, ccExpDtm, Amount, true);
    }

    @Override
    public void initReaderTask(final Main main, String swipeDeviceCurrentType, final SwipeDevice swipeDevice) {
        // The reader swap runs on the io scheduler, so view.updateDevice and the new device's init
        // run off the main thread.
        compositeDisposable.add(initReader(main, swipeDeviceCurrentType, swipeDevice)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next -> {
                    //no-op
                }, error -> {
                    // Errors thrown inside the callable, outside its own try block, end up here
                    // and are only logged.
                    if (error.getLocalizedMessage() != null) {
                        Log.i("initReaderTaskError", error.getLocalizedMessage());
                    }
                }));
    }

    @Override
    public void registerDeviceForMessaging() {
        deviceRegistration.registerDeviceForMessaging();
    }

    @Override
    public void updateDriverRegistrationId() {
        deviceRegistration.updateDriverRegistrationId();
    }

    /**
     * Swaps in a new card reader of the requested type by reflection, and leaves things as they
     * are when the type is unknown or the current reader is already of that class.
     */
    private Observable<Object> initReader(final Main main, final String swipeDeviceCurrentType, final SwipeDevice swipeDevice) {
        // The callable returns null, so the Maybe completes empty and the resulting Observable
        // emits no items.
        return Maybe.fromCallable(() -> {
            Class<?> clazz = Main.SwipeDeviceType.getSwipeDeviceClass(swipeDeviceCurrentType);
            // Example: if the current reader is already of the looked-up class, nothing is done,
            // which avoids stopping and restarting a working reader.
            if (clazz != null && (swipeDevice == null || swipeDevice.getClass() != clazz)) {
                SwipeDevice newSwipeDevice;
                try {
                    // The reader class needs a public no-argument constructor; if it has none, the
                    // exception is caught below and the old reader stays in place.
                    Object object = clazz.getConstructor().newInstance();
                    if (object instanceof SwipeDevice) {
                        // The old reader is stopped and destroyed before the new one is handed to
                        // the view and initialized, so two readers are never active at once.
                        if (swipeDevice != null) {
                            swipeDevice.stopSwipeCard(main);
                            swipeDevice.onDestroy(main);
                        }
                        newSwipeDevice = (SwipeDevice) object;
                        view.updateDevice(newSwipeDevice);
                        newSwipeDevice.init(main);
                        // The print notice goes to the greenrobot EventBus, not the Rx bus, after
                        // the new reader is initialized.
                        EventBus.getDefault().post(new WebViewEvent(WebViewEvents.SET_GWT_CAN_PRINT));
                    }
                } catch (Exception e) {
                    // Failures are only printed, so the task still completes normally and the
                    // caller sees no error.
                    e.printStackTrace();
                }
            }

            return null;
        }).toObservable();
    }

    @Override
    public void refreshParamsOnBackground(String authKey, String companyName, String companyId) {
        // The values are cached first, so refreshParams can resend them later without the caller
        // passing them again.
        this.companyName = companyName;
        this.companyId = companyId;
        this.authKey = authKey;
        // The worker reads these values under the keys companyId, companyName and auth.
        Data inputData = new Data.Builder()
                .putString("companyId", this.companyId)
                .putString("companyName", this.companyName)
                .putString("auth", this.authKey)
                .build();

        OneTimeWorkRequest getPlacesRequest =
                new OneTimeWorkRequest.Builder(FetchGoogleApiWorker.class)
                        .setInputData(inputData)
                        .build();


        // Each call enqueues a new one-time request, so calling it twice schedules two fetches.
        WorkManager
                .getInstance()
                // Add the OneTimeWorkRequest to the chain
                .beginWith(getPlacesRequest)
                .enqueue();
    }

    @Override
    public void refreshParams() {
        // Called before any refreshParamsOnBackground, this sends null values to the worker.
        refreshParamsOnBackground(this.authKey, this.companyName, this.companyId);
    }

    @Override
    public void refreshOnDemand() {
        // This request carries no input data, unlike the fetch request above.
        OneTimeWorkRequest dailyWorkRequest = new OneTimeWorkRequest.Builder(RefreshOnDemandWorker.class)
                .build();

        WorkManager.getInstance().beginWith(dailyWorkRequest)
                .enqueue();
    }

    @Override
    public void enableScreenOrientation(Activity activity) {
        // The stored setting decides whether the helper locks or frees rotation for the given
        // activity.
        boolean disableOrientation = iSharedPrefService.getOrientationDisabled();
        screenOrientation.setScreenOrientation(activity, disableOrientation);
    }

    @Override
    public void setupCcChargeListener(CcCharge.CcChargeListener listener) {
        iCcCharge.setupCcChargeListener(listener);
    }

    @Override
    public void initCampaign(String opt, Activity activity) {
        // The presenter passes itself as listener, so an opt-out comes back through
        // onCampOptOutEvent.
        campaignInitiator.initCampaign(opt, activity, context, this);
    }

    @Override
    public void onNavigate(Activity context, NavigationType navigationType, String title) {
        iNavigation.onNavigate(context, navigationType, title);
    }

    @Override
    public void displayGpsCount(AppCompatTextView gpsCountText) {
        // The count is read on the io scheduler and written to the text view on the main thread.
        compositeDisposable.add(iGpsLocRepository.getGpsCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(size -> {
                    if (gpsCountText != null) {
                        // Example: a count of 7 shows as " | 7", so it can sit next to other text.
                        gpsCountText.setText(" | " + size);
                    }
                }, (error) -> {
                    if (error != null) {
                        if (error.getLocalizedMessage() != null) {
                            Log.i("Error: ", error.getLocalizedMessage());
                        }
                    }

                }));
    }

    @Override
    public void onTokenRetrieved(Boolean isSavedInSharedPref, String fbToken) {
        // Only the token is kept; the flag that says whether it was saved is ignored.
        this.fbToken = fbToken;
    }

    @Override
    public void onCampOptOutEvent(boolean isOptedOut) {
        view.setIsOptedOut(isOptedOut);
    }

    @Override
    public boolean checkIfGpsUploadFailedOrStaled(GpsUploadEvent gpsUploadEvent) {
        return false;
    }

    @Override
    public long getGpsUploadTime() {
        return iSharedPrefService.getLastGpsUploadTime();
    }

    @Override
    public void clearLocalData() {
        // Removes the stored company object and deletes every saved GPS row.
        iSharedPrefService.removeData("CompInfoObj");
        iGpsLocRepository.deleteAll();
    }

    @Override
    public void setupConnnectionMonitor(AppCompatActivity activity) {
        // The monitor is set up before its LiveData is observed, and both observers are tied to
        // the activity's lifecycle.
        iConnectionStateMonitor.setupConnectionStateMonitor();
        iConnectionStateMonitor.getObserver().observe(activity, networkObserver());
        iConnectionStateMonitor.getApiBelowLiveData().observe(activity, apiBelowLiveData());
    }

    private Observer<Boolean> apiBelowLiveData() {
        // Only a true value registers the broadcast; false and null leave things as they are.
        return isConnected -> {
            if (isConnected != null) {
                if (isConnected) {
                    view.registerNetConBroadcast();
                }
            }
        };
    }

    private Observer<Boolean> networkObserver() {
        return isConnected -> {
            if (isConnected != null) {
                // A sticky post lets EventBus subscribers that register later still get the last
                // network state.
                EventBus.getDefault().postSticky(new NetworkAvailabilityEvent(isConnected));
                view.displayConnectionError(isConnected);
            }
        };
    }

    @Override
    public void setupDeviceInfoLogger() {
        // deviceId is read before the listener is attached, so the callbacks it triggers in
        // onDeviceInfoEvent already have it.
        deviceId = iSharedPrefService.getDeviceId();
        DeviceInfoLoggerUtil instance = DeviceInfoLoggerUtil.INSTANCE;
        instance.setupListener(this);
        instance.logLocationModeInfo(context);
        instance.checkIfDeviceIsRooted(context);
        instance.checkPermissions(context);
        // Power-save mode is checked here and reported directly instead of through the listener
        // callback.
        if (instance.isPowerModeOn(context)) {
            Gen.logError(context, 10, deviceId + "(BATTERY SAVE ON)", null);
            debug("Power Save", String.valueOf(true));
        }
    }

    @Override
    public void onDeviceInfoEvent(DeviceInfoLoggerUtil.DeviceInfoType deviceInfoType) {
        // Each type logs a message prefixed with the device id; a type that has no case here does
        // nothing, and a null value throws.
        switch (deviceInfoType) {
            case LOCATION_MODE_OFF:
                Gen.logError(context, 10, deviceId + "(LOCATION MODE OFF)", null);
                debug("Location", "Power mode off");
                break;
            case FINE_LOC:
                Gen.logError(context, 14, deviceId + "(FINE LOCATION NOT GRANTED)", null);
                debug("Fine Location", "Not Granted");
                break;
            case READ_STORAGE:
                Gen.logError(context, 12, deviceId + "(READ STORAGE NOT GRANTED)", null);
                debug("Read Storage", "Not Granted");
                break;
            case COARSE_LOC:
                Gen.logError(context, 15, deviceId + "(COARSE LOCATION NOT GRANTED)", null);
                debug("Coarse Location", "Not Granted");
                break;
            case LOCATION_BATTERY_SAVE_ON:
                Gen.logError(context, 11, deviceId + "(BATTERY SAVE ON)", null);
                debug("Location", "Battery save on");
                break;
            case ROOTED_DEVICE:
                Gen.logError(context, 16, deviceId + "(DEVICE IS ROOTED)", null);
                debug("Rooted Device", "Yes");
                break;
            case WRITE_STORAGE:
                Gen.logError(context, 13, deviceId + "(WRITE STORAGE NOT GRANTED)", null);
                debug("Write Storage", "Not Granted");
                break;
        }

    }

    private void debug(String name, String value) {
    }

    @Override
    public CompInfoObj getSelectedCompanyObj() {
        // Reads the stored company object from the shared-preference service.
        return iSharedPrefService.getSelectedCompanyObj();
    }

    @Override
    public void storeUniMagConfigProfile(StructConfigParameters profile) {
        // The reader profile is kept in the shared-preference service so getUniMagConfigProfile
        // can read it back.
        iSharedPrefService.storeUniMagConfigProfile(profile);
    }

    @Override
    public StructConfigParameters getUniMagConfigProfile() {
        return iSharedPrefService.getUniMagConfigProfile();
    }

    @Override
    public void requestCountryCode() {
        // The country code is looked up with the injected context.
        iCountryCode.requestCountryCode(context);
    }
}
