// Stand-in for part of the UniPay audio-jack reader SDK (com.zallatia), which no registry serves: the power-up
// tone player. The stand-in carries the power-up lead in each command's audio (UARTPlayerAudioTrack), so this
// only keeps the profile.
package com.zallatia.unipaysdk.io;

import com.zallatia.unipay.StructConfigParameters;

public class TonePlayer {
    private StructConfigParameters config;

    public void setConfig(StructConfigParameters config) {
        this.config = config;
    }

    public void release() {
        config = null;
    }
}
