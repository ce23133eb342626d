/*
 * Drives the app's voice features under Robolectric: a push-to-talk call pushed through Firebase
 * messaging, outgoing and incoming customer calls through the Twilio phone, sounds and speech
 * asked for by the page, and panic gestures that reach the company server. Each test starts Main,
 * either directly or through the base class's login, with the permissions granted in setUp. It
 * then acts as the page, the user or the push service, and polls with waitFor until the servers or
 * the views show the result. ring needs the shared main field to be the controller of the Main
 * under test, so it can hand that Main a new intent.
 */
package com.sellarel.android.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;
import com.sellarel.android.driver.gps.FusedLocationService;
import com.sellarel.android.driver.javascriptinterface.JLimoJavaScriptInterface;
import com.sellarel.android.driver.service.FirebaseMessageService;
import com.sellarel.android.driver.sound.SoundHelper;
import com.twilio.TwilioPhone;
import com.twilio.client.Connection;
import com.twilio.client.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/** Push-to-talk and a customer call, from the app's start against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class VoicePhoneTest extends AppTestBase {
    @Before
    public void setUp() {
        // Every test here starts with these four permissions, which are passed to the base class's
        // phone helper before any activity is built.
        phone(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void voicePushIsAcceptedCarriesAudioBothWaysAndHangsUp() throws Exception {
        // Counts the bytes written to any AudioTrack, which is the audio the driver hears from the
        // dispatcher.
        AtomicInteger played = new AtomicInteger();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.addAndGet(data.length));
        // The microphone fills every read with 7s and takes 50 ms per read, so the server can
        // check the first byte it hears and capture runs at a paced rate.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buf, int off, int len, boolean blocking) {
                SystemClock.sleep(50);
                Arrays.fill(buf, off, off + len, (byte) 7);
                return len;
            }
        });
        // Sets how long the voice server keeps talking, in seconds.
        servers.voice.talkSeconds = 20;
        main = Robolectric.buildActivity(Main.class).setup();
        Main m = main.get();
        // Delivers a voice push as Firebase would. Each payload value is a one-element JSON array,
        // and it carries the server's password as the message and its address as action_url.
        Robolectric.setupService(FirebaseMessageService.class).onMessageReceived(new RemoteMessage.Builder("driver")
                .addData("payload", "{\"data.message\":[\"" + servers.voice.password + "\"],\"data.type\":[\"voice\"],"
                        + "\"data.call_back_url\":[\"Dispatch\"],\"data.action_url\":[\"" + servers.voice.address()
                        + "\"],\"logId\":[\"0\"],\"data.wakeup\":[\"no\"]}").build());
        // The call panel becoming visible is the sign that the push was handled.
        waitFor("call rings", () -> m.findViewById(R.id.panelPTTCall).getVisibility() == View.VISIBLE);
        // pttAccept and hangUp are button handlers; here they are called directly with a null
        // View.
        m.pttAccept(null);
        // More than 1600 bytes in each direction shows that audio keeps flowing both ways, not
        // just a first packet.
        waitFor("dispatcher heard", () -> played.get() > 1600);
        waitFor("driver heard", () -> servers.voice.heard.size() > 1600);
        assertEquals(7, servers.voice.heard.toByteArray()[0]);
        m.hangUp(null);
        // The push-to-talk panel is checked only after "call ended" has been reported.
        waitFor("call ended", () -> received("call ended"));
        assertEquals(View.INVISIBLE, m.findViewById(R.id.panelPTT).getVisibility());
    }

    @Test
    public void customerCallsGoOutAndComeInAcceptedOrDenied() throws Exception {
        // Robolectric's MediaPlayer plays the default ringtone once told its length
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_RINGTONE_URI), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // login, from the base class, returns the running Main.
        Main m = login();
        TwilioPhone phone = TwilioPhone.getInstance(app);
        // The bridge registered on the WebView under mainJs; calling its methods acts as the page
        // would.
        JLimoJavaScriptInterface js = (JLimoJavaScriptInterface) shadowOf(m.webView).getJavascriptInterface("mainJs");
        // The token URL is built from the voice host, port 7777 and the company path.
        js.JsSetupTwilioPhone("http://" + servers.voice.host + ":7777" + servers.company.path, "2125550100");
        // Nothing can be dialled until the phone holds a valid capability token.
        waitFor("token", phone::isCapabilityTokenValid);
        js.JsTwilioCall("2125550199");
        waitFor("outgoing connected", phone::isConnected);
        m.hangUp(null);
        waitFor("outgoing ended", () -> !phone.isConnected());
        // The first incoming call is accepted and then hung up; the second is denied.
        ring(m);
        m.pttAccept(null);
        waitFor("incoming connected", phone::isConnected);
        m.hangUp(null);
        waitFor("incoming ended", () -> !phone.isConnected());
        // The Connection is kept so its state can be checked after the deny.
        Connection denied = ring(m);
        m.pttDeny(null);
        waitFor("incoming denied", () -> m.findViewById(R.id.panelPTTCall).getVisibility() != View.VISIBLE);
        // Denying has to disconnect the call itself, not only hide the panel.
        assertEquals(Connection.State.DISCONNECTED, denied.getState());
    }

    /** A customer calls: the Twilio stand-in sends its intent, which Android hands to the running Main. */
    private Connection ring(Main m) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle(); // the last call's end has been reported
        // Clears the earlier started activities, so the next one read is the intent this call
        // starts.
        shadowOf(app).clearNextStartedActivities();
        Connection call = Device.receiveCall();
        // Pausing, delivering through newIntent and resuming copies Android handing the intent to
        // the Main already running, instead of creating a new one.
        main.pause().newIntent(shadowOf(app).getNextStartedActivity()).resume();
        waitFor("incoming rings", () -> m.findViewById(R.id.panelPTTCall).getVisibility() == View.VISIBLE);
        return call;
    }

    @Test
    public void pagePlaysSoundAndSpeaks() throws Exception {
        main = Robolectric.buildActivity(Main.class).setup();
        Main m = main.get();
        JLimoJavaScriptInterface js = (JLimoJavaScriptInterface) shadowOf(m.webView).getJavascriptInterface("mainJs");
        // The page asks for a sound and for speech; both are checked only after the looper has
        // run.
        js.JsPlaySound("send");
        js.JsSpeekWords("New job 1002");
        // Moves main-looper time two seconds ahead, so any posted work runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // SoundHelper keeps its SoundPool in a private field, reached here by reflection so its
        // shadow can tell which raw resource was played.
        Field pool = SoundHelper.class.getDeclaredField("mSoundPool");
        pool.setAccessible(true);
        assertTrue(shadowOf((SoundPool) pool.get(m.gen.getSoundHelper())).wasResourcePlayed(R.raw.pptsend));
        assertEquals("New job 1002", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    private static void touch(View v, int action, double x, double y) {
        // Down time and event time are both the current uptime, so each call makes one separate
        // event at view-relative coordinates with no meta state.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, (float) x, (float) y, 0));
    }

    private long panics() {
        // Counts the logged requests whose JSON names the driverPanic method; each gesture should
        // add exactly one.
        return servers.received().stream().filter(l -> l.contains("\"method\":\"driverPanic\"")).count();
    }

    @Test
    public void longPressAndCircleGesturesSendDriverPanic() throws Exception {
        // Turns on the fancy panic setting in the settings the company server returns.
        servers.company.settings.addProperty("isDriverUseFancyPanic", true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // The bind for FusedLocationService resolves to a binder from a service that Robolectric
        // has set up.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FusedLocationService.class),
                Robolectric.setupService(FusedLocationService.class).onBind(null)); // params start the GPS service
        Main m = login();
        // the page's part: it has loaded, so Main fetches the params that enable panic
        ((JLimoJavaScriptInterface) shadowOf(m.webView).getJavascriptInterface("mainJs")).JsSetPageLoaded();
        // Main's presenter keeps isDriverPanicEnabled private. Polling it by reflection waits for
        // the params, and any reflection failure counts as not yet.
        Field pf = Main.class.getDeclaredField("presenter"); pf.setAccessible(true); Object pr = pf.get(m);
        Field ff = pr.getClass().getDeclaredField("isDriverPanicEnabled"); ff.setAccessible(true);
        waitFor("params handled", () -> { try { return (boolean) ff.get(pr); } catch (Exception e) { return false; } });
        // Holding the voice button for one second of looper time counts as a long press.
        touch(m.btnReqVoice, MotionEvent.ACTION_DOWN, 5, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(m.btnReqVoice, MotionEvent.ACTION_UP, 5, 5);
        waitFor("panic by long press", () -> panics() == 1);
        // a circle round the screen's centre, then a tap in the middle: PanicLayout and DriverPanicLayout each send
        View root = m.findViewById(R.id.main_driver_panic_layout_id);
        // the page as on a device: Robolectric's WebView has no size and takes no touches
        m.webView.setRight(root.getWidth());
        m.webView.setBottom(root.getHeight());
        m.webView.setOnTouchListener((v, e) -> true);
        // For a width of 480, cx is 240 and r is 180.
        int cx = root.getWidth() / 2, cy = root.getHeight() / 2, r = cx * 3 / 4;
        // Starts at angle 0 on the right and steps 10 degrees to 450, which is one and a quarter
        // turns. Subtracting the sine makes it turn counterclockwise on screen, and it ends at the
        // top point (cx, cy - r), where the finger lifts.
        touch(root, MotionEvent.ACTION_DOWN, cx + r, cy);
        for (int a = 10; a <= 450; a += 10)
            touch(root, MotionEvent.ACTION_MOVE, cx + r * Math.cos(Math.toRadians(a)), cy - r * Math.sin(Math.toRadians(a)));
        touch(root, MotionEvent.ACTION_UP, cx, cy - r);
        // A tap at the centre follows the circle.
        touch(root, MotionEvent.ACTION_DOWN, cx, cy);
        touch(root, MotionEvent.ACTION_UP, cx, cy);
        // Three in all: one from the long press and one from each of the two panic layouts.
        waitFor("panic by circles", () -> panics() == 3);
    }
}
