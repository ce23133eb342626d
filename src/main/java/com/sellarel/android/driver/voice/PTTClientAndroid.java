/*
 * A PTTThread, started by connect, first connects its socket to ip:port and writes the password as
 * one line. It then expects the line "ok" back. After that handshake it builds a voice sender and
 * a voice receiver on the same socket. The receiver starts at once with the voice-mode and
 * Bluetooth handlers. The sender waits for startVoice. Those handlers are read only when run
 * reaches that point, so they must be set before the handshake completes. terminate shuts down the
 * sender, the receiver and the socket, then runs the base teardown.
 */
package com.sellarel.android.driver.voice;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

public class PTTClientAndroid extends PTTThread{

	private String ip;
	private int port;
	private String password;
	
	private VoiceReceiverAndroid voiceReceiverAndroid;
	private VoiceSenderAndroid voiceSenderAndroid;
    private VoiceModeHandler voiceModeHandler;
	private Runnable connectionHandler;
    private Runnable bluetoothSettingsRunner;
    private BluetoothEnabledHandler bluetoothEnabledCallback;
	
	/**
	 * Replaces any terminate handler given to the constructor, then starts the thread, so all
	 * network work happens in run.
	 */
	public void connect(String ip, int port, String password, Runnable connectionHandler, Runnable terminateHandler){
		this.ip = ip;
		this.port = port;
		this.password = password;
		this.connectionHandler = connectionHandler;
		this.terminateHandler = terminateHandler;
		start();
	}
	
	/**
	 * True only while the running flag is set and the socket reports connected.
	 */
	public boolean isRunning(){
		return isStarted();
	}
	
	/**
	 * run connects this socket itself.
	 */
	public PTTClientAndroid(Socket socket, Runnable terminateHandler) {
		super(socket, terminateHandler);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		if (socket == null || ip == null || port == 0)
			terminate();
		try {
			// The connect timeout comes from PTTConfig, which is 10000 ms by default.
			socket.connect(new InetSocketAddress(ip, port), PTTConfig.getTimeout());
			// 3200 bytes matches 200 ms of one channel at PTTConfig's default 8000 Hz, 16-bit
			// audio: 8000 × 2 = 16000 bytes per second, times 0.2.
			socket.setSendBufferSize(3200); // 200ms
			socket.setReceiveBufferSize(3200); // 200ms
			socket.setKeepAlive(true);
		} catch (Exception e) {
			PTTConfig.logMsg(e.getMessage());
			terminate();
			return;
		}
		try {
			// The PrintWriter flushes automatically, so the password line is sent on println
			// without an explicit flush.
			PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
			
			// The server always gets exactly one line. When there is no password, that line is
			// empty.
			if (password != null)
				out.println(password);
			else
				out.println(""); // No password
		} catch (IOException e) {
			terminate();
			e.printStackTrace();
		}
		try {
			InputStreamReader isr = new InputStreamReader(socket.getInputStream());
			BufferedReader br = new BufferedReader(isr);
			// Blocks until the server sends a line. A null result means the stream ended, and it
			// is routed into the same logging and terminate path as I/O errors.
			String authResponse = br.readLine();
			if(authResponse == null) {
				throw new Exception("Invalid response");
			} else if(!"ok".equalsIgnoreCase(authResponse)) {
				PTTConfig.logMsg("Bad auth response");
				terminate();
				return;
			}
		} catch (Exception e) {
			PTTConfig.logMsg("Error getting auth response: " + e.getMessage());
			e.printStackTrace();
			terminate();
			return;
		}
		// Sender and receiver each get a callback that tears down the whole client when either of
		// them fails.
		voiceSenderAndroid = new VoiceSenderAndroid(socket, new Runnable() {
			@Override
			public void run() {
				terminate();
			}
		});
		voiceReceiverAndroid = new VoiceReceiverAndroid(socket, new Runnable() {
			@Override
			public void run() {
				terminate();
			}
		});
		
		// Runs on this network thread, after authentication and before the receiver starts.
		if (connectionHandler != null) connectionHandler.run();
		
		//Sender is started separately by startVoice()
        voiceReceiverAndroid.setVoiceModeHandler(voiceModeHandler);
        voiceReceiverAndroid.setBluetoothSettingsRunner(bluetoothSettingsRunner);
        voiceReceiverAndroid.setBluetoothEnabledHandler(bluetoothEnabledCallback);
		voiceReceiverAndroid.start();
	}
	
	/**
	 * Does nothing until run has created both sender and receiver.
	 */
	public void startVoice(){
		if (voiceSenderAndroid != null && voiceReceiverAndroid != null)
			voiceSenderAndroid.start();
	}

    public void setVoiceModeHandler(VoiceModeHandler handler) {
        this.voiceModeHandler = handler;
    }

    public void setBluetoothEnabledHandler(BluetoothEnabledHandler handler) {
        this.bluetoothEnabledCallback = handler;
    }

    /**
     * Ignored until the handshake has created the receiver. The mode is not kept for later.
     */
    public void setSpeakerMode(VoiceReceiverAndroid.Mode mode) {
        if (voiceReceiverAndroid != null) {
            voiceReceiverAndroid.setMode(mode);
        }
    }

    public void setBluetoothSettingsRunner(Runnable bluetoothSettings) {
        this.bluetoothSettingsRunner = bluetoothSettings;
    }

    /**
     * The sender and receiver are stopped before the socket closes. The base call then clears
     * running and runs the terminate handler only on the first call after start.
     */
    @Override
	public void terminate() {
		if (voiceSenderAndroid != null)
			voiceSenderAndroid.terminate();
		if (voiceReceiverAndroid != null)
			voiceReceiverAndroid.terminate();
		if (socket != null)
			try {
				socket.close();
			} catch (IOException e) {
				PTTConfig.logMsg(e.getMessage());
			}
		super.terminate();
	}

    public void checkSpeakerMode(int audioSessionId) {
        if (voiceReceiverAndroid != null) {
            voiceReceiverAndroid.checkSpeakerMode(audioSessionId);
        }
    }

	/**
	 * Only parts that exist yet are paused. Calls made before the handshake are lost.
	 */
	public void setPaused(boolean paused){
		if (voiceReceiverAndroid != null)
			 voiceReceiverAndroid.setPaused(paused);
		if (voiceSenderAndroid != null)
			 voiceSenderAndroid.setPaused(paused);
	}
}
