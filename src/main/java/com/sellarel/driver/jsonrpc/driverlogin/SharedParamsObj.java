package com.sellarel.driver.jsonrpc.driverlogin;

/**
 * One result of a ParamsRPCResponse; nothing here reads its contents.
 */
public class SharedParamsObj {
}
