package com.sellarel.android.driver.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Класс, отвечающий за запись и отправку звука.
 */
@SuppressWarnings("deprecation")
public class VoiceSenderAndroid extends PTTThread {
    // Флаг для отключения микрофона
    private volatile boolean paused;

    /**
     * Конструктор.
     *
     * @param socket сокет, через который будет идти передача звука
     * @param terminatingSignal метод, который вызовется при завершении работы данного модуля через вызов terminate
     */
    VoiceSenderAndroid(Socket socket, Runnable terminatingSignal) {
        super(socket, terminatingSignal);
        paused = false;
    }

    /**
     * Отправка аудио-сигналов на сервер. По окончании вызывает terminate.
     */
    @Override
    public void run() {
        int receivedData;

        // 800-byte chunks, the same size the receiver reads.
        byte[] data = new byte[800];
        PTTConfig.logMsg("Buffer created of size 800");
        PTTConfig.logMsg("Address retrieved");

        // запускается звукозаписывающее устройство - микрофон
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                PTTConfig.getSampleRate(),
                AudioFormat.CHANNEL_IN_MONO,
                PTTConfig.getEncoding(),
                AudioRecord.getMinBufferSize(PTTConfig.getSampleRate(),
                        AudioFormat.CHANNEL_IN_MONO,
                        PTTConfig.getEncoding()));

        PTTConfig.logMsg("Recorder initialized");

        // проверяется возможность заглушки шумов
        NoiseRemover.removeNoise(audioRecord.getAudioSessionId());

        // запуск записи и отправка записанных данных
        audioRecord.startRecording();

        while (isStarted()) {
            receivedData = audioRecord.read(data, 0, data.length);
            // A negative result (an error code) ends the loop.
            if (receivedData < 0) {
                break;
            }

            // Recording stops as soon as the socket is no longer connected.
            if (socket != null && socket.isConnected()) {
                send(data, 0, receivedData);
            } else {
                break;
            }

        }

        // по завершении выполняется остановка записи и освобождение ресурсов
        audioRecord.stop();
        audioRecord.release();

        terminate();
        PTTConfig.logMsg("Sender: End Data");
        interrupt();
    }

    /**
     * Посылка сигналов на сервер, если сокет задан и отправка не приостановлена.<br>
     * Если у данного класса (VoiceSenderAndroid) pause = false, то метод выполняется, иначе исключается в самом начале.
     *
     * @param data массив данных на отправку
     * @param start начальный элемент массива
     * @param size количество отправляемых байт
     */
    private void send(byte[] data, int start, int size) {
        if (socket == null) {
            return;
        }

        // While paused, the microphone keeps recording and chunks are dropped, not queued.
        if (!paused) {

            OutputStream out;
            try {
                out = socket.getOutputStream();
                out.write(data, start, size);
            } catch (IOException e) {
                // A failed write ends the sender through terminate.
                terminate();
            }
        }
    }

    /**
     * Завершение отпраки и остановка работы потока.
     */
    @Override
    public void terminate() {
        // The running guard means the handler runs only once, whether terminate is called from run
        // or send.
        if (running) {
            running = false;
            if (terminateHandler != null) {
                terminateHandler.run();
            }
        }
    }

    /**
     *
     * @return состояние приостановки отправки аудиосигналов
     */
    public boolean isPaused() {
        return paused;
    }

    /**
     * Установка состояния рассылки аудиосигналов.
     *
     * @param paused состояние приостановки отправки аудиосигналов
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
