/*
 * Base for strategies that turn command bytes into a playable AudioTrack, keeping a clone of the
 * config set through setConfig; checkInitializationState throws if no config has been set yet.
 */
package com.zallatia.unipaysdk.io;

import android.media.AudioTrack;

import com.zallatia.unipay.StructConfigParameters;

public abstract class PlayerAudioTrack {
    public StructConfigParameters config;

    /*
        Method for get the audioTrack which contain the command
     */
    public abstract AudioTrack getCommandAudioTrack(byte[] bytes);

    public void setConfig(StructConfigParameters config) {
        this.config = config.clone();
    }

    public void checkInitializationState() {
        if(config == null)
            throw new IllegalStateException("Player not initialized");
    }
}
