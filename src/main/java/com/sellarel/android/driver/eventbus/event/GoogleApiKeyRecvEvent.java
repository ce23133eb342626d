/*
 * Event that wraps received credentials, with a shortcut getter for the Google API key.
 */
package com.sellarel.android.driver.eventbus.event;

import com.sellarel.api.redis.entity.CredentialsObj;

public class GoogleApiKeyRecvEvent {

    private final CredentialsObj credentials;

    public GoogleApiKeyRecvEvent(CredentialsObj credentials) {
        this.credentials = credentials;
    }

    public String getGoogleApiKey(){

        // A null credentials object gives a null key instead of throwing.
        return credentials == null ? null : credentials.getGoogleApiKey();
    }

    public CredentialsObj getCredentials() {
        return credentials;
    }
}
