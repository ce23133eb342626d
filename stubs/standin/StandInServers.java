// Stand-in for the servers the app talks to, none of which this machine has: starts the login server, the company
// server, the REST hosts, the payment gateway and the push-to-talk voice server on the loopback address, and points
// the host names the code uses (*.example) at them through the JVM's hosts-file setting: the file named by
// -Djdk.net.hosts.file is rewritten with this machine's /etc/hosts plus those names at 127.0.0.1. The HTTPS hosts
// get a self-signed certificate (made with the JDK's keytool) that this JVM is set to trust.
package standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StandInServers {
    public static final String COMPANY = "Acme Limo", LOGIN_HOST = "driver-login.example";
    static final ThreadFactory DAEMON = r -> {
        Thread t = new Thread(r, "standin");
        t.setDaemon(true);
        return t;
    };
    private static StandInServers running;

    public final CompanyServer company = new CompanyServer(COMPANY);
    public final LoginServer login = new LoginServer(Collections.singletonList(company));
    public final RestServer rest = new RestServer(company);
    public final PaymentGateway gateway = new PaymentGateway(company);
    public final VoiceServer voice = new VoiceServer(company.hosts().get(0));
    private HttpsServer https;

    private StandInServers() {}

    /**
     * Starts the stand-ins once per JVM (later calls return the running ones). The ports are the ones the app's
     * URLs name, so while another process on this machine holds them (another test run), this waits for them.
     */
    public static synchronized StandInServers start() throws Exception {
        for (long end = System.currentTimeMillis() + 180000; running == null; Thread.sleep(1000)) {
            try {
                running = startAll();
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) throw e;
            }
        }
        return running;
    }

    private static StandInServers startAll() throws Exception {
        StandInServers s = new StandInServers();
        try {
            s.startEach();
        } catch (java.net.BindException e) {
            s.stopEach();
            throw e;
        }
        return s;
    }

    private void startEach() throws Exception {
        List<String> names = new ArrayList<>(Arrays.asList(LOGIN_HOST, PaymentGateway.HOST));
        names.addAll(company.hosts());
        names.addAll(RestServer.HOSTS);
        writeHostsFile(names);
        company.start();
        login.start();
        voice.start();
        gateway.start();
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls(RestServer.HOSTS)));
        rest.register(https);
        https.setExecutor(Executors.newCachedThreadPool(DAEMON));
        https.start();
    }

    private void stopEach() {
        for (Runnable r : new Runnable[]{company::stop, login::stop, gateway::stop, () -> https.stop(0), () -> {
            try { voice.stop(); } catch (IOException ignored) { }
        }}) {
            try { r.run(); } catch (RuntimeException ignored) { }   // not started
        }
    }

    public static synchronized void stop() {
        if (running != null) running.stopEach();
        running = null;
    }

    /** Everything the stand-ins received, each line tagged with the server. */
    public List<String> received() {
        List<String> all = new ArrayList<>();
        for (StandIn s : Arrays.asList(login, company, rest, gateway, voice))
            synchronized (s.received) { for (String l : s.received) all.add(s.getClass().getSimpleName() + ": " + l); }
        return all;
    }

    private void writeHostsFile(List<String> names) throws IOException {
        String file = System.getProperty("jdk.net.hosts.file");
        if (file == null) {
            System.err.println("standin: -Djdk.net.hosts.file is not set, so this JVM does not resolve " + names);
            return;
        }
        Path etc = Paths.get("/etc/hosts");
        StringBuilder out = new StringBuilder(Files.exists(etc) ? new String(Files.readAllBytes(etc), StandardCharsets.UTF_8) : "127.0.0.1 localhost\n");
        out.append("\n# stand-in servers\n");
        for (String n : names) out.append("127.0.0.1 ").append(n).append('\n');
        Path p = Paths.get(file).toAbsolutePath();
        Files.createDirectories(p.getParent());
        Files.write(p, out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A fresh key and self-signed certificate for the names; this JVM's clients are set to trust it. */
    private static SSLContext tls(List<String> names) throws Exception {
        Path dir = Files.createTempDirectory("standin-tls"), ks = dir.resolve("standin.p12");
        String pass = CompanyServer.hex(8), san = "SAN=dns:" + String.join(",dns:", names);
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
                "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + names.get(0),
                "-ext", san, "-storetype", "PKCS12", "-keystore", ks.toString(), "-storepass", pass, "-keypass", pass)
                .redirectErrorStream(true).start();
        String output = new String(StandIn.readAll(p.getInputStream()), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + output);
        KeyStore k = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(ks)) { k.load(in, pass.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(k, pass.toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(k);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        // Clients made later (OkHttp, HttpsURLConnection, Apache) take their trust from these.
        System.setProperty("javax.net.ssl.trustStore", ks.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", pass);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        SSLContext.setDefault(ctx);
        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
        return ctx;
    }

    /** Runs the stand-ins on their own, printing what they receive, until stopped. */
    public static void main(String[] args) throws Exception {
        System.setProperty("standin.print", "true");
        StandInServers s = start();
        System.out.println("stand-ins up: login http://" + LOGIN_HOST + ":" + LoginServer.PORT + "/driverlogin/login, company '"
                + COMPANY + "' http://" + s.company.hosts().get(0) + ":" + CompanyServer.PORT + s.company.path
                + ", voice " + s.voice.address() + " (password " + s.voice.password + "), HTTPS 443 " + RestServer.HOSTS
                + ", gateway http://" + PaymentGateway.HOST + ":" + PaymentGateway.PORT + "/ (terminal " + s.company.terminalId + ")");
        Thread.currentThread().join();
    }
}
