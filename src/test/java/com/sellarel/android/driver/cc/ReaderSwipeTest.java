package com.sellarel.android.driver.cc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.sellarel.android.driver.HostApp;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.activities.gochipsignature.GoChipSignature;
import com.sellarel.android.driver.gochip.events.GoChipCardEvent;
import com.sellarel.android.driver.javascriptinterface.JLimoJavaScriptInterface;
import com.sellarel.android.driver.utils.sharedpref.SharedPrefService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;

import standin.StandInServers;

/**
 * Each reader of Main.SwipeDeviceType as chosen in settings: the page opens a job's swipe screen, the card goes through
 * the reader (its stand-in's hook), and the company's CcProcessing (GoChip: the payment gateway) charges it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, shadows = {ReaderSwipeTest.Page.class, ReaderSwipeTest.Rfcomm.class})
public class ReaderSwipeTest {
    static final String T1 = "%B4111111111111111^DOE/JANE^3012201?", T2 = ";4111111111111111=3012201?";

    @Implements(WebView.class)
    public static class Page extends ShadowWebView {
        static final List<String> sent = Collections.synchronizedList(new ArrayList<>());
        @RealObject WebView view;

        /** Keeps what the app sends; a page (not a script) has loaded at once. */
        @Implementation
        protected void loadUrl(String url) {
            sent.add(url);
            super.loadUrl(url);
            if (!url.startsWith("javascript:") && getWebViewClient() != null) getWebViewClient().onPageFinished(view, url);
        }
    }

    /** Every RFCOMM socket to a device is Robolectric's one socket, whose other end the test holds. */
    @Implements(BluetoothDevice.class)
    public static class Rfcomm extends ShadowBluetoothDevice {
        @Implementation
        protected BluetoothSocket createRfcommSocket(int channel) throws java.io.IOException {
            return createRfcommSocketToServiceRecord(null);
        }
    }

    static ActivityController<Main> main;

    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300; i++, Thread.sleep(30), ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS))
            if (done.getAsBoolean()) return true;
        return false;
    }

    static boolean sent(String script) {
        synchronized (Page.sent) {
            return Page.sent.stream().anyMatch(s -> s.contains(script));
        }
    }

    /** Main started with the reader chosen in settings and the company's page loaded: the page's bridge. */
    static JLimoJavaScriptInterface page(String reader) throws Exception {
        StandInServers.start();
        Page.sent.clear();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Field prefs = SharedPrefService.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        app.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE).edit().putString("swipeDeviceChoice", reader).commit();
        main = Robolectric.buildActivity(Main.class).setup();
        CcChargeTest.servers();
        WebView page = main.get().findViewById(R.id.webView1);
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://acmelimo.fleet-service.example:7777/DriverViewer");
        waitFor(() -> sent("setCanPrint"));
        return (JLimoJavaScriptInterface) shadowOf(page).getJavascriptInterface("mainJs");
    }

    /**
     * The page opens job's swipe screen; device plays the reader's part (called with 0, 1, 2... until it has handed
     * over the card) and the page gets the approval.
     */
    private StandInServers swipe(String reader, String job, IntPredicate device) throws Exception {
        StandInServers servers = CcChargeTest.servers();
        servers.company.job(job, 30.00, "A. Rider", "1 Main St", "2 Main St");
        servers.company.requireSignature = false;
        page(reader).JsSetOnSwipeScreen(job, "true");
        int[] n = {0};
        assertTrue(reader + " takes the card " + Page.sent, waitFor(() -> device.test(n[0]++)));
        assertTrue(reader + " charged " + Page.sent, waitFor(() -> sent("showEmailConf('" + job + "')")));
        main.pause().stop().destroy();
        return servers;
    }

    private static BluetoothDevice bluetooth(String name, boolean paired) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:" + (10 + name.length()));
        shadowOf(device).setName(name);
        if (paired) shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        return device;
    }

    private static boolean found(BluetoothDevice device) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        return false;
    }

    private static String hex(String s) {
        StringBuilder h = new StringBuilder();
        for (byte b : s.getBytes()) h.append(String.format("%02X", b));
        return h.toString();
    }

    @Test
    public void idTech() throws Exception {
        IDTech.MSR.uniMag.uniMagReader.plugIn();
        assertTrue(swipe("IDTech", "3001", i -> IDTech.MSR.uniMag.uniMagReader.swipeCard((byte) 0, T1.getBytes())).company.charges.containsKey("3001"));
    }

    @Test
    public void idTechElementExpress() throws Exception {
        IDTech.MSR.uniMag.uniMagReader.plugIn();
        byte[] data = ("%B*4111111111111111^DOE/JANE^3012*" + T2 + T2 + T2).getBytes();
        assertTrue(swipe("IDTechEE", "3002", i -> IDTech.MSR.uniMag.uniMagReader.swipeCard((byte) 0, data)).company.charges.containsKey("3002"));
        assertTrue(CcChargeTest.servers().company.charges.get("3002").get("ccTrackData").getAsString().endsWith("@ElementExpress@3002@ElementExpress@4111111111111111@ElementExpress@3012"));
    }

    @Test
    public void idTechBluetooth() throws Exception {
        BluetoothDevice reader = bluetooth("BT Mag 5", true);
        assertTrue(swipe("IDTech Bluetooth", "3003", i -> {
            if (i < 5) return false;
            try {
                return write(shadowOf(reader.createRfcommSocketToServiceRecord(null)).getInputStreamFeeder(), T1);
            } catch (java.io.IOException e) { throw new AssertionError(e); }
        }).company.charges.containsKey("3003"));
    }

    @Test
    public void magTek() throws Exception {
        bluetooth("MagTek eDynamo", true);
        assertTrue(swipe("MagTek", "3004", i -> com.magtek.mobile.android.scra.MagTekSCRA.swipeCard(T1, T2, "", "", "", "")).company.charges.containsKey("3004"));
    }

    @Test
    public void pgSwipe() throws Exception {
        com.norlalin.mobilereader.MobileReader.plugIn();
        byte[] p = new byte[128];
        byte[] head = {0x60, 0, 0, 0, 16, 0x41, 0x11, 0x11, 0x11, 0x11, 0x30, 0x12};
        System.arraycopy(head, 0, p, 0, head.length);
        System.arraycopy(T2.getBytes(), 0, p, 48, T2.length());
        System.arraycopy(T1.getBytes(), 0, p, 88, T1.length());
        assertTrue(swipe("PGSwipe", "3005", i -> i > 0 && com.norlalin.mobilereader.MobileReader.swipeCard(p)).company.charges.containsKey("3005"));
    }

    @Test
    public void rambler() throws Exception {
        HashMap<String, String> decoded = new HashMap<>();
        decoded.put("encTracks", hex(T1 + T2));
        decoded.put("ksn", "FFFF9876543210E00001");
        decoded.put("maskedPAN", "411111XXXXXX1111");
        decoded.put("expiryDate", "3012");
        assertTrue(swipe("Rambler", "3006", i -> i == 0 ? plugIn() : net.homeatm.reader.ReaderController.swipeCard(decoded)).company.charges.containsKey("3006"));
    }

    private static boolean plugIn() {
        net.homeatm.reader.ReaderController.plugIn("FFFF9876543210E00001");
        return false;
    }

    @Test
    public void citizen() throws Exception {
        BluetoothDevice printer = bluetooth("Mobile Printer", false);
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(null);
        OutputStream toApp = shadowOf(socket).getInputStreamFeeder();
        Thread printerSide = new Thread(() -> {   // the printer answers each card reader status check: ready
            try (InputStream fromApp = shadowOf(socket).getOutputStreamSink()) {
                for (int b; (b = fromApp.read()) >= 0; ) if (b == 'S') {
                    toApp.write(0x40);
                    toApp.flush();
                }
            } catch (java.io.IOException ignored) { }
        });
        printerSide.setDaemon(true);
        printerSide.start();
        assertTrue(swipe("Citizen", "3007", i -> i == 0 ? found(printer) : sent("Please Swipe Card") && write(toApp,
                "\u0002\u001c" + T1.substring(1, T1.length() - 1) + "\u001c" + T2 + "\u001c\u0003")).company.charges.containsKey("3007"));
    }

    private static boolean write(OutputStream out, String s) {
        try {
            out.write(s.getBytes());
            out.flush();
            return true;
        } catch (java.io.IOException e) { throw new AssertionError(e); }
    }

    @Test
    public void azt() throws Exception {
        BluetoothDevice printer = bluetooth("AZT printer", false);
        assertTrue(swipe("AZT", "3008", i -> i == 0 ? found(printer) : com.printer.ZQPrinter.swipeCard(T1)).company.charges.containsKey("3008"));
    }

    @Test
    public void idTechNew() throws Exception {
        com.zallatia.unipaysdk.UniMagManager.plugIn();
        assertTrue(swipe("IDTechNew", "3009", i -> sent("Please Swipe Card") && com.zallatia.unipaysdk.UniMagManager.swipeCard(T1)).company.charges.containsKey("3009"));
    }

    @Test
    public void goChip() throws Exception {
        goChipSale("3010", () -> com.bbpos.bbdevice.BBDeviceController.swipeCard(T1 + T2));
    }

    /**
     * The page hands over the terminal, opens job's swipe screen and gives the amount; the card holder presents the
     * card and signs, the gateway approves and the page gets the sale's reference.
     */
    public static void goChipSale(String job, Runnable card) throws Exception {
        StandInServers servers = CcChargeTest.servers();
        BluetoothDevice reader = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(reader).setName("WISEPAD 3");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(reader));
        JLimoJavaScriptInterface js = page("GoChip");
        js.JsSetupWorldNetSecret(servers.company.terminalId, servers.company.terminalSecret);
        assertTrue(waitFor(() -> com.elvevo.core.admin.AndroidTerminal.getInstance().getSettings() != null));
        js.JsSetOnSwipeScreen(job, "true");
        assertTrue(Page.sent.toString(), waitFor(() -> sent("reqSwipeAmount()")));
        CardAsked asked = new CardAsked();
        EventBus.getDefault().register(asked);
        js.JsSwipeCardAmount(job, "30.00");
        assertTrue(Page.sent.toString(), waitFor(() -> asked.yes));   // the page shows no status for swipe, insert or tap
        EventBus.getDefault().unregister(asked);
        card.run();
        assertTrue(Page.sent.toString(), waitFor(ReaderSwipeTest::signed));
        assertTrue(Page.sent.toString(), waitFor(() -> sent("ccProcessedRef(") && sent("showEmailConf('" + job + "')")));
        assertTrue(servers.gateway.sales.values().stream().anyMatch(s -> job.equals(s.get("orderId").getAsString()) && "A".equals(s.get("code").getAsString())));
    }

    /** The reader asks for the card: the app's GoChip listener posts the SDK's message (GoChipSwipe.onMessage). */
    public static class CardAsked {
        volatile boolean yes;

        @Subscribe
        public void on(GoChipCardEvent e) {
            yes |= e.getEvents().equals("INSERT_OR_SWIPE_OR_TAP_CARD");
        }
    }

    private static boolean signed() {
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(GoChipSignature.class.getName())) return false;
        sign(next);
        return true;
    }

    /** The card holder signs on the GoChip signature screen and submits. */
    private static void sign(Intent signatureScreen) {
        GoChipSignature screen = Robolectric.buildActivity(GoChipSignature.class, signatureScreen).setup().get();
        View pad = screen.findViewById(R.id.go_chip_signature_view_id);
        long t = SystemClock.uptimeMillis();
        int[][] stroke = {{10, 10}, {40, 60}, {80, 20}, {120, 70}};
        for (int i = 0; i < stroke.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == stroke.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, stroke[i][0], stroke[i][1], 0));
        }
        screen.findViewById(R.id.go_chip_signature_submit_bt_id).performClick();
    }
}
