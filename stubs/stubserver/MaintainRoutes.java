package stubserver;

import static stubserver.StubServer.blank;
import static stubserver.StubServer.matches;
import static stubserver.StubServer.page;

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
            String state = request.get("dataState") != null ? request.get("dataState") : request.get("state");
            return StubServer.success(page(server.filter("device_repair",
                    r -> matches(r, request, "assignorId", "type", "orgId", "deviceId")
                            && (state == null || state.equals(r.getString("dataState")))), request));
        });
        server.route("GET device_repair/{id}", server.detail("device_repair"));
        // Claiming: the user becomes the assignee and the task leaves the claimable list.
        server.route("GET device_repair/{id}/{userId}", request -> {
            JSONObject repair = server.find("device_repair", "id", request.get("id"));
            JSONObject user = server.find("users", "id", request.get("userId"));
            if (repair == null || user == null) {
                return StubServer.failure(10001, "认领失败");
            }
            if (!"0".equals(repair.getString("dataState")) || !blank(repair.getString("assignorId"))) {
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
                : server.list("hidden_hazards", "orgId", "targetType").apply(request));
        server.route("POST fires", server.list("fires", "orgId"));
        server.route("POST events", server.list("events", "orgId"));
        server.route("POST faults", server.list("faults", "orgId"));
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
}
