// Stand-in for part of the BBPOS EMV swipe reader SDK (com.bbpos.bb03z), which no registry serves: decodes
// packets from 16-bit mono samples, UART style as PacketUtil sends them: a packet ends after preambleLength quiet
// samples (or at maxLength bytes); with sync bytes given, only packets that begin with them count (they are cut off).
package com.bbpos.bb03z;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

final class SignalDecoder {
    enum PreambleType { SILENCE }

    private final int silenceLength, threshold, maxLength;
    private final double samplesPerBit;
    private final byte[] sync;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private byte[] packet;
    private long pos = -1;
    private int bits, value, quiet;

    SignalDecoder(PreambleType type, int preambleLength, int sampleRate, int threshold, byte[] sync, int maxLength) {
        this.silenceLength = preambleLength;
        this.samplesPerBit = PacketUtil.SAMPLES_PER_BIT * sampleRate / 44100.0;
        this.threshold = threshold;
        this.sync = sync;
        this.maxLength = maxLength;
    }

    /** Takes one sample; true when it completed a packet, which getPacket then returns. */
    boolean accept(short s) {
        quiet = Math.abs(s) < threshold ? quiet + 1 : 0;
        if (pos < 0) {
            if (s <= -threshold) {
                pos = 0; bits = 0; value = 0;
            } else if (quiet >= silenceLength && bytes.size() > 0) {
                return finish();
            }
            return false;
        }
        pos++;
        if (pos == (long) ((bits + 1.5) * samplesPerBit)) {
            if (bits < 8) {
                if (s > 0) value |= 1 << bits;
                bits++;
            } else {
                if (s >= threshold) bytes.write(value);
                pos = -1;
                if (bytes.size() >= maxLength) return finish();
            }
        }
        return false;
    }

    byte[] getPacket() {
        byte[] p = packet;
        packet = null;
        return p;
    }

    private boolean finish() {
        byte[] p = bytes.toByteArray();
        bytes.reset();
        if (sync != null) {
            if (p.length < sync.length || !Arrays.equals(Arrays.copyOf(p, sync.length), sync)) return false;
            p = Arrays.copyOfRange(p, sync.length, p.length);
        }
        packet = p;
        return true;
    }
}
