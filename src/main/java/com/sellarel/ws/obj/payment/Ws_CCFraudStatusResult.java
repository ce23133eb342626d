package com.sellarel.ws.obj.payment;

/**
 * Card fraud status of Ws_SavePaymentResult; nothing here reads its contents.
 */
public class Ws_CCFraudStatusResult {
}
