/*
 * Passes GPS control commands and location data between the app and broadcast intents. onReceive
 * handles intents whose action is "gps.action". It reads the "data.type" extra, and
 * processAlertTypes turns known strings into GpsServiceActionType values for the single registered
 * listener. Any throwable raised on the way goes to that listener's onBroadcastError. In the other
 * direction, broadcastLocation and broadcastMessage send "action.alert" intents limited to the
 * app's own package. setupBroadcastEventListener must be called first; until then, commands and
 * errors are dropped.
 */
package com.sellarel.android.driver.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sellarel.android.driver.gps.GPSJsonRpcClient;

import javax.inject.Inject;

public class JLimoBroadcastReceiver extends BroadcastReceiver{

    /**
     * Only one listener is held; each setup call replaces it, and it stays null until the first
     * call.
     */
    private BroadcastEventListener listener;

    /**
     * The no-argument injectable constructor lets the Dagger factory build instances without
     * dependencies.
     */
    @Inject
    public JLimoBroadcastReceiver() {}

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The command string lives in the extras, so an intent without extras carries nothing to
        // act on.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        try{
            // This check keeps the String switch below from throwing on a null action; actions
            // other than "gps.action" fall through and are ignored.
            if(intent.getAction() != null){
                String action = intent.getAction();
                switch(action){
                    case "gps.action" :
                        processAlertTypes(intent.getExtras().getString("data.type"));
                        break;
                }
            }
        } catch(Throwable t) {
            logError(t);
        }
    }

    public void setupBroadcastEventListener( BroadcastEventListener l )
    {
        listener = l;
    }

    /**
     * processAlertTypes produces every constant here except ON_ERROR.
     */
    public enum GpsServiceActionType
    {
        PAUSE_GPS,
        RESUME_GPS,
        RESTART_GPS,
        UPLOAD_GPS,
        DISPLAY_DEBUG,
        HIDE_DEBUG,
        START_GPS_LOGGER_SERVICE,
        SHUTDOWN_GPS_LOGGER_SERVICE,
        PROCESS_LATEST_LOCATION,
        ON_ERROR
    }

    /**
     * Matching is exact and case-sensitive, for example "gpsoff" gives PAUSE_GPS but "GPSOFF" does
     * nothing. Calling equals on the literal makes a null alert simply match nothing. A known
     * alert with no listener set throws, and onReceive catches that.
     */
    private void processAlertTypes( String alert )
    {
        if( "gpson".equals( alert ) )
        {
            listener.onBroadcastEvent( GpsServiceActionType.RESUME_GPS );
        }
        else if( "gpsoff".equals( alert ) )
        {
            listener.onBroadcastEvent( GpsServiceActionType.PAUSE_GPS );
        }
        else if( "gpsrestart".equals( alert ) )
        {
            listener.onBroadcastEvent( GpsServiceActionType.RESTART_GPS );
        }
        else if( "gpsreq".equals( alert ) )
        {
            listener.onBroadcastEvent( GpsServiceActionType.UPLOAD_GPS );
        }
        else if( "gpsshow".equals( alert ) )
        {
            listener.onBroadcastEvent( GpsServiceActionType.DISPLAY_DEBUG );
        }
        else if( "gpshide".equals( alert ) )
        {
            listener.onBroadcastEvent( GpsServiceActionType.HIDE_DEBUG );
        }
        else if( "gpsstartlog".equals( alert ) )
        {
            listener.onBroadcastEvent( GpsServiceActionType.START_GPS_LOGGER_SERVICE );
        }
        else if( "gpsstoplog".equals( alert ) )
        {
            listener.onBroadcastEvent( GpsServiceActionType.SHUTDOWN_GPS_LOGGER_SERVICE );
        }
        else if( "gpslatest".equals( alert ) )
        {
            listener.onBroadcastEvent( GpsServiceActionType.PROCESS_LATEST_LOCATION );
        }
    }

    public interface BroadcastEventListener
    {
        void onBroadcastEvent( GpsServiceActionType action );
        void onBroadcastError( Throwable t );
    }

    /**
     * Errors are reported only through the listener; with none set they are discarded.
     */
    private void logError(Throwable t)
    {
        if( null != listener )
        {
            listener.onBroadcastError( t );
        }
    }

    /**
     * Any failure, including a null loc, is caught: a toast is shown regardless of isDebugEnabled,
     * and the error goes to logError.
     */
    public void broadcastLocation(final Location loc, final Context context, boolean isDebugEnabled) {

        try {
            if(isDebugEnabled) {
                displayToast(context, "broadcast location");
            }

            final Intent intentWithInfo = new Intent();
            intentWithInfo.setAction("action.alert");
            // Setting the package limits delivery to receivers inside this app.
            intentWithInfo.setPackage(context.getPackageName());
            intentWithInfo.putExtra("data.type", "gps.location");
            // Receivers can read either the whole parcelable Location or the separate accuracy,
            // coordinate and time values below.
            intentWithInfo.putExtra("data.rawLocation", loc);
            intentWithInfo.putExtra("data.accuracy", loc.getAccuracy());
            intentWithInfo.putExtra("data.lat", loc.getLatitude());
            intentWithInfo.putExtra("data.lng", loc.getLongitude());
            intentWithInfo.putExtra("data.time",  loc.getTime());
            intentWithInfo.putExtra("data.provider", GPSJsonRpcClient.getLocationProvider(loc));
            context.sendBroadcast(intentWithInfo);
        } catch (Throwable t) {
            displayToast(context, "broadcast send " + t.getMessage());
            logError(t);
        }
    }

    /**
     * Posting to the main looper lets this run from a background thread. Every message is shown
     * as given.
     */
    private void displayToast(final Context context, final String msg){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }

    /**
     * Unlike broadcastLocation, the debug toast is made on the calling thread rather than posted
     * to the main looper, and failures are only passed to logError.
     */
    public void broadcastMessage(final String message, final Context context, boolean isDebugEnabled) {

        try {
            if(isDebugEnabled) Toast.makeText(context, "broadcast " + message, Toast.LENGTH_SHORT).show();

            final Intent intentWithInfo = new Intent();
            intentWithInfo.setAction("action.alert");
            intentWithInfo.setPackage(context.getPackageName());
            intentWithInfo.putExtra("data.type", message);
            context.sendBroadcast(intentWithInfo);

        } catch (Throwable t) {
            logError(t);
        }
    }
}
