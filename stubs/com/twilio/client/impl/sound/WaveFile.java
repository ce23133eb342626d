// Stand-in for the Twilio Client Android SDK, which no registry serves: reads a RIFF/WAVE file for
// AwesomeSoundPool, which plays 44.1 kHz stereo 16-bit PCM.
package com.twilio.client.impl.sound;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class WaveFile {

    private final ByteBuffer buf;
    private byte[] data;

    WaveFile(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = is.read(chunk)) > 0; )
            out.write(chunk, 0, n);
        buf = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
    }

    private String tag(int at) {
        return new String(buf.array(), at, 4, java.nio.charset.StandardCharsets.US_ASCII);
    }

    /** Walks the chunks; fails unless the file is PCM 44100 Hz, 2 channels, 16 bits, with a data chunk. */
    void validateHeaders() throws IOException {
        if (buf.limit() < 12 || !"RIFF".equals(tag(0)) || !"WAVE".equals(tag(8)))
            throw new IOException("Not a RIFF/WAVE file");
        boolean fmtOk = false;
        for (int at = 12; at + 8 <= buf.limit(); ) {
            String id = tag(at);
            int len = buf.getInt(at + 4);
            if ("fmt ".equals(id))
                fmtOk = buf.getShort(at + 8) == 1 && buf.getShort(at + 10) == 2
                        && buf.getInt(at + 12) == 44100 && buf.getShort(at + 22) == 16;
            else if ("data".equals(id)) {
                data = new byte[Math.min(len, buf.limit() - at - 8)];
                System.arraycopy(buf.array(), at + 8, data, 0, data.length);
            }
            at += 8 + len + (len & 1);
        }
        if (!fmtOk || data == null)
            throw new IOException("Unsupported wave format");
    }

    byte[] getData() {
        return data;
    }
}
