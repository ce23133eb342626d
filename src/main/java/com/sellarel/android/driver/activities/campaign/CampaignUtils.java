/*
 * Holds the campaign endpoint URLs, one per log event type, and reads the auth key from app
 * resources; the throwing constructor makes it a static-only helper.
 */
package com.sellarel.android.driver.activities.campaign;

import android.content.Context;

import com.sellarel.android.driver.R;

public class CampaignUtils {

    public static final String AD_CAMPAIGN_URL = "https://api.campaigns.example/campaign";

    public CampaignUtils() {
        throw new AssertionError("No instance.");
    }

    public enum LogEventType {
        CALL_EVENT(AD_CAMPAIGN_URL + "/call"),
        VIEW_EVENT(AD_CAMPAIGN_URL + "/view"),
        CLICK_EVENT(AD_CAMPAIGN_URL + "/click"),
        /**
         * All three opt-out types map to the same URL, so comparing URLs cannot tell them apart.
         */
        OPT_OUT_FROM_ALL(AD_CAMPAIGN_URL + "/optout"),
        OPT_OUT_FROM_ALL_CANCELLED(AD_CAMPAIGN_URL + "/optout"),
        OPT_OUT_BY_CAMP(AD_CAMPAIGN_URL + "/optout");



        private final String url;

        LogEventType(String s) {url = s;}

        public String getUrl() {return url;}

    }






    public static String getAuthKey(Context mContext){
        return mContext.getResources().getString(R.string.auth_key);
    }
}
