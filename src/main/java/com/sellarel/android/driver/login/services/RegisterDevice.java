/*
 * Runs the device login steps over JSON-RPC: selectCompany looks up a company from the user's
 * input, registerDeviceJson registers the device for the chosen company, and loadParamsJson loads
 * device parameters into Main's static fields. Each step reports through a callback. On a
 * "Connection Error", and only when backup server URLs exist, a step turns Config.isUsingBackupUrl
 * on and calls itself again, up to MAX_TRY retries. One retry counter field is shared by all three
 * steps. The name saved by selectCompany decides the company code that registerDeviceJson sends,
 * so selectCompany has to run first for a newly entered company.
 */
package com.sellarel.android.driver.login.services;

import android.content.Context;

import com.google.android.c2dm.C2DMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.alerts.ParamsObj;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.JsonRpcException;
import com.sellarel.android.driver.login.dependencies.IRegisterDevice;
import com.sellarel.android.driver.login.logincallbacks.ISelectCompany;
import com.sellarel.android.driver.login.repo.DeviceRegistrationJsonRpc;
import com.sellarel.android.driver.login.repo.IDeviceRegistrationJsonRpc;
import com.sellarel.android.driver.login.repo.ILoadParamHelper;
import com.sellarel.android.driver.login.utils.CompUrlConfiguration;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;
import com.sellarel.driver.jsonrpc.registration.CompInfoObj;
import com.sellarel.driver.jsonrpc.registration.RegistrationDeviceObj;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDevice implements IRegisterDevice {
    private static final String CONNECTION_ERROR = "Connection Error";
    /**
     * Counts retries after the first attempt, so with backup URLs set a call that keeps failing
     * sends 1 + 3 = 4 requests.
     */
    private static final int MAX_TRY = 3;
    private Context context;

    @Inject
    public RegisterDevice(Context context) {
        this.context = context;
    }

    @Inject
    IDeviceRegistrationJsonRpc registrationJsonRpc;
    @Inject
    ISelectCompany compResultCallBacks;
    @Inject
    ISharedPrefService iSharedPrefService;
    @Inject
    ILoadParamHelper iLoadParamHelper;


    /**
     * Holds the input from the last selectCompany call; while it is empty, registerDeviceJson
     * falls back to the stored selected company.
     */
    private String companyName = "";
    /**
     * Passed to the company result handler; registerDeviceJson sets it back to true on every call.
     */
    private boolean isUsingMainUrl = true;
    /**
     * Shared by all three flows and reset to 0 on data or after the last retry, so a count left
     * over by one flow can carry into the next.
     */
    private int retryCount = 0;
    private JsonRpcException jsonRpcException = null;


    @Override
    public void selectCompany(final String userInput, final CompanyCallback companyCallback) {
        // Saving the input here makes the next registerDeviceJson call send it as the company
        // code.
        this.companyName = userInput;
        //compId and Verification needed
        final String deviceId = C2DMessaging.getDeviceId(context);
        String verification = C2DMessaging.getVerification(context);

        // Looks up the company on the universal login URL with the universal flag false; the
        // device id and verification come from C2DMessaging.
        registrationJsonRpc.processDeviceRegistrationReq(context, userInput, deviceId, verification, false,
                DeviceRegistrationJsonRpc.LoginUrlType.UNIVERSAL_LOGIN_URL,
                new JsonRpcClient.BatchCallback() {
                    @Override
                    public void onError(int callIndex, JsonRpcException ex) {
                        if (ex != null) {
                            if (ex.getMessage().equals(CONNECTION_ERROR)) {
                                // Example with backup URLs: failures at counts 0, 1 and 2 raise
                                // the count to 1, 2 and 3 and retry, and the fourth failure finds
                                // 3, resets both the count and the backup flag, and reports null.
                                if (retryCount == MAX_TRY) {
                                    retryCount = 0;
                                    //reset main url
                                    Config.isUsingBackupUrl = false;
                                    companyCallback.onCompanySelected(null);
                                } else {
                                    //run again
                                    if (Config.backupServerUrls != null) {
                                        Config.isUsingBackupUrl = true;
                                        retryCount++;
                                        // The retry reads the device id and verification again and
                                        // sends the same input, now with the backup flag on.
                                        selectCompany(userInput, companyCallback);
                                    } else {
                                        companyCallback.onCompanySelected(null);
                                    }
                                }
                            } else {
                                companyCallback.onCompanySelected(null);
                            }
                        }
                    }

                    @Override
                    public void onData(Object[] results) {
                        // A null first result is reported as no company, and the retry count is
                        // not reset.
                        if (results[0] == null) {
                            companyCallback.onCompanySelected(null);
                            return;
                        } else {
                            retryCount = 0; //reset count

                            JSONObject result = (JSONObject) results[0];

                            // Parsing the result and calling companyCallback are left to the
                            // injected ISelectCompany.
                            compResultCallBacks.onCompResultCallBack(result, companyCallback, isUsingMainUrl);
                        }
                    }
                }
        );
    }

    @Override
    public void registerDeviceJson(boolean isUniversal, String deviceId, String verification, RegisterCallback callback) {
        isUsingMainUrl = true;

        String mRegCompCode = "";

        // With no name from selectCompany, the code takes the system_comp of the stored selected
        // company and sets up its URLs through CompUrlConfiguration; if there is no stored company
        // or no system_comp, the code stays empty.
        if (this.companyName == null || this.companyName.isEmpty()) {
            //get selected company
            CompInfoObj compInfoObj = iSharedPrefService.getSelectedCompanyObj();

            if (compInfoObj != null && compInfoObj.getSystem_comp() != null) {
                mRegCompCode = compInfoObj.getSystem_comp();
                new CompUrlConfiguration(compInfoObj).buildCompUrl();
            }
        } else {
            //newly set company name
            mRegCompCode = this.companyName;
        }

        // Sends on the server RPC URL, unlike the company lookup, which uses the universal login
        // URL.
        registrationJsonRpc.processDeviceRegistrationReq(context, mRegCompCode, deviceId, verification, isUniversal,
                DeviceRegistrationJsonRpc.LoginUrlType.SERVER_RPC_URL, new JsonRpcClient.BatchCallback() {
                    @Override
                    public void onError(int callIndex, JsonRpcException caught) {
                        //switch to backup urls
                        if (caught.getMessage().equals(CONNECTION_ERROR)) {
                            // Uses the same retry scheme as selectCompany, but the final failure
                            // reaches the callback through processRegisterEvent with the exception
                            // text.
                            if (retryCount == MAX_TRY) {
                                retryCount = 0;
                                //reset main url
                                Config.isUsingBackupUrl = false;
                                //send call back
                                processRegisterEvent(callback, caught);
                            } else {
                                //run again
                                if (Config.backupServerUrls != null) {
                                    Config.isUsingBackupUrl = true;
                                    retryCount++;
                                    registerDeviceJson(isUniversal, deviceId, verification, callback);
                                } else {
                                    //send call back
                                    processRegisterEvent(callback, caught);
                                }
                            }
                        } else {
                            //send call back
                            processRegisterEvent(callback, caught);
                        }

                    }

                    @Override
                    public void onData(Object[] results) {
                        //parse onto the processing..
                        Object resObj = results[0];
                        if (resObj != null) {
                            retryCount = 0; //reset count
                            JSONObject json_data = (JSONObject) resObj;

                            // The org.json object is turned into text and parsed again with Gson
                            // so it can be mapped onto RegistrationDeviceObj; the callback gets
                            // the error and verification fields from it.
                            String jsonRpcStr = json_data.toString();
                            JsonParser parser = new JsonParser();
                            JsonElement jsonRpcEl = parser.parse(jsonRpcStr);
                            RegistrationDeviceObj registrationDeviceObj = new Gson().fromJson(jsonRpcEl, RegistrationDeviceObj.class);
                            callback.onRegisterEvent(isUniversal, registrationDeviceObj.getError(), registrationDeviceObj.getVerification());
                        }
                    }
                });

    }

    /**
     * Reports a failure as a non-universal event with the exception message and an empty
     * verification; a null callback is skipped.
     */
    private void processRegisterEvent(RegisterCallback callback, JsonRpcException caught) {
        if(callback!=null) {
            callback.onRegisterEvent(false, caught.getMessage(), "");
        }
    }


    @Override
    public void loadParamsJson(final ParamsCallback paramsCallback) {
        final String deviceId = C2DMessaging.getDeviceId(context);

        // Requests the parameters for this device id through the injected ILoadParamHelper.
        iLoadParamHelper.getParams(deviceId, new JsonRpcClient.BatchCallback() {
            @Override
            public void onError(int callIndex, JsonRpcException ex) {
                jsonRpcException = ex;
                // Only a connection error is retried; any other error, or a null one, is reported
                // at once with its message or a fixed fallback text.
                if (ex != null && ex.getMessage().equals(CONNECTION_ERROR)) {
                    loadParamRetry(ex, paramsCallback);
                } else {
                    paramsCallback.onParamsEvent(ex != null ? ex.getMessage() : "Could not load parameters");
                }
            }

            @Override
            public void onData(Object[] results) {
                try {
                    retryCount = 0;
                    // Building ParamsObj can throw JSONException, which is handled as a retryable
                    // failure with no exception to report.
                    ParamsObj paramsObj = new ParamsObj((JSONObject) results[0]);
                    //set other defaults
                    Main.notificationService = paramsObj.getNotificationService();
                    Main.compName = paramsObj.getSysComp();
                    paramsCallback.onParamsEvent(paramsObj.getError());
                } catch (JSONException e) {
                    loadParamRetry(null, paramsCallback);
                }
            }
        });
    }


    /**
     * Example: after three retries the count is 3, so the next failure resets it and the backup
     * flag and reports the exception message, or "Could not load parameters" when the failure came
     * from parsing; without backup URLs the caller is asked to refresh instead.
     */
    private void loadParamRetry(JsonRpcException ex, ParamsCallback paramsCallback) {
        if (retryCount == MAX_TRY) {
            retryCount = 0;
            //reset main url
            Config.isUsingBackupUrl = false;

            paramsCallback.onParamsEvent(ex != null ? ex.getMessage() : "Could not load parameters");
        } else {
            //run again
            if (Config.backupServerUrls != null) {
                Config.isUsingBackupUrl = true;
                retryCount++;
                loadParamsJson(paramsCallback);
            } else {
                paramsCallback.onParamsEvent("No connection.. Hit [REFRESH] to retry");
            }
        }
    }

}
