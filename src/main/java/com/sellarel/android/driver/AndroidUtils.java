/*
 * Manages the driver app's link to its server and its GPS services for the Main activity.
 * getParams and checkConnection post a one-call JSON-RPC "params" batch to the main looper. Their
 * callbacks do different things: getParams stores and applies the result and reports to the
 * caller, while checkConnection fills Main's statics and drives the splash screen, retrying once
 * on the backup URL set. startService records the static GPS mode, then starts, stops and binds
 * either FusedLocationService with GPSLoggerService or LsGpsService. onActivityStopped and
 * onActivityStart then unbind and rebind by that mode, with the bound flags guarding against
 * double binds. The location and mock checks read the last stored ParamsObj and the system
 * location services.
 */
package com.sellarel.android.driver;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.google.android.c2dm.C2DMessaging;
import com.sellarel.android.driver.alerts.ParamsObj;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.JsonRpcException;
import com.sellarel.android.driver.allshared.Translator;
import com.sellarel.android.driver.data.model.DriverGpsModeType;
import com.sellarel.android.driver.eventbus.event.PTTVoiceCallEVent;
import com.sellarel.android.driver.gps.FusedLocationService;
import com.sellarel.android.driver.gps.GPSLoggerService;
import com.sellarel.android.driver.jsonrpc.AuthenticatedJsonRpcJavaClient;
import com.sellarel.android.driver.newgps.service.LsGpsService;
import com.sellarel.android.driver.utils.Common;
import com.sellarel.android.driver.utils.ServiceActions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidUtils {

    /**
     * Receives the outcome of getParams: onSuccess gets the parsed ParamsObj after setParams has
     * stored and applied it; onError gets text such as "403:message", the server's error field, or
     * "JSONException ..." text.
     */
    public interface GetParamsCallback {
        void onSuccess(ParamsObj paramsObj);
        void onError(String err);
    }
    /**
     * When true, getParams failures are also shown to the user as long Toasts.
     */
    private boolean showUI;
    private Main main;
    private Context mContext;
    private static Object checkingConnectionLockObject = new Object();
    private static boolean checkingConnection = false;
    /**
     * Last ParamsObj accepted by getParams; null until then, and the GPS requirement checks treat
     * null as "nothing required".
     */
    private ParamsObj paramsObj = null;
    private FusedLocationService mService = null;
    private LsGpsService lsGpsService = null;
    /**
     * Both bound flags are set to true as soon as a bind is requested, before the connection
     * callback runs; the connections, resetMBind and the start/stop paths also change them.
     */
    private boolean isOldGpsServiceBound = false;
    private boolean isLsGpsServiceBound = false;
    /**
     * Set only after a successful unbind in onActivityStopped; onActivityStart rebinds only once
     * this is true, and no shown code sets it back to false.
     */
    private boolean isActivityStopped = false;
    /**
     * Static, so every instance shares the current GPS mode; null means no mode chosen yet, in
     * which case bind and unbind fall back to FusedLocationService and the activity lifecycle
     * hooks do nothing.
     */
    private static DriverGpsModeType curDriverGpsModeType;

    public static DriverGpsModeType getCurDriverGpsModeType() {
        return curDriverGpsModeType;
    }

    public static void setCurDriverGpsModeType(DriverGpsModeType curDriverGpsModeType) {
        AndroidUtils.curDriverGpsModeType = curDriverGpsModeType;
    }

    /**
     * Only stores its arguments; no request is sent and no service is touched until a method is
     * called.
     */
    AndroidUtils(Main main, final Context context, boolean showUI) {
        this.mContext = context;
        this.showUI = showUI;
        this.main = main;
    }


    /**
     * The request is sent from the main looper; if the context has no main looper nothing is sent
     * and gpCallback is never called.
     */
    void getParams(final GetParamsCallback gpCallback) {

        Looper looper = mContext.getMainLooper();
        if (looper != null)
            new Handler(looper).post(() -> sendJsonRpcCallGetParams(mContext, getParams_CallBack(gpCallback)));

    }


    private JsonRpcException jsonRpcException = null;

    /**
     * Builds a batch with one "params" call whose params are {"params": ParamsObj-with-device-id}
     * and sends it to Config's SERVER_RPC_URL. With no URL set or an empty URL, nothing is sent
     * and the callback never runs. Exceptions while building the request are printed and
     * swallowed, again without calling the callback.
     */
    private void sendJsonRpcCallGetParams(final Context context, JsonRpcClient.BatchCallback callBack){
        try {
            final JsonRpcClient.Call call = new JsonRpcClient.Call("params");
            ParamsObj paramsObj = new ParamsObj();
            paramsObj.setDeviceId(C2DMessaging.getDeviceId(context));
            JSONObject params = new JSONObject();
            params.put("params", paramsObj.toJSON());
            call.setParams(params);
            List<JsonRpcClient.Call> calls = new ArrayList<JsonRpcClient.Call>();
            calls.add(call);

            // Starting from an empty string makes a missing URL set and an empty URL both skip the
            // send below.
            String serverUrl = "";
            if (Config.getServerUrls()!=null)
                serverUrl = Config.getServerUrls().SERVER_RPC_URL;

            if (serverUrl!=null && !serverUrl.isEmpty())
                new AuthenticatedJsonRpcJavaClient(serverUrl).callBatch(calls, callBack);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch( Exception e ){
            e.printStackTrace();
        }
    }




    /**
     * useBackupUrl is captured so onCheckConnectionError knows whether the failed attempt was
     * already on the backup URLs. On success only Main's notification service and system component
     * statics are filled; nothing is stored in paramsObj here.
     */
    private JsonRpcClient.BatchCallback checkConnection_CallBack(final boolean useBackupUrl) {

        JsonRpcClient.BatchCallback batchCallback = new JsonRpcClient.BatchCallback() {

            @Override
            public void onError(int callIndex, JsonRpcException e) {
                // Kept in a field so a later parse failure in onData can report the server error.
                // It is cleared when checkConnection starts a new request.
                jsonRpcException = e;
                C2DMessaging.getDeviceId(mContext);
                // Decides between showing the server's message, retrying once on the backup URLs
                // and showing a retry prompt.
                onCheckConnectionError(useBackupUrl, e);
            }

            @Override
            public void onData(Object[] data) {

                try {
                    // An empty array or a first result that is not a JSONObject throws an
                    // exception other than JSONException and ends in the second catch, which makes
                    // the same error call.
                    final ParamsObj paramsObj = new ParamsObj((JSONObject) data[0]);
                    Main.notificationService = paramsObj.getNotificationService();
                    Main.compName = paramsObj.getSysComp();
                    // Only reached when parsing succeeded; a failure below never shows
                    // "Loading...".
                    main.showSplashScreen("Loading...");

                } catch (JSONException e) {

                    // Prefers the error stored by an earlier onError of this attempt, so its HTTP
                    // code and message still decide the branch in onCheckConnectionError.
                    if (jsonRpcException != null) {
                        onCheckConnectionError(useBackupUrl, jsonRpcException);
                    } else {
                        onCheckConnectionError(useBackupUrl, null);
                    }
                    e.printStackTrace();

                } catch (Exception e) {
                    if (jsonRpcException != null) {
                        onCheckConnectionError(useBackupUrl, jsonRpcException);
                    } else {
                        onCheckConnectionError(useBackupUrl, null);
                    }
                    Log.i("Ex: ", e.getLocalizedMessage());
                    e.printStackTrace();
                }

            }

        };


        return batchCallback;
    }


    /**
     * Picks the final splash message or a single retry. Example: the primary fails with HTTP 404
     * and backup URLs exist, so checkConnection(true) runs; if that fails with no message, the
     * last branch checks Constants' error code and message.
     */
    private void onCheckConnectionError(final boolean useBackupUrl, JsonRpcException e) {

        // An HTTP 500 with a non-empty message wins even on the first attempt, so there is no
        // backup retry and the server's text is shown as is.
        if (e!=null && e.getHttpCode() == 500 && e.getMessage() != null && !e.getMessage().isEmpty()) {
            Config.isUsingBackupUrl = false;
            displaySplashScreen(e.getMessage());
        } else if (!useBackupUrl) {
            // The retry passes true, so a second failure takes the final else branch and the chain
            // stops after at most one backup attempt.
            if (Config.backupServerUrls != null) {
                Config.isUsingBackupUrl = true;
                checkConnection(Config.isUsingBackupUrl);
            } else {
                displaySplashScreen("No connection.. Hit [REFRESH] to retry");
            }
        } else {

            // On a backup failure any server message is shown; the backup flag is reset in every
            // final branch so the next connection starts from the primary URLs.
            if (e!=null && e.getMessage()!=null && !e.getMessage().isEmpty()) {
                Config.isUsingBackupUrl = false;
                displaySplashScreen(e.getMessage());
            }
            else {
                Config.isUsingBackupUrl = false;
                String errorMessage = Constants.getErrorMessage();
                String errorCode = Constants.getErrorCode();
                String deviceId = C2DMessaging.getDeviceId(mContext);
                if (errorMessage.isEmpty() || errorCode.isEmpty()) {
                    displaySplashScreen( "No connection.. Hit [REFRESH] to retry");
                } else {
                    // Only an error code of "500" together with the exact message "Device <id> not
                    // set up" for this device id gets the translated text; every other pair shows
                    // the generic retry prompt.
                    if (errorCode.equals("500") && errorMessage.equals("Device " + deviceId + " not set up")) {
                        displaySplashScreen(Translator.translate("Device " + deviceId + " no set up"));
                    } else {
                        displaySplashScreen("No connection.. Hit [REFRESH] to retry");
                    }
                }
            }

        }
    }

    /**
     * Every final outcome of a connection check goes through here, so the spinner is hidden
     * together with the message change.
     */
    private void displaySplashScreen(String mess) {
        main.showSplashScreen(mess);
        main.hideSpinner();
    }

    /**
     * Clears both bound flags without unbinding, so the next bindService or onActivityStart will
     * bind again.
     */
    public void resetMBind(){
        this.isOldGpsServiceBound = false;
        this.isLsGpsServiceBound = false;
    }

    /**
     * DEBUG and RAW bind FusedLocationService through serviceConnection, DeviceProcess binds
     * LsGpsService through lsGpsServiceCon, and a null mode falls back to FusedLocationService.
     * The flags stop a second bind on the same connection.
     */
    private void bindService(DriverGpsModeType type){
        if (type!=null){
            switch (type) {
                case DEBUG:
                case RAW:
                    if (isOldGpsServiceBound == false) {
                        main.bindService(new Intent(main, FusedLocationService.class), serviceConnection, Context.BIND_AUTO_CREATE);
                        isOldGpsServiceBound = true;
                    }
                    break;
                case DeviceProcess:
                    if (!isLsGpsServiceBound) {
                        main.bindService(new Intent(main, LsGpsService.class), lsGpsServiceCon, Context.BIND_AUTO_CREATE);
                        isLsGpsServiceBound = true;
                    }
            }
        }else{
            if (isOldGpsServiceBound == false) {
                main.bindService(new Intent(main, FusedLocationService.class), serviceConnection, Context.BIND_AUTO_CREATE);
                isOldGpsServiceBound = true;
            }
        }

    }

    /**
     * Picks the connection by which services are running, not by the bound flags, and leaves the
     * flags unchanged. Context.unbindService throws IllegalArgumentException for a connection that
     * is not registered, and that case is ignored.
     */
    void unBindService(){
        if (curDriverGpsModeType!=null) {
            switch (curDriverGpsModeType) {
                case DEBUG:
                    try{
                        // DEBUG accepts either service family, so LsGpsService is checked first
                        // and the Fused connection is only unbound when both the Fused and the
                        // logger services run.
                        if (Common.Companion.isLsGpsServiceRunning(mContext)) {
                            main.unbindService(lsGpsServiceCon);
                        } else if (Common.Companion.isServiceRunning(mContext) && Common.Companion.isGpsLoggerServiceRunning(mContext)) {
                            main.unbindService(serviceConnection);
                        }
                    }catch (IllegalArgumentException e){

                    }
                    break;
                case RAW:
                    try {
                        if (Common.Companion.isServiceRunning(mContext) && Common.Companion.isGpsLoggerServiceRunning(mContext)) {
                            main.unbindService(serviceConnection);
                        }
                    }catch (IllegalArgumentException e){

                    }
                    break;
                case DeviceProcess:
                    try {
                        if (Common.Companion.isLsGpsServiceRunning(mContext)) {
                            main.unbindService(lsGpsServiceCon);
                        }
                    }catch (IllegalArgumentException e){

                    }
                    break;

            }
        }else{
            try {
                if (Common.Companion.isServiceRunning(mContext) && Common.Companion.isGpsLoggerServiceRunning(mContext)) {
                    main.unbindService(serviceConnection);
                }
            }catch (IllegalArgumentException e){

            }
        }
    }

    /**
     * Re-runs the start for the stored mode; used as the recovery path when an unbind fails in
     * onActivityStopped, and does nothing while the mode is null.
     */
    private void startService(){
        startService(curDriverGpsModeType);
    }

    /**
     * Records the mode, starts that mode's services if they are not running, stops the other
     * family in the already-running case, and then binds. Example: from RAW with Fused and logger
     * running to DeviceProcess with LsGpsService stopped, LsGpsService is started, and the Fused
     * and logger services are stopped here only in the branch where LsGpsService is already
     * running.
     */
    public void startService(DriverGpsModeType type){
        if (type == null)
            return;

        // This compares against the previous mode, so it must run before curDriverGpsModeType is
        // overwritten below.
        if(type != curDriverGpsModeType){
            Common.Companion.stopService(main, type);
        }

        curDriverGpsModeType = type;
        android.util.Log.i("GPS LOCATION REPO","AU - startService "+type.getServiceClass());
        switch (type){
            case DEBUG:
            case RAW:
                // Both the Fused and the logger service must be stopped to enter the start path;
                // if either one is running, the else branch runs instead.
                if(!Common.Companion.isServiceRunning(mContext) &&
                        !Common.Companion.isGpsLoggerServiceRunning(mContext)){
                    main.startService(new Intent(main, GPSLoggerService.class).setAction(ServiceActions.START.name()));
                    // From API 26 a service started from the background must be started with
                    // startForegroundService and must then call startForeground itself.
                    if (Build.VERSION.SDK_INT >= 26) {
                        main.startForegroundService(new Intent(main, FusedLocationService.class).setAction(ServiceActions.START.name()));
                    }else{
                        main.startService(new Intent(main, FusedLocationService.class).setAction(ServiceActions.START.name()));
                    }
                }else{
                    // Only RAW removes a leftover LsGpsService; DEBUG leaves it running, which
                    // matches DEBUG's unbind and lifecycle logic accepting either service.
                    if (type.equals(DriverGpsModeType.RAW) && Common.Companion.isLsGpsServiceRunning(mContext)){
                        main.stopService(new Intent(main, LsGpsService.class).setAction(ServiceActions.STOP.name()));
                        try {
                            main.unbindService(getLsGpsServiceCon());
                        }catch (IllegalArgumentException e){

                        }
                        // Cleared whether or not the unbind threw, because the service has just
                        // been stopped.
                        isLsGpsServiceBound = false;
                    }
                }
                break;
            case DeviceProcess:
                if (!Common.Companion.isLsGpsServiceRunning(mContext)){
                    if (Build.VERSION.SDK_INT >= 26){
                        main.startForegroundService(new Intent(main, LsGpsService.class).setAction(ServiceActions.START.name()));
                    }else {
                        main.startService(new Intent(main, LsGpsService.class).setAction(ServiceActions.START.name()));
                    }
                }else{
                    if (Common.Companion.isServiceRunning(mContext) && Common.Companion.isGpsLoggerServiceRunning(mContext)) {
                        main.stopService(new Intent(main, FusedLocationService.class).setAction(ServiceActions.STOP.name()));
                        main.stopService(new Intent(main, GPSLoggerService.class).setAction(ServiceActions.STOP.name()));
                        try {
                            main.unbindService(getOldGpsServiceCon());
                        }catch (IllegalArgumentException e){

                        }
                        isOldGpsServiceBound = false;
                    }
                }
                break;
        }

        // Binding after the start means BIND_AUTO_CREATE attaches to the service just started
        // rather than creating an unstarted one.
        bindService(type);

    }

    /**
     * Unbinds the current mode's connection when the activity stops so the activity does not hold
     * the service. If the unbind throws, isActivityStopped stays unchanged and startService()
     * restarts and rebinds for the same mode.
     */
    void onActivityStopped() {
        if (curDriverGpsModeType==null)return;
        switch (curDriverGpsModeType){
            case DEBUG:
                try {
                    if (Common.Companion.isLsGpsServiceRunning(mContext)) {
                        if (isLsGpsServiceBound){
                            main.unbindService(lsGpsServiceCon);
                            isLsGpsServiceBound = false;
                        }
                    } else if (Common.Companion.isServiceRunning(mContext) && Common.Companion.isGpsLoggerServiceRunning(mContext)) {
                        if (isOldGpsServiceBound){
                            main.unbindService(serviceConnection);
                            isOldGpsServiceBound = false;
                        }
                    }
                    isActivityStopped = true;
                }catch (Exception e){
                    startService();
                }
                break;
            case RAW:
                try {
                    if (isOldGpsServiceBound){
                        main.unbindService(serviceConnection);
                        isOldGpsServiceBound = false;
                    }
                    isActivityStopped = true;
                }catch (Exception e){
                    startService();
                }
                break;
            case DeviceProcess:
                try {
                    if (isLsGpsServiceBound){
                        main.unbindService(lsGpsServiceCon);
                        isLsGpsServiceBound = false;
                    }
                    isActivityStopped = true;
                }catch (Exception e){
                    startService();
                }
                break;
        }
    }
    /**
     * Rebinds only when onActivityStopped has run and the connection's flag is false; any
     * exception is ignored and leaves the flags unchanged.
     */
    void onActivityStart() {
        if (curDriverGpsModeType==null)return;
        switch (curDriverGpsModeType){
            case DEBUG:
                try{
                    if (Common.Companion.isLsGpsServiceRunning(mContext)) {
                        if (isActivityStopped && !isLsGpsServiceBound) {
                            main.bindService(new Intent(main, LsGpsService.class), lsGpsServiceCon, Context.BIND_AUTO_CREATE);
                            isLsGpsServiceBound = true;
                        }
                    } else if (Common.Companion.isServiceRunning(mContext) && Common.Companion.isGpsLoggerServiceRunning(mContext)) {
                        if (isActivityStopped && !isOldGpsServiceBound) {

                            main.bindService(new Intent(main, FusedLocationService.class), serviceConnection, Context.BIND_AUTO_CREATE);
                            isOldGpsServiceBound = true;
                        }
                    }
                }catch (Exception e){

                }
                break;
            case RAW:
                try{
                    if (isActivityStopped && !isOldGpsServiceBound) {
                        main.bindService(new Intent(main, FusedLocationService.class), serviceConnection, Context.BIND_AUTO_CREATE);
                        isOldGpsServiceBound = true;
                    }
                }catch (Exception e){

                }
                break;
            case DeviceProcess:
                try {
                    if (isActivityStopped && !isLsGpsServiceBound) {
                        main.bindService(new Intent(main, LsGpsService.class), lsGpsServiceCon, Context.BIND_AUTO_CREATE);
                        isLsGpsServiceBound = true;
                    }
                }catch (Exception e){

                }
                break;
        }
    }

    /**
     * Defines callbacks for service binding, passed to bindService()
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // We've bound to LocalService, cast the IBinder and get LocalService instance
            FusedLocationService.LocalBinder binder = (FusedLocationService.LocalBinder) service;
            mService = binder.getService();
            isOldGpsServiceBound = true;
        }

        // Android calls this when the service's process is lost, not after unbindService; clearing
        // the flag lets a later bindService or onActivityStart bind again.
        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mService = null;
            isOldGpsServiceBound = false;
        }
    };
    /**
     * Defines callbacks for service binding, passed to bindService()
     */
    private final ServiceConnection lsGpsServiceCon = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // We've bound to LocalService, cast the IBinder and get LocalService instance
            LsGpsService.LocalBinder binder = (LsGpsService.LocalBinder) service;
            lsGpsService = binder.getService();
            isLsGpsServiceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            lsGpsService = null;
            isLsGpsServiceBound = false;
        }
    };


    /**
     * Context.unbindService must get the same ServiceConnection instance that was bound, so
     * callers use these getters rather than new connections.
     */
    public ServiceConnection getLsGpsServiceCon() {
        return lsGpsServiceCon;
    }

    public ServiceConnection getOldGpsServiceCon() {
        return serviceConnection;
    }

    /**
     * Lets outside code keep the LsGpsService flag in step after it binds or unbinds that service
     * itself.
     */
    public void setLsGpsServiceBound(boolean lsGpsServiceBound) {
        isLsGpsServiceBound = lsGpsServiceBound;
    }

    /**
     * onError reports "httpCode:message" and, with showUI, a Toast; a 403 is only logged as well.
     * onData treats a null or empty error field as success. Example: error "X" leads to
     * gpCallback.onError("X") and the Toast "Error : X".
     */
    private JsonRpcClient.BatchCallback getParams_CallBack(final GetParamsCallback gpCallback) {
        JsonRpcClient.BatchCallback batchCallback = new JsonRpcClient.BatchCallback() {

            @Override
            public void onError(int callIndex, JsonRpcException e) {
                if (e.getHttpCode() == 403) {
                    Log.w("", "Got a 403 response, invalidating App Engine ACSID token");
                }
                e.printStackTrace();
                gpCallback.onError(e.getHttpCode() + ":" + e.getMessage());
                if (showUI)
                    Toast.makeText(mContext, "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onData(Object[] data) {
                // When the first result is null, neither gpCallback method is called.
                if (data[0] != null) {
                    JSONObject json = (JSONObject) data[0];
                    try {
                        ParamsObj paramsObj = new ParamsObj(json);
                        if (paramsObj.getError() == null || paramsObj.getError().equals("")) {
                            setParams(paramsObj);
                            gpCallback.onSuccess(paramsObj);

                        } else {
                            gpCallback.onError(paramsObj.getError());
                            if (showUI)
                                Toast.makeText(mContext, "Error : " + paramsObj.getError(), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        gpCallback.onError("JSONException " + e.getMessage());
                        if (showUI)
                            Toast.makeText(mContext, "Error : " + e.getMessage(), Toast.LENGTH_LONG)
                                    .show();
                    }
                }
            }

        };
        return batchCallback;
    }

    /**
     * The object is stored before it is applied, so getParamsObj returns it even if reading its
     * fields throws below. An inactive GPS flag pauses GPS through Constants.
     */
    protected void setParams(ParamsObj paramsObj) {
        setParamsObj(paramsObj);
        try {
            boolean enabled = paramsObj.isGpsActive();
            Constants.setGpsPaused(!enabled);
            // Only the true case changes Main's auto-accept setting; the false case only posts the
            // event.
            if (paramsObj.isAutoAcceptPtt()) {
                main.setAutoAcceptVoice(true);
                disableAutoAcceptVoiceCall(true);
            }else{
                disableAutoAcceptVoiceCall(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A sticky post keeps the latest event in EventBus, so subscribers that register later still
     * receive the current value.
     */
    private void disableAutoAcceptVoiceCall(boolean disable) {
        EventBus.getDefault().postSticky(new PTTVoiceCallEVent( disable ));
    }

    ParamsObj getParamsObj() {
        return paramsObj;
    }

    private void setParamsObj(ParamsObj paramsObj) {
        this.paramsObj = paramsObj;
    }





    /**
     * Each attempt reinitialises the server URLs, clears the stored error and records the backup
     * flag before the request is posted. The splash reads "Connecting..." on the first try and
     * "reconnecting..." on the backup retry from onCheckConnectionError.
     */
    void checkConnection(final boolean useBackupUrl) {

        Config.initUrls(Config.SERVER);
        jsonRpcException = null;
        Config.isUsingBackupUrl = useBackupUrl;
        main.showSplashScreen(useBackupUrl ? "reconnecting..." : "Connecting...");

        Looper looper = mContext.getMainLooper();
        if (looper != null)
            new Handler(looper).post(() -> sendJsonRpcCallGetParams(mContext, checkConnection_CallBack(useBackupUrl)));

    }



    /**
     * Without params or with GPS inactive, nothing is required. Otherwise a "G" in the job field
     * requires the GPS provider and an "N" requires the network provider. Example: "GN" with GPS
     * on and network off gives false, while "" gives true.
     */
    boolean isJobGpsEnabled() {
        if (paramsObj==null || !paramsObj.isGpsActive()) return true;
        return (!this.paramsObj.getGpsRequiredJob().contains("G") || isGpsEnabled())
                && (!this.paramsObj.getGpsRequiredJob().contains("N") || isNetEnabled());
    }



    /**
     * Same rule as isJobGpsEnabled, applied to the WL field of the params.
     */
    boolean isWLGpsEnabled() {
        if (paramsObj==null || !paramsObj.isGpsActive()) return true;
        return (!this.paramsObj.getGpsRequiredWL().contains("G") || isGpsEnabled())
                && (!this.paramsObj.getGpsRequiredWL().contains("N") || isNetEnabled());
    }

    boolean isGpsEnabled() {
        // requireNonNull turns a missing location service into a NullPointerException instead of a
        // false result.
        LocationManager lm = (LocationManager) Objects.requireNonNull(mContext.getSystemService(Context.LOCATION_SERVICE));
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private boolean isNetEnabled() {
        LocationManager lm = (LocationManager) Objects.requireNonNull(mContext.getSystemService(Context.LOCATION_SERVICE));
        return lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Stays false until getParams has stored params.
     */
    boolean isRFIDEnabled() {
        return paramsObj != null && paramsObj.isEnableRFIDDevice();
    }

    boolean isMockLocationEnabled() {
        return isMockSettingsON(mContext);
    }


    /**
     * From API 23 this returns true only when the mock-location app op is MODE_ALLOWED for this
     * app's uid and package. Below API 23 any Secure "mock_location" value other than "0" counts
     * as on. Any exception, including a null setting value, is printed and the result is false.
     */
    public static boolean isMockSettingsON(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AppOpsManager opsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                if (opsManager != null && opsManager.checkOp(AppOpsManager.OPSTR_MOCK_LOCATION, android.os.Process.myUid(),
                        context.getPackageName()) == AppOpsManager.MODE_ALLOWED) {
                    return true;
                }
                else return false;
            } else {
                if (!Settings.Secure.getString(context.getContentResolver(), "mock_location").equals("0")) {
                    return true;
                } else return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
