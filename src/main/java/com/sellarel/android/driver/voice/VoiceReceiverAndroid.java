/*
 * Plays audio received over a socket as it arrives, and picks and follows an output route:
 * earpiece, loudspeaker or Bluetooth headset. run saves the current audio settings, then reads
 * chunks and passes them to play. The first chunk played while not paused creates the AudioTrack
 * and chooses a route. setMode, setBluetoothScoOn and checkSpeakerMode share currentMode,
 * waitingForMode and the Bluetooth flags. A three-second timer falls back to the speaker when
 * Bluetooth does not come up in time, and terminate restores the saved mode, volume and
 * speakerphone state.
 */
package com.sellarel.android.driver.voice;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Воспроизведение входящего звука. Будет работать до тех пор, пока не придёт сигнал завершения или разрушения.<br>
 * Создаётся устройство воспроизведения, задаётся модуль для воспроизведения через Bluetooth гарнитуру. В качестве
 * источника воспроизведения используется AudioTrack. По завершении работы устройство воспроизведения закрывается.
 */
@SuppressWarnings("deprecation")
public class VoiceReceiverAndroid extends PTTThread {

    /**
     * The output routes that setMode can apply and report to the mode handler.
     */
    public enum Mode {
        EAR, SPEAKER, BLUETOOTH
    }

    // Флаг приостановки воспроизведения
    private volatile boolean paused;
    private VoiceModeHandler voiceModeCallback;
    private BluetoothEnabledHandler bluetoothEnabledCallback;
    /**
     * Run from the timer task when a Bluetooth request is still pending after three seconds.
     */
    private Runnable bluetoothSettings;
    private AudioTrack track;
    private AudioManager manager;
    /**
     * Saved in run and restored by terminate.
     */
    private int audioMode = AudioManager.MODE_NORMAL;
    /**
     * The voice-call volume saved in run and restored by terminate.
     */
    private int volume = 1;
    /**
     * Eighty percent of the voice-call maximum, applied again after every successful setMode.
     */
    private int maxVolume;
    /**
     * The last applied route; checkSpeakerMode drops to SPEAKER when this is BLUETOOTH but SCO is
     * off.
     */
    private Mode currentMode;
    /**
     * A route that was requested but is not confirmed yet, or null when nothing is pending;
     * setMode clears it once a route is applied.
     */
    private Mode waitingForMode;
    /**
     * Set once a Bluetooth route is confirmed; terminate stops SCO only while this is true.
     */
    private boolean bluetooth;
    /**
     * Whether startBluetoothSco has been called; cleared on a DISCONNECTED state so the next
     * request starts SCO again.
     */
    private boolean bluetoothStarted;
    private boolean speakerOn;
    /**
     * Set by every setBluetoothScoOn call and cleared on Bluetooth confirmation; the timeout task
     * acts only while it is still true.
     */
    private boolean bluetoothTimeoutFlag = false;
    /**
     * A single timer for all Bluetooth timeouts; terminate cancels it.
     */
    private Timer bluetoothTimeout = new Timer();

    /**
     * Конструктор.
     *
     * @param connection соединение
     * @param terminatingSignal обработчик, вызываемый при завершении
     */
    protected VoiceReceiverAndroid(Socket connection, Runnable terminatingSignal) {
        super(connection, terminatingSignal);
        track = null;
        paused = false;

        manager = (AudioManager) PTTConfig.getContext().getSystemService(Activity.AUDIO_SERVICE);
    }

    /**
     * Воспроизведение, пока не придёт сигнал завершения.
     */
    @Override
    public void run() {
        // With no socket or audio manager nothing can be played, but terminate still runs so the
        // terminate handler is called.
        if (this.socket == null || manager == null) {
            terminate();
            return;
        }

        // Сохранение текущих параметров.
        audioMode = manager.getMode();
        speakerOn = manager.isSpeakerphoneOn();
        bluetooth = false;
        volume = manager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        maxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        // Truncates toward zero; for example a maximum of 7 gives 5.6 and then 5.
        maxVolume = Double.valueOf(0.8 * maxVolume).intValue();
        manager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, maxVolume, 0);
        manager.setStreamVolume(AudioManager.STREAM_MUSIC, manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

        track = null;
        try {
            DataInputStream inputStream = new DataInputStream(socket.getInputStream());

            // A read may fill fewer than 800 bytes, so play gets the exact count that was read.
            byte[] data = new byte[800];
            int receivedData;
            while (isStarted()) {
                receivedData = inputStream.read(data, 0, data.length);
                // -1 marks the end of the stream, so the loop stops and the cleanup below runs.
                if (receivedData == -1) {
                    break;
                }

                play(data, 0, receivedData);
            }
        } catch (IOException e) {
            // A read failure is only logged; control falls through to the same cleanup as a normal
            // end.
            PTTConfig.logMsg(e.getMessage());
        }

        // The track exists only if at least one chunk was played while not paused.
        if (track != null) {
            track.stop();
            track.release();
        }

        terminate();
        PTTConfig.logMsg("Reciver: End Data");
        interrupt();
    }

    /**
     * Воспроизведение звука при наличии данных в устройстве воспроизведения или инициализация нового устройства.
     *
     * @param data звуковые данные
     * @param start начало воспроизводимых данных
     * @param size размер блока данных, предназначенного для воспроизведения
     */
    @SuppressWarnings("deprecation")
    private void play(byte[] data, int start, int size) {
        // Chunks that arrive while paused are dropped, not buffered, and no track is created
        // during a pause.
        if (!paused) {
            if (track == null) {
                // Uses the smallest buffer the platform allows for this rate, mono output and
                // encoding, with streaming writes.
                track = new AudioTrack(AudioManager.STREAM_VOICE_CALL,
                        PTTConfig.getSampleRate(),
                        AudioFormat.CHANNEL_OUT_MONO,
                        PTTConfig.getEncoding(),
                        AudioTrack.getMinBufferSize(PTTConfig.getSampleRate(),
                                AudioFormat.CHANNEL_OUT_MONO,
                                PTTConfig.getEncoding()),
                        AudioTrack.MODE_STREAM);

                // Switches to in-call mode before a route is chosen; terminate later restores the
                // mode saved in run.
                manager.setMode(AudioManager.MODE_IN_CALL);
                track.play();
                // The route is chosen only once, when the track is first created.
                initBluetooth();
            }

            track.write(data, start, size);
        }
    }

    /**
     * The first call starts the SCO connection, whose result arrives later through
     * checkSpeakerMode. Later calls turn SCO on directly and re-check at once with -1, which
     * matches none of the three states tested there.
     */
    private void checkBluetoothStarted() {
        if (!bluetoothStarted) {
            manager.startBluetoothSco();
            bluetoothStarted = true;
        } else {
            manager.setBluetoothScoOn(true);
            waitingForMode = Mode.BLUETOOTH;
            checkSpeakerMode(-1);
        }
    }

    private void initBluetooth() {
        if (manager.isBluetoothScoAvailableOffCall()) {
            // Set before SCO is confirmed, so a later non-connecting state with SCO still off
            // makes checkSpeakerMode fall back to SPEAKER.
            currentMode = Mode.BLUETOOTH;
            checkBluetoothStarted();

            if (bluetoothEnabledCallback != null) {
                bluetoothEnabledCallback.onBluetoothEnabled(true);
            }
        } else {
            if (bluetoothEnabledCallback != null) {
                bluetoothEnabledCallback.onBluetoothEnabled(false);
            }

            // Without Bluetooth, a plugged-in wired headset gets the earpiece route and otherwise
            // the loudspeaker is used.
            if (manager.isWiredHeadsetOn()) {
                setMode(Mode.EAR);
            } else {
                setMode(Mode.SPEAKER);
            }
        }
    }

    public void setVoiceModeHandler(VoiceModeHandler callback) {
        voiceModeCallback = callback;
    }

    public void setBluetoothEnabledHandler(BluetoothEnabledHandler callback) {
        bluetoothEnabledCallback = callback;
    }

    public void setBluetoothSettingsRunner(Runnable runnable) {
        bluetoothSettings = runnable;
    }

    /**
     * EAR and SPEAKER apply at once. The first BLUETOOTH request, made while SCO is off and
     * nothing is pending, only turns SCO on and returns without changing currentMode;
     * checkSpeakerMode later calls this again to finish.
     */
    public void setMode(Mode mode) {
        // Calls made before start or after termination are ignored.
        if (!isStarted() || manager == null || mode == null) {
            return;
        }

        switch (mode) {
            case EAR:
                // Turning SCO off also clears the timeout flag, so a pending timer task does
                // nothing.
                setBluetoothScoOn(false);
                waitingForMode = Mode.EAR;
                setSpeakerphoneOn(false);
                bluetooth = false;

                break;

            case SPEAKER:
                setBluetoothScoOn(false);
                waitingForMode = Mode.SPEAKER;
                setSpeakerphoneOn(true);
                bluetooth = false;

                break;

            case BLUETOOTH:
                setSpeakerphoneOn(false);

                if (manager.isBluetoothScoAvailableOffCall()) {
                    // When SCO is off and no request is pending, SCO is requested and the mode
                    // stays unconfirmed until checkSpeakerMode sees it come on.
                    if (!manager.isBluetoothScoOn()
                            && waitingForMode == null) {
                        setBluetoothScoOn(true);
                        waitingForMode = Mode.BLUETOOTH;
                        return;
                    } else if (manager.isBluetoothScoOn() || manager.isBluetoothA2dpOn()) {
                        bluetooth = true;
                    } else {
                        // SCO is off and another request is already pending, so the loudspeaker is
                        // used; the recursion stops because SPEAKER never recurses.
                        setMode(Mode.SPEAKER);
                        return;
                    }
                } else {
                    setMode(Mode.SPEAKER);
                    return;
                }

                break;
        }

        // Reached only when a route was actually applied.
        waitingForMode = null;

        // currentMode is always updated; the mode handler is notified only when set.
        currentMode = mode;
        if (voiceModeCallback != null) {
            voiceModeCallback.onModeChange(mode);
        }

        manager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, maxVolume, 0);
    }

    private void setBluetoothScoOn(boolean on) {
        // данная переменная всегда приравнивается вызываемому значению метода, и она же проверяется внутри слушателя
        // таймера (TimerTask), открывается же таймер только в данном методе
        bluetoothTimeoutFlag = on;// <- здесь приравнивание

        // Условие выполняется при on=false и bluetooth=true
        if (!on && manager != null && manager.isBluetoothScoOn()) {
            // Turning SCO off clears the confirmed flag and returns without arming the timer.
            manager.setBluetoothScoOn(false);
            bluetooth = false;
            return;
        }

        // Условие выполняется при on=true и bluetooth=false
        if (on && manager != null && !manager.isBluetoothScoOn()) {

            // флаг всегда будет принимать значение true
            bluetoothTimeout.schedule(new TimerTask() {
                @Override
                public void run() {
                    // When the flag is still true after 3000 ms (no confirmation and no later off
                    // request), the Bluetooth settings runner is run if Bluetooth is still
                    // awaited, and the speaker route is forced. This runs on the timer's thread.
                    if (bluetoothTimeoutFlag) {// <- здесь проверка
                        // посылаем запрос в настройки
                        if (waitingForMode == Mode.BLUETOOTH && bluetoothSettings != null) {
                            waitingForMode = null;
                            bluetoothSettings.run();
                        }

                        setMode(Mode.SPEAKER);
                    }
                }
            }, 3000);

            // Same start-or-reenable logic as checkBluetoothStarted.
            if (!bluetoothStarted) {
                if (manager != null) {
                    manager.startBluetoothSco();
                }

                bluetoothStarted = true;
            } else {
                if (manager != null) {
                    manager.setBluetoothScoOn(true);
                }

                waitingForMode = Mode.BLUETOOTH;
                checkSpeakerMode(-1);
            }
        }
    }

    private void setSpeakerphoneOn(final boolean on) {
        // The manager is called only when the state actually changes, and the speaker is not
        // turned on while SCO is on.
        if ((on && !manager.isSpeakerphoneOn() && !manager.isBluetoothScoOn()) ||
                (!on && manager.isSpeakerphoneOn())) {

            if (manager != null) {
                manager.setSpeakerphoneOn(on);
            }
        }
    }

    /**
     * Разрушение объекта. Освобождает устройство воспроизведения.
     */
    @Override
    public void terminate() {
        // running makes terminate take effect only once; later calls return here.
        if (!running) {
            return;
        }

        AudioManager am = (AudioManager) PTTConfig.getContext()
                .getSystemService(Activity.AUDIO_SERVICE);

        // SCO is stopped only if a Bluetooth route was confirmed.
        if (bluetooth && am != null) {
            am.stopBluetoothSco();
        }

        bluetooth = false;

        if (am != null) {
            am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, 0);
        }

        if (am != null) {
            am.setMode(audioMode);
        }

        // Restores the speakerphone state saved in run.
        setSpeakerphoneOn(speakerOn);

        // Stops any pending three-second fallback from firing after termination.
        bluetoothTimeout.cancel();
        running = false;
        if (terminateHandler != null) {
            terminateHandler.run();
        }
    }

    /**
     * Проверка состояния блютуз гарнитуры.
     */
    public void checkSpeakerMode(int state) {
        // Handles SCO state changes passed in from outside. CONNECTING is ignored, CONNECTED marks
        // Bluetooth as awaited, and any other value runs the general checks.
        if (manager == null) {
            return;
        }

        if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
            // After a disconnect, the next Bluetooth request must call startBluetoothSco again.
            bluetoothStarted = false;
        } else if (AudioManager.SCO_AUDIO_STATE_CONNECTED == state) {
            waitingForMode = Mode.BLUETOOTH;
        } else if (AudioManager.SCO_AUDIO_STATE_CONNECTING == state) {
            return;
        }

        if (bluetoothEnabledCallback != null) {
            bluetoothEnabledCallback.onBluetoothEnabled(manager.isBluetoothScoAvailableOffCall());
        }

        // SCO was lost while Bluetooth was the current route, so the loudspeaker takes over.
        if (currentMode == Mode.BLUETOOTH && !manager.isBluetoothScoOn()) {
            setMode(Mode.SPEAKER);
            return;
        }

        // A pending request is completed only when the SCO state matches it; otherwise it stays
        // pending.
        if (waitingForMode != null) {
            switch (waitingForMode) {
                case EAR:
                    if (!manager.isBluetoothScoOn()) {
                        bluetooth = false;
                        waitingForMode = null;
                        setMode(Mode.EAR);
                    }

                    break;

                case SPEAKER:
                    if (!manager.isBluetoothScoOn()) {
                        bluetooth = false;
                        waitingForMode = null;
                        setMode(Mode.SPEAKER);
                    }

                    break;

                case BLUETOOTH:
                    if (manager.isBluetoothScoOn() || manager.isBluetoothA2dpOn()) {
                        waitingForMode = null;
                        setMode(Mode.BLUETOOTH);
                        bluetooth = true;
                        // Clears the flag so the three-second task neither opens the settings nor
                        // forces the speaker.
                        bluetoothTimeoutFlag = false;
                    }

                    break;
            }
        }
    }

    /**
     *
     * @return состояние приостановки воспроизведения звуков
     */
    public boolean isPaused() {
        // While true, play drops incoming chunks.
        return paused;
    }

    /**
     * Установка состояния воспроизведения звуков.
     *
     * @param paused состояние приостановки воспроизведения
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
