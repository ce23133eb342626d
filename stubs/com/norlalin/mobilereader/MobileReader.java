// Stand-in for the IPS audio-jack reader SDK (com.norlalin.mobilereader), which no registry serves. It records
// through MobileReaderRecorder and decodes with PulseDecoder; the reader's part is taken by the static
// plugIn/unplug/swipeCard hooks, which the start's script and tests call (swipeCard hands over the packet the
// reader sends for a swipe, as it is after decoding).
package com.norlalin.mobilereader;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.PulseDecoder;

public class MobileReader {
    public interface CallInterface {
        void call(ReaderStatus status);
    }

    public enum ReaderStatus { BEGIN_RECEIVE, TIMER_OUT, END_RECEIVE, DEVICE_PLUGIN, DEVICE_PLUGOUT, DECODE_OK, DECODE_ERROR, RECEIVE_ERROR, BUF_OVERFLOW }

    private static final List<MobileReader> readers = new CopyOnWriteArrayList<>();

    private CallInterface listener;
    private MobileReaderRecorder recorder;
    private volatile boolean open;
    private byte[] packet = new byte[0];

    public MobileReader(Context context) {
        readers.add(this);
    }

    public static void plugIn() {
        for (MobileReader r : readers) r.report(ReaderStatus.DEVICE_PLUGIN);
    }

    public static void unplug() {
        for (MobileReader r : readers) r.report(ReaderStatus.DEVICE_PLUGOUT);
    }

    /** The reader sends this packet (first byte 0x60 for card data); returns false when no reader is open. */
    public static boolean swipeCard(byte[] readerPacket) {
        boolean delivered = false;
        for (MobileReader r : readers) {
            if (!r.open) continue;
            r.report(ReaderStatus.BEGIN_RECEIVE);
            r.report(ReaderStatus.END_RECEIVE);
            r.received(readerPacket);
            delivered = true;
        }
        return delivered;
    }

    public void setOnDataListener(CallInterface listener) {
        this.listener = listener;
    }

    /** Starts listening for the reader's signal on the microphone. */
    public boolean open(boolean sixDigitMode) {
        if (recorder == null) recorder = new MobileReaderRecorder(this::recorded);
        open = recorder.startCapture();
        return open;
    }

    public void close() {
        open = false;
        if (recorder != null) recorder.stopCapture();
    }

    /** Copies the last decoded packet into buf; returns its length. */
    public synchronized int read(byte[] buf) {
        int n = Math.min(buf.length, packet.length);
        System.arraycopy(packet, 0, buf, 0, n);
        return n;
    }

    /** Commands go to the reader over the audio out; the stand-in reader takes none. */
    public void write(byte[] data, int len) {
    }

    private void recorded(MobileReaderRecorder.RecordStatus status) {
        if (status == MobileReaderRecorder.RecordStatus.BEGIN_RECEIVE) {
            report(ReaderStatus.BEGIN_RECEIVE);
            return;
        }
        if (status != MobileReaderRecorder.RecordStatus.RECEIVE_OK) {
            report(status == MobileReaderRecorder.RecordStatus.BUF_OVERFLOW ? ReaderStatus.BUF_OVERFLOW : ReaderStatus.RECEIVE_ERROR);
            return;
        }
        report(ReaderStatus.END_RECEIVE);
        int[] result = new int[1];
        char[] decoded = PulseDecoder.decodeSamples(recorder.getSampleBuffer(), recorder.writeOffset, 0, 0, 0, result);
        if (decoded == null || result[0] < 1) {
            report(ReaderStatus.DECODE_ERROR);
            return;
        }
        byte[] bytes = new byte[result[0]];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) decoded[i];
        received(bytes);
    }

    private void received(byte[] bytes) {
        synchronized (this) {
            packet = bytes.clone();
        }
        report(ReaderStatus.DECODE_OK);
    }

    private void report(ReaderStatus status) {
        if (listener != null) listener.call(status);
    }
}
