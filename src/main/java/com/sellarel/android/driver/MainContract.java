/*
 * Declares the presenter/view contract for the Main screen. Presenter lists login, charging,
 * card-reader, GPS, messaging and navigation operations, and View lists what can be asked of the
 * screen. Two signatures, processSignature and openPopUpMenu, appear on both sides with the same
 * parameters.
 */
package com.sellarel.android.driver;

import IDTech.MSR.XMLManager.StructConfigParameters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.sellarel.android.driver.base.IBaseActivity;
import com.sellarel.android.driver.base.IBasePresenter;
import com.sellarel.android.driver.cc.CcCharge;
import com.sellarel.android.driver.cc.SwipeDevice;
import com.sellarel.android.driver.eventbus.event.GpsUploadEvent;
import com.sellarel.android.driver.javascriptinterface.JlimoJavaScriptInterfaceListener;
import com.sellarel.android.driver.login.dependencies.IMainUI;
import com.sellarel.android.driver.utils.NavigationType;
import com.sellarel.driver.jsonrpc.registration.CompInfoObj;
import com.elvevo.core.CoreSignature;

public interface MainContract {
    interface Presenter extends IBasePresenter {

        void initLogin();
        void clearLocalData();

        /**
         * Takes the new checked state, while toggleNightMode takes none and getIsNightMode reports
         * the result.
         */
        void toggleScreenMode(boolean isChecked);

        void toggleNightMode();

        void registerDeviceForMessaging();

        void initializeGoChip();

        void initJavaScriptInterface(WebView wv);

        /**
         * The presenter receives Android UI and storage objects directly (ProgressDialog,
         * SharedPreferences, WebView), so it depends on the Android framework.
         */
        void setProgressBar(ProgressDialog _progress);

        void setJsSharedPref(SharedPreferences prefs);

        void attachSharedPrefListener(SharedPreferences.OnSharedPreferenceChangeListener listener);

        void jsHideSpinner();

        void jsSetOnSwipeScreen(String param, String pax);

        void setupConnnectionMonitor(AppCompatActivity act);

        void setupDeviceInfoLogger();

        CompInfoObj getSelectedCompanyObj();

        void refreshParams();

        void updateDriverRegistrationId();


        /**
         * The charge entry points differ only in their inputs: card fields as strings plus an isPS
         * flag here, an amount and address in the manual variant, and ksn plus three encrypted
         * tracks in the encrypted variant.
         */
        void submitChargeCcc(String ccnumber, String ccexpire_month, String ccexpire_year, String ccsec_code, String custRefNum, boolean isPS);

        void submitChargeCcManually(String ccnumber, String ccexpire_month, String ccexpire_year, String ccsec_code, String custRefNum, String amount, String cc_addr);

        void submitChargeCcEncryptedTrackData(String ksn, String encryptedTrack1, String encryptedTrack2, String encryptedTrack3,  String manualAmount);

        void submitChargeCcWebViewHTML(String ccnumber, String ccexpire_month, String ccexpire_year, String ccsec_code, String custRefNum);

        void swipeCardAmount(String manualAmount, String custRef);

        /**
         * Takes the concrete Main activity rather than View, so implementations are tied to that
         * class.
         */
        void initReaderTask(Main main, String readerType, SwipeDevice swipeDevice);

        void registerBtnReqVoiceBt(ImageButton btnReqVoice);

        void processSignature(CoreSignature _signature);

        /**
         * Returns a raw long; the contract gives no unit.
         */
        long getGpsUploadTime();

        void displayGpsCount(AppCompatTextView txtGpsCount);

        void openPopUpMenu(String _text, String _userTxt);

        void requestCountryCode();

        /**
         * ctx is passed as a String here, not a Context.
         */
        void refreshParamsOnBackground(String ctx, String osVer, String pushToken);

        boolean checkIfNetConnected();

        boolean getIsNightMode();

        void enableScreenOrientation(Activity activity);

        void refreshOnDemand();

        void onFeedbackSuccessEvent();

        /**
         * Judges a GpsUploadEvent and returns a boolean; the event type is the same one
         * GpsFailTimerTask formats.
         */
        boolean checkIfGpsUploadFailedOrStaled(GpsUploadEvent _gpsUploadEvent);

        void onNavigate(Activity activity, NavigationType navType, String _destination);

        void setupJavaScriptInterface(JlimoJavaScriptInterfaceListener listener);

        void setupCcChargeListener(CcCharge.CcChargeListener listener);

        void observeDriverPanicAvailability(boolean available);

        void initCampaign(String campaignName, Activity activity);

        void storeUniMagConfigProfile(StructConfigParameters mProfile);

        StructConfigParameters getUniMagConfigProfile();
    }


    //MainInterface
    interface View extends IBaseActivity {


        //Top Spinners Views
        void addJobsWithEtaDetails(String _jobsTxt);

        //Popups
        void displayConnectionError(Boolean success);
        /**
         * No-argument counterpart of displayConnectionError, whose boxed Boolean parameter can
         * also receive null.
         */
        void showConnectionError();

        void displayErrorMessage(String errMsg);

        void refreshView();

        void registerNetConBroadcast();

        void loadMainPage();

        void performVoiceReq();

        /**
         * Both dialogs report back through an IMainUI.ValueCallback supplied by the caller.
         */
        void displayCompErrorDialog(IMainUI.ValueCallback vCallBck, String msg);

        void displayActivationDialog(IMainUI.ValueCallback vCallBck);

        void sendDriverPanic();

        /**
         * Same signature as Presenter.processSignature, so one class can implement both interfaces
         * without a conflict.
         */
        void processSignature(CoreSignature _signature);

        void openPopUpMenu(String _text, String _userTxt);

        void setGpsPause(boolean txtCurrentGpsAvail);

        void setIsOptedOut(boolean _optedOut);

        void updateDevice(SwipeDevice swipeDevice);

        void showToastMessage (); //TODO remove



        void invertSendDriverPanic();
    }//MainInterface


}//MainContract
