/*
 * Runs CcCharge with no activity: one card is submitted as swiped track data and one as a typed
 * number and expiry. The listener's results are collected by job id until both arrive. servers()
 * and idle() are also used by PrintAndVoucherTest: one starts the servers and points the company
 * URLs at them, the other lets background work post and then drains the main looper.
 */
package com.sellarel.android.driver.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sellarel.android.driver.alerts.CcChargeObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CcChargeTest {
    /** The company's URLs as the login answer sets them. */
    static StandInServers servers() throws Exception {
        StandInServers servers = StandInServers.start();
        String host = "http://acmelimo.fleet-service.example:";
        // Ports 7777, 9999 and 7979 go to the three company URLs, in initUrls' order.
        com.sellarel.android.driver.Config.initUrls("Acme Limo", host + 7777, host + 9999, host + 7979, null, null, null, "/DriverViewer");
        return servers;
    }

    static void idle() throws InterruptedException {
        // The sleep gives work off the main thread time to post before the main looper is drained.
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void chargeApprovedOrDeclinedByTheServer() throws Exception {
        StandInServers servers = servers();
        // A concurrent map, so this thread sees puts from whichever thread runs the listener.
        Map<String, CcChargeObj> results = new ConcurrentHashMap<>();
        CcCharge charge = new CcCharge();
        charge.setupCcChargeListener(obj -> results.put(obj.getJobId(), obj));
        charge.submit("1001", "%B4111111111111111^DOE/JANE^3012201?", "", "", "DEV1", true);
        charge.submit("1002", "", "4111111111111112", "12/30", "DEV1", true);
        // Polls up to 200 times, about 10 seconds of sleep, until both jobs have reported.
        for (int i = 0; i < 200 && results.size() < 2; i++) idle();
        assertTrue(results.get("1001").isCcOk());
        assertTrue(results.get("1001").getReceipt().contains("Amount $45.50"));
        assertTrue(results.get("1002").isCcDeclined());
        assertEquals("Invalid card number", results.get("1002").getError());
        // Only the approved charge is kept by the company server.
        assertTrue(servers.company.charges.containsKey("1001") && !servers.company.charges.containsKey("1002"));
    }
}
