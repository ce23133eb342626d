package com.sellarel.android.driver.sound;

import android.media.AudioManager;
import android.media.ToneGenerator;

/*
    Plays a short beep tone to alert the driver.
 */
public class Beeper {

    ToneGenerator tone;

    public Beeper() {
        tone = new ToneGenerator(AudioManager.STREAM_ALARM, 100);
    }

    public void playBeep() {
        tone.startTone(59, 200);
        Runnable releaseToneGeneratorRunnable = () -> {
            tone.release();
        };
    }
}
