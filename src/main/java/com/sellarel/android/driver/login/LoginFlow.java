/*
 * Drives device login. startAppOrRefresh picks a device id from telephony or saved prefs and asks
 * the user for one if none is usable. It may then make the user choose a company, and requests a
 * Firebase token. The token callback sends a register request. onRegisterEvent either retries with
 * another verification value, prompts for activation, reports an error, or stores the verification
 * code and loads params, whose callback opens the main URL. deviceId, deviceIdFromSimCard and
 * retryActivationCount carry state across these callbacks. All injected fields must be set before
 * startAppOrRefresh runs.
 */
package com.sellarel.android.driver.login;

import android.content.Context;

import com.sellarel.android.driver.Gen;
import com.sellarel.android.driver.eventbus.event.DeviceNotRegisteredEvent;
import com.sellarel.android.driver.login.dependencies.IAppConfig;
import com.sellarel.android.driver.login.dependencies.IFirebaseTokenService;
import com.sellarel.android.driver.login.dependencies.IMainUI;
import com.sellarel.android.driver.login.dependencies.IRegisterDevice;
import com.sellarel.android.driver.login.dependencies.ITelephonyService;
import com.sellarel.android.driver.utils.country.CountryCode;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/*
* Login flow: selects the company, gets the Firebase token and registers the device using the telephone ID.
* Dependencies are injected during object creation.
* */
public class LoginFlow implements ILoginFlow,
        IRegisterDevice.RegisterCallback,
        IFirebaseTokenService.FirebaseTokenCallback,
        IRegisterDevice.ParamsCallback,
        IRegisterDevice.CompanyCallback {

    @Inject
    IAppConfig config;

    @Inject
    IRegisterDevice registration;

    @Inject
    IFirebaseTokenService firebase;

    @Inject
    ISharedPrefService sharedPrefs;

    @Inject
    ITelephonyService telephone;

    @Inject
    IMainUI ui;

    private String deviceId;
    private boolean deviceIdFromSimCard;
    /**
     * Counts activation dialogs shown since the last startAppOrRefresh; once it reaches 3, the
     * next activation request sends the user back to company selection instead.
     */
    private int retryActivationCount;
    private Context context;

    @Inject
    public LoginFlow(Context context){
        this.context = context;
    }

    /**
     * Manual wiring of all dependencies; context stays null on this path.
     */
    public LoginFlow( IAppConfig config, IRegisterDevice registration,
                      IFirebaseTokenService firebase,
                      ISharedPrefService sharedPrefs,
                      ITelephonyService telephone, IMainUI ui) {
        this.config = config;
        this.registration = registration;
        this.firebase = firebase;
        this.sharedPrefs = sharedPrefs;
        this.telephone = telephone;
        this.ui = ui;
    }


    private void init(){
        //validate telephoneId coming from SIM
        deviceId = telephone.getDeviceId();
        // Empty and "N/A" count the same as null: the id saved earlier in prefs is used instead,
        // and the id is marked as not coming from the SIM.
        if (deviceId==null || deviceId.isEmpty() || deviceId.equals("N/A")) {
            deviceIdFromSimCard = false;
            deviceId = sharedPrefs.getDeviceId();
        }else{
            deviceIdFromSimCard = true;
            // The SIM id is saved with dots stripped, so deviceId and prefs hold the same value.
            saveDeviceId(deviceId);
        }
    }

    @Override
    public void resetFirebaseRegistration() {
        //request a new firebase token without loading params afterwards
        firebase.getFirebaseToken(false,null,this);
    }


    @Override
    public void startAppOrRefresh() {
        // init must run first, because isDeviceIdSet reads the deviceId it fills; the retry
        // counter restarts on every start.
        init();
        retryActivationCount = 0;

        if (!isDeviceIdSet()){//first time startup shows device id activation dialog
            showDeviceIdDialog();
        }else{
            checkCompanyAndGetFirebase();
        }
    }

    private void showDeviceIdDialog(){
        ui.showError("Activation required");
        // The lambda runs on dialog input; empty or null input only shows an error, and the flow
        // goes no further until valid input arrives.
        ui.showDeviceIdDialog(deviceIdInput -> {
            if (deviceIdInput==null||deviceIdInput.isEmpty()){
                ui.showError("Enter Valid Device ID");
            }else {
                saveDeviceId(deviceIdInput);
                checkCompanyAndGetFirebase();
            }
        });
    }

    private boolean isDeviceIdSet(){
        // Rejects the same three values that init treats as missing.
        return deviceId != null && !deviceId.isEmpty() && !deviceId.equals("N/A");
    }

    private void checkCompanyAndGetFirebase() {
        // The company prompt appears only for a universal config with no selected company code;
        // every other case requests the token right away with params loading on.
        if (config.isUniversal() && (
                config.getSelectedCompanyCd()==null ||
                config.getSelectedCompanyCd().isEmpty())) {//if company not selected yet
            //show company list and then call registration flow
            selectCompany();
        } else{
            //get token with a 500 ms delay
            firebase.getFirebaseToken(true, 500L, this);
        }
    }


    //////////////// Company ///////////////////
    private void selectCompany() {
        ui.showError("Select company");
        ui.showCompanyDialog(compName->{processRegistration(compName);});
    }

    private void processRegistration(String compName){
        // A null result prompts again, so this loops until a selection succeeds.
        registration.selectCompany(compName, result->{
            if (result==null) {//selection failed, ask again
                selectCompany();
            } else {
                firebase.getFirebaseToken(true, 500L, this);
            }
        });
    }


    //////////////// Firebase callbacks ///////////////////
    @Override
    public void onFirebaseEvent(boolean withLoadParams, String firebaseToken) {
        // A null token keeps the previously stored device token, but registration is still sent.
        if (firebaseToken!=null) {
            config.setDeviceToken(firebaseToken);
        }
        sendRegister(withLoadParams);
    }


    ////////////// Register //////////////////////
    private void sendRegister(boolean withLoadParams) {
        // The device id is formatted with the current country code, and the verification value
        // comes from getVerification, so changes saved by saveVerification take effect on the next
        // send.
        registration.registerDeviceJson(withLoadParams, Gen.formatTel(deviceId, CountryCode.Companion.getCountryCode()), getVerification(), this);
    }

    //////////////// Register callbacks ///////////////////
    @Override
    public void onRegisterEvent(boolean withLoadParams, String errMsg, String VERIFICATION_CODE) {
        // "A" asks for activation. For SIM ids, unless "ANDROID_TEL" was already sent, the saved
        // verification is cleared and the request resent, so getVerification supplies "ANDROID_TEL".
        if ("A".equals(VERIFICATION_CODE)) {
            EventBus.getDefault().postSticky(new DeviceNotRegisteredEvent(false));
            // Example: SIM id with a stored verification "1234" gets "A", so the value is cleared
            // and the request resent, and getVerification now yields "ANDROID_TEL". If "A" comes
            // back again, this test is false and the activation dialog is shown.
            if (isDeviceIdFromSimCard() && !"ANDROID_TEL".equals(getVerification())) {
                saveVerification("", config.getSelectedCompanyCd());//reset old verification
                sendRegister(withLoadParams);
            } else {
                ui.showError("Activation required");

                // The counter goes 0→1→2→3 over three dialogs; the fourth "A" resets it and
                // switches to company selection.
                if (retryActivationCount >= 3) {
                    retryActivationCount = 0;
                    sharedPrefs.setSelectedCompanyObj(null);//to proceed to company select
                    selectCompany();
                } else {
                    retryActivationCount++;
                    ui.showActivationDialog(phoneNumber->{ //show typing dialog
                        // The typed number is stored as the verification for the current company
                        // and read back by getVerification on the resend.
                        saveVerification(phoneNumber,config.getSelectedCompanyCd());
                        sendRegister(withLoadParams);
                    });
                }
            }

        } else if (errMsg!=null && !errMsg.isEmpty()) {
            saveVerification("", config.getSelectedCompanyCd());//reset old verification
            // The event's flag is true only when the message ends with " not set up".
            EventBus.getDefault().postSticky(new DeviceNotRegisteredEvent(errMsg.endsWith(" not set up")));
            ui.showError(errMsg);
        } else {
            EventBus.getDefault().postSticky(new DeviceNotRegisteredEvent(false));
            // On success the code is stored per company; params load only when withLoadParams is
            // true, so the resetFirebaseRegistration path stops here.
            saveVerification(VERIFICATION_CODE, config.getSelectedCompanyCd());
            if (withLoadParams) registration.loadParamsJson(this);
        }
    }

    //////////////// Get params callbacks ///////////////////
    @Override
    public void onParamsEvent(String errMsg) {
        if (errMsg!=null && !errMsg.isEmpty()){
            ui.showError(errMsg);
        }else{
            ui.webViewLoadMainUrl();
        }
    }

    private void saveVerification(String verId, String compName){
        sharedPrefs.setVerification(verId, compName);
    }

    private void saveDeviceId(String deviceId) {
        // Example: "12.34.56" becomes "123456" before it is stored in the field and in prefs.
        if ( deviceId.contains(".")){//strip dots from the device id
                deviceId = deviceId.replace(".", "");
        }
        this.deviceId = deviceId;
        sharedPrefs.setDeviceId(deviceId);
    }



    ////////////////////// GETTERS

    public String getDeviceId() {
        return deviceId;
    }


    public boolean isDeviceIdFromSimCard() {
        return deviceIdFromSimCard;
    }

    public String getVerification(){
        // Verification is stored per company code. An empty value becomes "ANDROID_TEL" only for
        // SIM ids; otherwise null or empty is returned unchanged.
        String verification = sharedPrefs.getVerification(config.getSelectedCompanyCd());
        if((verification==null || verification.isEmpty()) && isDeviceIdFromSimCard()) {
            verification = "ANDROID_TEL";
        }
        return verification;
    }




    /**
     * Called when a company has been selected; registers the device.
     */
    @Override
    public void onCompanySelected(String selectedCompName) {
        // Always registers with params loading on.
        sendRegister(true);
    }





}
