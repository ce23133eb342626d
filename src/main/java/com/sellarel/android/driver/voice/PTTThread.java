/*
 * Base thread sharing a socket and a terminate callback with subclasses. start sets the running
 * flag. The first terminate call after that clears it, interrupts the thread and runs the callback
 * once.
 */
package com.sellarel.android.driver.voice;

import java.net.Socket;

public abstract class PTTThread extends Thread {
	
	protected Socket socket; // Data socket object
	protected boolean running = false; // Is thread running
	protected Runnable terminateHandler;
	
	protected PTTThread(Socket socket, Runnable terminateHandler) {
		this.socket = socket;
		this.terminateHandler = terminateHandler;
	}
	
	@Override
	public void start() {
		running = true;
		super.start();
	}
	
	/**
	 * Later calls, or calls made before start, do nothing.
	 */
	protected void terminate() {
		if (running) {
			running = false;
			interrupt();
			if(terminateHandler != null)
				terminateHandler.run();
		}
	}
	
	public boolean isStarted() {
		// Needs both the flag and a connected socket. A started thread still connecting therefore
		// reports false.
		if (running && socket != null && socket.isConnected())
			return true;
		return false;
	}
	
	
}
