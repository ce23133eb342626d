// Stand-in for the MagTek SCRA SDK (com.magtek.mobile.android.scra), which no registry serves: the Bluetooth
// card reader. The reader's part is taken by the static swipeCard hook, which the start's script and tests call.
// Messages to the handler: what 1 = connection state (arg1 0 off, 1 connected, 2 connecting), 2 = transaction
// status, 3 = card data.
package com.magtek.mobile.android.scra;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MagTekSCRA {
    private static final List<MagTekSCRA> open = new CopyOnWriteArrayList<>();

    private final Handler handler;
    private int deviceType;
    private String deviceId;
    private volatile boolean connected;
    private String track1 = "", track2 = "", track3 = "", magnePrint = "", magnePrintStatus = "", ksn = "";

    public MagTekSCRA(Handler handler) {
        this.handler = handler;
    }

    /** A card is swiped through every open reader; returns false when none is connected. */
    public static boolean swipeCard(String track1, String track2, String track3, String magnePrint,
                                    String magnePrintStatus, String ksn) {
        boolean delivered = false;
        for (MagTekSCRA r : open) {
            if (!r.connected) continue;
            r.handler.obtainMessage(2, "Processing").sendToTarget();
            r.track1 = track1; r.track2 = track2; r.track3 = track3;
            r.magnePrint = magnePrint; r.magnePrintStatus = magnePrintStatus; r.ksn = ksn;
            r.handler.obtainMessage(3, track1 + track2 + track3).sendToTarget();
            delivered = true;
        }
        return delivered;
    }

    public void clearBuffers() {
        track1 = track2 = track3 = magnePrint = magnePrintStatus = ksn = "";
    }

    public boolean isDeviceConnected() {
        return connected;
    }

    public void setDeviceType(int type) {
        deviceType = type;
    }

    public void setDeviceID(String id) {
        deviceId = id;
    }

    /** Connects to the paired device of the set address; state 0 when it is not paired or Bluetooth is off. */
    public void openDevice() {
        handler.obtainMessage(1, 2, 0).sendToTarget();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean paired = false;
        if (adapter != null && adapter.isEnabled())
            for (BluetoothDevice d : adapter.getBondedDevices())
                paired |= d.getAddress().equals(deviceId);
        connected = paired;
        if (paired) open.add(this);
        handler.obtainMessage(1, paired ? 1 : 0, 0).sendToTarget();
    }

    public void closeDevice() {
        open.remove(this);
        if (connected) {
            connected = false;
            handler.obtainMessage(1, 0, 0).sendToTarget();
        }
    }

    public String getKSN() { return ksn; }
    public String getMagnePrint() { return magnePrint; }
    public String getMagnePrintStatus() { return magnePrintStatus; }
    public String getTrack1() { return track1; }
    public String getTrack2() { return track2; }
    public String getTrack3() { return track3; }
    public String getTrack1Masked() { return mask(track1); }
    public String getTrack2Masked() { return mask(track2); }
    public String getTrack3Masked() { return mask(track3); }

    /** Two digits per track: 00 read, 01 empty. */
    public String getTrackDecodeStatus() {
        return (track1.isEmpty() ? "01" : "00") + (track2.isEmpty() ? "01" : "00") + (track3.isEmpty() ? "01" : "00");
    }

    public String getTLVVersion() { return ""; }
    public String getCapMagnePrint() { return ""; }
    public String getCapMagnePrintEncryption() { return ""; }
    public String getCapMagneSafe20Encryption() { return ""; }
    public String getCapMagStripeEncryption() { return ""; }
    public String getCapMSR() { return ""; }
    public String getCapTracks() { return ""; }
    public String getCardDataCRC() { return ""; }
    public String getDeviceSerial() { return ""; }
    public String getEncryptionStatus() { return ""; }

    public String getCardIIN() {
        String pan = pan();
        return pan.length() >= 6 ? pan.substring(0, 6) : "";
    }

    public String getCardServiceCode() {
        int eq = track2.indexOf('=');
        return eq >= 0 && track2.length() >= eq + 8 ? track2.substring(eq + 5, eq + 8) : "";
    }

    private String pan() {
        String t = !track2.isEmpty() ? track2 : track1;
        int start = t.startsWith("%B") ? 2 : t.startsWith(";") ? 1 : 0;
        int end = start;
        while (end < t.length() && Character.isDigit(t.charAt(end))) end++;
        return t.substring(start, end);
    }

    /** Keeps the first 6 and last 4 digits of the card number; the rest become '0'. */
    private String mask(String track) {
        String pan = pan();
        if (pan.length() < 11 || !track.contains(pan)) return track;
        String masked = pan.substring(0, 6) + pan.substring(6, pan.length() - 4).replaceAll("\\d", "0") + pan.substring(pan.length() - 4);
        return track.replace(pan, masked);
    }
}
