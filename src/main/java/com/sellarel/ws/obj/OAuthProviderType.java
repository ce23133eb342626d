package com.sellarel.ws.obj;

/**
 * Sign-in providers connected to a Ws_Profile. No caller names a constant.
 */
public enum OAuthProviderType {
}
