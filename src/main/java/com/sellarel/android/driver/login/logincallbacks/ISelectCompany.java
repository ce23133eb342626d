/*
 * Contract for handling a company-lookup JSON response and reporting the chosen company through a
 * callback, given the main-URL flag.
 */
package com.sellarel.android.driver.login.logincallbacks;

import com.sellarel.android.driver.login.dependencies.IRegisterDevice;

import org.json.JSONObject;

public interface ISelectCompany {

    void onCompResultCallBack(JSONObject jsonObject, IRegisterDevice.CompanyCallback callback, boolean isUsingMainUrl);

}
