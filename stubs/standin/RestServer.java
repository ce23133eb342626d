// Stand-in for the REST hosts the app calls over HTTPS, which this machine does not have: the ad campaign service
// (ads.example, api.fleetline.example, api.campaigns.example), the geo service (api.driver-service.example:
// directions matrix and the bad-ETA log) and the app downloads (downloads.example). One HTTPS server on port 443
// answers them all by path, with a certificate for those names that StandInServers makes the JVM trust.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves the ad, geo and APK download paths that register attaches to one HTTPS server, and keeps
 * in memory what tests inspect: the two ads the constructor seeds, driver keys
 * ("systemComp:driverBillingId") that opted out or viewed an ad, one line per ad event, and each
 * bad-ETA report. A POST to /campaign needs a non-empty Authorization header and returns every ad
 * the driver has not viewed, unless showAll=yes. A view GET hides that ad from later POSTs for the
 * same driver. Matrix times come from haversine distance on a 6371 km sphere at a fixed 40 km/h,
 * with no road or traffic data: 10 km gives 900 seconds, so time is 15 minutes. The APK path
 * answers only for jlimo.apk, either bare or under the company's latest version.
 */
public final class RestServer extends StandIn {
    public static final List<String> HOSTS = Arrays.asList("api.driver-service.example", "ads.example", "api.campaigns.example",
            "api.fleetline.example", "downloads.example");
    private final CompanyServer company;
    /** The ads on offer, and what drivers did with them: "systemComp:driverBillingId" keys. */
    public final List<JsonObject> ads = Collections.synchronizedList(new ArrayList<>());
    public final Set<String> optedOut = ConcurrentHashMap.newKeySet(), viewed = ConcurrentHashMap.newKeySet();
    public final List<String> adEvents = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> etaReports = Collections.synchronizedList(new ArrayList<>());

    RestServer(CompanyServer company) {
        this.company = company;
        ad(1, "Airport Express Car Wash", "Half price wash for drivers this week", "+12125550101", "Call now");
        ad(2, "Fleet Fuel Card", "Save 10 cents a gallon at partner stations", "+12125550102", "Get the card");
    }

    private void ad(int id, String title, String description, String phone, String callText) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("title", title);
        a.addProperty("description", description);
        a.addProperty("previewImgUrl", "https://api.campaigns.example/campaign/img/" + id + ".png");
        a.addProperty("clickUrl", "https://ads.example/offer/" + id);
        a.addProperty("callPhoneNum", phone);
        a.addProperty("callBtnText", callText);
        a.addProperty("network", "standin");
        a.addProperty("showOptOut", true);
        a.add("clickUrlParams", JsonParser.parseString("{\"driverBlngId\":\"driver\",\"systemComp\":\"company\",\"carId\":\"car\"}"));
        for (String[] c : new String[][]{{"bgColor", "FFFFFF"}, {"fgColor", "000000"}, {"btnBgColor", "1565C0"}, {"btnFgColor", "FFFFFF"}})
            a.addProperty(c[0], c[1]);
        ads.add(a);
    }

    void register(HttpsServer s) {
        s.createContext("/campaign", ex -> serve(ex, this::campaign));
        s.createContext("/geo/", ex -> serve(ex, this::geo));
        s.createContext("/android/", ex -> serve(ex, (e, body) -> {
            String[] p = e.getRequestURI().getPath().split("/");   // "", android, [version,] jlimo.apk
            boolean ok = p[p.length - 1].equals("jlimo.apk") && (p.length == 3 || p.length == 4 && p[2].equals(company.latestVersion));
            send(e, ok ? 200 : 404, "application/vnd.android.package-archive", ok ? company.apk() : new byte[0]);
        }));
    }

    /** POST /campaign: the ads for a driver (204 once opted out); GET /campaign/{view,click,call,optout}/{id}; images. */
    private void campaign(HttpExchange ex, byte[] body) throws Exception {
        String[] p = ex.getRequestURI().getPath().split("/");
        Map<String, String> q = query(ex);
        if (p.length == 4 && p[2].equals("img")) {
            JsonObject a = find(p[3].replace(".png", ""));
            if (a == null) send(ex, 404, null, new byte[0]);
            else send(ex, 200, "image/png", CompanyServer.png(Arrays.asList(CompanyServer.str(a, "title")), null));
            return;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || auth.isEmpty()) { send(ex, 401, null, new byte[0]); return; }
        if (p.length == 2 && ex.getRequestMethod().equals("POST")) {
            JsonObject req = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            String driver = CompanyServer.str(req, "systemComp") + ":" + CompanyServer.str(req, "driverBlngId");
            if (optedOut.contains(driver)) { record("  -> 204 opted out"); send(ex, 204, null, new byte[0]); return; }
            JsonArray out = new JsonArray();
            synchronized (ads) {
                for (JsonObject a : ads)
                    if ("yes".equals(q.get("showAll")) || !viewed.contains(driver + ":" + a.get("id").getAsInt())) out.add(a);
            }
            json(ex, 200, out);
        } else if (p.length == 4 && Arrays.asList("view", "click", "call", "optout").contains(p[2]) && find(p[3]) != null) {
            String driver = q.get("systemComp") + ":" + q.get("driverBillingId");
            if (p[2].equals("view")) viewed.add(driver + ":" + p[3]);
            if (p[2].equals("optout")) { if ("yes".equals(q.get("cancel"))) optedOut.remove(driver); else optedOut.add(driver); }
            adEvents.add(p[2] + " " + p[3] + " " + driver);
            send(ex, 200, null, new byte[0]);
        } else send(ex, 404, null, new byte[0]);
    }

    private JsonObject find(String id) {
        synchronized (ads) {
            for (JsonObject a : ads) if (a.get("id").getAsString().equals(id)) return a;
        }
        return null;
    }

    /**
     * GET /geo/matrix?key=&from=lat,lng&to=lat,lng|lat,lng...&jobs=id|id...: crow-fly distance and time at 40 km/h
     * from one point to each destination, as the app's MatrixRes. POST /geo/log/matrixerror keeps the bad-ETA report.
     */
    private void geo(HttpExchange ex, byte[] body) throws Exception {
        Map<String, String> q = query(ex);
        if (!company.geoApiKey.equals(q.get("key"))) { send(ex, 401, "text/plain", "Bad key".getBytes(StandardCharsets.UTF_8)); return; }
        String path = ex.getRequestURI().getPath();
        if (path.equals("/geo/log/matrixerror")) {
            JsonObject r = body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            r.add("query", new Gson().toJsonTree(q));
            etaReports.add(r);
            send(ex, 200, null, new byte[0]);
        } else if (path.equals("/geo/matrix") && q.containsKey("from") && q.containsKey("to")) {
            double[] from = latLng(q.get("from"));
            String[] to = q.get("to").split("\\|"), jobs = q.getOrDefault("jobs", "").split("\\|");
            JsonArray matrix = new JsonArray();
            for (int i = 0; i < to.length; i++) {
                double[] d = latLng(to[i]);
                double meters = haversine(from, d);
                int seconds = (int) Math.round(meters / (40000 / 3600.0));
                JsonObject m = new JsonObject();
                m.addProperty("id", String.valueOf(i));
                if (i < jobs.length && !jobs[i].isEmpty()) m.addProperty("jobId", jobs[i]);
                m.addProperty("timeSeconds", seconds);
                m.addProperty("time", (seconds + 59) / 60);
                m.addProperty("dist_meters", (int) Math.round(meters));
                m.addProperty("dist", Math.round(meters / 1609.344 * 10) / 10.0);
                m.addProperty("status", "OK");
                m.addProperty("lat1", from[0]);
                m.addProperty("lon1", from[1]);
                m.addProperty("lat2", d[0]);
                m.addProperty("lon2", d[1]);
                m.addProperty("location1", q.get("from"));
                m.addProperty("location2", to[i]);
                m.addProperty("source", "LS_API");
                m.addProperty("dtm", System.currentTimeMillis());
                matrix.add(m);
            }
            JsonObject r = new JsonObject();
            r.addProperty("status", "OK");
            r.addProperty("traffic", false);
            r.addProperty("provider", "LS_API");
            r.add("matrix", matrix);
            json(ex, 200, r);
        } else send(ex, 404, null, new byte[0]);
    }

    private static double[] latLng(String s) {
        String[] p = s.split(",");
        return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
    }

    static double haversine(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
