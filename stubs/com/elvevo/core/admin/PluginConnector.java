// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: the link (socket or port) a plugin
// talks to its device through.
package com.elvevo.core.admin;

import java.io.InputStream;
import java.io.OutputStream;

public interface PluginConnector {
    void initialise(Plugin plugin);

    void connect();

    void close();

    InputStream getInputStream();

    OutputStream getOutputStream();

    void selectPort(String portName);
}
