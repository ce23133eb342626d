// Stand-in for the ZQ Bluetooth printer SDK (com.printer), which no registry serves: a receipt printer with a
// card reader. The printer's part is taken by the static hooks: swipeCard (a card through its reader) and
// printed (the paper it has printed), which the start's script and tests call.
package com.printer;

import android.bluetooth.BluetoothAdapter;

import java.nio.charset.StandardCharsets;

public class ZQPrinter {
    private static String address;
    private static byte[] track1 = new byte[0];
    private static final StringBuilder paper = new StringBuilder();

    /** Swipes a card through the connected printer's reader, e.g. "%B4111...^NAME^2512...?". */
    public static synchronized boolean swipeCard(String track1Data) {
        if (address == null) return false;
        track1 = track1Data.getBytes(StandardCharsets.US_ASCII);
        return true;
    }

    /** What the printer has printed so far. */
    public static synchronized String printed() {
        return paper.toString();
    }

    /** Returns 0 when connected, -1 when Bluetooth is off or the address is not valid. */
    public int Connect(String btAddress) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(btAddress)) return -1;
        synchronized (ZQPrinter.class) {
            address = btAddress;
        }
        return 0;
    }

    public void Disconnect() {
        synchronized (ZQPrinter.class) {
            address = null;
        }
    }

    /** Track 1 of the last swipe, read once; empty when no card was swiped since. */
    public byte[] MsrTrack1() {
        synchronized (ZQPrinter.class) {
            byte[] t = track1;
            track1 = new byte[0];
            return t;
        }
    }

    public void PrintEscText(String text) {
        synchronized (ZQPrinter.class) {
            if (address != null) paper.append(text);
        }
    }
}
