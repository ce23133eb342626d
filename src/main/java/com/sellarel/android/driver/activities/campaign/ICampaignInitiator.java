/*
 * Declares initCampaign, taking a URI string, activity, context and CampInitiatorListener, and a
 * no-argument clearDisposable.
 */
package com.sellarel.android.driver.activities.campaign;

import android.app.Activity;
import android.content.Context;

public interface ICampaignInitiator {
    void initCampaign(String uri, Activity activity, Context context, CampaignInitiator.CampInitiatorListener campInitiatorListener);
    void clearDisposable();

}
