// Stand-in for the driver login server (http://driver-login.example:8091/driverlogin/login), which this machine does
// not have: answers the JSON-RPC devices.register sent from the company dialog with the company whose name the driver
// typed, its URLs leading to the company stand-in, or an error for a name it does not know.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Executors;

public final class LoginServer extends StandIn {
    public static final int PORT = 8091;
    private final List<CompanyServer> companies;
    private HttpServer server;

    LoginServer(List<CompanyServer> companies) { this.companies = companies; }

    void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/driverlogin/login", ex -> serve(ex, (e, body) -> {
            JsonArray results = new JsonArray();
            for (JsonElement c : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("calls"))
                results.add(register(c.getAsJsonObject()));
            JsonObject out = new JsonObject();
            out.add("results", results);
            json(e, 200, out);
        }));
        server.setExecutor(Executors.newCachedThreadPool(StandInServers.DAEMON));
        server.start();
    }

    void stop() { server.stop(0); }

    private JsonObject register(JsonObject call) {
        if (!"devices.register".equals(CompanyServer.str(call, "method")) || !call.has("device"))
            return CompanyServer.error(404, "Unknown method " + CompanyServer.str(call, "method"));
        String name = CompanyServer.str(call.get("device"), "company");
        for (CompanyServer c : companies) {
            if (c.named(name)) {
                JsonArray comps = new JsonArray();
                comps.add(c.compInfo());
                JsonObject r = new JsonObject();
                r.add("comps", comps);
                return r;
            }
        }
        return CompanyServer.error(404, "No company named " + name);
    }
}
