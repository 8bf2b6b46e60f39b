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
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1
 * that keeps its records in memory, loaded from a JSON seed ({"users":[...], ...}), and answers
 * the app's URLs from one route table. Replies are {"code":201,"message":..,"data":..} on
 * success and another code with a message on failure. The app reaches it through the
 * prevention.server setting (util.http.HttpClient).
 */
public class StubServer {

    /**
     * A route's work: the request and the path's {names} give the reply.
     */
    interface Handler extends BiFunction<Request, Map<String, String>, JSONObject> {
    }

    static class Request {
        final String method;
        final JSONObject body;

        Request(String method, JSONObject body) {
            this.method = method;
            this.body = body;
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
        route("GET users/agreement/{id}/{flag}", (request, path) -> {
            JSONObject user = find("users", "id", path.get("id"));
            if (user == null) {
                return failure(10001, "用户不存在");
            }
            user.put("agreementFlag", path.get("flag"));
            return success(null);
        });
    }

    /**
     * Adds a route: "METHOD path" where the path leaves out the /app, /api or /dpaw prefix and
     * may hold {names}.
     */
    void route(String key, Handler handler) {
        routes.put(key, handler);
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

    synchronized JSONObject find(String name, String field, Object value) {
        for (Object item : records(name)) {
            JSONObject record = (JSONObject) item;
            if (value != null && String.valueOf(value).equals(record.getString(field))) {
                return record;
            }
        }
        return null;
    }

    static JSONObject success(Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", 201);
        reply.put("message", "操作成功");
        reply.put("data", data);
        return reply;
    }

    static JSONObject failure(int code, String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("message", message);
        return reply;
    }

    private JSONObject login(Request request, Map<String, String> path) {
        JSONObject user = find("users", "account", request.body.getString("account"));
        if (user == null || !user.getString("password").equals(request.body.getString("password"))) {
            return failure(10001, "用户名或密码错误");
        }
        JSONObject depInfo = (JSONObject) user.clone();
        depInfo.remove("password");
        JSONObject data = new JSONObject();
        data.put("depInfo", depInfo.toJSONString());
        return success(data);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/(app|api|dpaw)/", "/").substring(1);
        JSONObject reply;
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JSONObject body = text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
            reply = dispatch(new Request(exchange.getRequestMethod(), body), path);
        } catch (RuntimeException e) {
            reply = failure(500, "服务器错误：" + e.getMessage());
        }
        byte[] bytes = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject dispatch(Request request, String path) {
        String[] parts = path.split("/");
        for (Map.Entry<String, Handler> route : routes.entrySet()) {
            String[] key = route.getKey().split(" ", 2);
            String[] pattern = key[1].split("/");
            if (!key[0].equals(request.method) || pattern.length != parts.length) {
                continue;
            }
            Map<String, String> names = new LinkedHashMap<>();
            boolean matches = true;
            for (int i = 0; i < parts.length && matches; i++) {
                if (pattern[i].startsWith("{")) {
                    names.put(pattern[i].substring(1, pattern[i].length() - 1), parts[i]);
                } else {
                    matches = pattern[i].equals(parts[i]);
                }
            }
            if (matches) {
                return route.getValue().apply(request, names);
            }
        }
        return failure(404, "没有这个接口：" + request.method + " " + path);
    }
}
