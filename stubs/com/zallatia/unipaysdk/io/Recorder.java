// Stand-in for part of the UniPay audio-jack reader SDK (com.zallatia), which no registry serves: records the
// microphone at the profile's input rate into a queue of sample blocks. The reader's own part sits here too, on
// the other side of the jack: while plugged it answers each command it hears with an ACK frame (payload 06), and
// what it sends is heard in the recording, encoded UART style as RWaveParser decodes it.
package com.zallatia.unipaysdk.io;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.zallatia.unipay.Common;
import com.zallatia.unipay.StructConfigParameters;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Recorder {
    private static final ConcurrentLinkedQueue<short[]> jack = new ConcurrentLinkedQueue<>();
    private static volatile boolean readerPlugged;
    private static volatile StructConfigParameters lineConfig = new StructConfigParameters();

    private final BlockingQueue<short[]> queue = new ArrayBlockingQueue<>(64);
    private StructConfigParameters config;
    private AudioRecord audioRecord;
    private volatile boolean running;
    private Thread thread;

    public Recorder(Context context) {
    }

    // ---- the reader's side of the jack

    public static void setReaderPlugged(boolean plugged) {
        readerPlugged = plugged;
    }

    public static boolean isReaderPlugged() {
        return readerPlugged;
    }

    /** The reader hears a command frame from the headphone out, lasting playMs; it answers once it has heard it. */
    static void readerHears(byte[] frame, long playMs) {
        if (!readerPlugged || Common.unframe(frame) == null) return;
        new Thread(() -> {
            try { Thread.sleep(playMs); } catch (InterruptedException e) { return; }
            if (readerPlugged) readerSends(new byte[]{0x06});
        }).start();
    }

    /** The reader sends this payload, framed, through the microphone line. */
    public static void readerSends(byte[] payload) {
        StructConfigParameters c = lineConfig;
        double spb = (double) c.getFrequenceInput() / c.getBaudRate();
        byte[] frame = Common.frame(payload);
        int n = (int) (frame.length * 10 * spb) + (int) (40 * spb);
        short[] s = new short[n];
        long bit = 0;
        int i = 0;
        for (byte b : frame) {
            int word = (b & 0xff) << 1 | 0x200;
            for (int k = 0; k < 10; k++, bit++)
                for (; i < (long) ((bit + 1) * spb); i++) s[i] = (short) ((word >> k & 1) == 1 ? 12000 : -12000);
        }
        jack.add(s);                                  // the rest stays silent: the end of the packet
    }

    // ---- recording

    public void setConfig(StructConfigParameters config) {
        this.config = config;
        lineConfig = config;
    }

    public BlockingQueue<short[]> getDataQueue() {
        return queue;
    }

    public void start() {
        int rate = config.getFrequenceInput();
        int size = Math.max(AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 4096);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        audioRecord.startRecording();
        running = true;
        thread = new Thread(() -> {
            short[] buf = new short[rate / 20];
            while (running) {
                int n = audioRecord.read(buf, 0, buf.length);
                short[] signal = jack.poll();
                try {
                    if (signal != null) queue.put(signal);
                    else if (n > 0) queue.offer(java.util.Arrays.copyOf(buf, n));
                    else Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "UniPay Recorder");
        thread.start();
    }

    public void stop() {
        running = false;
        if (thread != null) {
            try { thread.join(500); } catch (InterruptedException ignored) { }
            thread = null;
        }
        if (audioRecord != null) {
            try { audioRecord.stop(); } catch (IllegalStateException ignored) { }
        }
    }

    public void release() {
        stop();
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }
}
