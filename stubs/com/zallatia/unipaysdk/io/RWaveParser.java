// Stand-in for part of the UniPay audio-jack reader SDK (com.zallatia), which no registry serves: decodes the
// reader's signal from the microphone. Bytes are sent UART style at the profile's baud: a low start bit, 8 data
// bits LSB first (high = 1, low = 0), a high stop bit, silence between packets. Each packet goes to the client
// when silence follows it. soundDetected is not called: IOManager takes it only inside recordPlayDecode. The
// recorded wave can be kept and saved as a WAV file.
package com.zallatia.unipaysdk.io;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class RWaveParser {
    public interface Client {
        boolean processParsedData(byte[] data);

        void soundDetected();
    }

    static final int THRESHOLD = 4000;

    private final Client client;
    private int samplingRate = 44100;
    private int baud = 2400;
    private boolean sdThresholdResolve;
    private boolean logging;
    private final ByteArrayOutputStream logged = new ByteArrayOutputStream();
    private String logPrefix;
    private boolean packetDetected;

    private final ByteArrayOutputStream packet = new ByteArrayOutputStream();
    private long pos;          // samples since the current byte's start bit, -1 when waiting for one
    private int bits, value;   // data bits read so far and their value
    private int silence;       // quiet samples in a row

    public RWaveParser(Client client) {
        this.client = client;
        purge();
    }

    public void setSamplingRate(int rate) { samplingRate = rate; }

    public void setBaud(int baud) { this.baud = baud; }

    /** Halves the level threshold, for phones with a weak microphone input. */
    public void setSdThresholdResolve(boolean resolve, boolean unused) { sdThresholdResolve = resolve; }

    public void setLog(boolean enable, boolean unused) { logging = enable; }

    public void setLogFilePrefix(String prefix) { logPrefix = prefix; }

    public void logBegin() { logged.reset(); }

    public void logClear() { logged.reset(); }

    public boolean isPacketDetected() { return packetDetected; }

    public void purge() {
        packet.reset();
        pos = -1;
        silence = 0;
        packetDetected = false;
    }

    /** Writes the logged samples to prefix + ".wav" (16-bit mono). */
    public void saveLoggedData() {
        if (logPrefix == null) return;
        byte[] pcm = logged.toByteArray();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(logPrefix + ".wav"))) {
            out.writeBytes("RIFF"); out.writeInt(Integer.reverseBytes(36 + pcm.length)); out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16)); out.writeShort(Short.reverseBytes((short) 1)); out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(samplingRate)); out.writeInt(Integer.reverseBytes(samplingRate * 2));
            out.writeShort(Short.reverseBytes((short) 2)); out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data"); out.writeInt(Integer.reverseBytes(pcm.length)); out.write(pcm);
        } catch (IOException ignored) {
        }
    }

    public void parseWaveData(short[] data, int len) {
        double spb = (double) samplingRate / baud;
        int thr = sdThresholdResolve ? THRESHOLD / 2 : THRESHOLD;
        for (int i = 0; i < len; i++) {
            short s = data[i];
            if (logging) { logged.write(s & 0xff); logged.write(s >> 8 & 0xff); }
            silence = Math.abs(s) < thr ? silence + 1 : 0;
            if (pos < 0) {
                if (s <= -thr) {                       // start bit
                    pos = 0; bits = 0; value = 0;
                    packetDetected = true;
                } else if (silence > 20 * spb && packet.size() > 0) {
                    client.processParsedData(packet.toByteArray());
                    packet.reset();
                }
                continue;
            }
            pos++;
            if (pos == (long) ((bits + 1.5) * spb)) {  // middle of data bit or stop bit
                if (bits < 8) {
                    if (s > 0) value |= 1 << bits;
                    bits++;
                } else {
                    if (s >= thr) packet.write(value);  // a byte without its stop bit is dropped
                    pos = -1;
                }
            }
        }
    }
}
