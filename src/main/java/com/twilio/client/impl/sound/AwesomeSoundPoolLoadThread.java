/*
 * Loads queued sound resources one at a time on a worker thread. Each request's raw resource is
 * parsed with WaveFile into the shared Sound, which is then marked READY, or FAILED if anything
 * throws, and the listener hears of either outcome on this thread. The thread ends as soon as it
 * finds the queue empty, which is why AwesomeSoundPool.load starts a new one when none is alive.
 */
package com.twilio.client.impl.sound;

import android.content.res.AssetFileDescriptor;

import com.twilio.client.impl.logging.Logger;
import com.twilio.client.impl.sound.AwesomeSoundPool.Listener;
import com.twilio.client.impl.sound.AwesomeSoundPool.LoadRequest;
import com.twilio.client.impl.sound.AwesomeSoundPool.Sound;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

class AwesomeSoundPoolLoadThread extends Thread {

    private static final Logger logger = Logger.getLogger(AwesomeSoundPoolLoadThread.class);
    private final Queue<LoadRequest> loadQueue;
    private final Listener listener;

    AwesomeSoundPoolLoadThread(final Queue<LoadRequest> loadQueue, final Listener listener) {
        this.loadQueue = loadQueue;
        this.listener = listener;
    }

    @Override
    public void run() {
        logger.d("load thread starting");

        while (!isInterrupted()) {

            LoadRequest lr = null;

            // Get the next request, if possible
            synchronized(loadQueue) {
                lr = loadQueue.poll();
            }

            // If none, just move along
            if (lr == null) {
                // Returning here ends the thread rather than waiting for more work.
                return;
            }

            // Process the load
            InputStream is = null;

            try {

                AssetFileDescriptor afd = null;
                // A resource ID of 0, such as an unknown name passed to load, skips opening and
                // takes the failure path below.
                if (lr.resId != AwesomeSoundPool.INVALID_STREAM_ID) {
                    afd = lr.resources.openRawResourceFd(lr.resId);
                }
                if (afd != null && afd.getLength() > 0) {
                    is = afd.createInputStream();

                    // Now load the sound
                    final WaveFile wf = new WaveFile(is);
                    wf.validateHeaders();

                    // From here the sound is playable, since play only rejects null samples or a
                    // FAILED state.
                    lr.sound.samples = wf.getData();
                    lr.sound.state = Sound.State.READY;

                    // Notify load complete
                    if (listener != null) {
                        listener.onLoadComplete(lr.sound.soundId);
                    }
                } else {
                    throw new Exception("AssetFileDescriptor null or length <= 0");
                }
            } catch (Exception e) {
                // The log names the resource ID while the listener receives the sound ID.
                logger.w("Failed to load sound with ID " + lr.resId, e);
                lr.sound.state = Sound.State.FAILED;
                if (listener != null) {
                    listener.onLoadFailed(lr.sound.soundId);
                }
            } finally {
                if (is != null) {
                    try { is.close(); } catch (IOException ignore) {}
                }
            }
        }
    }
}
