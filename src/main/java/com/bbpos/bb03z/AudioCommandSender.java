/*
 * Sends commands to the reader by playing their byte encodings as 8-bit stereo PCM at 44100 Hz
 * through an AudioTrack, then retries them until a status arrives or the retries run out. Callers
 * add commands with enqueueCommand, and a CommandSenderThread started by resume() takes them one
 * at a time in FIFO order and passes each to sendCommand. sendCommand records a DataCommand as
 * pending and plays it, and playPacket then starts a ResponseTimeoutThread. If handleStatus or
 * clearPending does not cancel that timer first, it either requeues a copy with the volume boost
 * toggled or reports an error. pendingCommand, retryCount and awaitingResponse are shared by the
 * caller, sender and timeout threads, while queueLock guards the queue and volumeLock guards
 * playback.
 */
package com.bbpos.bb03z;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.ArrayList;

final class AudioCommandSender {

    private static final String LOG_TAG = AudioCommandSender.class.getName();

    static final byte[] startBytes = { (byte)0x64, (byte)0x64, (byte)0x69, (byte)0x6E, (byte)0x67, (byte)0x00 };

    static final byte[] endBytes = { (byte)0xc4,  (byte)0x4b,  (byte)0x86, (byte)0x6e };

    private CommandSenderThread sendThread;
    private ResponseTimeoutThread sendTimeout;
    private Context context;

    private final Object volumeLock = new Object();

    private final Object queueLock = new Object();
    private ArrayList<Command> commandQueue = new ArrayList<>();
    private DataCommand pendingCommand;
    private boolean awaitingResponse = false;
    private DeviceCallback callback;
    private int retryCount;
    private boolean boostVolume;

    private AudioTrack audioTrack;

    /**
     * In stream mode this builds a streaming track at the minimum buffer size and starts it, so
     * that playPacket only has to write into a track that is already running. Any failure is
     * swallowed and leaves audioTrack null.
     */
    AudioCommandSender (DeviceCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
        if (ReaderConfig.streamMode) {
            if (audioTrack != null) {
                try {
                    audioTrack.stop();
                    audioTrack.flush();
                    audioTrack.release();
                } catch (Exception e) {
                    // do nothing
                }
            }
            int bufferSize = AudioTrack.getMinBufferSize(44100,
                    AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_8BIT);
            try {
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
                        AudioFormat.CHANNEL_OUT_STEREO,
                        AudioFormat.ENCODING_PCM_8BIT, bufferSize,
                        AudioTrack.MODE_STREAM);
                audioTrack.setStereoVolume(1, 1);
                audioTrack.play();
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    /**
     * Releases the current track and, only in stream mode, builds and starts a new streaming one.
     * Unlike the constructor, errors from building the new track reach the caller. In non-stream
     * mode the track stays null until playPacket makes one.
     */
    void resetAudioTrack() {
        if (audioTrack != null) {
            try {
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
            } catch (Exception e) {
                // do nothing
            }
        }

        if (ReaderConfig.streamMode) {
            int bufferSize = AudioTrack.getMinBufferSize(44100,
                    AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_8BIT);
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
                    AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_8BIT, bufferSize,
                    AudioTrack.MODE_STREAM);
            audioTrack.setStereoVolume(1, 1);
            audioTrack.play();
        }
    }

    /**
     * Returns false only when a DataCommand arrives while another DataCommand is still pending.
     * Each accepted command resets retryCount to 0. An accepted DataCommand also clears
     * awaitingResponse, so the one-retry rule set by an earlier awaitResponse call does not carry
     * over to it. The notify wakes a sender thread that is blocked in queueLock.wait.
     */
    boolean enqueueCommand(Command command) {
        if (pendingCommand != null && command instanceof DataCommand) {
            return false;
        } else {
            if (command instanceof DataCommand) {
                awaitingResponse = false;
            }
            retryCount = 0;
            synchronized (queueLock) {
                commandQueue.add(command);
                queueLock.notify();
            }
            return true;
        }
    }

    /**
     * Clears the pending command and its timer, then requeues the command or gives up. When
     * awaiting a response, only one retry is allowed: at retryCount 0 the command is requeued, and
     * at 1 the waiter on DeviceCallback.responseLock is woken instead. Otherwise four retries are
     * allowed: calls at retryCount 0 to 3 requeue the command and raise the count to 1 to 4, and
     * the fifth call reports CRC_ERROR.
     */
    void retryCommand(Command command) {
        clearPending();

        if (awaitingResponse) {
            if (retryCount >= 1) {
                synchronized (DeviceCallback.responseLock) {
                    DeviceCallback.responseLock.notify();
                }
            } else {
                retryCount++;
                synchronized (queueLock) {
                    commandQueue.add(command);
                    queueLock.notify();
                }
            }
        } else {
            if (retryCount >= 4) {
                callback.onError(EmvSwipeController.SwipeError.CRC_ERROR, "");
            } else {
                retryCount++;
                synchronized (queueLock) {
                    commandQueue.add(command);
                    queueLock.notify();
                }
            }
        }

    }

    /**
     * Runs on the sender thread. The old timer is cancelled before playback so it cannot fire for
     * the previous command. Only a DataCommand becomes pending, so a StatusCommand is played
     * without any response timeout.
     */
    private void sendCommand(Command command) {

        if (sendTimeout != null) {
            sendTimeout.clear();
            sendTimeout = null;
        }

        if (command instanceof DataCommand) {
            pendingCommand = (DataCommand) command;
        }

        playPacket(command.toBytes());

    }


    /**
     * Switches both retryCommand and the timeout thread to the one-retry path, until the next
     * DataCommand is enqueued.
     */
    void awaitResponse() {
        awaitingResponse = true;
    }

    /**
     * The target level is the stream maximum minus ReaderConfig.volumeOffset. With boost on, 4 is
     * added and the result is capped at the maximum. For example, with a maximum of 15 and an
     * offset of 2 the level is 13, and with boost it is min(15, 17) = 15.
     */
    private void playPacket(byte[] packet) {

        synchronized (volumeLock) {
            // Set output volume
            final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int maxStreamVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int volumeOffset =  maxStreamVol - ReaderConfig.volumeOffset;

            if (boostVolume) {
                maxStreamVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                volumeOffset = Math.min(maxStreamVol, volumeOffset + 4);
            }

            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeOffset, 0);

            // check volume is actually changed to the desired level
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != volumeOffset) {
                this.callback.onError(EmvSwipeController.SwipeError.VOLUME_WARNING_NOT_ACCEPTED, "");
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeOffset, AudioManager.FLAG_SHOW_UI);
            }

            // Non-stream mode builds a fresh static track for each packet. Its buffer is at least
            // the packet length, so the whole packet goes in with a single write before play.
            if (!ReaderConfig.streamMode) {
                if (audioTrack != null) {
                    try {
                        audioTrack.stop();
                        audioTrack.release();
                        audioTrack = null;
                    } catch (Exception e) {
                        // do nothing
                    }
                }

                int frameSize = Math.max(AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT), packet.length);
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT, frameSize, AudioTrack.MODE_STATIC);
                audioTrack.setStereoVolume(1, 1);
                audioTrack.write(packet, 0, packet.length);

                try {
                    audioTrack.play();
                } catch (Exception e) {
                    // do nothing
                }

                // Playback takes 44100 Hz × 2 channels × 1 byte = 88200 bytes per second, so its
                // duration in ms is length × 1000 / 88200, plus a 30 ms margin. For example, 4410
                // bytes gives 50 + 30 = 80 ms. The sleep happens inside volumeLock, so no other
                // packet starts until this one has finished.
                final int SAFETY = 30;
                final double AUDIO_FILE_LENGTH = packet.length*1000.0 / 88200.0 + SAFETY;

                try {
                    Thread.sleep((int)Math.ceil(AUDIO_FILE_LENGTH));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                // Stream mode only hands the bytes to the running track and does not wait for them
                // to play. If the track is null because the constructor failed, the resulting
                // exception is swallowed here.
                try {
                    audioTrack.write(packet, 0, packet.length);
                } catch (Exception e) {
                    // do nothing
                }
            }
        }

        // The timer starts after playback (in non-stream mode, after the sleep), so the timeout
        // counts from the end of the audio.
        if (pendingCommand != null && pendingCommand instanceof DataCommand) {
            startResponseTimeout(pendingCommand);
        }
    }

    /**
     * At most one timer can act, because any earlier one is marked cancelled first. The retry
     * command is built on the object returned by copy() rather than on pendingCommand. Its
     * parameter is forced to 0x01 for every command code except 0x50.
     */
    private void startResponseTimeout(DataCommand command) {
        if (sendTimeout != null) {
            sendTimeout.clear();
            sendTimeout = null;
        }

        DataCommand copiedCmd = (DataCommand)command.copy();
        if (copiedCmd.getCommandCode() != (byte)0x50) {
            copiedCmd.setParameter((byte)0x01);
        }

        sendTimeout = new ResponseTimeoutThread(copiedCmd);
        sendTimeout.start();
    }

    /**
     * Returns 0xff when no DataCommand is pending.
     */
    byte getPendingCommandCode() {
        if (pendingCommand != null) {
            return pendingCommand.getCommandCode();
        } else {
            return (byte)0xff;
        }
    }

    /**
     * Once the pending command is cleared, enqueueCommand accepts a new DataCommand again, and no
     * timer can retry the old one.
     */
    void clearPending() {
        pendingCommand = null;

        if (sendTimeout != null) {
            sendTimeout.clear();
            sendTimeout = null;
        }
    }

    /**
     * A status clears the pending command when its code equals the pending code, or when the
     * status is 0x86 while the pending code is 0x87. A parameter of 0xf1 also clears it, whether
     * or not anything is pending.
     */
    void handleStatus(StatusCommand status) {
        if (
                (
                        pendingCommand != null && (
                                status.getCommandCode() == pendingCommand.getCommandCode() ||
                                (status.getCommandCode() == (byte)0x86 && pendingCommand.getCommandCode() == (byte)0x87)
                        )
                )
                || status.getParameter() == (byte)0xf1
        ) {
            clearPending();
        }
    }

    /**
     * The pending command is captured in the call argument before retryCommand clears the field,
     * so the same command is the one that gets requeued.
     */
    void resendPending() {
        if (pendingCommand != null) {
            if (sendTimeout != null) {
                sendTimeout.clear();
                sendTimeout = null;
            }

            retryCommand(pendingCommand);
        }
    }

    /**
     * stop() runs first, so the old sender thread is cancelled before a new one starts. In stream
     * mode the streaming track is rebuilt and started. Errors from building it reach the caller.
     */
    void resume() {
        stop();
        sendThread = new CommandSenderThread();
        sendThread.start();

        if (ReaderConfig.streamMode) {
            if (audioTrack != null) {
                try {
                    audioTrack.stop();
                    audioTrack.release();
                } catch (Exception e) {
                    // do nothing
                }
            }

            int bufferSize = AudioTrack.getMinBufferSize(44100,
                    AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_8BIT);
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
                    AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_8BIT, bufferSize,
                    AudioTrack.MODE_STREAM);
            audioTrack.setStereoVolume(1, 1);
            audioTrack.play();
        }

        if (pendingCommand != null) {
            startResponseTimeout(pendingCommand);
        }
    }

    /**
     * Marks the sender thread cancelled and notifies queueLock, so a thread blocked in wait wakes
     * up and leaves its loop. Commands still in the queue stay there for the next sender thread.
     * Clearing the pending command also cancels its timer.
     */
    void stop() {
        if (sendThread != null) {
            sendThread.clear();
            synchronized (queueLock) {
                queueLock.notify();
            }
            sendThread = null;
        }
        clearPending();
    }

    /**
     * Every timeout retry flips this flag, so retries alternate between boosted and normal volume:
     * the first retry is boosted, the second is normal, and so on.
     */
    void toggleVolumeBoost() {
        boostVolume = !boostVolume;
    }

    void disableVolumeBoost() {
        boostVolume = false;
    }

    /**
     * Waits on queueLock until the queue is non-empty or the thread is cancelled, then removes the
     * head. The command is sent outside the lock, so enqueueing is not blocked during playback.
     */
    class CommandSenderThread extends Thread {
        private boolean cancelled = false;
        private void clear() { cancelled = true; }
        public void run() {
            while (!cancelled) {
                Command next = null;
                synchronized (queueLock) {
                    while (!cancelled && commandQueue.size() <= 0) {
                        try {
                            queueLock.wait();
                        } catch (InterruptedException e) {
                        }
                    }

                    if (!cancelled) {
                        next = commandQueue.remove(0);
                    }
                }

                if (next != null) {
                    sendCommand(next);
                }
            }
        }
    }



    class ResponseTimeoutThread extends Thread {
        private DataCommand command;
        private boolean cancelled = false;

        ResponseTimeoutThread(DataCommand command) {
            this.command = command;
        }

        private void clear() {
            cancelled = true;
        }

        /**
         * The wait is 2000 ms in test mode, 1500 ms when the command data is longer than 200
         * bytes, and 1000 ms otherwise. A clear() during the sleep stops any action afterwards. A
         * requeued command does not clear pendingCommand, so other DataCommands stay rejected
         * through all of its retries.
         */
        public void run() {
            long timeout = 1000;

            if (ReaderConfig.testMode) {
                timeout = 2000;
            } else if (command.getData() != null && command.getData().length > 200) {
                timeout = 1500;
            }

            try {
                Thread.sleep(timeout);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (!cancelled) {
                if (awaitingResponse) {
                    if (retryCount >= 1) {
                        synchronized (DeviceCallback.responseLock) {
                            DeviceCallback.responseLock.notify();
                        }
                        clearPending();
                    } else {
                        toggleVolumeBoost();
                        retryCount++;
                        synchronized (queueLock) {
                            commandQueue.add(command);
                            queueLock.notify();
                        }
                    }
                } else {
                    // In test mode, the first timeout without a response ends the exchange at
                    // once: the pending command is cleared, the waiter is woken and ReaderConfig
                    // is reset.
                    if (ReaderConfig.testMode) {
                        clearPending();
                        synchronized (DeviceCallback.responseLock) {
                            DeviceCallback.responseLock.notify();
                        }
                        ReaderConfig.resetState(false);
                    } else {
                        // After four retries it gives up and reports one outcome. The outcome is
                        // CRC_ERROR when DeviceCallback.crcErrorEnabled is set, otherwise a false
                        // cancel result for code 0x7e, otherwise TIMEOUT. For code 0x50 the
                        // responseLock waiter is also woken before TIMEOUT.
                        if (retryCount >= 4) {


                            if (DeviceCallback.crcErrorEnabled) {
                                callback.onError(EmvSwipeController.SwipeError.CRC_ERROR, "");
                            } else if (command.getCommandCode() == (byte) 0x7e) {
                                callback.onReturnCancelCheckCardResult(false);
                            } else {
                                // DEVICE_RESPONSE_TIMEOUT
                                if (command.getCommandCode() == (byte) 0x50) {
                                    synchronized (DeviceCallback.responseLock) {
                                        DeviceCallback.responseLock.notify();
                                    }
                                }
                                callback.onError(EmvSwipeController.SwipeError.TIMEOUT, "");
                            }
                            clearPending();
                        } else {
                            toggleVolumeBoost();
                            retryCount++;
                            synchronized (queueLock) {
                                commandQueue.add(command);
                                queueLock.notify();
                            }
                        }
                    }
                }
            }
        }

    }


}
