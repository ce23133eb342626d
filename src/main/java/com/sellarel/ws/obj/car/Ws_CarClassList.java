package com.sellarel.ws.obj.car;

/**
 * The car classes of Ws_GetInitParamResult; nothing here reads its contents.
 */
public class Ws_CarClassList {
}
