/*
 * Robolectric tests that start Main and check three GPS warnings: a missing Play services dialog,
 * an upload-failed indicator with a tone and a dialog, and a mock-location warning.
 * PlayServicesHost replaces the availability check with a static code that each test may change.
 * setUp gives every test the same granted permissions, an enabled GPS provider and SUCCESS as that
 * code. tearDown clears the app's backup-URL flag and hands JLimoGpsDb to forget, so one test's
 * state does not carry into the next.
 */
package com.sellarel.android.driver.gps;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.sellarel.android.driver.AppTestBase;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.data.local.db.JLimoGpsDb;
import com.sellarel.android.driver.javascriptinterface.JLimoJavaScriptInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToneGenerator;

// The GPS warnings Main raises, from the app's start against the stand-ins.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsWarningsTest.PlayServicesHost.class, instrumentedPackages = "com.google.android.gms.common")
public class GpsWarningsTest extends AppTestBase {

    /** The device's Play services: present unless a test says otherwise. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesHost {
        /**
         * The value is static because Robolectric creates the shadow instance itself, so a test
         * can reach it only through the class; setUp resets it before each test.
         */
        static int state;

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            // Whatever Context is passed, every availability check answers with the code the test
            // set, so SERVICE_MISSING makes Main see Play services as absent.
            return state;
        }
    }

    @Before
    public void setUp() {
        // Background location is granted along with fine location, so tracking is not held back by
        // a missing permission.
        phone(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(GPS_PROVIDER, true);
        PlayServicesHost.state = ConnectionResult.SUCCESS;
    }

    @After
    public void tearDown() throws Exception {
        // Fully qualified because the imported Config is Robolectric's annotation; this is the
        // app's Config.
        com.sellarel.android.driver.Config.isUsingBackupUrl = false;
        forget(JLimoGpsDb.class);
    }

    @Test
    public void missingPlayServicesShowTheirDialog() throws Exception {
        PlayServicesHost.state = ConnectionResult.SERVICE_MISSING;
        // setup() takes the activity through create, start, postCreate, resume and visible.
        main = Robolectric.buildActivity(Main.class).setup();
        waitFor("play services dialog", () -> dialog("Google Play services") != null);
    }

    @Test
    public void noUploadShowsFailedIndicatorWithToneAndItsTapOpensTheDialog() throws Exception {
        main = Robolectric.buildActivity(Main.class).setup();
        View indicator = main.get().findViewById(R.id.gpsIndicationText1);
        // Only one tone may have been played when the indicator appears.
        waitFor("upload failed indicator", () -> indicator.getVisibility() == View.VISIBLE);
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        // A single ACTION_DOWN at the view's origin, with zero down and event times, is enough to
        // open the dialog; no ACTION_UP follows.
        indicator.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        waitFor("upload failed dialog", () -> dialog("GPS Upload Failed") != null);
    }

    @Test
    public void mockFixUploadedRaisesMockLocationWarning() throws Exception {
        // the device binds the fused service that Raw mode asks for
        FusedLocationService fused = Robolectric.buildService(FusedLocationService.class).get();
        // Any bindService for FusedLocationService then receives this instance's LocalBinder, so
        // the app talks to this very object.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FusedLocationService.class), fused.new LocalBinder());
        ((JLimoJavaScriptInterface) shadowOf(login().webView).getJavascriptInterface("mainJs")).JsSetPageLoaded();
        // A one-element array lets the lambda below store the intent it finds.
        Intent[] logger = new Intent[1];
        waitFor("logger started", () -> {
            // Each started-service intent is taken off the queue until the GPSLoggerService one is
            // found; the others are dropped.
            for (Intent i; logger[0] == null && (i = shadowOf(app).getNextStartedService()) != null; )
                if (GPSLoggerService.class.getName().equals(i.getComponent().getClassName())) logger[0] = i;
            return logger[0] != null;
        });
        // Robolectric records started services but does not run them, so the test builds the
        // logger from the captured intent and delivers it with flags 0 and start id 1.
        Robolectric.buildService(GPSLoggerService.class, logger[0]).create().startCommand(0, 1);

        Location mock = GpsTestBase.fix(40.7512, -73.9876);
        // setMock(true) marks the fix as coming from a mock provider, which is what the warning
        // reacts to.
        mock.setMock(true);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(mock);
        waitFor("mock warning", () -> dialog("Mock GPS location") != null);
        // Besides the dialog, the status line must read the gps_mock string.
        assertEquals(app.getString(R.string.gps_mock), ((TextView) main.get().findViewById(R.id.tvGpsStatus)).getText().toString());
    }
}
