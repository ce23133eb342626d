package com.sellarel.android.driver.allshared;

import java.util.List;

/**
 * A JSON-RPC client: single calls and batches of calls, answered through callbacks.
 */
public interface JsonRpcClient {

    void call(String methodName, Object params, Callback callback);

    void callBatch(List<Call> calls, BatchCallback batchCallback);

    /**
     * One remote call: a method name and its params (a JSONObject whose keys go beside "method").
     */
    class Call {
        private final String methodName;
        private Object params;

        public Call(String methodName) {
            this(methodName, null);
        }

        public Call(String methodName, Object params) {
            this.methodName = methodName;
            this.params = params;
        }

        public String getMethodName() {
            return methodName;
        }

        public Object getParams() {
            return params;
        }

        public void setParams(Object params) {
            this.params = params;
        }
    }

    interface Callback {
        void onSuccess(Object result);

        void onError(JsonRpcException caught);
    }

    interface BatchCallback {
        /** callIndex -1 is a failure of the whole batch. */
        void onError(int callIndex, JsonRpcException caught);

        void onData(Object[] results);
    }

    /**
     * A batch callback that can keep an object for the caller to read back.
     */
    abstract class BatchCallbackImpl implements BatchCallback {
        private Object returnObject;

        public Object getReturnObject() {
            return returnObject;
        }

        public void setReturnObject(Object returnObject) {
            this.returnObject = returnObject;
        }
    }
}
