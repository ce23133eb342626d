package com.sellarel.ws.obj;

/**
 * The fare of a Ws_JobObj; nothing here reads its contents.
 */
public class Ws_Fare {
}
