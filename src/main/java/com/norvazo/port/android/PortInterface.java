/*
 * Common contract for printer links: connect to an address string, disconnect, expose the streams
 * and report connection state.
 */
package com.norvazo.port.android;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface PortInterface {
	void connect(String url) throws IOException;
	void disconnect() throws IOException;
	OutputStream getOutputStream() throws IOException;
	InputStream getInputStream() throws IOException;
	boolean isConnected();
}
