// Stand-in for part of the IDTech BT Mag SDK (com.evlalio.bluetooth), which no registry serves: the checksum
// and input check IDTechOpenHelper uses when it builds reader commands.
package com.evlalio.bluetooth;

public class IDTechUtils {
    /** XOR of all bytes (the command's LRC; the checksum slot is still 0 when this is called). */
    public static byte xor(byte[] data) {
        byte x = 0;
        for (byte b : data) x ^= b;
        return x;
    }

    /** True when the text holds a character the reader keeps for itself: % E ? ; + */
    public static boolean hasRestrictedCharacter(String text) {
        return text.matches(".*[%E?;+].*");
    }
}
