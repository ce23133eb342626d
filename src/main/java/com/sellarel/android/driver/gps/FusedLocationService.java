/*
 * Runs a foreground Android service that asks the fused location provider for high-accuracy fixes
 * and publishes each fix in two ways: it writes the fix into GPSLoggerService.fusedLocation while
 * holding that class's lock, and it sends the fix as a package-local "broadcast_new_location"
 * broadcast. onCreate registers a non-exported "gps.action" receiver, builds the callback and
 * request, subscribes, and seeds mLocation from the cached last fix. The receiver reads the
 * "data.type" extra and uses setPaused to turn updates off, turn them on, or restart them. Binding
 * drops the foreground notification and unbinding restores it.
 */
package com.sellarel.android.driver.gps;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.eventbus.event.GpsServiceEvent;
import com.sellarel.android.driver.eventbus.event.GpsServiceObj;
import com.sellarel.android.driver.utils.AnalyticUtils;
import com.sellarel.android.driver.utils.Common;
import com.sellarel.android.driver.utils.INotificationBuilder;
import com.sellarel.android.driver.utils.ServiceActions;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.android.AndroidInjection;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class FusedLocationService extends Service implements LifecycleObserver {

    /**
     * Also used as the name of the HandlerThread created in onCreate.
     */
    private static final String TAG = FusedLocationService.class.getName();
    /**
     * Passed to notificationBuilder.init and to getForegroundNotification, so the channel that is
     * created and the channel that is used are the same.
     */
    private static final String NOTIFICATION_CHANEL_ID = "location_update_chanel02";
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    /**
     * Half the normal interval: 10000 / 2 = 5000 ms, so fixes can arrive as often as every five
     * seconds.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /**
     * Appended only on the main thread through transcribeWhileOnPaused; getTranscript hands out
     * this same list, not a copy.
     */
    private final List<String> transcript = new ArrayList<>();
    /**
     * Holds the Rx chains from refreshes and "gpsrestart" commands; onDestroy clears it so pending
     * chains are disposed.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Set on any configuration change and reset whenever a client binds or rebinds.
     */
    private boolean mConfigChanged = false;

    @Inject
    INotificationBuilder notificationBuilder;

    @Inject
    ISharedPrefService iSharedPrefService;

    private FusedLocationProviderClient mFusedLocationProviderClient;
    private LocationCallback mLocationCallback;
    private LocationRequest mLocationRequest;
    /**
     * Latest fix from either getLastLocation or the callback; it can be null, and a "gpsreq"
     * command copies it as is.
     */
    private Location mLocation;
    /**
     * Backed by a private HandlerThread whose looper onDestroy quits.
     */
    private Handler mServiceHandler;

    private IBinder mBinder = new FusedLocationService.LocalBinder();
    private boolean isForegroundRunning = false;
    private Intent startIntent;
    private Intent reboundIntent;
    private Intent boundIntent;
    private Intent unBoundIntend;
    private int startId;
    private int startFlags;

    @Override
    public void onCreate() {
        // Must run first, because notificationBuilder is used further down in onCreate and
        // iSharedPrefService is used later by setPaused.
        AndroidInjection.inject(this);
        // From API 33 the export flag must be passed; RECEIVER_NOT_EXPORTED limits "gps.action" to
        // senders in this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(alertReceiver, new IntentFilter("gps.action"), Context.RECEIVER_NOT_EXPORTED);
        }
        else {
            registerReceiver(alertReceiver, new IntentFilter("gps.action"));
        }
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        startGpsLoggerService();

        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        // Only the last location of each delivered batch reaches onNewLocation; availability
        // changes are passed to the superclass and otherwise ignored.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                onNewLocation(locationResult.getLastLocation());
            }

            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                super.onLocationAvailability(locationAvailability);
            }
        };
        // Order matters: requestLocationUpdates passes mLocationRequest, so the request must be
        // built first.
        createLocationRequest();
        requestLocationUpdates();
        // Asynchronous; it gives mLocation and the shared field a value before the first callback
        // fix arrives.
        getLastLocation();

        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mServiceHandler = new Handler(handlerThread.getLooper());

        notificationBuilder.init(NOTIFICATION_CHANEL_ID);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A service started with startForegroundService on API 26+ must call startForeground
            // soon after. Every call here uses id 12345678, so each call replaces the same
            // notification.
            startForeground(12345678, getNotification());
        }
        super.onCreate();
    }

    private void startGpsLoggerService(){
        // Posts the event, naming GpsLoggerService with a false flag, only when Common reports
        // that the logger service is not running; this check is repeated on each start command and
        // on each new fix.
        if (!Common.Companion.isGpsLoggerServiceRunning(FusedLocationService.this)) {
            EventBus.getDefault().post(new GpsServiceEvent(new GpsServiceObj("GpsLoggerService", false )));
        }
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // On every start command the service enters the foreground and then leaves it again,
        // through the Rx chain in startAndStopForegroundWhenRefresh.
        startAndStopForegroundWhenRefresh();

        startGpsLoggerService();

        if (intent != null) {
            // getNotification's service intent carries this extra set to true. Either this extra
            // or a STOP action removes the location updates and calls stopSelf.
            boolean startedFromNotification = intent.getBooleanExtra("location_update_notification", false);
            // A null action becomes "" so the equals check below cannot throw.
            String action = intent.getAction() != null ? intent.getAction() : "";

            if (startedFromNotification) {
                removeLocationUpdates();
                stopSelf();
            }
            else if (action.equals(ServiceActions.STOP.name())) {
                removeLocationUpdates();
                stopSelf();
                // Only the STOP branch returns before updates are requested again.
                return super.onStartCommand(intent, flags, startId);
            }
        }

        super.onStartCommand(intent, flags, startId);

        // Runs on the main thread, so callbacks come on the main looper; START_STICKY asks the
        // system to recreate the service after it is killed.
        mFusedLocationProviderClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
        return START_STICKY;
    }


    /**
     * restart() emits true at once. doOnSuccess enters the foreground on the main thread, and the
     * subscriber then calls stopForeground(true), which also removes the notification.
     */
    private void startAndStopForegroundWhenRefresh(){
        compositeDisposable.add(restart()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(s -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForeground(12345678, getNotification());
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(s -> {
                    stopForeground(true);
                }));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mConfigChanged = true;
    }

    public void removeLocationUpdates() {
        // A SecurityException, thrown when location permission is missing, is swallowed; the same
        // happens in requestLocationUpdates and getLastLocation.
        try {
            mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
        } catch (SecurityException unlikely) {

        }
    }

    /**
     * First makes sure the service is started (as a foreground start on API 26+), logging any
     * failure through AnalyticUtils, then subscribes the callback on the caller's looper.
     */
    public void requestLocationUpdates() {
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(getApplicationContext(), FusedLocationService.class));
            }
            else {
                startService(new Intent(getApplicationContext(), FusedLocationService.class));
            }
        }
        catch (Exception e) {
            AnalyticUtils.logExceptions(e);
        }

        try {
            mFusedLocationProviderClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
        } catch (SecurityException unlikely) {

        }
    }

    private void onNewLocation(Location location) {
        // Stored even when null; only a non-null fix is published.
        mLocation = location;
        if (location != null) {

            startGpsLoggerService();
            // Writes to the shared field are always made under GPSLoggerService.fusedLocLock, the
            // same lock used in getLastLocation and for "gpsreq".
            synchronized (GPSLoggerService.fusedLocLock) {
                GPSLoggerService.fusedLocation = location;
            }
            Intent intent = new Intent("broadcast_new_location");
            // setPackage keeps the broadcast inside this app.
            intent.setPackage(getPackageName());
            intent.putExtra("new_location", location);
            getBaseContext().sendBroadcast(intent);
        }
    }

    private void createLocationRequest() {
        // Asks for high accuracy every 10000 ms, with 5000 ms as the fastest rate.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void getLastLocation() {
        try {
            mFusedLocationProviderClient.getLastLocation()
                    .addOnCompleteListener(new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(@NonNull Task<Location> task) {
                            // The listener runs when the Task completes; a failed Task or a null
                            // cached fix leaves both mLocation and the shared field unchanged.
                            if (task.isSuccessful() && task.getResult() != null) {
                                mLocation = task.getResult();
                                String locName = Common.Companion.getLatLonName(mLocation);
                                System.out.println(locName);

                                synchronized (GPSLoggerService.fusedLocLock) {
                                    GPSLoggerService.fusedLocation = task.getResult();
                                }
                            }
                        }
                    });
        }
        catch (SecurityException unlikely) {

        }
    }

    private void startForeGroundService() {
        startForeground(12345678, getNotification());
    }

    private void stopForeGroundService() {
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // While a client is bound the service runs without a foreground notification.
        stopForeGroundService();
        mConfigChanged = false;
        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        stopForeGroundService();
        mConfigChanged = false;
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Sets isForegroundRunning and puts the service back in the foreground now that no client
        // is bound.
        super.onUnbind(intent);

        isForegroundRunning = true;
        startForeGroundService();

        return true; //let's call onRebind() if possible
    }

    /**
     * A trigger Single that emits true; callers use it only to order foreground or pause steps
     * across schedulers.
     */
    private Single<Boolean> restart() {
        return Single.fromCallable(() -> true);
    }

    /**
     * Pausing leaves the foreground, removes updates and deletes "last_gps_update_time" from
     * preferences. Resuming enters the foreground and calls requestLocationUpdates, which also
     * starts the service again.
     */
    private void setPaused(boolean paused) {
        if (paused) {
            stopForeGroundService();
            removeLocationUpdates();
            iSharedPrefService.removeData("last_gps_update_time");
        }
        else {
            startForeGroundService();
            requestLocationUpdates();
        }
    }

    private Notification getNotification() {
        Intent intent = new Intent(this, FusedLocationService.class);
        intent.putExtra("location_update_notification", true);

        PendingIntent servicePendingIntent;
        // FLAG_IMMUTABLE exists from API 23 and is required from API 31. With request code 0 and
        // FLAG_UPDATE_CURRENT, every call reuses the same PendingIntent, which opens Main.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            servicePendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, Main.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );
        }
        else {
            servicePendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, Main.class),
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
        }

        return notificationBuilder.getForegroundNotification(servicePendingIntent, NOTIFICATION_CHANEL_ID);
    }

    @Override
    public void onDestroy() {
        // Removes only the callbacks and messages whose token is this service, then ends the
        // handler thread by quitting its looper.
        mServiceHandler.removeCallbacksAndMessages(this);
        mServiceHandler.getLooper().quit();
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        unregisterReceiver(alertReceiver);
        // Unsubscribes the callback so that no more fixes reach the service.
        removeLocationUpdates();
        compositeDisposable.clear();
    }

    public List<String> getTranscript() {
        return transcript;
    }

    public Intent getBoundIntent() {
        return boundIntent;
    }

    public Intent getReboundIntent() {
        return reboundIntent;
    }

    public Intent getUnBoundIntend() {
        return unBoundIntend;
    }

    public Intent getStartIntent() {
        return startIntent;
    }

    public int getStartFlags() {
        return startFlags;
    }

    public int getStartId() {
        return startId;
    }

    /**
     * Creates a main-looper Handler on each call, so the posted work always runs on the main
     * thread whatever thread calls it.
     */
    private void runOnUiThread(Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    private void transcribeWhileOnPaused(final String event) {
        runOnUiThread(() -> transcript.add(event));
    }


    private BroadcastReceiver alertReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with no extras are ignored, and so are unknown "data.type" values.
            if(intent == null || intent.getExtras() == null){
                   return;
            }
            Bundle bundle = intent.getExtras();
            String cmd = bundle.getString("data.type");

            if ("gpson".equals(cmd)) {
                setPaused(false);
            }else if ("gpsoff".equals(cmd)) {
                setPaused(true);
            }else if ("gpsrestart".equals(cmd)) {

                // When subscribeOn is called twice, the call nearest the source wins, so the pause
                // runs on an io thread and the resume runs on the main thread after the pause.
                compositeDisposable.add(restart()
                        .subscribeOn(Schedulers.io())
                        .doOnSuccess(s -> setPaused(true))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> setPaused(false), Throwable::getLocalizedMessage));

            }else if ("gpsreq".equals(cmd)) {

                setPaused(false);

                synchronized (GPSLoggerService.fusedLocLock) {
                    // If there is still no fix, mLocation is null and the shared field is set to
                    // null.
                    GPSLoggerService.fusedLocation = mLocation;
                }
            }
        }
    };

    /**
     * Lets in-process clients that bind to the service get the service instance directly.
     */
    public class LocalBinder extends Binder {
        public FusedLocationService getService() {
            return FusedLocationService.this;
        }

    }


}
