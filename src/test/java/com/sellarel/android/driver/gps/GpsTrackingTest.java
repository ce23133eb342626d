package com.sellarel.android.driver.gps;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.sellarel.android.driver.AndroidUtils;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.StartApp;
import com.sellarel.android.driver.activities.map.LsMap;
import com.sellarel.android.driver.data.model.DriverGpsModeType;
import com.sellarel.android.driver.gps.obj.GpsLocObj;
import com.sellarel.android.driver.newgps.providers.IFusedLocationProvider;
import com.sellarel.android.driver.newgps.service.LsGpsService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

// Each mode from its service start: fixes fed where the host delivers them end as stored rows and
// an updategps call received by a local GPS JSON-RPC server (the gps.action commands: GpsCommandsTest).
@RunWith(RobolectricTestRunner.class)
public class GpsTrackingTest extends GpsTestBase {

    // updategps answers with a gps2 entry too (car 12 of company 7)
    @Override
    protected JSONObject answer(JSONObject list) throws Exception {
        return list.put("isGps2Entry", true).put("gps2CompId", "7").put("gps2CarId", "12");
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

    // An answered upload removes the points it sent; one stored while it ran waits for the next.
    @Test
    public void answeredUploadRemovesOnlyItsPoints() throws Exception {
        GpsLocObj sent = new GpsLocObj("sent", 5.0, 1.0, 1.0, 0.0, 0.0, 0.0, GPS_PROVIDER, "", false, System.currentTimeMillis());
        for (GpsLocObj p : new GpsLocObj[]{sent, new GpsLocObj("stored", 5.0, 2.0, 2.0, 0.0, 0.0, 0.0, GPS_PROVIDER, "", false, System.currentTimeMillis())})
            db(() -> { dao.insertGpsLoc(p); return null; });
        sent.setIsUploaded(true);
        Robolectric.buildService(GPSLoggerService.class).create().get().iGpsLocRepository.updateOrRemove(Collections.singletonList(sent));
        waitFor(() -> db(dao::getAllGpsLocObj).stream().noneMatch(p -> p.getId().equals("sent")));
        assertEquals(Collections.singletonList("stored"), db(dao::getAllGpsLocObj).stream().map(GpsLocObj::getId).collect(Collectors.toList()));
    }

    // Debug mode tracks as Raw and hands over to LsGpsService when an upload's answer carries a gps2 entry.
    @Test
    public void debugModeStartsLsGpsServiceOnGps2Answer() throws Exception {
        AndroidUtils.setCurDriverGpsModeType(DriverGpsModeType.DEBUG);
        shadowOf(startLogger()).simulateLocation(fix(40.7512, -73.9876));
        waitFor(() -> db(dao::getAllGpsLocObj).size() == 1);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        startedService(i -> LsGpsService.class.getName().equals(i.getComponent().getClassName()) && "START".equals(i.getAction()));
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

    /** The fused provider hands LsGpsService a fix; what the map's renderer is then asked to draw. */
    private String drawnFor(double lat, double lng) throws Exception {
        StartApp.MapsRenderer.drawn.clear();
        StartApp.FusedHost.deliver(fix(lat, lng));
        waitFor(() -> StartApp.MapsRenderer.drawn.stream().anyMatch(d -> d.startsWith("marker")));
        shadowOf(Looper.getMainLooper()).idle();
        return String.join("; ", StartApp.MapsRenderer.drawn);
    }

    /** The marker's point of a redraw (LsGpsService's filter may move a fix a little). */
    private static String marker(String drawn) {
        String at = drawn.replaceAll("^clear; marker at (lat/lng: \\([^)]*\\)).*", "$1");
        assertTrue(drawn, at.startsWith("lat/lng: (47.60"));
        return at;
    }

    // The map follows LsGpsService's fixes: a marker at each, the polyline through all so far and
    // the camera on the newest at zoom 15; free world keeps the camera still, the polyline button
    // leaves the line out.
    @Test
    @org.robolectric.annotation.Config(shadows = {StartApp.FusedHost.class, StartApp.MapsRenderer.class}, instrumentedPackages = "com.google.android.gms.location")
    public void mapFollowsFixes() throws Exception {
        StartApp.FusedHost.last = fix(47.6062, -122.3321); // LsGpsService asks for updates after the phone's last fix
        Robolectric.buildService(LsGpsService.class, new Intent().setAction("START")).create().startCommand(0, 1);
        LsMap map = Robolectric.buildActivity(LsMap.class, new Intent(app, LsMap.class)).setup().get();
        waitFor(() -> !StartApp.FusedHost.callbacks.isEmpty());
        String first = drawnFor(47.6062, -122.3321), a = marker(first);
        assertEquals("clear; marker at " + a + "; moveCamera newLatLngZoom[" + a + ", 15.0]; polyline through [" + a
                + "]; animateCamera newCameraPosition[CameraPosition{target=" + a + ", zoom=15.0, tilt=0.0, bearing=0.0}]", first);
        String second = drawnFor(47.6070, -122.3330), b = marker(second);
        assertEquals("clear; marker at " + b + "; moveCamera newLatLngZoom[" + b + ", 15.0]; polyline through [" + a + ", " + b
                + "]; animateCamera newCameraPosition[CameraPosition{target=" + b + ", zoom=15.0, tilt=0.0, bearing=0.0}]", second);
        map.findViewById(R.id.enable_free_world_bt_id).performClick();
        String third = drawnFor(47.6080, -122.3340), c = marker(third);
        assertEquals("clear; marker at " + c + "; polyline through [" + a + ", " + b + ", " + c + "]", third);
        map.findViewById(R.id.enable_disable_polyLine_bt_id).performClick();
        String fourth = drawnFor(47.6090, -122.3350);
        assertEquals("clear; marker at " + marker(fourth), fourth);
    }
}
