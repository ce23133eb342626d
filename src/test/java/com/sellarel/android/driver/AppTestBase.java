/*
 * Base class for the app-start tests under Robolectric. Each test starts StandInServers, and the
 * Page shadow records every URL the app loads into a WebView. Helpers set up the phone, drive Main
 * through its company dialog to the company page, and then have page() report the page loaded to
 * the JavaScript bridge. waitFor polls a condition while advancing the main looper, and received,
 * sent, dialog and started are the conditions tests poll. phone() must run before login(), whose
 * wait looks for the number phone() sets.
 */
package com.sellarel.android.driver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.sellarel.android.driver.javascriptinterface.JLimoJavaScriptInterface;
import com.sellarel.android.driver.utils.sharedpref.SharedPrefService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.StandInServers;

/** What the tests of the app's start share: the stand-ins, the phone, the company login and the waits. */
@Config(shadows = AppTestBase.Page.class)
public abstract class AppTestBase {

    /** Keeps what the app sends to its WebViews. */
    @Implements(WebView.class)
    public static class Page extends ShadowWebView {
        /**
         * The list is static, so it lasts the whole process and is cleared before each test. It is
         * synchronized because app threads may add to it while a test reads it.
         */
        public static final List<String> sent = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        protected void loadUrl(String url) {
            sent.add(url);
            // Calling super keeps ShadowWebView's own record, which page() reads through
            // getLastLoadedUrl.
            super.loadUrl(url);
        }
    }

    protected StandInServers servers;
    protected Application app;
    protected ActivityController<Main> main;

    @Before
    public void startStandIns() throws Exception {
        servers = StandInServers.start();
        app = RuntimeEnvironment.getApplication();
        Page.sent.clear();
        // Clearing the SharedPrefService singleton makes it rebuild from this test's Application.
        forget(SharedPrefService.class);
    }

    @After
    public void stopMain() throws Exception {
        // main stays null when a test never calls login().
        if (main != null) main.pause().stop().destroy();
        forget(SharedPrefService.class);
    }

    /** One process per test class: the app's singletons must open each test's own Application. */
    public static void forget(Class<?>... singletons) throws Exception {
        for (Class<?> c : singletons) {
            // This requires a static field named "instance"; getDeclaredField throws
            // NoSuchFieldException if it is absent. The null target works because the field is
            // static.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** The driver's phone: its number, the given permissions and drawing over other apps. */
    protected void phone(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
        // login() waits for exactly this number in the company page URL.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("2125550100");
        ShadowSettings.setCanDrawOverlays(true);
    }

    protected static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // Runs at most 150 rounds. Each round advances the main looper by 100 ms of simulated time
        // and sleeps 50 ms of real time so server threads can progress, giving about 7.5 s of real
        // time before the assertion fails with the given text.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** A stand-in received one request that holds all the texts. */
    protected boolean received(String... texts) {
        // Every text must appear in the same received line, not spread across several.
        for (String line : servers.received()) if (java.util.Arrays.stream(texts).allMatch(line::contains)) return true;
        return false;
    }

    protected static boolean sent(String text) {
        // Copying first avoids iterating the synchronized list while app threads add to it.
        for (String url : new ArrayList<>(Page.sent)) if (url.contains(text)) return true;
        return false;
    }

    protected static AlertDialog dialog(String text) {
        // Matches the text in the title or the message. String.valueOf turns a missing title into
        // "null".
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && d.isShowing() && (String.valueOf(shadowOf((AlertDialog) d).getTitle()).contains(text)
                    || String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(text))) return (AlertDialog) d;
        return null;
    }

    /** Main's own prefs. */
    protected SharedPreferences prefs() {
        return app.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE);
    }

    /** The next activity the app started that matches. */
    protected Intent started(Predicate<Intent> which) throws InterruptedException {
        Intent[] found = {null};
        waitFor("activity started", () -> {
            // Drains started activities in order and discards those that do not match, so a later
            // call never sees them.
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) if (which.test(i)) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    /** Starts Main, picks the company in its dialog and waits for the company page. */
    protected Main login() throws InterruptedException {
        main = Robolectric.buildActivity(Main.class).setup();
        waitFor("company dialog", () -> dialog("company") != null);
        AlertDialog company = dialog("company");
        ((EditText) shadowOf(company).getView()).setText(StandInServers.COMPANY);
        company.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // This depends on phone() having set the number the URL carries.
        waitFor("company page", () -> sent("/DriverViewer/?phoneNum=2125550100&v=V"));
        return main.get();
    }

    /** The WebView's part: the company page finished loading and tells the bridge so. */
    protected static JLimoJavaScriptInterface page(Main m) {
        // Simulates the page finishing loading the last URL, then tells the "mainJs" bridge the
        // page is loaded, and idles the main looper so work posted by both steps runs before
        // returning.
        shadowOf(m.webView).getWebViewClient().onPageFinished(m.webView, shadowOf(m.webView).getLastLoadedUrl());
        JLimoJavaScriptInterface js = (JLimoJavaScriptInterface) shadowOf(m.webView).getJavascriptInterface("mainJs");
        js.JsSetPageLoaded();
        shadowOf(Looper.getMainLooper()).idle();
        return js;
    }
}
