/*
 * Declares the view–presenter pair for the AppSettings screen. The View side shows errors,
 * campaign data, today's ads, a no-ad notice and orientation state, and enables or disables the
 * campaign button. The Presenter side takes user preference maps and the PreferenceActivity to
 * fetch campaign data and ads, registers the device for messaging, holds the debug-mode flag and
 * handles campaign opt-out and orientation. AppSettingModule binds these to AppSettings and
 * AppSettingPresenter.
 */
package com.sellarel.android.driver;

import android.preference.PreferenceActivity;

import com.sellarel.android.driver.base.IBaseActivity;
import com.sellarel.android.driver.base.IBasePresenter;
import com.sellarel.android.driver.data.model.CampaignObj;
import com.sellarel.android.driver.data.model.CampaignReq;

import java.util.HashMap;
import java.util.List;

public interface AppSettingContract {


    interface View extends IBaseActivity {


        void displayErrorMessage();

        void initCampaign(CampaignReq campaignReq, List<CampaignObj> campaignObjs);

        void displayTodaysAds(HashMap<String, Object> userParams, PreferenceActivity activity);

        void showAdNotAvailable();

        void processScreenRotation(boolean isChecked);

        /**
         * The button state depends on two inputs: whether the password is valid and whether the
         * switch is on.
         */
        void disableOrEnableShowCampBt(boolean isPasswordValid,boolean isSwitchOn);

        void setViewOrientation(boolean isChecked);
    }

    interface Presenter extends IBasePresenter {

        void displayErrorMessage();

        void getCampaignObj(HashMap<String, Object> userPref);

        void fetchData(HashMap<String,Object> userPref, PreferenceActivity activ);

        void registerDeviceForMessaging();

        void monitorDeviceIdSavedEvent(boolean isValied);

        void setIsDebugModeActivated(boolean isUserAllowedDebug);

        boolean getIsDebugActivated();

        void campaignOptOut(boolean isChecked);

        void triggerTodaysAds(PreferenceActivity activ);

        void disableOrientation(boolean checked);
    }

}
