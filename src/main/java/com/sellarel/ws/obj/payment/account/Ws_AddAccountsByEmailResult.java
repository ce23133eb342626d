/*
 * Result type with no fields of its own; everything it reports comes from Ws_Base.
 */
package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_AddAccountsByEmailResult extends Ws_Base {

}
