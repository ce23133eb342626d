/*
 * Notified when the voice receiver's mode changes.
 */
package com.sellarel.android.driver.voice;

public interface VoiceModeHandler {
    void onModeChange(VoiceReceiverAndroid.Mode mode);
}
