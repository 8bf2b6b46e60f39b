package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The stand-in server's routes for the home tab: banners and ads ("banners", picFlag 1 for the
 * carousel, 2 for the ads row), the service-time check ("orgs": serviceStartTime; unread
 * "pushMessages"), new messages for the message service, the video token ("videoTokens") and the
 * splash image ("splashImages", the highest version). The notices come from MessageRoutes'
 * system_notices.
 */
final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(StubServer server) {
        server.route("POST home_page/image_banner", server.list("banners", "picFlag", "orgId"));
        server.route("GET home_page/image_banner/{picFlag}", server.list("banners", "picFlag"));
        server.route("POST home_page/service_state", request -> {
            JSONObject org = server.find("orgs", "id", request.get("orgId"));
            if (org == null) {
                return StubServer.failure(10001, "机构不存在");
            }
            int unread = 0;
            for (Object item : server.records("pushMessages")) {
                JSONObject message = (JSONObject) item;
                if (org.getString("id").equals(message.getString("orgId")) && !"1".equals(message.getString("readFlag"))) {
                    unread++;
                }
            }
            JSONObject state = new JSONObject();
            state.put("startTime", org.getLongValue("serviceStartTime"));
            state.put("unreadCount", unread);
            return StubServer.success(state);
        });
        server.route("POST home_page/new_messages", request -> {
            long lastId = request.params.getLongValue("lastId");
            JSONArray messages = new JSONArray();
            for (Object item : server.select("pushMessages", request, "orgId")) {
                if (((JSONObject) item).getLongValue("id") > lastId) {
                    messages.add(item);
                }
            }
            return StubServer.success(messages);
        });
        server.route("POST home_page/video_token", request -> {
            JSONObject token = server.find("videoTokens", "orgId", request.get("orgId"));
            return token == null ? StubServer.failure(10001, "没有视频账号") : StubServer.success(token);
        });
        server.route("POST home_page/splash_image", request -> {
            JSONObject newest = null;
            for (Object item : server.records("splashImages")) {
                JSONObject image = (JSONObject) item;
                if (newest == null || image.getIntValue("version") > newest.getIntValue("version")) {
                    newest = image;
                }
            }
            return newest == null ? StubServer.failure(10001, "没有闪屏图片") : StubServer.success(newest);
        });
    }
}
