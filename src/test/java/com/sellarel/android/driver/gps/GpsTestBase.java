/*
 * Shared setup for the GPS tests. Before each test it starts an HTTP server on a free loopback
 * port, points the app's URLs at it through Config.initUrls, grants location permissions and opens
 * the GPS Room DAO. The server logs each request body into posts and replies with the first call's
 * list echoed back. Subclasses can change that reply by overriding answer. After each test the
 * server stops, and the static backup-URL flag, the GPS mode and two singletons are reset. Helpers
 * run DAO calls off the main thread, poll conditions while idling the main looper, and build
 * fixes.
 */
package com.sellarel.android.driver.gps;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;

import com.sellarel.android.driver.AndroidUtils;
import com.sellarel.android.driver.AppTestBase;
import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.data.local.dao.GpsLocationDao;
import com.sellarel.android.driver.data.local.db.JLimoGpsDb;
import com.sellarel.android.driver.utils.sharedpref.SharedPrefService;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

/** What the GPS tests share: a local GPS JSON-RPC server that the uploads reach, the app's GPS store and fixes. */
public abstract class GpsTestBase {
    private HttpServer server;
    protected final List<String> posts = new CopyOnWriteArrayList<>();
    protected Application app;
    protected GpsLocationDao dao;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress to build the
        // URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            try (InputStream in = ex.getRequestBody()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                posts.add(body);
                // Takes calls[0].list from the body. If it is absent the reply data is an empty
                // object; otherwise the list gets an error field set to an empty string and goes
                // through answer. For example, {"calls":[{"list":{"a":1}}]} is answered with
                // {"results":[{"data":{"a":1,"error":""}}]}.
                JSONObject data = new JSONObject(body).getJSONArray("calls").getJSONObject(0).optJSONObject("list");
                data = data == null ? new JSONObject() : answer(data.put("error", ""));
                byte[] out = new JSONObject().put("results", new JSONArray().put(new JSONObject().put("data", data)))
                        .toString().getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
            } catch (Exception e) {
                ex.sendResponseHeaders(500, -1);
            }
            ex.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        Config.initUrls("Acme", url, url, url, null, null, null, "/DriverViewer");
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        dao = JLimoGpsDb.getInstance(app).getGpsLocationDao();
    }

    /** A call is answered with the list it sent and an empty error. */
    protected JSONObject answer(JSONObject list) throws Exception {
        return list;
    }

    // The app's singletons keep this test's context; later tests get their own.
    @After
    public void stopServer() throws Exception {
        server.stop(0);
        // Resets the static state the app keeps between tests, so the next test reads its own
        // URLs, GPS mode and database.
        Config.isUsingBackupUrl = false;
        AndroidUtils.setCurDriverGpsModeType(null);
        AppTestBase.forget(SharedPrefService.class, JLimoGpsDb.class);
    }

    protected <T> T db(Callable<T> c) throws Exception {
        // Each call runs on a new single-thread executor and blocks until it returns, so Room
        // queries never run on the main thread.
        return Executors.newSingleThreadExecutor().submit(c).get();
    }

    protected void waitFor(Callable<Boolean> cond) throws Exception {
        // Polls up to 200 times with 50 ms sleeps (about 10 seconds), idling the main looper
        // before each check. If the condition is still false, it is evaluated once more and the
        // test fails with "condition not reached".
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) return;
            Thread.sleep(50);
        }
        assertTrue("condition not reached", cond.call());
    }

    /** The next service the app started that matches. */
    protected Intent startedService(Predicate<Intent> which) throws Exception {
        Intent[] found = {null};
        waitFor(() -> {
            // Pulls started services off the shadow's queue until one matches. Intents that don't
            // match are consumed and lost, and pulling stops as soon as a match is found.
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedService()) != null; ) if (which.test(i)) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    protected static Location fix(double lat, double lon) {
        Location l = new Location(GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        // Accuracy is 5 m, and the wall-clock and elapsed-realtime times are both set to now, so
        // the fix carries present timestamps on both clocks.
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    protected boolean uploaded(String lat) {
        // A substring match on the quoted method name and the latitude text. "40.7512" would also
        // match a body containing 40.75123.
        for (String p : posts) if (p.contains("\"updategps\"") && p.contains(lat)) return true;
        return false;
    }
}
