/*
 * Builds one period of a stereo 8-bit square wave as PCM bytes, and manages at most one AudioTrack
 * that plays a command. setConfig releases any current track and passes the config to a
 * PlayerAudioTrack strategy, which is a UART implementation by default. startPlayingCommand2 then
 * asks that strategy for a track built from the command bytes and plays it. setConfig must come
 * first, and it is refused while a track is playing.
 */
package com.zallatia.unipaysdk.io;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.zallatia.unipay.StructConfigParameters;

class Player {
    static final int kAUDIO_CHANNEL = AudioFormat.CHANNEL_OUT_STEREO;
    static final int kAUDIO_ENCODING = AudioFormat.ENCODING_PCM_8BIT;
    /**
     * Each frame holds one 8-bit sample per stereo channel, so it is two bytes long; every frame
     * array below must have this length.
     */
    private static final int kFRAME_SIZE = 2;
    private AudioTrack commandAudioTrack;
    int communicationType = 1;

    PlayerAudioTrack playerAudioTrack = null;

    public Player() {
        playerAudioTrack = new UARTPlayerAudioTrack();
    }

    /**
     * Calling this twice does nothing the second time, because stopCommand sets the field to null.
     */
    public void release() {
        stopCommand();
        if (commandAudioTrack != null) {
            commandAudioTrack.release();
            commandAudioTrack = null;
        }
    }

    /**
     * Returns samplesPerPeriod two-byte frames in this order: a negativeValue frame, the first
     * half-wave, another negativeValue frame, then the second half-wave.
     */
    static byte[] synthesizeSquareWavePeriod(StructConfigParameters config, int frequency,
                                             int sampleRate) {
        if (frequency <= 0 || sampleRate <= 0)
            throw new IllegalArgumentException();

        // For example, 44100 Hz at 2000 Hz gives round(22.05) = 22 frames, split into 1 + 10 + 1 +
        // 10. With 23 frames the split is 1 + 11 + 1 + 10, so the odd frame goes to the first
        // half.
        final int samplesPerPeriod = (int)Math.round((double)sampleRate/frequency);
        final int secondHalfFirstPeriodLength = samplesPerPeriod / 2 - 1;
        final int firsHalfFirstPeriodLength = secondHalfFirstPeriodLength + (samplesPerPeriod & 1);

        byte negativeValue[] = {(byte) 0x80, (byte) 0x80};
        byte positiveValue[] = {(byte) 0xFF, (byte) 0x01};
        byte sign[] = {(byte)0x01, (byte)0xFF};

        if (config.getDirectionOutputWave() != 0) {// inverted output: swap the two half-wave values
            byte temp[] = sign;
            sign = positiveValue;
            positiveValue = temp;
        }

        final int frameSize = kFRAME_SIZE;
        byte []bytes = new byte[frameSize * samplesPerPeriod];
        int offset = 0;
//        start first half-wave period with zero crossing
        System.arraycopy(negativeValue, 0, bytes, offset, frameSize);

        offset = frameSize;
//        Synthesizing first half-wave period
        for (int i = 0; i < firsHalfFirstPeriodLength; i++) {

            System.arraycopy(positiveValue, 0, bytes, offset, frameSize);
            offset += frameSize;
        }
//        Synthesizing second half-wave period
        System.arraycopy(negativeValue, 0, bytes, offset, frameSize);
        offset += frameSize;

        for (int i = 0; i < secondHalfFirstPeriodLength; i++) {
            System.arraycopy(sign, 0, bytes, offset, frameSize);
            offset += frameSize;
        }

        return bytes;
    }

    public void setConfig(StructConfigParameters config) {
        // A playing track must be stopped with stopCommand first; otherwise this throws
        // IllegalStateException.
        if (commandAudioTrack != null && commandAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
            throw new IllegalStateException();

        if (config == null)
            throw new NullPointerException();

        // The old track was built from the previous config, so it is stopped and freed before the
        // new config is stored.
        release();

        playerAudioTrack.setConfig(config);
    }

    public void startPlayingCommand1(byte[] commandBytes) {}

    public void startPlayingCommand2(byte[] commandBytes) {
        if (commandBytes == null)
            throw new NullPointerException();

        // Throws IllegalStateException if no config has been set, before the current track is
        // touched.
        checkInitializationState();

        // The previous track is stopped and released before the field is overwritten, so only one
        // command track exists at a time.
        stopCommand();

        commandAudioTrack = playerAudioTrack.getCommandAudioTrack(commandBytes);
        commandAudioTrack.play();
    }

    public void stopCommand() {
        if (commandAudioTrack != null) {
            commandAudioTrack.stop();
            commandAudioTrack.release();
            commandAudioTrack = null;
        }
    }

    private void checkInitializationState() {
        playerAudioTrack.checkInitializationState();
    }
}
