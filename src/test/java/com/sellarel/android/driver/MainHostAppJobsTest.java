/*
 * Runs Main's push, credential, RFID, update and company-switch jobs on HostApp, so that Firebase
 * and WorkManager come up from their providers as they do on a device. Each test logs in through
 * the base class and drives Main by a page call, key events, a push or a preference intent. It
 * then polls with waitFor until the servers record the request or the page gets the script. setUp
 * makes the app its own process and answers Main's bind to the GPS service with a real service's
 * binder.
 */
package com.sellarel.android.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.app.NotificationManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import androidx.core.content.FileProvider;

import com.google.firebase.messaging.RemoteMessage;
import com.sellarel.android.driver.gps.FusedLocationService;
import com.sellarel.android.driver.service.FirebaseMessageService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.zip.ZipInputStream;

/** More of Main's jobs against the stand-ins, run on HostApp: the app as Android starts it, with Firebase and WorkManager from their providers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class MainHostAppJobsTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        // Location permissions are listed here as well, because these tests reach the params step
        // that starts GPS.
        phone(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        app.getApplicationInfo().processName = app.getPackageName(); // as Android sets it: the app's own process, where WorkManager runs work
        // the phone's part: binding the GPS service that params start hands Main the service's binder
        FusedLocationService gps = Robolectric.buildService(FusedLocationService.class).create().get();
        // Robolectric returns this binder to a bindService call for that component, so Main's bind
        // succeeds.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FusedLocationService.class), gps.onBind(new Intent()));
    }

    private void waitForParams() throws Exception {
        Field utils = Main.class.getDeclaredField("androidUtils");
        utils.setAccessible(true);
        // androidUtils is private, so reflection reads it. Any exception counts as not ready, for
        // example when the field is still null, and waitFor keeps polling.
        waitFor("params", () -> { try { return ((AndroidUtils) utils.get(main.get())).getParamsObj() != null; } catch (Exception e) { return false; } });
    }

    /** A push as FCM hands it to the app's messaging service. */
    private void push(String type, String msg, String action, String wakeup, String logId) {
        // setupService creates the service and runs onCreate before the message is handed in. Each
        // payload key maps to a one-element array, and the arguments go in unescaped, so they must
        // hold no double quotes or backslashes.
        Robolectric.setupService(FirebaseMessageService.class).onMessageReceived(new RemoteMessage.Builder("driver").addData("payload",
                "{\"data.message\":[\"" + msg + "\"],\"data.type\":[\"" + type + "\"],\"data.call_back_url\":[\"\"],"
                        + "\"data.action_url\":[\"" + action + "\"],\"logId\":[\"" + logId + "\"],\"data.wakeup\":[\"" + wakeup + "\"]}").build());
    }

    @Test
    public void rfidCardReadIsLogged() throws Exception {
        // The setting is on only while login loads params, and finally turns it off again so later
        // tests in the class see the default.
        servers.company.settings.addProperty("enableRFIDDevice", true);
        try {
            page(login());
            waitForParams();
        } finally {
            servers.company.settings.addProperty("enableRFIDDevice", false);
        }
        // the reader types the card's digits and Enter as a keyboard device
        for (int key : new int[]{KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_ENTER})
            main.get().dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, key, 0, 0, 3, 0));
        // The keys 4, 0 and 7 followed by Enter make card code 407. The code sits inside a JSON
        // string in the request, hence the escaped quotes in the match.
        waitFor("logrfidcard", () -> received("\"method\":\"logrfidcard\"") && received("cardRFIDCode\\\":\\\"407\\\""));
    }

    @Test
    public void credentialsWorkerKeepsServersKeys() throws Exception {
        // Cleared first, so the wait below passes only on credentials fetched during this test.
        com.sellarel.android.driver.Config.credentials = null;
        page(login()).JsSetCompInfo(servers.company.systemComp, servers.company.compId);
        waitFor("company id sent", () -> received("\"method\":\"getCredentialObj\"", "\"compId\":\"" + servers.company.compId + "\""));
        waitFor("credentials", () -> com.sellarel.android.driver.Config.credentials != null
                && servers.company.geoApiKey.equals(com.sellarel.android.driver.Config.credentials.getSellarelGeoApiKey()));
        waitFor("key to page", () -> sent("updateGoogleApiKeyWeb('standin-google-" + servers.company.geoApiKey));
    }

    @Test
    public void onDemandRefreshFetchesNewerCredentials() throws Exception {
        // Taken before the call, so a last refresh time at or after it shows that a refresh ran
        // after the request.
        long asked = System.currentTimeMillis();
        page(login()).JsOnDemandRefresh(String.valueOf(asked));
        waitFor("credentials refreshed", () -> Constants.getLastRefreshTimeStamp() >= asked);
    }

    @Test
    public void pushAlertShowsOnScreenAndItsActionRuns() throws Exception {
        page(login());
        waitForParams();
        push("alert", "Pickup moved to Gate 5", "javascript:showJob('1001')", "no", "42");
        // The push makes the app start an intent that carries data.type, and the test hands that
        // same intent to Main.
        main.newIntent(started(i -> i.hasExtra("data.type"))); // Android hands it to the running Main (singleTask)
        waitFor("alert", () -> dialog("Pickup moved to Gate 5") != null);
        // The negative button is the one that runs the push's action URL on the page.
        dialog("Pickup moved to Gate 5").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor("action", () -> sent("javascript:showJob('1001')"));
        // The log id goes into the payload as the string 42 and comes back to the server as a
        // number.
        waitFor("notiflog", () -> received("\"method\":\"notiflog\"", "\"logId\":42"));
    }

    @Test
    public void pushInBackgroundNotifiesOrWakesMain() throws Exception {
        page(login());
        waitForParams();
        // With Main stopped, a push whose wakeup is no shows up as a notification rather than a
        // dialog.
        main.pause().stop();
        push("alert", "Call the office", "", "no", "0");
        boolean shown = false;
        for (android.app.Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
            shown |= "Call the office".equals(String.valueOf(shadowOf(n).getContentText()));
        assertTrue(shown);
        push("alert", "Job 1002 assigned", "", "yes", "0");
        // With wakeup yes, the app starts Main with action fire.msg. Delivering that intent and
        // resuming Main brings it to the front, and then the data intent arrives as in the
        // foreground case.
        main.newIntent(started(i -> "fire.msg".equals(i.getAction()))).start().resume();
        main.newIntent(started(i -> i.hasExtra("data.type")));
        waitFor("alert", () -> dialog("Job 1002 assigned") != null);
    }

    /** The phone's speaker plays on its own: Robolectric's player ends on the main looper, where the app busy-waits for it. */
    @Implements(MediaPlayer.class)
    public static class Speaker extends ShadowMediaPlayer {
        @Implementation
        protected boolean isPlaying() {
            // Always false, so the app's busy-wait on the player ends at once.
            return false;
        }
    }

    @Test
    @Config(shadows = Speaker.class)
    public void updateDownloadsAndInstallsNewVersion() throws Exception {
        // Any sound reports 100 ms of length and no preparation delay, so the shadow player
        // accepts sounds it has no other info for.
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(100, 0));
        servers.company.latestVersion = "195";
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        Field roots = FileProvider.class.getDeclaredField("sCache"); // one process per test: the provider's roots are this test's
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        try {
            page(login()).JsCheckAppVersion();
            waitFor("update dialog", () -> dialog("(194->195)") != null);
            dialog("(194->195)").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Intent install = started(i -> Intent.ACTION_INSTALL_PACKAGE.equals(i.getAction()));
            assertEquals("com.sellarel.android.driver", install.getData().getAuthority());
            // The downloaded file's first zip entry holds the served version, 195, as its content.
            try (ZipInputStream apk = new ZipInputStream(new java.io.FileInputStream(new java.io.File(Gen.getRootDir(app), "jlimo.apk")))) {
                apk.getNextEntry();
                assertEquals("195", new String(apk.readAllBytes()));
            }
        } finally {
            servers.company.latestVersion = "194";
        }
    }

    @Test
    public void switchCompanyInSettingsForgetsCompanyAndAsksAgain() throws Exception {
        page(login());
        assertTrue(prefs().contains("CompInfoObj"));
        AppSettings settings = Robolectric.buildActivity(AppSettings.class).setup().get();
        main.newIntent(settings.findPreference("switchCompany").getIntent()); // the preference's intent reaches Main
        // Main drops the stored company and finishes, leaving a restart intent behind.
        assertTrue(!prefs().contains("CompInfoObj") && main.get().isFinishing());
        Intent restart = started(i -> Main.class.getName().equals(i.getComponent().getClassName()));
        main.pause().stop().destroy();
        // The old Main is torn down, and a fresh one is built from the captured restart intent as
        // Android would relaunch it; with CompInfoObj gone it asks for the company again.
        main = Robolectric.buildActivity(Main.class, restart).setup();
        waitFor("company dialog again", () -> dialog("company") != null);
    }
}
