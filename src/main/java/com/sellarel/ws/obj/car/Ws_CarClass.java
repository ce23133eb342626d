package com.sellarel.ws.obj.car;

/**
 * The car class of a Ws_JobObj; nothing here reads its contents.
 */
public class Ws_CarClass {
}
