package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * The stand-in server's routes for the user's own screens: the devices whose alarm pushes the user
 * has stopped (and taking them back), the newest app version, changing the password and the
 * fire-safety topics.
 */
final class MineRoutes {

    private MineRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET message_center/devices", server.list("unsubscribed_devices", "userId"));
        server.route("POST message_center/subscribe", request -> {
            String deviceIds = request.get("deviceIds");
            if (deviceIds == null || deviceIds.isEmpty()) {
                return StubServer.failure(10001, "请至少选择一个设备");
            }
            List<String> ids = Arrays.asList(deviceIds.split(","));
            JSONArray devices = server.records("unsubscribed_devices");
            synchronized (server) {
                devices.removeIf(item -> ids.contains(((JSONObject) item).getString("deviceId")));
            }
            return StubServer.success(null);
        });
        server.route("GET base/app_upgrade/latest_version", request -> {
            JSONObject latest = null;
            for (Object item : server.records("app_versions")) {
                JSONObject version = (JSONObject) item;
                if (latest == null || version.getIntValue("versionCode") > latest.getIntValue("versionCode")) {
                    latest = version;
                }
            }
            return StubServer.success(latest);
        });
        server.route("POST users/password", request -> {
            JSONObject user = server.find("users", "id", request.get("id"));
            if (user == null) {
                return StubServer.failure(10001, "用户不存在");
            }
            if (!user.getString("password").equals(request.get("oldPassword"))) {
                return StubServer.failure(10002, "原密码错误");
            }
            user.put("password", request.get("newPassword"));
            return StubServer.success(null);
        });
        server.route("GET common_senses", server.list("common_senses"));
    }
}
