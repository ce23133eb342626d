package com.sellarel.android.driver.gps;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.sellarel.android.driver.AndroidUtils;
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

import java.util.List;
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
}
