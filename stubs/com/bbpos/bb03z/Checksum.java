// Stand-in for part of the BBPOS EMV swipe reader SDK (com.bbpos.bb03z), which no registry serves: the
// packet checksum, the XOR of the bytes before it.
package com.bbpos.bb03z;

final class Checksum {
    static byte cal(byte[] data) {
        byte x = 0;
        for (byte b : data) x ^= b;
        return x;
    }
}
