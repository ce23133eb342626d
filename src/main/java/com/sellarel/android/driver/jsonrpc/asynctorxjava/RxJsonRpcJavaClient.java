/*
 * Sends batched JSON-RPC style calls as one HTTP POST and returns the results through callbacks on
 * the Android main thread. call wraps a single call into callBatch, which builds an RxJsonRpc
 * around this object and subscribes to the Observable that generateNetworkTask returns, running
 * the request on the IO scheduler. generateNetworkTask builds the JSON body, posts it with a fresh
 * client, and parses the "results" array into an RxJsonRpcResponse keyed by call index, using -1
 * for failures of the whole request. callBatch then routes those per-index results and errors to
 * the BatchCallback. Each subscription is kept in one CompositeDisposable, which clear() empties.
 */
package com.sellarel.android.driver.jsonrpc.asynctorxjava;

import android.util.Log;

import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.Constants;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.JsonRpcException;
import com.sellarel.android.driver.jsonrpc.asynctorxjava.model.RxJsonRpcResponse;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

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
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RxJsonRpcJavaClient implements JsonRpcClient, IRxJsonRpc {

    private static final String TAG = RxJsonRpcJavaClient.class.getSimpleName() + " D";

    /**
     * Collects the subscription made by each callBatch so that clear() can dispose every pending
     * batch at once.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    private String mRpcUrl;

    public RxJsonRpcJavaClient(String rpcUrl) {
        mRpcUrl = rpcUrl;
    }

    /**
     * Returns the URL given to the constructor; generateNetworkTask reads it both for the POST
     * target and for its log line.
     */
    private String getmRpcUrl() {
        if (mRpcUrl == null || mRpcUrl.isEmpty()) {
            mRpcUrl = mRpcUrl;
        }
        return mRpcUrl;
    }


    /**
     * Runs one call as a batch of one. Any error index, including -1 for a failed request, goes to
     * callback.onError, and a successful result goes to onSuccess.
     */
    @Override
    public void call(String methodName, Object params, final Callback callback) {

        callBatch(Collections.singletonList(new Call(methodName, params)),
                new BatchCallback() {
                    // Set by onError so that onData, which still runs after per-call errors in a
                    // batch whose request succeeded, does not also report success.
                    private boolean failed;

                    @Override
                    public void onError(int index, JsonRpcException exception) {
                        failed = true;
                        callback.onError(exception);
                    }

                    @Override
                    public void onData(Object[] data) {
                        // A failed call holds "" rather than null, so onSuccess is skipped once
                        // onError has run; a null entry is skipped too.
                        if (!failed && data[0] != null) {
                            callback.onSuccess(data[0]);
                        }
                    }
                });

    }

    /**
     * Results arrive on the main thread, and each response takes exactly one branch. It yields an
     * "Unknown error" when no data entries came back, or a request-level error stored at index -1.
     * Otherwise it reports per-index errors and then calls onData with every entry.
     */
    @Override
    public void callBatch(List<Call> calls, BatchCallback batchCallback) {

        RxJsonRpc rxJsonRpc = new RxJsonRpc(calls, batchCallback, this);
        // Uses a one-element array because lambdas can only capture effectively final locals; the
        // success handler sets the flag and the error handler reads it.
        final boolean[] answered = {false};

        compositeDisposable.add(rxJsonRpc.startNetworking()

                .subscribeOn(Schedulers.io()) //network work runs on the IO thread
                .observeOn(AndroidSchedulers.mainThread()) //this is for callback on specified thread, Meaning Ui
                .subscribe((response) -> {
                    answered[0] = true;

                    if (response != null) {

                        if (response.getResponseData().isEmpty()) {

                            String exceptionMessage = "";
                            JsonRpcException exception = null;
                            // Leaves exception holding the last recorded exception, so only that
                            // one appears in the message. With none recorded, the message is just
                            // "Unknown error: ".
                            for (int i = 0; i < response.getListOfExceptions().size(); i++) {
                                exception = response.getListOfExceptions().get(i);
                            }

                            if (exception != null) {
                                exceptionMessage = "Error: " + exception.getMessage() + ", Method name: " + exception.getMethodName() + ", Http Code: " + exception.getHttpCode();
                            }

                            batchCallback.onError(-1, new JsonRpcException(-1, "Unknown error: " + exceptionMessage));


                        } else if (response.getException(-1) != null) {
                            batchCallback.onError(-1, response.getException(-1));
                        } else { //was success


                            //put the exceptions in their appropriate callbacks still here
                            for (int i = 0; i < response.getResponseData().size(); i++) {
                                JsonRpcException exception = response.getException(i);
                                if (exception != null) {
                                    batchCallback.onError(i, exception);
                                }
                            }

                            //transfering responses from Array-list to Array
                            Object[] dataArray = new Object[response.getResponseData().size()];
                            dataArray = response.getResponseData().toArray(dataArray);
                            batchCallback.onData(dataArray);
                        }
                    }


                }, (throwable) -> {
                    // Connection errors are reported as "Connection Error"; other failures of the request carry
                    // their own message. A throw from the callback's own onData/onError is not reported again.
                    if (throwable instanceof IOException) {
                        // generateNetworkTask rethrows I/O failures as a bare IOException, which
                        // ends up here.
                        batchCallback.onError(-1, new JsonRpcException(-1, "Connection Error"));
                    } else if (!answered[0]) {
                        batchCallback.onError(-1, new JsonRpcException(-1, "Error: " + throwable.toString()));
                    }
                }));
    }


    @Override
    public Observable<RxJsonRpcResponse> generateNetworkTask(List<Call> calls, BatchCallback batchCallback) {
        // Maybe.fromCallable runs the whole request on the subscribing thread (the IO scheduler in
        // callBatch) and emits one RxJsonRpcResponse. Any exception thrown out of the callable
        // becomes the subscriber's error.
        return Maybe.<RxJsonRpcResponse>fromCallable(() -> {

            HttpPost postRequest = null;
            BufferedReader bufferedReader = null;

            DefaultHttpClient httpClient = null;
            final BasicHttpParams httpParameters = new BasicHttpParams();


            // If app is using backup url.  Wait upto 25 seconds
            if (Config.isUsingBackupUrl) {
                HttpConnectionParams.setConnectionTimeout(httpParameters, (25 * 1000));
                HttpConnectionParams.setSoTimeout(httpParameters, (25 * 1000));
            } else {
                HttpConnectionParams.setConnectionTimeout(httpParameters, (10 * 1000));
                HttpConnectionParams.setSoTimeout(httpParameters, (10 * 1000));
            }


            // A new client is created for each task; the finally block shuts down its connection
            // manager.
            httpClient = new DefaultHttpClient(httpParameters);

            postRequest = new HttpPost(getmRpcUrl());


            Log.i(TAG, "mRpcUrl = " + getmRpcUrl());

            JSONObject requestArrayHolder = new JSONObject();
            JSONArray requestArray = new JSONArray();

            try {
                // The body has the shape {"calls":[...]} with one object per call, and each params
                // key is copied beside "method". For example, Call("login", {"user":"a"}) becomes
                // {"method":"login","user":"a"}.
                for (int i = 0; i < calls.size(); i++) {
                    Call call = calls.get(i);

                    JSONObject requestObject = new JSONObject();
                    requestObject.put("method", call.getMethodName());

                    if (call.getParams() != null) {
                        // params must be a JSONObject. Any other type throws ClassCastException,
                        // which is not caught here and fails the task with an "Error: ..." report.
                        JSONObject requestParams = (JSONObject) call.getParams();
                        Iterator keys = requestParams.keys();
                        while (keys.hasNext()) {
                            String key = (String) keys.next();
                            requestObject.put(key, requestParams.get(key));
                        }
                    }

                    requestArray.put(i, requestObject);
                }

                requestArrayHolder.put("calls", requestArray);

                StringEntity requestEntity = new StringEntity(requestArrayHolder.toString(), "UTF-8");
                postRequest.setEntity(requestEntity);

                Log.i(TAG, "POST request: " + requestArrayHolder.toString());

                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "POST request: " + requestArrayHolder.toString());
                }
            } catch (JSONException | UnsupportedCharsetException e) {
                throw e; // the request cannot be built, so it is not sent
            }

            HttpResponse response;

            // Sized to the number of calls; results and exceptions are stored by call index, and
            // -1 marks whole-request failures.
            RxJsonRpcResponse myResult = new RxJsonRpcResponse(calls.size());

            try {

                response = httpClient.execute(postRequest);

                int statusCode = response.getStatusLine().getStatusCode();

                // Only 200–299 counts as success. A 204 is parsed, but a 301 is recorded at index
                // -1 without the body being read.
                if (statusCode < 200 || statusCode >= 300) {

                    myResult.addExceptions(-1, new JsonRpcException(-1, "Received HTTP status code other than " +
                            "HTTP 2xx: " + response.getStatusLine().getReasonPhrase()));

                } else {

                    bufferedReader = new BufferedReader(new InputStreamReader(response
                            .getEntity().getContent(), StandardCharsets.UTF_8), 8192);

                    StringBuilder sb = new StringBuilder();

                    String line = null;

                    while ((line = bufferedReader.readLine()) != null) {
                        // readLine strips line terminators, so each line gets "\n" added back
                        // before parsing.
                        sb.append(line + "\n");
                    }

                    Log.i(TAG, "POST response: " + sb.toString());

                    if (Log.isLoggable(TAG, Log.VERBOSE)) {
                        Log.v(TAG, "POST response: " + sb.toString());
                    }

                    // Store API result as a list of JSONObjects
                    JSONTokener response2 = new JSONTokener(sb.toString());
                    // Expects an object whose "results" array lists one entry per call, in call
                    // order. A body without that array throws JSONException, which is caught below
                    // and stored at index -1.
                    JSONObject resultObjectHolder = new JSONObject(response2);

                    //if cannot get json holder, then no point in parsing
                    JSONArray resultArray = resultObjectHolder.getJSONArray("results");

                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject resultObject = null;

                        try {
                            resultObject = resultArray.getJSONObject(i);

                            // Each entry's outcome works like this: "error" gives an exception
                            // with that code and "message" plus a "" placeholder, "comps" keeps
                            // the whole object, and otherwise the "data" value is stored.
                            if (resultObject.has("error")) {
                                myResult.addExceptions(i, new JsonRpcException(
                                        resultObject.getInt("error"), calls.get(i)
                                        .getMethodName(), resultObject.getString("message")));

                                myResult.addResponse(i, "");

                            } else {
                                if (resultObject.has("comps")) {
                                    // Keep the whole result object so results.comps stays accessible
                                    myResult.addResponse(i, resultObject);
                                } else {
                                    myResult.addResponse(i, resultObject.get("data"));
                                }
                            }

                        } catch (Exception e) {
                            // Any failure reading one entry, such as a missing "data" key or a
                            // non-integer "error", marks only that index with code -1 and a ""
                            // placeholder. The remaining entries are still parsed.
                            myResult.addExceptions(i, new JsonRpcException(-1, calls.get(i)
                                    .getMethodName(), e.getMessage()));
                            myResult.addResponse(i, "");
                        }
                    }

                    // An empty "results" array with a top-level "error" and "message" is charged
                    // to the first call, and the message and code are also stored in Constants.
                    if (resultArray.length() == 0) {
                        if (resultObjectHolder.has("error") && resultObjectHolder.has("message")) {
                            myResult.addExceptions(0, new JsonRpcException(resultObjectHolder.getInt("error")
                                    , calls.get(0).getMethodName()
                                    , resultObjectHolder.getString("message")));

                            Constants.setErrorMessage(resultObjectHolder.getString("message"));
                            Constants.setErrorCode(resultObjectHolder.getString("error"));
                            myResult.addResponse(0, "");
                        }

                    }

                }

            } catch (ClientProtocolException e) {
                // Protocol errors are only recorded at index -1, and the result is still returned
                // as a normal response.
                myResult.addExceptions(-1, new JsonRpcException(-1, "ClientProtocolException: " +
                        e.toString()));
                e.printStackTrace();
            } catch (IOException ioe) {
                myResult.addExceptions(-1, new JsonRpcException(-1, "IOException: " +
                        ioe.toString()));
                ioe.printStackTrace();
                // Throws a fresh IOException with no message, so the callable fails and callBatch
                // reports "Connection Error". The exception recorded just above is not delivered.
                throw new IOException();
            } catch (JSONException e) {
                myResult.addExceptions(-1, new JsonRpcException(-1, "JSONException: " +
                        e.toString()));
                e.printStackTrace();
            } finally {
                // Close reader
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                // Runs on every path, including the rethrown IOException, so each task's client
                // releases its connections.
                httpClient.getConnectionManager().shutdown();
            }

            return myResult;

        }).toObservable();
    }


    /**
     * Disposes every pending batch subscription, so callbacks for requests still in flight are not
     * called. The client can still be used for new calls afterwards.
     */
    public void clear() {
        compositeDisposable.clear();

    }




}
