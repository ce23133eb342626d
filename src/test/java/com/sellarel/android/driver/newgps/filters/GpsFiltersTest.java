package com.sellarel.android.driver.newgps.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GpsFiltersTest {

    // A car at 10 m/s along x; fixes each second with 5 m noise. The filter's error is below the
    // fixes' own and its speed near the true one.
    @Test
    public void kalmanFollowsSteadyMotionBetterThanFixes() {
        Random r = new Random(1);
        GPSAccKalmanFilter f = new GPSAccKalmanFilter(false, 0, 0, 0, 0, 0.1, 5, 0, 1.0, 1.0);
        double rawErr = 0, estErr = 0;
        for (int t = 1; t <= 60; t++) {
            f.predict(t * 1000 - 500, 0, 0);
            double zx = 10.0 * t + r.nextGaussian() * 5, zy = r.nextGaussian() * 5;
            f.update(t * 1000, zx, zy, 0, 0, 5, 1);
            if (t > 30) {
                rawErr += Math.hypot(zx - 10.0 * t, zy);
                estErr += Math.hypot(f.getCurrentX() - 10.0 * t, f.getCurrentY());
            }
        }
        assertTrue(estErr < rawErr);
        assertEquals(10.0, f.getCurrentXVel(), 1.0);
        assertEquals(0.0, f.getCurrentYVel(), 1.0);
    }

    private static Location loc(double lat, double lon) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lon);
        return l;
    }

    // Precision 6 cells are about 1.2 km x 0.6 km: two fixes in one cell give their average when a
    // fix lands in another cell; a lone fix in a cell is dropped.
    @Test
    public void geohashAveragesCellsWithEnoughPoints() {
        GeohashRTFilter f = new GeohashRTFilter(6, 2);
        assertNull(f.filter(loc(40.75000, -73.98000)));
        assertNull(f.filter(loc(40.75010, -73.98010)));
        Location avg = f.filter(loc(40.80000, -73.90000));
        assertNotNull(avg);
        assertEquals(40.75005, avg.getLatitude(), 1e-9);
        assertEquals(-73.98005, avg.getLongitude(), 1e-9);
        assertNull(f.filter(loc(40.90000, -73.80000)));
    }
}
