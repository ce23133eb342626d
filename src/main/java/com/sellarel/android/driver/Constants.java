/*
 * Static holder for shared string keys and process-wide state: error text, current job id, company
 * name, several flags and the location provider status. Setters lock on the class, and most
 * getters read without a lock. It also caches lists of LSMatrixRes under string keys. addMatrixRes
 * posts each insertion onto the caller's Looper, getLsMatrixList reads the cache, and removeMatrix
 * trims the oldest entries once the cache grows past its key limit. Debug gps mode is not stored
 * here but read on each call from AndroidUtils.
 */
package com.sellarel.android.driver;

import android.location.LocationProvider;
import android.os.Handler;

import com.sellarel.android.driver.data.model.DriverGpsModeType;
import com.sellarel.android.driver.data.model.LSMatrixRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Constants {

    private static DriverGpsModeType driverGpsModeType;
    public static final String EXTRA_NEW_LOCATION = "new_location";
    public static final String BROADCAST_NEW_LOCATION = "broadcast_new_location";
    public static final String DISALBE_ORIENTATION = "disable_orientation";
    public static final String DEVICE_TOKEN = "device_token";
    public static final String DEVICE_ID = "deviceId";
    public static final String DEVICE_VERIFIED = "device_verified";
    public static final String GET_AUTH_KEY = "auth";
    public static final String BROADCAST_GPS_ACTION = "gps.action";
    public static final String KEY_LOCATION_UPDATE_NOTIFICATION = "location_update_notification";
    public static final String NOTIFICATION_CHANNEL_ID = "notification_channel_id";
    public static final String GPS_LAST_UPDATE_TIME = "last_gps_update_time";

    public static final String WORKER_MESSAGE = "workerMessage";
    public static final int LOCATION_UPDATE_NOTIFICATION_ID = 12345678;

    /**
     * The limit counts map keys, not stored items; removeMatrix starts trimming only above 200
     * keys and removes at most 100 keys (200 / 2) per call.
     */
    private static final int DATA_SIZE_LIMIT = 200;
    /**
     * Each list that addMatrix creates starts with one element, and getLsMatrixList hands out the
     * stored list itself.
     */
    private static final Map<String, List<LSMatrixRes>> LS_MATRIX_LIST = new HashMap<>();

    private static String errorMessage = "";
    private static String errorCode = "";
    private static String currentJobId = "";
    private static String companyName = "";
    private static Long lastRefreshTimeStamp = 0L;
    private static boolean isServerLoggingEnabled;
    private static boolean isLogGoogleDir;
    private static boolean isEnableAndroidGpsServiceLog;
    private static boolean isGpsPaused;
    private static boolean isTwilloCallActvated;
    /**
     * Starts as AVAILABLE, so getLocationProviderStatusText gives "available" before any status is
     * set.
     */
    private static int locationProviderStatus = LocationProvider.AVAILABLE;

    public static final String SELECTED_COMPANY = "CompInfoObj";
    public static final String BAD_ETA_QUESTIONS = "questions";
    public static final String BAD_ETA_JOB_ID = "jobId";
    public static final String COMPANY_ID = "companyId";
    public static final String COMPANY_NAME = "companyName";
    public static final String ACTION_SWITCH_COMPANY_WITHOUT_LOGOUT_ATTEMPT = "switch_company_without_logout_attempt";


    /**
     * Throwing here blocks instantiation even through reflection, so the class can only be used
     * through its static members.
     */
    private Constants() {
        throw new AssertionError("No instance.");
    }

    /**
     * Defers the insertion. new Handler() binds to the calling thread's Looper, so the item
     * appears only when that thread's queue runs the posted task, and a thread without a Looper
     * throws here. The lock covers only the post, not the later add.
     */
    public static synchronized void addMatrixRes(final String key, final LSMatrixRes lsMatrixRes) {
        new Handler().post(() -> addMatrix(key, lsMatrixRes));
    }

    /**
     * Appends to the key's list, or creates a one-element list on first use; duplicate items under
     * a key are all kept.
     */
    private static synchronized void addMatrix(final String key, final LSMatrixRes lsMatrixRes) {
        List<LSMatrixRes> lsMatrixResList = LS_MATRIX_LIST.get(key);
        if (lsMatrixResList == null) {
            List<LSMatrixRes> list = new ArrayList<>();
            list.add(lsMatrixRes);
            LS_MATRIX_LIST.put(key, list);
        } else {
            lsMatrixResList.add(lsMatrixRes);
        }
    }

    /**
     * Example: with 250 keys, all lists are flattened and sorted oldest first. The loop then
     * removes the key equal to each item's job id until 100 removals succeed. An item whose job id
     * is not a key, or whose key is already gone, does not count.
     */
    synchronized static void removeMatrix() {
        if (LS_MATRIX_LIST.size() > DATA_SIZE_LIMIT) {

            List<LSMatrixRes> list = new ArrayList<>();
            for (Map.Entry<String, List<LSMatrixRes>> entry : LS_MATRIX_LIST.entrySet()) {
                list.addAll(entry.getValue());
            }
            // Orders by getDtm(), oldest first; a null
            // dtm throws.
            Collections.sort(list, (res1, res2) -> {
                java.util.Date s1 = res1.getDtm();
                java.util.Date s2 = res2.getDtm();

                return s1.compareTo(s2);
            });
            int count = 0;
            for (LSMatrixRes res : list) {
                String jobId = res.getJobId();
                // The limit is checked per item, so after 100 removals the loop still walks the
                // rest of the list but removes nothing more.
                if (count < Math.min(list.size(), DATA_SIZE_LIMIT / 2)
                        && LS_MATRIX_LIST.remove(jobId) != null) {
                    count++;
                }
            }
        }
    }

    /**
     * Returns null both when the cache is empty and when the key is absent, and this read takes no
     * lock.
     */
    public static List<LSMatrixRes> getLsMatrixList(final String key) {
        if (!LS_MATRIX_LIST.isEmpty()) {
            return LS_MATRIX_LIST.get(key);
        }
        return null;
    }

    public static synchronized void setErrorMessage(String err) {
        errorMessage = err;
    }

    public static String getErrorMessage() {
        return errorMessage;
    }

    public static synchronized void setErrorCode(String code) {
        errorCode = code;
    }

    public static String getErrorCode() {
        return errorCode;
    }

    public static synchronized void setCurrentJobId(String job_id) {
        currentJobId = job_id;
    }

    public static String getCurrentJobId() {
        return currentJobId;
    }

    public static synchronized void setCompanyName(String company) {
        companyName = company;
    }

    public static String getCompanyName() {
        return companyName;
    }

    /**
     * Examples: "12.6" matches the digits-and-dot pattern, parses to 12.6 and rounds to 13. "-5"
     * fails the pattern because of its sign, and Integer.valueOf returns -5. Other text that is
     * not a plain integer throws NumberFormatException.
     */
    public static int getParsedIntId(String id) {
        if (id.matches("^[0-9]*\\.?[0-9]*$")) {
            return (int) Math.round(Double.parseDouble(id));
        } else {
            return Integer.valueOf(id);
        }
    }

    public static synchronized void setLastRefreshTimeStamp(long value) {
        lastRefreshTimeStamp = value;
    }

    /**
     * Unboxes the Long field, which starts at 0, so this returns 0 until the setter runs.
     */
    public static long getLastRefreshTimeStamp() {
        return lastRefreshTimeStamp;
    }

    public static synchronized void setIsServerLoggingEnabled(boolean booleanString) {
        isServerLoggingEnabled = booleanString;
    }

    public static boolean isIsServerLoggingEnabled() {
        return isServerLoggingEnabled;
    }

    public static synchronized void setIsLogGoogleDrive(boolean isLogGoogleDrive) {
        isLogGoogleDir = isLogGoogleDrive;
    }

    public static boolean isIsLogGoogleDir() {
        return isLogGoogleDir;
    }

    /**
     * Stores the flag returned by the no-argument overload below.
     */
    public static synchronized void isIsEnableAndroidGpsServiceLog(boolean isLog) {
        isEnableAndroidGpsServiceLog = isLog;
    }

    public static boolean isIsEnableAndroidGpsServiceLog() {
        return isEnableAndroidGpsServiceLog;
    }

    public static synchronized void setGpsPaused(boolean onPause) {
        isGpsPaused = onPause;
    }

    public static synchronized boolean isIsGpsPaused() {
        return isGpsPaused;
    }

    // The beta (gps2) upload and the debug handling of gps items belong to the Debug gps mode.
    public static boolean getBeta2Debug() {
        return DriverGpsModeType.DEBUG.equals(AndroidUtils.getCurDriverGpsModeType());
    }

    /**
     * Same result as getBeta2Debug, evaluated on each call from the current driver gps mode rather
     * than from a field here.
     */
    public static boolean isGpsInDebugMode() {
        return getBeta2Debug();
    }

    public static int getLocationProviderStatus() {
        return locationProviderStatus;
    }

    /**
     * Accepts any int; values other than the three LocationProvider constants only change what the
     * text form returns.
     */
    public static void setLocationProviderStatus(int status) {
        locationProviderStatus = status;
    }

    /**
     * Maps the stored LocationProvider code to short text, and any other stored code gives an
     * empty string.
     */
    public static String getLocationProviderStatusText() {
        switch (locationProviderStatus) {
            case LocationProvider.AVAILABLE:
                return "available";
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                return "unavailable";
            case LocationProvider.OUT_OF_SERVICE:
                return "noservice";
            default:
                return "";
        }
    }

    public static void setTwilloActivation(boolean activationStatus) {
        isTwilloCallActvated = activationStatus;
    }

    public static synchronized boolean getIsTwilloActivated() {
        return isTwilloCallActvated;
    }
}
