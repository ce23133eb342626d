package com.sellarel.ws.obj.param;

/**
 * One entry of Ws_SaveNetworkInfoList; nothing here reads its contents.
 */
public class Ws_SaveNetworkInfoParam {
}
