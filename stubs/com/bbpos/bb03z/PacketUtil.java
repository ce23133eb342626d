// Stand-in for part of the BBPOS EMV swipe reader SDK (com.bbpos.bb03z), which no registry serves: builds
// packets and their audio. A status packet is 0xf1, code, parameter, checksum; a data packet is code, parameter,
// 2-byte big-endian length, data, checksum (as AudioPacketReceiver reads them). The audio is 44100 Hz stereo
// 8-bit: silence, then each byte UART style (low start bit, 8 data bits LSB first, high stop bit) at 16 samples
// a bit, then silence, as SignalDecoder decodes it.
package com.bbpos.bb03z;

import java.io.ByteArrayOutputStream;

final class PacketUtil {
    static final int SAMPLES_PER_BIT = 16;

    static byte[] build(byte code, byte parameter) {
        return toAudio(withChecksum(new byte[]{(byte) 0xf1, code, parameter}));
    }

    static byte[] build(byte code, byte parameter, byte[] data) {
        byte[] p = new byte[4 + data.length];
        p[0] = code;
        p[1] = parameter;
        p[2] = (byte) (data.length >> 8);
        p[3] = (byte) data.length;
        System.arraycopy(data, 0, p, 4, data.length);
        return toAudio(withChecksum(p));
    }

    static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    private static byte[] withChecksum(byte[] p) {
        byte[] r = new byte[p.length + 1];
        System.arraycopy(p, 0, r, 0, p.length);
        r[p.length] = Checksum.cal(p);
        return r;
    }

    private static byte[] toAudio(byte[] packet) {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        for (int i = 0; i < 2 * ReaderConfig.preambleLength; i++) pcm.write(0x80);
        for (byte b : packet) {
            int word = (b & 0xff) << 1 | 0x200;
            for (int k = 0; k < 10; k++)
                for (int s = 0; s < 2 * SAMPLES_PER_BIT; s++) pcm.write((word >> k & 1) == 1 ? 0xE0 : 0x20);
        }
        for (int i = 0; i < 2 * ReaderConfig.preambleLength; i++) pcm.write(0x80);
        return pcm.toByteArray();
    }
}
