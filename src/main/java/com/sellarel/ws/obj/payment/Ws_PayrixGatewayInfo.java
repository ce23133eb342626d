package com.sellarel.ws.obj.payment;

/**
 * Payrix gateway settings of Ws_Payments; nothing here reads its contents.
 */
public class Ws_PayrixGatewayInfo {
}
