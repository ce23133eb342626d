// Stand-in for the dispatch push-to-talk voice server, which this machine does not have: TCP; the app sends the
// call's password and "\n", the server answers "ok" or refuses and hangs up, then both sides stream raw 8000 Hz mono
// signed 16-bit little-endian PCM. The dispatcher's side is a 440 Hz tone for a few seconds; what the driver says
// is kept. The voice push names this server as host:port and carries the password.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class VoiceServer extends StandIn {
    public static final int PORT = 7272;
    /** The password of the call the next voice push announces. */
    public volatile String password = CompanyServer.hex(4);
    /** Seconds of tone sent after "ok". */
    public volatile int talkSeconds = 3;
    /** The driver's audio (PCM) of all calls. */
    public final ByteArrayOutputStream heard = new ByteArrayOutputStream();
    public final String host;
    private ServerSocket server;
    private volatile Socket call;

    VoiceServer(String host) { this.host = host; }

    /** What the voice push's action_url carries. */
    public String address() { return host + ":" + PORT; }

    void start() throws IOException {
        server = new ServerSocket(PORT, 5, InetAddress.getLoopbackAddress());
        StandInServers.DAEMON.newThread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    StandInServers.DAEMON.newThread(() -> call(s)).start();
                } catch (IOException e) {
                    if (!server.isClosed()) record("accept failed: " + e);
                }
            }
        }).start();
    }

    void stop() throws IOException { server.close(); hangUp(); }

    /** Ends the current call by closing its socket. */
    public void hangUp() throws IOException {
        Socket s = call;
        if (s != null) s.close();
    }

    private void call(Socket s) {
        try (Socket socket = s) {
            socket.setSoTimeout(10000);
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1 && b != '\n' && line.size() < 256; ) if (b != '\r') line.write(b);
            String given = line.toString(StandardCharsets.UTF_8);
            if (!given.equals(password)) {
                record("call from " + socket.getInetAddress() + ": wrong password '" + given + "', refused");
                out.write("refused\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            record("call accepted");
            call = socket;
            out.write("ok\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            socket.setSoTimeout(0);
            Thread listen = StandInServers.DAEMON.newThread(() -> {
                byte[] buf = new byte[800];
                int total = 0;
                try {
                    for (int n; (n = in.read(buf)) > 0; total += n) synchronized (heard) { heard.write(buf, 0, n); }
                } catch (IOException ignored) {
                    // the call ended
                }
                record("call ended, heard " + total + " bytes (" + total / 16 + " ms)");
            });
            listen.start();
            Thread.sleep(300);   // lets the app's line reader take "ok" before the audio
            byte[] chunk = new byte[800];   // 50 ms
            for (int i = 0, t = 0; i < talkSeconds * 20 && !socket.isClosed(); i++) {
                for (int j = 0; j < 400; j++, t++) {
                    short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * t / 8000.0));
                    chunk[2 * j] = (byte) v;
                    chunk[2 * j + 1] = (byte) (v >> 8);
                }
                out.write(chunk);
                Thread.sleep(50);
            }
            listen.join();
        } catch (IOException | InterruptedException e) {
            record("call: " + e);
        }
    }
}
