package com.sellarel.android.driver.gps;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.data.local.db.JLimoGpsDb;
import com.sellarel.android.driver.javascriptinterface.JLimoJavaScriptInterface;
import com.sellarel.android.driver.utils.sharedpref.SharedPrefService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToneGenerator;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServers;

// The GPS warnings Main raises, from the app's start against the stand-ins.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsWarningsTest.PlayServicesHost.class, instrumentedPackages = "com.google.android.gms.common")
public class GpsWarningsTest {

    /** The device's Play services: present unless a test says otherwise. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesHost {
        static int state;

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return state;
        }
    }

    private StandInServers servers;
    private Application app;
    private ActivityController<Main> main;

    @Before
    public void setUp() throws Exception {
        servers = StandInServers.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("2125550100");
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(GPS_PROVIDER, true);
        ShadowSettings.setCanDrawOverlays(true);
        PlayServicesHost.state = ConnectionResult.SUCCESS;
    }

    @After
    public void tearDown() throws Exception {
        if (main != null) main.pause().stop().destroy();
        com.sellarel.android.driver.Config.isUsingBackupUrl = false;
        for (Class<?> c : new Class<?>[]{SharedPrefService.class, JLimoGpsDb.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(what, done.getAsBoolean());
    }

    private AlertDialog dialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && d.isShowing() && (String.valueOf(shadowOf((AlertDialog) d).getTitle()).contains(text)
                    || String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(text))) return (AlertDialog) d;
        return null;
    }

    @Test
    public void missingPlayServicesShowTheirDialog() throws Exception {
        PlayServicesHost.state = ConnectionResult.SERVICE_MISSING;
        main = Robolectric.buildActivity(Main.class).setup();
        waitFor("play services dialog", () -> dialog("Google Play services") != null);
    }

    @Test
    public void noUploadShowsFailedIndicatorWithToneAndItsTapOpensTheDialog() throws Exception {
        main = Robolectric.buildActivity(Main.class).setup();
        View indicator = main.get().findViewById(R.id.gpsIndicationText1);
        waitFor("upload failed indicator", () -> indicator.getVisibility() == View.VISIBLE);
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        indicator.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        waitFor("upload failed dialog", () -> dialog("GPS Upload Failed") != null);
    }

    @Test
    public void mockFixUploadedRaisesMockLocationWarning() throws Exception {
        // the device binds the fused service that Raw mode asks for
        FusedLocationService fused = Robolectric.buildService(FusedLocationService.class).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FusedLocationService.class), fused.new LocalBinder());
        main = Robolectric.buildActivity(Main.class).setup();
        waitFor("company dialog", () -> dialog("company") != null);
        ((EditText) shadowOf(dialog("company")).getView()).setText(StandInServers.COMPANY);
        dialog("company").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        WebView page = main.get().webView;
        waitFor("company page", () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("/DriverViewer/"));
        ((JLimoJavaScriptInterface) shadowOf(page).getJavascriptInterface("mainJs")).JsSetPageLoaded();
        Intent[] logger = new Intent[1];
        waitFor("logger started", () -> {
            for (Intent i; logger[0] == null && (i = shadowOf(app).getNextStartedService()) != null; )
                if (GPSLoggerService.class.getName().equals(i.getComponent().getClassName())) logger[0] = i;
            return logger[0] != null;
        });
        Robolectric.buildService(GPSLoggerService.class, logger[0]).create().startCommand(0, 1);

        Location mock = new Location(GPS_PROVIDER);
        mock.setLatitude(40.7512);
        mock.setLongitude(-73.9876);
        mock.setAccuracy(5);
        mock.setTime(System.currentTimeMillis());
        mock.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        mock.setMock(true);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(mock);
        waitFor("mock warning", () -> dialog("Mock GPS location") != null);
        assertEquals(app.getString(R.string.gps_mock), ((TextView) main.get().findViewById(R.id.tvGpsStatus)).getText().toString());
    }
}
