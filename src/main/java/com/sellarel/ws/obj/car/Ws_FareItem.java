package com.sellarel.ws.obj.car;

/**
 * A fare item of a Ws_JobObj; nothing here reads its contents.
 */
public class Ws_FareItem {
}
