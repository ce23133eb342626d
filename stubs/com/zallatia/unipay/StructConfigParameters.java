// Stand-in for part of the UniPay audio-jack reader SDK (com.zallatia), which no registry serves: the audio
// profile a reader is driven with (rates, baud, wave direction, power-up time, volume).
package com.zallatia.unipay;

import java.io.Serializable;

public class StructConfigParameters implements Cloneable, Serializable {
    private int frequenceInput = 44100;
    private int frequenceOutput = 44100;
    private int baudRate = 2400;
    private short directionOutputWave;
    private short forceHeadsetPlug;
    private short powerupLastBeforeCMD = 200;
    private float volumeLevelAdjust;

    public StructConfigParameters() {
    }

    public StructConfigParameters(int frequenceInput, short directionOutputWave) {
        this.frequenceInput = frequenceInput;
        this.frequenceOutput = frequenceInput;
        this.directionOutputWave = directionOutputWave;
    }

    public int getFrequenceInput() { return frequenceInput; }

    public int getFrequenceOutput() { return frequenceOutput; }

    public int getBaudRate() { return baudRate; }

    public short getDirectionOutputWave() { return directionOutputWave; }

    public short getForceHeadsetPlug() { return forceHeadsetPlug; }

    public short getPowerupLastBeforeCMD() { return powerupLastBeforeCMD; }

    public float getVolumeLevelAdjust() { return volumeLevelAdjust; }

    @Override
    public StructConfigParameters clone() {
        try {
            return (StructConfigParameters) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
