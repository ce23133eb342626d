/*
 * Checks printing and a voucher image asked for by the page, with the stored swipe device choice
 * set to one whose printer is found by Bluetooth discovery. ZQPrinter.printed collects what was
 * sent to the printer. imageShown, also used by CardFormTest, finds the img in a WebView's last
 * loaded HTML, fetches it and checks the PNG signature.
 */
package com.sellarel.android.driver.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.printer.ZQPrinter;
import com.sellarel.android.driver.HostApp;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.javascriptinterface.JLimoJavaScriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class PrintAndVoucherTest {
    @Test
    public void receiptPrintedOnTheAztAndVoucherImageShown() throws Exception {
        StandInServers servers = CcChargeTest.servers();
        Context app = RuntimeEnvironment.getApplication();
        // The choice is written and committed before Main is built.
        app.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE).edit().putString("swipeDeviceChoice", "AZT").commit();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Sets the company URLs again once Main is set up.
        CcChargeTest.servers();
        WebView page = main.findViewById(R.id.webView1);
        JLimoJavaScriptInterface js = (JLimoJavaScriptInterface) ((ShadowWebView) shadowOf(page)).getJavascriptInterface("mainJs");

        // the page opens the swipe screen: the app looks for the printer, which Bluetooth discovery finds
        js.JsSetOnSwipeScreen("1001", "true");
        CcChargeTest.idle();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With Bluetooth on, an ACTION_FOUND broadcast for a device named as a printer acts as
        // discovery finding it.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(printer).setName("AZT printer");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        js.JsPrint("Acme Limo\n Total $45.50");
        // Up to 60 rounds of about 50 ms each, stopping as soon as anything has been printed.
        for (int i = 0; i < 60 && ZQPrinter.printed().isEmpty(); i++) CcChargeTest.idle();
        // endsWith ignores anything printed earlier; the page's two lines must appear with the
        // printer's ESC| control sequences around them.
        assertTrue(ZQPrinter.printed(), ZQPrinter.printed().endsWith("ESC|NAcme LimoESC|lFESC|cATotal $45.50ESC|lF"));

        // the page shows job 1002's voucher: the image the company's image server makes
        js.JsShowVoucherImage("1002", "123");
        CcChargeTest.idle();
        WebView voucher = main.findViewById(R.id.webViewVoucher);
        imageShown(voucher);
    }

    /** The view shows an img whose source, fetched from the image server, is a PNG. */
    static void imageShown(WebView view) throws Exception {
        // Takes the first single-quoted src attribute in the HTML last loaded into the view.
        Matcher src = Pattern.compile("src='([^']+)'").matcher(((ShadowWebView) shadowOf(view)).getLastLoadData().data);
        assertTrue(src.find());
        try (InputStream in = new URL(src.group(1)).openStream()) {
            // A PNG file starts with byte 0x89 followed by the letters PNG, so bytes 1 to 3 are
            // compared.
            byte[] png = new byte[4];
            assertEquals(4, in.read(png));
            assertEquals("PNG", new String(png, 1, 3));
        }
    }
}
