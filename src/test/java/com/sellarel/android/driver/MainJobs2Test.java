package com.sellarel.android.driver;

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
import android.content.SharedPreferences;
import android.app.NotificationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.google.firebase.messaging.RemoteMessage;
import com.sellarel.android.driver.gps.FusedLocationService;
import com.sellarel.android.driver.gps.GPSLoggerService;
import com.sellarel.android.driver.service.FirebaseMessageService;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.zip.ZipInputStream;

import standin.StandInServers;

/** More of Main's jobs from the app's start against the stand-ins (the setup of MainJobsTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, shadows = MainJobs2Test.Page.class)
public class MainJobs2Test {

    /** Keeps what the app sends to its WebViews. */
    @Implements(WebView.class)
    public static class Page extends ShadowWebView {
        static final List<String> sent = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            sent.add(url);
            super.loadUrl(url);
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
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("2125550100");
        ShadowSettings.setCanDrawOverlays(true);
        app.getApplicationInfo().processName = app.getPackageName(); // as Android sets it: the app's own process, where WorkManager runs work
        Page.sent.clear();
        resetPrefs();
        // the phone's part: binding the GPS service that params start hands Main the service's binder
        FusedLocationService gps = Robolectric.buildService(FusedLocationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FusedLocationService.class), gps.onBind(new Intent()));
    }

    @After
    public void tearDown() throws Exception {
        if (main != null) main.pause().stop().destroy();
        resetPrefs();
    }

    private static void resetPrefs() throws Exception {
        Field prefs = SharedPrefService.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    private void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(what, done.getAsBoolean());
    }

    private boolean received(String text) {
        for (String line : servers.received()) if (line.contains(text)) return true;
        return false;
    }

    private boolean sent(String text) {
        for (String url : new ArrayList<>(Page.sent)) if (url.contains(text)) return true;
        return false;
    }

    private AlertDialog dialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && d.isShowing() && (String.valueOf(shadowOf((AlertDialog) d).getTitle()).contains(text)
                    || String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(text))) return (AlertDialog) d;
        return null;
    }

    /** Starts Main, picks the company, waits for the company page; the page then loads and tells the bridge. */
    private JLimoJavaScriptInterface page() throws InterruptedException {
        main = Robolectric.buildActivity(Main.class).setup();
        waitFor("company dialog", () -> dialog("company") != null);
        AlertDialog company = dialog("company");
        ((EditText) shadowOf(company).getView()).setText(StandInServers.COMPANY);
        company.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("company page", () -> sent("/DriverViewer/?phoneNum=2125550100&v=V"));
        Main m = main.get();
        shadowOf(m.webView).getWebViewClient().onPageFinished(m.webView, shadowOf(m.webView).getLastLoadedUrl());
        JLimoJavaScriptInterface js = (JLimoJavaScriptInterface) shadowOf(m.webView).getJavascriptInterface("mainJs");
        js.JsSetPageLoaded();
        shadowOf(Looper.getMainLooper()).idle();
        return js;
    }

    private void waitForParams() throws Exception {
        Field utils = Main.class.getDeclaredField("androidUtils");
        utils.setAccessible(true);
        waitFor("params", () -> { try { return ((AndroidUtils) utils.get(main.get())).getParamsObj() != null; } catch (Exception e) { return false; } });
    }

    /** A push as FCM hands it to the app's messaging service. */
    private void push(String type, String msg, String action, String wakeup) {
        Robolectric.setupService(FirebaseMessageService.class).onMessageReceived(new RemoteMessage.Builder("driver").addData("payload",
                "{\"data.message\":[\"" + msg + "\"],\"data.type\":[\"" + type + "\"],\"data.call_back_url\":[\"\"],"
                        + "\"data.action_url\":[\"" + action + "\"],\"logId\":[\"0\"],\"data.wakeup\":[\"" + wakeup + "\"]}").build());
    }

    /** The next activity the app started that matches. */
    private Intent started(Predicate<Intent> which) throws InterruptedException {
        Intent[] found = {null};
        waitFor("activity started", () -> {
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) if (which.test(i)) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE);
    }

    @Test
    public void rfidCardReadIsLogged() throws Exception {
        servers.company.settings.addProperty("enableRFIDDevice", true);
        try {
            page();
            waitForParams();
        } finally {
            servers.company.settings.addProperty("enableRFIDDevice", false);
        }
        // the reader types the card's digits and Enter as a keyboard device
        for (int key : new int[]{KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_ENTER})
            main.get().dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, key, 0, 0, 3, 0));
        waitFor("logrfidcard", () -> received("\"method\":\"logrfidcard\"") && received("cardRFIDCode\\\":\\\"407\\\""));
    }

    @Test
    public void credentialsWorkerKeepsServersKeys() throws Exception {
        com.sellarel.android.driver.Config.credentials = null;
        page().JsSetCompInfo(servers.company.systemComp, servers.company.compId);
        waitFor("credentials", () -> com.sellarel.android.driver.Config.credentials != null
                && servers.company.geoApiKey.equals(com.sellarel.android.driver.Config.credentials.getSellarelGeoApiKey()));
        waitFor("key to page", () -> sent("updateGoogleApiKeyWeb('standin-google-" + servers.company.geoApiKey));
    }

    @Test
    public void onDemandRefreshFetchesNewerCredentials() throws Exception {
        long asked = System.currentTimeMillis();
        page().JsOnDemandRefresh(String.valueOf(asked));
        waitFor("credentials refreshed", () -> Constants.getLastRefreshTimeStamp() >= asked);
    }

    @Test
    public void pushAlertShowsOnScreenAndItsActionRuns() throws Exception {
        page();
        waitForParams();
        push("alert", "Pickup moved to Gate 5", "javascript:showJob('1001')", "no");
        main.newIntent(started(i -> i.hasExtra("data.type"))); // Android hands it to the running Main (singleTask)
        waitFor("alert", () -> dialog("Pickup moved to Gate 5") != null);
        dialog("Pickup moved to Gate 5").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor("action", () -> sent("javascript:showJob('1001')"));
    }

    @Test
    public void pushInBackgroundNotifiesOrWakesMain() throws Exception {
        page();
        waitForParams();
        main.pause().stop();
        push("alert", "Call the office", "", "no");
        boolean shown = false;
        for (android.app.Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
            shown |= "Call the office".equals(String.valueOf(shadowOf(n).getContentText()));
        assertTrue(shown);
        push("alert", "Job 1002 assigned", "", "yes");
        main.newIntent(started(i -> "fire.msg".equals(i.getAction()))).start().resume();
        main.newIntent(started(i -> i.hasExtra("data.type")));
        waitFor("alert", () -> dialog("Job 1002 assigned") != null);
    }

    @Test
    public void pushGpsOffPausesTracking() throws Exception {
        page();
        waitForParams();
        Intent gps; // Android starts the GPS service that params asked for
        while (!(gps = shadowOf(app).getNextStartedService()).getComponent().getClassName().equals(GPSLoggerService.class.getName())) ;
        Robolectric.buildService(GPSLoggerService.class, gps).create().startCommand(0, 1);
        assertTrue(!Constants.isIsGpsPaused());
        push("gps", "gpsoff", "", "no");
        waitFor("paused", Constants::isIsGpsPaused);
    }

    /** The phone's speaker plays on its own: Robolectric's player ends on the main looper, where the app busy-waits for it. */
    @Implements(MediaPlayer.class)
    public static class Speaker extends ShadowMediaPlayer {
        @Implementation
        protected boolean isPlaying() {
            return false;
        }
    }

    @Test
    @Config(shadows = {Page.class, Speaker.class})
    public void updateDownloadsAndInstallsNewVersion() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(100, 0));
        servers.company.latestVersion = "195";
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        Field roots = FileProvider.class.getDeclaredField("sCache"); // one process per test: the provider's roots are this test's
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        try {
            page().JsCheckAppVersion();
            waitFor("update dialog", () -> dialog("(194->195)") != null);
            dialog("(194->195)").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Intent install = started(i -> Intent.ACTION_INSTALL_PACKAGE.equals(i.getAction()));
            assertEquals("com.sellarel.android.driver", install.getData().getAuthority());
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
        page();
        assertTrue(prefs().contains("CompInfoObj"));
        AppSettings settings = Robolectric.buildActivity(AppSettings.class).setup().get();
        main.newIntent(settings.findPreference("switchCompany").getIntent()); // the preference's intent reaches Main
        assertTrue(!prefs().contains("CompInfoObj") && main.get().isFinishing());
        Intent restart = started(i -> Main.class.getName().equals(i.getComponent().getClassName()));
        main.pause().stop().destroy();
        main = Robolectric.buildActivity(Main.class, restart).setup();
        waitFor("company dialog again", () -> dialog("company") != null);
    }
}
