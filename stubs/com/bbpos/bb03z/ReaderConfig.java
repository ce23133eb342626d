// Stand-in for part of the BBPOS EMV swipe reader SDK (com.bbpos.bb03z), which no registry serves: the
// reader's audio settings AudioCommandSender and AudioPacketReceiver read.
package com.bbpos.bb03z;

import android.media.MediaRecorder;

final class ReaderConfig {
    static boolean streamMode;
    static boolean testMode;
    static int volumeOffset;
    static int preambleLength = 441;      // samples of silence around a packet (10 ms)
    static int threshold = 4000;          // signal level that counts as sound
    static int maxLength = 1024;          // longest packet in bytes
    static int audioSource = MediaRecorder.AudioSource.MIC;

    /** Back to the defaults, with test mode as given. */
    static void resetState(boolean test) {
        streamMode = false;
        testMode = test;
        volumeOffset = 0;
        preambleLength = 441;
        threshold = 4000;
        maxLength = 1024;
        audioSource = MediaRecorder.AudioSource.MIC;
    }
}
