/*
 * Asynchronous device-registration operations: loading params, registering a device with a company
 * code, and choosing a company from JSON, each reporting through its own callback interface.
 */
package com.sellarel.android.driver.login.dependencies;

public  interface IRegisterDevice {
    public interface ParamsCallback {
        void onParamsEvent(String paramsString);
    }

    public interface RegisterCallback {
        /**
         * Carries the main-URL timeout flag together with the params string and the chosen
         * company.
         */
        void onRegisterEvent(boolean isMainUrlTimout, String paramsString, String selectedCompy);
    }

    public interface CompanyCallback {
        void onCompanySelected(String selectedCompany);
    }

     void loadParamsJson(ParamsCallback callback);
     void registerDeviceJson(boolean isUsingMainUrl, String deviceId, String companyCode, RegisterCallback callback );
     void selectCompany(String jsonString, CompanyCallback callback);
 }
