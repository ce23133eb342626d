package com.sellarel.ws.ob.feature;

/**
 * The feature switches of a Ws_Profile; nothing here reads its contents.
 */
public class Ws_Feature {
}
