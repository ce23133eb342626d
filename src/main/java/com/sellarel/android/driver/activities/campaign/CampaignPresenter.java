/*
 * Sends campaign ad events to a remote endpoint and updates the view when a request succeeds.
 * processCampaignObjInfo stores a request map, and logEvents filters the event type. triggerEvents
 * then builds the URL from the event's base URL and the ad id, and reads systemComp and
 * driverBlngId from that map. It posts them with the auth key on the io scheduler and handles the
 * response on the main thread.
 */
package com.sellarel.android.driver.activities.campaign;

import android.content.Context;

import com.sellarel.android.driver.Constants;
import com.sellarel.android.driver.data.model.CampaignObj;
import com.sellarel.android.driver.data.remote.ILSApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class CampaignPresenter implements CampaignContract.Presenter{

    private static final String TAG = CampaignPresenter.class.getName();

    @Inject CampaignContract.View view;
    @Inject ILSApiClient ILSApiClient;
    @Inject Context context;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Set only by processCampaignObjInfo and null until then; triggerEvents iterates it, so that
     * call must come before logEvents.
     */
    private Map<String,Object> campaignReq;

    @Inject
     public CampaignPresenter(){

    }

    @Override
    public void processCampaignObjInfo(HashMap<String, Object> campaignReq) {
        this.campaignReq = campaignReq;

    }

    @Override
    public void logEvents(CampaignUtils.LogEventType eventType, CampaignObj campaignObj) {
        // Only CLICK_EVENT, OPT_OUT_BY_CAMP, VIEW_EVENT and CALL_EVENT send a request;
        // OPT_OUT_FROM_ALL and OPT_OUT_FROM_ALL_CANCELLED match no case and do nothing.
        switch (eventType) {
            case CLICK_EVENT:
            case OPT_OUT_BY_CAMP:
            case VIEW_EVENT:
            case CALL_EVENT:
                triggerEvents(eventType, campaignObj);
                break;
        }
    }

    private void triggerEvents(CampaignUtils.LogEventType eventType, CampaignObj campaignObj) {

        final String authKey = CampaignUtils.getAuthKey(context);

        int adId = campaignObj.getId();
        String campaignUrl = eventType.getUrl();
        // For example, VIEW_EVENT with ad id 42 gives the VIEW_EVENT base URL followed by /42.
        String finalUrl = campaignUrl + "/" + adId;

        String companyName = "";
        int driverBlngId = 0;

        // Other keys are ignored; if a key is absent its default, an empty name or 0, is sent, and
        // a driverBlngId that fails to parse also leaves 0.
        for(Map.Entry<String,Object> entry : campaignReq.entrySet() ){
            if(entry.getKey().equals("systemComp")){
                companyName = entry.getValue().toString();
            }
            if(entry.getKey().equals("driverBlngId")){
                try{
                    driverBlngId = Constants.getParsedIntId(entry.getValue().toString());
                }catch (NumberFormatException ne){
                    ne.getLocalizedMessage();
                }

            }
        }


        compositeDisposable.add(ILSApiClient.logCampaignEvents(authKey,finalUrl,companyName,driverBlngId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response ->{
                    if(response.isSuccessful()){

                        // The three opt-out types share one URL, so OPT_OUT_BY_CAMP matches here;
                        // a successful VIEW_EVENT hands the ad id to the view.
                        if(campaignUrl.equals("https://api.campaigns.example/campaign/optout")){
                            view.removeAdAndDisplayMessage();
                        }
                        if(campaignUrl.equals("https://api.campaigns.example/campaign/view")){
                            view.storeViewEventTracker(campaignObj.getId());
                        }

                    }
                },throwable -> {
                    if(throwable!=null){
                        throwable.getLocalizedMessage();
                    }
                }));
    }

    @Override
    public Map<String, Object> getGwtCampReqObj() {
        return campaignReq;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        if(compositeDisposable!=null){
            // clear disposes pending calls but keeps the container usable, so later logEvents
            // calls are still added.
            compositeDisposable.clear();
        }
    }
}
