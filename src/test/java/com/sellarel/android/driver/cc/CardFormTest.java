/*
 * Checks card work that the page starts through its JavaScript bridge, using ReaderSwipeTest's
 * helpers. page opens Main with a reader chosen by name and returns the bridge, sent tells whether
 * the page was sent a given call, waitFor polls, and main is the running activity. The Page shadow
 * records what the app sends the page, and Page() returns that record as the failure message.
 * Tests repoint the company URLs with Config.initUrls to reach a job the server does not know, a
 * host that can't be reached, or a local HttpServer.
 */
package com.sellarel.android.driver.cc;

import static com.sellarel.android.driver.cc.ReaderSwipeTest.main;
import static com.sellarel.android.driver.cc.ReaderSwipeTest.sent;
import static com.sellarel.android.driver.cc.ReaderSwipeTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.getbouncer.cardscan.ui.CardScanActivity;
import com.sellarel.android.driver.HostApp;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.javascriptinterface.JLimoJavaScriptInterface;
import com.sellarel.android.driver.jsonrpc.JsonRpcClientTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/** The page's card jobs besides a reader's swipe: a charge that fails, a card read by the camera, a receipt image. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, shadows = ReaderSwipeTest.Page.class)
public class CardFormTest {
    @Test
    public void chargeErrorsReachThePage() throws Exception {
        JLimoJavaScriptInterface js = ReaderSwipeTest.page("IDTech");
        // the company answers a charge for a job it does not know with an error, neither approved nor declined
        js.JsRetryCC("4040", "", "4111111111111111", "12/30");
        // The error call carries the job, 'false' and the server's message; matching on a prefix
        // leaves the rest of the call unchecked.
        assertTrue(Page(), waitFor(() -> sent("showCCErrorHandling('4040','false','Unknown job 4040'")));
        // the company's server can't be reached
        String none = "http://acmelimo.fleet-service.example:1";
        com.sellarel.android.driver.Config.initUrls("Acme Limo", none, none, none, null, null, null, "/DriverViewer");
        js.JsRetryCC("1001", "", "4111111111111111", "12/30");
        assertTrue(Page(), waitFor(() -> sent("showCCErrorHandling('1001','false','java.net.ConnectException")));
    }

    @Test
    public void manualCardSendsItsCvv() throws Exception {
        JLimoJavaScriptInterface js = ReaderSwipeTest.page("IDTech");
        // A one-element array lets the server's handler lambda record the request it receives.
        String[] charge = new String[1];
        // The server answers every request with an empty body; only the request text matters here.
        HttpServer company = JsonRpcClientTest.serve(request -> {
            charge[0] = request;
            return "";
        });
        String url = "http://127.0.0.1:" + company.getAddress().getPort();
        com.sellarel.android.driver.Config.initUrls("Acme Limo", url, url, url, null, null, null, "/DriverViewer");
        js.JsManualInputCC("1001", "", "4111111111111111", "12/30", "123", "10001");
        // The server is stopped only after a request has arrived, and then the request JSON must
        // carry the CVV.
        assertTrue(waitFor(() -> charge[0] != null));
        company.stop(0);
        assertTrue(charge[0], charge[0].contains("\"ccCVV\":\"123\""));
    }

    /**
     * Gives assertions everything sent to the page, for their failure messages.
     */
    private static String Page() {
        return ReaderSwipeTest.Page.sent.toString();
    }

    @Test
    public void cardReadByTheCamera() throws Exception {
        ReaderSwipeTest.page("IDTech").JsScanCCNative();
        ShadowActivity screen = shadowOf(main.get());
        Intent scan;
        while (!(scan = screen.getNextStartedActivity()).getComponent().getClassName().equals(CardScanActivity.class.getName())) ;
        // Builds the camera screen from that intent, has a card come into view, then returns its
        // result to Main as Android would.
        CardScanActivity camera = Robolectric.buildActivity(CardScanActivity.class, scan).setup().get();
        CardScanActivity.cardInView("4111111111111111", "12", "30", "123");
        screen.receiveResult(scan, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // The page receives the number, the month and year joined as 12/30, and the CVV.
        assertTrue(Page(), waitFor(() -> sent("saveCCScanInfo('4111111111111111','12/30','123')")));
    }

    @Test
    public void paymentReceiptImageShown() throws Exception {
        ReaderSwipeTest.page("IDTech").JsShowBasePaymentReceiptImage("D77", "R123", "1700");
        WebView receipt = main.get().findViewById(R.id.webViewVoucher);
        // Waits until the voucher WebView has loaded data before checking its image.
        assertTrue(waitFor(() -> ((ShadowWebView) shadowOf(receipt)).getLastLoadData() != null));
        PrintAndVoucherTest.imageShown(receipt);
    }
}
