/*
 * Attaches noise suppression, acoustic echo cancellation and automatic gain control to one audio
 * session. Each effect is added only when the device reports it available, and is switched on if
 * it was created disabled. Each step logs whether the effect ended up enabled and whether this
 * instance has control over it.
 */
package com.sellarel.android.driver.voice;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

public class NoiseRemover {

    /**
     * Static-only helper, so no instances can be made.
     */
    private NoiseRemover() {
    }

    public static void removeNoise(int audioSessionId) {
        if (NoiseSuppressor.isAvailable()) {
            NoiseSuppressor noiseSuppressor = NoiseSuppressor.create(audioSessionId);
            // create can return null, so each effect is null-checked before enabling. A null
            // effect is logged as not enabled and without control.
            if (noiseSuppressor != null && !noiseSuppressor.getEnabled()) {
                noiseSuppressor.setEnabled(true);
            }
            // hasControl tells whether this effect instance may change the effect's settings,
            // since another instance on the same session can hold control.
            PTTConfig.logMsg("NS enabled : " + (noiseSuppressor != null && noiseSuppressor.getEnabled() ? "yes" : "no") + ". Has control: " + (noiseSuppressor != null && noiseSuppressor.hasControl()));
        }else{
            PTTConfig.logMsg("NS is not available");
        }
        if(AcousticEchoCanceler.isAvailable()) {
            AcousticEchoCanceler aec = AcousticEchoCanceler.create(audioSessionId);
            if (aec != null && !aec.getEnabled()) {
                aec.setEnabled(true);
            }
            PTTConfig.logMsg("AEC enabled : " + (aec != null && aec.getEnabled() ? "yes" : "no") + ". Has control: " + (aec != null && aec.hasControl()));
        }else{
            PTTConfig.logMsg("AEC is not available");
        }
        if(AutomaticGainControl.isAvailable()) {
            AutomaticGainControl agc = AutomaticGainControl.create(audioSessionId);
            if (agc != null && !agc.getEnabled()) {
                agc.setEnabled(true);
            }
            PTTConfig.logMsg("AGC enabled : " + (agc != null && agc.getEnabled() ? "yes" : "no") + ". Has control: " + (agc != null && agc.hasControl()));
        }else{
            PTTConfig.logMsg("AGC is not available");
        }
    }

}
