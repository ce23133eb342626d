/*
 * Contract for requesting credentials, either as a refresh or with caller-supplied authentication
 * values.
 */
package com.sellarel.android.driver.googleapikey;

import android.content.Context;

public interface IGoogleApiKeyProvider {

    public void refreshCredentials(Context ctx);

    public void getGoogleApiKey(Context context,String authKey, String sysComp,String compId);

}
