/*
 * Tests AuthenticatedJsonRpcJavaClient against a local HTTP server built by serve. One test checks
 * the JSON body of a batch and how data and error results reach a BatchCallback. Another runs two
 * batches and a single call at the same time on one client and checks that each callback gets only
 * its own answer. A third points the client at a port with no server and expects a connection
 * error. All callbacks record strings in events, and await idles the main looper so that callbacks
 * posted there can run.
 */
package com.sellarel.android.driver.jsonrpc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.JsonRpcException;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.UnaryOperator;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class JsonRpcClientTest {

    /**
     * Shared by recorder and the inline callbacks; the first test checks arrival order, while the
     * concurrent test sorts the list first.
     */
    private final List<String> events = new ArrayList<>();

    private final JsonRpcClient.BatchCallback recorder = new JsonRpcClient.BatchCallback() {
        public void onError(int i, JsonRpcException e) {
            // For example, "error 1 403 logmessage Denied": the index in the batch, the HTTP code,
            // the method and the message.
            events.add("error " + i + " " + e.getHttpCode() + " " + e.getMethodName() + " " + e.getMessage());
        }

        public void onData(Object[] data) {
            // Only the first element of the data array is recorded.
            events.add("data " + data[0]);
        }
    };

    /**
     * Polls at most 500 times with 20 ms sleeps, about 10 s in all, and idles the main looper each
     * time. It returns quietly when n events never arrive, so the assertion that follows is what
     * fails.
     */
    private void await(int n) throws InterruptedException {
        for (int i = 0; i < 500 && events.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A local server that answers each request's body with answer's text (any path). */
    public static HttpServer serve(UnaryOperator<String> answer) throws IOException {
        // Port 0 lets the system choose a free port, which the tests read back with
        // getAddress().getPort(); a backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The whole request body is decoded as UTF-8 and passed to answer; its reply's byte
            // length is sent as a fixed Content-Length.
            byte[] out = answer.apply(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        return server;
    }

    @Test
    public void batchGetsDataAndErrorAnswers() throws Exception {
        // A one-element array so the handler lambda can hand the request body back to the test.
        final String[] body = new String[1];
        HttpServer server = serve(request -> {
            body[0] = request;
            // Result 0 carries data and result 1 an error, matching the two calls in order.
            return "{\"results\":[{\"data\":{\"ok\":1}},{\"error\":403,\"message\":\"Denied\"}]}";
        });
        try {
            new AuthenticatedJsonRpcJavaClient("http://127.0.0.1:" + server.getAddress().getPort() + "/JsonRPC")
                    .callBatch(Arrays.asList(
                            new JsonRpcClient.Call("params", new JSONObject("{\"params\":{\"deviceId\":\"555\"}}")),
                            new JsonRpcClient.Call("logmessage")), recorder);
            await(2);
        } finally {
            server.stop(0);
        }
        // The JSONObject given to a Call adds its keys beside method, and a Call without one sends
        // only its method.
        assertEquals("{\"calls\":[{\"method\":\"params\",\"params\":{\"deviceId\":\"555\"}},{\"method\":\"logmessage\"}]}", body[0]);
        // The error for index 1 is recorded before the data of index 0, so the client delivers
        // errors ahead of data.
        assertEquals(Arrays.asList("error 1 403 logmessage Denied", "data {\"ok\":1}"), events);
    }

    // Batches in flight together on one client: each callback gets its own answer, and a call
    // whose answer is an error gets that error alone.
    @Test
    public void eachCallbackGetsItsOwnAnswer() throws Exception {
        HttpServer server = serve(request -> {
            // Each request here carries one call, so the regex pulls out that single method name.
            String call = request.replaceAll(".*\"method\":\"(\\w+)\".*", "$1");
            // logmessage gets a 403 Denied error; any other method gets its own name back as data,
            // such as "params" giving data params.
            return "{\"results\":[" + (call.equals("logmessage") ? "{\"error\":403,\"message\":\"Denied\"}" : "{\"data\":\"" + call + "\"}") + "]}";
        });
        try {
            JsonRpcClient client = new AuthenticatedJsonRpcJavaClient("http://127.0.0.1:" + server.getAddress().getPort() + "/JsonRPC");
            client.callBatch(Collections.singletonList(new JsonRpcClient.Call("params")), recorder);
            client.callBatch(Collections.singletonList(new JsonRpcClient.Call("gettime")), new JsonRpcClient.BatchCallback() {
                public void onError(int i, JsonRpcException e) {
                    events.add("second error");
                }

                public void onData(Object[] data) {
                    events.add("second data " + data[0]);
                }
            });
            // A plain call with null params; its Callback records only the error message on
            // failure.
            client.call("logmessage", null, new JsonRpcClient.Callback() {
                public void onSuccess(Object result) {
                    events.add("success " + result);
                }

                public void onError(JsonRpcException caught) {
                    events.add(caught.getMessage());
                }
            });
            await(3);
            // After three events, the extra wait and idle let any further, unwanted callback show
            // up before the check.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            server.stop(0);
        }
        // The three requests run at once and may finish in any order, so the list is sorted before
        // comparing.
        Collections.sort(events);
        // Exactly three entries: no callback got another's answer, and none was called twice.
        assertEquals(Arrays.asList("Denied", "data params", "second data gettime"), events);
    }

    @Test
    public void unreachableServerIsConnectionError() throws Exception {
        // Expects nothing to listen on loopback port 9, so the connection is refused.
        new AuthenticatedJsonRpcJavaClient("http://127.0.0.1:9/JsonRPC").call("params", null,
                new JsonRpcClient.Callback() {
                    public void onSuccess(Object result) {
                        events.add("success");
                    }

                    public void onError(JsonRpcException caught) {
                        events.add(caught.getMessage());
                    }
                });
        await(1);
        // The failure reaches onError with the message Connection Error; onSuccess is never
        // called.
        assertEquals(Arrays.asList("Connection Error"), events);
    }
}
