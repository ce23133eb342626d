package com.sellarel.ws.obj;

/**
 * The coupon of a Ws_JobObj; nothing here reads its contents.
 */
public class Ws_Coupon {
}
