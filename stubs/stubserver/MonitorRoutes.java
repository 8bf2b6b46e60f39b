package stubserver;

import static stubserver.StubServer.blank;
import static stubserver.StubServer.matches;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.function.Predicate;

/**
 * The stand-in server's routes for monitoring. Collections: buildings, devices (with their
 * measurePoints, systemForm, moduleId, buildingId), measure_points (deviceId), fire_faults,
 * fire_shields, fire_alarms, fire_malfunctions, actions (type 801 shield / 806 feedback),
 * fire_states, cameras (riskType for the risk-point camera lists), gateways, air_configs
 * (partSid), timing_tasks (pointId), patrol_cards, inspect_records (checked true/false, code),
 * water_points (measureType watersource/firecock/spray, pointType, partStateCode, name),
 * switch_commands (what point control received) and, set on the user record, "password" for the
 * switch. Lists without a pageSize get the app's page size for them.
 */
final class MonitorRoutes {

    private static final int DEVICE_PAGE = 50;
    private static final int POINT_PAGE = 20;

    private MonitorRoutes() {
    }

    static void register(StubServer server) {
        server.route("POST buildings", request -> StubServer.success(page(server, "buildings", request, 0, r -> true)));
        server.route("POST auto_fire_alarms/fault", request -> StubServer.success(page(server, "fire_faults", request, 0, r -> true)));
        server.route("POST auto_fire_alarms/shield", request -> StubServer.success(page(server, "fire_shields", request, 0, r -> true)));
        server.route("POST fire_alarm/alarm", request -> StubServer.success(page(server, "fire_alarms", request, 0, r -> true)));
        server.route("POST fire_alarm/malfunction", request -> StubServer.success(page(server, "fire_malfunctions", request, 0, r -> true)));
        server.route("POST actions", request -> StubServer.success(page(server, "actions", request, 0,
                r -> matches(r, request, "type"))));
        server.route("POST fire/state", request -> StubServer.success(page(server, "fire_states", request, 0, r -> true)));

        // Devices of a monitor: by building, system form(s) and gateway.
        server.route("POST devices", request -> StubServer.success(page(server, "devices", request, DEVICE_PAGE,
                r -> matches(r, request, "buildingId") && systemFormMatches(r, request))));
        server.route("POST control/real_time_data_first", request -> StubServer.success(page(server, "devices", request, DEVICE_PAGE,
                r -> matches(r, request, "buildingId", "moduleId") && systemFormMatches(r, request))));
        server.route("POST measure_points", request -> StubServer.success(points(server, request, "deviceId")));
        server.route("POST control/real_time_data_second", request -> StubServer.success(points(server, request, "partId")));
        server.route("POST measure_points/switch_control", request -> switchControl(server, request));
        server.route("POST control/gateway", request -> StubServer.success(page(server, "gateways", request, 0, r -> true)));

        // Cameras: all of the organisation, or those of one kind of risk point (the request's type).
        server.route("POST cameras", request -> StubServer.success(page(server, "cameras", request, 0, r -> true)));
        StubServer.Handler riskCameras = request -> StubServer.success(page(server, "cameras", request, 0, r -> r.containsKey("riskType")
                && (blank(request.get("type")) || request.get("type").equals(r.getString("riskType")))));
        server.route("POST network_monitor/importCamera", riskCameras);
        server.route("POST network_monitor/deviceCamera", riskCameras);

        server.route("POST patrol_cards", request -> StubServer.success(page(server, "patrol_cards", request, 0, r -> true)));
        server.route("POST inspect_records/check", request -> StubServer.success(page(server, "inspect_records", request, 0,
                r -> !r.getBooleanValue("checked") && matches(r, request, "code"))));
        server.route("POST inspect_records/checked", request -> StubServer.success(page(server, "inspect_records", request, 0,
                r -> r.getBooleanValue("checked") && matches(r, request, "code"))));

        server.route("POST water_source/water", request -> StubServer.success(water(server, request, "watersource")));
        server.route("POST fireCock", request -> StubServer.success(water(server, request, "firecock")));
        server.route("POST spray", request -> StubServer.success(water(server, request, "spray")));

        // Air switches: thresholds, timing tasks (one path lists devices or tasks, adds or changes
        // a task) and deleting a task.
        server.route("POST control/config", request -> request.params.containsKey("type")
                ? saveConfig(server, request) : config(server, request));
        server.route("POST control/device_part/switch", request -> timingTasks(server, request));
        server.route("DELETE control/device_part/switch/{id}", request -> {
            JSONObject task = server.find("timing_tasks", "id", request.get("id"));
            if (task == null) {
                return StubServer.failure(10001, "任务不存在");
            }
            server.records("timing_tasks").remove(task);
            return StubServer.success(null);
        });
    }

    /**
     * The organisation's records kept by the test, paged by currentPage and pageSize (the default
     * size when the request sends none and the default is not 0).
     */
    private static JSONArray page(StubServer server, String name, StubServer.Request request, int defaultSize,
                                  Predicate<JSONObject> keep) {
        request.params.putIfAbsent("pageSize", defaultSize);
        return StubServer.page(server.filter(name, r -> matches(r, request, "orgId") && keep.test(r)), request);
    }

    private static JSONArray points(StubServer server, StubServer.Request request, String deviceField) {
        String deviceId = request.get(deviceField);
        return page(server, "measure_points", request, POINT_PAGE, r -> deviceId != null && deviceId.equals(r.getString("deviceId")));
    }

    /**
     * A device matches the system form asked for, or one of the system forms.
     */
    private static boolean systemFormMatches(JSONObject record, StubServer.Request request) {
        JSONArray forms = request.params.getJSONArray("systemForms");
        if (forms != null && !forms.isEmpty() && !forms.contains(record.getString("systemForm"))) {
            return false;
        }
        return matches(record, request, "systemForm");
    }

    /**
     * The switch (type 5) needs the user's operation password; other commands only a known point.
     * Each accepted command is kept, and a switch flips the point's value between 0 and 1.
     */
    private static JSONObject switchControl(StubServer server, StubServer.Request request) {
        JSONObject point = server.find("measure_points", "id", request.get("pointId"));
        if (point == null) {
            point = server.find("devices", "id", request.get("pointId"));
        }
        if (point == null) {
            return StubServer.failure(10001, "监测点不存在");
        }
        if ("5".equals(request.get("type"))) {
            JSONObject user = server.find("users", "orgId", request.get("orgId"));
            if (user == null || !String.valueOf(request.get("passWord")).equals(user.getString("password"))) {
                return StubServer.failure(10001, "密码错误");
            }
            point.put("pointValue", "1".equals(point.getString("pointValue")) ? "0" : "1");
        }
        JSONObject command = new JSONObject();
        command.put("pointId", request.get("pointId"));
        command.put("type", request.get("type"));
        server.records("switch_commands").add(command);
        return StubServer.success(null);
    }

    private static JSONArray water(StubServer server, StubServer.Request request, String measureType) {
        String name = request.get("name");
        String states = request.get("partStateCodes");
        return page(server, "water_points", request, 0, r -> measureType.equals(r.getString("measureType"))
                && matches(r, request, "buildingId", "pointType")
                && (blank(name) || String.valueOf(r.getString("partName")).contains(name))
                && (blank(states) || contains(states.split(","), r.getString("partStateCode"))));
    }

    private static JSONObject config(StubServer server, StubServer.Request request) {
        JSONObject config = server.find("air_configs", "partSid", request.get("partSid"));
        return config == null ? StubServer.failure(10001, "没有该设备的配置") : StubServer.success(config);
    }

    /**
     * One threshold (its type names the field) takes the value.
     */
    private static JSONObject saveConfig(StubServer server, StubServer.Request request) {
        JSONObject config = server.find("air_configs", "partSid", request.get("partSid"));
        if (config == null) {
            return StubServer.failure(10001, "没有该设备的配置");
        }
        config.put(request.get("type"), request.get("value"));
        return StubServer.success(null);
    }

    /**
     * With an id: the task takes the values sent. With a time: a new task. With a point id only:
     * that point's tasks. Otherwise: the air-switch devices (by system form and gateway), each
     * with its number of tasks.
     */
    private static JSONObject timingTasks(StubServer server, StubServer.Request request) {
        JSONArray tasks = server.records("timing_tasks");
        if (!blank(request.get("id"))) {
            JSONObject task = server.find("timing_tasks", "id", request.get("id"));
            if (task == null) {
                return StubServer.failure(10001, "任务不存在");
            }
            for (String field : new String[]{"time", "switchStatus", "jobStatus", "weeks", "pointId"}) {
                if (request.params.containsKey(field)) {
                    task.put(field, request.get(field));
                }
            }
            return StubServer.success(null);
        }
        if (!blank(request.get("time"))) {
            JSONObject task = new JSONObject();
            int next = 1;
            for (Object item : tasks) {
                next = Math.max(next, ((JSONObject) item).getIntValue("id") + 1);
            }
            task.put("id", String.valueOf(next));
            for (String field : new String[]{"time", "switchStatus", "jobStatus", "weeks", "pointId"}) {
                task.put(field, request.get(field));
            }
            tasks.add(task);
            return StubServer.success(null);
        }
        if (!blank(request.get("pointId"))) {
            JSONArray list = new JSONArray();
            for (Object item : tasks) {
                if (request.get("pointId").equals(((JSONObject) item).getString("pointId"))) {
                    list.add(item);
                }
            }
            list.sort(Comparator.comparing(item -> ((JSONObject) item).getString("time")));
            return StubServer.success(list);
        }
        JSONArray devices = page(server, "devices", request, 0,
                r -> matches(r, request, "systemForm", "moduleId"));
        JSONArray withCounts = new JSONArray();
        for (Object item : devices) {
            JSONObject device = (JSONObject) ((JSONObject) item).clone();
            int count = 0;
            for (Object task : tasks) {
                count += device.getString("id").equals(((JSONObject) task).getString("pointId")) ? 1 : 0;
            }
            device.put("taskCount", count);
            withCounts.add(device);
        }
        return StubServer.success(withCounts);
    }

    private static boolean contains(String[] values, String value) {
        for (String item : values) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
