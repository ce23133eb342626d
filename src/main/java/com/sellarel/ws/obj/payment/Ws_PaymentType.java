package com.sellarel.ws.obj.payment;

/**
 * One entry of Ws_PaymentTypes; nothing here reads its contents.
 */
public class Ws_PaymentType {
}
