/*
 * Sends gps.action commands into the app and checks how each GPS mode reacts. One test pushes
 * gpsoff and gpson through FirebaseMessageService while Main runs; the others broadcast gps.action
 * straight to GPSLoggerService, FusedLocationService and LsGpsService. The effects are read from
 * the shadow LocationManager's listener list, from FusedHost's log of fused client calls, from
 * held or released wake locks and from toasts. Uploads land on GpsTestBase's local server and
 * gpslatest answers arrive as action.alert broadcasts. Every wait goes through waitFor, which
 * fails the test if its condition is never reached.
 */
package com.sellarel.android.driver.gps;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.RemoteMessage;
import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.Constants;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.newgps.providers.IFusedLocationProvider;
import com.sellarel.android.driver.newgps.service.LsGpsService;
import com.sellarel.android.driver.service.FirebaseMessageService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

// The gps.action commands as the app receives them: a push routed through Main, and the "gps.action" broadcast
// that the push routing sends, reaching the service of each mode.
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = GpsCommandsTest.FusedHost.class, instrumentedPackages = "com.google.android.gms.location")
public class GpsCommandsTest extends GpsTestBase {

    /** The device's fused provider: keeps the order of the client's request and remove calls. */
    @Implements(LocationServices.class)
    public static class FusedHost {
        /**
         * Holds the method name of each call made on any fused client in this process. It is
         * static and nothing here clears it, so last() reads only its tail.
         */
        static final List<String> calls = new CopyOnWriteArrayList<>();

        @Implementation
        protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
            // The shadow applies only because the class config instruments
            // com.google.android.gms.location. Each client is a dynamic proxy: every method,
            // whatever its arguments, is logged by name and returns an already completed Task
            // whose result is null.
            return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                    new Class<?>[]{FusedLocationProviderClient.class}, (proxy, m, args) -> {
                        calls.add(m.getName());
                        return Tasks.forResult(null);
                    });
        }
    }

    private LocationManager lm;
    private ActivityController<Main> main;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.POST_NOTIFICATIONS);
        lm = app.getSystemService(LocationManager.class);
        // Constants keeps the paused flag statically, so each test starts with GPS enabled and the
        // flag cleared, whatever an earlier test left.
        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, true);
        Constants.setGpsPaused(false);
    }

    @After
    public void tearDown() {
        // Only tests that called startMain have a controller; it is torn down so Main does not
        // outlive the test.
        if (main != null) main.pause().stop().destroy();
    }

    /** Main on the driver's phone: its number, drawing over other apps. */
    private void startMain() {
        // Set before setup() so that Main's creation already sees a line number and overlay
        // permission.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("2125550100");
        ShadowSettings.setCanDrawOverlays(true);
        main = Robolectric.buildActivity(Main.class).setup();
    }

    /** The broadcast MessageReceiver sends for a pushed "gps" message. */
    private void command(String type) {
        // data.type carries the command name. Idling the main looper delivers the broadcast to
        // registered receivers before this returns.
        app.sendBroadcast(new Intent("gps.action").putExtra("data.type", type));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void push(String type) {
        // The payload is a JSON object of one-element string arrays. data.type gps marks a GPS
        // message, data.message holds the command (for example gpsoff), and data.wakeup is no.
        Robolectric.setupService(FirebaseMessageService.class).onMessageReceived(new RemoteMessage.Builder("driver")
                .addData("payload", "{\"data.message\":[\"" + type + "\"],\"data.type\":[\"gps\"],\"data.wakeup\":[\"no\"]}").build());
    }

    private List<Double> latest() {
        List<Double> lats = new CopyOnWriteArrayList<>();
        // Each call registers a new receiver and returns a fresh list. The receiver records
        // data.lat from every action.alert broadcast and stores 0 when the extra is missing.
        app.registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { lats.add(intent.getDoubleExtra("data.lat", 0)); }
        }, new IntentFilter("action.alert"), Context.RECEIVER_NOT_EXPORTED);
        return lats;
    }

    @Test
    public void pushedGpsOffAndOnPauseAndResumeTheRawLogger() throws Exception {
        // The raw logger is started before Main exists. Each push must then flip the paused flag
        // and the LocationManager listeners together: paused with none after gpsoff, unpaused with
        // some after gpson.
        Robolectric.buildService(GPSLoggerService.class, new Intent().setAction("START")).create().startCommand(0, 1);
        startMain();
        push("gpsoff");
        waitFor(() -> Constants.isIsGpsPaused() && shadowOf(lm).getLocationUpdateListeners().isEmpty());
        push("gpson");
        waitFor(() -> !Constants.isIsGpsPaused() && !shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void rawLoggerUploadsOnRestartSendsLatestShowsDebugAndStartsAndStopsLogging() throws Exception {
        ServiceController<GPSLoggerService> c = Robolectric.buildService(GPSLoggerService.class,
                new Intent().setAction("START")).create().startCommand(0, 1);
        // One simulated fix has to reach the Room store before gpsrestart, which is then expected
        // to post updategps carrying 40.7512.
        shadowOf(lm).simulateLocation(fix(40.7512, -73.9876));
        waitFor(() -> db(dao::getAllGpsLocObj).size() == 1);
        command("gpsrestart");
        waitFor(() -> uploaded("40.7512"));
        // The alert receiver is registered before gpslatest so that its broadcast cannot be
        // missed.
        List<Double> lats = latest();
        command("gpslatest");
        waitFor(() -> lats.contains(40.7512));

        // gpsshow comes first so that gpsstartlog's "started listeners" debug toast is shown. The
        // count taken after gpshide lets the later check catch any further toast.
        command("gpsshow");
        command("gpsstartlog");
        waitFor(() -> ShadowToast.showedToast("started listeners"));
        command("gpshide");
        int toasts = ShadowToast.shownToastCount();
        command("gpsstoplog");
        waitFor(() -> shadowOf(c.get()).isStoppedBySelf());
        // no debug toast after gpshide, and no listener is left to take fixes
        assertTrue(toasts == ShadowToast.shownToastCount() && shadowOf(lm).getLocationUpdateListeners().isEmpty());

        // the fused service asks Main for the logger again: it comes back without logging
        c.destroy();
        // startedService drains the started-service queue until the logger's intent shows up.
        // Replaying that intent on a fresh logger must register no listener.
        startMain();
        Robolectric.buildService(FusedLocationService.class).create();
        Intent again = startedService(i -> GPSLoggerService.class.getName().equals(i.getComponent().getClassName()));
        Robolectric.buildService(GPSLoggerService.class, again).create().startCommand(0, 1);
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void fusedServiceRemovesUpdatesOnGpsOffAndRequestsThemOnGpsOnRestartAndReq() throws Exception {
        ServiceController<FusedLocationService> c = Robolectric.buildService(FusedLocationService.class,
                new Intent().setAction("START")).create().startCommand(0, 1);
        command("gpsoff");
        // last(1) looks only at the newest request or remove call. isForegroundStopped shows the
        // service leaving the foreground on gpsoff and returning on gpson.
        waitFor(() -> last(1).equals(List.of("removeLocationUpdates")) && shadowOf(c.get()).isForegroundStopped());
        command("gpson");
        waitFor(() -> last(1).equals(List.of("requestLocationUpdates")) && !shadowOf(c.get()).isForegroundStopped());
        command("gpsrestart");
        // gpsrestart must leave remove followed by request as the final two calls, in that order.
        waitFor(() -> last(2).equals(List.of("removeLocationUpdates", "requestLocationUpdates")));
        command("gpsoff");
        // gpsreq right after gpsoff is expected to restore updates and the foreground, just as
        // gpson does.
        command("gpsreq");
        waitFor(() -> last(1).equals(List.of("requestLocationUpdates")) && !shadowOf(c.get()).isForegroundStopped());
    }

    private List<String> last(int n) {
        // Copies the log, keeps only request and remove names in their order, and returns the last
        // n, or all of them if there are fewer. For example, [getLastLocation,
        // requestLocationUpdates, removeLocationUpdates, requestLocationUpdates] with n 2 gives
        // [removeLocationUpdates, requestLocationUpdates].
        List<String> l = new java.util.ArrayList<>(FusedHost.calls);
        l.retainAll(List.of("requestLocationUpdates", "removeLocationUpdates"));
        return l.subList(Math.max(0, l.size() - n), l.size());
    }

    @Test
    public void deviceProcessServiceUploadsOnReqSendsLatestShowsDebugAndPausesOnOffAndStopLog() throws Exception {
        // The service is created but not started, so its fused provider can be replaced first. The
        // replacement emits the same single fix from both flows and ignores removal.
        ServiceController<LsGpsService> c = Robolectric.buildService(LsGpsService.class,
                new Intent().setAction("START")).create();
        Location first = fix(40.7512, -73.9876);
        c.get().iFusedLocationProvider = new IFusedLocationProvider() {
            @Override public Flow<Location> getLastKnownLocation() { return FlowKt.flowOf(first); }
            @Override public Flow<Location> startLocationUpdate() { return FlowKt.flowOf(first); }
            @Override public void removeUpdates() { }
        };
        // Started only after the swap, so the first stored fix comes from the replacement
        // provider.
        c.startCommand(0, 1);
        waitFor(() -> db(dao::getAllGpsLocObj).size() == 1);
        command("gpsreq");
        waitFor(() -> uploaded("40.7512"));

        List<Double> lats = latest();
        command("gpsshow");
        command("gpslatest");
        // While debug is shown, gpslatest is expected to toast text containing "broadcast
        // location".
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("broadcast location"));
        command("gpshide");
        int toasts = ShadowToast.shownToastCount();
        // The toast count is saved and the alert list cleared after gpshide, so the second
        // gpslatest must still broadcast 40.7512 but add no toast.
        lats.clear();
        command("gpslatest");
        waitFor(() -> lats.contains(40.7512));
        assertEquals(toasts, ShadowToast.shownToastCount());

        // Both pairs are checked the same way. Pausing must set the static paused flag and release
        // the latest wake lock; resuming must clear the flag and hold a wake lock again.
        for (String[] offOn : new String[][]{{"gpsoff", "gpson"}, {"gpsstoplog", "gpsstartlog"}}) {
            command(offOn[0]);
            waitFor(() -> Constants.isIsGpsPaused() && !ShadowPowerManager.getLatestWakeLock().isHeld());
            command(offOn[1]);
            waitFor(() -> !Constants.isIsGpsPaused() && ShadowPowerManager.getLatestWakeLock().isHeld());
        }
    }
}
