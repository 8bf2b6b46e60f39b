package stubserver;

import static stubserver.StubServer.failure;
import static stubserver.StubServer.matches;
import static stubserver.StubServer.page;
import static stubserver.StubServer.success;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

/**
 * The stand-in server's routes for messages. Records: "messages" (id, orgId, msgType fire / warn
 * / fault / offLine / remindMessage / hiddenHazard / violation / systemNotice, msgTypeFlag, state
 * "0" open or the handle code, readFlag "1" once read, ctime, aggDetails {deviceId}, promptMsgType,
 * pointId …), "notices" (system notices), "point_records" (pointId, value, time), "devices" (id,
 * position "lng,lat"); writes go to "messages", "alarm_phones",
 * "blocks" and "repairs".
 */
final class MessageRoutes {

    private MessageRoutes() {
    }

    static void register(StubServer server) {
        server.route("POST message_center/message_display", request -> {
            JSONObject counts = new JSONObject();
            counts.put("fire", open(server, request, "fire").size());
            counts.put("event", open(server, request, "warn").size());
            counts.put("remindMessage", open(server, request, "remindMessage").size());
            counts.put("hiddenHazard", open(server, request, "hiddenHazard").size());
            counts.put("offLine", open(server, request, "offLine").size());
            counts.put("fault", open(server, request, "fault").size());
            return success(counts);
        });
        server.route("POST message_center/untreated",
                request -> success(page(open(server, request, request.get("msgType")), request)));
        StubServer.Handler know = request -> {
            JSONArray list = request.params.getJSONArray("list");
            if (list == null) {
                list = new JSONArray();
                list.add(new JSONObject().fluentPut("id", request.get("messageId")));
            }
            for (Object item : list) {
                JSONObject message = server.find("messages", "id", ((JSONObject) item).getString("id"));
                if (message == null) {
                    return failure(10001, "消息不存在");
                }
                message.put("readFlag", "1");
            }
            return success(null);
        };
        server.route("PUT message_center/know", know);
        server.route("POST message_center/know", know);
        server.route("POST message_center/details", request -> {
            JSONArray rows = new JSONArray();
            JSONObject agg = request.params.getJSONObject("aggDetails");
            String deviceId = agg != null ? agg.getString("deviceId") : request.get("deviceId");
            String msgType = request.get("msgType");
            for (Object item : server.records("messages")) {
                JSONObject message = (JSONObject) item;
                if (matches(message, request, "orgId", "msgTypeFlag", "partId", "pointId")
                        && "0".equals(message.getString("state")) && (deviceId == null || deviceId.equals(deviceOf(message)))
                        && (msgType == null || msgType.equals(message.getString("msgType")))) {
                    rows.add(message);
                }
            }
            JSONObject reply = success(page(rows, request));
            reply.put("totalCount", rows.size());
            return reply;
        });
        server.route("POST business_data/alarm_phone", request -> {
            if (server.find("messages", "id", request.get("id")) == null) {
                return failure(10001, "消息不存在");
            }
            server.records("alarm_phones").add(new JSONObject().fluentPut("id", request.get("id")));
            return success(null);
        });
        server.route("POST message_center/fire_record", request ->
                records(server, request, "violations".equals(request.get("type")) ? "violation" : "fire"));
        server.route("POST message_center/event_record", request -> records(server, request, "warn"));
        server.route("POST message_center/fault_record", request -> records(server, request, "fault"));
        server.route("POST message_center/offline_record", request -> records(server, request, "offLine"));
        server.route("GET message_center/offline_record", request -> records(server, request, "offLine"));
        server.route("POST message_center/remind_record", request -> records(server, request, "remindMessage"));
        server.route("POST business_data/notice", request -> records(server, request, "systemNotice"));
        server.route("POST hidden_hazards", request -> records(server, request, "hiddenHazard"));
        server.route("POST system_notices", server.list("notices", "orgId", "state"));
        server.route("POST message_center/handle", request -> handle(server, request));
        server.route("POST message_center/no_push", request -> {
            if (request.get("deviceId") == null || request.get("blockWay") == null) {
                return failure(10002, "退订信息不完整");
            }
            server.records("blocks").add(request.params);
            return success(null);
        });
        server.route("POST message_center/graph", server.list("point_records", "pointId"));
        server.route("POST message_center/device_position", request -> {
            JSONObject device = server.find("devices", "id", request.get("deviceId"));
            return device == null ? failure(10001, "设备不存在") : success(device);
        });
    }

    /**
     * The open (state "0", unread) messages of a type for the request's org.
     */
    private static JSONArray open(StubServer server, StubServer.Request request, String msgType) {
        JSONArray rows = new JSONArray();
        for (Object item : server.records("messages")) {
            JSONObject message = (JSONObject) item;
            if (msgType != null && msgType.equals(message.getString("msgType"))
                    && matches(message, request, "orgId") && "0".equals(message.getString("state"))
                    && !"1".equals(message.getString("readFlag"))) {
                rows.add(message);
            }
        }
        return rows;
    }

    /**
     * The records of a type: the request's org, read flag, prompt type and states ("2,3" is
     * either), created inside beginTime..endTime when given; without states only handled ones for
     * the handled kinds.
     */
    private static JSONObject records(StubServer server, StubServer.Request request, String msgType) {
        JSONArray rows = new JSONArray();
        String states = request.get("state");
        boolean handledKind = Arrays.asList("fire", "violation", "warn", "fault", "hiddenHazard").contains(msgType);
        for (Object item : server.records("messages")) {
            JSONObject message = (JSONObject) item;
            if (!matches(message, request, "orgId", "readFlag", "promptMsgType")) {
                continue;
            }
            String state = message.getString("state");
            boolean stateOk = states != null ? Arrays.asList(states.split(",")).contains(state)
                    : !handledKind || !"0".equals(state);
            long ctime = message.getLongValue("ctime");
            if (msgType.equals(message.getString("msgType")) && stateOk
                    && (request.get("beginTime") == null || ctime >= Long.parseLong(request.get("beginTime")))
                    && (request.get("endTime") == null || ctime < Long.parseLong(request.get("endTime")))) {
                rows.add(message);
            }
        }
        return success(page(rows, request));
    }

    /**
     * Handles one message (ids / id with state) or, with aggDetails, every open message of that
     * device and type (handleState); a false alarm with blockFlag 1 blocks the source, a repair
     * (handleState 3) is logged.
     */
    private static JSONObject handle(StubServer server, StubServer.Request request) {
        JSONArray targets = new JSONArray();
        String state = request.get("state") != null ? request.get("state") : request.get("handleState");
        JSONObject agg = request.params.getJSONObject("aggDetails");
        String id = request.get("ids") != null ? request.get("ids") : request.get("id");
        if (id != null) {
            for (String one : id.split(",")) {
                JSONObject message = server.find("messages", "id", one);
                if (message != null) {
                    targets.add(message);
                }
            }
        } else if (agg != null) {
            for (Object item : server.records("messages")) {
                JSONObject message = (JSONObject) item;
                String msgType = request.get("msgType");
                if (agg.getString("deviceId") != null && agg.getString("deviceId").equals(deviceOf(message))
                        && (msgType == null || msgType.equals(message.getString("msgType")))
                        && "0".equals(message.getString("state"))) {
                    targets.add(message);
                }
            }
        }
        if (targets.isEmpty() || state == null) {
            return failure(10001, "没有可处理的消息");
        }
        for (Object item : targets) {
            ((JSONObject) item).put("state", state);
        }
        if ("1".equals(request.get("blockFlag"))) {
            server.records("blocks").add(request.params);
        }
        if ("3".equals(state)) {
            server.records("repairs").add(request.params);
        }
        return success(null);
    }

    private static String deviceOf(JSONObject message) {
        JSONObject agg = message.getJSONObject("aggDetails");
        return agg != null && agg.getString("deviceId") != null ? agg.getString("deviceId") : message.getString("deviceId");
    }
}
