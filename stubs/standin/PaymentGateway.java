// Stand-in for the card payment gateway that com.elvevo.core's RestConnector talks to (no such server is reachable
// here): http://gateway.payments.example:8093/ (the app's gatewayUrl), JSON with HTTP Basic auth "terminalId:secret"
// (the terminal the company's getCredentialObj hands out). GET settings, POST sale (approved or declined by the plain
// card rules of Cards), POST reversal of an approved sale.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class PaymentGateway extends StandIn {
    public static final String HOST = "gateway.payments.example";
    public static final int PORT = 8093;
    private final CompanyServer company;
    /** Sales by uniqueRef, as answered (with "reversed" once reversed). */
    public final Map<String, JsonObject> sales = new ConcurrentHashMap<>();

    PaymentGateway(CompanyServer company) { this.company = company; }

    private HttpServer server;

    void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", ex -> serve(ex, this::handle));
        server.setExecutor(Executors.newCachedThreadPool(StandInServers.DAEMON));
        server.start();
    }

    void stop() { server.stop(0); }

    private void handle(HttpExchange ex, byte[] body) throws Exception {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String expected = "Basic " + Base64.getEncoder().encodeToString((company.terminalId + ":" + company.terminalSecret).getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(auth)) { json(ex, 401, answer("E", "Unknown terminal or wrong secret")); return; }
        String op = ex.getRequestURI().getPath().substring(1);
        JsonObject req = body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        if (op.equals("settings")) {
            JsonObject r = new JsonObject();
            r.addProperty("terminalId", company.terminalId);
            r.addProperty("currency", "USD");
            r.addProperty("offlineMode", false);
            r.add("features", JsonParser.parseString("{\"allowTip\":false}"));
            json(ex, 200, r);
        } else if (op.equals("sale")) json(ex, 200, sale(req));
        else if (op.equals("reversal")) {
            JsonObject sale = sales.get(String.valueOf(CompanyServer.str(req, "uniqueRef")));
            JsonObject r = sale == null ? answer("E", "Unknown transaction") : sale.has("reversed") ? answer("E", "Already reversed")
                    : !"A".equals(CompanyServer.str(sale, "code")) ? answer("E", "Only approved sales are reversed") : answer("A", "REVERSED");
            if ("A".equals(CompanyServer.str(r, "code"))) sale.addProperty("reversed", true);
            r.addProperty("uniqueRef", CompanyServer.str(req, "uniqueRef"));
            json(ex, 200, r);
        } else send(ex, 404, null, new byte[0]);
    }

    /**
     * Body: orderId, amount, and the card as cardNumber + expiryDate (MMYY), track2, encryptedTrackData (a reader's
     * swipe: hex of the track's ASCII) or tlvString (a chip read: BER-TLV hex whose tag 57 is the track 2 equivalent).
     */
    private JsonObject sale(JsonObject req) {
        String track = CompanyServer.str(req, "track2"), enc = CompanyServer.str(req, "encryptedTrackData"), tlv = CompanyServer.str(req, "tlvString");
        if (track == null && enc != null) track = Cards.ascii(enc);
        if (track == null && tlv != null) track = tlvValue(tlv, "57");
        Cards card = Cards.read(track, CompanyServer.str(req, "cardNumber"), CompanyServer.str(req, "expiryDate"));
        String a = CompanyServer.str(req, "amount");
        BigDecimal amount = a == null ? BigDecimal.ZERO : new BigDecimal(a);
        String declined = card.decline(amount.doubleValue(), company.cardLimit);
        JsonObject r = answer(declined == null ? "A" : "D", declined == null ? "APPROVAL" : declined);
        String ref = "G" + CompanyServer.hex(6);
        r.addProperty("uniqueRef", ref);
        r.addProperty("orderId", CompanyServer.str(req, "orderId"));
        r.addProperty("authorizedAmount", declined == null ? amount.toPlainString() : "0");
        r.addProperty("approvalCode", declined == null ? String.format("%06d", CompanyServer.RANDOM.nextInt(1000000)) : "");
        r.addProperty("cardNumber", card.masked());
        r.addProperty("expiryDate", card.yymm.length() == 4 ? card.yymm.substring(2) + card.yymm.substring(0, 2) : "");
        r.addProperty("dateTime", LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        r.addProperty("avsResponseCode", "U");
        r.addProperty("bankResponseCode", declined == null ? "00" : "05");
        sales.put(ref, r);
        return r;
    }

    /** The value (hex) of a tag in a BER-TLV hex string, or null. */
    private static String tlvValue(String hex, String tag) {
        for (int i = 0; i + 4 <= hex.length(); ) {
            int t = i + 2;
            if ((Integer.parseInt(hex.substring(i, t), 16) & 0x1F) == 0x1F) {
                while ((Integer.parseInt(hex.substring(t, t += 2), 16) & 0x80) != 0) ;
            }
            int v = t + 2, len = Integer.parseInt(hex.substring(t, v), 16);
            if (len > 0x80) { v += 2 * (len - 0x80); len = Integer.parseInt(hex.substring(t + 2, v), 16); }
            if (hex.substring(i, t).equalsIgnoreCase(tag)) return hex.substring(v, Math.min(hex.length(), v + 2 * len));
            i = v + 2 * len;
        }
        return null;
    }

    private static JsonObject answer(String code, String description) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("description", description);
        return r;
    }
}
