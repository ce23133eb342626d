/*
 * Drives a settings screen. It mirrors the orientation-lock preference to the view, posts
 * device-id events, resets messaging registration and toggles a debug flag. It also runs two
 * network calls: a campaign opt-out and an ad-campaign fetch. subscribe must run first, because it
 * loads the auth key that both calls send and registers for preference changes; unSubscribe undoes
 * that registration and clears pending calls. The campaign request map handed to getCampaignObj is
 * shared state, read later by the opt-out and by triggerTodaysAds, and network results arrive on
 * the main thread, where they are reported through view calls.
 */
package com.sellarel.android.driver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sellarel.android.driver.activities.campaign.Campaign;
import com.sellarel.android.driver.activities.campaign.CampaignUtils;
import com.sellarel.android.driver.alerts.utils.IDeviceRegistration;
import com.sellarel.android.driver.data.remote.ILSApiClient;
import com.sellarel.android.driver.eventbus.event.DeviceIdSaveEvent;
import com.sellarel.android.driver.login.ILoginFlow;
import com.sellarel.android.driver.utils.rxeventbus.IRxEventBus;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Acts as its own preference listener, and the same instance is passed to register and unregister
 * so the two calls match.
 */
public class AppSettingPresenter implements AppSettingContract.Presenter,
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Injected fields are package-private so the members injector can assign them directly after
     * the no-argument constructor has run.
     */
    @Inject
    AppSettingContract.View view;
    @Inject
    ILSApiClient ILSApiClient;
    @Inject
    IRxEventBus iRxEventBus;
    @Inject
    IDeviceRegistration iDeviceRegistration;
    @Inject
    Context context;
    @Inject
    ISharedPrefService iSharedPrefService;
    @Inject
    ILoginFlow loginFlow;

    /**
     * Set by getCampaignObj and null until then; in that case the opt-out sends an empty
     * systemComp with id 0, and triggerTodaysAds passes null to the view.
     */
    private HashMap<String, Object> campaignReq;
    /**
     * Holds every pending network subscription so unSubscribe can cancel them together; clear
     * keeps the container usable for calls made after a later subscribe.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Read in subscribe; a call made before the first subscribe sends a null key.
     */
    private String authKey;
    private static final String TAG = "com.sellarel.android.driver.AppSettingPresenter";

    /**
     * The constructor is empty because all dependencies arrive afterwards by field assignment, so
     * none of them may be used from here.
     */
    @Inject
    AppSettingPresenter() {}

    @Override
    public void subscribe() {
        // Loaded once here rather than per call, so both network methods reuse the key read at the
        // most recent subscribe.
        authKey = CampaignUtils.getAuthKey(context);
        // The stored orientation lock is applied before listening starts, so the view begins in
        // the saved state.
        boolean isOrientationDisabled = iSharedPrefService.getOrientationDisabled();
        view.setViewOrientation(isOrientationDisabled);
        iSharedPrefService.registerSharedPrefListener(this);
    }

    @Override
    public void unSubscribe() {
        // After this, preference changes no longer reach the view.
        iSharedPrefService.unRegisterSharedPrefListener(this);
        if (null != compositeDisposable) {
            // Disposing stops the callbacks of any opt-out or fetch still in flight, so they never
            // touch the view after this point.
            compositeDisposable.clear();
        }
    }

    @Override
    public void monitorDeviceIdSavedEvent(boolean isDeviceIdProvided) {
        // Only posts on the event bus; subscribers elsewhere decide what the flag means.
        iRxEventBus.post(new DeviceIdSaveEvent(isDeviceIdProvided));
    }

    @Override
    public void displayErrorMessage() {
        view.displayErrorMessage();
    }

    @Override
    public void registerDeviceForMessaging() {
        // Delegates entirely to the login flow; nothing here waits for or checks the outcome.
        loginFlow.resetFirebaseRegistration();
    }

    @Override
    public void disableOrientation(boolean isEnabled) {
        // Only persists the flag; the view changes later through onSharedPreferenceChanged if the
        // service writes the key watched there.
        iSharedPrefService.setDisableOrientation(isEnabled);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Other keys are ignored, and a missing value reads as false.
        if ("disable_orientation".equals(key)) {
            boolean isEnabled = sharedPreferences.getBoolean("disable_orientation", false);
            view.processScreenRotation(isEnabled);
        }
    }

    @Override
    public void campaignOptOut(boolean isCheck) {
        // Checked maps to OPT_OUT_FROM_ALL, which sends an empty type; unchecked maps to
        // OPT_OUT_FROM_ALL_CANCELLED, which sends type "yes".
        if (isCheck) {
            optOutAction(CampaignUtils.LogEventType.OPT_OUT_FROM_ALL);
        } else {
            optOutAction(CampaignUtils.LogEventType.OPT_OUT_FROM_ALL_CANCELLED);
        }
    }

    /**
     * Turns the event type into its URL plus the type flag; any other enum value falls through the
     * switch and sends nothing.
     */
    private void optOutAction(CampaignUtils.LogEventType logEventType) {
        switch (logEventType) {
            case OPT_OUT_FROM_ALL:
                optOutAction(logEventType.getUrl(), "");
                break;
            case OPT_OUT_FROM_ALL_CANCELLED:
                optOutAction(logEventType.getUrl(), "yes");
                break;
        }
    }

    private void optOutAction(String eventType, String type) {
        String systemComp = "";
        int driverBlngId = 0;
        if (null != campaignReq) {
            // Scans every entry, and because HashMap keys are unique, each of the two values is
            // set at most once.
            for (Map.Entry val : campaignReq.entrySet()) {
                if (val.getKey().equals("systemComp")) {
                    systemComp = val.getValue().toString();
                }
                if (val.getKey().equals("driverBlngId")) {
                    // If parsing throws NumberFormatException, driverBlngId keeps its default of 0
                    // and the request still goes out.
                    try {
                        driverBlngId = Constants.getParsedIntId(val.getValue().toString());
                    } catch (NumberFormatException e) {
                        e.getLocalizedMessage();
                    }
                }
            }
        }
        // The call runs on an IO thread and delivers on the main thread, which the view and Toast
        // calls need.
        compositeDisposable.add(ILSApiClient.optOutAction(authKey, eventType, systemComp,
                                                          driverBlngId, type)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(res -> {
                                                    if (res.isSuccessful()) {
                                                        // Example: unchecking sends "yes" and a success
                                                        // gives (false, false); checking sends an empty type
                                                        // and a success gives (true, false).
                                                        if (type.equals("yes")) {
                                                            view.disableOrEnableShowCampBt(false, false);
                                                        } else {
                                                            view.disableOrEnableShowCampBt(true, false);
                                                        }
                                                    } else {
                                                        // A non-success HTTP status gets the same (false,
                                                        // true) and toast as an error in the second
                                                        // callback.
                                                        view.disableOrEnableShowCampBt(false, true);
                                                        Toast.makeText(context,
                                                                       "Failed to opt out. Please try again later",
                                                                       Toast.LENGTH_SHORT)
                                                             .show();
                                                    }
                                            }, err -> {
                                                    // Any error gives (false, true) plus a toast,
                                                    // with or without a message.
                                                    if (err != null) {
                                                        view.disableOrEnableShowCampBt(false, true);
                                                        Toast.makeText(context,
                                                                       "Failed to opt out. Please try again later",
                                                                       Toast.LENGTH_SHORT)
                                                             .show();
                                                    }
                                            })
        );
    }

    @Override
    public void triggerTodaysAds(PreferenceActivity context) {
        // Passes the stored map as it is, even when getCampaignObj has not been called and the map
        // is null.
        view.displayTodaysAds(campaignReq, context);
    }

    @Override
    public void fetchData(HashMap<String, Object> campaignReq, PreferenceActivity context) {
        // Serializes the map passed in here, not the stored field, as the JSON request body.
        Gson gson = new Gson();
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                                                 gson.toJson(campaignReq));
        compositeDisposable.add(ILSApiClient.getAdCampaigns(authKey,
                                                            "https://api.fleetline.example/campaign", "yes", reqBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // An unsuccessful response is ignored: there is no view call and no message.
                    if (res != null && res.isSuccessful()) {
                        List campaignList = res.body();
                        // The 204 status is checked before the body, so it yields (false, true)
                        // whatever the list holds.
                        if (res.code() == 204) {
                            view.disableOrEnableShowCampBt(false, true);
                        } else {
                            view.disableOrEnableShowCampBt(false, false);
                            if (null != campaignList && !campaignList.isEmpty()) {
                                // Copied into an ArrayList because the parcelable-list intent
                                // extra takes that type.
                                ArrayList campaignObjList = new ArrayList<>(campaignList);
                                Intent in = new Intent(context, Campaign.class);
                                in.putParcelableArrayListExtra("CAMPAIGN_OBJ_LIST", campaignObjList);
                                // The request map goes along with the list, so the campaign screen
                                // receives the same request.
                                in.putExtra("CAMP_REQ_OB", campaignReq);
                                if (null != context) {
                                    context.startActivity(in);
                                }
                            } else {
                                // Reached when the call succeeded with a status other than 204 but
                                // the list is null or empty.
                                view.showAdNotAvailable();
                            }
                        }
                    }
                }, err -> {
                    if (err != null) {
                        // Any error is shown the same way as an empty list.
                        view.showAdNotAvailable();
                    }
                }));
    }

    @Override
    public void setIsDebugModeActivated(boolean isDebugModeActivated) {
        // Both the write here and the read below go straight to the preference service; nothing is
        // cached in the presenter.
        iSharedPrefService.setIsDebugModeActivated(isDebugModeActivated);
    }

    @Override
    public boolean getIsDebugActivated() {
        return iSharedPrefService.getIsDebugModeActivated();
    }

    @Override
    public void getCampaignObj(HashMap<String, Object> campaignReq) {
        // Stores the map that later opt-out and today's-ads calls read; passing null clears it.
        this.campaignReq = campaignReq;
    }

}
