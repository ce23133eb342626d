package com.sellarel.android.driver.gps;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.sellarel.android.driver.AndroidUtils;
import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.data.local.dao.GpsLocationDao;
import com.sellarel.android.driver.data.local.db.JLimoGpsDb;
import com.sellarel.android.driver.data.model.DriverGpsModeType;
import com.sellarel.android.driver.gps.obj.GpsLocObj;
import com.sellarel.android.driver.newgps.providers.IFusedLocationProvider;
import com.sellarel.android.driver.newgps.service.LsGpsService;
import com.sellarel.android.driver.utils.sharedpref.SharedPrefService;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

// Each mode from its service start: fixes fed where the host delivers them end as stored rows and
// an updategps call received by a local GPS JSON-RPC server (the gps.action commands: GpsCommandsTest).
@RunWith(RobolectricTestRunner.class)
public class GpsTrackingTest {
    private HttpServer server;
    private final List<String> posts = new CopyOnWriteArrayList<>();
    private Application app;
    private GpsLocationDao dao;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                in.transferTo(b);
                String body = b.toString("UTF-8");
                posts.add(body);
                // updategps answers with the list it got, an empty error and a gps2 entry (car 12 of company 7)
                JSONObject data = new JSONObject(body).getJSONArray("calls").getJSONObject(0).optJSONObject("list");
                data = data == null ? new JSONObject() : data.put("error", "").put("isGps2Entry", true)
                        .put("gps2CompId", "7").put("gps2CarId", "12");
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

    // The app's singletons keep this test's context; later tests get their own.
    @After
    public void tearDown() throws Exception {
        server.stop(0);
        Config.isUsingBackupUrl = false;
        AndroidUtils.setCurDriverGpsModeType(null);
        for (Class<?> c : new Class<?>[]{SharedPrefService.class, JLimoGpsDb.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private <T> T db(Callable<T> c) throws Exception {
        return Executors.newSingleThreadExecutor().submit(c).get();
    }

    private void waitFor(Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) return;
            Thread.sleep(50);
        }
        assertTrue("condition not reached", cond.call());
    }

    private static Location fix(double lat, double lon) {
        Location l = new Location(GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    private boolean uploaded(String lat) {
        for (String p : posts) if (p.contains("\"updategps\"") && p.contains(lat)) return true;
        return false;
    }

    private LocationManager startLogger() {
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, true);
        Robolectric.buildService(GPSLoggerService.class, new Intent().setAction("START")).create().startCommand(0, 1);
        return lm;
    }

    // Points 3 and 1 hours old; the start removes those older than two hours.
    private void oldAndRecentPoints() throws Exception {
        for (String id : new String[]{"3", "1"})
            db(() -> { dao.insertGpsLoc(new GpsLocObj(id, 5.0, 1.0, 1.0, 0.0, 0.0, 0.0, GPS_PROVIDER, "",
                    false, System.currentTimeMillis() - TimeUnit.HOURS.toMillis(Long.parseLong(id)))); return null; });
    }

    private boolean recentKeptWith(int fixes) throws Exception {
        List<GpsLocObj> l = db(dao::getAllGpsLocObj);
        return l.size() == 1 + fixes && l.stream().anyMatch(p -> p.getId().equals("1"));
    }

    @Test
    public void rawModeRemovesPointsOlderThanTwoHoursReportsStatusStoresAndUploadsFix() throws Exception {
        oldAndRecentPoints();
        LocationManager lm = startLogger();
        waitFor(() -> recentKeptWith(0));
        waitFor(() -> posts.stream().anyMatch(p -> p.contains("\"gpsstatus\"")));

        shadowOf(lm).simulateLocation(fix(40.7512, -73.9876));
        waitFor(() -> recentKeptWith(1));
        waitFor(() -> { // the upload timer runs as the clock passes, however long the store took
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return uploaded("40.7512");
        });
    }

    // Debug mode tracks as Raw and hands over to LsGpsService when an upload's answer carries a gps2 entry.
    @Test
    public void debugModeStartsLsGpsServiceOnGps2Answer() throws Exception {
        AndroidUtils.setCurDriverGpsModeType(DriverGpsModeType.DEBUG);
        shadowOf(startLogger()).simulateLocation(fix(40.7512, -73.9876));
        waitFor(() -> db(dao::getAllGpsLocObj).size() == 1);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Intent[] ls = new Intent[1];
        waitFor(() -> {
            for (Intent i; ls[0] == null && (i = shadowOf(app).getNextStartedService()) != null; )
                if (LsGpsService.class.getName().equals(i.getComponent().getClassName()) && "START".equals(i.getAction())) ls[0] = i;
            return ls[0] != null;
        });
    }

    @Test
    public void deviceProcessModeRemovesOldPointsFiltersStoresAndUploads() throws Exception {
        oldAndRecentPoints();
        ServiceController<LsGpsService> c = Robolectric.buildService(LsGpsService.class,
                new Intent().setAction("START")).create();
        Location first = fix(40.7512, -73.9876), next = fix(40.7513, -73.9877);
        c.get().iFusedLocationProvider = new IFusedLocationProvider() {
            @Override public Flow<Location> getLastKnownLocation() { return FlowKt.flowOf(first); }
            @Override public Flow<Location> startLocationUpdate() { return FlowKt.flowOf(next); }
            @Override public void removeUpdates() { }
        };
        c.startCommand(0, 1);
        waitFor(() -> recentKeptWith(1));
        waitFor(() -> { // the upload timer runs as the clock passes, however long the store took
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return uploaded("40.751");
        });
    }
}
