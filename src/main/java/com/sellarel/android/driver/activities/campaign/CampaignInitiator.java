/*
 * Fetches ad campaigns for a JSON request string and opens the Campaign screen when some come
 * back. initCampaign parses the string into a map, posts it as a JSON body on an IO thread and
 * handles the response on the main thread. A successful response tells the listener whether the
 * user opted out and posts the request map as a sticky event. Non-empty results also post
 * EmptyCampEvent(false) and start Campaign, while empty results post EmptyCampEvent(true).
 * Unsuccessful responses and errors produce no listener call or event, and clearDisposable cancels
 * pending requests.
 */
package com.sellarel.android.driver.activities.campaign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellarel.android.driver.data.model.CampaignObj;
import com.sellarel.android.driver.data.remote.ILSApiClient;
import com.sellarel.android.driver.eventbus.event.CampaignObjEvent;
import com.sellarel.android.driver.eventbus.event.EmptyCampEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CampaignInitiator implements ICampaignInitiator {

    private static final String TAG = CampaignInitiator.class.getName();
    @Inject
    ILSApiClient ILSApiClient;
    /**
     * Holds each request's subscription so clearDisposable can cancel it; clear() leaves the
     * container usable for later calls.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Replaced on every initCampaign call, so any pending response reports to the listener of the
     * latest call.
     */
    private CampInitiatorListener listener;

    @Inject
    public CampaignInitiator() {
    }

    @Override
    public void initCampaign(String gwtAdString, Activity activity, Context context, CampInitiatorListener listener) {
        this.listener = listener;
        String token = CampaignUtils.getAuthKey(context);
        Gson gson = new Gson();
        // Gson maps the JSON into plain Java types, so numbers arrive as Double. The same map is
        // reused for the request body, the sticky event and the intent extra.
        HashMap <String, Object> camReqObj = gson.fromJson(gwtAdString, new TypeToken<HashMap<String, Object>>() {}.getType());
        RequestBody body = RequestBody.create( MediaType.parse("application/json; charset=utf-8"), (new JSONObject(camReqObj)).toString());

        compositeDisposable.add(ILSApiClient.getAdCampaigns(token, "https://ads.example/campaign", "",body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(campaignObjList -> {
                    // isSuccessful covers every 2xx code, so a 204 response reaches this branch.
                    if (campaignObjList != null && campaignObjList.isSuccessful()) {
                        List<CampaignObj> camps = campaignObjList.body();
                        // 204 means no ad content: the user has opted out
                        if (campaignObjList.code() == 204) {
                            // Post campaign obj event to use while opting out from ads
                            EventBus.getDefault().postSticky(new CampaignObjEvent(camReqObj));
                            this.listener.onCampOptOutEvent(true);
                        } else {
                            this.listener.onCampOptOutEvent(false);
                            // Post campaign obj event to use while opting out from ads
                            EventBus.getDefault().postSticky(new CampaignObjEvent(camReqObj));
                            if (camps != null && !camps.isEmpty()) {
                                ArrayList<CampaignObj> campList = new ArrayList<>(camps);
                                Intent intent = new Intent(activity, Campaign.class);
                                // These literal keys must match the constants Campaign reads in
                                // onCreate.
                                intent.putParcelableArrayListExtra("CAMPAIGN_OBJ_LIST", campList);
                                intent.putExtra("CAMP_REQ_OB", camReqObj);
                                // Posted before the activity starts; being sticky, it still
                                // reaches subscribers that register later.
                                EventBus.getDefault().postSticky(new EmptyCampEvent(false));
                                if (activity != null) {
                                    activity.startActivity(intent);
                                }
                            } else {
                                //No need to display ad on the screen
                                EventBus.getDefault().postSticky(new EmptyCampEvent(true));
                            }
                        }
                    }
                }, throwable -> {
                    // Supplying this consumer keeps a failed request out of RxJava's global error
                    // handler.
                    if (throwable != null) {
                        String err = throwable.getLocalizedMessage();
                    }
                }));
    }

    @Override
    public void clearDisposable() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    public interface CampInitiatorListener {
        void onCampOptOutEvent(boolean optOut);
    }
}
