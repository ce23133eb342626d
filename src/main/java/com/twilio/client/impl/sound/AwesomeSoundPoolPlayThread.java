package com.twilio.client.impl.sound;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.twilio.client.impl.logging.Logger;
import com.twilio.client.impl.sound.AwesomeSoundPool.Listener;
import com.twilio.client.impl.sound.AwesomeSoundPool.Stream;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Copies the first playing stream into a buffer and writes it to a single streaming AudioTrack.
 * Periodic notifications remove streams once playback passes their end.
 */
class AwesomeSoundPoolPlayThread extends Thread implements
        AudioTrack.OnPlaybackPositionUpdateListener {

	private static final Logger logger = Logger.getLogger(AwesomeSoundPoolPlayThread.class);
    private final Map<Integer, Stream> streams;
    private final int streamType;
    private final Listener listener;
    private AudioTrack audioTrack;
    private boolean playing;
    private final int maxStreams;

    /**
     * 44.1 kHz stereo 16-bit, so one frame is 2 * 2 = 4 bytes.
     */
    private static final int PLAY_BUF_CHANNELS = 2;
    private static final int PLAY_BUF_BYTESPERSAMP = 2;
    private static final int PLAY_BUF_SAMPRATE = 44100;
    private static final short SILENCE = (short)0;

    AwesomeSoundPoolPlayThread(final int maxStreams,
            final int streamType,
            final Map<Integer, Stream> streams,
            final Listener listener) {

        this.maxStreams = maxStreams;
        this.streamType = streamType;
        this.streams = streams;
        this.listener = listener;
    }

    @Override
    public void run() {
        logger.d("play thread starting");

        // create audiotrack
        int playBufSize = AudioTrack.getMinBufferSize(PLAY_BUF_SAMPRATE,
                (PLAY_BUF_CHANNELS == 1) ?
                        AudioFormat.CHANNEL_CONFIGURATION_MONO :
                        AudioFormat.CHANNEL_OUT_STEREO,
                (PLAY_BUF_BYTESPERSAMP == 1) ?
                        AudioFormat.ENCODING_PCM_8BIT :
                        AudioFormat.ENCODING_PCM_16BIT);

        // Returns without a track, so play still hands out stream ids but nothing is heard.
        if (playBufSize == AudioTrack.ERROR || playBufSize == AudioTrack.ERROR_BAD_VALUE) {
        	logger.e("Failed to find AudioTrack buffer size; sounds disabled");
        	return;
        }

        audioTrack = new AudioTrack(streamType,
                PLAY_BUF_SAMPRATE,
                (PLAY_BUF_CHANNELS == 1) ?
                        AudioFormat.CHANNEL_CONFIGURATION_MONO :
                        AudioFormat.CHANNEL_OUT_STEREO,
                (PLAY_BUF_BYTESPERSAMP == 1) ?
                        AudioFormat.ENCODING_PCM_8BIT :
                        AudioFormat.ENCODING_PCM_16BIT,
                playBufSize,
                AudioTrack.MODE_STREAM);

        // Buf is in bytes, not samples
        final byte[] playBuf = new byte[playBufSize];
        // Each pass fills playBuf, which holds playBufSize bytes, and writes it when any stream
        // played.
        while (!isInterrupted()) {

            int streamCount = 0;

            // All interaction with Streams, aside from removal, is within this
            // block.
            synchronized (streams) {

                // Wait for a stream to be added, if necessary
                if (streams.size() == 0) {
                    // Waits only while the map is empty; a notify from play or an interrupt from
                    // release wakes it.
                    try {
                        streams.wait();
                    } catch (final InterruptedException e) {
                        // Intentionally empty
                    }
                }

                // Check again in case an interrupt was sent while waiting
                if (isInterrupted()) {
                	break;
                }

                // Iterate through the streams, filling in the buffer as necessary.
                streamCount = 0;
                // Only the first PLAYING stream is copied in. Later ones still advance curSample,
                // so they progress without being heard.
                for (final Stream s : streams.values()) {

                    // Skip non-playing/invalid streams
                	if (s.state != Stream.State.PLAYING ||
                            s.sound == null ||
                            s.sound.samples == null) {
                		continue;
                	}

                	// How many samples can we mix?
                	int playLen = s.sound.samples.length - s.curSample;
                	// playLen counts bytes, capped at the buffer size. A 10000-byte sound with a
                	// 4096-byte buffer plays as 4096, 4096, then 1808.
                	if (playLen > playBuf.length) {
                        playLen = playBuf.length;
                	}

                	// At the start of the last loop, finishedPosition becomes the head position
                	// plus the sound's length in frames. For example, 88200 bytes / 4 = 22050
                	// frames, which is half a second. It is set only once, since it is no longer
                	// -1 afterwards.
                	logger.v("mixing " + playLen + " bytes");

                	// if this is the very beginning...
                	if (s.curSample == 0 && s.loopsLeft == 0 &&
                			s.finishedPosition == -1) {
	                    // set the completion position
	                    s.finishedPosition =
	                            audioTrack.getPlaybackHeadPosition() +
	                            (s.sound.samples.length / (PLAY_BUF_CHANNELS * PLAY_BUF_BYTESPERSAMP));
	                    logger.v("set finished position to " + s.finishedPosition);
                	}

                	// Only the first stream is copied in
                	// Assumption is: signed 16-bit, little-endian
                	if (streamCount == 0) {

                		System.arraycopy(s.sound.samples, s.curSample, playBuf, 0, playLen);

                		// zero the rest of the buffer
                        for (int i = playLen; i < playBuf.length; i++) {
                            // Even indexes take the low byte and odd ones the high byte, matching
                            // little-endian 16-bit samples.
                            playBuf[i] = (byte) (SILENCE >> ((i % 2 == 0) ? 0 : 8));
                        }
                	}

                	logger.v("mixing " + playLen + " samples from stream " + s.streamId);

                    // Advance the buffer
                	s.curSample += playLen;

                	// Did we reach the end?
                	if (s.curSample == s.sound.samples.length) {
                		// should we loop?
                		if (s.loopsLeft == -1 || --s.loopsLeft >= 0) {
                			// -1 never decrements. With loop 1, the first end takes loopsLeft to 0
                			// and restarts; the second end takes it to -1 and marks the stream
                			// FINISHED.
                			s.curSample = 0;
                		} else {
                			// no other requests for this stream, so schedule it for removal
                			s.state = Stream.State.FINISHED;
                		}
                	}

                	streamCount++;
                }
            }

            // The first write also starts playback and asks for a notification every buffer's
            // worth of frames; a 4096-byte buffer gives one every 1024 frames.
            if (streamCount > 0) {
                // Play the buffer
                int rc = audioTrack.write(playBuf, 0, playBuf.length);
                logger.v("wrote " + rc + " bytes to audiotrack");

                if (!playing) {
                    logger.d("starting playback");
                    audioTrack.setPlaybackPositionUpdateListener(this);
                    audioTrack.setPositionNotificationPeriod(playBufSize / (PLAY_BUF_CHANNELS * PLAY_BUF_BYTESPERSAMP));
                    audioTrack.play();
                    playing = true;
                }
            }
        }

        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }

        logger.d("play thread exiting");
    }

    @Override
    public void onMarkerReached(AudioTrack arg0) {
    }

    @Override
    public void onPeriodicNotification(AudioTrack track) {
        final AudioTrack currentTrack = audioTrack;
        if (currentTrack == null) {
            return;
        }
        logger.v("got periodic notification, playback head at " +
                currentTrack.getPlaybackHeadPosition());

        List<Integer> oldStreams = new ArrayList<Integer>(streams.size());

        // Don't stop if one or more playing streams remain
        int numPlaying = 0;

        final int playbackPos = currentTrack.getPlaybackHeadPosition();

        // Go through the streams - remove if finished, otherwise increment
        // playing counter
        synchronized (streams) {

            for (Map.Entry<Integer, Stream> entry : streams.entrySet()) {

                Stream s = entry.getValue();

                switch (s.state) {
                case FINISHED:
                    // A FINISHED stream counts as playing until the head reaches its end frame, so
                    // the track is not stopped before its tail is heard.
                    if (s.finishedPosition <= playbackPos) {
                        oldStreams.add(s.streamId);
                        continue;
                    }
                    // If not complete, then fall through and treat as
                    // playing
                    //$FALL-THROUGH$
                case PLAYING:
                    ++numPlaying;
                    break;

                case PAUSED:
                    break;

                }
            }

            // Do the really old-fashioned kind of removal.
            for (final int streamId : oldStreams) {
                // Removal waits until iteration is over, so the map is not changed while being
                // iterated.
                streams.remove(streamId);
            }

            // Were any streams still playing?
            if (numPlaying == 0) {
                // Stop track, but don't terminate thread
                currentTrack.stop();
                playing = false;
            }
        }

        // Listener calls happen after the streams lock is released.
        if (listener != null) {
            for (final int streamId : oldStreams) {
                listener.onPlayComplete(streamId);
            }
        }
    }

    @Override
    protected void finalize() {
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
    }
}
