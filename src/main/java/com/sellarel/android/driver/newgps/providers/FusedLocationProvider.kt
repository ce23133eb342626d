/*
 * Wraps the Google Play fused location client in cold flows: one emits the cached last location at
 * most once and then completes, the other forwards every location from periodic high-accuracy
 * updates. The update callback is kept in a field so that removeUpdates can unregister it later.
 * Setup runs on the IO dispatcher, while update callbacks arrive on the main looper.
 */
package com.sellarel.android.driver.newgps.providers

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class FusedLocationProvider @Inject constructor(
    val context: Context,
) : IFusedLocationProvider {

    private lateinit var locationCallback: LocationCallback
    private lateinit var locationRequest: LocationRequest

    private val fusedLocationProviderClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    // Emits the last cached location once, if there is one.
    @SuppressLint("MissingPermission")
    override fun getLastKnownLocation(): Flow<Location?> = callbackFlow {
        fusedLocationProviderClient.lastLocation
            .addOnCompleteListener { task: Task<Location?> ->
                if (task != null && task.isSuccessful) {
                    // A failed task or a null result emits nothing; the flow ends either way.
                    task.result?.let { trySend(it) }
                }
                // Closing here ends the flow once the lookup finishes, so a collector gets at most
                // one value; awaitClose below keeps the producer open until then.
                channel.close()
            }
        awaitClose { channel.close() }
    }.flowOn(IO)

    // Emits every location delivered by periodic high-accuracy updates.
    @SuppressLint("MissingPermission")
    override fun startLocationUpdate(): Flow<Location?> = callbackFlow {
        // Each call replaces the stored callback, so removeUpdates unregisters only the one from
        // the latest call.
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                super.onLocationResult(result)
                // Because forEach is inline, the return exits onLocationResult itself, so a null
                // entry stops the rest of that batch from being sent.
                result.locations.forEach { location ->
                    location?.let {
                        trySend(it)
                    } ?: return
                }
            }
        }

        // Updates are asked for every 10 seconds but may arrive as often as every 5 seconds.
        locationRequest = LocationRequest.create().apply {
            interval = UPDATE_INTERVAL_IN_MILLISECONDS
            fastestInterval = FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
        fusedLocationProviderClient.requestLocationUpdates(
            locationRequest, locationCallback, context.mainLooper
        )
        // Cancelling the collector only closes the channel; the client keeps the callback
        // registered until removeUpdates is called.
        awaitClose { channel.close() }
    }.flowOn(IO)

    override fun removeUpdates() {
        // Reading an uninitialized lateinit throws, so this check makes the call do nothing before
        // any updates were started.
        if (::locationCallback.isInitialized)
            fusedLocationProviderClient.removeLocationUpdates(locationCallback)
    }

    companion object{
        private const val UPDATE_INTERVAL_IN_MILLISECONDS: Long = 10 * 1000
        private const val FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS: Long = 5000
    }
}
