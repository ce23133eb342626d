// Stand-in for part of the IDTech BT Mag SDK (com.evlalio.bluetooth), which no registry serves: the reader
// interface IDTechOpenHelper implements, with the fixed command frames it sends (STX, 'S' set or 'R' review,
// function id, data, ETX, XOR checksum; prefix ids 0x34-0x36 and suffix ids 0x37-0x39 for tracks 1-3 as the
// helper's own set commands use them).
package com.evlalio.bluetooth;

public interface IDTechReader {
    /** Restoring defaults: the default-settings command, then clearing the track 1-3 prefixes. */
    byte[] CHANGE_TO_DEFAULT_CMD1 = frame(0x53, 0x18);
    byte[] CHANGE_TO_DEFAULT_CMD2 = frame(0x53, 0x34, 0x00);
    byte[] CHANGE_TO_DEFAULT_CMD3 = frame(0x53, 0x35, 0x00);
    byte[] CHANGE_TO_DEFAULT_CMD4 = frame(0x53, 0x36, 0x00);
    byte[] PREFIX_TRACK1_REVIEW_CMD = frame(0x52, 0x34);
    byte[] PREFIX_TRACK2_REVIEW_CMD = frame(0x52, 0x35);
    byte[] PREFIX_TRACK3_REVIEW_CMD = frame(0x52, 0x36);
    byte[] SUFFIX_TRACK1_REVIEW_CMD = frame(0x52, 0x37);
    byte[] SUFFIX_TRACK2_REVIEW_CMD = frame(0x52, 0x38);
    byte[] SUFFIX_TRACK3_REVIEW_CMD = frame(0x52, 0x39);

    static byte[] frame(int... body) {
        byte[] f = new byte[body.length + 3];
        f[0] = 0x02;
        for (int i = 0; i < body.length; i++) f[i + 1] = (byte) body[i];
        f[f.length - 2] = 0x03;
        f[f.length - 1] = IDTechUtils.xor(f);
        return f;
    }

    void postamble(String str);
    void preamble(String str);
    void review();
    void reviewFirmwareVersion();
    void reviewKSN();
    void reviewSecurityLevel();
    void reviewSerialNumber();
    void setDecodingMethod(int method);
    void setDefault();
    void setEncryption(int encryption);
    void setKeyManagementType(int type);
    void setMagneticTrack(int method);
    void setMagneticTrackSeparator(char separator);
    void setMSRReading(int method);
    void setSentinelOnTrack2(int method);
    void terminator(int method);
    void trackPrefix(int track, String str);
    void trackSuffix(int track, String str);
    void setDecodingMethodReview(byte[] buffer, boolean isControl);
    void setEncryptionReview(byte[] buffer, boolean isControl);
    void setKeyManagementTypeReview(byte[] buffer, boolean isControl);
    void setMagneticTrackReview(byte[] buffer, boolean isControl);
    void setMagneticTrackSeparatorReview(byte[] buffer, boolean isControl);
    void setTerminatorReview(byte[] buffer, boolean isControl);
    void setTrackPrefixReview(byte[] buffer);
    void setTrackSuffixReview(byte[] buffer);
}
