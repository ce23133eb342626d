/*
 * Plays a short tone on the alarm stream at full ToneGenerator volume, then releases the generator
 * on the main thread 200 ms later; a released generator is replaced lazily on the next playBeep.
 */
package com.sellarel.android.driver.sound;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;

/*
    Plays a short beep tone to alert the driver.
 */
public class Beeper {

    ToneGenerator tone;

    public Beeper() {
        tone = new ToneGenerator(AudioManager.STREAM_ALARM, 100);
    }

    public void playBeep() {
        if (tone == null) {
            tone = new ToneGenerator(AudioManager.STREAM_ALARM, 100);
        }
        final ToneGenerator playing = tone;
        playing.startTone(59, 200);
        Runnable releaseToneGeneratorRunnable = () -> {
            playing.release();
            // Nulls the field only if it still holds this generator, so the next call builds a new
            // one.
            if (tone == playing) {
                tone = null;
            }
        };
        new Handler(Looper.getMainLooper()).postDelayed(releaseToneGeneratorRunnable, 200);
    }
}
