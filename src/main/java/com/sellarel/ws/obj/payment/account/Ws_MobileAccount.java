package com.sellarel.ws.obj.payment.account;

/**
 * A (corporate) account of a customer; nothing here reads its contents.
 */
public class Ws_MobileAccount {
}
