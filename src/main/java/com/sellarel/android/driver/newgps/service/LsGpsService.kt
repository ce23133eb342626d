/*
 * Runs as a long-lived Android service that collects device locations, smooths them with a Kalman
 * filter fed by motion sensors, stores them and uploads them to a server on a repeating timer.
 * Accepted fixes enter processLocation, which seeds the filter on the first fix and afterwards
 * queues GPS items into a priority queue that onSensorChanged also fills with acceleration items.
 * dispatchBetterGps drains that queue through predict and update steps and hands each result to
 * storeLocation. Pause, resume, upload and debug commands arrive as broadcasts, and
 * onBroadcastEvent routes them to setPaused, startService and stopService, which own the wake
 * lock, sensor listeners, location updates and timers. Upload results come back through
 * onGpsUploadStatus, which updates the local gps store and shared preferences. A Handler drives
 * the 10-second upload loop and the restart timer, while coroutines on the lifecycle scope run
 * provider and storage work on the IO dispatcher.
 */
package com.sellarel.android.driver.newgps.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.GeomagneticField
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.opengl.Matrix
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.PowerManager
import android.os.SystemClock
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import com.google.android.c2dm.C2DMessaging
import com.google.gson.Gson
import com.sellarel.android.driver.AndroidUtils
import com.sellarel.android.driver.Constants
import com.sellarel.android.driver.Gen
import com.sellarel.android.driver.Main
import com.sellarel.android.driver.broadcast.JLimoBroadcastReceiver
import com.sellarel.android.driver.data.local.dao.GpsLocRepository
import com.sellarel.android.driver.data.local.dao.IGpsLocRepository
import com.sellarel.android.driver.data.model.DriverGpsModeType
import com.sellarel.android.driver.data.model.GpsResBody
import com.sellarel.android.driver.data.model.rpcobj.GpsInfo
import com.sellarel.android.driver.data.model.rpcobj.JsonRpcMethod
import com.sellarel.android.driver.data.model.rpcobj.JsonRpcReqObj
import com.sellarel.android.driver.data.model.rpcobj.UpdateGps
import com.sellarel.android.driver.data.remote.ITestGpsRepo
import com.sellarel.android.driver.eventbus.event.GpsEvent
import com.sellarel.android.driver.gps.GPSJsonRpcClient
import com.sellarel.android.driver.gps.obj.GpsLocListObj
import com.sellarel.android.driver.gps.obj.GpsLocObj
import com.sellarel.android.driver.newgps.filters.GPSAccKalmanFilter
import com.sellarel.android.driver.newgps.filters.GeohashRTFilter
import com.sellarel.android.driver.newgps.models.Coordinates
import com.sellarel.android.driver.newgps.models.DefaultGpsSetting
import com.sellarel.android.driver.newgps.models.SensorGpsDataItem
import com.sellarel.android.driver.newgps.providers.IFusedLocationProvider
import com.sellarel.android.driver.utils.AnalyticUtils
import com.sellarel.android.driver.utils.Common
import com.sellarel.android.driver.utils.DeviceInfoLoggerUtil
import com.sellarel.android.driver.utils.INotificationBuilder
import com.sellarel.android.driver.utils.ServiceActions
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService
import dagger.android.AndroidInjection
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.PriorityBlockingQueue
import javax.inject.Inject
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.takeWhile
import org.greenrobot.eventbus.EventBus

/**
 * The class is the listener for sensors, the local gps repository, the JSON-RPC upload client, the
 * broadcast receiver and memory-trim callbacks, so all of these call back into the same instance
 * state.
 */
class LsGpsService

@Inject
constructor():

    LifecycleService(),
    SensorEventListener,
    GpsLocRepository.GpsLocRepoListener,
    GPSJsonRpcClient.GpsUploadListener,
    JLimoBroadcastReceiver.BroadcastEventListener,
    ComponentCallbacks2 {
    // Registered in onCreate for the "gps.action" filter and unregistered in onDestroy; it also
    // sends the "gps.available" and "gps.unavailable" messages after uploads.
    @Inject
    lateinit var broadcastReceiver: JLimoBroadcastReceiver
    @Inject
    lateinit var iNotificationBuilder: INotificationBuilder

    @Inject
    lateinit var iFusedLocationProvider: IFusedLocationProvider

    @Inject lateinit var iGpsLocRepository: IGpsLocRepository

    @Inject lateinit var iTestGpsRepo: ITestGpsRepo

    @Inject lateinit var iSharedPrefService: ISharedPrefService

    // Created in onCreate with this service as its upload listener; while it is null, calls
    // through the safe-call operator are skipped.
    var gpsJsonRpcClient: GPSJsonRpcClient? = null

    // True while collection is paused. setPaused compares the requested state against it before
    // starting or stopping, and processLastKnownLocation drops locations while it is set.
    internal var isPaused = false

    // Selects the branch in locationAfterUpdateStep; while false, filter coordinates are used
    // whenever a filter exists.
    private var detectedFaultyGps = false
    // Whether debug toasts should appear; it is passed to the upload client at creation and to
    // every availability broadcast.
    var showingDebugToast = false
    // Set by uploadSingleLocData so that the next successful upload deletes the single stored item
    // by tempGpsLocId instead of marking a whole list as uploaded.
    var isOneLocItemSent = false
    // Id of that single item; onDataDeleted sets it to an empty string, not null, after a one-item
    // delete.
    var tempGpsLocId: String? = null

    // A Handler built without a Looper binds to the looper of the creating thread, so the upload
    // and restart runnables run on the thread that created the service.
    val mHandler = Handler()

    override fun onCreate() {
        // Injection runs before super.onCreate and before any injected field is used below.
        AndroidInjection.inject(this)
        super.onCreate()
        gpsJsonRpcClient = GPSJsonRpcClient(baseContext, showingDebugToast, this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the receiver is registered as not exported, so only broadcasts sent from
            // within the app reach it.
            registerReceiver(broadcastReceiver, IntentFilter("gps.action"), Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(broadcastReceiver, IntentFilter("gps.action"))
        }
        broadcastReceiver.setupBroadcastEventListener(this)
        // The device feature check is logged under code 16 in both branches, with different text
        // when the result is empty; a null result throws at the !! operator.
        var message = DeviceInfoLoggerUtil.setup(this).checkFeaturesOnDevice()
        if (message!!.isNotEmpty()) {
            print(message)
            //Log the message
            message = "Version:[194], $message"
            Gen.logError(
                this,
                16,
                message,
                null)
        }
        else {
            Gen.logError(this,
                16,
                "Kiran's Test [`Version:[194]",
                null)
        }

        // Only finds the sensors here; listeners are registered later, by startService.
        initializeSensor()
        iNotificationBuilder.init(channelId = NOTIFICATION_CHANEL_ID)
        broadcastLatestLocation()

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Starting itself makes the instance a started service and not only a bound one.
                // From API 26, startForegroundService requires startForeground to be called soon
                // afterwards, which startAndStopForeground does.
                startForegroundService(Intent(applicationContext, LsGpsService::class.java))
                startAndStopForeground()
            } else {
                startService(Intent(applicationContext, LsGpsService::class.java))
            }
        }
        catch (e: Exception) {
            AnalyticUtils.logExceptions(e)
        }
    }

    // The launched block only posts the foreground notification, so as soon as it finishes the
    // completion handler removes the foreground state and the notification again.
    private fun startAndStopForeground() = lifecycleScope.launchWhenCreated {
        startForeGroundService()
    }.invokeOnCompletion {
        stopForeGroundService()
    }


    // Start foreground service
    private fun startForeGroundService() {
        // If getNotification returns null, startForeground is not called.
        getNotification()?.let {
            startForeground(12345678, it)
        }
    }

    // Passing true also removes the notification.
    private fun stopForeGroundService() = stopForeground(true)

    private val mBinder: IBinder = LocalBinder()

    private val NOTIFICATION_CHANEL_ID = "new_location_update_chanel03"

    // While a client is bound the service runs without foreground state; onUnbind puts it back.
    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        stopForeGroundService()
        return mBinder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        startForeGroundService()
        // Returning true makes the system call onRebind instead of onBind when a client binds
        // again.
        return true
    }

    override fun onRebind(intent: Intent?) {
        stopForeGroundService()
        super.onRebind(intent)
    }

    // Epoch milliseconds; the updateLastGpsUploadDate runnable refreshes it, and it is passed to
    // uploadGPS.
    internal var lastGpsUploadDate: Long = System.currentTimeMillis()

    // LocalBinder used to communicate between an activity and this service.
    inner class LocalBinder : Binder() {
        // Lets a bound client in the same process call this instance directly.
        val service: LsGpsService
            get() = this@LsGpsService
    }

    // Partial wake lock taken in startService; it is released in stopService and onDestroy only if
    // it is still held.
    private var wakeLock: PowerManager.WakeLock? = null

    private var isServiceStarted = false

    // Filled once by initializeSensor; startSensorEvent and stopSensorEvent iterate over the same
    // list.
    private var listSensors: MutableList<Sensor>? = ArrayList()
    private var sensorManager: SensorManager? = null
    private var isTypeLinearAvailable = false
    private var isRotationVectorAvailable = false


    // Read and cleared by the gpsLocObjList getter; uploadGps chooses the beta upload job whenever
    // this queue is non-empty. It is a concurrent queue because coroutines on IO threads and
    // Handler callbacks reach it.
    var betterLocationList = ConcurrentLinkedQueue<GpsInfo>()

    // Counts JSON exceptions reported by the upload client. The shown code only increments it, so
    // after the third exception restarts stop.
    private var recoveryCount = 0

    // Passed to uploadGPS so the upload client can stamp the time of an upload.
    internal val updateLastGpsUploadDate = Runnable {
        lastGpsUploadDate = Date().time

    }

    // 4x4 matrices in the layout android.opengl.Matrix uses; each rotation-vector event refills
    // rotationMatrix and recomputes its inverse.
    private val rotationMatrix = FloatArray(16)
    private val rotationMatrixInv = FloatArray(16)
    // Four-element vectors for multiplyMV. Only the first three entries of linearAcceleration are
    // written, so the fourth stays 0 and the matrix's translation part has no effect.
    private val absAcceleration = FloatArray(4)
    private val linearAcceleration = FloatArray(4)

    // Applied to every location built by locationAfterUpdateStep.
    private val m_geoHashRTFilter = GeohashRTFilter(6, 2)

    private val gson = Gson()

    // Filled by onSensorChanged and processLocation and drained by dispatchBetterGps.
    // PriorityBlockingQueue is thread-safe, and the order in which items leave it comes from
    // SensorGpsDataItem's ordering.
    private val mSensordataqueue =
        PriorityBlockingQueue<SensorGpsDataItem>()

    // Both types are registered together only when a rotation vector sensor exists.
    private val sensorTypes = intArrayOf(Sensor.TYPE_LINEAR_ACCELERATION, Sensor.TYPE_ROTATION_VECTOR)


    private var isSensorAvailAble = true

    // Null until the first accepted location. While it is null, processLocation seeds it and
    // onSensorChanged drops acceleration items.
    private var mKalmanfilter: GPSAccKalmanFilter? = null

    // Settings for the filter and the sensors: sensorFrequencyHz sets the sensor sampling period,
    // while useGpsSpeed, accelerationDeviation, mVelFactor and mPosFactor configure
    // GPSAccKalmanFilter.
    private var mSettings = DefaultGpsSetting(
        Common.ACCELEROMETER_DEFAULT_DEVIATION,
        0,
        2000,
        500,
        6,
        2,
        1000.0,
        true,
        true,
        false,
        1.0,
        1.0
    )



    // Recomputed from each accepted location and attached to every queued item, GPS or
    // acceleration.
    private var mMagneticdeclination = 0.0


    // Removes only the head of the queue, one item per call, which is the least item by the
    // queue's ordering.
    private fun releaseOlderSensorDataIfLowMemory() {
        if (!mSensordataqueue.isEmpty()) {
            mSensordataqueue.remove()
        }
    }

    // Picks the sensors to register. With both linear acceleration and rotation vector present,
    // the list holds those two. With neither, it holds the accelerometer and the magnetic field
    // sensor. With only rotation vector present, it holds the accelerometer and the rotation
    // vector. With only linear acceleration present, it holds just the magnetic field sensor.
    private fun initializeSensor() {
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        if (sensorManager == null) {
            isSensorAvailAble = false
            return
        }

        if (sensorManager!!.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION) != null) {
            isTypeLinearAvailable = true
        }

        if (sensorManager!!.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null) {
            isRotationVectorAvailable = true
        }

        if (!isTypeLinearAvailable) {
            sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
                ?.let { listSensors!!.add(it) }
        }

        if (!isRotationVectorAvailable) {
            sensorManager!!.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
                ?.let { listSensors!!.add(it) }
        } else {
            for (sensorType in sensorTypes) {
                sensorManager!!.getDefaultSensor(sensorType)?.let { listSensors!!.add(it) }
            }
        }
    }


    // Registers this service for each listed sensor at a period Common.hertz2periodUs derives from
    // mSettings.sensorFrequencyHz; with no Handler argument, events arrive on the main thread.
    private fun startSensorEvent() {
        if (listSensors != null) {
            for (sensorInfo in listSensors!!) {
                if (sensorManager != null) {
                    isSensorAvailAble =
                        isSensorAvailAble and !sensorManager!!.registerListener(
                            this,
                            sensorInfo,
                            Common.hertz2periodUs(mSettings.sensorFrequencyHz)
                        )
                }
            }
        }
    }

    private fun stopSensorEvent() {
        if (listSensors != null) {
            for (sensorInfo in listSensors!!) {
                if (sensorManager != null) {
                    sensorManager!!.unregisterListener(this, sensorInfo)
                }
            }
        }
        // Stopping the sensors also drops one queued item.
        releaseOlderSensorDataIfLowMemory()
    }

    // The runnable passes itself to uploadGps so that the same instance is removed and posted
    // again, which keeps a single pending upload at a time.
    private val mGpsUploadTask: Runnable = object : Runnable {
        override fun run() {
            uploadGps(this)
        }
    }

    // Acts only on a change of state. Pausing while running calls stopService, and pausing again
    // does nothing, because isPaused is updated only after the check. The global flag and the
    // GpsEvent are published before the transition runs.
    private fun setPaused(pause: Boolean) {
        Constants.setGpsPaused(pause)
        debug(GPS_LOCATION_REPO_TAG, if (pause) "Pause" else "Resume")
        EventBus.getDefault().post(GpsEvent(pause))
        if (pause) { // stop everything
            if (!isPaused) {
                stopService()
            }
        } else {
            if (isPaused) {
                startService()
            }
        }
        isPaused = pause
    }

    private fun startLocationUpdates() = lifecycleScope.launchWhenCreated {
        launch(Dispatchers.IO) {
            // Get last known location
            try {
                // Clears any earlier update request first, so that a restart does not leave a
                // previous request active.
                iFusedLocationProvider.removeUpdates()
            }
            catch (e: Exception) {
                AnalyticUtils.logExceptions(e)
            }
            finally {
                // Inside finally, the last-known lookup runs even when removeUpdates throws.
                processLastKnownLocation {
                    debug(message = "Location provider received")
                    //Process last known location data
                    processLocation(
                        loc = it)

                    try {
                        //Start location update
                        launch { StartLocationUpdatesJob(this@LsGpsService).run() }
                    }
                    catch (e: Exception) {
                        AnalyticUtils.logExceptions(e)
                    }
                }
            }
        }
    }


    private fun stopLocationUpdates() = lifecycleScope.launchWhenCreated {
        launch(Dispatchers.IO) {
            debug(GPS_LOCATION_REPO_TAG, "Stop location updates")
            try {
                // Only SecurityException is caught here; any other exception ends the coroutine.
                iFusedLocationProvider.removeUpdates()
            } catch (unlikely: SecurityException) {
                debug(GPS_LOCATION_REPO_TAG,
                    "stopLocationUpdate: Could not find location client " + unlikely.message)
            }
        }
    }

    private fun startGpsUploadTimer() {
        try {
            // Removing first keeps one pending upload even when start is called repeatedly; the
            // first upload runs UPLOAD_GPS_SEC_MILLS, 10,000 ms, later.
            mHandler.removeCallbacks(mGpsUploadTask)
            mHandler.postDelayed(mGpsUploadTask, UPLOAD_GPS_SEC_MILLS)
        } catch (e: Throwable) {
            gpsJsonRpcClient?.logGpsError("startGpsUploadTimer", e)
        }
    }

    private fun stopGpsUploadTimer() {
        try {
            mHandler.removeCallbacks(mGpsUploadTask)
        } catch (e: Throwable) {
            gpsJsonRpcClient?.logGpsError("stopGpsUploadTimer", e)
        }
    }

    private fun uploadGps(runnable: Runnable) {
        lifecycleScope.launchWhenCreated {
            launch(Dispatchers.IO) {

            val isDebug = iSharedPrefService.isDebugEnabled
            val mode = AndroidUtils.getCurDriverGpsModeType()
            // Uploads happen only in normal mode: the debug preference is off and the driver gps
            // mode is null or not DEBUG. With the preference on, nothing is sent here, but the
            // loop still reschedules.
            if (!isDebug && (mode == null || !mode.equals(DriverGpsModeType.DEBUG))) {

                try {
                    // With no improved locations queued, uploadGpsTask gets the runnable;
                    // otherwise UploadBetaGpsJob runs.
                    if(betterLocationList.isEmpty()) {
                        uploadGpsTask(runnable)
                    }
                    else {
                        UploadBetaGpsJob(this@LsGpsService).run()
                    }
                }
                catch (ex: Exception) {
                    AnalyticUtils.logExceptions(ex)
                    // A failed upload arms the restart timer.
                    startRestartTimer()
                }
            }

            // Rescheduling runs in every mode and after failures, so the 10 s loop continues until
            // stopGpsUploadTimer removes the runnable; stopService does not remove it.
            mHandler.removeCallbacks(runnable)
            mHandler.postDelayed(runnable, UPLOAD_GPS_SEC_MILLS)

        }
        }

    }

    // Delivers at most one location because of take(1). Null locations, locations whose accuracy
    // is not positive, and all locations while paused are skipped, and a location with NaN
    // latitude or longitude ends the collection without calling the callback.
    internal suspend fun processLastKnownLocation(onCollectLocation: (Location) -> Unit) {
        iFusedLocationProvider.getLastKnownLocation()
            .filterNotNull()
            .filter { it.accuracy > 0f }
            .filter { !isPaused }
            .takeWhile { !it.latitude.isNaN() && !it.longitude.isNaN() }
            .take(1)
            .collect {
                onCollectLocation(it)
            }
    }

    // stopService runs first, and startService runs in the completion handler. stopService clears
    // isServiceStarted, so the guard in startService lets the restart go ahead.
    private fun processRestartService() = lifecycleScope.launch {
        stopService()
    }
        .invokeOnCompletion {
            startService()
        }


    private val mRestartTimeTask: Runnable = object : Runnable {
        override fun run() {
            try {
                // Once started, the task posts itself again every RESTART_LOCATION_LISTENERS_MIN,
                // 60,000 ms, until stopRestartTimer removes it.
                mHandler.postDelayed(this, RESTART_LOCATION_LISTENERS_MIN) // 60s
            } catch (e: Throwable) {
                gpsJsonRpcClient?.logGpsError("mRestartTimeTask", e)
            }
        }
    }

    private fun startRestartTimer() {
        try {
            mHandler.removeCallbacks(mRestartTimeTask)
            // The first run comes after GPS_RESTART_TIME, 120000 × 10 = 1,200,000 ms; removing
            // first keeps a single pending copy.
            mHandler.postDelayed(mRestartTimeTask, GPS_RESTART_TIME) // 20min
        } catch (e: Throwable) {
            gpsJsonRpcClient?.logGpsError("startRestartTimer", e)
        }
    }

    private fun stopRestartTimer() {
        try {
            mHandler.removeCallbacks(mRestartTimeTask)
        } catch (e: Throwable) {
            gpsJsonRpcClient?.logGpsError("stopRestartTimer", e)
        }
    }

    // Rejects a location that is null, older than 5 s, or whose accuracy falls outside (0, 100]
    // metres. It then either seeds the filter or queues a GPS item for dispatchBetterGps.
    fun processLocation(loc: Location?) {
        if (loc == null) {
            return
        }

        val locAge = getLocationAge(loc)
        // For example, at an elapsed time of 10,000 ms a fix stamped at 4,000 ms is 6,000 ms old
        // and is dropped.
        if (locAge > 5000L) {
            debug(message = "Location is old")
            return
        }
        if (loc.accuracy <= 0.0) {
            debug(message = "Latitude and longitude values are invalid.")
            return
        }
        if (loc.accuracy > 100.0f) {
            debug(message = "Accuracy is too low.")
            return
        }

        // calculate initial kalman filter values
        val longitude = loc.longitude
        val latitude = loc.latitude
        val speed = loc.speed.toDouble()
        val bearing = loc.bearing.toDouble()
        // Splits speed into east and north parts. At 10 m/s with bearing 90°, vx = 10 and vy ≈ 0;
        // with bearing 0°, vx = 0 and vy = 10.
        val vx = speed * sin(Math.toRadians(bearing))
        val vy = speed * cos(Math.toRadians(bearing))

        val accuracy = loc.accuracy.toDouble()
        // In milliseconds on the elapsed-realtime clock, the same clock onSensorChanged uses, so
        // GPS and acceleration items share one time base in the queue.
        val timestamp = Common.nano2milli(loc.elapsedRealtimeNanos)
        // One tenth of the speed accuracy, or of the position accuracy when no speed accuracy
        // exists or the API is below 26; for example, 20 m accuracy gives 2.0.
        val velocityAccuracy: Double =
            0.1 * (if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !loc.hasSpeedAccuracy()) loc.accuracy else loc.speedAccuracyMetersPerSecond)

        // GeomagneticField expects epoch milliseconds, which loc.time provides.
        mMagneticdeclination = GeomagneticField(
            loc.latitude.toFloat(),
            loc.longitude.toFloat(),
            loc.altitude.toFloat(),
            loc.time).declination.toDouble()

        // The first accepted fix only seeds the filter and is not queued.
        if (mKalmanfilter == null) {
            // filters not yet initialized
            mKalmanfilter = GPSAccKalmanFilter(
                mSettings.useGpsSpeed,
                Coordinates.longitudeToMeters(longitude),
                Coordinates.latitudeToMeters(latitude),
                vx,
                vy,
                mSettings.accelerationDeviation,
                accuracy, timestamp, mSettings.mVelFactor, mSettings.mPosFactor)
        } else {
            // 361.0 marks the acceleration values as absent in a GPS item
            val sdi = SensorGpsDataItem(
                timestamp,
                loc.latitude,
                loc.longitude,
                loc.altitude,
                361.0,
                361.0,
                361.0,
                loc.speed.toDouble(),
                bearing,
                loc.accuracy.toDouble(),
                velocityAccuracy,
                mMagneticdeclination)

            mSensordataqueue.add(sdi)
        }
    }

    // Both values come from the elapsed-realtime clock, so wall-clock changes do not affect the
    // age.
    private fun getLocationAge(newLocation: Location): Long {
        val currentTimeInMilli: Long = (SystemClock.elapsedRealtimeNanos() / 1000000)
        val locationTimeInMilli: Long = (newLocation.elapsedRealtimeNanos / 1000000)
        return currentTimeInMilli - locationTimeInMilli
    }

    // Drains the whole queue in one call: acceleration items run the predict step, and each GPS
    // item runs the update step and stores one filtered location, so one call can store several
    // locations. With an empty queue, the given location is stored unchanged.
    fun dispatchBetterGps(location: Location) {
        if (!mSensordataqueue.isEmpty()) {
            // skip items older than the last processed one
            var lastTimeStamp = 0.0
            var sdi: SensorGpsDataItem?
            while (mSensordataqueue.poll().also { sdi = it } != null) {
                // Items older than the last one processed are skipped; if the queue yields
                // timestamps 100, 90 and 120, the item at 90 is dropped.
                if (sdi!!.timestamp < lastTimeStamp) {
                    continue
                }
                lastTimeStamp = sdi!!.timestamp
                // sensor-only items carry 361.0 instead of a GPS latitude
                if (sdi!!.gpsLat == 361.0) {
                    // Acceleration-only items move the filter's prediction forward without
                    // producing a location.
                    handlePredict(sdi!!)
                } else {
                    debug(message = "SENSOR_GPS_DATA: " + sdi!!.gpsLat + "," + sdi!!.gpsLon)
                    handleUpdate(sdi!!)
                    val newLocation = locationAfterUpdateStep(location, sdi!!)
                    // A filtered result with zero or NaN coordinates falls back to the raw
                    // location.
                    if (newLocation.latitude == 0.toDouble() || newLocation.longitude == 0.toDouble() || newLocation.latitude.isNaN() || newLocation.longitude.isNaN()) {
                        storeLocation(location)
                    } else {
                        storeLocation(newLocation)
                    }
                }
            }
        } else {
            storeLocation(location)
        }
    }

    private fun handlePredict(sdi: SensorGpsDataItem) {
        // The filter must already exist; with a null filter the call is skipped.
        mKalmanfilter?.predict(sdi.timestamp, sdi.absEastAcc, sdi.absNorthAcc)
    }

    // Converts course and speed to east and north velocity, and degrees to metres, then passes
    // position and velocity errors as the measurement noise.
    private fun handleUpdate(sdi: SensorGpsDataItem) {
        val vx = sdi.speed * sin(Math.toRadians(sdi.course))
        val vy = sdi.speed * cos(Math.toRadians(sdi.course))

        mKalmanfilter?.update(sdi.timestamp, Coordinates.longitudeToMeters(sdi.gpsLon), Coordinates.latitudeToMeters(sdi.gpsLat), vx, vy, sdi.posErr, sdi.velErr)
    }

    private fun locationAfterUpdateStep(loc: Location, sdi: SensorGpsDataItem): Location {
        val newLoc = Location(loc.provider)
        // Null when no filter exists; the filter state is converted from metres back to latitude
        // and longitude.
        val geo_point = mKalmanfilter?.run { Coordinates.metersToGeoPoint(currentX, currentY) }
        if (detectedFaultyGps) {
            if (geo_point?.latitude != 0.0 && geo_point?.latitude?.isNaN() == false) {
                newLoc.latitude = geo_point?.latitude ?: loc.latitude
            } else {
                newLoc.latitude = loc.latitude
            }

            if (geo_point?.longitude != 0.0 && geo_point?.longitude?.isNaN() == false) {
                newLoc.longitude = geo_point?.longitude ?: loc.longitude
            } else {
                newLoc.longitude = loc.longitude
            }
        } else {

            // With no filter the coordinates stay at the Location default of 0.0, which
            // dispatchBetterGps then replaces with the raw location.
            if (geo_point != null) {
                newLoc.latitude = geo_point.latitude
            }
            if (geo_point != null) {
                newLoc.longitude = geo_point.longitude
            }
        }

        newLoc.altitude = sdi.gpsAlt

        // Speed is the magnitude of the filter velocity; for vx = 3 and vy = 4 it is 5. A NaN
        // component counts as 0, and a total of 0 falls back to the GPS speed.
        val vx = mKalmanfilter?.currentXVel?.takeUnless { it.isNaN() } ?: 0.0
        val vy = mKalmanfilter?.currentYVel?.takeUnless { it.isNaN() } ?: 0.0
        val v = vx * vx + vy * vy
        var vel = Math.sqrt(v)
        if (vel == 0.0) {
            vel = loc.speed.toDouble()
        }

        // The bearing comes from the GPS item and not from the filter velocity.
        newLoc.bearing = sdi.course.toFloat()
        newLoc.speed = vel.toFloat()
        //adapt timestamps
        newLoc.time = System.currentTimeMillis()
        newLoc.elapsedRealtimeNanos = System.nanoTime()

        // The reported accuracy is the item's position error.
        newLoc.accuracy = sdi.posErr.toFloat()
        m_geoHashRTFilter.filter(newLoc)

        return newLoc
    }

    override fun onSensorChanged(sensorEvent: SensorEvent?) {
        // The timestamp is taken at delivery on the elapsed-realtime clock, in milliseconds, to
        // match the timestamps of GPS items.
        val timestamp = Common.nano2milli(SystemClock.elapsedRealtimeNanos())

        if (sensorEvent != null) {
            when (sensorEvent.sensor.type) {
                Sensor.TYPE_LINEAR_ACCELERATION -> {
                    System.arraycopy(
                        sensorEvent.values,
                        0,
                        linearAcceleration,
                        0,
                        sensorEvent.values.size)

                    // Multiplies by the inverse of the latest rotation matrix. Before any
                    // rotation-vector event that inverse is all zeros, so the result is zero.
                    Matrix.multiplyMV(
                        absAcceleration,
                        0,
                        rotationMatrixInv,
                        0,
                        linearAcceleration,
                        0)
                    // Acceleration items are dropped until a first location has seeded the filter.
                    if (mKalmanfilter == null) {
                        return
                    }
                    // 361.0 fills the GPS fields so dispatchBetterGps treats the item as
                    // sensor-only; the constructor receives components 1, 0 and 2 of
                    // absAcceleration in that order.
                    val sdi = SensorGpsDataItem(timestamp,
                        361.0,
                        361.0,
                        361.0,
                        absAcceleration[1].toDouble(),
                        absAcceleration[0].toDouble(),
                        absAcceleration[2].toDouble(),
                        361.0,
                        361.0,
                        361.0,
                        361.0,
                        mMagneticdeclination)

                    mSensordataqueue.add(sdi)
                }

                Sensor.TYPE_ROTATION_VECTOR -> {
                    // Each rotation event refreshes both matrices, and the next acceleration event
                    // uses the new inverse.
                    SensorManager.getRotationMatrixFromVector(rotationMatrix, sensorEvent.values)
                    Matrix.invertM(rotationMatrixInv, 0, rotationMatrix, 0)
                }
            }
        }

    }


    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    // process response from UI
    override fun onBroadcastEvent(type: JLimoBroadcastReceiver.GpsServiceActionType?) {
        when (type) {
            JLimoBroadcastReceiver.GpsServiceActionType.PAUSE_GPS -> {
                setPaused(true)
            }
            JLimoBroadcastReceiver.GpsServiceActionType.RESUME_GPS -> {
                setPaused(false)
            }
            JLimoBroadcastReceiver.GpsServiceActionType.UPLOAD_GPS -> {
                Gen.logMessage(this, 7, "LsGpsService:[Version:194]", "GPS Request from GWT to upload gps")
                val isDebug = iSharedPrefService.isDebugEnabled
                val mode = AndroidUtils.getCurDriverGpsModeType()
                // A debug preference or DEBUG gps mode sends the beta upload; otherwise the normal
                // upload runs, which also restarts the 10 s loop with mGpsUploadTask.
                if (isDebug || (mode != null && mode.equals(DriverGpsModeType.DEBUG))) {
                    uploadBetaGps()
                } else {
                    uploadGps(mGpsUploadTask)

                }
            }
            JLimoBroadcastReceiver.GpsServiceActionType.DISPLAY_DEBUG -> {
                // Also switches the upload client's UI flag, when the client exists.
                showingDebugToast = true
                if (gpsJsonRpcClient != null) {
                    gpsJsonRpcClient!!.showUI = true
                }
            }
            JLimoBroadcastReceiver.GpsServiceActionType.HIDE_DEBUG -> {
                showingDebugToast = false
                if (gpsJsonRpcClient != null) {
                    gpsJsonRpcClient!!.showUI = false
                }
            }

            JLimoBroadcastReceiver.GpsServiceActionType.START_GPS_LOGGER_SERVICE -> {
                Gen.logMessage(this, 7, "LsGpsService:[Version:194]", "Starting gps logger command from GWT")
                // Starting the logger is handled the same way as a resume, and the shutdown below
                // the same way as a pause.
                setPaused(false)
            }
            JLimoBroadcastReceiver.GpsServiceActionType.SHUTDOWN_GPS_LOGGER_SERVICE -> {
                Gen.logMessage(this, 7, "LsGpsService:[Version:194]", "Shutting down gps logger command from GWT")
                setPaused(true)
            }
            JLimoBroadcastReceiver.GpsServiceActionType.PROCESS_LATEST_LOCATION -> {
                broadcastLatestLocation()
            }
            else -> {
            }
        }
    }

    private fun broadcastLatestLocation() = lifecycleScope.launchWhenCreated {
        launch(Dispatchers.IO) {
            broadcastLastKnownLocation()
        }

    }

    override fun onBroadcastError(e: Throwable) {
        // Errors from the broadcast receiver are only logged through the upload client.
        gpsJsonRpcClient?.logGpsError("processResponseFromService", e)
    }


    override fun onGpsLocalDbError(type: GpsLocRepository.GpsLocRepoListener.ErrorType?, e: Throwable) {
        AnalyticUtils.logExceptions(e)
        // A local database error is reported to the UI as gps unavailable.
        broadcastReceiver.broadcastMessage(
            "gps.unavailable",
            baseContext,
            showingDebugToast)
        gpsJsonRpcClient?.logGpsError(type?.error, e)
    }

    override fun onDataDeleted(type: GpsLocRepository.GpsLocRepoListener.DeletionType?) {
        // Only a one-item delete clears the pending single-item id.
        if (type == GpsLocRepository.GpsLocRepoListener.DeletionType.DELETE_ONE_ITEM) {
            tempGpsLocId = ""
        }
    }

    override fun onGpsUploadStatus(
        type: GPSJsonRpcClient.GpsUploadListener.UploadType?,
        lastGpsUploadDate: Long,
        gpsLocObjList: List<GpsLocObj>?,
        gpsResBody: GpsResBody?) {
        when (type) {
            GPSJsonRpcClient.GpsUploadListener.UploadType.SUCCESS -> {
                debug(GPS_LOCATION_REPO_TAG, "UPLOAD SUCCESS")
                // A successful single-item upload deletes its stored copy by id, while a list
                // upload marks every item as uploaded.
                if (isOneLocItemSent) {
                    if (tempGpsLocId != null) iGpsLocRepository.deleteOneItem(
                        tempGpsLocId!!,
                        this)
                    isOneLocItemSent = false
                } else if (gpsLocObjList != null) {
                    storeAndUpdateGpsLoc(gpsLocObjList, true)
                }
                broadcastReceiver.broadcastMessage("gps.available", baseContext, showingDebugToast)
                val gps_res_body = Gson().toJson(gpsResBody)
                // The response body saved here is what getGpsReqObj and uploadBetaGps read later,
                // so those need at least one earlier successful upload.
                iSharedPrefService.lastGpsUploadTime = lastGpsUploadDate
                iSharedPrefService.gpsResBody = gps_res_body
            }
            GPSJsonRpcClient.GpsUploadListener.UploadType.FAILED_ERROR_400_500 -> {
                debug(GPS_LOCATION_REPO_TAG, "UPLOAD ERROR 2")
                broadcastReceiver.broadcastMessage("gps.unavailable", baseContext, showingDebugToast)
                // Failures still record the upload time, so the time stored in preferences
                // advances even when nothing was accepted.
                iSharedPrefService.lastGpsUploadTime = lastGpsUploadDate
                Gen.logError(this, 7, LsGpsService::class.java.canonicalName, Throwable("Failed to Upload got 400/500 error from server"))
            }
            GPSJsonRpcClient.GpsUploadListener.UploadType.FAILED_NET_ERROR -> {
                debug(GPS_LOCATION_REPO_TAG, "UPLOAD FAILED_NET_ERROR 2")
                broadcastReceiver.broadcastMessage("gps.unavailable", baseContext, showingDebugToast)
                iSharedPrefService.lastGpsUploadTime = lastGpsUploadDate
                Gen.logError(this, 7, LsGpsService::class.java.canonicalName, Throwable("Failed to Upload got Network error from server"))
            }
            GPSJsonRpcClient.GpsUploadListener.UploadType.JSON_EXCEPTION_RESTART_SERVICE -> {
                recoveryCount++
                if (recoveryCount >= 3) {
                    broadcastReceiver.broadcastMessage(
                        "gps.unavailable",
                        baseContext,
                        showingDebugToast)
                    iSharedPrefService.lastGpsUploadTime = lastGpsUploadDate
                } else {
                    processRestartService()
                }
            }
            else -> {
            }
        }
    }


    private fun storeLocation(l: Location) {
        // Sets the static current location that uploadSingleLocData reads.
        GPSJsonRpcClient.setCurLocation(l)

        // Broadcast latest location
        storeLocationAndBroadCast(l)

        val isDebug = iSharedPrefService.isDebugEnabled
        // With the debug preference on, the location is emitted to currentLoc a second time, once
        // the lifecycle is at least started.
        if(isDebug) {
            lifecycleScope.launchWhenStarted {
                _currentLoc.emit(l)
            }
        }
    }

    fun uploadSingleLocData() = lifecycleScope.launchWhenCreated {
        launch(Dispatchers.IO) {
            // Upload the current location; it is also kept in the gps db until the server confirms it
            if (GPSJsonRpcClient.getCurLocation() != null) {
                // The flag is set before the upload so the success callback takes the single-item
                // path.
                isOneLocItemSent = true
                var curLocObj = GPSJsonRpcClient.getGpsObj(GPSJsonRpcClient.getCurLocation())
                gpsJsonRpcClient!!.uploadGPS(GpsLocListObj(curLocObj), updateLastGpsUploadDate, lastGpsUploadDate)
                tempGpsLocId = curLocObj!!.id
                //Save in db then delete from db after response
                debug(GPS_LOCATION_REPO_TAG,
                    "DATE: " + Date(curLocObj.timeMs) + " SPEED: " + curLocObj.speed)
                // Stored with isUploaded false; the success callback deletes it by tempGpsLocId.
                storeAndUpdateGpsLoc(listOf(curLocObj), false)
            }
        }.invokeOnCompletion {
        }
    }

    // The guard keeps a repeated start from taking a second wake lock or registering sensors and
    // timers twice. The partial wake lock has no timeout and is released in stopService or onDestroy.
    private fun startService() {
        if (isServiceStarted) {
            return
        }
        isServiceStarted = true

        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG).apply {
            acquire()
        }
        deleteOldRecords()
        startSensorEvent()
        startLocationUpdates()
        startGpsUploadTimer()
        startRestartTimer()
    }

    // All steps run in one try, so an exception skips the remaining steps, but isServiceStarted is
    // cleared anyway and the next startService runs. The upload timer is not stopped here.
    private fun stopService() {
        try {
            wakeLock?.let {
                if (it.isHeld) {
                    it.release()
                }
            }
            stopForeground(true)
            stopLocationUpdates()
            stopSensorEvent()
            stopRestartTimer()
        } catch (e: Exception) {
            debug(message = "Service stopped without being started: ${e.message}")
        }
        isServiceStarted = false
    }

    private fun storeLocationAndBroadCast(location:Location) = lifecycleScope.launchWhenCreated {
        launch(Dispatchers.IO) {
            // Emits to currentLoc before the storage job runs.
            _currentLoc.emit(location)
            StoreLocationAndBroadCastJob(this@LsGpsService, location).run()
        }
    }

    private fun uploadBetaGps() = lifecycleScope.launchWhenStarted {
        launch(Dispatchers.IO) {
            // Reading gpsLocObjList empties betterLocationList, so this snapshot is the only copy
            // of those locations.
            var list = if (!betterLocationList.isEmpty()) gpsLocObjList else null
            if (!Constants.getBeta2Debug()) {
                //stopping the TestGpsTask stops sending betagps upload requests to the server.
                iTestGpsRepo.stopBetaGps(false)
            }
            startRestartTimer()
            // Debug purpose
            if (Constants.getBeta2Debug()) {
                // Needs a response body saved by an earlier successful upload.
                val gpsResBody = iSharedPrefService.gpsResBody

                val body = gson.fromJson(
                    gpsResBody,
                    GpsResBody::class.java)

                // Upload beta gps locations
                gpsJsonRpcClient!!.executeGetUploadBetaGpsRpc(
                    list,
                    body.gps2CompId,
                    body.gps2CarId,
                    C2DMessaging.getDeviceId(this@LsGpsService),
                    C2DMessaging.getVerification(this@LsGpsService),
                    "item1")
            }
            if (list != null) {
                // mark items as uploaded, if gps is working
                if (!Constants.isGpsInDebugMode() && !Constants.isIsGpsPaused()) {
                    storeAndUpdateGpsLoc(list, true)
                }
            }
            if (Constants.isIsGpsPaused()) {
                iTestGpsRepo.stopBetaGps(false)
            }
        }

    }

    // Sets the flag on every item, then hands the whole list to the repository in one call.
    fun storeAndUpdateGpsLoc(loc: List<GpsLocObj>, field: Boolean) {
        for (obj in loc) {
            obj.isUploaded = field
        }
        iGpsLocRepository.updateOrRemove(loc)
    }

    // Converts each queued GpsInfo into a GpsLocObj and then clears the queue. With 3 queued items
    // the first read returns 3 objects, and a second read returns an empty list.
    internal val gpsLocObjList: List<GpsLocObj> @Throws(OutOfMemoryError::class) get() {
        val gpsLocObjList: MutableList<GpsLocObj> = ArrayList()
        for (gpsInfo in betterLocationList) {
            val loc = Location(gpsInfo.provider)
            loc.longitude = gpsInfo.longitude
            loc.latitude = gpsInfo.latitude
            loc.accuracy = gpsInfo.accuracy
            loc.bearing = gpsInfo.bearing
            loc.speed = gpsInfo.speed
            loc.time = gpsInfo.timeStampL
            val gpsLocObj: GpsLocObj = GPSJsonRpcClient.getGpsObj(loc)
            gpsLocObjList.add(gpsLocObj)
        }
        betterLocationList.clear()
        return gpsLocObjList
    }

    // Builds a batch with one "updategps" method and hands it the given queue itself, with company
    // and car ids from the stored response body.
    fun getGpsReqObj(list: ConcurrentLinkedQueue<GpsInfo>): JsonRpcReqObj<UpdateGps?> {
        val gpsResBody = iSharedPrefService.gpsResBody
        val body = gson.fromJson(
            gpsResBody,
            GpsResBody::class.java)

        val gps2CompId = body.gps2CompId
        val gps2CarId = body.gps2CarId
        val deviceId = C2DMessaging.getDeviceId(this)
        val verification = C2DMessaging.getVerification(this)

        val updateGps = UpdateGps(gps2CompId, gps2CarId, true, deviceId, verification, list)
        val jsonRpcMethod = JsonRpcMethod<UpdateGps?>("updategps", updateGps)
        val jsonRpcMethods = ArrayList<JsonRpcMethod<UpdateGps?>>()
        jsonRpcMethods.add(jsonRpcMethod)
        return JsonRpcReqObj(jsonRpcMethods)
    }

    // Tapping the notification opens Main with the extra "location_update_notification". From API
    // 23 the PendingIntent is also immutable.
    private fun getNotification() =
        Intent(this, Main::class.java).apply {
            putExtra("location_update_notification", true)
        }.let { mainIntent ->
            PendingIntent.getActivity(
                /* context = */ this,
                /* requestCode = */ 0,
                /* intent = */ mainIntent,
                /* flags = */ if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                else PendingIntent.FLAG_UPDATE_CURRENT)
        }.let { pendingIntent ->
            iNotificationBuilder
                .getForegroundNotification(
                    contentText = pendingIntent,
                    channelId = NOTIFICATION_CHANEL_ID,
                )
        }

    internal fun debug(tag:String = "", message: String?) {
    }

    // Every level except TRIM_MEMORY_UI_HIDDEN drops one queued sensor item.
    override fun onTrimMemory(level: Int) {
        // Determine which lifecycle or system event was raised.
        when (level) {

            ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN -> {

                /*
                   The user interface has moved to the background;
                   nothing is released here.
                */
            }

            ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE,
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW,
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL -> {
                /*
                   The device is running low on memory while the app is running.
                */
                releaseOlderSensorDataIfLowMemory()
            }

            ComponentCallbacks2.TRIM_MEMORY_BACKGROUND,
            ComponentCallbacks2.TRIM_MEMORY_MODERATE,
            ComponentCallbacks2.TRIM_MEMORY_COMPLETE -> {
                /*
                   The app is on the LRU list and the system is running low on memory.
                */
                releaseOlderSensorDataIfLowMemory()
            }

            else -> {
                /*
                  Unrecognized memory level; treat it as a generic low-memory message.
                */
                releaseOlderSensorDataIfLowMemory()
            }
        }
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        Gen.logMessage(this, 7, "New GPS, Version:[194] ", "Ls GPS Service Task Removed")
        // Sets a one-shot alarm that starts this service again one second after the task is
        // removed.
        val restartServiceIntent = Intent(applicationContext,
            LsGpsService::class.java)
        restartServiceIntent.setPackage(packageName)

        val restartServicePendingIntent = PendingIntent.getService(
            this, 1,
            restartServiceIntent,
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_ONE_SHOT
            }
        )
        applicationContext.getSystemService(ALARM_SERVICE)
        val alarmService = applicationContext.getSystemService(ALARM_SERVICE) as AlarmManager
        // ELAPSED_REALTIME alarms do not wake the device, so the restart may wait until the device
        // wakes.
        alarmService[AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000] = restartServicePendingIntent
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // After a START_STICKY restart the intent can be null, and then neither branch runs.
        intent?.let {
            when (it.action) {
                ServiceActions.START.name -> startService()
                ServiceActions.STOP.name -> stopService()
            }
        }
        return START_STICKY
    }

    override fun onDestroy() {
        // All steps run in one try, so an exception in one step silently skips the steps after it;
        // super.onDestroy still runs.
        try {
            wakeLock?.let {
                if (it.isHeld) {
                    it.release()
                }
            }
            stopGpsUploadTimer()
            stopRestartTimer()
            stopSensorEvent()
            unregisterReceiver(broadcastReceiver)
            stopLocationUpdates()
        } catch (_: java.lang.Exception) {
        }
        super.onDestroy()
    }

    companion object {
        private const val TAG: String = "LsGpsService"
        /**
         * 1,200,000 ms, or 20 minutes.
         */
        private const val GPS_RESTART_TIME: Long = 120000 * 10

        private const val UPLOAD_GPS_SEC_MILLS: Long = 10000

        private const val RESTART_LOCATION_LISTENERS_MIN: Long = 60000
        private const val GPS_LOCATION_REPO_TAG = "GPS LOCATION REPO"

        /**
         * Kept in the companion, so the latest location outlives any one service instance; it is
         * null until the first location is emitted.
         */
        internal val _currentLoc = MutableStateFlow<Location?>(null)
        val currentLoc: StateFlow<Location?> = _currentLoc
    }


}
