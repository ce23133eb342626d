/*
 * Runs Main's everyday jobs on the manifest's Application: the permission screen at start, login
 * and registration, page dialogs, zoom, the voice and back keys, settings choices, dialing and
 * sign-out. Most tests log in through the base class and then act through the page's JavaScript
 * interface, a view, a key or a preference listener. They then wait until the servers record the
 * request or the page gets the expected script.
 */
package com.sellarel.android.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.sellarel.android.driver.activities.permission.PermissionActivity;
import com.sellarel.android.driver.javascriptinterface.JLimoJavaScriptInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** Main's jobs from the app's start (the Application from the manifest, Main as launcher) against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest extends AppTestBase {

    @Before
    public void setUp() {
        // Unlike the host-app tests, no location permissions are listed here.
        phone(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE);
    }

    @Test
    public void startAsksForMissingPermissionsFirst() {
        // A non-null injector shows that the manifest's Application class is the one running.
        assertNotNull(((JlimoAndroidDriverApp) app).activityInjector());
        // Without overlay permission the start is incomplete, so Main must open the permission
        // screen first.
        ShadowSettings.setCanDrawOverlays(false);
        main = Robolectric.buildActivity(Main.class).setup();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginRegistersLoadsParamsAndCompanyPage() throws Exception {
        servers.login.received.clear();   // the stand-ins keep what this class's earlier tests sent
        servers.company.received.clear();
        login();
        assertTrue(received("\"method\":\"devices.register\""));
        assertTrue(received("\"method\":\"params\""));
    }

    @Test
    public void pageAlertAndTimePicker() throws Exception {
        JLimoJavaScriptInterface js = page(login());
        js.alert("Job 12 cancelled");
        waitFor("alert dialog", () -> dialog("Job 12 cancelled") != null);
        // A time string passed from the page must open a TimePickerDialog as the latest dialog.
        js.JsShowTimePicker("07:30");
        waitFor("time picker", () -> ShadowDialog.getLatestDialog() instanceof android.app.TimePickerDialog);
    }

    @Test
    public void gpsStatusGoesToThePage() throws Exception {
        JLimoJavaScriptInterface js = page(login());
        // Cleared so that the wait matches only a script sent after this call.
        Page.sent.clear();
        js.JsGetGpsStatus();
        waitFor("setGpsEnabled", () -> sent("setGpsEnabled("));
    }

    @Test
    public void statusBarZoomIsKept() throws Exception {
        Main m = login();
        page(m);
        m.findViewById(R.id.btnZoomIn).performClick();
        // One zoom-in step is stored as ten times the factor: 11 here, which the page receives as
        // 1.1.
        assertEquals(11, prefs().getInt("zoomLevelX10", 0));
        waitFor("zoom sent", () -> sent("zoom('1.1')"));
    }

    @Test
    public void settingsSwipeChoiceReachesMainsPrefs() {
        // Main's preference file is seeded before the screen opens, so the unchecked box shows
        // that the screen reads the same file.
        prefs().edit().putBoolean("disable_orientation", false).apply();
        AppSettings settings = Robolectric.buildActivity(AppSettings.class).setup().get();
        assertTrue(!((android.preference.CheckBoxPreference) settings.findPreference("disableRotation")).isChecked());
        ListPreference swipe = (ListPreference) settings.findPreference("swipeDeviceChoice");
        // Calls the change listener directly instead of going through the list dialog, so the
        // listener itself must store the choice.
        swipe.getOnPreferenceChangeListener().onPreferenceChange(swipe, "MagTek");
        assertEquals("MagTek", prefs().getString("swipeDeviceChoice", ""));
    }

    @Test
    public void settingsRegistersAgainWithoutFirebaseToken() throws Exception {
        login();
        // Cleared after login, so the wait below sees only the preference's registration.
        servers.login.received.clear();
        servers.company.received.clear();
        // Firebase gives the host no token: retrieval fails, and the stored one is sent
        Preference register = Robolectric.buildActivity(AppSettings.class).setup().get().findPreference("registerDevice");
        register.getOnPreferenceClickListener().onPreferenceClick(register);
        waitFor("devices.register", () -> received("\"method\":\"devices.register\""));
    }

    @Test
    public void languageSwitchLoadsTranslations() throws Exception {
        login();
        AppSettings settings = Robolectric.buildActivity(AppSettings.class).setup().get();
        ListPreference lang = (ListPreference) settings.findPreference("langList");
        lang.getOnPreferenceChangeListener().onPreferenceChange(lang, "ES");
        // The wait needs both the translation request for ES and the stored language.
        waitFor("translation", () -> received("\"method\":\"gettranslationlngdevice\"", "\"lang\":\"ES\"") && "ES".equals(prefs().getString("language", "")));
    }

    @Test
    public void driverMessageReachesServer() throws Exception {
        page(login()).JsUpdateDriverMsg("Running late", "1", "J12");
        waitFor("updatedrivermsg", () -> received("\"method\":\"updatedrivermsg\"", "Running late"));
    }

    @Test
    public void requestVoiceAsksThePage() throws Exception {
        Main m = login();
        page(m);
        View voice = m.findViewById(R.id.btnReqVoice);
        // A down and an up 50 ms apart at one point make a short tap.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        waitFor("reqVoice()", () -> sent("javascript:reqVoice()"));
    }

    @Test
    public void backKeyAsksThePage() throws Exception {
        Main m = login();
        page(m);
        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor("mobileGoBack()", () -> sent("mobileGoBack()"));
    }

    @Test
    public void telLinkDialsAndSignOutClearsToken() throws Exception {
        Main m = login();
        // Feeds a tel: link straight to Main's WebViewClient, as if the page had followed it.
        shadowOf(m.webView).getWebViewClient().shouldOverrideUrlLoading(m.webView, "tel:2125550199");
        Intent dial;
        // Drains the started activities until a dial intent turns up, passing over the other
        // starts from login.
        do dial = shadowOf(app).getNextStartedActivity(); while (dial != null && !Intent.ACTION_DIAL.equals(dial.getAction()));
        assertEquals("tel:2125550199", dial.getDataString());
        page(m).JsConfirmSignOut();
        // Either request that drops the device token counts.
        waitFor("token cleared", () -> received("\"method\":\"devices.unregister\"") || received("\"method\":\"devices.clear\""));
    }
}
