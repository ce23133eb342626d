/*
 * Inspects hardware features, location settings, power saving, root status, cache space and
 * permissions, and reports problems as returned text, Booleans or DeviceInfoType events to one
 * registered listener. Being a singleton object, its managers and listener are shared by every
 * caller. setup must run with a non-null Context before checkFeaturesOnDevice, or its lateinit
 * managers throw. setupListener should come before the event-emitting checks, because events are
 * dropped while no listener is set.
 */
package com.sellarel.android.driver.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.sellarel.android.driver.Gen
import com.scottyab.rootbeer.RootBeer

@SuppressLint("NewApi")
object DeviceInfoLoggerUtil {
    /**
     * Each value names one condition sent to the listener; LOCATION_BATTERY_SAVE_ON comes from
     * both isPowerModeOn and the battery-saving location mode.
     */
    enum class DeviceInfoType {
        ROOTED_DEVICE, LOCATION_MODE_OFF, LOCATION_BATTERY_SAVE_ON, READ_STORAGE, WRITE_STORAGE, COARSE_LOC, FINE_LOC
    }

    interface DeviceInfoListener {
        fun onDeviceInfoEvent(type: DeviceInfoType?)
    }

    /**
     * These four values mirror the Settings.Secure location mode codes that getLocationMode reads,
     * so logLocationModeInfo can match on them directly.
     */
    private const val LOCATION_MODE_OFF = 0
    private const val LOCATION_MODE_SENSORS_ONLY = 1
    private const val LOCATION_MODE_BATTER_SAVING = 2
    private const val LOCATION_MODE_HIGH_ACCURACY = 3
    private lateinit var mPackageManager: PackageManager
    /**
     * Results of the last checkFeaturesOnDevice call, overwritten on each call and not read
     * anywhere else in the object.
     */
    private var hasAccelerometer = false
    private var hasGps = false
    private var isGpsEnabled = false
    private var isNetworkEnabled = false

    private lateinit var locationManager: LocationManager

    private var infoListener: DeviceInfoListener? = null


    /**
     * A null context keeps any previously stored managers; returning the object allows chaining,
     * e.g. setup(ctx).checkFeaturesOnDevice().
     */
    fun setup(context: Context?): DeviceInfoLoggerUtil {
        if (context != null) {
            mPackageManager = context.packageManager
            locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        }
        return this
    }

    /**
     * Re-queries on every call and appends one message per missing item, so an empty string means
     * all four are present; the network message comes last and has no trailing comma.
     */
    fun checkFeaturesOnDevice(): String {

        hasAccelerometer = mPackageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)

        hasGps = mPackageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)

        isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

        isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        val errorInfoBuilder = StringBuilder()

        if (!hasAccelerometer) {
            errorInfoBuilder.append("No Accelerometer/Sensor Detected,")
        }
        if (!hasGps) {
            errorInfoBuilder.append("No GPS Detected,")
        }
        if (!isGpsEnabled) {
            errorInfoBuilder.append("Gps Provider not enabled,")
        }
        if (!isNetworkEnabled) {
            errorInfoBuilder.append("Network provider not enabled")
        }
        return errorInfoBuilder.toString()
    }

    /**
     * Only one listener is held, so a new call replaces the old one, and null silences all events.
     */
    fun setupListener(infoListener: DeviceInfoListener?) {
        this.infoListener = infoListener
    }

    /**
     * Emits ROOTED_DEVICE only when RootBeer reports root; otherwise no event is sent.
     */
    fun checkIfDeviceIsRooted(context: Context?) {
        val rootBeer = RootBeer(context)
        if (rootBeer.isRooted) {
            infoListener?.onDeviceInfoEvent(DeviceInfoType.ROOTED_DEVICE)
            debug("Rooted", "YES")
        }
    }

    /**
     * Returns the system power-save state and also emits LOCATION_BATTERY_SAVE_ON when it is on.
     */
    fun isPowerModeOn(context: Context?): Boolean {
        val powerManager = context?.getSystemService(Context.POWER_SERVICE) as PowerManager
        if (powerManager.isPowerSaveMode) {
            infoListener?.onDeviceInfoEvent(DeviceInfoType.LOCATION_BATTERY_SAVE_ON)
            return true
        }
        return false
    }

    fun logLocationModeInfo(context: Context?) {
        val mode = getLocationMode(context)
        // Only the off and battery-saving modes reach the listener; sensors-only and high-accuracy
        // go to debug, and any other value is ignored.
        when (mode) {
            LOCATION_MODE_OFF -> infoListener?.onDeviceInfoEvent(DeviceInfoType.LOCATION_MODE_OFF)
            LOCATION_MODE_SENSORS_ONLY -> debug("Sensor", "Location mode sensors only")
            LOCATION_MODE_BATTER_SAVING -> infoListener?.onDeviceInfoEvent(DeviceInfoType.LOCATION_BATTERY_SAVE_ON)
            LOCATION_MODE_HIGH_ACCURACY -> debug("High Accuracy", "Location mode high accuracy")
        }
    }

    private fun executeTask(context: Context?, showSettings: Boolean) {
        if (showSettings) {
            val locationSourceSettings = Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS
            )
            context?.startActivity(locationSourceSettings)
        } else {
            Toast.makeText(context, "Location mode is off", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * A missing setting counts as LOCATION_MODE_OFF, so logLocationModeInfo then reports location
     * as off.
     */
    private fun getLocationMode(context: Context?): Int {
        return try {
            //Older device location mode handling
            Settings.Secure.getInt(context?.contentResolver, Settings.Secure.LOCATION_MODE)
        } catch (e: Settings.SettingNotFoundException) {
            e.localizedMessage?.let { debug("Setting Not Found Exception", it) }
            LOCATION_MODE_OFF
        }
    }

    /**
     * Emits one event per denied permission in the order read, write, coarse, fine, so with all
     * four denied the listener is called four times; a null context emits nothing.
     */
    fun checkPermissions(context: Context?) {
        if (context != null) {
            val readExternalStorage = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            val writeExternalStorage = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            val coarseLocation = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            val fineLocation =
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            if (readExternalStorage != PackageManager.PERMISSION_GRANTED) {
                infoListener?.onDeviceInfoEvent(DeviceInfoType.READ_STORAGE)
            }
            if (writeExternalStorage != PackageManager.PERMISSION_GRANTED) {
                infoListener?.onDeviceInfoEvent(DeviceInfoType.WRITE_STORAGE)
            }
            if (coarseLocation != PackageManager.PERMISSION_GRANTED) {
                infoListener?.onDeviceInfoEvent(DeviceInfoType.COARSE_LOC)
            }
            if (fineLocation != PackageManager.PERMISSION_GRANTED) {
                infoListener?.onDeviceInfoEvent(DeviceInfoType.FINE_LOC)
            }
        }
    }

    private fun debug(tag: String?, msg: String?) {

    }

    /**
     * Integer percentage of the cache volume still usable: 6.9 GB of 64 GB gives 690 / 64 = 10, so
     * true; 7.1 GB gives 11, so false. A null context or cacheDir gives false.
     */
    fun checkLowMemory(context: Context?): Boolean {
        val file = context?.cacheDir
        if (file != null) {
            return file.usableSpace * 100 / file.totalSpace.toLong() <= 10
        }
        return false
    }

    /**
     * Acts only on API 23 and up. If the app is not yet exempt, it logs code 21 with the device id
     * and opens the system request for this package; otherwise it logs code 22.
     */
    fun whiteListAppOffBatteryOptimization(context: Context, deviceId: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val intent = Intent()
            val packageName = context.packageName
            val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager?
            if (pm != null && !pm.isIgnoringBatteryOptimizations(packageName)) {
                Gen.logError(
                    context,
                    21,
                    "$deviceId(User did whitelisted the app from battery optimization)",
                    null
                )
                intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                intent.data = Uri.parse("package:$packageName")
                // NEW_TASK lets startActivity work from a context that is not an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            } else {
                Gen.logError(
                    context,
                    22,
                    "$deviceId(Already granted battery optimization exemption)",
                    null
                )
            }
        }

    }
}
