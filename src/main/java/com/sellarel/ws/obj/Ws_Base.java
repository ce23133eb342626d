package com.sellarel.ws.obj;

/**
 * Base of the web-service request and result objects.
 */
public class Ws_Base {
}
