package com.sellarel.driver.jsonrpc.driverlogin;

/**
 * One result of a LogMessageRPCResponse; nothing here reads its contents.
 */
public class LogMessageRes {
}
