/*
 * Parses the server's company-registration reply into either an error with an optional message or
 * an array of CompInfoObj, one per entry of the comps array.
 */
package com.sellarel.android.driver.alerts;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.sellarel.driver.jsonrpc.registration.CompInfoObj;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Company list or error returned by the server.
 */
public class CompRegisterResults  {

    private String error;
    private CompInfoObj[] urls = new CompInfoObj[0];
    private String errMsg = null;


    public CompRegisterResults(JSONObject json) throws JSONException {

        // An error reply stops parsing here, so urls stays the empty array and getCompInfoObjs
        // never returns null.
        if (json.has("error")) {
            error = json.getString("error");
            if ( json.has("message"))
                errMsg = json.getString("message");

            return;
        }

        JSONArray urlArray = json.getJSONArray("comps");

        this.urls =  new CompInfoObj[urlArray.length()];

        for( int j  = 0; j< urlArray.length(); j++){
            // Each entry is turned from an org.json object into text and reparsed by Gson into
            // CompInfoObj; a missing comps key throws JSONException before this loop.
            urls[j] = new Gson().fromJson(new JsonParser().parse( urlArray.getJSONObject(j).toString()), CompInfoObj.class);
        }


    }

    public CompInfoObj[] getCompInfoObjs() {
        return urls;
    }


    /**
     * get the error type
     * @return
     */
    public String getError() {
        return error;
    }

    /**
     * optional message sent with the error
     */
    public String getErrorMessage() {
        return errMsg;
    }

}
