/*
 * Runs as an Android service that records location fixes into a local repository and uploads them
 * to a server through GPSJsonRpcClient every 10 seconds. Control arrives as "gps.action"
 * broadcasts dispatched to onBroadcastEvent and as START or STOP actions in onStartCommand.
 * startLoggerService builds the client and starts the location listeners and two Handler timers,
 * and shutdownLoggerService removes them. Location callbacks pass through
 * onGpsLoggerServiceHelperEvent into onLocationChanged, which filters, stores and broadcasts
 * accepted fixes, while the upload timer drains the repository on an RxJava io thread. The client
 * reports back through onGpsUploadStatus, which updates stored rows, broadcasts availability,
 * saves the result to shared preferences and in debug setups may start LsGpsService; the pause
 * flag, the last accepted fix and the static debug-toast flag are shared by all these paths.
 */
package com.sellarel.android.driver.gps;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sellarel.android.driver.AndroidUtils;
import com.sellarel.android.driver.Constants;
import com.sellarel.android.driver.broadcast.JLimoBroadcastReceiver;
import com.sellarel.android.driver.data.local.dao.GpsLocRepository;
import com.sellarel.android.driver.data.local.dao.GpsLocRepository.GpsLocRepoListener;
import com.sellarel.android.driver.data.local.dao.IGpsLocRepository;
import com.sellarel.android.driver.data.model.DriverGpsModeType;
import com.sellarel.android.driver.data.model.GpsResBody;
import com.sellarel.android.driver.eventbus.event.GpsEvent;
import com.sellarel.android.driver.eventbus.event.GpsServiceEvent;
import com.sellarel.android.driver.eventbus.event.GpsServiceObj;
import com.sellarel.android.driver.gps.obj.GpsLocListObj;
import com.sellarel.android.driver.gps.obj.GpsLocObj;
import com.sellarel.android.driver.gps.utils.ILocationManagerListener;
import com.sellarel.android.driver.gps.utils.LocationManagerListener;
import com.sellarel.android.driver.newgps.service.LsGpsService;
import com.sellarel.android.driver.utils.AnalyticUtils;
import com.sellarel.android.driver.utils.Common;
import com.sellarel.android.driver.utils.ServiceActions;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.android.AndroidInjection;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class GPSLoggerService extends Service implements GPSJsonRpcClient.GpsUploadListener,
        GpsLocRepository.GpsLocRepoListener,
        JLimoBroadcastReceiver.BroadcastEventListener,
        LocationManagerListener.LocationManagerCallback {

    static private final String TAG = android.app.Service.class.getCanonicalName();
    /**
     * Static, so it outlives one service instance; DISPLAY_DEBUG and HIDE_DEBUG flip it, and each
     * new GPSJsonRpcClient and every listener setup reads its current value.
     */
    static private boolean showingDebugToast = false;

    /**
     * Interval between later runs of mRestartTimeTask, once its first delay of GPS_RESTART_TIME
     * has passed.
     */
    private final static long RESTART_LOCATION_LISTENERS_MIN = (60 * 1000); // 1 min
    /**
     * Delay before the first upload and between every later upload run.
     */
    private static final long UPLOAD_GPS_SEC_MILLS = 10 * 1000;
    /**
     * 1,200,000 ms is 20 minutes, the delay before the first listener restart after
     * startRestartTimer; later restarts then follow every RESTART_LOCATION_LISTENERS_MIN.
     */
    private static final long GPS_RESTART_TIME = 1200000L;
    /**
     * Age in ms beyond which a fused fix may be replaced by a newer GPS or network fix in
     * selectLocation.
     */
    private static final long BETTER_READING_WINDOW_MILLS = 10 * 1000;
    /**
     * Preference key cleared in onStartCommand when the service is restarted with a null intent
     * and a stored app-removed message exists.
     */
    private static final String APP_REMOVED_RECENT_TAB = "app_removed_from_recent_tab";


    /**
     * Keeps up to seven decimals and drops trailing zeros, e.g. 12.34560001 prints as "12.3456";
     * only the debug toast uses it.
     */
    private final DecimalFormat sevenSigDigits = new DecimalFormat("0.#######");
    private Date lastReadingDtm = null;
    /**
     * Created during construction on the main thread, so both timer Runnables run on that thread's
     * looper.
     */
    private Handler mHandler = new Handler();

    /**
     * Best fix accepted so far; onLocationChanged compares each new fix against it and replaces it
     * only when isBetterLocation agrees.
     */
    private Location mLastLocation = null;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Written only by setPaused; it stops listener restarts, the last-known-location fallback in
     * uploads and the insert in selectLocation while true.
     */
    private boolean isPaused;
    /**
     * Guards the read of fusedLocation in broadcastLatestLocation.
     */
    public static final Object fusedLocLock = new Object();
    public static Location fusedLocation = null;
    /**
     * Id of the row sent by processUploadSingLocInBg; onGpsUploadStatus deletes that row on
     * success and onDataDeleted resets it to "".
     */
    private String tempGpsLocId;

    @Inject IGpsLocRepository iGpsLocRepository;
    @Inject ILocationManagerListener locationManagerListener;
    @Inject JLimoBroadcastReceiver broadcastReceiver;
    @Inject ISharedPrefService iSharedPrefService;

    private GPSJsonRpcClient gpsJsonRpcClient;
    /**
     * Starts at the service's creation time and is passed to every upload call;
     * updateLastGpsUploadDate lets the client refresh it to the current time.
     */
    private long lastGpsUploadDate = System.currentTimeMillis();
    /**
     * Tells the SUCCESS branch of onGpsUploadStatus whether the finished upload was a single
     * stored row, which is deleted, or a list, which is marked uploaded.
     */
    private boolean isOneLocItemSent = false;
    private Runnable updateLastGpsUploadDate = () -> lastGpsUploadDate = new Date().getTime();


    @Override
    public void onCreate() {
        // Injection runs before anything else so that the receiver, repository, listener and
        // preferences fields are set before use.
        AndroidInjection.inject(this);
        super.onCreate();

        try {
            // The RECEIVER_NOT_EXPORTED flag exists from API 33, so only those versions register
            // the receiver as closed to other apps; older versions use the flagless overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(broadcastReceiver, new IntentFilter("gps.action"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(broadcastReceiver, new IntentFilter("gps.action"));
            }
            // From here on, receiver events reach onBroadcastEvent and receiver failures reach
            // onBroadcastError.
            broadcastReceiver.setupBroadcastEventListener(this);
        } catch (Throwable e) {
            // gpsJsonRpcClient is assigned only by startLoggerService, so during onCreate the
            // analytics log is what records a registration failure.
            AnalyticUtils.logExceptions(e);
            if (gpsJsonRpcClient != null)
                gpsJsonRpcClient.logGpsError("onCreate", e);
        }
    }

    /**
     * Each call builds a new client. It is created first because the timers and listeners report
     * errors through it. Both timers remove pending posts before posting, and the listeners are
     * removed before they are added, so a repeated start leaves one of each.
     */
    synchronized private void startLoggerService() {
        gpsJsonRpcClient = new GPSJsonRpcClient(getBaseContext(), showingDebugToast, this);

        // The location manager is prepared before the listeners are registered at the end of this
        // method.
        locationManagerListener.setupLocationManager();
        // Removes rows older than two hours before the first upload, so a restart does not resend
        // stale points.
        deleteOldRecords();
        gpsJsonRpcClient.updateGpsStatus();

        startGpsUploadTimer();
        startRestartTimer();
        removeLocationListeners();
        addLocationListeners();
    }

    /**
     * Removes the listeners and both timers that startLoggerService set up, then asks the system
     * to stop the service, which leads to onDestroy once no client is bound.
     */
    synchronized private void shutdownLoggerService() {
        removeLocationListeners();
        stopGpsUploadTimer();
        stopRestartTimer();
        stopSelf();

        if (showingDebugToast)
            Toast.makeText(getBaseContext(), "service shutdown", Toast.LENGTH_SHORT).show();
    }

    synchronized private void addLocationListeners() {
        // Passes the current debug flag, so a toast setting changed later applies only after the
        // next restart of the listeners.
        locationManagerListener.setupLocationListeners(this, showingDebugToast);
    }

    synchronized private void removeLocationListeners() {
        locationManagerListener.removeListeners(showingDebugToast);
    }

    /**
     * The first run comes 10 s after this call, and mGpsUploadTask then reposts itself through
     * uploadGps.
     */
    public void startGpsUploadTimer() {
        try {
            mHandler.removeCallbacks(mGpsUploadTask);
            mHandler.postDelayed(mGpsUploadTask, UPLOAD_GPS_SEC_MILLS);
        } catch (Throwable e) {
            if (gpsJsonRpcClient != null)
                gpsJsonRpcClient.logGpsError("startGpsUploadTimer", e);
        }
    }

    public void stopGpsUploadTimer() {
        try {
            mHandler.removeCallbacks(mGpsUploadTask);
        } catch (Throwable e) {
            if (gpsJsonRpcClient != null)
                gpsJsonRpcClient.logGpsError("stopGpsUploadTimer", e);
        }
    }

    /**
     * The first run comes 20 minutes after this call, and mRestartTimeTask then reposts itself
     * every minute.
     */
    public void startRestartTimer() {
        try {
            mHandler.removeCallbacks(mRestartTimeTask);
            mHandler.postDelayed(mRestartTimeTask, GPS_RESTART_TIME);
        } catch (Throwable e) {
            if (gpsJsonRpcClient != null)
                gpsJsonRpcClient.logGpsError("startRestartTimer", e);
        }
    }

    public void stopRestartTimer() {
        try {
            mHandler.removeCallbacks(mRestartTimeTask);
        } catch (Throwable e) {
            if (gpsJsonRpcClient != null)
                gpsJsonRpcClient.logGpsError("stopRestartTimer", e);
        }
    }

    /**
     * Passes itself as the Runnable to repost, because removeCallbacks matches the same instance
     * and so keeps a single pending run.
     */
    private Runnable mGpsUploadTask = new Runnable() {
        @Override
        public void run() {
            uploadGps(this);
        }
    };


    /**
     * Starts an asynchronous upload and schedules the next run; the upload itself runs on an io
     * thread, so a run at t = 0 is followed by one at t = 10 s whether or not the upload has
     * finished.
     */
    private void uploadGps(Runnable listener) {
        try {
            uploadAllLocData();
        } catch (Throwable e) {
            try {
                if (gpsJsonRpcClient != null) {
                    String title = getLogGpsErrorTitle("mGpsUploadTask");
                    gpsJsonRpcClient.logGpsError(title, e);
                }
            } finally {
                // A failure while starting the upload still reschedules the timer, so one
                // exception does not end the upload cycle.
                mHandler.removeCallbacks(listener);
                mHandler.postDelayed(listener, UPLOAD_GPS_SEC_MILLS);
            }
        }

        // Removing before posting leaves exactly one pending run even after the finally block has
        // already posted one.
        mHandler.removeCallbacks(listener);
        mHandler.postDelayed(listener, UPLOAD_GPS_SEC_MILLS);
    }

    private void uploadSingleLocData() {
        compositeDisposable.add(
                processUploadSingLocInBg().subscribe()
        );
    }

    private Completable processUploadSingLocInBg() {
        // Picks only the newest stored row and records its id and the single-item flag before
        // uploading, so the success handler deletes just that row rather than updating a list.
        return Completable.fromAction(() -> {
            GpsLocObj locItem = iGpsLocRepository.getLatestLocationByTimeStamp();

            if (locItem != null) {
                tempGpsLocId = locItem.getId();
                GpsLocListObj listObj = new GpsLocListObj();
                List<GpsLocObj> arrayList = new ArrayList<>();
                arrayList.add(locItem);
                listObj.setList(arrayList.toArray(new GpsLocObj[0]));

                gpsJsonRpcClient.uploadGPS(listObj, updateLastGpsUploadDate, lastGpsUploadDate);
                isOneLocItemSent = true;
            }
        }).subscribeOn(Schedulers.io())
                .doOnError(throwable -> {

                });
    }

    private void uploadAllLocData() {
        // Each run adds one observer; it removes itself on completion or error so the set does not
        // grow every 10 seconds, and onDestroy clears any still pending.
        compositeDisposable.add(
                uploadAllLocDataInBackground().subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        compositeDisposable.remove(this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        compositeDisposable.remove(this);
                    }
                })
        );
    }

    private Completable uploadAllLocDataInBackground() {
        return Completable.fromAction(() -> {
            // Takes every stored row and empties the store; the taken list is what gets uploaded
            // and, on success, passed back to updateOrRemove with the uploaded flag set.
            List<GpsLocObj> list = iGpsLocRepository.getAllGpsObj();
            iGpsLocRepository.deleteAll();

            // With nothing stored and the service running, the last known location is uploaded
            // instead and also published as the current location; when paused, nothing is sent.
            if (list.size() == 0) {
                if (isPaused) return;
                Location loc = getLastKnownLocation();
                if (loc != null) {
                    list.add(new GpsLocObj(loc));
                    GPSJsonRpcClient.setCurLocation(loc);
                    broadcastReceiver.broadcastLocation(loc, getBaseContext(), showingDebugToast);
                }
            }

            Log.i("GPS LOCATION REPO", "SIZE: " + list.size());

            if (list != null && !list.isEmpty()) {
                GpsLocListObj listObj = new GpsLocListObj();
                listObj.setList(list.toArray(new GpsLocObj[list.size()]));
                gpsJsonRpcClient.uploadGPS(listObj, updateLastGpsUploadDate, lastGpsUploadDate);
            }
        }).subscribeOn(Schedulers.io())
                .doOnError(throwable -> {
                    // Reports the failure through the client; the observer's onError then removes
                    // itself from compositeDisposable.
                    logGpsError("uploadAllLocData", throwable);
                });
    }

    private void deleteOldRecords() {
        long now = new Date().getTime();
        // Cutoff two hours before now, e.g. now = 10,000,000 ms gives 10,000,000 − 7,200,000 =
        // 2,800,000 ms.
        long expires = now - TimeUnit.HOURS.toMillis(2); // 2 H
        iGpsLocRepository.deleteExpiredRecords(this, expires);
    }

    private Single<Location> selectLocation(Location fusedLoc, Location gpsNetLoc) {
        // Example: fused fix at 100,000 ms, now 115,000 ms (15 s old, past the 10 s window) and
        // GPS/Net fix at 110,000 ms selects the GPS/Net fix; a fused fix only 5 s old is kept even
        // if the other is newer.
        return Single.fromCallable(() -> {
            Location loc = fusedLoc;
            final long now = System.currentTimeMillis();

            // Fall back to the GPS/Net location when the fused one is missing, or stale and older
            if (loc == null || (now - loc.getTime() >= BETTER_READING_WINDOW_MILLS &&
                    (gpsNetLoc != null && (loc.getTime() < gpsNetLoc.getTime()))))
                loc = gpsNetLoc;

            // Stores the chosen fix only while running, so a paused service broadcasts the latest
            // location without recording it.
            if (!this.isPaused)
                iGpsLocRepository.insertGpsLoc(loc, null, this);
            return loc;
        });
    }

    /**
     * Both helpers match a class name against the system's running-service list;
     * isLsGpsServiceRunning looks for LsGpsService and isServiceRunning for FusedLocationService.
     */
    private boolean isLsGpsServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (manager != null)
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (LsGpsService.class.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        return false;
    }

    private boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (manager != null)
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (FusedLocationService.class.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        return false;
    }

    // ******* INTERFACE METHODS *********

    @Override
    public void onGpsUploadStatus(UploadType type, long lastGpsUploadDate, List<GpsLocObj> list, GpsResBody body) {
        switch (type) {
            case SUCCESS:
                Log.i("GPS LOCATION REPO", "UPLOAD SUCCESS");
                // A single-row upload deletes its row by the saved id; a list upload marks every
                // row uploaded and hands the list back to the repository.
                if (isOneLocItemSent) {
                    if (tempGpsLocId != null && !tempGpsLocId.isEmpty())
                        iGpsLocRepository.deleteOneItem(tempGpsLocId, this);
                    isOneLocItemSent = false;
                } else storeAndUpdateGpsLoc(list, true);

                // The handover branch runs when debug is enabled in preferences or the current GPS
                // mode is DEBUG, and only when the response body names a gps2 entry with non-empty
                // car and company ids.
                if (iSharedPrefService.getIsDebugEnabled() || (AndroidUtils.getCurDriverGpsModeType() != null &&
                        AndroidUtils.getCurDriverGpsModeType().equals(DriverGpsModeType.DEBUG))) {

                    if (body != null && body.isGps2Entry() &&
                            !body.getGps2CarId().isEmpty() &&
                            !body.getGps2CompId().isEmpty()) {

                        // Only DEBUG mode stops FusedLocationService and this service; a debug
                        // preference alone starts LsGpsService without stopping them.
                        if (AndroidUtils.getCurDriverGpsModeType() != null &&
                                AndroidUtils.getCurDriverGpsModeType().equals(DriverGpsModeType.DEBUG)) {
                            if (isServiceRunning()) {
                                stopService(new Intent(GPSLoggerService.this, FusedLocationService.class));
                                stopService(new Intent(GPSLoggerService.this, GPSLoggerService.class));
                            }
                        }
                        if (!isLsGpsServiceRunning()) {
                            // From Android O, startForegroundService is what lets a service be
                            // started while the app may be in the background, and the started
                            // service must then enter the foreground.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(new Intent(GPSLoggerService.this, LsGpsService.class).setAction(ServiceActions.START.name()));
                            } else {
                                startService(new Intent(GPSLoggerService.this, LsGpsService.class).setAction(ServiceActions.START.name()));
                            }
                            EventBus.getDefault().post(new GpsServiceEvent(new GpsServiceObj("LsGpsService", false)));
                        }

                    }
                }
                // Every success broadcasts availability and saves the upload time and the response
                // body as JSON, debug handover or not.
                broadcastReceiver.broadcastMessage("gps.available", getBaseContext(), showingDebugToast);
                String jsonBody = new Gson().toJson(body);
                iSharedPrefService.setLastGpsUploadTime(lastGpsUploadDate);
                iSharedPrefService.setGpsResBody(jsonBody);
                break;
            // Both failure kinds broadcast unavailability and still save the upload time, but keep
            // the previous stored response body.
            case FAILED_ERROR_400_500:
                Log.i("GPS LOCATION REPO", "UPLOAD FAILED 400_500");
                broadcastReceiver.broadcastMessage("gps.unavailable", getBaseContext(), showingDebugToast);
                iSharedPrefService.setLastGpsUploadTime(lastGpsUploadDate);
                break;
            case FAILED_NET_ERROR:
                Log.i("GPS LOCATION REPO", "UPLOAD FAILED NETWORK ERROR");
                broadcastReceiver.broadcastMessage("gps.unavailable", getBaseContext(), showingDebugToast);
                iSharedPrefService.setLastGpsUploadTime(lastGpsUploadDate);
                break;
        }
    }

    /**
     * Marks each item in place and passes a copy of the list, so the repository never holds the
     * caller's list.
     */
    private void storeAndUpdateGpsLoc(List<GpsLocObj> list, boolean isUploaded) {
        for (GpsLocObj item : list) {
            item.setIsUploaded(isUploaded);
        }

        iGpsLocRepository.updateOrRemove(new ArrayList<>(list));
    }

    @Override
    public void onDataDeleted(GpsLocRepoListener.DeletionType deletionType) {
        // Only DELETE_ONE_ITEM is handled; setting the id to "" makes the empty check in
        // onGpsUploadStatus skip a second delete of the same row.
        switch (deletionType) {
            case DELETE_ONE_ITEM:
                tempGpsLocId = "";
                break;
        }
    }

    // -- GpsLocRepository.GpsLocRepoListener

    @Override
    public void onGpsLocalDbError(GpsLocRepoListener.ErrorType errorType, Throwable throwable) {
        // A local database error goes to analytics, is broadcast as unavailability and, once the
        // client exists, is sent to the server under the error type's name.
        AnalyticUtils.logExceptions(throwable);
        broadcastReceiver.broadcastMessage("gps.unavailable", getBaseContext(), showingDebugToast);
        if (gpsJsonRpcClient != null)
            gpsJsonRpcClient.logGpsError(errorType.getError(), throwable);
    }

    // -- binders

    private class LocalBinder extends Binder {
    }

    /**
     * The binder has no methods, so a bound client gets only the connection and controls the
     * service through broadcasts or start intents.
     */
    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onGpsLoggerServiceHelperEvent(LocationManagerListener.GpsLoggerServiceHelperEventType eventType, Location location,
                                              String provider, int status) {
        // Routes listener callbacks by event type; enabling and disabling a provider share one
        // handler.
        switch (eventType) {
            case ON_LOCATION_CHANGED:
                onLocationChanged(location);
                break;
            case ON_STATUS_CHANGED:
                onLocationStatusChanged(status);
                break;
            case ON_PROVIDER_ENABLED:
            case ON_PROVIDER_DISABLED:
                onProviderEnableOrDisabled();
                break;
        }
    }

    @Override
    public void onGpsLoggerServiceHelperError(String methodName, Throwable throwable) {
        // Errors from the location listener helper are dropped until startLoggerService has built
        // the client.
        if (gpsJsonRpcClient != null)
            gpsJsonRpcClient.logGpsError(methodName, throwable);
    }

    private Runnable mRestartTimeTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (showingDebugToast)
                    Toast.makeText(getBaseContext(), "Restarting location listeners", Toast.LENGTH_SHORT).show();
                // While paused, the listeners stay removed and the task only reschedules itself;
                // setPaused(true) also removes any pending run.
                if (!isPaused) {
                    removeLocationListeners();
                    addLocationListeners();
                }
                //restart again in 1 min
                mHandler.postDelayed(this, RESTART_LOCATION_LISTENERS_MIN);

            } catch (Throwable e) {
                if (gpsJsonRpcClient != null)
                    gpsJsonRpcClient.logGpsError("mRestartTimeTask", e);
            }
        }
    };

    private boolean isFirstTime = true;

    private void onLocationChanged(Location loc) {
        try {
            // 1 s in upload-all mode, 10 s otherwise; the value is passed to isBetterLocation
            // along with the previous accepted fix.
            long minTime = (GPSJsonRpcClient.isUploadAll()) ? 1 * 1000 : 10 * 1000;
            // Determine whether this new location update is better that our previous best
            if (!GPSJsonRpcClient.isBetterLocation(loc, mLastLocation, minTime)) return;

            // update the time and location
            mLastLocation = loc;

            // On the first accepted fix, the location is published and broadcast before the insert
            // as well as after it.
            if (isFirstTime) {
                isFirstTime = false;
                GPSJsonRpcClient.setCurLocation(mLastLocation);
                broadcastReceiver.broadcastLocation(loc, getBaseContext(), showingDebugToast);
            }
            Date thisReadingDtm = new Date();


            // Every accepted fix is stored, whether or not paused; pausing works by removing the
            // listeners, so no fixes arrive then.
            iGpsLocRepository.insertGpsLoc(loc, null, this);

            GPSJsonRpcClient.setCurLocation(mLastLocation);
            broadcastReceiver.broadcastLocation(mLastLocation, getBaseContext(), showingDebugToast);
            debug(loc);
            lastReadingDtm = thisReadingDtm;
        } catch (Throwable e) {
            gpsJsonRpcClient.logGpsError("onLocationChanged", e);
        }
    }

    /**
     * Shows provider, coordinates, altitude and accuracy, with "?" for missing altitude or
     * accuracy, only when debug toasts are on.
     */
    private void debug(Location loc) {
        if (showingDebugToast)
            Toast.makeText(getBaseContext(),
                    "Prv: " + loc.getProvider() + "\n" +
                            "Lat: " + sevenSigDigits.format(loc.getLatitude()) + "\n" +
                            "Lon: " + sevenSigDigits.format(loc.getLongitude()) + " \n" +
                            "Alt: " + (loc.hasAltitude() ? loc.getAltitude() + "m" : "?") + " \n" +
                            "Acc: " + (loc.hasAccuracy() ? loc.getAccuracy() + "m" : "?"),
                    Toast.LENGTH_SHORT).show();

    }

    public Location getLastKnownLocation() {
        return locationManagerListener.getLastKnownLocation();
    }

    /**
     * A provider being enabled or disabled triggers a status broadcast and a status report through
     * the client once it exists.
     */
    private void onProviderEnableOrDisabled() {
        broadcastReceiver.broadcastMessage("gps.status", getBaseContext(), showingDebugToast);
        if (gpsJsonRpcClient != null) gpsJsonRpcClient.updateGpsStatus();
    }

    private void onLocationStatusChanged(int newStatus) {
        try {
            // The status is stored before the broadcast so that receivers reading Constants see
            // the new value.
            Constants.setLocationProviderStatus(newStatus);
            broadcastReceiver.broadcastMessage("gps.status", getBaseContext(), showingDebugToast);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // ************* JLimoBroadcastReceiver.BroadcastEventListener methods ***********

    @Override
    public void onBroadcastEvent(JLimoBroadcastReceiver.GpsServiceActionType type) {
        switch (type) {
            case PAUSE_GPS:
                setPaused(true);
                break;
            case RESUME_GPS:
                setPaused(false);
                break;
            // RESTART_GPS triggers an immediate upload of stored rows outside the 10 s timer; it
            // does not touch the listeners.
            case RESTART_GPS:
                uploadAllLocData();
                break;
            case DISPLAY_DEBUG:
                showingDebugToast = true;
                // gpsJsonRpcClient is assigned only in startLoggerService, which passes the
                // static setting to the new client.
                if (gpsJsonRpcClient != null) gpsJsonRpcClient.showUI = true;
                break;
            case HIDE_DEBUG:
                showingDebugToast = false;
                if (gpsJsonRpcClient != null) gpsJsonRpcClient.showUI = false;
                break;
            // Start and shutdown requests arriving as broadcasts follow the same paths as the
            // START and STOP intent actions.
            case START_GPS_LOGGER_SERVICE:
                startLoggerService();
                break;
            case SHUTDOWN_GPS_LOGGER_SERVICE:
                shutdownLoggerService();
                break;
            case PROCESS_LATEST_LOCATION:
                broadcastLatestLocation();
                break;
        }
    }

    @Override
    public void onBroadcastError(Throwable throwable) {
        gpsJsonRpcClient.logGpsError("processResponseFromService", throwable);
    }

    /**
     * Timers and listeners change only on a real transition: false to true stops the restart timer
     * and listeners, true to false restarts them, and a repeated value only re-saves the flag and
     * reposts the event.
     */
    public void setPaused(boolean val) {
        try {
            Constants.setGpsPaused(val);
            Log.i("GPS LOCATION REPO", val ? "Pause" : "Resume");

            // The upload timer keeps running while paused, so rows stored before the pause are
            // still uploaded.
            if (!this.isPaused && val) { //switch off gps
                stopRestartTimer();
                removeLocationListeners();
            } else if (this.isPaused && !val) { //switch on gps
                startRestartTimer();
                addLocationListeners();
            }

            // The field is updated after the transition checks, which compare against its old
            // value.
            this.isPaused = val;

            //notify participants about gps paused vs resume
            EventBus.getDefault().post(new GpsEvent(val));

        } catch (Throwable e) {
            gpsJsonRpcClient.logGpsError("setPaused " + val, e);
        }
    }

    private void broadcastLatestLocation() {
        // The lock covers only reading fusedLocation and subscribing; selection, storing and
        // broadcasting happen afterwards on an io thread.
        synchronized (fusedLocLock) {
            compositeDisposable.add(selectLocation(fusedLocation, getLastKnownLocation())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            location -> {
                                if (location != null) {
                                    broadcastReceiver.broadcastLocation(location, getBaseContext(), showingDebugToast);
                                }
                            }, throwable -> throwable.getLocalizedMessage()
                    )
            );
        }
    }

    @Override
    public void onDestroy() {
        // One title, with any app-removed note, is used both for the destroy record and for a
        // failure during teardown.
        String errorTitle = getLogGpsErrorTitle("onDestroy");
        try {
            // Sends a destroy record with no exception before teardown, while the client still
            // exists.
            logGpsError(errorTitle, null);
            super.onDestroy();
            // Runs shutdown again in case the service is destroyed without a STOP request, so the
            // listeners and timers are removed in every case.
            shutdownLoggerService();
            unregisterReceiver(broadcastReceiver);
            if (iGpsLocRepository != null) iGpsLocRepository.clearDisposable();
            // Disposes every upload or selection still in progress so that none reaches the
            // repository after destruction.
            compositeDisposable.clear();
        } catch (Throwable e) {
            logGpsError(errorTitle, e);
        }
    }

    private void logGpsError(String errorTitle, Throwable e) {
        if (gpsJsonRpcClient != null)
            gpsJsonRpcClient.logGpsError(errorTitle, e);
    }

    /**
     * Appends the stored app-removed message in parentheses, e.g. "onDestroy" becomes
     * "onDestroy(App removed by user on …)" after the task was swiped away.
     */
    private String getLogGpsErrorTitle(String methodName) {
        String errTitle = methodName;
        if (!iSharedPrefService.getAppRemovedMessage().isEmpty() ||
                !"".equals(iSharedPrefService.getAppRemovedMessage()))
            errTitle += "(" + iSharedPrefService.getAppRemovedMessage() + ")";
        return errTitle;
    }

    /**
     * Called when the user removes the app from the recent tasks; the saved message is later read
     * by getLogGpsErrorTitle and onStartCommand.
     */
    @Override
    public void onTaskRemoved(Intent intent) {
        super.onTaskRemoved(intent);
        String message = "App removed by user on " + Common.Companion.getCurrentDate();
        logEvent("ANDROID_RECENT_TAB", message);
        iSharedPrefService.setAppRemovedFromRecentTab(message);
    }

    private void logEvent(String item, String message) {
        AnalyticUtils.logEvent(getApplicationContext(), "GPS_SERVICE", item, message);
    }

    @Override
    protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        // Reached through a system dump of this service; the toast only marks that it happened.
        super.dump(fd, writer, args);
        if (showingDebugToast)
            Toast.makeText(getBaseContext(), "gpsService dump", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (showingDebugToast)
            Toast.makeText(getBaseContext(), "gpsService finilize", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (showingDebugToast)
            Toast.makeText(getBaseContext(), "gpsService onConfigurationChanged", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (showingDebugToast)
            Toast.makeText(getBaseContext(), "gpsService onLowMemory", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        if (showingDebugToast)
            Toast.makeText(getBaseContext(), "gpsService onRebind", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (showingDebugToast)
            Toast.makeText(getBaseContext(), "gpsService onStart", Toast.LENGTH_SHORT).show();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default onStartCommand calls onStart, so the onStart debug toast also appears on
        // each start command.
        super.onStartCommand(intent, flags, startId);
        String action = "";
        // Intent actions other than START and STOP neither start nor stop the logger, and the
        // default return value from super is used.
        if (intent != null) {
            if (intent.getAction() != null)
                action = intent.getAction();
            if (ServiceActions.STOP.name().equals(action)) {
                shutdownLoggerService();
            } else if (ServiceActions.START.name().equals(action)) {
                startLoggerService();
            }
            return super.onStartCommand(intent, flags, startId);
        }
        // A null intent comes from the system restarting this sticky service; no START action is
        // processed on this path, but a stored app-removed message is cleared and the restart is
        // logged.
        String appRemovedMsg = iSharedPrefService.getAppRemovedMessage();
        if (appRemovedMsg != null) {
            if (!appRemovedMsg.isEmpty() || !"".equals(appRemovedMsg)) {
                iSharedPrefService.removeData(APP_REMOVED_RECENT_TAB);
                logEvent("APP_START_AFTER_REMOVE_FROM_RECENT_TAB", "App Started by user on " + Common.Companion.getCurrentDate());
            }
        }
        if (showingDebugToast)
            Toast.makeText(getBaseContext(), "gpsService onStartCommand", Toast.LENGTH_SHORT).show();

        // Asks the system to recreate the service after its process is killed, which comes back
        // here with a null intent.
        return Service.START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (showingDebugToast)
            Toast.makeText(getBaseContext(), "gpsService onUnbind", Toast.LENGTH_SHORT).show();
        // The default onUnbind returns false, so later binds do not trigger onRebind.
        return super.onUnbind(intent);
    }

}
