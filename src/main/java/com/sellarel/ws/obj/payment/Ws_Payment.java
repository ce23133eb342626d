package com.sellarel.ws.obj.payment;

/**
 * A credit card of Ws_Payments or the payment of a Ws_JobObj; nothing here reads its contents.
 */
public class Ws_Payment {
}
