/*
 * Holds one company's name and its server URLs (main, GPS, voucher, path and their debug variants)
 * as read from a JSON object, and writes them back with toJson under the same keys. Fields are set
 * only by the constructor and exposed through getters.
 */
package com.sellarel.android.driver.alerts;

import org.json.JSONException;
import org.json.JSONObject;

public class CompLink {

    private String name;
    private String url;
    private String voucherUrl;
    private String gpsUrl;
    private String pathUrl;
    private String debugUrl;
    private String debugPathUrl;

    public CompLink(JSONObject jsonObject) throws JSONException {

        // All seven keys are required; getString throws JSONException for any missing one. JSON
        // keys use snake case and do not match the field names one to one, for example url_path
        // maps to pathUrl.
        name = jsonObject.getString("name");
        url = jsonObject.getString("url");
        gpsUrl = jsonObject.getString("gps_url");
        voucherUrl = jsonObject.getString("voucher_url");
        pathUrl = jsonObject.getString("url_path");
        debugUrl = jsonObject.getString("url_debug");
        debugPathUrl = jsonObject.getString("url_path_debug");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("name", name);
        jsonObject.put("url", url);
        jsonObject.put("gps_url", gpsUrl);
        jsonObject.put("voucher_url", voucherUrl);

        jsonObject.put("url_path", pathUrl);
        jsonObject.put("url_debug", debugUrl);
        jsonObject.put("url_path_debug", debugPathUrl);

        return jsonObject;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getGpsUrl() {
        return gpsUrl;
    }

    public String getVoucherUrl() {
        return voucherUrl;
    }

    public String getPathUrl() {
        return pathUrl;
    }

    public String getDebugUrl() {
        return debugUrl;
    }

    public String getDebugPathUrl() {
        return debugPathUrl;
    }
}
