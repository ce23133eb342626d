package com.sellarel.driver.jsonrpc.registration;

/**
 * The company list of a CompListRPCResponse; nothing here reads its contents.
 */
public class CompListObj {
}
