package com.sellarel.driver.jsonrpc.driverlogin;

/**
 * The message sent with a RegistrationReq; nothing here reads its contents.
 */
public class LogMessageObj {
}
