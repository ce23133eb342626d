/*
 * Stores app settings in private SharedPreferences files and reads them back with fixed defaults.
 * getInstance builds one process-wide service, and on that first build it opens the main file plus
 * two older files into static fields shared by every instance. Objects are kept as Gson JSON
 * strings. Reading the selected company copies its JSON out of either older file the first time
 * the main file lacks it, then deletes the old copy. Only changes to the orientation setting are
 * reported to the single registered listener.
 */
package com.sellarel.android.driver.utils.sharedpref;

import IDTech.MSR.XMLManager.StructConfigParameters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.sellarel.driver.jsonrpc.registration.CompInfoObj;

import javax.inject.Inject;

public class SharedPrefService implements ISharedPrefService {

    private static final String IS_NIGHT_MODE_ON = "is_night_mode";
    private static final String IS_DEBUG_ACTIVATED = "is_debug_activated";
    private static final String VERIFICATION = "verification";
    private static final String UNI_MAG_CONFIG_PROFILE = "uni_mag_config_profile";
    private static final String APP_REMOVED_RECENT_TAB = "app_removed_from_recent_tab";
    private static final String GPS_RES_BODY = "gps_res_body";

    /**
     * Assigned only in buildSharedPrefService, so an instance made straight through the
     * constructor, as the injection factory does, works only after getInstance has run once in the
     * process.
     */
    private static SharedPreferences sharedPreferences;
    //Used to migrate old stuff still present in shared prefs
    private static SharedPreferences oldPreferences;
    /**
     * The context's default preferences, which hold the company under the older "selected_company"
     * key.
     */
    private static SharedPreferences oldPreferences2;
    /**
     * Holds at most one listener; registering another replaces it.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener listener;
    @Inject
    public SharedPrefService() {}
    // thread safety
    private static volatile SharedPrefService instance;

    /**
     * Double-checked locking: the outer null check skips the lock once built, and the inner check
     * stops two threads that both saw null from building twice. Later calls ignore their context.
     */
    public static SharedPrefService getInstance(Context context) {
        if (instance == null) {
            synchronized (SharedPrefService.class) {
                if (instance == null) {
                    instance = buildSharedPrefService(context);
                }
            }
        }
        return instance;
    }
    @SuppressLint("ApplySharedPref")
    private void setKey(String key, String value) {
        // A null value deletes the key, so later reads return the getter's default, e.g.
        // setDeviceId(null) makes getDeviceId return an empty string.
        if(value==null) {
            sharedPreferences.edit().remove(key).apply();
        } else {
            sharedPreferences.edit().putString(key, value).apply();
        }
    }


    private static SharedPrefService buildSharedPrefService(Context context) {
        sharedPreferences = context.getSharedPreferences("com.google.android.c2dm",
                Context.MODE_PRIVATE);
        oldPreferences = context.getSharedPreferences("jlimo",
                Context.MODE_PRIVATE);
        oldPreferences2 = PreferenceManager.getDefaultSharedPreferences(context);
        return new SharedPrefService();
    }

    @Override
    public void registerSharedPrefListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void unRegisterSharedPrefListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Compared by identity, so passing a different listener leaves the current one registered.
        if (this.listener == listener) {
            this.listener = null;
        }
    }

   @Override
    public String getGpsResBody() {
       return sharedPreferences.getString(GPS_RES_BODY, "");
    }

    @Override
    public void setGpsResBody(String resBodyGson) {
        sharedPreferences.edit().putString(GPS_RES_BODY, resBodyGson).apply();
    }

    @Override
    public void setScreenMode(boolean isNighMode) {
        sharedPreferences.edit().putBoolean(IS_NIGHT_MODE_ON, isNighMode).apply();
    }
    @Override
    public boolean getIsNightModeOn() {
        return sharedPreferences.getBoolean(IS_NIGHT_MODE_ON, false);
    }

    @Override
    public void toggleNightMode() {
        // Reads and writes in two steps; from the default false the first call stores true, the
        // next false.
        sharedPreferences.edit().putBoolean(IS_NIGHT_MODE_ON,
                !sharedPreferences.getBoolean(IS_NIGHT_MODE_ON, false)).apply();
    }
    @Override
    public void removeData(String re) {
        sharedPreferences.edit().remove(re).apply();

    }


    @Override
    public void setLastGpsUploadTime(long lastGpsUploadDate) {
        sharedPreferences.edit().putLong("last_gps_update_time", lastGpsUploadDate).apply();
    }

    @Override
    public long getLastGpsUploadTime() {
        return sharedPreferences.getLong("last_gps_update_time", 0);
    }

    @Override
    public void setDisableOrientation(boolean isChecked) {
        sharedPreferences.edit().putBoolean("disable_orientation", isChecked).apply();
        // Only the single listener held by this service is told about the change, not listeners
        // registered on the file. Nothing is notified when no listener is set.
        if (listener != null) {
            listener.onSharedPreferenceChanged(sharedPreferences, "disable_orientation");
        }

    }

    @Override
    public boolean getOrientationDisabled() {
        // Defaults to true, so orientation counts as disabled until a value is written.
        return sharedPreferences.getBoolean("disable_orientation", true);
    }



    @Override
    public String getDeviceId() {
        return sharedPreferences.getString("deviceId", "");
    }

    @Override
    public void setVerification(String verification, String compName) {
        setKey(getKey(compName), verification);
    }

    @Override
    public void setDeviceId(String deviceId) {
        setKey("deviceId", deviceId);
    }

    @Override
    public String getVerification(String sysCompName) {
        // The per-company key comes first, e.g. "ABC" reads "verification:ABC"; when that is empty
        // the plain "verification" key answers for every company.
        String ret = sharedPreferences.getString(getKey(sysCompName), "");
        if (ret.isEmpty()) {
            ret = sharedPreferences.getString(VERIFICATION, "");
        }
        return ret;
    }

    private static String getKey(String sysCompName) {
        return VERIFICATION + ":" + sysCompName;
    }

    @Override
    public void setDeviceToken(String key, String token) {
        // Stores under whatever key the caller gives, while getDeviceToken reads only
        // "device_token", so the two match only when that key is passed.
        setKey(key, token);
    }



    @Override
    public String getDeviceToken() {
        return sharedPreferences.getString("device_token", "");
    }
    @Override
    public void setSelectedCompanyObj(CompInfoObj companyObjJson) {
        String json = new Gson().toJson(companyObjJson);
        setKey("CompInfoObj",json);
    }

    @Override
    public String getSelectedCompanyCd() {
        // Null when no company is stored anywhere or its JSON cannot be parsed; the old-file
        // migration happens inside this call.
        CompInfoObj companyInfoObj = getSelectedCompanyObj();
        if (companyInfoObj == null) {
            return null;
        }
        return companyInfoObj.getSystem_comp();
    }


    @Override
    public void setIsDebugModeActivated(boolean isDebugModeActivated) {
        sharedPreferences.edit().putBoolean(IS_DEBUG_ACTIVATED, isDebugModeActivated).apply();
    }

    @Override
    public boolean getIsDebugModeActivated() {
        return sharedPreferences.getBoolean(IS_DEBUG_ACTIVATED, false);
    }

    @Override
    public boolean getIsDebugEnabled() {
        // Reads "enableDebug", a key no method of this class writes, unlike
        // getIsDebugModeActivated; default false.
        return sharedPreferences.getBoolean("enableDebug", false);
    }


    @Override
    public CompInfoObj getSelectedCompanyObj() {
        String selectedCompanyJsonStr = sharedPreferences.getString("CompInfoObj","");
        Gson gson;
        // Migration order: the older named file under "CompInfoObj", then the default preferences
        // under "selected_company". A found value is written to the main file before it is removed
        // from the old one, so later reads stop at the main file.
        if (selectedCompanyJsonStr.isEmpty()) {
            //Migration where preference is in old location
           selectedCompanyJsonStr = oldPreferences.getString("CompInfoObj", "");
           if (!selectedCompanyJsonStr.isEmpty()) {
               setKey("CompInfoObj", selectedCompanyJsonStr);
               oldPreferences.edit().remove("CompInfoObj").apply();
           } else {
               selectedCompanyJsonStr = oldPreferences2.getString("selected_company", "");
               if (!selectedCompanyJsonStr.isEmpty()) {
                   setKey("CompInfoObj", selectedCompanyJsonStr);
                   oldPreferences2.edit().remove("selected_company").apply();
               }
           }
        }
        // Gson returns null for the empty string left when nothing was found; any Throwable during
        // parsing also yields null instead of reaching the caller.
        try {
            gson = new Gson();
            return gson.fromJson(selectedCompanyJsonStr, CompInfoObj.class);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public void setAppRemovedFromRecentTab(String reason) {
        sharedPreferences.edit().putString(APP_REMOVED_RECENT_TAB, reason).apply();
    }

    @Override
    public String getAppRemovedMessage() {
        return sharedPreferences.getString(APP_REMOVED_RECENT_TAB, "");
    }

    @Override
    public void storeUniMagConfigProfile(StructConfigParameters structConfigParameters) {
        Gson gson = new Gson();
        String jsonStructStr = gson.toJson( structConfigParameters );
        setKey(UNI_MAG_CONFIG_PROFILE, jsonStructStr);
    }

    @Override
    public StructConfigParameters getUniMagConfigProfile() {
        Gson gson = new Gson();
        String jsonStructStr =  sharedPreferences.getString(UNI_MAG_CONFIG_PROFILE, "");
        // An empty string, meaning no profile was stored, makes Gson return null.
        return gson.fromJson(jsonStructStr, StructConfigParameters.class) ;
    }

}
