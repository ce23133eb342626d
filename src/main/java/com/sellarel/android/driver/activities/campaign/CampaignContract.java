/*
 * Pairs the campaign screen's view and presenter. The view shows or hides ads and records logged
 * view events. The presenter takes the launch request map, logs ad events and returns the map
 * whose values fill click URL parameters.
 */
package com.sellarel.android.driver.activities.campaign;

import com.sellarel.android.driver.base.IBaseActivity;
import com.sellarel.android.driver.base.IBasePresenter;
import com.sellarel.android.driver.data.model.CampaignObj;

import java.util.HashMap;
import java.util.Map;

public interface CampaignContract {

    interface View extends IBaseActivity {
        void displayNoAdView(boolean b);

        void removeAdAndDisplayMessage();

        void storeViewEventTracker(Integer campId);

        void setIsOptOut(boolean b);
    }

    interface Presenter extends IBasePresenter {
        void processCampaignObjInfo(HashMap<String, Object> campReqObj);

        void logEvents(CampaignUtils.LogEventType logEvenType, CampaignObj campaignObj);

        Map<String, Object> getGwtCampReqObj();
    }
}
