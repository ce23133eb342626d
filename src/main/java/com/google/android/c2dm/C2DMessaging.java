package com.google.android.c2dm;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.sellarel.driver.jsonrpc.registration.CompInfoObj;

import java.util.UUID;

/**
 * The device's identity for the servers, kept in the preference file "com.google.android.c2dm"
 * under the keys the rest of the app uses (deviceId, verification:&lt;company&gt;, device_token,
 * CompInfoObj).
 */
public class C2DMessaging {

    private static final String PREFERENCE = "com.google.android.c2dm";
    private static final String DEVICE_ID = "deviceId";
    private static final String VERIFICATION = "verification";
    private static final String DEVICE_TOKEN = "device_token";
    private static final String SELECTED_COMPANY = "CompInfoObj";
    private static final String DEVICE_UUID = "device_uuid";

    /**
     * One push message as Main shows it.
     */
    public static class AlertInfo {
        public String type;
        public String message;
        public String callbackUrl;
        public String actionUrl;
        public String logId;

        public AlertInfo(String type, String message, String callbackUrl, String actionUrl, String logId) {
            this.type = type;
            this.message = message;
            this.callbackUrl = callbackUrl;
            this.actionUrl = actionUrl;
            this.logId = logId;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
    }

    /** The saved device id (the SIM number or the one the driver typed), "" when none. */
    public static String getDeviceId(Context context) {
        return prefs(context).getString(DEVICE_ID, "");
    }

    /** The SIM's phone number, "N/A" when the device does not tell it. */
    public static String getPhoneNumber(Context context) {
        String number = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) number = tm.getLine1Number();
        } catch (SecurityException e) {
            // no phone-state permission
        }
        return number == null || number.isEmpty() ? "N/A" : number;
    }

    /** The selected company's system name, null before one is chosen. */
    public static String getSysCompName(Context context) {
        try {
            CompInfoObj comp = new Gson().fromJson(prefs(context).getString(SELECTED_COMPANY, ""), CompInfoObj.class);
            if (comp != null) return comp.getSystem_comp();
        } catch (RuntimeException e) {
            // unreadable company
        }
        return null;
    }

    /** The verification of the selected company ("verification:" + name, as SharedPrefService keeps it), else the plain one. */
    public static String getVerification(Context context) {
        SharedPreferences p = prefs(context);
        String ret = p.getString(VERIFICATION + ":" + getSysCompName(context), "");
        return ret.isEmpty() ? p.getString(VERIFICATION, "") : ret;
    }

    public static void setVerification(Context context, String verification) {
        prefs(context).edit().putString(VERIFICATION + ":" + getSysCompName(context), verification).apply();
    }

    public static String getFirebaseToken(Context context) {
        return prefs(context).getString(DEVICE_TOKEN, "");
    }

    public static void setFirebaseRegistrationId(Context context, String registrationId) {
        prefs(context).edit().putString(DEVICE_TOKEN, registrationId).apply();
    }

    /** A random id made once per installation. */
    public static synchronized String getUUID(Context context) {
        SharedPreferences p = prefs(context);
        String uuid = p.getString(DEVICE_UUID, "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            p.edit().putString(DEVICE_UUID, uuid).apply();
        }
        return uuid;
    }
}
