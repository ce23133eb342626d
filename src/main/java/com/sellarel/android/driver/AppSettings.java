/*
 * Builds and runs the driver app's settings screen. onCreate loads the layout and preference XML,
 * finds each preference by key, and attaches change and click listeners. Most of those listeners
 * also write the value into the private "com.google.android.c2dm" SharedPreferences file, and
 * afterwards every title is relabelled through Translator. Work that needs the server, such as
 * device registration, ad opt-out, campaign loading and orientation, goes to the injected
 * AppSettingPresenter, which answers through the AppSettingContract.View methods. Sticky EventBus
 * events set several flags that onCreate reads, so registration has to come before those reads.
 * Seven taps on the footer unlock a hidden debugger screen.
 */
package com.sellarel.android.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.android.c2dm.C2DMessaging;
import com.sellarel.android.driver.activities.campaign.Campaign;
import com.sellarel.android.driver.alerts.AppVersion;
import com.sellarel.android.driver.alerts.LngMapObj;
import com.sellarel.android.driver.allshared.Translator;
import com.sellarel.android.driver.data.model.CampaignObj;
import com.sellarel.android.driver.data.model.CampaignReq;
import com.sellarel.android.driver.eventbus.event.AdCampOptOutEvent;
import com.sellarel.android.driver.eventbus.event.AppVersionEvent;
import com.sellarel.android.driver.eventbus.event.CampaignObjEvent;
import com.sellarel.android.driver.eventbus.event.DeviceNotRegisteredEvent;
import com.sellarel.android.driver.eventbus.event.PTTVoiceCallEVent;
import com.sellarel.android.driver.gps.GPSJsonRpcClient;
import com.sellarel.android.driver.recyclerview.models.Signature;
import com.sellarel.android.driver.utils.IScreenOrientation;
import com.sellarel.android.driver.utils.country.CountryCode;
import com.sellarel.android.driver.views.SignatureListDialog;

import dagger.android.AndroidInjection;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View side of AppSettingContract. The injected presenter gets its calls from the listeners built
 * in onCreate and reports back through the overridden contract methods further down.
 */
public class AppSettings extends PreferenceActivity implements AppSettingContract.View {

    // declare a static variable to be used as the key to identify the extra to be added in the intent data

    public static final String DATA_ACTION_KEY = "action";
    /**
     * Put under DATA_ACTION_KEY on the switch-company intent only when the sticky
     * DeviceNotRegisteredEvent said the device is not registered. Otherwise a different action
     * string is sent.
     */
    public static final String ACTION_LOGOUT = "logout";

    private static final int SETTINGS_REQUEST_DEVICE_ID = 1;

    /**
     * Filled by AndroidInjection.inject at the very start of onCreate, before any listener that
     * calls it can be attached.
     */
    @Inject
    AppSettingPresenter presenter;

    /**
     * Helper built on this activity in onCreate. It supplies the signature directory, the
     * navigation and affiliate setters, app updates, phone formatting and the sound helper that
     * onDestroy releases.
     */
    private Gen gen;
    private Activity activity;
    /**
     * Application context, used for Translator requests and for C2DMessaging device id lookups.
     */
    private Context mContext;
    private CheckBoxPreference checkboxPrefJobSounds;
    private CheckBoxPreference snapshotSoundSwitch;
    private CheckBoxPreference checkboxJobVoice;
    /**
     * Assigned only when ads are allowed, which is the same case in which showCampaign is
     * assigned.
     */
    private CheckBoxPreference adOptOutPref;
    private CheckBoxPreference debugPref;
    /**
     * Stays null when the ad campaign screen is removed; disableOrEnableShowCampBt checks for that
     * before touching it.
     */
    private PreferenceScreen showCampaign;
    /**
     * Starts as opted out, so the ad campaign screen is removed unless a sticky AdCampOptOutEvent
     * delivered during registration sets this to false.
     */
    private boolean isOptOutFromAd = true;
    /**
     * Set from the sticky DeviceNotRegisteredEvent. It decides which action extra the
     * switch-company intent carries.
     */
    private boolean isDeviceNotRegistered = false;
    /**
     * Only ever set to true, by a PTTVoiceCallEVent whose isDisabled is true. In that case
     * onCreate forces voice auto accept on and locks its checkbox.
     */
    private boolean disableAutAcceptVoiceCall = false;

    /**
     * The footer views come from settings_layout, not from the preference XML. The container also
     * takes the tap listener that unlocks the debugger.
     */
    private AppCompatTextView footerTitleView;
    private AppCompatTextView tapMessageView;
    private CardView footerContainerView;

    public static final String TAG = Config.makeLogTag(AppSettings.class);
    private GPSJsonRpcClient gpsJsonRpcClient;
    /**
     * Private store named by PREFERENCE. Most listeners write their value here explicitly under
     * the preference's own key, apart from the framework's default storage of that key.
     */
    private SharedPreferences preferences;
    private static final String PREFERENCE = "com.google.android.c2dm";
    private static final String DEVICE_ID_SAVE_SUCCESS = "deviceIdSaveSuccess";
    /**
     * General category from which optional items (affiliate, ad campaign, debugger, switch
     * company) are removed or added back.
     */
    public PreferenceCategory mCategory;
    /**
     * Built with the Gen helper; the Check Updates preference calls its checkUpdates.
     */
    public AppVersion appVer;
    // Screen rotation value interface
    @Inject
    IScreenOrientation screenOrientation;

    /**
     * Stays empty until an AppVersionEvent arrives. While it is empty, setupAppVersion shows a
     * fixed fallback number.
     */
    private String appVersion = "";
    /**
     * Counts footer taps toward the seven that unlock the debugger, and is reset to 0 on unlock.
     */
    private int debugActivateCounter = 0;
    /**
     * Loaded from the stored enableDebug flag in onCreate, and set to true by the tap gesture.
     */
    private boolean isDebugActivated = false;

    /**
     * Order matters here. Dagger injection must come before super.onCreate. EventBus registration
     * must come before isOptOutFromAd, isDeviceNotRegistered, disableAutAcceptVoiceCall and
     * appVersion are read, because EventBus hands a registering main-thread subscriber its stored
     * sticky MAIN-mode events inside the register call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Injector getting started ...
        AndroidInjection.inject(this);

        // The register call right below applies any already posted sticky events to the flag
        // fields before the rest of onCreate reads them.
        super.onCreate(savedInstanceState);
        // register for event publish/subscribe
        EventBus.getDefault().register(this);

        // set the layout
        setContentView(R.layout.settings_layout);

        // Load the preferences from an XML Resource
        addPreferencesFromResource(R.xml.preferences);

        // These lookups must finish before setupAppVersion, which writes the version text into
        // footerTitleView.
        footerContainerView = findViewById(R.id.app_settings_footer_container_id);
        footerTitleView = findViewById(R.id.app_settings_footer_title_view_id);
        tapMessageView = findViewById(R.id.app_setting_tap_message_view_id);
        setupAppVersion();

        // activity is kept for the device id listener and the error toast. gen, the GPS client and
        // appVer are all created before any listener that uses them can fire.
        activity = this;
        mContext = activity.getApplicationContext();
        gen = new Gen(AppSettings.this);


        gpsJsonRpcClient = new GPSJsonRpcClient(getBaseContext(), true);

        appVer = new AppVersion(AppSettings.this, gen, true);
        // setLangListData only starts a server request. The entries and the selected value are
        // filled in later, when the list arrives.
        final ListPreference prefLangList = (ListPreference) findPreference("langList");
        // load data and select proper language
        setLangListData(prefLangList);
        // Must be looked up before any of the removePreference or addPreference calls below.
        mCategory = (PreferenceCategory) findPreference("pref_category");
        // Opened before any initial checked state or listener below reads from it.
        preferences = getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);

        // set registerDevice Listener - register device for messaging
        final Preference prefRegisterDevice = findPreference("registerDevice");
        // Delegates registration to the presenter; returning true marks the click as handled.
        prefRegisterDevice.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                presenter.registerDeviceForMessaging();
                return true;
            }
        });

        Preference prefCheckUpdates = findPreference("checkUpdates");
        prefCheckUpdates.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                appVer.checkUpdates(100);
                return true;
            }
        });

        Preference prefGps = findPreference("gpsSettings");
        prefGps.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // An exception from the GPS options dialog is only printed, and the click is still
                // reported as handled.
                try {
                    gpsJsonRpcClient.showGpsOptions();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
        });

        // By this point disableAutAcceptVoiceCall already reflects any sticky event. When it is
        // set, the box is checked and locked, and the stored value is overwritten with true
        // whatever the user picked before.
        CheckBoxPreference chkPttAutoAccept = (CheckBoxPreference) findPreference("pttAutoAccept");

        // disable voice call auto accept preference when auto accept is forced on
        if (disableAutAcceptVoiceCall) {
            chkPttAutoAccept.setEnabled(false);
            chkPttAutoAccept.setChecked(true);
            preferences.edit().putBoolean("pttAutoAccept", true).apply();

        } else {
            chkPttAutoAccept.setEnabled(true);
        }
        // Boolean.parseBoolean gives true only for "true" in any letter case and false for
        // anything else. The result is stored under the same key in the private file.
        chkPttAutoAccept.setOnPreferenceChangeListener((preference, newValue) -> {
            Boolean isAutoAccept = Boolean.parseBoolean(newValue.toString());
            preferences.edit().putBoolean("pttAutoAccept", isAutoAccept).apply();
            return true;
        });

        ((CheckBoxPreference) findPreference("nav"))
                .setOnPreferenceChangeListener(
                        (preference, newValue) -> {
                            // Unlike most boxes here, this value is not written into the private
                            // file; it is handed to the Gen helper instead.
                            Boolean isNavAfterAccept = Boolean.valueOf(newValue.toString());
                            gen.setNavAfterAccept(isNavAfterAccept);
                            return true;
                        });

        // The shown state is read from the private file, default false, not from the framework's
        // storage. The listener below keeps the two in step.
        final CheckBoxPreference checkboxPrefWaze = (CheckBoxPreference) findPreference("checkboxPrefWaze");

        // Set the check state with the value saved in shared preferences
        checkboxPrefWaze.setChecked(
                (preferences.getBoolean("checkboxPrefWaze", false))
        );

        // Set listener to handle check change events
        checkboxPrefWaze.setOnPreferenceChangeListener(
                (preference, newValue) -> {
                    Boolean isWzEnabled = Boolean.parseBoolean(newValue.toString());
                    preferences.edit().putBoolean("checkboxPrefWaze", isWzEnabled).apply();
                    return true;
                });

        // The affiliate item is always disabled. When Config.showPref_Aff is false it is removed
        // entirely, which is why translateSettingsActivity null-checks it.
        final Preference checkboxPrefAff = (Preference) findPreference("checkboxPrefAff");
        checkboxPrefAff.setEnabled(false);
        if (!Config.showPref_Aff) {
            mCategory.removePreference(checkboxPrefAff);
        } else {
            checkboxPrefAff.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    try {
                        // Reads the value from the private file, default false, rather than from
                        // the preference's own state. Any exception is printed and the click still
                        // counts as handled.
                        gen.setUseAff(preferences.getBoolean("checkboxPrefAff", false));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });
        }

        // The stored flag defaults to true, so the box shows checked until the presenter stores
        // something else.
        CheckBoxPreference disableRotation = (CheckBoxPreference) findPreference("disableRotation");
        // Set the check state with the value saved under the key the presenter writes
        disableRotation.setChecked(preferences.getBoolean("disable_orientation", true));
        disableRotation.setOnPreferenceChangeListener(
                (preference, newValue) -> {
                    // Boolean.valueOf(String) follows the same rule as parseBoolean: only "true",
                    // ignoring case, gives true.
                    boolean isDisabled = Boolean.valueOf(newValue.toString());
                    // This will enable/disable the auto orientation of the screen
                    presenter.disableOrientation(isDisabled);
                    return true;
                });


        // Campaign Setting is started....
        if (isOptOutFromAd) { // Opt out from ad

            // Removing the whole ad campaign screen leaves adOptOutPref and showCampaign null.
            // translateSettingsActivity and disableOrEnableShowCampBt both check for that.
            PreferenceScreen adCampaignPref = (PreferenceScreen) findPreference("adCampaign");
            mCategory.removePreference(adCampaignPref);

        } else { // Ad allowed

            // The stored opt-out defaults to false, so a first visit shows ads allowed.
            Boolean isOptOutFromAds = preferences.getBoolean("adOptOut", false);
            adOptOutPref = (CheckBoxPreference) findPreference("adOptOut");


            // Set the check state with the value saved in shared preferences
            adOptOutPref.setChecked(isOptOutFromAds);

            // Set listener to handle check change events
            adOptOutPref.setOnPreferenceChangeListener(
                    (preference, newValue) -> {
                        Boolean isOpt = Boolean.valueOf(newValue.toString());
                        // The choice is saved locally before the presenter sends it. The presenter
                        // answers through disableOrEnableShowCampBt, which unchecks the box again
                        // on error.
                        preferences.edit().putBoolean("adOptOut", isOpt).apply();
                        presenter.campaignOptOut(isOpt);
                        return true;
                    });

            showCampaign = (PreferenceScreen) findPreference("showCampaign");
            // Hands this activity to the presenter to load today's ads. Because the callback
            // returns true, the click is consumed.
            showCampaign.setOnPreferenceClickListener(preference -> {
                // show ads
                presenter.triggerTodaysAds(AppSettings.this);
                return true;
            });

            // The initial state matches what disableOrEnableShowCampBt does when isChecked equals
            // the box state: opted out disables the item and changes its summary.
            if (adOptOutPref.isChecked()) {
                showCampaign.setEnabled(false);
                showCampaign.setSummary("You have opt out of ads");
            } else {
                showCampaign.setEnabled(true);
                showCampaign.setSummary("Show Advertisement and Information inside the App");
            }

        }

        debugPref = (CheckBoxPreference) findPreference("enableDebug");
        PreferenceScreen debuggerPref = (PreferenceScreen) findPreference("appDebugger");
        // The debugger screen starts removed unless enableDebug is stored as true. While it is
        // removed, the footer tap gesture is set up to add it back.
        isDebugActivated = preferences.getBoolean("enableDebug", false);
        if (!isDebugActivated) {
            mCategory.removePreference(debuggerPref);
            activateDebugger(debuggerPref);
        } else {
            debugPref.setChecked(true);
        }
        // Unchecking removes the debugger screen again and re-enables the footer, which a tap
        // unlock disabled. Checking adds the screen back. Either way the choice is saved under
        // enableDebug.
        debugPref.setOnPreferenceChangeListener((preference, newValue) -> {
            Boolean isDebug = Boolean.parseBoolean(newValue.toString());
            SharedPreferences.Editor editor = preferences.edit();
            if (!isDebug) {
                mCategory.removePreference(debuggerPref);
                footerContainerView.setEnabled(true);
            } else {
                mCategory.addPreference(debuggerPref);
            }
            editor.putBoolean("enableDebug", isDebug);
            editor.apply();
            return true;
        });


        // Each of these binds one sound or voice checkbox to its key in the private file.
        this.setupShouldPlayJobSound();
        this.setupSnapshotSwitchSound();
        this.setupJobVoice();

        final ListPreference prefSwipeDeviceChoices = (ListPreference) findPreference("swipeDeviceChoice");
        // Entries are set now from Main.swipeDeviceChoices and set again on each click, so the
        // list follows later changes to that static array.
        setListPreferenceData(prefSwipeDeviceChoices);
        prefSwipeDeviceChoices.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                setListPreferenceData(prefSwipeDeviceChoices);
                return false;
            }
        });
        // Main reads and listens for the choice in the PREFERENCE file
        prefSwipeDeviceChoices.setOnPreferenceChangeListener((preference, newValue) -> {
            preferences.edit().putString("swipeDeviceChoice", newValue.toString()).apply();
            return true;
        });

        // Setting the signature for Sign Panel ....

        Preference retrySignatureUpload = findPreference("retrySignatureUpload");
        // The list of unsent signatures is built once, here, from the files in Gen's signature
        // directory. The retry click handler reuses this list and does not scan the directory
        // again.
        List<Signature> signatureList = new ArrayList<>();
        String path = gen.getSignatureDir();
        File f = new File(path);
        // f.list() returns null when the path is not a readable directory. That case and an empty
        // directory both disable the retry item with the "none found" summary.
        if (f.list() != null && f.list().length > 0) {
            retrySignatureUpload.setEnabled(true);
            retrySignatureUpload.setSummary("You have signature that are not submitted.");
            File[] files = f.listFiles();
            for (File file : files) {
                String name = file.getName();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(file.lastModified());

                // Each entry's last-modified time becomes a two-digit day, a two-digit month and a
                // four-digit year separated by dots, formatted with Locale.US so the digits do not
                // depend on the device locale.
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
                String modifiedDate = sdf.format(calendar.getTime());

                if (file.isFile()) {
                    // The job id is the file name before its last '-'. A name with no dash gives
                    // "" and is skipped, so it never reaches the dialog.
                    String jsonId = parseJobIdFromSignatureImageName(name);
                    if (!"".equals(jsonId)) {
                        String path1 = file.getAbsolutePath();
                        signatureList.add(new Signature(jsonId, path1, modifiedDate));
                    }
                } else {
                    String jsonId = parseJobIdFromSignatureImageName("");
                    if (!"".equals(jsonId)) {
                        String path1 = file.getAbsolutePath();
                        signatureList.add(new Signature(jsonId, path1, modifiedDate));
                    }
                }
            }
        } else {
            retrySignatureUpload.setEnabled(false);
            retrySignatureUpload.setSummary("No signature found in the device");
        }

        // The dialog receives the retry preference itself. A click shows the collected list, or
        // disables the item when no file produced a job id even though the directory was not
        // empty.
        final SignatureListDialog dialog = new SignatureListDialog(this, retrySignatureUpload);
        retrySignatureUpload.setOnPreferenceClickListener(preference -> {
            if (!signatureList.isEmpty()) {
                retrySignatureUpload.setEnabled(true);
                dialog.displaySigListDialog(signatureList);
                retrySignatureUpload.setSummary("You have signature that are not submitted.");
            } else {
                retrySignatureUpload.setEnabled(false);
                retrySignatureUpload.setSummary("No valid signature was found.");
            }
            return true;
        });

        prefLangList.setOnPreferenceChangeListener(
                new Preference.OnPreferenceChangeListener() {
                    // Shows a blocking progress dialog while the language is loading
                    public boolean onPreferenceChange(Preference preference, Object newValue) {

                        // A spinner that cannot be cancelled blocks the screen until Translator
                        // reports success or error. Both paths dismiss it through runOnUiThread,
                        // so the dismissal happens on the UI thread whichever thread calls back.
                        final ProgressDialog progressDialog = new ProgressDialog(AppSettings.this);

                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Loading language");
                        progressDialog.show();

                        Translator.init(AppSettings.this.mContext, newValue.toString().trim(), true, new Translator.InitCallback() {
                            @Override
                            public void success() {

                                // The code Translator actually settled on is saved and selected,
                                // rather than newValue, so the stored language matches what was
                                // loaded.
                                preferences.edit().putString("language", Translator.getCurrentLangCode()).apply();

                                prefLangList.setValue(Translator.getCurrentLangCode());

                                // Translate Settings Activity
                                translateSettingsActivity();

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                    }
                                });
                            }

                            @Override
                            public void error(String errStatus) {

                                Toast.makeText(AppSettings.this, "Can't load language from server - " + errStatus, Toast.LENGTH_LONG).show();

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                    }
                                });

                            }
                        });
                        // Returning true lets the framework store newValue under langList at once,
                        // before loading finishes or fails.
                        return true;
                    }
                }
        );


        // we have dynamic load of languages from server - default entries will be put to clean prev settings
        prefLangList.setEntries(new String[0]);
        prefLangList.setEntryValues(new String[0]);

        // Translate Settings Activity
        translateSettingsActivity();


        Preference switchCompanyPref = findPreference("switchCompany");

        // Switching is offered only when Config.isUniversal(). The preference then simply launches
        // Main with an action extra; otherwise it is removed, and translateSettingsActivity
        // null-checks it.
        if (Config.isUniversal()) {

            // Adding extra to intent while triggering explicit event
            Intent switchIntent = new Intent(this, Main.class);
            if (isDeviceNotRegistered) {
                // Sending extra so that main activity will understand the purpose of navigation
                switchIntent.putExtra(DATA_ACTION_KEY, ACTION_LOGOUT);
            } else {
                switchIntent.putExtra(DATA_ACTION_KEY, "switch_company_without_logout_attempt");
            }
            switchCompanyPref.setIntent(switchIntent);

        } else {
            mCategory.removePreference(switchCompanyPref);

        }

        final Preference deviceId = findPreference("deviceId");
        Intent deviceIdIntent = new Intent(this, Main.class);
        deviceId.setIntent(deviceIdIntent);

        // When the messaging layer has a device id, the summary shows it and the item is disabled.
        // Otherwise the summary reads "N/A" and the item can be edited.
        if ((C2DMessaging.getDeviceId(mContext) != null) && !"".equals(C2DMessaging.getDeviceId(mContext))) {

            deviceId.setSummary(C2DMessaging.getDeviceId(mContext));
            deviceId.setEnabled(false);

        } else {
            deviceId.setSummary("N/A");
            deviceId.setEnabled(true);
        }

        // Unless Config.ALWAYS_ALLOW_CHANGE_PHONE is set, editability is worked out again from the
        // summary text: enabled only for "N/A" or an empty summary.
        if (!Config.ALWAYS_ALLOW_CHANGE_PHONE) {
            // If GCM device id available, you can't change this
            if (deviceId.getSummary().equals("N/A") || deviceId.getSummary().equals("")) {
                deviceId.setEnabled(true);
            } else {
                deviceId.setEnabled(false);
            }
        }

        deviceId.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {


                String value = newValue.toString();

                // Values shorter than 10 characters are rejected with a toast. Returning false
                // keeps the framework from storing them; for example "555123", with 6 characters,
                // is refused.
                if (value.length() < 10) {
                    Toast.makeText(getApplicationContext(), "Not a valid number", Toast.LENGTH_LONG).show();
                    return false;
                }
                // Saving the newly added deviceID into SharedPreferences
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("deviceId", value);
                // commit is used rather than apply so the outcome is known at once. Success fires
                // the presenter event, sets a summary formatted for the current country code, and
                // returns to Main.
                boolean success = editor.commit();
                if (success) {
                    // set an event to monitor the event status
                    presenter.monitorDeviceIdSavedEvent(true);
                    preference.setSummary(Gen.formatTel(value, CountryCode.Companion.getCountryCode()));

                    // Once deviceId stored in preference, then navigate to MainActivity
                    if (activity != null) {
                        // navigateToMainActivity(0) posts the switch with no delay, so it runs
                        // after this listener has returned.
                        activity.runOnUiThread(() -> {
                            // Setting value success for device id, So Exiting AppSetting activity
                            navigateToMainActivity(0);
                        });
                    }
                } else {
                    // just notify that data saving fail !
                    presenter.displayErrorMessage();
                }
                return true;
            }

        }
        );

        deviceId.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {
                return true;
            }
        });

        // The sound pickers are set up after the checkbox helpers above. Each one pairs a
        // standard-alarm box with a ringtone picker.
        this.setupJobSound();
        this.setupAlertSound();

        // Refresh the preference list
        updatePreferenceScreen();

    }


    /**
     * Only writes changes into the private file; the box's initial checked state is left to the
     * framework's own storage.
     */
    private void setupShouldPlayJobSound() {

        checkboxPrefJobSounds = (CheckBoxPreference) findPreference("checkboxPrefJobSounds");

        // Set listener to handle check change events
        checkboxPrefJobSounds.setOnPreferenceChangeListener(
                (preference, newValue) -> {
                    // Get the value
                    Boolean isJobSoundEnabled = Boolean.parseBoolean(newValue.toString());
                    // Save the value to shared preferences
                    preferences.edit().putBoolean("checkboxPrefJobSounds", isJobSoundEnabled).apply();
                    return true;
                });


    }

    /**
     * Same pattern as setupShouldPlayJobSound, under the snapshotSoundSwitch key.
     */
    private void setupSnapshotSwitchSound() {

        snapshotSoundSwitch = (CheckBoxPreference) findPreference("snapshotSoundSwitch");
        // Set listener to handle check change events
        snapshotSoundSwitch.setOnPreferenceChangeListener(
                (preference, newValue) -> {
                    // Get the value
                    Boolean isSnapShot = Boolean.parseBoolean(newValue.toString());
                    preferences.edit().putBoolean("snapshotSoundSwitch", isSnapShot).apply();
                    return true;
                });


    }

    /**
     * Same pattern again, under the jobVoice key.
     */
    private void setupJobVoice() {

        checkboxJobVoice = (CheckBoxPreference) findPreference("jobVoice");
        checkboxJobVoice.setOnPreferenceChangeListener(
                (preference, newValue) -> {
                    Boolean isJobVoice = Boolean.parseBoolean(newValue.toString());
                    preferences.edit().putBoolean("jobVoice", isJobVoice).apply();
                    return true;
                });

    }


    /**
     * Job and alert sounds both go through setupSound and differ only in the two preference keys.
     */
    private void setupJobSound() {
        setupSound("jobAssignAlarmStandard", "jobAssignAlarmRingtone");
    }

    private void setupAlertSound() {
        setupSound("alertStandardSound", "alertRingtoneSound");
    }

    /**
     * The ringtone picker is enabled exactly when the standard box is unchecked, both at setup and
     * on every change. The stored box value defaults to true, so on a first run the picker starts
     * disabled.
     */
    private void setupSound(String standardAlarmPrestName, String ringtoneAlarmPrefName) {

        CheckBoxPreference standardAlarmPref = (CheckBoxPreference) findPreference(standardAlarmPrestName);
        boolean isStandardAlarmChkSet = preferences.getBoolean(standardAlarmPrestName, true); // default true
        RingtonePreference ringtonePreference = (RingtonePreference) findPreference(ringtoneAlarmPrefName);
        ringtonePreference.setEnabled(!isStandardAlarmChkSet);
        standardAlarmPref.setChecked(isStandardAlarmChkSet);
        standardAlarmPref.setOnPreferenceChangeListener(
                (preference, newValue) -> {
                    Boolean isJobSoundEnabled = Boolean.parseBoolean(newValue.toString());
                    ringtonePreference.setEnabled(!isJobSoundEnabled);
                    preferences.edit().putBoolean(standardAlarmPrestName, isJobSoundEnabled).apply();
                    return true;
                });


        // set summary for alarm
        String PREF_KEY = ringtoneAlarmPrefName;
        // The private file keeps the ringtone's title under this key, not its URI. An empty value
        // or the marker "Unknown" shows the generic summary instead of a title.
        String userAlarmSound = preferences.getString(PREF_KEY, "");
        if (userAlarmSound != null && !userAlarmSound.isEmpty() && !userAlarmSound.equals("Unknown")) {
            ringtonePreference.setSummary(userAlarmSound);
        } else {
            // If user does not select an alarm sound, or the alarm name is unknown
            ringtonePreference.setSummary("Play alarm from device ringtones");
        }

        ringtonePreference.setOnPreferenceChangeListener((preference, newValue) -> {

            // newValue is the picked ringtone's URI string, and its title is looked up from it.
            // For example, a ringtone titled "Chime" saves and shows "Chime". A null ringtone, an
            // empty title, or the titles "Unknown" or "Unknown ringtone" save "Unknown" and show
            // the generic summary.
            Ringtone ringtone = RingtoneManager.getRingtone(AppSettings.this, Uri.parse((String) newValue));
            if (ringtone != null) {
                String sound = ringtone.getTitle(AppSettings.this);
                if (sound != null && !sound.isEmpty() && !sound.equals("Unknown") && !sound.equals("Unknown ringtone")) {
                    preferences.edit().putString(PREF_KEY, sound).apply();
                    preference.setSummary(sound);
                } else {
                    // If user does not select an alarm sound, or the alarm name is unknown
                    preferences.edit().putString(PREF_KEY, "Unknown").apply();
                    preference.setSummary("Play alarm from device ringtones");
                }
            } else {
                // If user does not select an alarm sound, or the alarm name is unknown
                preferences.edit().putString(PREF_KEY, "Unknown").apply();
                preference.setSummary("Play alarm from device ringtones");
            }

            // Returning true also lets RingtonePreference store the URI string under its key in
            // the framework's storage. That is separate from the title kept in the private file.
            return true;
        });

    }

    /**
     * Runs once in onCreate. The version comes from an AppVersionEvent applied during
     * registration, or else the fixed fallback. With version "2.5", for example, the footer reads
     * the sellarel_version_name string followed by " v2.5".
     */
    private void setupAppVersion() {
        String appVerNumber = "194";
        if (appVersion != null && !appVersion.isEmpty()) {
            appVerNumber = appVersion;
        }
        String versionText = getResources().getString(R.string.sellarel_version_name) + " v" + appVerNumber;

        footerTitleView.setText(versionText);
    }

    private void activateDebugger(PreferenceScreen debuggerPref) {

        // The tap listener is installed only when debugging is off at that moment. If debugging is
        // already on, the footer ignores taps.
        if (!isDebugActivated) {
            footerContainerView.setOnClickListener(view -> {
                // number of taps still needed to activate debugging
                int remainingTaps = 7 - ++debugActivateCounter;
                // remainingTaps is 7 minus the counter after it is incremented. Taps 1 to 3 show
                // nothing; taps 4, 5 and 6 show 3, 2 and 1 remaining; tap 7 reaches 0 and unlocks.
                if (remainingTaps <= 3 && remainingTaps != 0) {
                    tapMessageView.setVisibility(View.VISIBLE);
                    String msg = "Tap " + remainingTaps + " more times to become debugger";
                    tapMessageView.setText(msg);
                }

                if (remainingTaps == 0) {
                    tapMessageView.setText("Debugging option is activated");

                    // The message is hidden two seconds later. The counter resets, the footer is
                    // disabled so further taps do nothing, and the screen, the checkbox and the
                    // stored enableDebug flag are all switched on.
                    Handler handler = new Handler();
                    handler.postDelayed(() -> tapMessageView.setVisibility(View.GONE), 2000);
                    debugActivateCounter = 0;
                    isDebugActivated = true;

                    footerContainerView.setEnabled(false);
                    mCategory.addPreference(debuggerPref);
                    debugPref.setChecked(true);
                    preferences.edit().putBoolean("enableDebug", true).apply();
                }
            });
        }
    }


    /**
     * This method will be called whenever a device registration status event is posted
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDeviceNotRegisteredEvent(DeviceNotRegisteredEvent deviceNotRegisteredEvent) {
        // Because the event is sticky and uses MAIN mode, the last posted value is applied inside
        // register in onCreate, before the switch-company intent reads it. A later post changes
        // the field but not an intent already built.
        if (deviceNotRegisteredEvent != null) {
            isDeviceNotRegistered = deviceNotRegisteredEvent.isDeviceNotRegistered();
        }
    }

    /**
     * This method will be called whenever a voice call auto accept event is posted
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPttAutoVoiceCallEvent(PTTVoiceCallEVent pttVoiceCallEVent) {
        // Only a disabled event changes the flag, so a later event cannot clear it for this
        // activity instance.
        if (pttVoiceCallEVent != null && pttVoiceCallEVent.isDisabled()) {
            disableAutAcceptVoiceCall = true;
        }
    }


    // Support method ...
    private static String parseJobIdFromSignatureImageName(String tag) {
        String jsonId = "";
        // Needs at least two characters. For example, "4711-sig.png" has its last '-' at index 4
        // and gives "4711"; "a-b-c" gives "a-b"; a name starting with '-' or without any '-' gives
        // "".
        if ((tag != null) && (!tag.isEmpty()) && tag.length() > 1) {
            int index = tag.lastIndexOf('-');
            if (index >= 0) {
                jsonId = tag.substring(0, index);
            }
        }
        return jsonId;
    }


    @Override
    public void displayErrorMessage() {
        // Shows the save_device_id_fail text on a toast whose view is painted in the platform's
        // dark red.
        Toast toast = Toast.makeText(activity, R.string.save_device_id_fail, Toast.LENGTH_SHORT);
        View toastView = toast.getView();
        toastView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.holo_red_dark));
        toast.show();
    }

    @Override
    public void processScreenRotation(boolean setRotationEnabled) {
        // Passes the flag to the injected IScreenOrientation together with this activity.
        screenOrientation.setScreenOrientation(this, setRotationEnabled);
    }


    @Override
    public void setViewOrientation(boolean isDisabled) {
        // Passes the flag to the same IScreenOrientation call as processScreenRotation.
        screenOrientation.setScreenOrientation(this, isDisabled);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The presenter's subscribe and unSubscribe are paired with the activity's start and stop.
        presenter.subscribe();
    }


    @Override
    protected void onStop() {
        super.onStop();
        presenter.unSubscribe();
    }


    private void navigateToMainActivity(int time) {


        // The Handler uses the calling thread's looper; here that is the UI thread, because of
        // runOnUiThread. After time milliseconds it starts Main and finishes this screen; with 0
        // it still waits for the current message to end.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            // Go to Main Activity ....
            Intent main = new Intent(getApplicationContext(), Main.class);
            startActivity(main);
            finish();

        }, time);

    }


    @SuppressWarnings("deprecation")
    private void setLangListData(final ListPreference prefLangList) {

        // Getting language list from server
        Translator.requestLangList(mContext, new Translator.LangListCallback() {

            @Override
            public void loaded(final LngMapObj langListObj) {
                Log.i("trtr", "lang list successfully loaded");

                AppSettings.this.runOnUiThread(new Runnable() {
                    public void run() {
                        // An empty list leaves the entries as they are. Otherwise codes are the
                        // map's keys in the set's iteration order, and each name comes from
                        // getLangName for the same key, so index i in both arrays describes one
                        // language.
                        if (langListObj.getLangKeys().size() != 0) {

                            String langCodes[] = new String[langListObj.getLangKeys().size()];
                            String langNames[] = new String[langListObj.getLangKeys().size()];

                            Set<String> setKeys = langListObj.getLangKeys();
                            int i = 0;
                            for (String key : setKeys) {
                                langNames[i] = langListObj.getLangName(key);
                                langCodes[i] = new String(key);
                                i++;
                            }

                            // The stored language defaults to "EN" and is selected only if the
                            // server offers that code; otherwise the list value is left unchanged.
                            String langCode = AppSettings.this.preferences.getString("language", "EN");

                            prefLangList.setEntries(langNames);
                            prefLangList.setEntryValues(langCodes);

                            if (langListObj.getLangKeys().contains(langCode)) {
                                prefLangList.setValue(langCode);
                            }


                        }
                    }
                });
            }

            @Override
            public void error(String errStatus) {
                // On failure the language list is disabled, because its entries stay empty.
                Toast.makeText(AppSettings.this.mContext, "Can't load language list from server", Toast.LENGTH_LONG).show();
                ListPreference el = (ListPreference) AppSettings.this.findPreference("langList");
                el.setEnabled(false);

            }
        });
    }

    @SuppressWarnings("deprecation")
    protected static void setListPreferenceData(ListPreference prefSwipeDeviceChoices) {
        // A null or empty array is replaced by a one-item array holding
        // Main.DEFAULT_SWIPE_DEVICE_TYPE and written back into Main's static field. The same array
        // serves as both labels and stored values.
        if (Main.swipeDeviceChoices == null || Main.swipeDeviceChoices.length < 1) {
            Main.swipeDeviceChoices = new String[]{Main.DEFAULT_SWIPE_DEVICE_TYPE};
        }

        prefSwipeDeviceChoices.setEntries(Main.swipeDeviceChoices);
        prefSwipeDeviceChoices.setEntryValues(Main.swipeDeviceChoices);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onPrepareDialog(int id, Dialog d) {
        try {
            // removeDialog drops the cached dialog, so the next showDialog builds it again through
            // onCreateDialog with the current Config.newVerNum and translations. An exception for
            // an id that was never added is ignored.
            removeDialog(id);
        } catch (Exception e) {
            // onPrepareDialog -  Short circuit: Dialog with id xxx was never added
        }

        super.onPrepareDialog(id, d);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 123 is built: an update prompt whose title ends with Config.newVerNum. Update
        // calls gen.updateApp with that version when Config.isUniversal(), and without arguments
        // otherwise; Cancel just closes the prompt. Any other id yields null.
        switch (id) {
            case (123):
                return new AlertDialog.Builder(AppSettings.this)
                        .setTitle(Translator.translate("Update new version ?") + " (194->" + Config.newVerNum + ")")
                        .setPositiveButton(Translator.translate("Update"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if (Config.isUniversal()) {
                                    gen.updateApp(Config.newVerNum);
                                } else {
                                    gen.updateApp();
                                }
                            }
                        })
                        .setNegativeButton(Translator.translate("Cancel"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        })
                        .create();
            default:
                return null;
        }
    }


    private void translateSettingsActivity() {
        // Runs on the UI thread because it is also called from Translator's success callback.
        // Lookups without a null check assume the preference still exists; the affiliate, ad
        // campaign and switch-company items are the ones onCreate may remove, and nav is also
        // checked.
        runOnUiThread(new Runnable() {
            public void run() {
                // GENERAL
                PreferenceCategory prefGeneralCat = (PreferenceCategory) findPreference("pref_category");
                prefGeneralCat.setTitle(Translator.translate("Application Settings"));

                Preference prefRegisterDevice = findPreference("registerDevice");
                prefRegisterDevice.setSummary(Translator.translate("Register Device For Alerts."));
                prefRegisterDevice.setTitle(Translator.translate("Reset Registration Id"));

                Preference prefCheckUpdates = findPreference("checkUpdates");
                prefCheckUpdates.setSummary(Translator.translate("Check for new updates."));
                prefCheckUpdates.setTitle(Translator.translate("Check Updates"));

                Preference prefGps = findPreference("gpsSettings");
                prefGps.setSummary(Translator.translate("Location Settings"));
                prefGps.setTitle(Translator.translate("GPS"));

                CheckBoxPreference checkboxPrefWaze = (CheckBoxPreference) findPreference("checkboxPrefWaze");
                checkboxPrefWaze.setSummary(Translator.translate("Use Waze for navigation"));
                checkboxPrefWaze.setTitle(Translator.translate("Use Waze"));

                CheckBoxPreference useAff = (CheckBoxPreference) findPreference("checkboxPrefAff");
                if (useAff != null) {
                    useAff.setSummary(Translator.translate("Affiliate jobs"));
                    useAff.setTitle(Translator.translate("Get affiliate jobs"));
                }

                CheckBoxPreference nav = (CheckBoxPreference) findPreference("nav");
                if (nav != null) {
                    nav.setSummary(Translator.translate("Navigate after accept job"));
                    nav.setTitle(Translator.translate("Auto-navigate"));
                }

                PreferenceScreen prefScreenSound = (PreferenceScreen) findPreference("soundSettings");
                prefScreenSound.setTitle(Translator.translate("Sound"));
                prefScreenSound.setSummary(Translator.translate("Sound and Voice Call Settings"));

                CheckBoxPreference playJobSounds = (CheckBoxPreference) findPreference("checkboxPrefJobSounds");
                playJobSounds.setTitle(Translator.translate("Play job sounds"));
                playJobSounds.setSummary(Translator.translate("Play job sounds"));


                CheckBoxPreference prefJobVoice = (CheckBoxPreference) findPreference("jobVoice");
                prefJobVoice.setTitle(Translator.translate("Use job voice"));
                prefJobVoice.setSummary(Translator.translate("Use job voice"));

                CheckBoxPreference prefVoiceAutoAccept = (CheckBoxPreference) findPreference("pttAutoAccept");
                prefVoiceAutoAccept.setTitle(Translator.translate("Auto Accept Voice"));
                prefVoiceAutoAccept.setSummary(Translator.translate("Auto Accept Voice Calls (when possible)"));

                CheckBoxPreference prefSnapShotSound = (CheckBoxPreference) findPreference("snapshotSoundSwitch");
                prefSnapShotSound.setTitle(Translator.translate("Older snapshot sound effect"));
                prefSnapShotSound.setSummary(Translator.translate("Check to switch to older snapshot sound effect"));

                // SWIPE
                PreferenceScreen prefScreenSwipe = (PreferenceScreen) findPreference("swipeSettings");
                prefScreenSwipe.setTitle(Translator.translate("Swipe"));
                prefScreenSwipe.setSummary(Translator.translate("Swipe Device Settings"));

                // Advertisement
                PreferenceScreen prefAdScreen = (PreferenceScreen) findPreference("adCampaign");
                if (prefAdScreen != null) {
                    prefAdScreen.setTitle(Translator.translate("Advertisement"));
                    prefAdScreen.setSummary(Translator.translate("Settings for advertisement"));
                }

                ListPreference prefSwipeDeviceChoices = (ListPreference) findPreference("swipeDeviceChoice");
                prefSwipeDeviceChoices.setTitle(Translator.translate("Swipe Device"));
                prefSwipeDeviceChoices.setSummary(Translator.translate("Choose swipe device"));
                prefSwipeDeviceChoices.setNegativeButtonText(Translator.translate("Cancel"));
                prefSwipeDeviceChoices.setDialogTitle(Translator.translate("Swipe Device"));

                // LANGUAGE
                ListPreference prefLangList = (ListPreference) findPreference("langList");
                prefLangList.setTitle(Translator.translate("Language"));
                prefLangList.setSummary(Translator.translate("Choose language"));
                prefLangList.setNegativeButtonText(Translator.translate("Cancel"));
                prefLangList.setDialogTitle(Translator.translate("Language"));

                PreferenceScreen prefScreenPlacard = (PreferenceScreen) findPreference("placardSettings");
                prefScreenPlacard.setTitle(Translator.translate("Name Sign"));
                prefScreenPlacard.setSummary(Translator.translate("Name Sign Settings"));

                CheckBoxPreference prefIsFlipText = (CheckBoxPreference) findPreference("doNotFlipText");
                prefIsFlipText.setTitle(Translator.translate("Do not flip text"));
                prefIsFlipText.setSummary(Translator.translate("Do not flip text"));

                CheckBoxPreference prefIsBlackOnWhite = (CheckBoxPreference) findPreference("blackOnWhite");
                prefIsBlackOnWhite.setTitle(Translator.translate("Black on white"));
                prefIsBlackOnWhite.setSummary(Translator.translate("Black on white"));

                // This is for setting custom sound for job notification and alert

                PreferenceScreen prefSoundSettingsForJobAlerts = (PreferenceScreen) findPreference("jobAssignAlarm");
                prefSoundSettingsForJobAlerts.setTitle(Translator.translate("Job Sound"));
                prefSoundSettingsForJobAlerts.setSummary(Translator.translate("Select Custom Job Sound"));

                PreferenceScreen alertSoundSettingsForJobAlerts = (PreferenceScreen) findPreference("alertSound");
                alertSoundSettingsForJobAlerts.setTitle(Translator.translate("Alert Sound"));
                alertSoundSettingsForJobAlerts.setSummary(Translator.translate("Select Custom Alert Sound"));

                CheckBoxPreference snapshotSoundSwitch = (CheckBoxPreference) findPreference("snapshotSoundSwitch");
                snapshotSoundSwitch.setTitle(Translator.translate("Older snapshot sound effect"));
                snapshotSoundSwitch.setSummary(Translator.translate("Check to switch to older snapshot sound effect"));

                CheckBoxPreference jobAlarm = (CheckBoxPreference) findPreference("jobAssignAlarmStandard");
                jobAlarm.setTitle(Translator.translate("Standard alarm"));
                jobAlarm.setSummary(Translator.translate("Play standard alarm"));

                EditTextPreference changeDeviceId = (EditTextPreference) findPreference("deviceId");
                changeDeviceId.setTitle(Translator.translate("Device Id"));

                RingtonePreference jobRingtone = (RingtonePreference) findPreference("jobAssignAlarmRingtone");
                jobRingtone.setTitle(Translator.translate("Select ringtone"));


                Preference switchCompany = findPreference("switchCompany");
                if (switchCompany != null) {
                    switchCompany.setTitle(Translator.translate("Switch Company"));
                }

                // Redraws the list so the new titles and summaries show.
                updatePreferenceScreen();
            }
        });

    }


    // callback

    @Override
    public void displayTodaysAds(HashMap<String, Object> mapObj, PreferenceActivity activityObj) {
        // This will fetch campaign data from server
        presenter.fetchData(mapObj, activityObj);

    }


    /**
     * Shows the no_ad_message text as a short toast; showAdNotAvailable calls it.
     */
    private void showAdsNotAvailableMessage() {
        Toast.makeText(AppSettings.this, getResources().getString(R.string.no_ad_message), Toast.LENGTH_SHORT).show();

    }

    /**
     * @param isChecked whether the user has opted out of ads
     * @param isError   whether the opt-out request failed, in which case the opt-out box is unchecked
     */
    @Override
    public void disableOrEnableShowCampBt(boolean isChecked, boolean isError) {
        // showCampaign is null when the ad screen was removed, and then nothing happens. On error
        // the box is unchecked with setChecked, which does not call its change listener, so the
        // presenter is not asked again.
        if (showCampaign != null) {
            if (isChecked) {
                showCampaign.setEnabled(false);
                showCampaign.setSummary("You have opt out of ads");
            } else {
                if (isError) {
                    adOptOutPref.setChecked(false);
                }
                showCampaign.setEnabled(true);
                showCampaign.setSummary("Show Advertisement and Information inside the App");
            }
        }

    }

    @Override
    public void initCampaign(CampaignReq campaignRequest, List<CampaignObj> list) {

        // putParcelableArrayListExtra needs an ArrayList, so the List is copied into one

        Intent campaignIntent = new Intent(AppSettings.this, Campaign.class);
        ArrayList<CampaignObj> campaignObjList = new ArrayList<>(list);
        campaignIntent.putExtra("CAMP_REQ_OB", campaignRequest);
        campaignIntent.putParcelableArrayListExtra("CAMPAIGN_OBJ_LIST", campaignObjList);
        startActivity(campaignIntent);
        // Campaign gets the request and the copied list as extras. Because this screen finishes,
        // leaving Campaign does not return to it.
        finish();


    }

    @Override
    public void showAdNotAvailable() {
        showAdsNotAvailableMessage();
    }


    /**
     * The cast relies on the screen's root adapter being a BaseAdapter. notifyDataSetChanged makes
     * the list read titles, summaries and enabled flags again.
     */
    @SuppressWarnings("deprecation")
    private void updatePreferenceScreen() {
        ((BaseAdapter) getPreferenceScreen()
                .getRootAdapter())
                .notifyDataSetChanged();
    }


    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No request code is handled here, so results simply reach the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the sound helper's listener and then unregisters from EventBus, matching the
        // registration in onCreate.
        gen.getSoundHelper().unregisterSharedPrefListener();

        EventBus.getDefault().unregister(this);
    }


    /**
     * ASYNC mode runs this on an EventBus background thread, so getCampaignObj is called off the
     * UI thread. Because the event is sticky, one posted earlier is handled right after
     * registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void onCampaignObjEvent(CampaignObjEvent eventObj) {

        if (eventObj != null) {
            // Sending request to server to get the campaign
            HashMap<String, Object> campaignMap = eventObj.getCampReqMap();
            presenter.getCampaignObj(campaignMap);
        }


    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAppVersionEvent(AppVersionEvent appVerEventObj) {
        // Affects the footer only when it arrives before setupAppVersion runs in onCreate. Sticky
        // delivery inside register makes sure of that for an event already posted.
        if (appVerEventObj != null) {
            this.appVersion = appVerEventObj.getAppVersion();
        }
    }


    // This will be called whenever new data from adoptout event will come ....
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAdCampOptOutEvent(AdCampOptOutEvent eventObj) {

        // Read once in onCreate to decide whether the ad campaign screen stays. A later event
        // changes the field but not the screen.
        if (eventObj != null) {
            this.isOptOutFromAd = eventObj.isOptOut();
        }

    }
}
