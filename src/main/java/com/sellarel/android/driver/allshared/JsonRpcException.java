package com.sellarel.android.driver.allshared;

/**
 * An error of a JSON-RPC call: the error code the server (or the client, -1) gave, the method
 * it belongs to, and the plain message.
 */
public class JsonRpcException extends Exception {

    private final int httpCode;
    private final String methodName;

    public JsonRpcException(int httpCode, String message) {
        this(httpCode, null, message);
    }

    public JsonRpcException(int httpCode, String methodName, String message) {
        super(message);
        this.httpCode = httpCode;
        this.methodName = methodName;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getMethodName() {
        return methodName;
    }
}
