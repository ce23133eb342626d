// Stand-in for part of the Citizen mobile printer SDK (com.norvazo), which no registry serves: holds the
// streams of the connected port (Bluetooth or Wi-Fi) for the request handler and the readers.
package com.norvazo.port;

import java.io.InputStream;
import java.io.OutputStream;

public class PortMediator {
    private static final PortMediator instance = new PortMediator();
    private InputStream is;
    private OutputStream os;

    public static PortMediator getInstance() {
        return instance;
    }

    public synchronized InputStream getIs() {
        return is;
    }

    public synchronized void setIs(InputStream is) {
        this.is = is;
    }

    public synchronized OutputStream getOs() {
        return os;
    }

    public synchronized void setOs(OutputStream os) {
        this.os = os;
    }
}
