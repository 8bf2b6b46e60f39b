package stubserver;

import static stubserver.StubServer.blank;
import static stubserver.StubServer.matches;
import static stubserver.StubServer.page;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.function.Predicate;

/**
 * The stand-in server's routes for risk checks and risk points. Collections: risk_points (the
 * risk points, each with the NFC card stuck on it: cardCode), patrol_devices (the check items of
 * the department's plans: name, endTime, state 0 going / 1 done / 2 overdue), patrol_tasks (plans:
 * planName, beginTime, endTime, state as the items', deviceIds, the risk point ids to patrol; a card's
 * current tasks are the going ones whose time has come), patrol_records
 * (what patrollers submitted), device_type_standards (check items of a type: typeId, name, unit),
 * cameras, dep_structures, users (a department's principals: depId), device_feedbacks,
 * device_checks, opinions and riskcheck_files.
 */
final class RiskRoutes {

    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    private RiskRoutes() {
    }

    static void register(StubServer server) {
        server.route("POST patrol_plan_records/devices", request ->
                StubServer.success(page(filter(server, "patrol_devices", request, r -> true), request)));
        server.route("POST patrol_plan_records/over_devices", request -> {
            String day = request.get("beginTime");
            return StubServer.success(page(filter(server, "patrol_devices", request,
                    r -> r.getIntValue("state") == 2 && (blank(day) || day.equals(day(r.getLongValue("endTime"))))), request));
        });
        server.route("POST patrol_plan_records", request -> {
            String day = request.get("beginTime");
            JSONArray tasks = new JSONArray();
            for (JSONObject task : filter(server, "patrol_tasks", request, r -> blank(day)
                    || day.compareTo(day(r.getLongValue("beginTime"))) >= 0 && day.compareTo(day(r.getLongValue("endTime"))) <= 0)) {
                tasks.add(withDeviceResults(server, task));
            }
            return StubServer.success(page(tasks, request));
        });
        server.route("POST patrol_plan_records/current_task", request -> {
            String cardCode = request.get("cardCode");
            JSONObject point = server.find("risk_points", "cardCode", cardCode);
            if (blank(cardCode) || point == null) {
                return StubServer.failure(10001, "卡不存在或未绑定设备！");
            }
            JSONArray tasks = new JSONArray();
            for (Object item : server.records("patrol_tasks")) {
                JSONObject task = (JSONObject) item;
                JSONArray deviceIds = task.getJSONArray("deviceIds");
                long now = System.currentTimeMillis();
                if (task.getIntValue("state") == 0 && task.getLongValue("beginTime") <= now && now <= task.getLongValue("endTime")
                        && deviceIds != null && deviceIds.contains(point.getString("id"))) {
                    JSONObject brief = new JSONObject();
                    brief.put("id", task.getString("id"));
                    brief.put("planName", task.getString("planName"));
                    tasks.add(brief);
                }
            }
            return StubServer.success(tasks);
        });
        server.route("GET risk_point/device/{cardCode}", request ->
                StubServer.success(server.find("risk_points", "cardCode", request.get("cardCode"))));
        server.route("POST risk_point", request -> StubServer.success(page(filter(server, "risk_points", request, r ->
                matches(r, request, "riskPointCategory", "depId", "pointType", "systemForm")
                        && inLevel(r.getIntValue("riskLevel"), request.get("riskLevel"))), request)));
        server.route("POST risk_point/{id}", request -> {
            JSONObject point = server.find("risk_points", "id", request.get("id"));
            if (point == null || !matches(point, request, "riskPointCategory")) {
                return StubServer.failure(10001, "风险点不存在");
            }
            return StubServer.success(point);
        });
        server.route("POST device_type_standards/{typeId}", request -> {
            String name = request.get("name");
            return StubServer.success(page(filter(server, "device_type_standards", request, r ->
                    request.get("typeId").equals(r.getString("typeId")) && (blank(name) || r.getString("name").contains(name))), request));
        });
        server.route("POST dep_structures", request -> StubServer.success(page(filter(server, "dep_structures", request,
                r -> matches(r, request, "orgId")), request)));
        server.route("POST users/{depId}/principal", request -> {
            JSONArray principals = new JSONArray();
            for (JSONObject user : filter(server, "users", request, r -> request.get("depId").equals(r.getString("depId")))) {
                JSONObject principal = (JSONObject) user.clone();
                principal.remove("password");
                principals.add(principal);
            }
            return StubServer.success(principals);
        });
        server.route("GET cameras/code/{code}", request -> {
            JSONObject camera = server.find("cameras", "code", request.get("code"));
            return camera == null ? StubServer.failure(10001, "摄像头不存在") : StubServer.success(camera);
        });
        server.route("POST patrol_records", request -> request.params.containsKey("submitType")
                ? addPatrolRecord(server, request) : StubServer.success(page(patrolRecords(server, request), request)));
        server.route("GET patrol_records/values/{id}", request -> {
            JSONObject record = server.find("patrol_records", "id", request.get("id"));
            return record == null ? StubServer.failure(10001, "记录不存在")
                    : StubServer.success(record.containsKey("values") ? record.getJSONArray("values") : new JSONArray());
        });
        server.route("POST patrol_records/line", request -> {
            JSONObject task = server.find("patrol_tasks", "id", request.get("patrolId"));
            if (task == null) {
                return StubServer.failure(10001, "任务不存在");
            }
            JSONObject path = new JSONObject();
            path.put("planName", task.getString("planName"));
            JSONArray results = new JSONArray();
            for (Object item : server.records("patrol_records")) {
                JSONObject record = (JSONObject) item;
                if (task.getString("id").equals(record.getString("planRecordId"))) {
                    JSONObject point = server.find("risk_points", "id", record.getString("deviceId"));
                    JSONObject result = new JSONObject();
                    result.put("deviceName", point == null ? null : point.getString("name"));
                    result.put("patrolTime", record.getLongValue("patrolTime"));
                    result.put("patrolResult", record.getString("checkResult"));
                    results.add(result);
                }
            }
            path.put("deviceResults", results);
            return StubServer.success(path);
        });
        server.route("POST device_feedbacks", request -> save(server, "device_feedbacks", request, "remark", "记录不能为空！", null));
        server.route("POST device_checks", request -> save(server, "device_checks", request, "value", "检测数据不能为空！", true));
        server.route("POST opinions", request -> save(server, "opinions", request, "content", "意见不能为空！", null));
        server.route("PUT riskcheck/{key}", request -> {
            JSONObject file = new JSONObject();
            file.put("key", request.get("key"));
            server.records("riskcheck_files").add(file);
            return StubServer.success(null);
        });
    }

    /**
     * A patrol submission: normal (submitType 1) or with check values (2). The device comes from
     * the card when the form names none; the record gets the time and its result.
     */
    private static JSONObject addPatrolRecord(StubServer server, StubServer.Request request) {
        JSONObject record = new JSONObject();
        record.putAll(request.params);
        if (blank(record.getString("deviceId"))) {
            JSONObject point = server.find("risk_points", "cardCode", request.get("cardCode"));
            if (point == null) {
                return StubServer.failure(10001, "卡不存在或未绑定设备！");
            }
            record.put("deviceId", point.getString("id"));
        }
        JSONObject user = server.find("users", "orgId", request.get("orgId"));
        record.put("id", String.valueOf(server.records("patrol_records").size() + 1));
        record.put("patrolTime", System.currentTimeMillis());
        record.put("patrolName", user == null ? null : user.getString("name"));
        record.put("checkResult", record.getIntValue("submitType") == 1 ? "正常" : "异常");
        server.records("patrol_records").add(record);
        return StubServer.success(null);
    }

    /**
     * A device's patrol records, newest first (the form names the device by id, or by its card).
     */
    private static JSONArray patrolRecords(StubServer server, StubServer.Request request) {
        String deviceId = request.get("deviceId");
        if (blank(deviceId) && !blank(request.get("cardId"))) {
            JSONObject point = server.find("risk_points", "cardCode", request.get("cardId"));
            deviceId = point == null ? "" : point.getString("id");
        }
        JSONArray records = new JSONArray();
        for (Object item : server.records("patrol_records")) {
            JSONObject record = (JSONObject) item;
            if ((blank(deviceId) || deviceId.equals(record.getString("deviceId"))) && matches(record, request, "orgId")) {
                records.add(0, record);
            }
        }
        return records;
    }

    /**
     * The task with each of its risk points and how far it is patrolled: 2 patrolled normal, 3
     * patrolled with values, 1 still to patrol, 0 missed (the task is overdue).
     */
    private static JSONObject withDeviceResults(StubServer server, JSONObject task) {
        JSONObject copy = (JSONObject) task.clone();
        JSONArray results = new JSONArray();
        int patrolled = 0;
        JSONArray deviceIds = task.getJSONArray("deviceIds");
        for (Object id : deviceIds == null ? new JSONArray() : deviceIds) {
            JSONObject point = server.find("risk_points", "id", id);
            int state = task.getIntValue("state") == 2 ? 0 : 1;
            for (Object item : server.records("patrol_records")) {
                JSONObject record = (JSONObject) item;
                if (String.valueOf(id).equals(record.getString("deviceId")) && task.getString("id").equals(record.getString("planRecordId"))) {
                    state = record.getIntValue("submitType") == 1 ? 2 : 3;
                }
            }
            patrolled += state >= 2 ? 1 : 0;
            JSONObject result = new JSONObject();
            result.put("deviceId", String.valueOf(id));
            result.put("deviceName", point == null ? null : point.getString("name"));
            result.put("patrolState", state);
            results.add(result);
        }
        copy.remove("deviceIds");
        copy.put("deviceResults", results);
        copy.put("pointCount", results.size());
        copy.put("patrolledCount", patrolled);
        return copy;
    }

    private static JSONObject save(StubServer server, String name, StubServer.Request request, String required,
                                   String message, Object reply) {
        if (blank(request.get(required))) {
            return StubServer.failure(10002, message);
        }
        JSONObject record = new JSONObject();
        record.putAll(request.params);
        record.put("id", String.valueOf(server.records(name).size() + 1));
        record.put("createTime", System.currentTimeMillis());
        server.records(name).add(record);
        return StubServer.success(reply);
    }

    private static List<JSONObject> filter(StubServer server, String name, StubServer.Request request, Predicate<JSONObject> keep) {
        return server.filter(name, r -> matches(r, request, "orgId") && keep.test(r));
    }

    /**
     * Risk levels: 1 major (13 and up), 2 larger (9 to 12), 3 general (4 to 8), 4 low (below 4).
     */
    private static boolean inLevel(int score, String level) {
        if (blank(level)) {
            return true;
        }
        switch (level) {
            case "1":
                return score >= 13;
            case "2":
                return score >= 9 && score < 13;
            case "3":
                return score >= 4 && score < 9;
            case "4":
                return score < 4;
            default:
                return false;
        }
    }

    private static String day(long millis) {
        return LocalDate.ofInstant(Instant.ofEpochMilli(millis), ZONE).toString();
    }
}
