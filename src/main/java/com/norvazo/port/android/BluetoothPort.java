/*
 * Opens an RFCOMM connection to a Bluetooth device using the serial port profile ID. It keeps the
 * socket's streams and hands them to PortMediator, so other code reads and writes through the
 * shared mediator. A single instance comes from getInstance, and the connected flag reflects the
 * last connect or disconnect.
 */
package com.norvazo.port.android;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.norvazo.port.PortMediator;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothPort implements PortInterface {
    private static BluetoothPort port;
    private BluetoothSocket socket;
	// Standard SerialPortService ID 
    private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private OutputStream os;
    private InputStream is;
    private boolean connected;

	private BluetoothPort(){
		
	}
	
    public static BluetoothPort getInstance(){
    	if(port == null){
    		port = new BluetoothPort();
    	}
    	
    	return port;
    }
    
    
	public void connect(String device) throws IOException {
		BluetoothDevice bd;
		
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// The device string is the remote device's hardware address.
		bd = adapter.getRemoteDevice(device);
		connect(bd);
	}

	public void disconnect() throws IOException {
		if (socket != null) {
			socket.close();
		}
		connected = false;
	}
	
	public void connect(BluetoothDevice bd) throws IOException {
		PortMediator p = PortMediator.getInstance();
		socket = bd.createRfcommSocketToServiceRecord(MY_UUID);
		if (socket == null) {
			throw new IOException("Bluetooth Socket is null.");
		}

		try {
			socket.connect();
		} catch (IOException e) {
			// A failed connect closes the socket and rethrows, so connected and the mediator
			// streams keep their previous values.
			try {
				socket.close();
			} catch (IOException ignored) {
			}
			throw e;
		}
		is = socket.getInputStream();
		os = socket.getOutputStream();
		
		connected = true;
		p.setIs(is);
		p.setOs(os);
	}

	public InputStream getInputStream() throws IOException {
		// Without a socket this returns whatever stream was stored last, which is null before any
		// connect.
		if (socket != null) {
			is = socket.getInputStream();
		}

		return is;
	}

	public OutputStream getOutputStream() throws IOException {
		if (socket != null) {
			os = socket.getOutputStream();
		}

		return os;
	}
	
	@Override
	public boolean isConnected() {
		return connected;
	}
}
