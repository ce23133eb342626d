package com.sellarel.android.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.bbpos.bbdevice.BBDeviceController;
import com.sellarel.android.driver.activities.gochipsignature.GoChipSignature;
import com.sellarel.android.driver.javascriptinterface.JLimoJavaScriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;

import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, shadows = StartApp.RecordingWebView.class)
public class GoChipPageSaleTest {
    private static boolean waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        return done.getAsBoolean();
    }

    private static boolean sent(String script) {
        synchronized (StartApp.RecordingWebView.sent) {
            return StartApp.RecordingWebView.sent.stream().anyMatch(s -> s.contains(script));
        }
    }

    @Test
    public void chipSaleFromThePage() throws Exception {
        StandInServers servers = StandInServers.start();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE).edit().putString("swipeDeviceChoice", "GoChip").commit();
        BluetoothDevice reader = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(reader).setName("WISEPAD 3");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(reader));
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        WebView page = main.findViewById(R.id.webView1);
        ShadowWebView shadowPage = shadowOf(page);
        shadowPage.getWebViewClient().onPageFinished(page, "http://acmelimo.fleet-service.example:7777/DriverViewer");
        JLimoJavaScriptInterface js = (JLimoJavaScriptInterface) shadowPage.getJavascriptInterface("mainJs");

        // the page hands over the terminal, opens the swipe screen, and gives the amount once the reader is connected
        js.JsSetupWorldNetSecret(servers.company.terminalId, servers.company.terminalSecret);
        assertTrue(waitFor(() -> com.elvevo.core.admin.AndroidTerminal.getInstance().getSettings() != null));
        js.JsSetOnSwipeScreen("1001", "true");
        assertTrue(waitFor(() -> sent("reqSwipeAmount()")));
        js.JsSwipeCardAmount("1001", "45.50");
        waitFor(() -> false);
        BBDeviceController.insertCard("%B4111111111111111^DOE/JANE^3012201?;4111111111111111=3012201?");

        // the card holder signs on the signature screen
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        GoChipSignature screen = Robolectric.buildActivity(GoChipSignature.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View pad = screen.findViewById(R.id.go_chip_signature_view_id);
        long t = SystemClock.uptimeMillis();
        int[][] stroke = {{10, 10}, {40, 60}, {80, 20}, {120, 70}};
        for (int i = 0; i < stroke.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == stroke.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, stroke[i][0], stroke[i][1], 0));
        }
        screen.findViewById(R.id.go_chip_signature_submit_bt_id).performClick();

        // the gateway approved the sale of job 1001 and the page got its reference
        assertTrue(waitFor(() -> sent("ccProcessedRef(")));
        assertTrue(sent("showEmailConf('1001')"));
        assertEquals("A", servers.gateway.sales.values().stream().filter(s -> "1001".equals(s.get("orderId").getAsString()))
                .findFirst().get().get("code").getAsString());
    }
}
