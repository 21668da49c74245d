package stubs.lanapi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ad network's API (an ad service that can't be had), on 127.0.0.1 with the JDK's
 * HTTP server. It answers the SDK's two calls:
 * POST /lanSdkAccessTokens?action=create issues a token when the body's clientSecret is a key it
 * knows (401 otherwise), and POST /lanSdkTelemetryEvents?action=submit keeps the events it receives.
 */
public final class LanApiServer implements AutoCloseable {
    private final HttpServer server;
    private final Set<String> knownKeys;
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final List<String> issuedTokens = new CopyOnWriteArrayList<>();
    private final List<JsonObject> telemetry = new CopyOnWriteArrayList<>();

    public LanApiServer(Set<String> knownKeys) throws IOException {
        this.knownKeys = knownKeys;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/lanSdkAccessTokens", this::createToken);
        server.createContext("/lanSdkTelemetryEvents", this::submitTelemetry);
        server.start();
    }

    /** The base URL to hand to the SDK. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Each call received, as "path?query". */
    public List<String> calls() {
        return calls;
    }

    public List<String> issuedTokens() {
        return issuedTokens;
    }

    /** The bodies of the telemetry submissions received, in order. */
    public List<JsonObject> telemetry() {
        return telemetry;
    }

    private void createToken(HttpExchange exchange) throws IOException {
        JsonObject body = readAction(exchange, "create");
        if (body == null) return;
        if (!body.has("clientSecret") || !knownKeys.contains(body.get("clientSecret").getAsString())) {
            reply(exchange, 401, "{\"message\":\"unknown client key\"}");
            return;
        }
        String token = UUID.randomUUID().toString();
        issuedTokens.add(token);
        reply(exchange, 200, "{\"value\":{\"token\":\"" + token + "\",\"expiresInSeconds\":3600}}");
    }

    private void submitTelemetry(HttpExchange exchange) throws IOException {
        JsonObject body = readAction(exchange, "submit");
        if (body == null) return;
        telemetry.add(body);
        reply(exchange, 200, "{}");
    }

    /** The JSON body of a POST of the given Rest.li action, or null once a 400 is sent. */
    private JsonObject readAction(HttpExchange exchange, String action) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        calls.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
        if (!"POST".equals(exchange.getRequestMethod())
                || !("action=" + action).equals(exchange.getRequestURI().getQuery())) {
            reply(exchange, 400, "{\"message\":\"unknown call\"}");
            return null;
        }
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            reply(exchange, 400, "{\"message\":\"body is not a JSON object\"}");
            return null;
        }
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
