package com.sellarel.ws.obj;

/**
 * The init parameters of Ws_GetInitParamResult; nothing here reads its contents.
 */
public class Ws_InitParam {
}
