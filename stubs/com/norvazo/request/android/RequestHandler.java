// Stand-in for part of the Citizen mobile printer SDK (com.norvazo), which no registry serves: the thread body
// that writes each queued request to the connected port, in queue order, until interrupted or the port fails.
package com.norvazo.request.android;

import com.norvazo.jpos.request.RequestData;
import com.norvazo.jpos.request.RequestQueue;
import com.norvazo.port.PortMediator;

import java.io.IOException;
import java.io.OutputStream;

public class RequestHandler implements Runnable {
    @Override
    public void run() {
        RequestQueue rq = RequestQueue.getInstance();
        try {
            while (!Thread.currentThread().isInterrupted()) {
                RequestData request = rq.dequeue();
                OutputStream os = PortMediator.getInstance().getOs();
                if (os == null) continue;
                os.write(request.getRequestData());
                os.flush();
            }
        } catch (InterruptedException | IOException e) {
            // the port closed or the handler was stopped
        }
    }
}
