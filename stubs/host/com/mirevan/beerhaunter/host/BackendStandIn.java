// Stands in for the app's backend, the REST API that com.torrito.dekaservice.service.Service calls:
// a small HTTP server on 127.0.0.1 that keeps its state in memory, seeded from backend-data.json
// beside this class, and computes every answer from that state and the request.
package com.mirevan.beerhaunter.host;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class BackendStandIn {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final String[] USER_KEYS = {"name", "surname", "mail", "gender", "birthdate", "default_payment_method"};

    private final HttpServer server;
    private final ObjectNode settings;
    private final ArrayNode prices;
    private final ArrayNode locales;
    private final ArrayNode coupons;
    private final ObjectNode historyDaysAgo;
    private final ArrayNode seedCards;
    private final int pickupMinutes;
    private final Map<String, ObjectNode> users = new LinkedHashMap<>();
    private final Map<String, ObjectNode> sessions = new HashMap<>();
    private final List<ObjectNode> orders = new ArrayList<>();
    private long nextOrderId = 1;
    private long nextCustomerId = 1;
    private long clockOffsetSeconds;

    public static BackendStandIn start() {
        try {
            return new BackendStandIn();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private BackendStandIn() throws IOException {
        JsonNode data;
        try (InputStream in = BackendStandIn.class.getResourceAsStream("backend-data.json")) {
            data = MAPPER.readTree(in);
        }
        settings = (ObjectNode) data.get("settings");
        prices = (ArrayNode) data.get("prices");
        locales = (ArrayNode) data.get("locales");
        coupons = (ArrayNode) data.get("coupons");
        historyDaysAgo = (ObjectNode) data.get("history_days_ago");
        seedCards = (ArrayNode) data.get("cards");
        pickupMinutes = data.get("pickup_minutes").asInt();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /* State for tests: live nodes, changes show in the next answers. */

    /**
     * What api/datos answers (android.enabled, android.version, maxHunterSelection, ...).
     */
    public ObjectNode settings() {
        return settings;
    }

    /**
     * A bar as seeded: available, max_purchase_items, available_products (price ids), ...
     */
    public ObjectNode local(long id) {
        return findById(locales, id);
    }

    /**
     * The user with this mail, or null: the answered keys plus customer, cards, notifications and
     * location.
     */
    public ObjectNode user(String mail) {
        return users.get(mail);
    }

    /**
     * Every order: id, mail, local_id, compra, cupon, total, state (unpaid, paid, cancelled, spent),
     * intent_id, paid_at and expire_date in seconds.
     */
    public List<ObjectNode> orders() {
        return orders;
    }

    /**
     * Moves this server's clock, for pickup expiry and the day of the history.
     */
    public void advanceClock(long seconds) {
        clockOffsetSeconds += seconds;
    }

    /**
     * Forgets every session, so the next auth/* call answers 401.
     */
    public void expireSessions() {
        sessions.clear();
    }

    /* HTTP */

    private static class Reply {
        final int status;
        final String type;
        final String text;

        Reply(int status, String type, String text) {
            this.status = status;
            this.type = type;
            this.text = text;
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath().substring(1),
                    exchange.getRequestHeaders(), parseBody(body));
        } catch (RuntimeException e) {
            reply = new Reply(HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain", String.valueOf(e));
        }
        byte[] bytes = reply.text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.type + "; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The client sends "Content-type: application/json" on every call once logged in, so the body
     * is read by its shape: JSON when it starts with "{", else form fields.
     */
    private static Map<String, List<String>> parseBody(String body) {
        Map<String, List<String>> params = new HashMap<>();
        body = body.trim();
        if (body.startsWith("{")) {
            try {
                Iterator<Map.Entry<String, JsonNode>> fields = MAPPER.readTree(body).fields();
                while (fields.hasNext()) {
                    Map.Entry<String, JsonNode> field = fields.next();
                    if (!field.getValue().isNull()) {
                        params.computeIfAbsent(field.getKey(), k -> new ArrayList<>()).add(field.getValue().asText());
                    }
                }
            } catch (IOException e) {
                // An unreadable body has no parameters.
            }
        } else if (!body.isEmpty()) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }
        return params;
    }

    private static String param(Map<String, List<String>> params, String key) {
        List<String> values = params.get(key);
        return values == null ? null : values.get(0);
    }

    private Reply route(String method, String path, Headers headers, Map<String, List<String>> params) {
        ObjectNode user = null;
        ObjectNode session = sessionOf(headers);
        if (session != null) {
            user = users.get(session.get("mail").asText());
        }
        if (path.startsWith("auth/") && user == null) {
            return new Reply(HttpURLConnection.HTTP_UNAUTHORIZED, "text/plain", "Sesión no válida");
        }
        switch (method + " " + path) {
            case "GET api/datos":
                return json(settings);
            case "GET api/locales":
                return data(localesAnswer());
            case "GET api/precio":
                return data(prices);
            case "POST api/user/login":
                return login(param(params, "firebase_token"));
            case "POST auth/user/cancel_account":
                return cancelAccount(user);
            case "POST auth/user/edit_profile":
                return editProfile(user, params);
            case "POST auth/user/logout":
                sessions.values().remove(session);
                return json(ok());
            case "POST auth/user/location":
                return location(user, params);
            case "POST auth/user/payment_methods":
                return paymentMethods(user);
            case "POST auth/order/orders":
                return ordersOf(user);
            case "POST auth/order/delete_orders":
                return deleteOrders(user, params);
            case "POST auth/order/preorder":
                return preorder(user, params);
            case "POST auth/order/validate_payment":
                return validatePayment(user, params);
            case "POST auth/order/cancel_order":
                return cancelOrder(user, params);
            case "POST auth/order/spend_order":
                return spendOrder(user, params);
            case "POST auth/order/ephemeral":
                return ephemeralKey(user, params);
            case "POST auth/order/cupon":
                return coupon(params);
            default:
                String[] parts = path.split("/");
                if (method.equals("GET") && parts.length == 4 && path.startsWith("api/precio/")) {
                    return history(user, parts[2], parts[3]);
                }
                return new Reply(HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "No encontrado: " + method + " " + path);
        }
    }

    /**
     * The session whose token is the X-CSRF-token header and whose "name=id" is among the cookies.
     */
    private ObjectNode sessionOf(Headers headers) {
        String token = headers.getFirst("X-CSRF-token");
        String cookies = headers.getFirst("Cookie");
        if (token == null || cookies == null) {
            return null;
        }
        for (String cookie : cookies.split(";")) {
            String[] nameId = cookie.trim().split("=", 2);
            ObjectNode session = nameId.length == 2 ? sessions.get(nameId[1]) : null;
            if (session != null && session.get("name").asText().equals(nameId[0])
                    && session.get("token").asText().equals(token)) {
                return session;
            }
        }
        return null;
    }

    private static Reply json(JsonNode node) {
        return new Reply(HttpURLConnection.HTTP_OK, "application/json", node.toString());
    }

    private static Reply data(JsonNode data) {
        ObjectNode answer = ok();
        answer.set("data", data);
        return json(answer);
    }

    private static ObjectNode ok() {
        return MAPPER.createObjectNode().put("errors", false);
    }

    private static Reply error(String reason) {
        return json(MAPPER.createObjectNode().put("errors", true).put("reason", reason));
    }

    /**
     * For the calls the client reads as a raw body: only a status outside 2xx reaches its onError,
     * which gets the text as it is.
     */
    private static Reply refused(String reason) {
        return new Reply(HttpURLConnection.HTTP_BAD_REQUEST, "text/plain", reason);
    }

    private static String randomHex(int length) {
        return UUID.randomUUID().toString().replace("-", "").substring(0, length);
    }

    private long now() {
        return System.currentTimeMillis() / 1000 + clockOffsetSeconds;
    }

    private LocalDate today() {
        return dayOf(now());
    }

    private static LocalDate dayOf(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static ObjectNode findById(ArrayNode nodes, long id) {
        for (JsonNode node : nodes) {
            if (node.get("id").asLong() == id) {
                return (ObjectNode) node;
            }
        }
        return null;
    }

    private static Long parseLong(String text) {
        try {
            return Long.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double cents(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    /* Users and sessions */

    /**
     * The Firebase Auth stand-in's ID token is "idtoken:" + uid + ":" + email.
     */
    private Reply login(String idToken) {
        String[] parts = idToken == null ? new String[0] : idToken.split(":", 3);
        if (parts.length != 3 || !parts[0].equals("idtoken") || parts[1].isEmpty() || !parts[2].contains("@")) {
            return error("El token de acceso no es válido");
        }
        String mail = parts[2];
        ObjectNode user = users.get(mail);
        if (user == null) {
            user = MAPPER.createObjectNode();
            user.put("uid", parts[1]);
            user.put("name", mail.substring(0, mail.indexOf('@')));
            user.putNull("surname");
            user.put("mail", mail);
            user.put("gender", 2);
            user.putNull("birthdate");
            user.putNull("default_payment_method");
            user.put("notifications", 1);
            user.put("customer", "cus_" + nextCustomerId++);
            user.set("cards", seedCards.deepCopy());
            users.put(mail, user);
        }
        ObjectNode session = MAPPER.createObjectNode();
        session.put("name", "SESS" + randomHex(16));
        session.put("token", randomHex(32));
        session.put("mail", mail);
        String sessid = randomHex(32);
        sessions.put(sessid, session);
        ObjectNode answer = ok();
        answer.put("token", session.get("token").asText());
        answer.put("session_name", session.get("name").asText());
        answer.put("sessid", sessid);
        answer.set("user", publicUser(user));
        return json(answer);
    }

    private static ObjectNode publicUser(ObjectNode user) {
        ObjectNode answer = MAPPER.createObjectNode();
        for (String key : USER_KEYS) {
            answer.set(key, user.get(key));
        }
        return answer;
    }

    private Reply cancelAccount(ObjectNode user) {
        String mail = user.get("mail").asText();
        users.remove(mail);
        sessions.values().removeIf(session -> session.get("mail").asText().equals(mail));
        orders.removeIf(order -> order.get("mail").asText().equals(mail));
        return json(ok());
    }

    /**
     * Each of the client's three forms sends its own fields; only the fields sent change.
     */
    private Reply editProfile(ObjectNode user, Map<String, List<String>> params) {
        for (String key : new String[]{"name", "surname", "birthdate", "default_payment_method"}) {
            if (params.containsKey(key)) {
                user.put(key, param(params, key));
            }
        }
        for (String key : new String[]{"gender", "notifications"}) {
            if (params.containsKey(key)) {
                Long value = parseLong(param(params, key));
                if (value == null || value < 0 || value > (key.equals("gender") ? 2 : 1)) {
                    return error("Valor no válido: " + key);
                }
                user.put(key, value.intValue());
            }
        }
        ObjectNode answer = ok();
        answer.set("data", publicUser(user));
        return json(answer);
    }

    private Reply location(ObjectNode user, Map<String, List<String>> params) {
        try {
            ObjectNode location = user.putObject("location");
            location.put("lat", Double.parseDouble(param(params, "lat")));
            location.put("long", Double.parseDouble(param(params, "long")));
        } catch (NullPointerException | NumberFormatException e) {
            user.remove("location");
            return refused("Ubicación no válida");
        }
        return json(ok());
    }

    private Reply paymentMethods(ObjectNode user) {
        ArrayNode data = MAPPER.createArrayNode();
        for (JsonNode card : user.get("cards")) {
            data.add(card.toString());
        }
        return data(data);
    }

    /**
     * The key for the user's customer, in the shape the Stripe stand-in reads.
     */
    private Reply ephemeralKey(ObjectNode user, Map<String, List<String>> params) {
        if (param(params, "api_version") == null) {
            return new Reply(HttpURLConnection.HTTP_OK, "text/plain", "Error: falta api_version");
        }
        // Stripe's ephemeral keys also carry object, created, expires and livemode; this one has
        // only id, secret and associated_objects.
        ObjectNode key = MAPPER.createObjectNode();
        key.put("id", "ephkey_" + randomHex(24));
        key.put("secret", "ek_test_" + randomHex(32));
        key.putArray("associated_objects").addObject()
                .put("type", "customer")
                .put("id", user.get("customer").asText());
        return json(key);
    }

    /* Bars, prices and coupons */

    /**
     * The bars with their available products as the current price objects.
     */
    private ArrayNode localesAnswer() {
        ArrayNode answer = MAPPER.createArrayNode();
        for (JsonNode local : locales) {
            ObjectNode copy = local.deepCopy();
            ArrayNode products = copy.putArray("available_products");
            for (JsonNode id : local.get("available_products")) {
                products.add(findById(prices, id.asLong()));
            }
            answer.add(copy);
        }
        return answer;
    }

    /**
     * A coupon is valid at every bar unless it names its bars.
     */
    private JsonNode findCoupon(String code, long localId) {
        for (JsonNode coupon : coupons) {
            if (coupon.get("code").asText().equalsIgnoreCase(code)) {
                JsonNode bars = coupon.get("locales");
                if (bars == null) {
                    return coupon;
                }
                for (JsonNode bar : bars) {
                    if (bar.asLong() == localId) {
                        return coupon;
                    }
                }
            }
        }
        return null;
    }

    private Reply coupon(Map<String, List<String>> params) {
        Long localId = parseLong(param(params, "local_id"));
        if (localId == null || local(localId) == null) {
            return error("El local no existe");
        }
        JsonNode coupon = findCoupon(param(params, "cupon"), localId);
        if (coupon == null) {
            return error("El cupón no es válido en este local");
        }
        return json(ok().put("descuento", coupon.get("descuento").asInt())
                .put("es_porcentual", coupon.get("es_porcentual").asBoolean()));
    }

    /**
     * For each drink type, one entry per day of the range with the day's lowest and highest price,
     * and the lowest and highest that this user paid today (0 when none).
     */
    private Reply history(ObjectNode user, String iniText, String endText) {
        LocalDate ini;
        LocalDate end;
        try {
            ini = LocalDate.parse(iniText);
            end = LocalDate.parse(endText);
        } catch (DateTimeParseException e) {
            return error("Fecha no válida");
        }
        if (end.isBefore(ini) || ChronoUnit.DAYS.between(ini, end) > 366) {
            return error("Intervalo de fechas no válido");
        }
        LocalDate today = today();
        ArrayNode data = MAPPER.createArrayNode();
        for (JsonNode price : prices) {
            String type = price.get("identificador").asText();
            ObjectNode entry = data.addObject();
            entry.put("identificador", type);
            ArrayNode days = entry.putArray("price_history");
            for (LocalDate day = ini; !day.isAfter(end); day = day.plusDays(1)) {
                double min = 0;
                double max = 0;
                if (day.equals(today)) {
                    // Today's range is the current price and what was paid today.
                    min = price.get("price").asDouble();
                    max = min;
                    for (double paid : paidToday(null, type)) {
                        min = Math.min(min, paid);
                        max = Math.max(max, paid);
                    }
                } else if (day.isBefore(today)) {
                    JsonNode seeded = historyDaysAgo.path(type).path((int) ChronoUnit.DAYS.between(day, today) - 1);
                    if (!seeded.isMissingNode()) {
                        min = seeded.get(0).asDouble();
                        max = seeded.get(1).asDouble();
                    }
                }
                days.addObject().put("date", day.toString()).put("min", min).put("max", max);
            }
            List<Double> userPaid = user == null ? new ArrayList<>() : paidToday(user.get("mail").asText(), type);
            entry.put("today_user_min", userPaid.stream().mapToDouble(Double::doubleValue).min().orElse(0));
            entry.put("today_user_max", userPaid.stream().mapToDouble(Double::doubleValue).max().orElse(0));
        }
        return data(data);
    }

    /**
     * Unit prices of this drink type in the orders paid today, of one user or (null) of all.
     */
    private List<Double> paidToday(String mail, String type) {
        List<Double> paid = new ArrayList<>();
        LocalDate today = today();
        for (ObjectNode order : orders) {
            if (order.has("paid_at") && !order.get("state").asText().equals("cancelled")
                    && dayOf(order.get("paid_at").asLong()).equals(today)
                    && (mail == null || order.get("mail").asText().equals(mail))) {
                for (JsonNode item : order.get("compra")) {
                    if (item.get("identificador").asText().equals(type)) {
                        paid.add(item.get("price").asDouble());
                    }
                }
            }
        }
        return paid;
    }

    /* Orders */

    /**
     * Checks the bar, its products and maximum, takes the coupon off and keeps an unpaid order.
     * Amounts come from the current prices, not from the client's.
     */
    private Reply preorder(ObjectNode user, Map<String, List<String>> params) {
        Long localId = parseLong(param(params, "local_id"));
        ObjectNode local = localId == null ? null : local(localId);
        if (local == null) {
            return error("El local no existe");
        }
        if (!local.get("available").asBoolean()) {
            return error("El local no está disponible en este momento");
        }
        JsonNode selection;
        try {
            selection = MAPPER.readTree(String.valueOf(param(params, "compra")));
        } catch (IOException e) {
            selection = null;
        }
        if (selection == null || !selection.isArray() || selection.size() == 0) {
            return error("La compra está vacía");
        }
        ArrayNode items = MAPPER.createArrayNode();
        int quantity = 0;
        double subtotal = 0;
        for (JsonNode wanted : selection) {
            ObjectNode price = findById(prices, wanted.path("id").asLong());
            int count = wanted.path("cantidad").asInt();
            if (price == null || count <= 0) {
                return error("La compra no es válida");
            }
            boolean offered = false;
            for (JsonNode id : local.get("available_products")) {
                offered |= id.asLong() == price.get("id").asLong();
            }
            if (!offered) {
                return error(price.get("nombre").asText() + " no está disponible en este local");
            }
            quantity += count;
            subtotal += price.get("price").asDouble() * count;
            items.addObject()
                    .put("id", price.get("id").asLong())
                    .put("cantidad", count)
                    .put("identificador", price.get("identificador").asText())
                    .put("price", price.get("price").asDouble())
                    .put("nombre", price.get("nombre").asText());
        }
        if (quantity > local.get("max_purchase_items").asInt()) {
            return error("Este local admite como máximo " + local.get("max_purchase_items").asInt() + " consumiciones");
        }
        String code = param(params, "cupon");
        double discount = 0;
        if (code != null && !code.isEmpty()) {
            JsonNode coupon = findCoupon(code, localId);
            if (coupon == null) {
                return error("El cupón no es válido en este local");
            }
            discount = coupon.get("es_porcentual").asBoolean()
                    ? subtotal * coupon.get("descuento").asDouble() / 100
                    : coupon.get("descuento").asDouble();
        }
        double total = cents(Math.max(subtotal - discount, 0));

        ObjectNode order = MAPPER.createObjectNode();
        order.put("id", nextOrderId++);
        order.put("mail", user.get("mail").asText());
        order.put("local_id", localId);
        order.set("compra", items);
        order.put("cupon", code);
        order.put("total", total);
        order.put("state", "unpaid");
        ObjectNode answer = ok();
        answer.put("order_id", order.get("id").asLong());
        answer.put("total", total);
        answer.set("default_payment_method", user.get("default_payment_method"));
        if (total > 0) {
            String intentId = "pi_" + randomHex(24);
            order.put("intent_id", intentId);
            // No intent is made at Stripe: the id and secret are random, only shaped like
            // Stripe's, and carry no amount.
            answer.putObject("intent")
                    .put("id", intentId)
                    .put("client_secret", intentId + "_secret_" + randomHex(16));
        }
        orders.add(order);
        return json(answer);
    }

    private ObjectNode orderOf(ObjectNode user, String id) {
        Long orderId = parseLong(id);
        for (ObjectNode order : orders) {
            if (orderId != null && order.get("id").asLong() == orderId
                    && order.get("mail").asText().equals(user.get("mail").asText())) {
                return order;
            }
        }
        return null;
    }

    /**
     * A total of 0 needs no payment; otherwise stripe_response must be the order's intent id.
     */
    private Reply validatePayment(ObjectNode user, Map<String, List<String>> params) {
        ObjectNode order = orderOf(user, param(params, "order_id"));
        if (order == null) {
            return error("El pedido no existe");
        }
        if (!order.get("state").asText().equals("unpaid")) {
            return error("El pedido ya no está pendiente de pago");
        }
        if (order.get("total").asDouble() > 0 && !order.get("intent_id").asText().equals(param(params, "stripe_response"))) {
            return error("El pago no corresponde a este pedido");
        }
        long paidAt = now();
        order.put("state", "paid");
        order.put("paid_at", paidAt);
        order.put("expire_date", paidAt + pickupMinutes * 60L);
        return json(ok().put("expire_date", order.get("expire_date").asLong()));
    }

    private Reply cancelOrder(ObjectNode user, Map<String, List<String>> params) {
        ObjectNode order = orderOf(user, param(params, "order_id"));
        if (order == null || !order.get("state").asText().equals("paid")) {
            return refused("El pedido no se puede cancelar");
        }
        order.put("state", "cancelled");
        return json(ok());
    }

    private Reply spendOrder(ObjectNode user, Map<String, List<String>> params) {
        ObjectNode order = orderOf(user, param(params, "order_id"));
        if (order == null || !order.get("state").asText().equals("paid")) {
            return error("El pedido no está pendiente de recoger");
        }
        if (now() > order.get("expire_date").asLong()) {
            return error("El tiempo para recoger el pedido ha terminado");
        }
        order.put("state", "spent");
        return json(ok());
    }

    /**
     * The user's paid and spent orders, newest first, dated when paid.
     */
    private Reply ordersOf(ObjectNode user) {
        List<ObjectNode> bought = new ArrayList<>();
        for (ObjectNode order : orders) {
            String state = order.get("state").asText();
            if (order.get("mail").asText().equals(user.get("mail").asText()) && (state.equals("paid") || state.equals("spent"))) {
                bought.add(order);
            }
        }
        bought.sort((a, b) -> Long.compare(b.get("paid_at").asLong(), a.get("paid_at").asLong()));
        ArrayNode data = MAPPER.createArrayNode();
        for (ObjectNode order : bought) {
            ObjectNode local = local(order.get("local_id").asLong());
            ObjectNode item = data.addObject();
            item.put("id", order.get("id").asLong());
            item.put("date", order.get("paid_at").asLong());
            item.put("name", local.get("name").asText());
            item.put("address", local.get("address").asText());
            item.put("total", String.format(Locale.ROOT, "%.2f", order.get("total").asDouble()));
            item.set("compra", order.get("compra"));
        }
        return data(data);
    }

    /**
     * The ids come as repeated orders[] fields; ids of other users' orders are left alone.
     */
    private Reply deleteOrders(ObjectNode user, Map<String, List<String>> params) {
        List<String> ids = params.getOrDefault("orders[]", new ArrayList<>());
        for (String id : ids) {
            if (parseLong(id) == null) {
                return refused("Pedido no válido: " + id);
            }
        }
        for (String id : ids) {
            orders.remove(orderOf(user, id));
        }
        return json(ok());
    }
}
