/*
 * Connects to a Bluetooth device found by discovery whose name contains "mobile printer", then
 * uses it to print text and to read magnetic-stripe cards. startSwipeCard registers a discovery
 * receiver; on a match the receiver cancels discovery and runs connTask, which opens the port in
 * the background and, back on the UI thread, starts a RequestHandler thread, sets the connection
 * flag, flushes queued text and starts the card reader. Swipes come back to MsrHandler, which
 * charges track 1 data and re-arms the next read. The connection flag and main are static, so all
 * instances share them, and text printed while disconnected waits in backlog until the next
 * connection.
 */
package com.sellarel.android.driver.cc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norvazo.jpos.printer.ESCPOSPrinter;
import com.norvazo.port.android.BluetoothPort;
import com.norvazo.request.android.AndroidMSR;
import com.norvazo.request.android.RequestHandler;
import com.sellarel.android.driver.Main;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BluetoothCitizenPrinter implements SwipeDevice, PrintDevice {

    private static final char ESC = 27;
    private static final char LF = '\n';

    /**
     * Shared by every instance and touched only through the synchronized static isConnected
     * methods.
     */
    private static boolean connected = false;

    /**
     * Static so the static MsrHandler can reach it; init stores the Main it is given here.
     */
    private static Main main;

    private BluetoothPort bp;
    private BluetoothAdapter mBluetoothAdapter;
    private BroadcastReceiver discoveryResult;

    private AndroidMSR androidMSR;

    private MsrHandler msrHandler;

    private Thread hThread;

    /**
     * First-in, first-out queue of text printed while disconnected; every access goes through
     * accessBacklog.
     */
    private List<String> backlog = new ArrayList<String>();

    private ESCPOSPrinter posPtr = null;

    /**
     * The handler is built inside runOnUiThread so it binds to the UI thread's looper, and
     * msrHandler stays null until that runnable has run.
     */
    @Override
    public void init(Main main) {
        this.main = main;
        bp = BluetoothPort.getInstance();
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        discoveryResult = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Devices found while the swipe screen is not shown are ignored.
                if (!main.isOnSwipeScreen()) {
                    return;
                }
                BluetoothDevice remoteDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (remoteDevice != null) {
                    // The name is lowercased with Locale.US so the match does not depend on the
                    // device locale; discovery is stopped before connecting because it competes
                    // with a connection for the adapter.
                    if (remoteDevice.getName() != null && remoteDevice.getName().toLowerCase(Locale.US).contains("mobile printer")) {
                        mBluetoothAdapter.cancelDiscovery();
                        new connTask().execute(remoteDevice);
                    }
                }
            }
        };
        main.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                msrHandler = new MsrHandler(BluetoothCitizenPrinter.this);
            }
        });
    }

    /**
     * Lets startSwipeCard run init lazily on first use.
     */
    private boolean isInitialized() {
        return main != null &&
                bp != null &&
                mBluetoothAdapter != null &&
                discoveryResult != null;
    }

    /**
     * Only starts the search; the connection itself happens later in the receiver and connTask.
     */
    private void connect() {
        if (isConnected()) {
            disconnect();
        }
        main.registerReceiver(discoveryResult, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        if(!mBluetoothAdapter.isDiscovering())
            mBluetoothAdapter.startDiscovery();
    }

    /**
     * Waits 300 ms before closing the port and ignores close failures; clearing the backlog means
     * text queued during this session is not printed on the next connection.
     */
    private void disconnect() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
        }
        try {
            bp.disconnect();
        } catch (IOException e) {
        }
        if (hThread != null && hThread.isAlive()) {
            hThread.interrupt();
            hThread = null;
        }
        // The receiver is already gone if the swipe screen closed while connecting.
        stopDiscovery();
        isConnected(false);
        clearBacklog();
        posPtr = null;
        if (androidMSR != null) {
            androidMSR.releaseInstance();
        }
        androidMSR = null;
    }

    /**
     * The reader is created once per connection, since disconnect nulls it, and gets msrHandler so
     * swipe results reach it.
     */
    private void startMSR() {
        if (androidMSR == null) {
            androidMSR = AndroidMSR.getInstance();
            androidMSR.setHandler(msrHandler);
            androidMSR.startReader();
        }
        readCardData(true);
    }

    /**
     * Queues a ReadCardDataRunnable through main.post instead of reading on the caller's thread.
     */
    private void readCardData(boolean postReadyStatus) {
        main.post(new ReadCardDataRunnable(postReadyStatus));
    }

    private class ReadCardDataRunnable implements Runnable {
        private boolean postReadyStatus;

        public ReadCardDataRunnable(boolean postReadyStatus) {
            this.postReadyStatus = postReadyStatus;
        }

        @Override
        public void run() {
            try {
                // The NullPointerException catch covers androidMSR having been nulled by
                // disconnect before this runnable runs.
                androidMSR.readMSR(49);
                // Only the first read after connecting posts the prompt; re-arms from MsrHandler
                // pass false.
                if (postReadyStatus) {
                    main.postNewSwipeStatus("Please Swipe Card, make sure your volume is turned to max.");
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces indices 5 through 12 with '*', so "1234567890123456" becomes "12345********456";
     * input shorter than 13 characters throws.
     */
    private static String maskCardData(String cardData) {
        char masked[] = cardData.toCharArray();
        for (int i = 5; i < 13; i++) {
            masked[i] = '*';
        }
        return new String(masked);
    }

    /**
     * doInBackground connects off the UI thread and returns 0 on success or -1 on IOException;
     * onPostExecute then runs on the UI thread.
     */
    private class connTask extends AsyncTask<BluetoothDevice, Void, Integer> {

        @Override
        protected Integer doInBackground(BluetoothDevice... params) {
            Integer retVal = null;

            try {
                bp.connect(params[0]);

                retVal = Integer.valueOf(0);
            } catch (IOException e) {
                retVal = Integer.valueOf(-1);
            }

            return retVal;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result.intValue() == 0) {
                // Kept in hThread so disconnect can interrupt it.
                hThread = new Thread(new RequestHandler());
                hThread.start();

                isConnected(true);
            }

            // Reads the shared flag, so a failed attempt reports "not found" because connect
            // cleared the flag beforehand.
            if (isConnected()) {
                Toast.makeText(main, "Bluetooth Connected", Toast.LENGTH_SHORT).show();
                // Queued text is printed before card reading begins.
                printBacklog();
                startMSR();
            } else {
                main.postNewSwipeStatus("Bluetooth swipe device not found");
                Toast.makeText(main, "Bluetooth Not Connected.", Toast.LENGTH_SHORT).show();
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Holds the printer only weakly so pending messages do not keep it alive, and reaches Main
     * through the static field.
     */
    private static class MsrHandler extends Handler {

        private final WeakReference<BluetoothCitizenPrinter> bcpWeakRef;

        public MsrHandler(BluetoothCitizenPrinter bcp) {
            bcpWeakRef = new WeakReference<BluetoothCitizenPrinter>(bcp);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (!main.isOnSwipeScreen()) {
                return;
            }
            // A Bundle with a "track1" key is charged with that value wrapped in '%' and '?', so
            // "X" is sent as "%X?"; an empty Bundle or one without the key counts as a read error.
            Bundle bundle = (Bundle) msg.obj;
            if (bundle.size() > 0) {
                if (bundle.containsKey("track1")) {
                    main.postNewSwipeStatus("Card Processed");
                    main.chargeCc(main.getJobId(), "%" + bundle.getString("track1") + "?");
                } else {
                    main.postNewSwipeStatus("Card read error, please try again");
                }
            } else {
                main.postNewSwipeStatus("Card read error, please try again");
            }
            // Pauses 300 ms on the handler's thread, then re-arms a read without the ready prompt.
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            BluetoothCitizenPrinter bcp = bcpWeakRef.get();
            if (bcp != null) {
                bcp.readCardData(false);
            }
        }
    }

    /**
     * The printer object is created lazily; when connected, the text goes out with a trailing
     * newline and encoding failures are ignored, otherwise it is queued.
     */
    private void print(String stringToPrint) {;
        if (posPtr == null) {
            posPtr = new ESCPOSPrinter();
        }
        String strSendPrintText = stringToPrint.replace(LF, LF);

        if (isConnected()) {
            try {
                posPtr.printNormal(strSendPrintText + LF);
            } catch (UnsupportedEncodingException e) {
            }
        } else {
            addToBacklog(strSendPrintText);
        }
    }

    /**
     * Stops when the queue is empty or the connection drops; if the flag clears between the check
     * and print, that item is re-queued at the end.
     */
    private void printBacklog() {
        String firstBacklogString = getFirstFromBacklog();
        while (firstBacklogString != null && isConnected()) {
            print(firstBacklogString);
            firstBacklogString = getFirstFromBacklog();
        }
    }

    private void clearBacklog() {
        accessBacklog(null, true);
    }

    private String getFirstFromBacklog() {
        return accessBacklog(null, false);
    }

    private void addToBacklog(String adding) {
        accessBacklog(adding, false);
    }

    /**
     * One synchronized entry point keeps clear, add and take from interleaving; clearList wins,
     * then a non-null adding appends, otherwise the head is removed, or null is returned when
     * empty.
     */
    private synchronized String accessBacklog(String adding, boolean clearList) {
        if (clearList) {
            backlog = new ArrayList<>();
            return null;
        }
        if (adding != null) {
            backlog.add(adding);
            return null;
        }
        if (backlog.size() > 0) {
            return backlog.remove(0);
        }
        return null;
    }

    private static boolean isConnected() {
        return isConnected(null);
    }

    /**
     * A null argument only reads; a non-null one writes and returns the new value, locked on the
     * class.
     */
    private static synchronized boolean isConnected(Boolean setValue) {
        if (setValue != null) {
            BluetoothCitizenPrinter.connected = setValue;
        }
        return BluetoothCitizenPrinter.connected;
    }

    @Override
    public void startSwipeReader() {
    }

    /**
     * Only starts discovery; connected status arrives later from connTask.
     */
    @Override
    public void startSwipeCard(Main main) {
        if (!isInitialized()) {
            init(main);
        }
        main.postNewSwipeStatus("Connecting");
        connect();
    }

    /**
     * When not connected, this only cancels discovery and drops the receiver, which covers
     * stopping mid-search.
     */
    @Override
    public void stopSwipeCard(Main main) {
        if (isInitialized() && isConnected()) {
            disconnect();
        } else if (isInitialized()) {
            stopDiscovery();
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
     * which is ignored so repeated calls do no harm.
     */
    private void stopDiscovery() {
        mBluetoothAdapter.cancelDiscovery();
        try {
            BluetoothCitizenPrinter.main.unregisterReceiver(discoveryResult);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public void onPause(Main main) {
    }

    @Override
    public void onResume(Main main) {
    }

    /**
     * Same teardown as stopSwipeCard.
     */
    @Override
    public void onDestroy(Main main) {
        if (isInitialized() && isConnected()) {
            disconnect();
        } else if (isInitialized()) {
            stopDiscovery();
        }
    }

    /**
     * The Main argument is unused; the one stored by init is used instead.
     */
    @Override
    public void print(String stringToPrint, Main main) {
        print(stringToPrint);
    }
}
