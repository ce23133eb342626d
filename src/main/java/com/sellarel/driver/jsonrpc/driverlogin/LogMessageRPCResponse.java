/*
 * Narrows the generic response to LogMessageRes results; the one-argument constructor wraps a
 * single message in the list.
 */
package com.sellarel.driver.jsonrpc.driverlogin;

import com.sellarel.driver.jsonrpc.JsonRPCResponse;

public class LogMessageRPCResponse extends JsonRPCResponse<LogMessageRes> {

    public LogMessageRPCResponse() {
    }

    public LogMessageRPCResponse(LogMessageRes logMessage) {
        super(logMessage);
    }
}
