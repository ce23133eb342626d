package com.sellarel.ws.obj;

/**
 * One entry of Ws_IconList; nothing here reads its contents.
 */
public class Ws_Icon {
}
