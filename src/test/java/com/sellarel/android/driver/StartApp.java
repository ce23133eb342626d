package com.sellarel.android.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.RemoteMessage;
import com.sellarel.android.driver.service.FirebaseMessageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServers;

/**
 * The start: runs the app under Robolectric as Android would (the Application from the manifest, Main as the
 * launcher, the main looper running) against the stand-in servers, and plays the host's part from a script
 * (-Dscript=file, one action a line), printing after each step what the screen shows.
 * Run: mvn -q test -Dtest=StartApp -Dscript=start-example.txt   (README lists the actions)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HostApp.class, shadows = {StartApp.RecordingWebView.class, StartApp.FusedHost.class, StartApp.PlayServicesHost.class, StartApp.MapsRenderer.class, StartApp.GeocoderHost.class, StartApp.BindHost.class, StartApp.Speaker.class, com.sellarel.android.driver.cc.ReaderSwipeTest.Rfcomm.class},
        instrumentedPackages = {"com.google.android.gms.location", "com.google.android.gms.common"})
public class StartApp {

    /** Keeps every URL and script the app sends to a WebView, and loads http pages as the WebView would. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        static final List<String> sent = Collections.synchronizedList(new ArrayList<>());
        @org.robolectric.annotation.RealObject WebView view;

        @Implementation
        protected void loadUrl(String url) {
            sent.add(url);
            super.loadUrl(url);
            if (url.startsWith("http")) new Thread(() -> load(url)).start();
        }

        /** Fetches the page, tells the app's WebViewClient, then runs the page's onload calls on mainJs. */
        private void load(String url) {
            String html;
            int status;
            try {
                java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
                status = c.getResponseCode();
                html = new String((status < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            } catch (Exception e) {
                new android.os.Handler(Looper.getMainLooper()).post(() -> { if (getWebViewClient() != null) getWebViewClient().onReceivedError(view, android.webkit.WebViewClient.ERROR_CONNECT, e.toString(), url); });
                sent.add("page error: " + e);
                return;
            }
            Matcher t = Pattern.compile("<title>(.*?)</title>|<h3>(.*?)</h3>").matcher(html);
            sent.add("page " + status + ": " + (t.find() ? t.group(t.group(1) != null ? 1 : 2) : ""));
            new android.os.Handler(Looper.getMainLooper()).post(() -> {
                if (!url.equals(getLastLoadedUrl()) || getWebViewClient() == null) return;
                getWebViewClient().onPageStarted(view, url, null);
                getWebViewClient().onPageFinished(view, url);
                Object js = getJavascriptInterface("mainJs");
                Matcher onload = Pattern.compile("window\\.onload=function\\(\\)\\{(.*?)\\};\n", Pattern.DOTALL).matcher(html);
                Matcher call = Pattern.compile("mainJs\\.(\\w+)\\(([^)]*)\\)").matcher(onload.find() ? onload.group(1) : "");
                while (js != null && call.find()) {
                    List<String> args = new ArrayList<>();
                    Matcher a = Pattern.compile("'((?:[^'\\\\]|\\\\.)*)'").matcher(call.group(2));
                    while (a.find()) args.add(a.group(1).replace("\\'", "'"));
                    try {
                        sent.add("page calls mainJs." + call.group(1) + args);
                        invoke(js, call.group(1), args);
                    } catch (Exception e) {
                        sent.add("page error: " + where(e));
                    }
                }
            });
        }

        @Implementation
        protected void evaluateJavascript(String script, android.webkit.ValueCallback<String> callback) {
            sent.add("javascript:" + script);
            super.evaluateJavascript(script, callback);
        }
    }

    /** Plays Play Services' part: the fused provider's client keeps the app's callbacks and hands them the fixes fed. */
    @Implements(LocationServices.class)
    public static class FusedHost {
        public static final List<LocationCallback> callbacks = new ArrayList<>();
        public static Location last;

        @Implementation
        protected static FusedLocationProviderClient getFusedLocationProviderClient(android.content.Context context) {
            return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                    new Class<?>[]{FusedLocationProviderClient.class}, (proxy, m, args) -> {
                        for (Object a : args == null ? new Object[0] : args) {
                            if (a instanceof LocationCallback && m.getName().startsWith("request")) callbacks.add((LocationCallback) a);
                            if (a instanceof LocationCallback && m.getName().startsWith("remove")) callbacks.remove(a);
                        }
                        return m.getName().equals("getLastLocation") ? Tasks.forResult(last) : Tasks.forResult(null);
                    });
        }

        public static void deliver(Location l) {
            last = l;
            for (LocationCallback c : new ArrayList<>(callbacks)) c.onLocationResult(LocationResult.create(Collections.singletonList(l)));
        }
    }

    /** The phone's geocoder: finds the place the script's "geocode" gave. */
    @Implements(android.location.Geocoder.class)
    public static class GeocoderHost {
        static android.location.Address place;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<android.location.Address> getFromLocationName(String name, int max) {
            return place == null ? Collections.emptyList() : Collections.singletonList(place);
        }
    }

    /** The phone has Google Play services. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesHost {
        static int state = ConnectionResult.SUCCESS;

        @Implementation
        protected int isGooglePlayServicesAvailable(android.content.Context context) {
            return state;
        }
    }

    /**
     * A stand-in for the phone's maps renderer (Play services' maps module, which Robolectric lacks): the map
     * fragment's view is a surface that draws nothing, and getMapAsync hands the app a real GoogleMap whose
     * renderer keeps in {@link #drawn} what the app asks of it: markers, polylines, camera moves and clears.
     */
    @Implements(com.google.android.gms.maps.SupportMapFragment.class)
    public static class MapsRenderer {
        public static final List<String> drawn = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        protected View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, android.os.Bundle state) {
            return new android.widget.FrameLayout(inflater.getContext());
        }

        @Implementation
        protected void getMapAsync(com.google.android.gms.maps.OnMapReadyCallback callback) {
            com.google.android.gms.maps.CameraUpdateFactory.zza(renderer(com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate.class));
            new android.os.Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(
                    new com.google.android.gms.maps.GoogleMap(renderer(com.google.android.gms.maps.internal.IGoogleMapDelegate.class))));
        }

        /** The renderer's side of a maps interface: a camera update is its own description, drawing calls are kept. */
        static <T> T renderer(Class<T> type) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, a) -> {
                String name = m.getName();
                if (type == com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate.class)
                    return com.google.android.gms.dynamic.ObjectWrapper.wrap(name + java.util.Arrays.toString(a));
                if (name.equals("addMarker")) drawn.add("marker at " + ((com.google.android.gms.maps.model.MarkerOptions) a[0]).getPosition());
                if (name.equals("addPolyline")) drawn.add("polyline through " + ((com.google.android.gms.maps.model.PolylineOptions) a[0]).getPoints());
                if (name.equals("clear")) drawn.add("clear");
                if (name.equals("moveCamera") || name.startsWith("animateCamera"))
                    drawn.add(name + " " + com.google.android.gms.dynamic.ObjectWrapper.unwrap((com.google.android.gms.dynamic.IObjectWrapper) a[0]));
                Class<?> r = m.getReturnType();
                return r.isInterface() ? renderer(r) : r.isPrimitive() && r != void.class ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(r, 1), 0) : null;
            }));
        }
    }

    /** The phone's speaker: each sound plays for 100 ms of wall time (Robolectric's player ends it on the main looper, where the app may busy-wait). */
    @Implements(android.media.MediaPlayer.class)
    public static class Speaker extends org.robolectric.shadows.ShadowMediaPlayer {
        private long ends;

        @Implementation
        protected void start() {
            super.start();
            ends = System.currentTimeMillis() + 100;
        }

        @Implementation
        protected boolean isPlaying() {
            return super.isPlaying() && System.currentTimeMillis() < ends;
        }
    }

    /** Binds the app's own services as Android would: the one running instance (created if need be) hands over its binder. */
    @Implements(className = "android.app.ContextImpl")
    public static class BindHost extends org.robolectric.shadows.ShadowContextImpl {
        @Implementation
        protected boolean bindService(Intent intent, android.content.ServiceConnection conn, int flags) {
            android.content.ComponentName cn = intent.getComponent();
            if (cn != null && cn.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                Service s = service(cn.getClassName(), intent, false);
                shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, cn, s.onBind(intent));
            }
            return super.bindService(intent, conn, flags);
        }
    }

    /** The app's running services, one instance each, as ActivityManager lists them. */
    static final Map<String, org.robolectric.android.controller.ServiceController<? extends Service>> services = new java.util.LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    static Service service(String name, Intent i, boolean start) {
        org.robolectric.android.controller.ServiceController<? extends Service> s = services.get(name);
        try {
            if (s == null) services.put(name, s = Robolectric.buildService((Class<? extends Service>) Class.forName(name), i).create());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (start) s.withIntent(i).startCommand(0, 1);
        running();
        return s.get();
    }

    static void running() {
        List<android.app.ActivityManager.RunningServiceInfo> list = new ArrayList<>();
        for (String n : services.keySet()) {
            android.app.ActivityManager.RunningServiceInfo r = new android.app.ActivityManager.RunningServiceInfo();
            r.service = new android.content.ComponentName(RuntimeEnvironment.getApplication(), n);
            r.started = true;
            list.add(r);
        }
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Application.ACTIVITY_SERVICE)).setServices(list);
    }

    /** Plays the card reader's part through each reader stand-in's hook, by the reader's name in Main.SwipeDeviceType. */
    static class Devices {
        static void swipe(String reader, List<String> a) {
            String t = a.isEmpty() ? "" : a.get(0);
            boolean taken;
            switch (reader.toLowerCase()) {
                case "idtech": case "idtechee": taken = IDTech.MSR.uniMag.uniMagReader.swipeCard((byte) 0, t.getBytes()); break;
                case "idtechnew": taken = com.zallatia.unipaysdk.UniMagManager.swipeCard(t); break;
                case "magtek": taken = com.magtek.mobile.android.scra.MagTekSCRA.swipeCard(t, a.size() > 1 ? a.get(1) : "", "", "", "", ""); break;
                case "azt": taken = com.printer.ZQPrinter.swipeCard(t); break;
                case "citizen": // the printer's reader sends STX FS track1 FS track2 FS ETX
                    taken = send("Mobile Printer", "\u0002\u001c" + t.replaceAll("^%|\\?$", "") + "\u001c" + (a.size() > 1 ? a.get(1) : "") + "\u001c\u0003");
                    break;
                case "idtech bluetooth": case "btmag": taken = send("BT Mag", t); break;
                case "pgswipe": {
                    byte[] p = new byte[t.length() + 1];
                    p[0] = 0x60;
                    System.arraycopy(t.getBytes(), 0, p, 1, t.length());
                    taken = com.norlalin.mobilereader.MobileReader.swipeCard(p);
                    break;
                }
                case "rambler": {
                    HashMap<String, String> m = new HashMap<>();
                    for (String kv : a) m.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
                    taken = net.homeatm.reader.ReaderController.swipeCard(m);
                    break;
                }
                case "gochip": com.bbpos.bbdevice.BBDeviceController.insertCard(t); taken = true; break;
                default: throw new IllegalArgumentException("no reader " + reader);
            }
            if (!taken) System.out.println("  ! no " + reader + " reader waits for a card");
        }

        static final java.util.Set<android.bluetooth.BluetoothDevice> paired = new java.util.HashSet<>();

        /** A Bluetooth reader or printer by the name the app looks for: paired, and seen by discovery. */
        static void bluetooth(String name) {
            android.bluetooth.BluetoothAdapter a = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
            shadowOf(a).setEnabled(true);
            android.bluetooth.BluetoothDevice d = a.getRemoteDevice(String.format("00:11:22:33:44:%02X", 0x10 + paired.size()));
            shadowOf(d).setName(name);
            paired.add(d);
            shadowOf(a).setBondedDevices(new java.util.HashSet<>(paired));
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.bluetooth.BluetoothDevice.ACTION_FOUND).putExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, d));
        }

        /** Bytes from the paired device of that name to the app over its socket. */
        static boolean send(String name, String data) {
            for (android.bluetooth.BluetoothDevice d : paired)
                if (name.equals(d.getName())) try {
                    java.io.OutputStream out = shadowOf(d.createRfcommSocketToServiceRecord(null)).getInputStreamFeeder();
                    out.write(data.getBytes());
                    out.flush();
                    return true;
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
            return false;
        }

        /** The Citizen printer answers each card reader status check ('S'): ready. */
        static void printerSide() {
            Thread t = new Thread(() -> {
                try {
                    android.bluetooth.BluetoothSocket socket = null;
                    for (android.bluetooth.BluetoothDevice d : paired) if ("Mobile Printer".equals(d.getName())) socket = d.createRfcommSocketToServiceRecord(null);
                    java.io.InputStream fromApp = shadowOf(socket).getOutputStreamSink();
                    for (int b; (b = fromApp.read()) >= 0; ) if (b == 'S') send("Mobile Printer", "\u0040");
                } catch (java.io.IOException ignored) {
                }
            });
            t.setDaemon(true);
            t.start();
        }

        static void plug(String reader) {
            switch (reader.toLowerCase()) {
                case "magtek": bluetooth("MagTek eDynamo"); break;
                case "citizen": bluetooth("Mobile Printer"); printerSide(); break;
                case "azt": bluetooth("AZT printer"); break;
                case "idtech bluetooth": case "btmag": bluetooth("BT Mag"); break;
                case "idtech": case "idtechee": IDTech.MSR.uniMag.uniMagReader.plugIn(); break;
                case "idtechnew": com.zallatia.unipaysdk.UniMagManager.plugIn(); break;
                case "pgswipe": com.norlalin.mobilereader.MobileReader.plugIn(); break;
                case "rambler": net.homeatm.reader.ReaderController.plugIn("FFFF9876543210E00001"); break;
                case "gochip": bluetooth("WISEPAD 3"); com.bbpos.bbdevice.BBDeviceController.plugIn(); break;
                default: throw new IllegalArgumentException("no plug-in reader " + reader);
            }
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Map<Activity, Integer> requests = new HashMap<>();
    private StandInServers servers;
    private final Map<standin.StandIn, Integer> seen = new HashMap<>();
    private int toastsSeen;

    @Test
    public void start() throws Exception {
        servers = StandInServers.start();
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(sound -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0));
        app.getApplicationInfo().processName = app.getPackageName();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true); // as Android sets it: WorkManager runs work in the app's own process
        // The driver has allowed what the app asks for (the permission screens run when this is left out).
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        ShadowSettings.setCanDrawOverlays(true);
        // The microphone hears silence at its own pace on the wall clock (8 kHz, 16-bit: 16 bytes a millisecond).
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buf, int off, int len, boolean blocking) {
                java.util.concurrent.locks.LockSupport.parkNanos(Math.max(1, len / 16) * 1_000_000L); // SystemClock.sleep would move the app's clock
                java.util.Arrays.fill(buf, off, off + len, (byte) 0);
                return len;
            }
        });
        shadowOf((PowerManager) app.getSystemService(Application.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        activities.add(Robolectric.buildActivity(Main.class).setup());
        settle(2000);
        show("start");
        String script = System.getProperty("script", "");
        System.setSecurityManager(new SecurityManager() { // the app ending its process
            @Override
            public void checkPermission(java.security.Permission p) {
            }

            @Override
            public void checkExit(int status) {
                ended = true;
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            for (String line : script.isEmpty() ? new ArrayList<String>() : Files.readAllLines(Paths.get(script))) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("== " + line);
                try {
                    act(words(line.replace("$code", code()).replace("$voiceaddr", servers.voice.address()).replace("$voice", servers.voice.password)
                            .replace("$terminal", servers.company.terminalId).replace("$secret", servers.company.terminalSecret)));
                } catch (Exception e) {
                    System.out.println("  ! " + where(e));
                }
                if (ended) relaunch();
                show(null);
            }
        } finally {
            System.setSecurityManager(null);
        }
        screenshot(System.getProperty("shot", "target/start.png"));
    }

    private static volatile boolean ended;

    /** The app ended its process: its activities and services go, and Main starts again (the app's alarm, or the driver). */
    private void relaunch() throws Exception {
        ended = false;
        System.out.println("  ! the app ended its process; Main starts again");
        for (int k = activities.size() - 1; k >= 0; k--) try { activities.get(k).pause().stop().destroy(); } catch (Exception e) { }
        for (org.robolectric.android.controller.ServiceController<? extends Service> c : services.values()) try { c.destroy(); } catch (Exception e) { }
        activities.clear();
        services.clear();
        requests.clear();
        activities.add(Robolectric.buildActivity(Main.class).setup());
        settle(2000);
    }

    /** The activation code the company gave the driver (the company stand-in's last one). */
    private String code() {
        String c = "";
        synchronized (servers.company.received) {
            for (String m : servers.company.received) if (m.contains("activation code for device")) c = m.substring(m.lastIndexOf(' ') + 1);
        }
        return c;
    }

    private void act(List<String> w) throws Exception {
        String a = w.get(0);
        switch (a) {
            case "tap": case "longpress": { // a finger down and up on the view's middle, held for a long press
                View v = find(w.get(1));
                if (v == null) throw new IllegalArgumentException("no view " + w.get(1));
                long t = SystemClock.uptimeMillis();
                v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
                if (a.equals("longpress")) settle(android.view.ViewConfiguration.getLongPressTimeout() + 300);
                v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
                settle(500);
                break;
            }
            case "draw": { // a finger stroke across a view (a signature)
                View v = find(w.get(1));
                long t = SystemClock.uptimeMillis();
                int n = 8, wd = Math.max(v.getWidth(), 240), ht = Math.max(v.getHeight(), 80);
                for (int k = 0; k < n; k++) {
                    int action = k == 0 ? android.view.MotionEvent.ACTION_DOWN : k == n - 1 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
                    v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + k * 20, action, wd * (k + 1) / (n + 1), ht * (k % 2 == 0 ? 1 : 3) / 4, 0));
                }
                settle(500);
                break;
            }
            case "link": { // the driver taps a link in the page
                WebView web = webView(top().getWindow().getDecorView());
                ShadowWebView sw = (ShadowWebView) org.robolectric.shadow.api.Shadow.extract(web);
                if (!sw.getWebViewClient().shouldOverrideUrlLoading(web, w.get(1))) web.loadUrl(w.get(1));
                settle(1000);
                break;
            }
            case "scan": // the camera sees a card: number, month, year, cvc
                if (!com.getbouncer.cardscan.ui.CardScanActivity.cardInView(w.get(1), w.get(2), w.get(3), w.size() > 4 ? w.get(4) : ""))
                    System.out.println("  ! no card scanner is open");
                settle(1500);
                break;
            case "menu":
                shadowOf(top()).clickMenuItem(id(w.get(1)));
                settle(500);
                break;
            case "type": {
                TextView t = (TextView) find(w.get(1));
                t.setText(w.get(2));
                break;
            }
            case "js":
                bridge(w.get(1), w.subList(2, w.size()));
                settle(1500);
                break;
            case "push": {
                RemoteMessage.Builder b = new RemoteMessage.Builder("driver@fcm.googleapis.com");
                for (String kv : w.subList(1, w.size())) {
                    int i = kv.indexOf('=');
                    b.addData(kv.substring(0, i), kv.substring(i + 1));
                }
                Robolectric.buildService(FirebaseMessageService.class).create().get().onMessageReceived(b.build());
                settle(1500);
                break;
            }
            case "gps":
                fix(Double.parseDouble(w.get(1)), Double.parseDouble(w.get(2)),
                        w.size() > 3 ? Float.parseFloat(w.get(3)) : 5f, w.contains("mock"));
                settle(1500);
                break;
            case "geocode":
                GeocoderHost.place = new android.location.Address(java.util.Locale.US);
                GeocoderHost.place.setLatitude(Double.parseDouble(w.get(1)));
                GeocoderHost.place.setLongitude(Double.parseDouble(w.get(2)));
                break;
            case "swipe":
                Devices.swipe(w.get(1), w.subList(2, w.size()));
                settle(2000);
                break;
            case "plug":
                Devices.plug(w.get(1));
                settle(1000);
                break;
            case "pin":
                com.bbpos.bbdevice.BBDeviceController.enterPin(w.get(1));
                settle(2000);
                break;
            case "dialog":
                answer(w.get(1), w.size() > 2 ? w.get(2) : null);
                settle(1000);
                break;
            case "pref": {
                android.preference.Preference p = ((android.preference.PreferenceActivity) top()).findPreference(w.get(1));
                Method m = android.preference.Preference.class.getDeclaredMethod("performClick", android.preference.PreferenceScreen.class);
                m.setAccessible(true);
                m.invoke(p, ((android.preference.PreferenceActivity) top()).getPreferenceScreen());
                settle(1000);
                break;
            }
            case "keys": // a keyboard-like reader (RFID) types digits, then Enter
                for (char c : (w.get(1) + "\n").toCharArray()) {
                    int k = c == '\n' ? android.view.KeyEvent.KEYCODE_ENTER : android.view.KeyEvent.KEYCODE_0 + c - '0';
                    top().dispatchKeyEvent(new android.view.KeyEvent(0, 0, android.view.KeyEvent.ACTION_DOWN, k, 0, 0, 3, 0)); // from the reader (device 3), not the screen keyboard
                    top().dispatchKeyEvent(new android.view.KeyEvent(0, 0, android.view.KeyEvent.ACTION_UP, k, 0, 0, 3, 0));
                }
                settle(1000);
                break;
            case "back": { // the open dialog takes the key first
                Dialog d = ShadowDialog.getLatestDialog();
                if (d != null && d.isShowing()) d.onBackPressed();
                else top().onBackPressed();
                settle(500);
                break;
            }
            case "wait":
                settle(Long.parseLong(w.get(1)));
                break;
            case "playservices": // the device's Play services: missing, or ok (Main checks them when it resumes)
                PlayServicesHost.state = w.get(1).equals("ok") ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
                break;
            case "company": // the company's dispatch publishes app version n, or sets a driver-app setting sent with params
                if (w.get(1).equals("version")) servers.company.latestVersion = w.get(2);
                else servers.company.settings.add(w.get(1), com.google.gson.JsonParser.parseString(w.get(2)));
                break;
            default:
                throw new IllegalArgumentException("unknown action " + a);
        }
    }

    /** Calls a method of the page bridge as the dispatch page would: name, then its arguments. */
    private void bridge(String name, List<String> args) throws Exception {
        Object js = null; // the page's bridge, also while the splash hides the WebView
        for (int i = activities.size() - 1; js == null && i >= 0; i--) js = mainJs(activities.get(i).get().getWindow().getDecorView());
        if (js == null) throw new IllegalStateException("no WebView with mainJs");
        Object r = invoke(js, name, args);
        if (r != void.class) System.out.println("  = " + r);
    }

    /** Calls the bridge's method by name with the arguments as the page's strings; returns void.class for a void method. */
    static Object invoke(Object js, String name, List<String> args) throws Exception {
        for (Method m : js.getClass().getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.size()) continue;
            Object[] v = new Object[args.size()];
            Class<?>[] t = m.getParameterTypes();
            for (int i = 0; i < v.length; i++) {
                String s = args.get(i);
                v[i] = t[i] == int.class ? Integer.parseInt(s) : t[i] == long.class ? Long.parseLong(s)
                        : t[i] == double.class ? Double.parseDouble(s) : t[i] == boolean.class ? Boolean.parseBoolean(s)
                        : t[i] == float.class ? Float.parseFloat(s) : t[i] == String[].class ? s.split(",") : s;
            }
            Object r = m.invoke(js, v);
            return m.getReturnType() == void.class ? void.class : r;
        }
        throw new IllegalArgumentException("mainJs has no " + name + " with " + args.size() + " arguments");
    }

    /** Feeds a fix as the location providers would: LocationManager's GPS provider and the fused provider's callback. */
    private void fix(double lat, double lng, float acc, boolean mock) {
        for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, "fused"}) {
            Location l = new Location(p);
            l.setLatitude(lat);
            l.setLongitude(lng);
            l.setAccuracy(acc);
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            l.setMock(mock);
            if (p.equals("fused")) FusedHost.deliver(l);
            else shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).simulateLocation(l);
        }
    }

    private void answer(String which, String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) throw new IllegalStateException("no open dialog");
        if (text != null) {
            EditText e = first(d.getWindow().getDecorView(), EditText.class);
            if (e != null) e.setText(text);
        }
        int b = which.equals("positive") ? AlertDialog.BUTTON_POSITIVE : which.equals("negative")
                ? AlertDialog.BUTTON_NEGATIVE : which.equals("neutral") ? AlertDialog.BUTTON_NEUTRAL : 0;
        Button button = b == 0 ? byText(d.getWindow().getDecorView(), which) // a button by its text
                : d instanceof AlertDialog ? ((AlertDialog) d).getButton(b)
                : d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getButton(b) : null;
        android.widget.ListView list = button == null ? first(d.getWindow().getDecorView(), android.widget.ListView.class) : null;
        for (int i = 0; list != null && i < list.getCount(); i++) // an item of the dialog's list by its text
            if (String.valueOf(list.getItemAtPosition(i)).equalsIgnoreCase(which)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        if (button == null) throw new IllegalArgumentException("no button " + which);
        button.performClick();
    }

    /** Runs the main looper and lets background threads work for ms, starting what the app asks the host to start. */
    private void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms, last = System.currentTimeMillis();
        do {
            long now = System.currentTimeMillis(); // the looper's clock keeps pace with the wall clock
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - last));
            last = now;
            startNext();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private void startNext() throws Exception {
        Intent i;
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(top()).getNextStartedActivityForResult();
            if (i.getComponent() == null || !i.getComponent().getPackageName().equals(app.getPackageName())) {
                System.out.println("  -> intent to the system: " + i);
                continue;
            }
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
            if (c == top().getClass() && (i.getFlags() & (Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)) != 0
                    || c == Main.class && !activities.get(0).get().isFinishing()) {
                ActivityController<? extends Activity> main = c == Main.class ? activities.get(0) : activities.get(activities.size() - 1);
                while (activities.get(activities.size() - 1) != main) activities.remove(activities.size() - 1).pause().stop().destroy();
                main.newIntent(i);
                continue;
            }
            activities.get(activities.size() - 1).pause();
            activities.add(Robolectric.buildActivity(c, i).setup());
            if (r != null && r.requestCode >= 0) requests.put(top(), r.requestCode);
        }
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (i.getComponent() != null && i.getComponent().getPackageName().equals(app.getPackageName())) service(i.getComponent().getClassName(), i, true);
        }
        while ((i = shadowOf(app).getNextStoppedService()) != null) {
            if (i.getComponent() != null && services.containsKey(i.getComponent().getClassName())) services.remove(i.getComponent().getClassName()).destroy();
        }
        for (String n : new ArrayList<>(services.keySet()))
            if (shadowOf(services.get(n).get()).isStoppedBySelf()) services.remove(n).destroy();
        running();
        while (activities.size() > 1 && activities.get(activities.size() - 1).get().isFinishing()) {
            Activity done = activities.remove(activities.size() - 1).pause().stop().destroy().get();
            Integer code = requests.remove(done); // the result goes back to the activity that asked for it
            if (code != null) shadowOf(top()).callOnActivityResult(code, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            activities.get(activities.size() - 1).resume();
        }
    }

    private Activity top() {
        return activities.get(activities.size() - 1).get();
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private View find(String name) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? d.findViewById(id(name)) : null;
        return v != null ? v : top().findViewById(id(name));
    }

    private void show(String step) {
        Activity a = top();
        if (step != null) System.out.println("== " + step);
        System.out.println("  activity: " + a.getClass().getSimpleName() + (a.isFinishing() ? " (finishing)" : ""));
        List<String> texts = new ArrayList<>();
        texts(a.getWindow().getDecorView(), texts);
        System.out.println("  texts: " + texts);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            List<String> dt = new ArrayList<>();
            texts(d.getWindow().getDecorView(), dt);
            System.out.println("  dialog: " + dt);
        }
        WebView web = webView(a.getWindow().getDecorView());
        if (web != null) System.out.println("  page: " + ((ShadowWebView) org.robolectric.shadow.api.Shadow.extract(web)).getLastLoadedUrl());
        synchronized (RecordingWebView.sent) {
            for (String s : RecordingWebView.sent) System.out.println("  webview <- " + cut(s));
            RecordingWebView.sent.clear();
        }
        synchronized (MapsRenderer.drawn) {
            for (String s : MapsRenderer.drawn) System.out.println("  map: " + cut(s));
            MapsRenderer.drawn.clear();
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        for (standin.StandIn s : new standin.StandIn[]{servers.login, servers.company, servers.rest, servers.gateway, servers.voice}) {
            List<String> r = s.received;
            synchronized (r) {
                int from = seen.getOrDefault(s, 0);
                for (String m : r.subList(from, r.size())) System.out.println("  " + s.getClass().getSimpleName() + " got: " + cut(m));
                seen.put(s, r.size());
            }
        }
    }

    private static String cut(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }

    private static void texts(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    private static Object mainJs(View v) {
        Object js = v instanceof WebView ? ((ShadowWebView) org.robolectric.shadow.api.Shadow.extract(v)).getJavascriptInterface("mainJs") : null;
        if (v instanceof ViewGroup) for (int i = 0; js == null && i < ((ViewGroup) v).getChildCount(); i++) js = mainJs(((ViewGroup) v).getChildAt(i));
        return js;
    }

    /** The exception's root cause and the app's frame where it was thrown. */
    static String where(Throwable e) {
        while (e.getCause() != null) e = e.getCause();
        for (StackTraceElement f : e.getStackTrace())
            if (f.getClassName().startsWith("com.sellarel") && !f.getClassName().contains("StartApp")) return e + " at " + f;
        return e.toString();
    }

    private static WebView webView(View v) {
        return first(v, WebView.class);
    }

    private static <T extends View> T first(View v, Class<T> c) {
        if (c.isInstance(v) && v.isShown()) return c.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T t = first(((ViewGroup) v).getChildAt(i), c);
            if (t != null) return t;
        }
        return null;
    }

    private static Button byText(View v, String text) {
        if (v instanceof Button && ((Button) v).getText().toString().equalsIgnoreCase(text)) return (Button) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = byText(((ViewGroup) v).getChildAt(i), text);
            if (b != null) return b;
        }
        return null;
    }

    private void screenshot(String file) throws Exception {
        View v = top().getWindow().getDecorView();
        int w = 480, h = 800;
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("== screenshot: " + file);
    }

    /** Splits a script line into words; "double quotes" keep spaces. */
    static List<String> words(String line) {
        List<String> w = new ArrayList<>();
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
        while (m.find()) w.add(m.group(1) != null ? m.group(1) : m.group(2));
        return w;
    }
}
