// Stand-in for a limo company's dispatch servers, which this machine does not have: http://<company>.fleet-service.example
// (and the .fleet-backup.example twin) on ports 7777 (JSON-RPC and pages), 9999 (GPS JSON-RPC) and 7979 (cards,
// signatures, images). Serves <path>/JsonRPC, <path>/CcProcessing, <path>/SignatureProcessing, the JlimoImageServer
// voucher and receipt images, the AuthServlet token for customer calls, /jlimo.apk and the dispatch page <path>/.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class CompanyServer extends StandIn {
    public static final int PORT = 7777, GPS_PORT = 9999, VOUCHER_PORT = 7979;
    /** Methods that only log or set something on the server: the answer is the argument as kept. */
    static final List<String> KEPT = Arrays.asList("gpsstatus", "loggpserror", "loggenerror", "logmessage", "logrfidcard",
            "driverwapalert", "driverPanic", "notiflog", "setuseaff", "setnavafteraccept", "updatedrivermsg",
            "updategpsstatus", "updategpsstatusall", "devices.clear", "ping", "checkconection",
            "gpsverifyconnection");
    static final SecureRandom RANDOM = new SecureRandom();

    public final String name, shortName, systemComp, compId = "7", path = "/DriverViewer";
    /** Dispatch data: job id to {amount, passenger, pickup, dropoff}. */
    public final Map<String, JsonObject> jobs = Collections.synchronizedMap(new LinkedHashMap<>());
    /** The company's driver-app settings, sent with params. */
    public final JsonObject settings = new JsonObject();
    public final Map<String, String> verifications = new ConcurrentHashMap<>(), activationCodes = new ConcurrentHashMap<>(),
            pushTokens = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> charges = new ConcurrentHashMap<>();
    public final Map<String, byte[]> signatures = new ConcurrentHashMap<>();
    public final List<JsonObject> gpsPoints = Collections.synchronizedList(new ArrayList<>());
    public final String geoApiKey = hex(8), terminalId = "T" + hex(3), terminalSecret = hex(8);
    public volatile String latestVersion = "194";
    public volatile double cardLimit = 1000;
    public volatile boolean requireSignature = true;
    private final byte[] tokenKey = new byte[32];
    private final List<HttpServer> servers = new ArrayList<>();

    CompanyServer(String name) {
        this.name = name;
        RANDOM.nextBytes(tokenKey);
        shortName = name.replace(" ", "").toLowerCase();
        systemComp = name.replace(" ", "_").toUpperCase();
        String[][] s = {{"gpsactive", "true"}, {"gpsRequiredJob", ""}, {"gpsRequiredWL", ""}, {"forceAcceptVoice", "false"},
                {"showNotifyAlert", "true"}, {"showReqVoice", "true"}, {"isDriverPanicEnabled", "true"},
                {"isDriverUseFancyPanic", "false"}, {"useServerLogging", "false"}, {"logGoogleDir", "false"},
                {"monitorMockLocation", "true"}, {"enableRFIDDevice", "false"}, {"notificationService", "G"},
                {"driverGpsModeAndroid", "Raw"}, {"enableAndroidGpsServiceLog", "false"}, {"working", "true"}};
        for (String[] kv : s) {
            if (kv[1].equals("true") || kv[1].equals("false")) settings.addProperty(kv[0], Boolean.parseBoolean(kv[1]));
            else settings.addProperty(kv[0], kv[1]);
        }
        job("1001", 45.50, "J. Rivera", "JFK Terminal 4", "205 3rd Ave, New York");
        job("1002", 120.00, "M. Chen", "924 2nd Ave, New York", "EWR Terminal B");
    }

    public void job(String id, double amount, String passenger, String pickup, String dropoff) {
        JsonObject j = new JsonObject();
        j.addProperty("jobId", id);
        j.addProperty("amount", amount);
        j.addProperty("passenger", passenger);
        j.addProperty("pickup", pickup);
        j.addProperty("dropoff", dropoff);
        jobs.put(id, j);
    }

    List<String> hosts() { return Arrays.asList(shortName + ".fleet-service.example", shortName + ".fleet-backup.example"); }

    /** The company as the login server describes it (the app's CompInfoObj). */
    JsonObject compInfo() {
        JsonObject c = new JsonObject();
        c.addProperty("name", name);
        c.addProperty("shortName", shortName);
        c.addProperty("system_comp", systemComp);
        c.addProperty("comp_id", compId);
        c.addProperty("url", "http://" + hosts().get(0));
        c.addProperty("url_backup", "http://" + hosts().get(1));
        c.addProperty("port", PORT);
        c.addProperty("port_gps", GPS_PORT);
        c.addProperty("port_voucher", VOUCHER_PORT);
        c.addProperty("url_path", path);
        c.addProperty("url_debug", "http://" + hosts().get(0)); // the debug mode's address: the same company
        c.addProperty("url_path_debug", path);
        c.addProperty("jsonRpc", "/JsonRPC");
        c.addProperty("ws_json", "http://" + hosts().get(0) + ":6677/JlimoWsJson/jlimowsjson");
        c.addProperty("aff_type", "JLIMO");
        c.addProperty("driverApp", true);
        c.addProperty("enabled", true);
        return c;
    }

    boolean named(String company) {
        String k = company == null ? "" : company.replaceAll("[ _]", "").toLowerCase();
        return !k.isEmpty() && k.equals(shortName);
    }

    void start() throws IOException {
        for (int port : new int[]{PORT, GPS_PORT, VOUCHER_PORT}) {
            // The servers listen only on the loopback address, unlike the company servers at the
            // host names in hosts(), so the app reaches them only when those names resolve to this
            // machine.
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            s.createContext("/", ex -> serve(ex, this::route));
            s.setExecutor(Executors.newCachedThreadPool(StandInServers.DAEMON));
            s.start();
            servers.add(s);
        }
    }

    void stop() { for (HttpServer s : servers) s.stop(0); }

    private void route(HttpExchange ex, byte[] body) throws Exception {
        String p = ex.getRequestURI().getPath();
        if (p.endsWith("/JsonRPC")) rpc(ex, body);
        else if (p.endsWith("/CcProcessing")) json(ex, 200, charge(part(ex, body, "ccObj")));
        else if (p.endsWith("/SignatureProcessing")) json(ex, 200, signature(part(ex, body, "sigObj"), multipart(ex, body).get("imageData")));
        else if (p.endsWith("/JlimoImageServer/GetVoucherImage")) image(ex, voucher(query(ex).getOrDefault("jobId", "").split("\\.")[0]));
        else if (p.endsWith("/JlimoImageServer/GetBasePaymentReceiptImage")) image(ex, baseReceipt(query(ex)));
        else if (p.endsWith("/AuthServlet")) token(ex, query(ex));
        else if (p.endsWith("/jlimo.apk")) send(ex, 200, "application/vnd.android.package-archive", apk());
        else if (p.equals(path) || p.startsWith(path + "/")) page(ex, query(ex));
        else send(ex, 404, null, new byte[0]);
    }

    // ---- JSON-RPC: {"calls":[{"method":m, <arg>:...}]} answered {"results":[{"data":...}|{"error":n,"message":...}]}

    private void rpc(HttpExchange ex, byte[] body) throws IOException {
        JsonArray results = new JsonArray();
        for (JsonElement c : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("calls"))
            results.add(call(c.getAsJsonObject()));
        JsonObject out = new JsonObject();
        out.add("results", results);
        json(ex, 200, out);
    }

    private JsonObject call(JsonObject c) {
        String method = c.get("method").getAsString();
        JsonElement arg = new JsonObject();
        for (Map.Entry<String, JsonElement> e : c.entrySet()) if (!e.getKey().equals("method")) arg = e.getValue();
        JsonElement data;
        switch (method) {
            case "devices.register": data = register(arg.getAsJsonObject()); break;
            case "params": data = params(str(arg, "deviceId")); break;
            case "getCredentialObj": record("  credentials for company " + str(arg, "compId")); data = credentials(); break;
            case "appversion": case "universalappversion":
                data = new JsonObject();
                ((JsonObject) data).addProperty("version", latestVersion);
                break;
            case "getavailablelanguages": data = JsonParser.parseString("{\"lngMap\":{\"EN\":\"English\",\"ES\":\"Español\"},\"isError\":false}"); break;
            case "gettranslationlngdevice": data = translation(str(arg, "lang"), str(arg, "device")); break;
            case "updategps": data = gps(arg.getAsJsonObject()); break;
            case "attachsigtojob": data = attachSignature(arg.getAsJsonObject()); break;
            case "devices.unregister":   // the device gets no more pushes
                if (device(str(arg, "device_id")) != null) pushTokens.remove(device(str(arg, "device_id")));
                data = arg;
                break;
            default:
                if (!KEPT.contains(method)) return error(404, "Unknown method " + method);
                data = arg;
        }
        JsonObject r = new JsonObject();
        r.add("data", data);
        return r;
    }

    static JsonObject error(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("error", code);
        r.addProperty("message", message);
        return r;
    }

    /**
     * A device is registered by the verification this server issued, by "ANDROID_TEL" (the number came from the
     * SIM) or by the activation code given to the driver; otherwise it gets a code and the answer "A".
     */
    private JsonObject register(JsonObject dev) {
        JsonObject r = dev.deepCopy();
        String id = Cards.digits(str(dev, "device_id")), v = str(dev, "verification"), key = device(id);
        r.addProperty("error", "");
        if (!named(str(dev, "company"))) r.addProperty("error", "Company " + str(dev, "company") + " not set up");
        else if (id.isEmpty()) r.addProperty("error", "Device not set up");
        else if (v != null && (v.equals("ANDROID_TEL") || v.equals(activationCodes.get(id)) || key != null && v.equals(verifications.get(key)))) {
            String token = verifications.computeIfAbsent(key != null ? key : id, k -> "V" + hex(4));
            activationCodes.remove(id);
            if (str(dev, "registration_token") != null) pushTokens.put(key != null ? key : id, str(dev, "registration_token"));
            r.addProperty("verification", token);
            record("  device " + id + " registered, verification " + token);
        } else {
            String code = activationCodes.computeIfAbsent(id, k -> String.valueOf(1000 + RANDOM.nextInt(9000)));
            record("  activation code for device " + id + ": " + code);
            r.addProperty("verification", "A");
        }
        return r;
    }

    /** The registered device whose number matches (with or without a country code), or null. */
    String device(String number) {
        String d = Cards.digits(number);
        if (d.length() < 7) return null;
        for (String k : verifications.keySet()) if (k.endsWith(d) || d.endsWith(k)) return k;
        return null;
    }

    private JsonObject params(String deviceId) {
        JsonObject p = settings.deepCopy();
        p.addProperty("deviceId", deviceId == null ? "" : deviceId);
        p.addProperty("sysComp", systemComp);
        p.addProperty("compId", compId);
        p.addProperty("hasjob", !jobs.isEmpty());
        if (device(deviceId) == null) p.addProperty("error", "Device " + deviceId + " not registered");
        return p;
    }

    private JsonObject credentials() {
        JsonObject c = new JsonObject();
        c.addProperty("googleApiKey", "standin-google-" + geoApiKey);
        c.addProperty("googleApiKeyWeb", "standin-google-" + geoApiKey);
        c.addProperty("sellarelGeoApiKey", geoApiKey);
        JsonArray order = JsonParser.parseString("[{\"code\":\"LS_API\",\"useForBidding\":true,\"uploadCache\":false}]").getAsJsonArray();
        c.add("order", order);
        c.add("orderForBidding", order);
        c.addProperty("worldNetTerminalId", terminalId);
        c.addProperty("worldNetSecret", terminalSecret);
        c.addProperty("timestampEpochMilli", System.currentTimeMillis());
        return c;
    }

    private static final Map<String, String> SPANISH = Map.of("Cancel", "Cancelar", "Settings", "Ajustes", "Update", "Actualizar",
            "Language", "Idioma", "No updates available", "No hay actualizaciones", "Update new version ?", "¿Actualizar a la nueva versión?",
            "Please Sign in the white space below", "Firme en el espacio en blanco", "Swipe Device", "Lector de tarjetas");

    private JsonObject translation(String lang, String device) {
        JsonObject t = new JsonObject();
        t.addProperty("mLang", lang);
        t.addProperty("mDevice", device);
        boolean known = "EN".equals(lang) || "ES".equals(lang);
        t.addProperty("isError", !known);
        if (!known) t.addProperty("error", "Language " + lang + " is not available");
        t.add("translationMap", new com.google.gson.Gson().toJsonTree("ES".equals(lang) ? SPANISH : Map.of()));
        return t;
    }

    private JsonObject gps(JsonObject list) {
        JsonObject r = list.deepCopy();
        String key = device(str(list, "deviceId"));
        if (key == null) r.addProperty("error", "Device " + str(list, "deviceId") + " not registered");
        else if (!verifications.get(key).equals(str(list, "verification"))) r.addProperty("error", "Verification does not match");
        else {
            r.addProperty("error", "");
            if (list.has("list")) for (JsonElement p : list.getAsJsonArray("list")) gpsPoints.add(p.getAsJsonObject());
        }
        return r;
    }

    private JsonObject attachSignature(JsonObject sig) {
        JsonObject r = sig.deepCopy();
        String job = str(sig, "jobId");
        boolean have = job != null && signatures.containsKey(job);
        r.addProperty("sigOk", have);
        r.addProperty("voucherOk", have && jobs.containsKey(job));
        r.addProperty("error", have ? "" : "No signature for job " + job);
        return r;
    }

    // ---- CcProcessing and SignatureProcessing (multipart posts)

    private static JsonObject part(HttpExchange ex, byte[] body, String name) {
        byte[] p = multipart(ex, body).get(name);
        if (p == null) throw new IllegalArgumentException("missing part " + name);
        return JsonParser.parseString(new String(p, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Charges the job's amount to the card: unknown or paid jobs are errors, bad cards are declined. */
    JsonObject charge(JsonObject cc) {
        JsonObject r = cc.deepCopy(), job = jobs.get(str(cc, "jobId"));
        Cards card = Cards.read(str(cc, "ccTrackData"), str(cc, "ccNo"), str(cc, "ccExp"));
        double amount = job == null ? 0 : job.get("amount").getAsDouble();
        String error = job == null ? "Unknown job " + str(cc, "jobId")
                : charges.containsKey(str(cc, "jobId")) ? "Job " + str(cc, "jobId") + " is already paid" : null;
        String declined = error == null ? card.decline(amount, cardLimit) : null;
        long now = System.currentTimeMillis();
        r.addProperty("ccAmount", amount);
        r.addProperty("ccNo", card.masked());
        r.addProperty("ccFirstName", card.first);
        r.addProperty("ccLastName", card.last);
        r.addProperty("ccCVV", "");
        r.addProperty("ccOk", error == null && declined == null);
        r.addProperty("ccDeclined", declined != null);
        r.addProperty("error", error != null ? error : declined != null ? declined : "");
        r.addProperty("authenticationTime", String.valueOf(now));
        r.addProperty("requireSignature", requireSignature);
        if (error == null && declined == null) {
            // No card processor issues the approval number here: it is the last six digits of the
            // current time in milliseconds, zero-padded by %06d, so a charge at 1700000123456 ms
            // prints Approval 123456.
            r.addProperty("receipt", name + "\nJob " + str(cc, "jobId") + "\n" + card.brand() + " " + card.masked()
                    + "\nAmount $" + String.format("%.2f", amount) + "\nApproval " + String.format("%06d", now % 1000000)
                    + "\n" + new java.util.Date(now));
            charges.put(str(cc, "jobId"), r);
        } else r.addProperty("receipt", "");
        return r;
    }

    /** Keeps the signature image of a job; the voucher is made when the job is known. */
    JsonObject signature(JsonObject sig, byte[] png) {
        JsonObject r = sig.deepCopy();
        String job = str(sig, "jobId");
        boolean sigOk = job != null && png != null && png.length > 8 && png[0] == (byte) 0x89 && png[1] == 'P' && png[2] == 'N' && png[3] == 'G';
        if (sigOk) signatures.put(job, png);
        JsonObject charge = job == null ? null : charges.get(job);
        r.addProperty("sigOk", sigOk);
        r.addProperty("voucherOk", sigOk && jobs.containsKey(job));
        r.addProperty("filepath", "sig/" + job + ".png");
        r.addProperty("authenticationTime", charge != null ? str(charge, "authenticationTime") : String.valueOf(System.currentTimeMillis()));
        r.addProperty("error", jobs.containsKey(job) ? (sigOk ? "" : "Not a PNG image") : "Unknown job " + job);
        return r;
    }

    // ---- images, token, apk, page

    private byte[] voucher(String jobId) throws IOException {
        JsonObject job = jobs.get(jobId), charge = charges.get(jobId);
        if (job == null) return null;
        List<String> lines = new ArrayList<>(Arrays.asList(name + " - voucher", "Job " + jobId, str(job, "passenger"),
                str(job, "pickup") + " -> " + str(job, "dropoff"), "Amount $" + String.format("%.2f", job.get("amount").getAsDouble())));
        if (charge != null) lines.addAll(Arrays.asList(str(charge, "receipt").split("\n")));
        return png(lines, signatures.get(jobId));
    }

    private byte[] baseReceipt(Map<String, String> q) throws IOException {
        if (!q.containsKey("drvrBlngId") || !q.containsKey("receiptNum")) return null;
        return png(Arrays.asList(name + " - base payment receipt", "Driver billing id " + q.get("drvrBlngId"),
                "Receipt " + q.get("receiptNum"), "Time " + q.getOrDefault("authenticationTime", "")), null);
    }

    private void image(HttpExchange ex, byte[] png) throws IOException {
        if (png == null) send(ex, 404, "text/plain", "No such image".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "image/png", png);
    }

    static byte[] png(List<String> lines, byte[] signature) throws IOException {
        BufferedImage sig = signature == null ? null : ImageIO.read(new ByteArrayInputStream(signature));
        int h = 20 + lines.size() * 18 + (sig == null ? 0 : Math.min(200, sig.getHeight()) + 10);
        BufferedImage im = new BufferedImage(480, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 480, h);
        g.setColor(Color.BLACK);
        for (int i = 0; i < lines.size(); i++) g.drawString(lines.get(i), 10, 24 + i * 18);
        if (sig != null) g.drawImage(sig, 10, 20 + lines.size() * 18, 460, Math.min(200, sig.getHeight()), null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }

    /** A capability token (JWT, HS256) for a registered driver: the scopes asked for, valid one hour. */
    private void token(HttpExchange ex, Map<String, String> q) throws Exception {
        String client = q.get("client");
        if (client != null && device(client) == null) {
            send(ex, 403, "text/plain", ("Driver " + client + " not registered").getBytes(StandardCharsets.UTF_8));
            return;
        }
        String scope = ("true".equals(q.get("allowOutgoing")) ? "scope:client:outgoing " : "")
                + (client != null ? "scope:client:incoming?clientName=" + client : "");
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", systemComp);
        claims.addProperty("exp", System.currentTimeMillis() / 1000 + 3600);
        claims.addProperty("scope", scope.trim());
        Base64.Encoder b = Base64.getUrlEncoder().withoutPadding();
        String unsigned = b.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(tokenKey, "HmacSHA256"));
        String token = unsigned + "." + b.encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
        record("  -> token " + claims);
        send(ex, 200, "text/plain", token.getBytes(StandardCharsets.UTF_8));
    }

    /** The app package of the latest version: a zip that names its version. */
    byte[] apk() throws IOException {
        // The package is only a zip with assets/version.txt, with no AndroidManifest.xml or code,
        // so Android's installer cannot install it the way it would a real app package; only the
        // version inside it carries meaning.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry("assets/version.txt"));
            z.write(latestVersion.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** The dispatch page for a registered driver: the driver's jobs, with buttons that use the app's mainJs bridge. */
    private void page(HttpExchange ex, Map<String, String> q) throws IOException {
        String key = device(q.get("phoneNum"));
        if (key == null || !verifications.get(key).equals(q.get("v"))) {
            send(ex, 403, "text/html;charset=UTF-8", ("<html><body><h3>" + name + "</h3>Device " + q.get("phoneNum")
                    + " is not registered.</body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        String base = "http://" + hosts().get(0) + ":" + PORT + path;
        StringBuilder rows = new StringBuilder();
        synchronized (jobs) {
            for (JsonObject j : jobs.values()) {
                String id = str(j, "jobId"), paid = charges.containsKey(id) ? str(charges.get(id), "authenticationTime") : null;
                rows.append("<li>").append(id).append(' ').append(str(j, "passenger")).append(": ").append(str(j, "pickup"))
                        .append(" &rarr; ").append(str(j, "dropoff")).append(String.format(" $%.2f ", j.get("amount").getAsDouble()))
                        .append(btn("Navigate", "JsNavigatePreset('" + esc(str(j, "dropoff")) + "')"))
                        .append(paid == null ? btn("Charge card", "JsSetOnSwipeScreen('" + id + "','true')")
                                : btn("Voucher", "JsShowVoucherImage('" + id + "','" + paid + "')"))
                        .append(btn("Signature", "JsGetSignature('" + id + "')")).append("</li>");
            }
        }
        String fns = "setAppUniversal setAppVersion setDeviceInfo setAppConfigUrl setSwipeStatus updateJobEta updateGoogleDir "
                + "showCCErrorHandling ccProcessedRef showEmailConf reqSwipeAmount reqVoice signatureCollectedResult setCanPrint "
                + "addJobsWithEtaDetails requestMorningJob requestSignOut goBackClicked";
        String html = "<html><head><title>" + name + "</title><script>\n"
                + "function log(s){document.getElementById('log').textContent+=s+'\\n';}\n"
                + "'" + fns + "'.split(' ').forEach(function(n){window[n]=function(){log(n+'('+[].join.call(arguments,', ')+')');};});\n"
                + "window.onload=function(){if(window.mainJs){mainJs.JsSetCompInfo('" + systemComp + "','" + compId + "');"
                + "mainJs.JsSetupTwilioPhone('" + base + "','" + q.get("phoneNum") + "');mainJs.JsSetPageLoaded();}};\n"
                + "</script></head><body><h3>" + name + " &mdash; driver " + q.get("phoneNum") + "</h3><ul>" + rows + "</ul>"
                + btn("Refresh", "JsRefreshWebView()") + btn("Sign out", "JsConfirmSignOut()")
                + "<pre id='log'></pre></body></html>";
        send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String btn(String label, String call) { return "<button onclick=\"mainJs." + call + "\">" + label + "</button> "; }

    private static String esc(String s) { return s.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "&quot;"); }

    static String str(JsonElement o, String key) {
        if (o == null || !o.isJsonObject()) return null;
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String hex(int bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes; i++) s.append(String.format("%02x", RANDOM.nextInt(256)));
        return s.toString();
    }
}
