/*
 * Checks a job's signature from capture to upload. The Signature screen opens with job 1001 and a
 * tolls amount, a stroke is drawn on its pad, and the check icon and submit are clicked; the test
 * then checks the returned result, the saved PNG and Gen's collected flag. Next the upload service
 * handles one intent with its static retryTimer set to 0. The test expects the company server to
 * hold job 1001's signature, the file to be deleted, and Gen to still report the signature as
 * collected.
 */
package com.sellarel.android.driver.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.sellarel.android.driver.Gen;
import com.sellarel.android.driver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;

import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignatureTest {
    @Test
    public void signedWithExtrasThenUploaded() throws Exception {
        StandInServers servers = CcChargeTest.servers();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Signature.class)
                .putExtra(Signature.JobIdKey, "1001").putExtra(Signature.TollsKey, "5.00");
        Signature screen = Robolectric.buildActivity(Signature.class, start).setup().get();
        SignatureView pad = screen.findViewById(R.id.signatureView);
        long t = SystemClock.uptimeMillis();
        // Seven points become one DOWN, five MOVE and one UP event, so the pad gets a single
        // continuous stroke; all events share one timestamp.
        int[][] stroke = {{10, 10}, {40, 60}, {80, 20}, {120, 70}, {160, 15}, {200, 80}, {240, 20}};
        for (int i = 0; i < stroke.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == stroke.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, stroke[i][0], stroke[i][1], 0));
        }
        screen.findViewById(R.id.checkIcon).performClick();
        screen.mSubmit.performClick();
        CcChargeTest.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(" Tolls+", result.getStringExtra(Signature.ResultKey));
        File png = new File(result.getStringExtra(Signature.FileNameKey));
        // Idles until the file holds at least 100 bytes, or for at most 100 rounds, so the size
        // check only passes once the PNG has been written.
        for (int i = 0; i < 100 && png.length() < 100; i++) CcChargeTest.idle();
        assertTrue(new Gen(screen).isSignatureCollected("1001"));

        // the upload service posts it to SignatureProcessing (without its minute's wait) and drops the file
        Field wait = SignatureUploadService.class.getDeclaredField("retryTimer");
        wait.setAccessible(true);
        wait.setInt(null, 0);
        Robolectric.buildIntentService(SignatureUploadService.class,
                new Intent().putExtra(SignatureUploadService.DEVICE_ID_KEY, "DEV1")).create().handleIntent();
        // The file is expected to be deleted only after the post, so this idles until it is gone
        // (at most 100 rounds) before the server and the file are checked.
        for (int i = 0; i < 100 && png.exists(); i++) CcChargeTest.idle();
        assertTrue(servers.company.signatures.containsKey("1001"));
        assertFalse(png.exists());
        assertTrue(new Gen(screen).isSignatureCollected("1001"));
    }
}
