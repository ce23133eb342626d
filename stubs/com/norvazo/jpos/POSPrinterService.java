// Stand-in for part of the Citizen mobile printer SDK (com.norvazo), which no registry serves: queues the
// printer's card-reader (MSR) commands. The command bytes are the stand-in's own: ESC 'M' and a function code.
package com.norvazo.jpos;

import com.norvazo.jpos.request.RequestQueue;

public class POSPrinterService {
    private void send(int function, int arg) {
        RequestQueue.getInstance().addRequest(new byte[]{0x1b, 'M', (byte) function, (byte) arg});
    }

    public void sendMSRInit() {
        send('I', 0);
    }

    /** track: which tracks to read, e.g. 49 ('1') for track 1. */
    public void sendMSRMode(int track) {
        send('R', track);
    }

    public void sendMSRStatusCheck() {
        send('S', 0);
    }

    public void sendMSRtoNormalMode() {
        send('N', 0);
    }
}
