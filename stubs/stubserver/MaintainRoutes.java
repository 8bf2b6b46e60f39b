package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The stand-in server's routes for maintenance and hidden hazards. Records: "device_repair"
 * (repair tasks: id, orgId, deviceId, deviceName, type, dataState "0" open / "11" claimed / "3"
 * under review / "2" finished, assignorId, assignorName, assignorPhone, report*, repairReason,
 * faultReason, solution, disposeTime, filePath, repairFilePath, reportTime, updateTime),
 * "hidden_hazards" (orgId, targetType 11 / 12, state "0" / "3" / "2", deviceName, content, …),
 * "fires", "events" and "faults" (the alarm, warning and fault lists, same fields), "repair_files"
 * (uploaded photos by key). NFC cards and the device list are the risk_points of RiskRoutes.
 */
final class MaintainRoutes {

    private MaintainRoutes() {
    }

    static void register(StubServer server) {
        // Repair tasks: mine by assignor, the claimable ones by type, state and org, a device's
        // by device id; "state" is the records screen's name for dataState.
        server.route("POST device_repair", request -> {
            JSONArray rows = new JSONArray();
            for (Object item : server.records("device_repair")) {
                JSONObject repair = (JSONObject) item;
                String state = request.get("dataState") != null ? request.get("dataState") : request.get("state");
                if (same(request, repair, "assignorId", "type", "orgId", "deviceId")
                        && (state == null || state.equals(repair.getString("dataState")))) {
                    rows.add(repair);
                }
            }
            return StubServer.success(page(rows, request));
        });
        server.route("GET device_repair/{id}", server.detail("device_repair"));
        // Claiming: the user becomes the assignee and the task leaves the claimable list.
        server.route("GET device_repair/{id}/{userId}", request -> {
            JSONObject repair = server.find("device_repair", "id", request.get("id"));
            JSONObject user = server.find("users", "id", request.get("userId"));
            if (repair == null || user == null) {
                return StubServer.failure(10001, "认领失败");
            }
            if (!"0".equals(repair.getString("dataState")) || notBlank(repair.getString("assignorId"))) {
                return StubServer.failure(10002, "该任务已被认领");
            }
            repair.put("assignorId", user.getString("id"));
            repair.put("assignorName", user.getString("name"));
            repair.put("assignorPhone", user.getString("phone"));
            repair.put("dataState", "11");
            return StubServer.success(null);
        });
        // A finished repair goes to review with what the repairer filled in.
        server.route("POST device_repair/commit", request -> {
            JSONObject repair = server.find("device_repair", "id", request.get("id"));
            if (repair == null) {
                return StubServer.failure(10001, "维修单不存在");
            }
            for (String field : new String[]{"faultReason", "solution", "disposeTime", "dataState", "updateTime", "repairFiles"}) {
                if (request.params.containsKey(field)) {
                    repair.put(field, request.params.get(field));
                }
            }
            JSONArray files = request.params.getJSONArray("repairFiles");
            if (files != null && !files.isEmpty()) {
                repair.put("repairFilePath", server.url() + "/repair/" + files.getString(0));
            }
            return StubServer.success(null);
        });
        server.route("PUT repair/{key}", request -> {
            JSONObject file = new JSONObject();
            file.put("key", request.get("key"));
            server.records("repair_files").add(file);
            return StubServer.success(null);
        });

        // The hidden-hazard management lists ask by target type; other callers of the URL are
        // handed on to the route registered before this one.
        StubServer.Handler previous = server.handler("POST hidden_hazards");
        server.route("POST hidden_hazards", request -> request.get("targetType") == null && previous != null
                ? previous.apply(request)
                : StubServer.success(page(select(server, "hidden_hazards", request, "orgId", "targetType"), request)));
        server.route("POST fires", request -> StubServer.success(page(select(server, "fires", request, "orgId"), request)));
        server.route("POST events", request -> StubServer.success(page(select(server, "events", request, "orgId"), request)));
        server.route("POST faults", request -> StubServer.success(page(select(server, "faults", request, "orgId"), request)));
        // Handling a record (false alarm, training, repair request) sets its state.
        server.route("POST alarm_manger/handle", request -> {
            String type = request.get("type");
            String name = "hiddenHazard".equals(type) ? "hidden_hazards"
                    : "event".equals(type) ? "events" : "fault".equals(type) ? "faults" : "fires";
            JSONObject record = server.find(name, "id", request.get("id"));
            if (record == null || request.get("state") == null) {
                return StubServer.failure(10001, "记录不存在");
            }
            record.put("state", request.get("state"));
            for (String field : new String[]{"repairReason", "planRepairTime"}) {
                if (request.params.containsKey(field)) {
                    record.put(field, request.params.get(field));
                }
            }
            return StubServer.success(null);
        });
    }

    /**
     * The records whose fields equal the request's non-blank values of the given names.
     */
    private static JSONArray select(StubServer server, String name, StubServer.Request request, String... fields) {
        JSONArray rows = new JSONArray();
        for (Object item : server.records(name)) {
            if (same(request, (JSONObject) item, fields)) {
                rows.add(item);
            }
        }
        return rows;
    }

    private static boolean same(StubServer.Request request, JSONObject record, String... fields) {
        for (String field : fields) {
            String wanted = request.get(field);
            if (notBlank(wanted) && !wanted.equals(record.getString(field))) {
                return false;
            }
        }
        return true;
    }

    private static boolean notBlank(String text) {
        return text != null && !text.trim().isEmpty();
    }

    /**
     * The page currentPage and pageSize ask for (all rows without them).
     */
    private static JSONArray page(JSONArray rows, StubServer.Request request) {
        int page = request.params.getIntValue("currentPage");
        int size = request.params.getIntValue("pageSize");
        if (page < 1 || size < 1) {
            return rows;
        }
        JSONArray paged = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            paged.add(rows.get(i));
        }
        return paged;
    }
}
