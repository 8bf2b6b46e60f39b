package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The stand-in server's routes for statistics. The counts are worked out from the records:
 * patrol_plans {orgId, depName, patrol_type_code, planTime "yyyy-MM-dd HH:mm:ss",
 * points [{patrolled, trouble}]}, risk_points {orgId, riskLevel 1..4} and device_repair
 * {orgId, deviceName, state, hiddenDangerLevel 1|2, hidDangerLevelName, repairReason,
 * createTime in ms}. A range's bounds are dates or date-times; a bare end date takes its whole day.
 */
final class StatisticsRoutes {

    private StatisticsRoutes() {
    }

    static void register(StubServer server) {
        server.route("POST homes/plan_type_statistics", request -> {
            Map<String, Integer> counts = new TreeMap<>();
            for (JSONObject plan : plans(server, request)) {
                counts.merge(plan.getString("patrol_type_code"), 1, Integer::sum);
            }
            JSONArray data = new JSONArray();
            for (Map.Entry<String, Integer> count : counts.entrySet()) {
                data.add(new JSONObject().fluentPut("patrol_type_code", count.getKey()).fluentPut("count", count.getValue()));
            }
            return StubServer.success(data);
        });
        server.route("POST homes/patrol_plan_device_statistics", request -> {
            Map<String, JSONObject> types = new TreeMap<>();
            for (JSONObject plan : plans(server, request)) {
                JSONObject type = types.computeIfAbsent(plan.getString("patrol_type_code"), code -> new JSONObject()
                        .fluentPut("patrol_type_code", code).fluentPut("point_count", 0).fluentPut("patrolled_count", 0));
                for (Object item : points(plan)) {
                    type.put("point_count", type.getIntValue("point_count") + 1);
                    if (((JSONObject) item).getBooleanValue("patrolled")) {
                        type.put("patrolled_count", type.getIntValue("patrolled_count") + 1);
                    }
                }
            }
            return StubServer.success(new JSONArray(new ArrayList<>(types.values())));
        });
        server.route("POST homes/patrol_plan_org_statistics", request -> {
            Map<String, JSONObject> deps = new LinkedHashMap<>();
            for (JSONObject plan : plans(server, request)) {
                JSONObject dep = deps.computeIfAbsent(plan.getString("depName"), name -> new JSONObject()
                        .fluentPut("depName", name).fluentPut("state", 0).fluentPut("state1", 0));
                dep.put("state", dep.getIntValue("state") + 1);
                for (Object item : points(plan)) {
                    if (((JSONObject) item).getBooleanValue("trouble")) {
                        dep.put("state1", dep.getIntValue("state1") + 1);
                    }
                }
            }
            return StubServer.success(new JSONArray(new ArrayList<>(deps.values())));
        });
        server.route("POST homes/risk_point_statistics", request -> {
            JSONObject data = new JSONObject();
            for (int level = 1; level <= 4; level++) {
                data.put("riskLevel" + level, 0);
            }
            for (Object item : server.select("risk_points", request, "orgId")) {
                String key = "riskLevel" + ((JSONObject) item).getString("riskLevel");
                if (data.containsKey(key)) {
                    data.put(key, data.getIntValue(key) + 1);
                }
            }
            return StubServer.success(data);
        });
        server.route("POST homes/hidden_danger_statistics", request -> {
            // One row a day from the first day of the range to its last, all days present.
            Map<String, JSONObject> days = new LinkedHashMap<>();
            Calendar day = Calendar.getInstance();
            day.setTime(parse(request.get("beginTime").substring(0, 10)));
            String last = request.get("endTime").substring(0, 10);
            for (String date = format("yyyy-MM-dd", day.getTime()); date.compareTo(last) <= 0;
                 day.add(Calendar.DAY_OF_MONTH, 1), date = format("yyyy-MM-dd", day.getTime())) {
                days.put(date, new JSONObject().fluentPut("time", date).fluentPut("level1", 0).fluentPut("level2", 0));
            }
            for (JSONObject repair : repairs(server, request)) {
                JSONObject row = days.get(format("yyyy-MM-dd", new Date(repair.getLongValue("createTime"))));
                String key = "level" + repair.getString("hiddenDangerLevel");
                if (row != null && row.containsKey(key)) {
                    row.put(key, row.getIntValue(key) + 1);
                }
            }
            return StubServer.success(new JSONArray(new ArrayList<>(days.values())));
        });
        // The repair list of the hidden-danger statistics sends a range; other callers of the
        // same URL are handed on to the route registered before this one.
        StubServer.Handler previous = server.handler("POST device_repair");
        server.route("POST device_repair", request -> {
            if (request.get("beginTime") == null) {
                return previous != null ? previous.apply(request) : StubServer.failure(404, "没有这个接口");
            }
            JSONArray data = new JSONArray();
            for (JSONObject repair : repairs(server, request)) {
                String state = request.get("state");
                if (state == null || state.equals(repair.getString("state"))) {
                    data.add(repair);
                }
            }
            return StubServer.success(data);
        });
    }

    /** The org's plans whose planTime lies in the request's range. */
    private static List<JSONObject> plans(StubServer server, StubServer.Request request) {
        List<JSONObject> plans = new ArrayList<>();
        for (Object item : server.select("patrol_plans", request, "orgId")) {
            JSONObject plan = (JSONObject) item;
            if (inRange(plan.getString("planTime"), request)) {
                plans.add(plan);
            }
        }
        return plans;
    }

    /** The org's repairs created in the request's range. */
    private static List<JSONObject> repairs(StubServer server, StubServer.Request request) {
        List<JSONObject> repairs = new ArrayList<>();
        for (Object item : server.select("device_repair", request, "orgId")) {
            JSONObject repair = (JSONObject) item;
            if (inRange(format("yyyy-MM-dd HH:mm:ss", new Date(repair.getLongValue("createTime"))), request)) {
                repairs.add(repair);
            }
        }
        return repairs;
    }

    private static JSONArray points(JSONObject plan) {
        JSONArray points = plan.getJSONArray("points");
        return points == null ? new JSONArray() : points;
    }

    /** "yyyy-MM-dd HH:mm:ss" within [beginTime, endTime]; a bare date bound takes the whole day. */
    private static boolean inRange(String time, StubServer.Request request) {
        String begin = request.get("beginTime");
        String end = request.get("endTime");
        if (time == null) {
            return false;
        }
        boolean afterBegin = begin == null || time.compareTo(begin.length() == 10 ? begin + " 00:00:00" : begin) >= 0;
        boolean beforeEnd = end == null || time.compareTo(end.length() == 10 ? end + " 23:59:59" : end) <= 0;
        return afterBegin && beforeEnd;
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException("bad date " + date);
        }
    }
}
