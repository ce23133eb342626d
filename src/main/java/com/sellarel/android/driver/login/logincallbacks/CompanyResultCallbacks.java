/*
 * Turns a company-registration JSON response into a selected company: on error or empty choices it
 * reports null, otherwise it builds the URL configuration from the first choice, stores that
 * choice in shared preferences and reports its system company value. Success work runs through
 * handler posts, so that callback fires later, while error paths call back at once. The
 * isUsingMainUrl field records whether the main URL should still be used.
 */
package com.sellarel.android.driver.login.logincallbacks;

import android.os.Handler;

import com.sellarel.android.driver.alerts.CompRegisterResults;
import com.sellarel.android.driver.login.dependencies.IRegisterDevice;
import com.sellarel.android.driver.login.utils.CompUrlConfiguration;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;
import com.sellarel.driver.jsonrpc.registration.CompInfoObj;

import javax.inject.Inject;

import org.json.JSONObject;

public class CompanyResultCallbacks implements ISelectCompany {
    private final static String TAG = CompanyResultCallbacks.class.getName();
    @Inject
    ISharedPrefService iSharedPrefService;
    private CompInfoObj[] companyChoices;
    /**
     * Starts true, is reset to true on any successful response, and is cleared by non-404 errors
     * on the main URL and by caught throwables.
     */
    private boolean isUsingMainUrl = true;
        private Handler handler = new Handler();
    @Inject
    public CompanyResultCallbacks() {
    }

    public void onCompResultCallBack(JSONObject jsonObject, IRegisterDevice.CompanyCallback callback, boolean isUsingMainUrl){
        try {
            CompRegisterResults results = new CompRegisterResults(jsonObject);
            // An error counts only when it is non-null and non-empty; an empty string is treated
            // as success.
            if(results.getError() != null && !results.getError().equals("")){
                // A 404 error leaves the flag unchanged, and the flag is only cleared when the
                // caller says the main URL is in use.
                if (isUsingMainUrl && !results.getError().equals("404")) {
                    this.isUsingMainUrl = false;

                }
                callback.onCompanySelected(null);
            } else {
                this.isUsingMainUrl = true;
                // Because this work is posted, exceptions thrown inside it are not caught by the
                // surrounding try and surface on the handler's thread instead.
                handler.post(()->{
                    companyChoices = results.getCompInfoObjs();
                    // An empty array or a null first entry clears the stored company before
                    // reporting null.
                    if(companyChoices.length == 0 || companyChoices[0] == null){
                        iSharedPrefService.setSelectedCompanyObj(null);
                        callback.onCompanySelected(null);
                    } else {
                        // The second post defers the URL build and the store to a later message
                        // after the choices are read.
                        handler.post(()->{
                            CompUrlConfiguration compUrlConfiguration  = new CompUrlConfiguration(companyChoices[0]);
                            compUrlConfiguration.buildCompUrl();
                            iSharedPrefService.setSelectedCompanyObj(companyChoices[0]);
                            callback.onCompanySelected(companyChoices[0].getSystem_comp());
                        });
                    }

                });
            }
        }catch (Throwable e) {
                // Reached by any throwable from parsing or the synchronous steps; the flag is
                // cleared and null is reported.
                if (this.isUsingMainUrl) {
                    this.isUsingMainUrl = false;

                }

                callback.onCompanySelected(null);
        }

    }
}
