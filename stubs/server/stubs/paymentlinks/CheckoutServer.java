/*
 * Runs a local HTTP server on a free loopback port with a cached thread pool, recording every
 * request and the log and event bodies in concurrent lists. Calls other than logs and events need
 * the fixed key in X-Checkout-Token or get 401; boot then returns URLs built from the server's own
 * port, and price points echo what setPricePoints last stored. createOrder must run before the SDK
 * asks for an order: it stores a created order under the purchase id, the order lookup checks the
 * customer id, and pageRedirect turns the page URL into a cancel redirect carrying that order's
 * fields. A cancel call with the session as bearer token moves the order to payment_canceled
 * unless it is charge_succeed.
 */
package stubs.paymentlinks;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Stand-in for the payment-links checkout service (a billing server that can't be had), on
 * 127.0.0.1 with the JDK's HTTP server: boot, price points, orders, cancel, logs and events.
 * It knows one checkout key. As a billing stand-in it answers unpaid: its orders are created
 * unpaid and stay so (the player leaves its payment page without paying).
 */
public class CheckoutServer implements AutoCloseable {
    public static final String KEY = "pk_test_game";

    /** Each request as "METHOD /path?query", in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Log and analytics bodies, as received. */
    public final List<String> logs = new CopyOnWriteArrayList<>();
    public final List<String> events = new CopyOnWriteArrayList<>();
    /** purchaseId -> the order's fields, as the order endpoint answers them. */
    public final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    /** The game's price points (sku -> price, in order) with their currency and country, as its caller sets them. */
    private volatile Map<String, Double> pricePoints = Map.of();
    private volatile String currency = "";
    private volatile String country = "";

    private final HttpServer server;

    public CheckoutServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** What the SDK's BOOT_URL meta-data names. */
    public String bootUrl() {
        return base() + "/mobile/v4/boot";
    }

    /** The game server's part: holds an unpaid order for the purchase and gives its payment page URL. */
    public String createOrder(String purchaseId, String customerId) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("state", "created");
        order.put("orderId", "order-" + (orders.size() + 1));
        order.put("date", "1765843200");
        order.put("sessionId", "session-" + purchaseId);
        order.put("bundleName", "Gem pack");
        order.put("bundleId", "bundle-1");
        order.put("bundleSKU", "gems_100");
        order.put("products", "[{\"name\":\"Gems\",\"sku\":\"gems\",\"amount\":\"100\"}]");
        order.put("totalSum", 99);
        order.put("totalSumCurrency", "USD");
        order.put("userId", customerId);
        order.put("userCountry", "US");
        order.put("paymentMethodName", "card");
        orders.put(purchaseId, order);
        return "https://pay.checkout.example/session-" + purchaseId + "#checkout";
    }

    /** The game's catalogue, which the price-points call answers: each sku with its price, in order. */
    public void setPricePoints(Map<String, Double> prices, String currency, String country) {
        this.currency = currency;
        this.country = country;
        this.pricePoints = new LinkedHashMap<>(prices);
    }

    /**
     * The payment page's redirect for the final URL the SDK opened: the player leaves without
     * paying, so it goes to the URL's redirectUrl with status=cancel and the order's fields.
     */
    public String pageRedirect(String finalUrl) {
        URI uri = URI.create(finalUrl);
        String session = uri.getPath().substring(1);
        String redirect = null;
        for (String pair : uri.getRawQuery().split("&")) {
            if (pair.startsWith("redirectUrl=")) redirect = java.net.URLDecoder.decode(pair.substring(12), StandardCharsets.UTF_8);
        }
        for (Map.Entry<String, Map<String, Object>> entry : orders.entrySet()) {
            if (session.equals(entry.getValue().get("sessionId"))) {
                StringBuilder url = new StringBuilder(redirect).append("?status=cancel&purchaseId=").append(entry.getKey());
                entry.getValue().forEach((name, value) -> {
                    if (!name.equals("state")) url.append('&').append(name).append('=').append(URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8).replace("+", "%20"));
                });
                return url.toString();
            }
        }
        throw new IllegalArgumentException("no order for " + finalUrl);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        if (path.equals("/mobile/v4/logs")) {
            logs.add(body);
            answer(exchange, 200, "");
        } else if (path.equals("/mobile/v4/events")) {
            events.add(body);
            answer(exchange, 200, "");
        } else if (!KEY.equals(exchange.getRequestHeaders().getFirst("X-Checkout-Token"))) {
            answer(exchange, 401, "");
        } else if (path.equals("/mobile/v4/boot")) {
            answer(exchange, 200, boot());
        } else if (path.equals("/mobile/v4/price-points")) {
            answer(exchange, 200, pricePoints());
        } else if (path.startsWith("/mobile/v4/purchase/")) {
            // /mobile/v4/purchase/<purchaseId>/player/<customerId>
            String[] segments = path.split("/");
            Map<String, Object> order = segments.length == 7 ? orders.get(segments[4]) : null;
            if (order == null) answer(exchange, 404, "Order not found");
            else if (!order.get("userId").equals(segments[6])) answer(exchange, 400, "Customer mismatch");
            else answer(exchange, 200, json(order));
        } else if (path.equals("/mobile/v4/session/cancel") && exchange.getRequestMethod().equals("POST")) {
            String token = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replace("Bearer ", "");
            for (Map<String, Object> order : orders.values()) {
                if (token.equals(order.get("sessionId"))) {
                    boolean cancel = !order.get("state").equals("charge_succeed");
                    if (cancel) order.put("state", "payment_canceled");
                    answer(exchange, 200, "{\"isOrderCancelled\":" + cancel + "}");
                    return;
                }
            }
            answer(exchange, 404, "Session not found");
        } else {
            answer(exchange, 404, "");
        }
    }

    private String boot() {
        return "{\"paths\":{\"baseUrl\":\"" + base() + "\",\"logUrl\":\"" + base() + "/mobile/v4/logs\","
                + "\"eventsUrl\":\"" + base() + "/mobile/v4/events\",\"pricePointsPath\":\"/mobile/v4/price-points\","
                + "\"getOrderPath\":\"/mobile/v4/purchase\",\"cancelPath\":\"/mobile/v4/session/cancel\"},"
                + "\"settings\":{\"presentation\":{\"overrideConfig\":false,\"browserMode\":\"BROWSER_MODE_CCT\",\"useCheckoutWrapper\":false},"
                + "\"network\":{\"orderValidation\":{\"timeout\":3000,\"rate\":200,\"retry\":3},"
                + "\"connection\":{\"requestTimeout\":10000,\"responseTimeout\":10000}},\"logs\":{\"severity\":\"info\"}},"
                + "\"validations\":{\"purchaseId\":[\"^[\\\\w-]+$\"],\"parsedUrl\":[\"^https://\\\\S+#\"]}}";
    }

    private String pricePoints() {
        StringBuilder points = new StringBuilder();
        pricePoints.forEach((sku, price) -> points.append(points.length() == 0 ? "" : ",")
                .append("{\"sku\":\"").append(sku).append("\",\"price\":").append(price).append('}'));
        return "{\"pricingPoints\":[" + points + "],\"pricingPointData\":{\"currency\":\"" + currency
                + "\",\"country\":\"" + country + "\"}}";
    }

    private static String json(Map<String, Object> fields) {
        StringBuilder json = new StringBuilder("{");
        fields.forEach((name, value) -> {
            if (json.length() > 1) json.append(',');
            json.append('"').append(name).append("\":");
            json.append(value instanceof Number || name.equals("products") ? value : "\"" + value + "\"");
        });
        return json.append('}').toString();
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
