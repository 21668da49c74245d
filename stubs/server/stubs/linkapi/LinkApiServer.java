/*
 * Runs a local HTTP server on a free loopback port that answers JSON calls under /link-api/v1 and
 * three HTML pages, keeping its state in memory. Each request is logged, a player is taken from
 * the first of five identifier headers present, and the path is dispatched while holding the
 * server's monitor, so link times and notification lists change one request at a time. Opening the
 * linking page records the account as linked, which turns the next status answer from eligible
 * with a linking URL into linked with reward-hub and offer URLs. Notifications are paged after the
 * since cursor, and the ETag counts the player's items, so a client sending the last ETag gets 304
 * until an item is added.
 */
package stubs.linkapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Link API (a server that can't be had), on 127.0.0.1 with the JDK's HTTP
 * server. It serves the calls the link SDK makes under {baseUrl}/v1: the config (for its one
 * integration key), the link status, the notifications (with ETag and 304) and the user events
 * (kept as received); and the web pages the status points at: the linking page, which links the
 * account when it is completed, the offer and the reward hub. A player is known by the first
 * device or partner identifier header the SDK sends.
 */
public final class LinkApiServer implements AutoCloseable {
    private static final String[] IDENTIFIERS = {"X-Gaid", "X-Asid", "X-Oaid", "X-Adid", "X-Afid"};

    private final HttpServer server;
    private final String integrationKey;
    private volatile String linkingStrategy;
    private final Map<String, String> linkedAt = new HashMap<>();
    private final Map<String, List<JsonObject>> notifications = new HashMap<>();
    private final List<JsonObject> events = Collections.synchronizedList(new ArrayList<>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public LinkApiServer(String integrationKey, String linkingStrategy) throws IOException {
        this.integrationKey = integrationKey;
        this.linkingStrategy = linkingStrategy;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/link-api/", this::handle);
        server.start();
    }

    /** The value of the SDK's endpoints_base_url setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/link-api";
    }

    public void setLinkingStrategy(String linkingStrategy) {
        this.linkingStrategy = linkingStrategy;
    }

    public synchronized void addNotification(String player, String title, String message) {
        List<JsonObject> list = notifications.computeIfAbsent(player, p -> new ArrayList<>());
        JsonObject item = new JsonObject();
        item.addProperty("id", "n" + (list.size() + 1));
        item.addProperty("title", title);
        item.addProperty("message", message);
        item.addProperty("timestamp", Instant.now().toString());
        item.addProperty("type", "reward");
        item.add("icon", null);
        list.add(item);
    }

    /** The user events received, in order. */
    public List<JsonObject> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** "METHOD path" of each request received. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/link-api".length());
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        String player = player(exchange);
        synchronized (this) {
            switch (path) {
                case "/v1/link-account/config":
                    if (!integrationKey.equals(exchange.getRequestHeaders().getFirst("X-Integration-Key"))) {
                        send(exchange, 403, "{\"message\":\"Unknown integration key\",\"error\":\"forbidden\"}");
                        return;
                    }
                    send(exchange, 200, "{\"linkingStrategy\":\"" + linkingStrategy + "\"}");
                    return;
                case "/v1/link-account/status":
                    if (player == null) {
                        send(exchange, 400, "{\"message\":\"No player identifier\",\"error\":\"bad_request\"}");
                        return;
                    }
                    send(exchange, 200, status(player).toString());
                    return;
                case "/v1/link-account/notifications":
                    notifications(exchange, player, query);
                    return;
                case "/v1/link-account/user-events":
                    JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                    for (JsonElement event : body.getAsJsonArray("events")) {
                        events.add(event.getAsJsonObject());
                    }
                    send(exchange, 200, "");
                    return;
                case "/link":
                    // The linking page, completed: the player's account is linked.
                    linkedAt.putIfAbsent(query.get("user"), Instant.now().toString());
                    send(exchange, 200, "<html><body>Account linked</body></html>");
                    return;
                case "/offer":
                case "/reward-hub":
                    send(exchange, 200, "<html><body>" + path.substring(1) + "</body></html>");
                    return;
                default:
                    send(exchange, 404, "{\"message\":\"Not found\",\"error\":\"not_found\"}");
            }
        }
    }

    private JsonObject status(String player) {
        JsonObject status = new JsonObject();
        String user = "user=" + URLEncoder.encode(player, StandardCharsets.UTF_8);
        if (linkedAt.containsKey(player)) {
            status.addProperty("status", "linked");
            status.addProperty("linkedAt", linkedAt.get(player));
            status.addProperty("rewardHubUrl", baseUrl() + "/reward-hub?" + user);
            status.addProperty("offerUrl", baseUrl() + "/offer?" + user);
        } else {
            status.addProperty("status", "eligible");
            status.addProperty("linkingUrl", baseUrl() + "/link?" + user);
        }
        return status;
    }

    /** The items after the cursor "since"; the ETag is the version of the player's list. */
    private void notifications(HttpExchange exchange, String player, Map<String, String> query) throws IOException {
        List<JsonObject> list = notifications.getOrDefault(player, Collections.emptyList());
        String eTag = "\"v" + list.size() + "\"";
        exchange.getResponseHeaders().set("ETag", eTag);
        if (eTag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
            exchange.sendResponseHeaders(304, -1);
            exchange.close();
            return;
        }
        String since = query.get("since");
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 20;
        int from = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).get("id").getAsString().equals(since)) from = i + 1;
        }
        JsonArray items = new JsonArray();
        list.subList(from, Math.min(list.size(), from + limit)).forEach(items::add);
        JsonObject meta = new JsonObject();
        meta.addProperty("nextCursor", items.isEmpty() ? since : items.get(items.size() - 1).getAsJsonObject().get("id").getAsString());
        JsonObject response = new JsonObject();
        response.add("items", items);
        response.add("meta", meta);
        send(exchange, 200, new Gson().newBuilder().serializeNulls().create().toJson(response));
    }

    private static String player(HttpExchange exchange) {
        for (String header : IDENTIFIERS) {
            String value = exchange.getRequestHeaders().getFirst(header);
            if (value != null) return value;
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("<") ? "text/html" : "application/json");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
