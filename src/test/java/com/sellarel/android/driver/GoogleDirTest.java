/*
 * Checks GoogleDir's distance-matrix path against a local HTTP server that answers with one fixed
 * element, so no request leaves the machine. The test points UrlSigner's host field at that server
 * and runs one job with keys off. It then runs a second job with keys on, a client id and no key,
 * and asserts the parsed ETA fields and the query sent. The Config statics it changes are saved
 * first and put back in the finally block, because statics outlive the test.
 */
package com.sellarel.android.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.google.geoapis.UrlSigner;
import com.sellarel.android.driver.alerts.DirObj;
import com.sellarel.android.driver.alerts.DirParamObj;
import com.sellarel.api.redis.entity.CredentialsObj;
import com.sellarel.api.redis.entity.GeoApiOrder;
import com.sellarel.api.redis.entity.GeoApiPrefs;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class GoogleDirTest {

    @Test
    public void jobEtaFromDistanceMatrix() throws Exception {
        // A one-slot array, because the handler lambda runs on the server's thread and cannot
        // assign a local; it keeps the raw query of the last request.
        final String[] query = new String[1];
        // Port 0 lets the system pick a free port, which getAddress reads back; a backlog of 0
        // takes the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/maps/api/distancematrix/json", ex -> {
            query[0] = ex.getRequestURI().getRawQuery();
            byte[] b = ("{\"status\":\"OK\",\"rows\":[{\"elements\":[{\"status\":\"OK\","
                    + "\"duration\":{\"value\":725,\"text\":\"12 mins\"},"
                    + "\"distance\":{\"value\":3218.7,\"text\":\"2.0 mi\"}}]}]}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        // Reflection replaces the static host prefix, so signed URLs built during the test go to
        // the local server.
        Field host = UrlSigner.class.getDeclaredField("GOOGLEAPIS_HTTP");
        host.setAccessible(true);
        host.set(null, "http://127.0.0.1:" + server.getAddress().getPort());
        Config.useGoogleApiKey = false;
        String key = Config.GOOGLE_API_KEY, client = Config.GOOGLE_API_CLIENT_ID;
        try {
            DirObj d = new GoogleDir().getGoogleDirs(new DirParamObj[]{
                    new DirParamObj("tok", "J7", 40.75, -73.98, 40.73, -73.99)},
                    "40.73,-73.99", RuntimeEnvironment.getApplication(), false, "").getDirObj()[0];
            assertEquals("", d.getError());
            assertEquals("J7", d.getJobId());
            // The fixed response carries 725 seconds and the text 12 mins; the job reports 12 as
            // its time and that text as its display time.
            assertEquals("12", d.getTime());
            assertEquals("2.0", d.getDistance());
            assertEquals("12 mins", d.toDisplayTime());
            assertEquals("40.75,-73.98", d.getLatLng());
            // The origin string goes into the query as it was passed, while the job's destination
            // has its comma percent-encoded; on failure the message shows the actual query.
            assertTrue(query[0], query[0].contains("origins=40.73,-73.99&destinations=40.75%2C-73.98"));
            // keys on with a client id and no key: the keyless API still answers
            Config.useGoogleApiKey = true;
            Config.GOOGLE_API_KEY = null;
            Config.GOOGLE_API_CLIENT_ID = "gme-acme";
            Config.credentials = new CredentialsObj();
            Config.credentials.setOrder(Collections.singletonList(new GeoApiPrefs(GeoApiOrder.G_NO_KEY, true, false)));
            d = new GoogleDir().getGoogleDirs(new DirParamObj[]{new DirParamObj("tok", "J8", 40.75, -73.98, 40.73, -73.99)},
                    "40.73,-73.99", RuntimeEnvironment.getApplication(), false, "").getDirObj()[0];
            assertEquals("", d.getError());
        } finally {
            server.stop(0);
            Config.useGoogleApiKey = false;
            Config.GOOGLE_API_KEY = key;
            Config.GOOGLE_API_CLIENT_ID = client;
            Config.credentials = null;
        }
    }
}
