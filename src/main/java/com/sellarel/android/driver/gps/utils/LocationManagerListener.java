/*
 * Wraps Android's LocationManager. setupLocationManager fetches the system service, and
 * setupLocationListeners then records the callback, snapshots which of the GPS and network
 * providers are enabled, and registers one listener per enabled provider. Both listeners forward
 * every event to the single LocationManagerCallback. Registration and removal failures are
 * reported through its error method instead of being thrown. setupLocationManager must run first,
 * otherwise setupLocationListeners registers nothing and the enabled flags stay false.
 */
package com.sellarel.android.driver.gps.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import javax.inject.Inject;

public class LocationManagerListener implements ILocationManagerListener {

    /**
     * Tells the callback which LocationListener method produced an event.
     */
    public enum GpsLoggerServiceHelperEventType {
        ON_LOCATION_CHANGED,
        ON_STATUS_CHANGED,
        ON_PROVIDER_ENABLED,
        ON_PROVIDER_DISABLED
    }

    /**
     * Snapshot taken in setupLocationListeners; provider enable and disable events do not update
     * these flags, yet removeListeners and getLastKnownLocation consult them.
     */
    private boolean isGpsEnabled;
    private boolean isNetworkEnabled;

    private LocationManagerCallback listener;
    private Context context;

    /**
     * Zero time and zero distance request every update the provider produces.
     */
    private static final long GPS_READ_TIME = 0;
    private static final float GPS_MIN_DIST_METERS = 0;
    private static final boolean ALWAYS_LISTEN_TO_GPS = true;

    private GpsLocationListener gpsLocationListener;
    private GpsLocationListener networkLocationListener;

    private LocationManager locationManager;

    /**
     * loc is non-null only for ON_LOCATION_CHANGED, and status carries a value only for
     * ON_STATUS_CHANGED; other events pass 0.
     */
    public  interface LocationManagerCallback {
        void onGpsLoggerServiceHelperEvent(GpsLoggerServiceHelperEventType eventType, Location loc, String provider, int status);
        void onGpsLoggerServiceHelperError(String errorDesc, Throwable ex);
    }

    @Inject
    public LocationManagerListener(Context context) {
        this.context = context;
    }

    @Override
    public void setupLocationManager() {
        this.locationManager = (LocationManager) context.getSystemService(
                Context.LOCATION_SERVICE);
    }

    @Override
    public void setupLocationListeners(LocationManagerCallback listener,boolean isDebugEnabled) {
        this.listener = listener;

        if(locationManager != null) {
            this.isGpsEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
            this.isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // Runs before registration; its own failures are swallowed and never reach the
            // callback.
            removeTestProviders();

            // Each provider has its own try block, so a failure registering the network listener,
            // such as a SecurityException without location permission, still lets the GPS
            // registration run.
            try {
                if (isNetworkEnabled) {
                    networkLocationListener = new GpsLocationListener();
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER, GPS_READ_TIME,
                            GPS_MIN_DIST_METERS, networkLocationListener);
                }
            } catch (Throwable t) {
                logGpsError("LocationListener", t);
            }

            try {
                if (isGpsEnabled) {
                    gpsLocationListener = new GpsLocationListener();
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER, GPS_READ_TIME,
                            GPS_MIN_DIST_METERS, gpsLocationListener);
                }
            } catch (Throwable t) {
                logGpsError("LocationListener", t);
            }

            if(isDebugEnabled) {
                Toast.makeText(context, "started listeners", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Each removal is tried separately so a throw on the first still attempts the second;
     * exceptions are dropped silently.
     */
    private void removeTestProviders() {
        try {
            locationManager.removeTestProvider(LocationManager.GPS_PROVIDER);
        } catch (Throwable ex) {
        }
        try {
            locationManager.removeTestProvider(LocationManager.NETWORK_PROVIDER);
        } catch (Throwable ex) {
        }
    }

    /**
     * The listener fields are not cleared here, so a later call repeats removeUpdates on the same
     * objects.
     */
    @Override
    public void removeListeners(boolean isDebugEnabled) {
        try {
            if(isNetworkEnabled && networkLocationListener != null) {
                locationManager.removeUpdates(networkLocationListener);
            }
        } catch(Throwable t) {
            logGpsError("removeUpdatesLow",t);
        }

        try {
            if(isGpsEnabled && gpsLocationListener != null) {
                locationManager.removeUpdates(gpsLocationListener);
            }
        } catch(Throwable t) {
            logGpsError("removeUpdatesHigh",t);
        }

        if(isDebugEnabled) {
            Toast.makeText(context, "stopped listeners", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One class serves both providers. onLocationChanged always passes GPS_PROVIDER as the
     * provider name, so the real source must be read from loc.getProvider().
     */
    private class GpsLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location loc) {
            listener.onGpsLoggerServiceHelperEvent(
                    GpsLoggerServiceHelperEventType.ON_LOCATION_CHANGED, loc, LocationManager.GPS_PROVIDER, 0);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            listener.onGpsLoggerServiceHelperEvent(
                    GpsLoggerServiceHelperEventType.ON_STATUS_CHANGED, null, provider, status);
        }

        @Override
        public void onProviderEnabled(String provider) {
            listener.onGpsLoggerServiceHelperEvent(
                    GpsLoggerServiceHelperEventType.ON_PROVIDER_ENABLED, null, provider, 0);
        }

        @Override
        public void onProviderDisabled(String provider) {
            listener.onGpsLoggerServiceHelperEvent(
                    GpsLoggerServiceHelperEventType.ON_PROVIDER_DISABLED, null, provider, 0);
        }
    }

    /**
     * Errors raised before setupLocationListeners has stored a callback are discarded.
     */
    private void logGpsError(String description, Throwable throwable) {
        if(this.listener != null) {
            listener.onGpsLoggerServiceHelperError(description, throwable);
        }
    }

    @Override
    public Location getLastKnownLocation() {
        // Only providers enabled at setup are queried; before setup both results are null and the
        // method returns null.
        Location loc1 = isGpsEnabled ?
                locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
        Location loc2 = isNetworkEnabled ?
                locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) : null;

        // prefer the newer fix when both providers have one
        if (loc1 != null && loc2 != null) {
            // A strict greater-than gives ties to the network fix: GPS at time 5000 and network at
            // 5000 returns the network location, while GPS at 6000 returns GPS.
            return loc1.getTime() > loc2.getTime() ? loc1 : loc2;
        }
        if (loc1 != null) {
            return loc1;
        }
        return loc2;
    }
}
