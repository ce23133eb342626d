/*
 * Opens the screens that the page's JavaScript interface, Main and the settings start, each built
 * by Robolectric from the intent the app started, and checks what each shows or sends. setUp
 * builds Main without granting extra permissions and takes its mainJs bridge as page. tearDown
 * clears the shared credentials, which one test sets. Two helpers support the tests:
 * started(Class) waits for an explicit intent to a given screen, and find searches a view tree for
 * the first view of a type. The servers record ad events, ETA reports and activation codes for the
 * assertions.
 */
package com.sellarel.android.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellarel.android.driver.activities.NamePlacard;
import com.sellarel.android.driver.activities.campaign.Campaign;
import com.sellarel.android.driver.activities.gochipsignature.GoChipSignature;
import com.sellarel.android.driver.activities.jlimopopup.JLimoPopUpWindow;
import com.sellarel.android.driver.activities.newccform.ReactCCForm;
import com.sellarel.android.driver.activities.shuttlejobs.ShuttleJobs;
import com.sellarel.android.driver.broadcast.JLimoBroadcastReceiver;
import com.sellarel.android.driver.cc.SignatureUploadService;
import com.sellarel.android.driver.gps.GPSJsonRpcClient;
import com.sellarel.android.driver.javascriptinterface.JLimoJavaScriptInterface;
import com.sellarel.android.driver.javascriptinterface.reactcc.ReactCCFormJavaScriptInterface;
import com.sellarel.android.driver.javascriptinterface.shuttle.ShuttleJobJavaScriptInterface;
import com.sellarel.api.redis.entity.CredentialsObj;
import com.sellarel.api.redis.entity.GeoApiOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import standin.StandInServers;

/** The screens the page and Main open, each started with the intent the app builds, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestBase {
    /**
     * The bridge object from Main's WebView, used to call the app as the page's scripts would.
     */
    private JLimoJavaScriptInterface page;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(Main.class).setup();
        page = (JLimoJavaScriptInterface) shadowOf(main.get().webView).getJavascriptInterface("mainJs");
    }

    @After
    public void tearDown() {
        // credentials is static in Config, so one test's value would otherwise carry over into
        // later tests.
        com.sellarel.android.driver.Config.credentials = null;
    }

    private Intent started(Class<? extends Activity> screen) throws InterruptedException {
        // Implicit intents have no component and are passed over; the match is by the screen's
        // class name.
        return started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()));
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first in child order: the view itself comes first, then its first matching
        // descendant; null when the tree holds none.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    @Test
    public void namePlacardAlternatesCompanyAndCustomer() throws Exception {
        page.JsShowNamePlacard("Blue Sky Limo", "Ann", "Lee");
        // Built from the intent the page call started, so the screen reads the same extras the app
        // put in.
        NamePlacard placard = Robolectric.buildActivity(NamePlacard.class, started(NamePlacard.class)).setup().get();
        TextView text = placard.findViewById(R.id.tvNamePlacard);
        // The company name shows first, one word per line.
        assertEquals("Blue\nSky\nLimo", text.getText().toString());
        // Five seconds of main-looper time switch the placard to the greeting with the customer's
        // names, again one word per line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Welcome\nAnn\nLee", text.getText().toString());
    }

    @Test
    public void shuttleJobsLoadsPageAndClosesWhenPageAnswersBack() throws Exception {
        page.JsOnViewShuttleJobs("https://shuttle.example/jobs");
        ShuttleJobs shuttle = Robolectric.buildActivity(ShuttleJobs.class, started(ShuttleJobs.class)).setup().get();
        WebView web = shuttle.findViewById(R.id.activity_shuttlejobs_webview_id);
        assertEquals("https://shuttle.example/jobs", shadowOf(web).getLastLoadedUrl());
        // Back does not close the screen; it asks the page through goBackClicked.
        shuttle.onBackPressed();
        assertEquals("javascript:goBackClicked();", shadowOf(web).getLastLoadedUrl());
        ((ShuttleJobJavaScriptInterface) shadowOf(web).getJavascriptInterface("ShuttleJobs")).onReactJsGoBack();
        assertTrue(shuttle.isFinishing());
    }

    @Test
    public void goChipSignatureButtonsAnswerAfterReturn() {
        ActivityController<GoChipSignature> screen = Robolectric.buildActivity(GoChipSignature.class).setup();
        screen.pause().stop().restart().start().resume();   // the card holder went home and came back
        // The cancel button must still finish the screen after the full pause-to-resume cycle.
        screen.get().findViewById(R.id.go_chip_signature_cancel_bt_id).performClick();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void campaignFetchedShownAndLogged() throws Exception {
        // Granted so that the call button can place the call directly with ACTION_CALL.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        page.JsInitCampaigns("{\"systemComp\":\"ACME\",\"driverBlngId\":\"7\"}");
        Campaign ads = Robolectric.buildActivity(Campaign.class, started(Campaign.class)).setup().get();
        // Each ad event is recorded as the event, the ad id, then company and driver id joined by
        // a colon.
        waitFor("view logged", () -> servers.rest.adEvents.contains("view 1 ACME:7"));
        ads.findViewById(R.id.campaign_item_call_bt_id).performClick();
        assertEquals("tel:+12125550101", started(i -> Intent.ACTION_CALL.equals(i.getAction())).getDataString());
        waitFor("call logged", () -> servers.rest.adEvents.contains("call 1 ACME:7"));
        ads.findViewById(R.id.pager_item_image_view_id).performClick(); // the page's request object has no carId: no car=
        assertEquals("https://ads.example/offer/1?company=ACME&driver=7", started(i -> Intent.ACTION_VIEW.equals(i.getAction())).getDataString());
        waitFor("click logged", () -> servers.rest.adEvents.contains("click 1 ACME:7"));
        ads.findViewById(R.id.pager_item_dont_show_text_view_id).performClick();
        // Don't-show sends an opt-out for this company and driver.
        waitFor("opt-out logged", () -> servers.rest.optedOut.contains("ACME:7"));
    }

    @Test
    public void etaFromMatrixThenBadEtaReport() throws Exception {
        // The credentials carry the server's geo key and a single provider order, LS_API, so the
        // ETA lookup uses that provider alone.
        CredentialsObj c = new CredentialsObj();
        c.setSellarelGeoApiKey(servers.company.geoApiKey);
        c.setOrder(Collections.singletonList(GeoApiOrder.LS_API.prefs()));
        com.sellarel.android.driver.Config.credentials = c;
        Location fix = new Location("gps");
        fix.setLatitude(40.7128);
        fix.setLongitude(-74.006);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        // The fix is stored as the current location and broadcast. The looper is then drained so
        // receivers hold it before the ETA call.
        GPSJsonRpcClient.setCurLocation(fix);
        new JLimoBroadcastReceiver().broadcastLocation(fix, app, false);
        shadowOf(Looper.getMainLooper()).idle();

        // Marks Main's page as finished loading before any job call is made.
        shadowOf(main.get().webView).getWebViewClient().onPageFinished(main.get().webView, "https://company.example/");
        // After the leading slashes, the job string carries a token, the job id J7 and the job's
        // latitude and longitude.
        page.JsGetGoogleDir("//tok,J7,40.7580,-73.9855");
        // The page gets an ETA of 8 for J7, and J7 is then listed as having ETA details.
        waitFor("ETA on the page", () -> sent("updateJobEta('J7','8'"));
        waitFor("kept for the report", () -> sent("addJobsWithEtaDetails(['J7'])"));

        // Options within a menu are split by semicolons. The first status item here is Too long
        // and the second nav item is Waze, so the recorded report must contain Too long;Waze;.
        page.JsReportBadEta("J7", "x|Too long;Too short@y@Compare to|Google;Waze@n");
        JLimoPopUpWindow report = Robolectric.buildActivity(JLimoPopUpWindow.class, started(JLimoPopUpWindow.class)).setup().get();
        RecyclerView status = report.findViewById(R.id.pop_up_eta_statusmenu_recycler_view_id);
        status.getChildAt(0).findViewById(R.id.pop_up_eta_status_container_id).performClick();
        RecyclerView nav = report.findViewById(R.id.pop_up_nav_type_recycler_view_id);
        // A RecyclerView has no child views until it is measured and laid out; 800 by 800 leaves
        // room for both items.
        nav.measure(0, 0);
        nav.layout(0, 0, 800, 800);
        nav.getChildAt(1).findViewById(R.id.pop_up_nav_type_container_id).performClick();
        waitFor("report logged", () -> !servers.rest.etaReports.isEmpty());
        assertTrue(servers.rest.etaReports.get(0).toString(), servers.rest.etaReports.get(0).toString().contains("Too long;Waze;"));
        // The window closes by itself once the report is sent.
        waitFor("report closed", report::isFinishing);
    }

    @Test
    public void navigationOpensGoogleMapsOrWaze() throws Exception {
        page.JsNavigatePreset("350 5th Ave New York");
        // By default an address goes into a turn-by-turn navigation URI.
        assertTrue(started(i -> Intent.ACTION_VIEW.equals(i.getAction())).getDataString().startsWith("google.navigation:q=350"));
        page.JsNavigatePreset("5th Ave & 34th St");
        // Spaces become %20 and the ampersand %26, so the whole address stays one query value.
        assertEquals("google.navigation:q=5th%20Ave%20%26%2034th%20St", started(i -> Intent.ACTION_VIEW.equals(i.getAction())).getDataString());
        // The navigator choice lives in this preference file, and commit writes it at once so the
        // next call reads it.
        app.getSharedPreferences("com.google.android.c2dm", 0).edit().putBoolean("checkboxPrefWaze", true).commit();
        page.JsNavigatePreset("350 5th Ave New York");
        assertTrue(started(i -> Intent.ACTION_VIEW.equals(i.getAction())).getDataString().startsWith("waze://?lnavigate=yes&q=350"));
        page.JsNavigateNew();
        // With no destination the URI is the bare navigation scheme.
        assertEquals("google.navigation:", started(i -> Intent.ACTION_VIEW.equals(i.getAction())).getDataString());
    }

    @Test
    @Config(shadows = StartApp.GeocoderHost.class)
    public void showMapOpensStreetViewFromTheApplication() throws Exception {
        // The shadowed geocoder hands back this static place. It is reset right after the call so
        // that no other test sees it.
        StartApp.GeocoderHost.place = new Address(Locale.US);
        StartApp.GeocoderHost.place.setLatitude(40.7484);
        StartApp.GeocoderHost.place.setLongitude(-73.9857);
        page.JsShowMap("350 5th Ave New York");
        StartApp.GeocoderHost.place = null;
        // The geocoded coordinates go into a Street View URI as latitude,longitude.
        assertEquals("google.streetview:cbll=40.7484,-73.9857", started(i -> Intent.ACTION_VIEW.equals(i.getAction())).getDataString());
    }

    @Test
    public void signatureListRetriesUpload() throws Exception {
        File dir = new File(new Gen(app).getSignatureDir());
        // Accepts an existing directory as well as a newly made one.
        assertTrue(dir.mkdirs() || dir.isDirectory());
        // One pending signature, so the list must show exactly one row.
        assertTrue(new File(dir, "J42-1.png").createNewFile());
        main.pause();   // settings open over Main
        AppSettings settings = Robolectric.buildActivity(AppSettings.class).setup().get();
        Preference retry = settings.findPreference("retrySignatureUpload");
        retry.getOnPreferenceClickListener().onPreferenceClick(retry);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        waitFor("signature listed", () -> find(dialog.getWindow().getDecorView(), RecyclerView.class).getAdapter().getItemCount() == 1);
        dialog.findViewById(R.id.signature_upload_dialog_ok_bt).performClick();
        waitFor("dialog closed", () -> !dialog.isShowing());
        main.resume();   // back to Main
        boolean[] upload = new boolean[1];
        waitFor("upload started", () -> {
            // Drains the started services until the upload service shows up; the one-slot array
            // keeps the answer across polls.
            for (Intent i; !upload[0] && (i = shadowOf(app).getNextStartedService()) != null; )
                upload[0] = i.getComponent().getClassName().equals(SignatureUploadService.class.getName());
            return upload[0];
        });
    }

    @Test
    public void activationDialogHandsCodeToLogin() throws Exception {
        // setUp's Main ran without these permissions, so a second Main is built after granting
        // them and overlay access.
        main.pause().stop().destroy();   // Main again, now with its permissions; no number on the SIM: the driver types it
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.POST_NOTIFICATIONS);
        ShadowSettings.setCanDrawOverlays(true);
        main = Robolectric.buildActivity(Main.class).setup();
        waitFor("device id dialog", () -> dialog("device ID") != null);
        ((EditText) dialog("device ID").findViewById(R.id.enter_device_id_edit_text)).setText("2125550177");
        dialog("device ID").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("company dialog", () -> dialog("company") != null);
        ((EditText) shadowOf(dialog("company")).getView()).setText(StandInServers.COMPANY);
        dialog("company").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the company server does not know the device: it asks for activation and gives the driver a code
        waitFor("activation dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_activation_ok_button) != null);
        // Takes the first code the company server has issued.
        String code = servers.company.activationCodes.values().iterator().next();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_activation_activation_code_et)).setText(code);
        d.findViewById(R.id.dialog_activation_ok_button).performClick();
        // The registration must carry the typed code as its verification value.
        waitFor("registered by the code", () -> received("\"verification\":\"" + code + "\""));
        // The company page then loads with the phone number in its query.
        waitFor("company page", () -> sent("/DriverViewer/?phoneNum="));
    }

    @Test
    public void webCardFormLoadsWithItsBridge() throws Exception {
        page.JsRactCCForm("https://ccform.example/?fields=cardNum");
        ReactCCForm form = Robolectric.buildActivity(ReactCCForm.class, started(ReactCCForm.class)).setup().get();
        // Idles so that the form's WebView is in place before the search.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = find(form.getWindow().getDecorView(), WebView.class);
        assertNotNull(web);
        assertEquals("https://ccform.example/?fields=cardNum", shadowOf(web).getLastLoadedUrl());
        // the form's cancel through its payrix bridge: from then on Back no longer closes the form
        ((ReactCCFormJavaScriptInterface) shadowOf(web).getJavascriptInterface("payrix")).onClickCancelPayrixForm("");
        // 100 ms of looper time lets the work posted by cancel run before Back is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        form.onBackPressed();
        assertTrue(!form.isFinishing());
    }
}
