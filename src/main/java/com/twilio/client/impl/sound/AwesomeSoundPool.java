/*
 * Plays short raw sound resources by loading them on one background thread and feeding active
 * streams to an AudioTrack on another. load assigns a sound ID, registers an unloaded Sound and
 * queues a request that AwesomeSoundPoolLoadThread decodes; play turns a loaded sound into a
 * Stream with its own ID, adds it to the streams map and wakes AwesomeSoundPoolPlayThread, which
 * waits on that map. Each worker is started on demand when missing or no longer alive. The sounds,
 * streams and loadQueue collections are guarded by synchronizing on each collection itself, while
 * both ID counters are guarded by this.
 */
package com.twilio.client.impl.sound;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioTrack;

import com.twilio.client.impl.logging.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class AwesomeSoundPool {

    private static final Logger logger = Logger.getLogger(AwesomeSoundPool.class);

    public AwesomeSoundPool(final int maxStreams, final int streamType, final Listener listener) {
        this.maxStreams = maxStreams;
        this.streamType = streamType;
        this.listener = listener;
    }

    public interface Listener {
        public void onPlayComplete(int streamId);
        public void onLoadComplete(int soundId);
        public void onLoadFailed(int soundId);
    }

    private AudioTrack audioTrack;
    private int lastSoundId;
    private int lastStreamId;
    private final Map<Integer, Sound> sounds = new HashMap<Integer, Sound>();
    private final Map<Integer, Stream> streams = new HashMap<Integer, Stream>();
    private final Queue<LoadRequest> loadQueue = new LinkedList<LoadRequest>();
    private final int streamType;
    private final int maxStreams;
    private final Listener listener;
    private Thread playThread;
    private Thread loadThread;

    /**
     * Zero marks a failed play and is never handed out as a sound or stream ID; the load thread
     * also treats a resource ID of 0 as missing.
     */
    public static final int INVALID_STREAM_ID = 0;

    static class Sound {
        /**
         * PCM bytes filled by the load thread; null until the load succeeds.
         */
        byte[] samples;

        final int soundId;

        enum State { UNLOADED, READY, FAILED }
        State state = State.UNLOADED;

        Sound(final int soundId) {
            this.soundId = soundId;
        }
    };

    static class LoadRequest {
        final Sound sound;
        final Resources resources;
        final int resId;

        LoadRequest(final Sound sound,
                final Resources resources,
                final int resId) {
            this.sound = sound;
            this.resources = resources;
            this.resId = resId;
        }
    };

    static class Stream {
        final int streamId;
        final Sound sound;
        /**
         * Extra repeats remaining; the play thread treats -1 as endless, so a loop of 2 plays the
         * sound three times.
         */
        int loopsLeft;
        /**
         * Byte offset, not sample index, into sound.samples where the next buffer starts.
         */
        int curSample;
        /**
         * Playback-head frame at which the stream ends, -1 until the play thread sets it; finished
         * streams are removed once the head passes it.
         */
        int finishedPosition;

        enum State {PLAYING, PAUSED, FINISHED}
        State state = State.PLAYING;
        Stream(final int streamId,
                final Sound sound,
                final int loopsLeft) {
            this.streamId = streamId;
            this.sound = sound;
            this.loopsLeft = loopsLeft;
            finishedPosition = -1;
        }
    };

    /**
     * IDs count up from 1; after int overflow they run through negatives and 0 is skipped, e.g. a
     * counter at -1 yields 1 next. The Sound enters sounds before its request is queued so unload
     * can always find it.
     */
    private int loadByResId(final Resources resources, final int resId) {

        int soundId;
        synchronized(this) {
            soundId = lastSoundId + 1;
            lastSoundId = soundId;
            if (soundId == INVALID_STREAM_ID) {
                soundId++;
                lastSoundId = soundId;
            }
        }

        final Sound sound = new Sound(soundId);
        final LoadRequest lr = new LoadRequest(sound, resources, resId);

        // Track the sound in case the user tries to unload it
        synchronized(sounds) {
            sounds.put(soundId, sound);
        }

        // Add the load request
        synchronized(loadQueue) {
            loadQueue.offer(lr);
        }

        return soundId;
    }

    public int load(final Context context, final String resName) {
        // getIdentifier returns 0 when no raw resource has that name; the request is still queued
        // and fails in the load thread with onLoadFailed.
        final int resId = context.getResources().getIdentifier(resName, "raw", context.getPackageName());
        return load(context, resId);
    }

    public int load(final Context context, final int resId) {

        final int soundId = loadByResId(context.getResources(), resId);

        synchronized(this) {

            // Start the loading thread if necessary
            if (soundId != INVALID_STREAM_ID &&
                    (loadThread == null || !loadThread.isAlive())) {
                // The load thread exits once the queue is empty, so a fresh one is started
                // whenever none is alive.
                loadThread = new AwesomeSoundPoolLoadThread(loadQueue, listener);
                loadThread.start();
            }
        }

        return soundId;
    }

    /**
     * Forgets the sound so later play calls return INVALID_STREAM_ID; a request already taken by
     * the load thread still completes, and existing streams keep their own Sound reference.
     */
    public void unload(final int sampleID) {
        // Remove any pending load
        synchronized(loadQueue) {
            for (LoadRequest lr : loadQueue) {
                if (lr.sound.soundId == sampleID) {
                    loadQueue.remove(lr);
                    break;
                }
            }
        }

        synchronized(sounds) {
            sounds.remove(sampleID);
        }
    }

    public int play(final int soundId, final int loop) {
        logger.v("play called");
        // Look up the sound
        Sound sound;
        synchronized(sounds) {
            sound = sounds.get(soundId);
        }

        // Can't create a Stream for a sound that's not ready, or invalid id
        if (sound == null) {
            return INVALID_STREAM_ID;
        }
        // A sound still loading has null samples, so it is rejected here rather than queued for
        // later playback.
        if (sound.samples == null ||
                sound.state == Sound.State.FAILED) {
            return INVALID_STREAM_ID;
        }

        // FIXME: evict the lowest priority stream to add a new one

        // Generate a stream ID
        int streamId;
        synchronized(this) {
            streamId = lastStreamId + 1;
            lastStreamId = streamId;
            if (streamId == INVALID_STREAM_ID) {
                streamId++;
                lastStreamId = streamId;
            }
        }

        final Stream stream = new Stream(streamId, sound, loop);

        synchronized(streams) {
            streams.put(streamId, stream);
        }

        // Start the thread if necessary
        synchronized(this) {
            if (streamId != INVALID_STREAM_ID &&
                    (playThread == null || !playThread.isAlive())) {
                playThread = new AwesomeSoundPoolPlayThread(maxStreams, streamType, streams, listener);
                playThread.start();
            }
        }

        // Wake the player thread if necessary
        synchronized(streams) {
            // Wakes the play thread if it is waiting on an empty map; notifyAll requires holding
            // the streams lock.
            streams.notifyAll();
        }

        return streamId;
    }

    public void pause(final int streamId) {
        Stream stream;
        synchronized(streams) {
            stream = streams.get(streamId);
        }

        if (stream != null) {
            // The play thread skips non-playing streams without resetting curSample, so resume
            // continues where pause left off.
            stream.state = Stream.State.PAUSED;
        }
    }

    public void resume(final int streamId) {
        Stream stream;
        synchronized(streams) {
            stream = streams.get(streamId);
        }

        if (stream != null) {
            stream.state = Stream.State.PLAYING;
        }
    }

    public void stop(final int streamId) {
        synchronized(streams) {
            // Removed outright, so no onPlayComplete is reported for this stream.
            streams.remove(streamId);
        }
    }

    public void release() {

        // kill the play thread
        if (playThread != null && playThread.isAlive()) {
            playThread.interrupt();
            try {
                // Waits at most three seconds for each thread before dropping the reference.
                playThread.join(3000);
            } catch (InterruptedException e) {}
            playThread = null;
        }

        // kill the load thread
        if (loadThread != null && loadThread.isAlive()) {
            loadThread.interrupt();
            try {
                loadThread.join(3000);
            } catch (InterruptedException e) {}
            loadThread = null;
        }

        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }

        streams.clear();
        sounds.clear();
        loadQueue.clear();
    }

    @Override
    protected void finalize() {
      // Runs release when the pool is garbage-collected, interrupting any worker threads still
      // alive.
      release();
    }

}
