package com.sellarel.driver.jsonrpc.registration;

/**
 * The device a CompListReq sends; nothing here reads its contents.
 */
public class CompFakeDeviceObj {
}
