/*
 * Uploads batches of GPS locations and the device's GPS status to a JSON-RPC server, reports each
 * upload outcome to an optional listener, sends error reports, and keeps shared static location
 * state. uploadGPS stamps the batch with the device id and verification and hands it to
 * executeUpload, which sends one "updategps" call and turns the reply or failure into an
 * UploadType for the listener. Many caught failures go through logGpsError, which adds permission,
 * power-save and memory state and sends a "loggpserror" call whose reply is ignored. The static
 * current location and uploadAll flag are read and written only under one lock, and uploadAll is
 * written only from an upload reply.
 */
package com.sellarel.android.driver.gps;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.android.c2dm.C2DMessaging;
import com.google.gson.Gson;
import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.Gen;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.alerts.LogGpsErrorObj;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.JsonRpcException;
import com.sellarel.android.driver.data.model.GpsResBody;
import com.sellarel.android.driver.gps.obj.GpsLocListObj;
import com.sellarel.android.driver.gps.obj.GpsLocObj;
import com.sellarel.android.driver.gps.obj.GpsStatusObj;
import com.sellarel.android.driver.jsonrpc.AuthenticatedJsonRpcJavaClient;
import com.sellarel.android.driver.utils.DeviceInfoLoggerUtil;
import com.sellarel.android.driver.utils.PermissionChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GPSJsonRpcClient {
    private static final String TAG = GPSJsonRpcClient.class.getName();

    private Context mContext;
    /**
     * Sends the device status in updateGpsStatus; only the context-only and listener constructors
     * create it.
     */
    private GPSStatusUploader gpsStat;
    /**
     * When true, progress and error toasts are shown; public, so callers can change it after
     * construction.
     */
    public boolean showUI = false;

    /**
     * Receives one call per upload outcome. latestUploadDtm is the current time on success and the
     * caller's last_upload_utc_ms otherwise; gpsList is the sent batch except on the
     * thrown-exception path, where it and gpsResBody are both null; gpsResBody is set only on
     * success.
     */
    public interface GpsUploadListener {
        enum UploadType {
            SUCCESS,
            FAILED_NET_ERROR,
            FAILED_ERROR_400_500,
            /**
             * Sent only from the catch block in uploadGPS, for any Throwable caught there.
             */
            JSON_EXCEPTION_RESTART_SERVICE
        }

        void onGpsUploadStatus(UploadType status, long latestUploadDtm, List<GpsLocObj> gpsList, GpsResBody gpsResBody);
    }

    /**
     * Optional: every notification checks it for null first, so a client built without one uploads
     * silently.
     */
    private GpsUploadListener gpsUploadListener;

    /**
     * Leaves context, listener and status uploader unset; the instance methods that use mContext
     * need one of the other constructors.
     */
    public GPSJsonRpcClient() {
    }

    /**
     * Status uploads from this instance never toast, because the uploader is built with showUI
     * false.
     */
    public GPSJsonRpcClient(Context ctx) {
        this.mContext = ctx;
        gpsStat = new GPSStatusUploader(ctx, false);
    }

    /**
     * Sets no listener and no status uploader.
     */
    public GPSJsonRpcClient(Context ctx, boolean showUI) {
        this.mContext = ctx;
        this.showUI = showUI;
    }

    /**
     * The status uploader shares this instance's showUI setting.
     */
    public GPSJsonRpcClient(Context ctx, boolean showUI, GpsUploadListener gpsUploadListener) {
        this.mContext = ctx;
        this.showUI = showUI;
        this.gpsUploadListener = gpsUploadListener;
        gpsStat = new GPSStatusUploader(ctx, showUI);

    }

    /**
     * Returns true at once for a null or empty batch. Otherwise stamps the batch with device id
     * and verification, sends it through executeUpload, and returns whether the callback built
     * here holds a return object. Any Throwable is logged and reported to the listener as
     * JSON_EXCEPTION_RESTART_SERVICE with the caller's timestamp, and false is returned.
     */
    public boolean uploadGPS(final GpsLocListObj gpsList, final Runnable updateLastGpsUploadDate, final long last_upload_utc_ms) {
        boolean result = false;
        try {
            // The toast is posted before the empty check, so an empty batch still shows it when
            // showUI is on.
            if (showUI) displayToast(mContext, "Updating gps log...");
            if (gpsList == null || gpsList.getList().length == 0) {
                return true;
            }
            gpsList.setDeviceId(C2DMessaging.getDeviceId(mContext));
            gpsList.setVerification(C2DMessaging.getVerification(mContext));
            // Fixed-size list view over the batch array; this is what the listener receives as
            // gpsList.
            List<GpsLocObj> gpsLocObjList = Arrays.asList(gpsList.getList());
            JsonRpcClient.BatchCallbackImpl callBack = uploadGPS_CallBack(mContext, updateLastGpsUploadDate);
            executeUpload(gpsList, updateLastGpsUploadDate, last_upload_utc_ms, gpsLocObjList);
            JsonRpcClient.BatchCallbackImpl batchCallbackImpl = callBack;
            if (batchCallbackImpl.getReturnObject() == null) {
                result = false;
            } else
                result = true;

        } catch (Throwable t) {
            logGpsError("Error uploading GPS: ", t);
            if (gpsUploadListener != null)
                gpsUploadListener.onGpsUploadStatus(GpsUploadListener.UploadType.JSON_EXCEPTION_RESTART_SERVICE, last_upload_utc_ms, null, null);


        }
        return result;
    }

    /**
     * Toasts need a looper thread, so the text is posted to the main looper instead of being shown
     * on the caller's thread; the shown text is prefixed with "broadcast send ".
     */
    private void displayToast(Context ctx, final String text) {
        Handler mainHandler = new Handler(Looper.getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {

                Toast.makeText(ctx, "broadcast send " + text, Toast.LENGTH_SHORT).show();

            }
        };
        mainHandler.post(myRunnable);
    }

    /**
     * Sends the batch and turns the reply into a listener notification. A "Connection Error" flips
     * Config.isUsingBackupUrl, and when the flip turns it on, the same upload is sent again with a
     * fresh callback. A second "Connection Error" flips it back off without another send, so each
     * chain stops after at most one resend. The listener hears FAILED_NET_ERROR for every error,
     * including the one that triggers the resend.
     */
    private void executeUpload(final GpsLocListObj gpsList, Runnable updateLastGpsUploadDate, final long last_upload_utc_ms, final List<GpsLocObj> gpsLocObjList) {
        sendJsonRpcCall_UploadGPS(gpsList, new JsonRpcClient.BatchCallback() {

            @Override
            public void onError(int requestId, JsonRpcException error) {
                // A null error or any message other than "Connection Error" leaves the flag alone
                // and only notifies the listener.
                if (error != null && !"".equals(error.getMessage()) && error.getMessage().equals("Connection Error")) {
                    Config.isUsingBackupUrl = !Config.isUsingBackupUrl;
                    if (Config.isUsingBackupUrl) {
                        executeUpload(gpsList, updateLastGpsUploadDate, last_upload_utc_ms, gpsLocObjList);
                    }
                }
                if (gpsUploadListener != null) {
                    gpsUploadListener.onGpsUploadStatus(GpsUploadListener.UploadType.FAILED_NET_ERROR, last_upload_utc_ms, gpsLocObjList, null);
                }
            }

            public void onData(Object[] results) {
                try {
                    // The batch holds one call, so only the first result is read; a result that is
                    // not a JSONObject falls to the outer catch.
                    final JSONObject resultObj = (JSONObject) results[0];
                    try {
                        // A reply counts as an error only when it has both "error" and "message";
                        // anything else is parsed as a GpsResBody.
                        if (!(resultObj.has("error") && resultObj.has("message"))) {

                            String jsonText = resultObj.toString();
                            GpsResBody gpsResBody = (new Gson()).fromJson(jsonText, GpsResBody.class);
                            Log.e(TAG, gpsResBody.toString());

                            // The date runnable and retry counter are touched only when a listener
                            // is present, and success is stamped with the current time rather than
                            // the caller's timestamp.
                            if (gpsUploadListener != null) {
                                retryCount = 0;
                                updateLastGpsUploadDate.run();
                                gpsUploadListener.onGpsUploadStatus(GpsUploadListener.UploadType.SUCCESS, System.currentTimeMillis(), gpsLocObjList, gpsResBody);
                            }

                        } else {
                            String errorCode = resultObj.getString("error");
                            // Only codes "400" and "500" are reported; any other error code in the
                            // reply produces no notification and no log.
                            if (errorCode.equals("400") || errorCode.equals("500")) {
                                if (gpsUploadListener != null) {
                                    gpsUploadListener.onGpsUploadStatus(GpsUploadListener.UploadType.FAILED_ERROR_400_500, last_upload_utc_ms, gpsLocObjList, null);
                                }
                                Gen.logError(mContext, 16, "Net error: 500/400", null);
                            }
                        }
                    } catch (JSONException e) {
                        // A JSONException while reading the error code is reported to the listener
                        // as a network failure.
                        Gen.logError(mContext, 16, "JSON Exception Occurred", e);
                        if (gpsUploadListener != null) {
                            gpsUploadListener.onGpsUploadStatus(GpsUploadListener.UploadType.FAILED_NET_ERROR, last_upload_utc_ms, gpsLocObjList, null);
                        }
                    }


                } catch (Exception e) {
                    // This branch is reached when results[0] was not a JSONObject, or when parsing
                    // or the listener threw. A JsonRpcException with an empty message produces no
                    // report.
                    Object first = results[0];

                    if (!(first instanceof JsonRpcException) || !((JsonRpcException) first).getMessage().isEmpty()) {
                        if (gpsUploadListener != null) {
                            gpsUploadListener.onGpsUploadStatus(GpsUploadListener.UploadType.FAILED_NET_ERROR, last_upload_utc_ms, gpsLocObjList, null);
                        }
                    }
                }

            }

        });
    }

    /**
     * Builds one "updategps" call with params {"list": batch JSON}, forcing uploadAll to true and
     * stamping device id and verification again. If building the JSON fails, or no GPS RPC URL is
     * configured, nothing is sent and the callback never runs, so the listener gets no outcome; a
     * Throwable from the send itself is only logged.
     */
    private void sendJsonRpcCall_UploadGPS(GpsLocListObj gpsList, JsonRpcClient.BatchCallback callBack) {
        JsonRpcClient.Call batchCall = null;
        try {
            batchCall = new JsonRpcClient.Call("updategps");
            String deviceId = C2DMessaging.getDeviceId(mContext);
            String verification = C2DMessaging.getVerification(mContext);
            gpsList.setUploadAll(true);
            gpsList.setDeviceId(deviceId);
            gpsList.setVerification(verification);
            JSONObject params = new JSONObject();
            params.put("list", gpsList.toJSON());
            batchCall.setParams(params);
        } catch (JSONException e) {
            logGpsError("sendJsonRpcCall_UploadGPS", e);
            return;
        }
        try {
            List<JsonRpcClient.Call> batchCallList = new ArrayList<JsonRpcClient.Call>();
            batchCallList.add(batchCall);
            String rpcServiceUrl = "";
            if (Config.getServerUrls() != null) {
                rpcServiceUrl = Config.getServerUrls().SERVER_RPC_GPS_URL;
            }

            if (rpcServiceUrl != null && !rpcServiceUrl.isEmpty()) {
                new AuthenticatedJsonRpcJavaClient(rpcServiceUrl).callBatch(batchCallList, callBack);
            }
        } catch (Throwable t) {
            logGpsError("sendJsonRpcCall_UploadGPS", t);
        }
    }

    /**
     * Debug gps mode: sends the points as one "updategps" call in the gps2 form, with the company
     * and car ids of the last upload reply. The reply is not read; itemName only marks a failure
     * in the error log.
     */
    public void executeGetUploadBetaGpsRpc(List<GpsLocObj> list, String gps2CompId, String gps2CarId,
                                           String deviceId, String verification, String itemName) {
        try {
            GpsLocListObj gpsList = new GpsLocListObj();
            // A null list leaves the batch's list at whatever GpsLocListObj starts with.
            if (list != null) gpsList.setList(list.toArray(new GpsLocObj[0]));
            gpsList.setDeviceId(deviceId);
            gpsList.setVerification(verification);
            // The gps2 keys are added to the serialized batch, beside the fields toJSON writes.
            JSONObject item = gpsList.toJSON();
            item.put("gps2CompId", gps2CompId);
            item.put("gps2CarId", gps2CarId);
            item.put("isGps2Entry", true);
            JSONObject params = new JSONObject();
            params.put("list", item);
            List<JsonRpcClient.Call> batchCallList = new ArrayList<JsonRpcClient.Call>();
            batchCallList.add(new JsonRpcClient.Call("updategps", params));
            // The URL is used without the null checks of the regular upload, so a null
            // Config.getServerUrls() throws here and is logged by the catch below.
            new AuthenticatedJsonRpcJavaClient(Config.getServerUrls().SERVER_RPC_GPS_URL).callBatch(batchCallList,
                    logGpsError_CallBack(mContext, itemName));
        } catch (Throwable t) {
            logGpsError("executeGetUploadBetaGpsRpc " + itemName, t);
        }
    }

    /**
     * Builds a callback that, on a clean reply, stores the server's uploadAll flag in the shared
     * static, keeps the parsed GpsLocListObj as its return object and runs the date runnable when
     * one is given; a reply with error text is written to the app log instead.
     */
    private JsonRpcClient.BatchCallbackImpl uploadGPS_CallBack(final Context ctx, final Runnable updateLastGpsUploadDate) {
        JsonRpcClient.BatchCallbackImpl callBack = new JsonRpcClient.BatchCallbackImpl() {

            @Override
            public void onError(int callIndex, JsonRpcException error) {
                if (error.getHttpCode() == 403) {

                    logGpsError("Got a 403 response, invalidating App Engine ACSID token",
                            error);
                }
                else {
                    logGpsError("Got a 403 response, invalidating App Engine ACSID token",
                            error);
                }
                if (showUI)
                    Toast.makeText(ctx, "ERROR: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }

            public void onData(Object[] results) {
                Object obj = results[0];
                if (obj != null) {
                    try {
                        JSONObject resultObj = (JSONObject) obj;
                        GpsLocListObj gpsList = new GpsLocListObj(resultObj);
                        // A null or empty error text marks success.
                        if (gpsList.getError() == null || gpsList.getError().equals("")) {
                            // The only writer of the static uploadAll flag.
                            GPSJsonRpcClient.setUploadAll(gpsList.isUploadAll());
                            setReturnObject(gpsList);
                            if (updateLastGpsUploadDate != null) updateLastGpsUploadDate.run();
                        } else {
                            Gen.LogException(ctx, Gen.getLogTitle(ctx), gpsList.getError());
                        }
                    } catch (JSONException e) {
                        logGpsError("JsonRpcClient.BatchCallbackImpl(UploadGPS)", e);
                        if (showUI) Toast.makeText(ctx, "ERROR: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        return callBack;
    }

    // ----------------- GPS ------------------------------

    public boolean isGpsEnabled() {
        // Stays false when the location service lookup or provider check throws; the Throwable is
        // logged.
        boolean result = false;
        try {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            // getting GPS status
            result = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Throwable t) {
            logGpsError("isGpsEnabled", t);
        }
        return result;
    }

    /**
     * Opens this app's details settings screen, not a location settings screen, from the stored
     * context.
     */
    public void showGpsOptions() {
        showGpsOptions(null);
    }

    /**
     * With an activity, the settings screen is started for result with request code 34, which that
     * activity's onActivityResult receives; without one, the stored context needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity from outside an activity.
     */
    public void showGpsOptions(Main mainActivity) {
        try {
            Intent _intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            if (mainActivity != null) {
                _intent.setData(Uri.fromParts("package", mainActivity.getPackageName(), null));
                mainActivity.startActivityForResult(_intent, 34);
            } else {
                _intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(_intent);
            }

        } catch (Throwable t) {
            logGpsError("isGpsEnabled", t);
        }
    }

    /**
     * Collects the device id and whether the GPS and network providers are enabled, then hands the
     * status to gpsStat, which posts the "gpsstatus" call to the main looper. Any Throwable is
     * logged rather than thrown.
     */
    public void updateGpsStatus() {
        try {
            GpsStatusObj gpsStatusObj = new GpsStatusObj();
            LocationManager locManager = (LocationManager) mContext
                    .getSystemService(Context.LOCATION_SERVICE);
            String deviceId = C2DMessaging.getDeviceId(mContext);
            gpsStatusObj.setDeviceId(deviceId);
            boolean result = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            gpsStatusObj.setGpsActive(result);
            result = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            gpsStatusObj.setNwkActive(result);
            gpsStatusObj.setAppVersion("194");

            gpsStat.updateGpsStatus(gpsStatusObj);
        } catch (Throwable t) {
            logGpsError("updateGpsStatus", t);
        }
    }

    private int retryCount;

    // Determines whether one Location reading is better than the current
    // Location fix
    public static boolean isBetterLocation(Location newBestLocation, Location curBestLocation, long millsDiff) {

        // Returned only when a Throwable is caught, for example a null newBestLocation with a
        // non-null current one, so any failure means "not better".
        boolean retValue = false;

        // Allows for errors up to 60 seconds
        final int ONE_MINUTE = 1000 * 60 * 1;

        try {
            if (curBestLocation == null) {
                // A new location is always better than no location
                return true;
            }
            Date dtmNow = new Date();

            // Reject fixes timestamped too far in the future
            long timePassedSinceFix = dtmNow.getTime() - newBestLocation.getTime();
            // A location stamped more than a minute ahead of the device clock is rejected: 90 s
            // ahead gives timePassedSinceFix = -90000, which is below -60000.
            if (timePassedSinceFix < -ONE_MINUTE) {
                return false;
            }
            // Check whether the new location fix is newer or older
            long timePassedSinceLastBest = newBestLocation.getTime() - curBestLocation.getTime();

            // millsDiff sets the window: with millsDiff = 30000, a location 45 s newer than the
            // current best wins outright and one 45 s older loses outright; within ±30 s, accuracy
            // decides.
            boolean isSignificantlyNewer = timePassedSinceLastBest > millsDiff;
            boolean isSignificantlyOlder = timePassedSinceLastBest < -millsDiff;
            boolean isNewer = timePassedSinceLastBest > 0;

            // A significantly newer fix wins regardless of accuracy
            if (isSignificantlyNewer) {
                return true;
            } else if (isSignificantlyOlder) {
                return false;
            }
            // Check whether the new location fix is more or less accurate
            int accuracyFinalAsInt = (int) (newBestLocation.getAccuracy() - curBestLocation.getAccuracy());
            boolean isLessAccurate = accuracyFinalAsInt > 0;
            boolean isMoreAccurate = accuracyFinalAsInt < 0;
            // Very inaccurate means more than 200 m worse than the current location.
            boolean isAVeryInaccurate = accuracyFinalAsInt > 200;
            // Check if the old and new location are from the same provider
            boolean isFromSameProvider = isSameProvider(newBestLocation.getProvider(),
                    curBestLocation.getProvider());

            // Determine location quality using a combination of timeliness and
            // accuracy
            if (isMoreAccurate) {
                // A more accurate reading wins even when slightly older, as long as it is inside
                // the millsDiff window.
                return true;
            } else if (isNewer && !isLessAccurate) {
                // Newer and at least as accurate wins, for example 10 s newer with equal accuracy.
                return true;
            } else if (isNewer && !isAVeryInaccurate && isFromSameProvider) {
                // Newer, at most 200 m worse and from the same provider still wins: 10 s newer at
                // 50 m against 20 m gives 30, which passes.
                return true;
            }
            return false;
        } catch (Throwable t) {
        }

        return retValue;
    }

    // Checks whether two providers are the same
    private static boolean isSameProvider(String provider1, String provider2) {
        // Two null providers count as the same.
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    /**
     * Sends one "loggpserror" report that combines the header, device id, location permission,
     * power-save and low-memory state, and the stack trace of t, which may be null. Returns
     * whether the report callback holds a return object.
     */
    public boolean logGpsError(String header, Throwable t) {
        boolean result = false;

        boolean isLocationPermissionEnabled = PermissionChecker.Companion.checkLocPermission(this.mContext);
        boolean isPowerSaveModeEnabled = DeviceInfoLoggerUtil.INSTANCE.isPowerModeOn(mContext);
        String errorMsg1 = "Location Permission Enabled: ".concat(String.valueOf(isLocationPermissionEnabled)).concat(", ");
        String errorMsg2 = errorMsg1 + "Power Save Mode On/Off: ".concat(String.valueOf(isPowerSaveModeEnabled)).concat(", ");
        boolean checkLowMemory = DeviceInfoLoggerUtil.INSTANCE.checkLowMemory(mContext);
        String errorMsg3 = errorMsg2 + "Device memory low/ok: ".concat(String.valueOf(checkLowMemory));


        String strError = "Error:" + " (" + header + "), " + "Device Id: " + C2DMessaging.getDeviceId(this.mContext) +
                "Device Details:" + " {" + errorMsg3 + "}, " + "Exception:" + ((t == null) ? "" : Gen.getStackTrace(t));

        JsonRpcClient.BatchCallbackImpl callBackImpl = logGpsError_CallBack(this.mContext, strError);
        sendJsonRpcCall_logGpsError(strError, callBackImpl);
        if (callBackImpl.getReturnObject() != null) result = true;

        return result;
    }

    /**
     * Wraps the message in a LogGpsErrorObj under "error". When server URLs exist but the GPS URL
     * is null, the URLs are set up again from Config.SERVER and the backup flag is cleared before
     * sending; with no server URLs at all, nothing is sent.
     */
    private void sendJsonRpcCall_logGpsError(String errorMsg, JsonRpcClient.BatchCallback callBack) {
        JsonRpcClient.Call batchCall = null;
        try {
            batchCall = new JsonRpcClient.Call("loggpserror");
            LogGpsErrorObj errObj = new LogGpsErrorObj(errorMsg);
            JSONObject params = new JSONObject();
            params.put("error", errObj.toJSON());
            batchCall.setParams(params);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        List<JsonRpcClient.Call> batchCallList = new ArrayList<JsonRpcClient.Call>();
        batchCallList.add(batchCall);
        if (Config.getServerUrls() != null) {
            if (Config.getServerUrls().SERVER_RPC_GPS_URL == null) {
                Config.initUrls(Config.SERVER);
                Config.isUsingBackupUrl = false;
            }
            String rpcServiceUrl = Config.getServerUrls().SERVER_RPC_GPS_URL;
            if (rpcServiceUrl != null) {
                new AuthenticatedJsonRpcJavaClient(rpcServiceUrl).callBatch(batchCallList,
                        callBack);
            }
        }
    }

    /**
     * Both handlers do nothing, so the outcome of an error report, including its own failure, is
     * never reported further.
     */
    private JsonRpcClient.BatchCallbackImpl logGpsError_CallBack(final Context ctx,
                                                                 final String errorMsg) {
        JsonRpcClient.BatchCallbackImpl callBack = new JsonRpcClient.BatchCallbackImpl() {

            @Override
            public void onError(int callIndex, JsonRpcException error) {
            }

            public void onData(Object[] results) {
            }
        }; // end of callback
        return callBack;
    }

    /**
     * Returns the stored object itself, not a copy; null until setCurLocation is first called.
     */
    public static Location getCurLocation() {
        synchronized (lock) {
            return curLocation;
        }
    }

    /**
     * Stores a copy made by Location's copy constructor, so later changes to the caller's object
     * do not reach the shared one.
     */
    public static void setCurLocation(Location _curLocation) {
        synchronized (lock) {
            curLocation = new Location(_curLocation);
        }
    }

    /**
     * False until an upload reply sets it.
     */
    public static boolean isUploadAll() {
        synchronized (lock) {
            return uploadAll;
        }
    }

    private static void setUploadAll(boolean _uploadAll) {
        synchronized (lock) {
            uploadAll = _uploadAll;
        }
    }


    /**
     * Guards both curLocation and uploadAll, which any thread may read or write through the
     * accessors above.
     */
    private static final Object lock = new Object();
    private static Location curLocation;
    private static boolean uploadAll;

    /**
     * Returns "unknown" for null. Otherwise the raw provider name is used, unless the default Main
     * instance exists with mock monitoring on, in which case a location from a mock provider is
     * labelled "mock".
     */
    public static String getLocationProvider(Location loc) {
        String provider = "unknown";
        if (loc != null) {
            provider = loc.getProvider();
            if (Main.getDefaultInstance() != null && Main.getDefaultInstance().isEnableMockMonitor()) {
                provider = loc.isFromMockProvider() ? "mock" : loc.getProvider();
            }
        }

        return provider;
    }


    /**
     * loc must be non-null. Each call makes a new random id, so converting the same Location twice
     * gives two distinct records. The GpsLocObj constructor sets the UTC time stamp and time.
     */
    public static  GpsLocObj getGpsObj (Location loc) {


                GpsLocObj _gpsLocObj= new GpsLocObj(loc);
                _gpsLocObj.setId(UUID.randomUUID().toString());

        return _gpsLocObj;

    }


}
