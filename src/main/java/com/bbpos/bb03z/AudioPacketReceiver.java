/*
 * Records 16-bit mono PCM at 44100 Hz from ReaderConfig.audioSource and feeds each sample to a
 * SignalDecoder. Each decoded packet becomes a StatusCommand or DataCommand callback. start()
 * opens the AudioRecord under the static recordLock and launches a reader thread that loops while
 * running is true. stop() clears running, joins that thread and releases the recorder. A packet
 * whose first byte is 0xf1 is a status packet: three header bytes plus a checksum. Other packets
 * are data packets: code, parameter, a two-byte big-endian length, the data and a checksum. Every
 * packet is logged, failures count toward a COMM_ERROR, and startCapture/stopCapture can keep a
 * raw copy of the audio.
 */
package com.bbpos.bb03z;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

final class AudioPacketReceiver {

    static final byte[] syncBytes =  { (byte)0x56, (byte)0x69, (byte)0xB5, (byte)0x87 };

    // Lock for starting and stopping the recorder.
    private static final Object recordLock = new Object();

    private SignalDecoder decoder;

    private volatile boolean running = false;

    /**
     * Fifty times the platform minimum buffer for this format.
     */
    private static final int bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT) * 50;

    private Thread recordThread;

    private AudioRecord recorder;

    private int skipSamples;
    private boolean capturing = false;
    private ByteArrayOutputStream captureBuffer = new ByteArrayOutputStream();

    private DeviceCallback callback;

    /**
     * The reader thread sets this when a failed packet's hex starts with either of two prefixes.
     * Nothing in this class clears it.
     */
    boolean unknownResponseSeen = false;

    /**
     * Reset to 0 on each successful packet. The third failure in a row outside test mode reports
     * COMM_ERROR.
     */
    int consecutiveErrors = 0;

    AudioPacketReceiver(DeviceCallback callback) {
        this.callback = callback;
        resetDecoder();
    }

    /**
     * Replaces the decoder with one built from the current ReaderConfig preamble length, threshold
     * and max length, discarding whatever the old decoder held.
     */
    void resetDecoder() {
        decoder = new SignalDecoder(SignalDecoder.PreambleType.SILENCE, ReaderConfig.preambleLength, 44100, ReaderConfig.threshold, null, ReaderConfig.maxLength);
    }

    boolean isRunning() {
        return running;
    }

    /**
     * Returns early when already running, so a second reader thread is not started. If the new
     * recorder is uninitialized, it waits 200 ms and then, if needed, another 1000 ms, but tries
     * to record either way. When startRecording throws, running is reset before rethrowing, so a
     * later start() can try again.
     */
    void start() {
        synchronized (recordLock) {
            if (running) {
                return;
            }

            running = true;

            try {
                if (recorder != null) {
                    recorder.stop();
                }
            } catch (Exception e) {
                // do nothing
            }

            recorder = new AudioRecord(ReaderConfig.audioSource, 44100,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize);

            if (recorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (recorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                recorder.startRecording();
            } catch (IllegalStateException e) {
                running = false;
                throw e;
            }
        }

        recordThread = new Thread(new Runnable() {
            public void run() {
                byte[] buf = new byte[4096];

                // Discard the first bytes read after recording starts
                skipSamples = 26460;

                while (running) {
                    int nsamples = recorder.read(buf, 0, buf.length);

                    if (skipSamples > 0) {
                        skipSamples -= nsamples;
                        continue;
                    }

                    if (nsamples > 0) {
                        if (capturing) {
                            captureBuffer.write(buf, 0, nsamples);
                        }
                        // Each pair of bytes is read little-endian: 0x34 followed by 0x12 gives
                        // 0x1234. The loop bound ignores an odd trailing byte.
                        for (int i = 0; i < (nsamples - 1); i += 2) {
                            short val = (short)((buf[i] & 0xff) | ((buf[i + 1] & 0xff) << 8));
                            byte[] packet = decoder.accept(val) ? decoder.getPacket() : null;

                            if (packet != null) {
                                PacketStatus status;

                                // Under 4 bytes a packet always fails. For a status packet the
                                // checksum of bytes 0–2 must equal byte 3. On success the packet
                                // is trimmed to those 4 bytes.
                                if (packet.length < 4) {
                                    status = PacketStatus.LENGTH_INCORRECT;
                                } else if (packet[0] == (byte)0xf1) {
                                    // status
                                    byte[] headers = new byte[3];
                                    System.arraycopy(packet, 0, headers, 0, 3);
                                    byte calculatedChecksum = Checksum.cal(headers);
                                    byte packetChecksum = packet[3];
                                    if (calculatedChecksum != packetChecksum) {
                                        status = PacketStatus.CRC_ERROR;
                                    } else {
                                        byte[] statusBytes = new byte[4];
                                        System.arraycopy(packet, 0, statusBytes, 0, 4);
                                        packet = statusBytes;
                                        status = PacketStatus.SUCCESS;
                                    }
                                } else if (packet.length < 5) {
                                    status = PacketStatus.LENGTH_INCORRECT;
                                } else {
                                    // A data packet spans 4 header bytes, then len data bytes,
                                    // then a checksum, so it needs 5 + len bytes. For example,
                                    // bytes 2–3 of 0x00 0x10 give len 16, which needs 21 bytes
                                    // with the checksum at index 20. Extra trailing bytes are
                                    // dropped on success.
                                    int len = ((packet[2] & 0xff) << 8) | (packet[3] & 0xff);
                                    if (packet.length < 5 + len) {
                                        // A short packet with code 0x51 and the top bit of the
                                        // parameter set is retried with len one smaller. Declared
                                        // 16 with 20 bytes received gives len 15, with the
                                        // checksum at index 19. A checksum mismatch on this path
                                        // counts as LENGTH_INCORRECT, not CRC_ERROR.
                                        if (packet[0] == (byte)0x51) {
                                            if ((packet[1] & (byte)0x80) != (byte)0x00) {
                                                // retry with a length one byte shorter
                                                len -= 1;
                                                if (packet.length < 5 + len) {
                                                    status = PacketStatus.LENGTH_INCORRECT;
                                                } else {
                                                    byte[] headers = new byte[4 + len];
                                                    System.arraycopy(packet, 0, headers, 0, 4 + len);
                                                    byte calculatedChecksum = Checksum.cal(headers);
                                                    byte packetChecksum = packet[4 + len];
                                                    if (calculatedChecksum != packetChecksum) {
                                                        status = PacketStatus.LENGTH_INCORRECT;
                                                    } else {
                                                        byte[] unknownPacket = new byte[5 + len];
                                                        System.arraycopy(packet, 0, unknownPacket, 0, 5 + len);
                                                        packet = unknownPacket;
                                                        status = PacketStatus.SUCCESS;
                                                    }
                                                }
                                            } else {
                                                status = PacketStatus.LENGTH_INCORRECT;
                                            }
                                        } else {
                                            status = PacketStatus.LENGTH_INCORRECT;
                                        }
                                    } else {
                                        byte[] headers = new byte[4 + len];
                                        System.arraycopy(packet, 0, headers, 0, 4 + len);
                                        byte calculatedChecksum = Checksum.cal(headers);
                                        byte packetChecksum = packet[4 + len];
                                        if (calculatedChecksum != packetChecksum) {
                                            status = PacketStatus.CRC_ERROR;
                                        } else {
                                            byte[] msg = new byte[5 + len];
                                            System.arraycopy(packet, 0, msg, 0, 5 + len);
                                            packet = msg;
                                            status = PacketStatus.SUCCESS;
                                        }
                                    }
                                }

                                // Every decoded packet, good or bad, is logged in hex with its
                                // status and sent to callback.onLog.
                                String hex = PacketUtil.toHexString(packet);
                                String msg = "in: " + hex;
                                switch (status) {
                                    case SUCCESS:
                                        msg += " (CRC Success)";
                                        break;
                                    case CRC_ERROR:
                                        if (hex.toLowerCase(Locale.ENGLISH).startsWith("4b0000fe") ||
                                                hex.toLowerCase(Locale.ENGLISH).startsWith("0212")) {
                                            unknownResponseSeen = true;
                                        }
                                        msg += " (CRC Error)";
                                        break;
                                    case LENGTH_INCORRECT:
                                        if (hex.toLowerCase(Locale.ENGLISH).startsWith("4b0000fe") ||
                                                hex.toLowerCase(Locale.ENGLISH).startsWith("0212")) {
                                            unknownResponseSeen = true;
                                        }
                                        msg += " (Length Incorrect)";
                                        break;
                                }
                                Logger2.log(msg);
                                callback.onLog(msg);

                                // A status packet becomes StatusCommand(packet[1], packet[2]). A
                                // data packet becomes DataCommand(code, parameter, data), with the
                                // length read again from bytes 2–3. Any exception while building
                                // or delivering it is swallowed, so the reader loop keeps running.
                                if (status == PacketStatus.SUCCESS) {
                                    consecutiveErrors = 0;
                                    if (packet[0] == (byte)0xf1) {
                                        // status
                                        StatusCommand s = new StatusCommand(packet[1], packet[2]);
                                        callback.onStatus(s);
                                    } else {
                                        try {
                                            int len = ((packet[2] & 0xff) << 8) | (packet[3] & 0xff);
                                            byte[] data = new byte[len];
                                            System.arraycopy(packet, 4, data, 0, len);
                                            DataCommand d = new DataCommand(packet[0], packet[1], data);
                                            callback.onDataCommand(d);
                                        } catch (Exception ex) {
                                        }
                                    }
                                } else {
                                    // Failures are not counted in test mode. COMM_ERROR fires only
                                    // when the count equals 3, so a fourth or fifth failure
                                    // reports nothing more until a success resets it.
                                    if (!ReaderConfig.testMode) {
                                        consecutiveErrors++;
                                        if (consecutiveErrors == 3) {
                                            callback.onError(EmvSwipeController.SwipeError.COMM_ERROR, "");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        recordThread.start();
    }

    /**
     * The buffer is reset before the flag is set, so only bytes read after this call are kept.
     */
    void startCapture() {
        captureBuffer.reset();
        capturing = true;
    }

    /**
     * Joins byte pairs little-endian into samples, dropping an odd last byte: 5 bytes give 2
     * samples.
     */
    short[] stopCapture() {
        capturing = false;
        byte[] data = captureBuffer.toByteArray();
        captureBuffer.reset();
        short[] samples = new short[data.length / 2];
        for (int i = 0; i + 1 < data.length; i += 2) {
            samples[i / 2] = (short)((data[i] & 0xff) | ((data[i + 1] & 0xff) << 8));
        }
        return samples;
    }

    /**
     * running is cleared before the join, so the reader thread leaves its loop after its current
     * read returns. The recorder is released only after that thread has ended. Holding recordLock
     * keeps start() from running in between.
     */
    void stop() {
        synchronized (recordLock) {
            running = false;
            if (recordThread != null) {
                try {
                    recordThread.join();
                } catch (InterruptedException e) {
                    // do nothing
                }
            }
            if (recorder != null) {
                try {
                    recorder.stop();
                } catch (Exception e) {
                    // do nothing
                }
                recorder.release();
                recorder = null;
            }
        }
    }

    /**
     * LENGTH_INCORRECT also covers a checksum mismatch on the shortened-length retry for code
     * 0x51.
     */
    private enum PacketStatus {
        SUCCESS,
        CRC_ERROR,
        LENGTH_INCORRECT
    }
}
