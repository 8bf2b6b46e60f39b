package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in server's routes for drills, training and standard documents. Tasks are found by
 * taskId and belong to the org in executeOrgId; documents to the org in orgId. Attachments are
 * served as bytes from the "files" records ({"name":..,"content":..}).
 */
final class DrillRoutes {

    private DrillRoutes() {
    }

    static void register(StubServer server) {
        // Drills are tasks of type 2, training plans of type 1. Listing and adding training
        // plans share one path: a request with a title adds one.
        server.route("POST drill_tasks", server.list("drill_tasks", "executeOrgId", "type"));
        server.route("POST drill_tasks/{taskId}", task(server, "drill_tasks"));
        server.route("POST train_tasks", request -> request.get("title") == null
                ? server.list("train_tasks", "executeOrgId", "type").apply(request)
                : addTraining(server, request));
        server.route("POST train_tasks/{taskId}", task(server, "train_tasks"));
        server.route("POST standard_law_docs", server.list("standard_law_docs", "orgId"));
        server.route("GET files/{name}", request -> {
            JSONObject file = server.find("files", "name", request.get("name"));
            return StubServer.bytes(file == null ? null : file.getString("content").getBytes(StandardCharsets.UTF_8),
                    "application/octet-stream");
        });
    }

    /**
     * One task with its done records, when it belongs to the asking org.
     */
    private static StubServer.Handler task(StubServer server, String collection) {
        return request -> {
            JSONObject task = server.find(collection, "taskId", request.get("taskId"));
            String orgId = request.get("executeOrgId");
            if (task == null || orgId != null && !orgId.equals(task.getString("executeOrgId"))) {
                return StubServer.failure(10001, "记录不存在");
            }
            return StubServer.success(task);
        };
    }

    /**
     * A new training plan, not started, for each executing org; it needs a title and a time
     * range whose start is not after its end.
     */
    private static JSONObject addTraining(StubServer server, StubServer.Request request) {
        long begin;
        long end;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            begin = format.parse(request.get("beginTime")).getTime();
            end = format.parse(request.get("endTime")).getTime();
        } catch (ParseException | NullPointerException e) {
            return StubServer.failure(10002, "时间格式错误");
        }
        if (request.get("title").trim().isEmpty() || begin > end) {
            return StubServer.failure(10002, "参数错误");
        }
        JSONObject orgs = request.params.getJSONObject("executeOrgInfo");
        for (Map.Entry<String, Object> org : (orgs == null ? new JSONObject() : orgs).entrySet()) {
            JSONObject task = new JSONObject(true);
            task.put("taskId", "T" + (server.records("train_tasks").size() + 1));
            task.put("type", request.get("type"));
            task.put("title", request.get("title"));
            task.put("content", request.get("content"));
            task.put("beginTime", begin);
            task.put("endTime", end);
            task.put("assignOrgName", request.get("orgName"));
            task.put("executeOrgId", org.getKey());
            task.put("orgName", org.getValue());
            task.put("taskStateCode", "0");
            task.put("taskStateName", "未开始");
            task.put("joiningRate", "0%");
            task.put("percentRate", "0%");
            task.put("fileName", request.get("fileName"));
            server.records("train_tasks").add(task);
        }
        return StubServer.success(null);
    }
}
