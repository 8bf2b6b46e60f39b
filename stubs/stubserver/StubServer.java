package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1
 * that keeps its records in memory, loaded from a JSON seed ({"users":[...], ...}), and answers
 * the app's URLs from one route table. Replies are {"code":201,"message":..,"data":..} on
 * success and another code with a message on failure. The app reaches it through the
 * prevention.server setting (util.http.HttpClient).
 */
public class StubServer {

    /**
     * A route's work: the request gives the reply.
     */
    public interface Handler extends Function<Request, JSONObject> {
    }

    /**
     * A request: its method, and its values from the query string, the JSON body and the
     * path's {names}, in that order (a later one wins).
     */
    public static class Request {
        public final String method;
        public final JSONObject params;

        Request(String method, JSONObject params) {
            this.method = method;
            this.params = params;
        }

        public String get(String name) {
            return params.getString(name);
        }
    }

    private final Map<String, JSONArray> records = new LinkedHashMap<>();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private HttpServer server;

    public StubServer(String seedJson) {
        JSONObject seed = JSON.parseObject(seedJson);
        for (String name : seed.keySet()) {
            records.put(name, seed.getJSONArray(name));
        }
        route("POST users/login", this::login);
        route("GET users/agreement/{id}/{flag}", request -> {
            JSONObject user = find("users", "id", request.get("id"));
            if (user == null) {
                return failure(10001, "用户不存在");
            }
            user.put("agreementFlag", request.get("flag"));
            return success(null);
        });
        HomeRoutes.register(this);
        MineRoutes.register(this);
        MonitorRoutes.register(this);
        RiskRoutes.register(this);
        MessageRoutes.register(this);
        MaintainRoutes.register(this);
        DrillRoutes.register(this);
        StatisticsRoutes.register(this);
    }

    /**
     * Adds a route: "METHOD path" where the path leaves out the /app, /api or /dpaw prefix and
     * may hold {names}.
     */
    public void route(String key, Handler handler) {
        routes.put(key, handler);
    }

    /**
     * The handler a route key has now, or null, so that a later route for the same key can
     * hand on the requests it doesn't serve.
     */
    public Handler handler(String key) {
        return routes.get(key);
    }

    public static StubServer start(String seedJson) throws IOException {
        StubServer stub = new StubServer(seedJson);
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        return stub;
    }

    /**
     * The value for the app's prevention.server setting.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized JSONArray records(String name) {
        return records.computeIfAbsent(name, key -> new JSONArray());
    }

    public synchronized JSONObject find(String name, String field, Object value) {
        for (Object item : records(name)) {
            JSONObject record = (JSONObject) item;
            if (value != null && String.valueOf(value).equals(record.getString(field))) {
                return record;
            }
        }
        return null;
    }

    /**
     * The records of a collection that pass the test.
     */
    public synchronized List<JSONObject> filter(String name, Predicate<JSONObject> keep) {
        List<JSONObject> kept = new ArrayList<>();
        for (Object item : records(name)) {
            if (keep.test((JSONObject) item)) {
                kept.add((JSONObject) item);
            }
        }
        return kept;
    }

    /**
     * The records of a collection that match the request's given fields, paged as it asks.
     */
    public JSONArray select(String name, Request request, String... fields) {
        return page(filter(name, record -> matches(record, request, fields)), request);
    }

    /**
     * Whether the record equals the request's non-blank values of the given fields.
     */
    public static boolean matches(JSONObject record, Request request, String... fields) {
        for (String field : fields) {
            String wanted = request.get(field);
            if (!blank(wanted) && !wanted.equals(record.getString(field))) {
                return false;
            }
        }
        return true;
    }

    public static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * The page of the rows that currentPage and pageSize ask for (all rows when they are absent).
     */
    public static JSONArray page(List<?> rows, Request request) {
        int page = request.params.getIntValue("currentPage");
        int size = request.params.getIntValue("pageSize");
        boolean all = page < 1 || size < 1;
        JSONArray paged = new JSONArray();
        for (int i = all ? 0 : (page - 1) * size; i < (all ? rows.size() : Math.min(rows.size(), page * size)); i++) {
            paged.add(rows.get(i));
        }
        return paged;
    }

    /**
     * A list route: the selected records as data.
     */
    public Handler list(String name, String... fields) {
        return request -> success(select(name, request, fields));
    }

    /**
     * A detail route: the record whose id is the request's id.
     */
    public Handler detail(String name) {
        return request -> {
            JSONObject record = find(name, "id", request.get("id"));
            return record == null ? failure(10001, "记录不存在") : success(record);
        };
    }

    /**
     * A write route: the record whose id is the request's id takes the request's values of
     * the given fields.
     */
    public Handler update(String name, String... fields) {
        return request -> {
            JSONObject record = find(name, "id", request.get("id"));
            if (record == null) {
                return failure(10001, "记录不存在");
            }
            for (String field : fields) {
                if (request.params.containsKey(field)) {
                    record.put(field, request.params.get(field));
                }
            }
            return success(null);
        };
    }

    public static JSONObject success(Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", 201);
        reply.put("message", "操作成功");
        reply.put("data", data);
        return reply;
    }

    public static JSONObject failure(int code, String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("message", message);
        return reply;
    }

    private JSONObject login(Request request) {
        JSONObject user = find("users", "account", request.get("account"));
        if (user == null || !user.getString("password").equals(request.get("password"))) {
            return failure(10001, "用户名或密码错误");
        }
        JSONObject depInfo = (JSONObject) user.clone();
        depInfo.remove("password");
        JSONObject data = new JSONObject();
        data.put("depInfo", depInfo.toJSONString());
        return success(data);
    }

    private static final String RAW_BYTES = "rawBytes";

    /**
     * A reply of raw bytes (a file's content) instead of JSON; null content replies HTTP 404.
     */
    public static JSONObject bytes(byte[] content, String contentType) {
        JSONObject reply = new JSONObject(true);
        reply.put(RAW_BYTES, content);
        reply.put("contentType", contentType);
        return reply;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/(app|api|dpaw)/", "/").substring(1);
        JSONObject reply;
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JSONObject params = new JSONObject();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] nameValue = pair.split("=", 2);
                params.put(URLDecoder.decode(nameValue[0], "UTF-8"),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
            }
            if (text.startsWith("{")) {
                params.putAll(JSON.parseObject(text));
            } else if (text.startsWith("[")) {
                params.put("list", JSON.parseArray(text));
            }
            reply = dispatch(exchange.getRequestMethod(), params, path);
        } catch (RuntimeException e) {
            reply = failure(500, "服务器错误：" + e.getMessage());
        }
        // A bytes(...) reply goes out as it is (a 404 when it has no content).
        Object raw = reply.get(RAW_BYTES);
        byte[] bytes = raw instanceof byte[] ? (byte[]) raw : reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", raw instanceof byte[] ? reply.getString("contentType") : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.containsKey(RAW_BYTES) && raw == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject dispatch(String method, JSONObject params, String path) {
        String[] parts = path.split("/");
        for (Map.Entry<String, Handler> route : routes.entrySet()) {
            String[] key = route.getKey().split(" ", 2);
            String[] pattern = key[1].split("/");
            if (!key[0].equals(method) || pattern.length != parts.length) {
                continue;
            }
            JSONObject values = (JSONObject) params.clone();
            boolean matches = true;
            for (int i = 0; i < parts.length && matches; i++) {
                if (pattern[i].startsWith("{")) {
                    values.put(pattern[i].substring(1, pattern[i].length() - 1), parts[i]);
                } else {
                    matches = pattern[i].equals(parts[i]);
                }
            }
            if (matches) {
                return route.getValue().apply(new Request(method, values));
            }
        }
        return failure(404, "没有这个接口：" + method + " " + path);
    }
}
