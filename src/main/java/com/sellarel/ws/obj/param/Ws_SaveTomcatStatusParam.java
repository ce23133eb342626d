package com.sellarel.ws.obj.param;

/**
 * One entry of Ws_SaveTomcatStatusList; nothing here reads its contents.
 */
public class Ws_SaveTomcatStatusParam {
}
