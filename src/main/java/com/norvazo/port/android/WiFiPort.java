/*
 * Opens a TCP connection to a network printer and passes its streams to PortMediator, as the
 * Bluetooth port does. The port defaults to 9100. The host must answer a reachability check within
 * one second, and a reconnect closes the old socket first.
 */
package com.norvazo.port.android;

import com.norvazo.port.PortMediator;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

public class WiFiPort implements PortInterface {
	private Socket socket;
	
	private static WiFiPort wifiPort;
	private static int defaultPort = 9100;
	private boolean connected;
	
	private InputStream is;
	private OutputStream os;
	
	
	private WiFiPort(){
		
	}
	
	public static WiFiPort getInstance(){
		if(wifiPort == null){
			wifiPort = new WiFiPort();
		}
		
		return wifiPort;
	}
	
	public void connect(String host, int port) throws IOException {
		PortMediator p = PortMediator.getInstance();
		InetAddress addr = InetAddress.getByName(host);
        // isReachable waits up to 1000 ms; an unreachable host throws before the old connection is
        // touched.
        if (addr.isReachable(1000)) {
            if (socket != null) {
                disconnect();
            }
            socket = new Socket(addr, port);
            os = socket.getOutputStream();
            is = socket.getInputStream();
            
    		connected = true;
    		p.setIs(is);
    		p.setOs(os);
        }
        else {
        	throw new IOException("Host not reachable.");
        }
	}
	
	@Override
	public void connect(String host) throws IOException {
		connect(host, defaultPort);
	}

	@Override
	public void disconnect() throws IOException {
		// A close that throws leaves connected unchanged, since the flag is set last.
		if(os != null){
			os.close();
		}
		
		if(is != null){
			is.close();
		}
		
		if (socket != null) {
			socket.close();
		}
		connected = false;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		if (socket != null) {
			is = socket.getInputStream();
		}

		return is;
	}

	@Override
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
