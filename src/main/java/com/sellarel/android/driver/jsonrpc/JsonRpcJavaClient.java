/*
 * Sends JSON-RPC calls to one URL as a single batched HTTP POST and reports the outcome through
 * callbacks. callBatch turns each Call into an object with a "method" key plus the parameter keys
 * and wraps them in a "calls" array. NetworkTask, an AsyncTask, posts that request on a background
 * thread and parses the reply's "results" array into a Result. The Result stores values and errors
 * by call index, using index -1 for failures of the whole batch. onPostExecute then reports
 * per-call errors followed by the full result array, and call is a one-call wrapper over
 * callBatch.
 */
package com.sellarel.android.driver.jsonrpc;

import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;

import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.JsonRpcException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.UnsupportedCharsetException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JSON-RPC client implementation using HttpClient (Android standard library)
 */
@Deprecated
public class JsonRpcJavaClient implements JsonRpcClient {

    private final static String TAG = "JsonRpcJavaClient D";
    /**
     * Static, so every instance and every NetworkTask shares this one client and its timeout
     * parameters.
     */
    private final static DefaultHttpClient mHttpClient = new DefaultHttpClient();

    private final String mRpcUrl;





    public JsonRpcJavaClient(String inRpcUrl) {
        super();
        mRpcUrl = inRpcUrl;
        // Each constructor call rewrites the shared client's connect and socket timeouts to 10000
        // ms, so the setting applies to all instances, not only this one.
        HttpParams httpParams = mHttpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000); // 10 seconds
        HttpConnectionParams.setSoTimeout(httpParams, 10000); // 10 seconds
    }

    @Override
    public void call(String methodName, Object params, final Callback inCallback) {
        List<Call> singleCall = Collections.singletonList(
                new Call(methodName, params));

        // A one-element batch, so errors reach inCallback through index 0 or -1 without the index.
        // If results[0] is null, onSuccess is not called; when the batch stored an exception for
        // that call, onError has already been called by then.
        callBatch(singleCall, new JsonRpcClient.BatchCallback() {
            @Override
            public void onError(int callIndex, JsonRpcException caught) {
                inCallback.onError(caught);
            }

            @Override
            public void onData(Object[] results) {
                Object result = results[0];
                if (result != null)
                    inCallback.onSuccess(result);
            }
        });
    }

    @Override
    public void callBatch(List<Call> inCalls, BatchCallback inBatchCallback) {
        // With no URL the batch is dropped and neither callback method is invoked.
        if (mRpcUrl == null) {
            return;
        }
        List<Call> calls= inCalls;
        BatchCallback callback = inBatchCallback;

        // Create a HttpPost request with JSONObject
        HttpPost httpPost = new HttpPost(mRpcUrl);
        Log.i(TAG, "mRpcUrl = " + mRpcUrl);

        // Add the POET/batching service request into an array field of the JSON request object
        JSONObject jsonRequest = new JSONObject();
        JSONArray jsonCallsArray = new JSONArray();
        try {
            for (int i = 0; i < calls.size(); i++) {
                JsonRpcClient.Call curCall = calls.get(i);
                JSONObject jsonCall = new JSONObject();
                jsonCall.put("method", curCall.getMethodName());
                // Parameters are flattened into the call object instead of nested. For example,
                // method "getJobs" with params {"id":5} becomes {"method":"getJobs","id":5}.
                // Params must be a JSONObject, or the cast throws ClassCastException, which is not
                // caught here.
                if (curCall.getParams() != null) {
                    JSONObject jsonParams = (JSONObject) curCall.getParams();
                    Iterator<?> keys = jsonParams.keys();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        jsonCall.put(key, jsonParams.get(key));
                    }// while
                }// if curCall.getParams
                jsonCallsArray.put(i, jsonCall);
            }// for

            // Request body is {"calls":[...]} in the order of inCalls, which is the order replies
            // are matched back by.
            jsonRequest.put("calls", jsonCallsArray);
            httpPost.setEntity(new StringEntity(jsonRequest.toString(), "UTF-8"));
            Log.i(TAG, "POST request: " + jsonRequest.toString());
            if ( Log.isLoggable(TAG, Log.VERBOSE) ) {
                Log.v(TAG, "POST request: " + jsonRequest.toString());
            }
        } catch (JSONException e) {
            // the request cannot be built, so it is not sent
            callback.onError(-1, new JsonRpcException(-1, "JSONException: " + e.toString()));
            return;
        } catch (UnsupportedCharsetException e) {
            // the request is still sent below
        }

        // All networking should be done on a separate thread.
        new NetworkTask(calls, callback, httpPost).execute((Void)null);

    }// callBatch

    /**
     * Basic container class for in-memory representation of POET/Batching call results.
     */
    static class Result {
        /**
         * Keyed by call index; an index with no entry reads back as null.
         */
        private SparseArray<Object> mResultData = new SparseArray<Object>();
        /**
         * Index -1 holds a failure of the whole request; other indexes hold errors of single
         * calls.
         */
        private SparseArray<JsonRpcException> mExceptions = new SparseArray<JsonRpcException>();
        /**
         * Length of the array getResultData returns, set from the number of calls rather than from
         * how many results arrived.
         */
        private int mSize;

        Result(int size) {
            mSize = size;
        }

        void addResult(int i, Object result) {
            mResultData.put(i, result);
        }

        void addException(int i, JsonRpcException exception) {
            mExceptions.put(i, exception);
        }

        /**
         * Missing slots come back as null. For example, size 3 with only indexes 0 and 2 stored
         * gives [r0, null, r2].
         */
        public Object[] getResultData() {
            Object[] data = new Object[mSize];
            for (int i = 0; i < mSize; i++) {
                data[i] = mResultData.get(i, null);
            }
            return data;
        }

        public JsonRpcException getException(int i) {
            return mExceptions.get(i, null);
        }
    }

    /**
     * doInBackground runs the POST off the main thread and fills a Result; onPostExecute runs on
     * the main thread and turns that Result into callback calls.
     */
    public static class NetworkTask extends AsyncTask<Void, Void, Result> {
        final HttpPost httpPost;
        List<Call> calls;
        BatchCallback callback;

        NetworkTask(List<Call> inCalls, BatchCallback inCallback, HttpPost inHttpPost) {
            calls = inCalls;
            callback = inCallback;
            httpPost = inHttpPost;
        }


        @Override
        protected Result doInBackground(Void... arg) {
            // Sized from the number of calls, so each call has a slot even when the reply holds
            // fewer entries.
            Result result = new Result(calls.size());
            {
                try {
                    HttpResponse response = mHttpClient.execute(httpPost);
                    int statusCode = response.getStatusLine().getStatusCode();
                    // Any status outside 200–299 fails the whole batch at index -1. The body is
                    // consumed so HttpClient can release the connection.
                    if (statusCode < 200 || statusCode >= 300) {
                        // Not HTTP 2xx Success code.
                        result.addException(-1, new JsonRpcException(-1,
                                "Received HTTP status code other than HTTP 2xx: "
                                        + response.getStatusLine().getReasonPhrase()));
                        if (response.getEntity() != null) {
                            response.getEntity().consumeContent();
                        }
                        return result;
                    }
                    // Convert the http response to a string.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response
                            .getEntity().getContent(), StandardCharsets.UTF_8), 8192);

                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    // readLine strips line endings, so "\n" is added back to each line; the JSON
                    // parser treats it as whitespace.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    String jsonResponse = sb.toString();
                    Log.i(TAG, "POST response: " + jsonResponse);
                    if ( Log.isLoggable(TAG, Log.VERBOSE) ) {
                        Log.v(TAG, "POST response: " + jsonResponse);
                    }

                    // parse results
                    JSONTokener tokener = new JSONTokener(jsonResponse);
                    // The reply must be a JSON object. If it is not, or if it lacks a "results"
                    // array, the JSONException is caught below and the whole batch fails at -1.
                    JSONObject responseJsonObject = new JSONObject(tokener);

                    // For each call result (or exception) in the result array
                    // add either the result data or an corresponding exception to the
                    // in memory representation of the operation results.
                    JSONArray results = responseJsonObject.getJSONArray("results");

                    // Entries match calls by position. An entry with "error" becomes an exception
                    // and a null result, and one with "comps" is passed on as the whole
                    // JSONObject. Any other entry yields its "data" value; a JSON null there
                    // becomes JSONObject.NULL, not Java null, so it still counts as a result.
                    for (int i = 0; i < results.length(); i++) {
                        try {
                            JSONObject res = results.getJSONObject(i);
                            if (res.has("error")) {
                                result.addException(i, new JsonRpcException(res.getInt("error"),
                                        calls.get(i).getMethodName(), res.getString("message")));
                                result.addResult(i, null);
                            } else if (res.has("comps")) {
                                result.addResult(i, res);
                            } else {
                                result.addResult(i, res.get("data"));
                            }
                        } catch (Exception e) {
                            // A malformed entry, such as one with neither "error" nor "data",
                            // fails only its own index, not the batch.
                            result.addException(i, new JsonRpcException(-1,
                                    calls.get(i).getMethodName(), e.getMessage()));
                            result.addResult(i, null);

                        }
                    }
                    // An empty results array with a top-level error and message is charged to the
                    // first call.
                    if (results.length() == 0) {
                        // error did occur in JsonRpcReply object instead
                        if (responseJsonObject.has("error") && responseJsonObject.has("message")) {
                            result.addException(0, new JsonRpcException(responseJsonObject.getInt(
                                    "error"), calls.get(0).getMethodName(), responseJsonObject
                                    .getString("message")));
                            result.addResult(0, null);

                        }
                    }
                } catch (ClientProtocolException e) {
                    result.addException(-1, new JsonRpcException(-1,
                            "ClientProtocolException: " + e.toString()));
                    e.printStackTrace();
                } catch (IOException e) {
                    result.addException(-1, new JsonRpcException(-1, "IOException: " + e.toString()));
                    e.printStackTrace();
                } catch (JSONException e) {
                    result.addException(-1, new JsonRpcException(-1, "JSONException: " + e.toString()));
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        public void onPostExecute(Result result) {
            // A batch-level exception at -1 is reported alone, and onData is not called.
            if (result == null) {
                JsonRpcException e = new JsonRpcException(-1, "Unknown error: ");
                callback.onError(-1, e);
                return;
            } else if (result.getException(-1) != null) {
                callback.onError(-1, result.getException(-1));
                return;
            }
            Object[] resultData = result.getResultData();

            // Per-call errors go out first, only for null slots that have a stored exception;
            // onData then always gets the full array. For example, three calls answered
            // [{"data":1},{"error":5,"message":"m"},{"data":"a"}] give onError(1, …) and then
            // onData([1, null, "a"]).
            for (int i = 0; i < resultData.length; i++) {
                if (resultData[i] == null) {
                    JsonRpcException e = result.getException(i);
                    if (e != null) {
                        callback.onError(i, e);
                    }
                }
            }
            callback.onData(resultData);
        }

    }

}
