package com.sellarel.ws.obj;

/**
 * A misc charge of a Ws_JobObj; nothing here reads its contents.
 */
public class Ws_MiscCharge {
}
