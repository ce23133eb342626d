// Stand-in for part of the UniPay audio-jack reader SDK (com.zallatia), which no registry serves: turns a command
// (power-up ms, then the frame; see Common.makeCommand) into audio for the headphone out: a square-wave carrier
// for the power-up time that powers the reader, then the frame UART style (start bit, 8 data bits LSB first,
// stop bit) at the profile's baud.
package com.zallatia.unipaysdk.io;

import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

class UARTPlayerAudioTrack extends PlayerAudioTrack {
    private static final byte[] HIGH = {(byte) 0xFF, (byte) 0x01};
    private static final byte[] LOW = {(byte) 0x01, (byte) 0xFF};

    @Override
    public AudioTrack getCommandAudioTrack(byte[] bytes) {
        int rate = config.getFrequenceOutput();
        int powerupMs = (bytes[0] & 0xff) << 8 | (bytes[1] & 0xff);
        byte[] frame = Arrays.copyOfRange(bytes, 2, bytes.length);
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        byte[] period = Player.synthesizeSquareWavePeriod(config, 2000, rate);
        for (int n = 0; n < powerupMs * 2; n++) pcm.write(period, 0, period.length);
        boolean inverted = config.getDirectionOutputWave() != 0;
        double spb = (double) rate / config.getBaudRate();
        long written = 0, bit = 0;
        for (byte b : frame) {
            int word = (b & 0xff) << 1 | 0x200;            // start bit 0, data, stop bit 1
            for (int k = 0; k < 10; k++, bit++) {
                byte[] level = ((word >> k & 1) == 1) != inverted ? HIGH : LOW;
                for (; written < (long) ((bit + 1) * spb); written++) pcm.write(level, 0, 2);
            }
        }
        byte[] data = pcm.toByteArray();
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, Player.kAUDIO_CHANNEL, Player.kAUDIO_ENCODING,
                data.length, AudioTrack.MODE_STATIC);
        track.write(data, 0, data.length);
        Recorder.readerHears(frame, data.length * 1000L / (2L * rate));
        return track;
    }
}
