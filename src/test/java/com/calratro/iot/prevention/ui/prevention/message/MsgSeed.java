package com.calratro.iot.prevention.ui.prevention.message;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calratro.iot.prevention.AppHost;
import com.calratro.iot.prevention.R;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import stubserver.StubServer;

/**
 * Seeds (a user of org 100 and the org, messages field by field) and view helpers of the
 * message tests.
 */
final class MsgSeed {

    static final long NOW = System.currentTimeMillis();
    static final long DAY = 24L * 60 * 60 * 1000;
    /** The main screen of the last log-in. */
    static Activity main;

    private MsgSeed() {
    }

    /** A message: id, msgType, msgTypeFlag, state, then field/value pairs. */
    static JSONObject msg(String id, String msgType, String flag, String state, Object... fields) {
        JSONObject m = new JSONObject().fluentPut("id", id).fluentPut("orgId", "100").fluentPut("msgType", msgType)
                .fluentPut("msgTypeFlag", flag).fluentPut("state", state).fluentPut("ctime", NOW)
                .fluentPut("deviceName", "配电柜" + id);
        for (int i = 0; i < fields.length; i += 2) {
            m.put((String) fields[i], fields[i + 1]);
        }
        return m;
    }

    static List<JSONObject> list(JSONObject... messages) {
        return new ArrayList<>(Arrays.asList(messages));
    }
    static String seed(List<JSONObject> messages, Object... collections) {
        JSONObject seed = new JSONObject().fluentPut("messages", messages).fluentPut("users", JSONArray.parseArray(
                "[{\"id\":\"1\",\"account\":\"admin01\",\"password\":\"123456\",\"orgId\":\"100\",\"agreementFlag\":\"1\"}]"))
                .fluentPut("orgs", JSONArray.parseArray("[{\"id\":\"100\"}]"));
        for (int i = 0; i < collections.length; i += 2) {
            seed.put((String) collections[i], collections[i + 1]);
        }
        return seed.toJSONString();
    }

    static StubServer start(List<JSONObject> messages, Object... collections) throws Exception {
        StubServer server = AppHost.startServer(seed(messages, collections));
        main = AppHost.logIn("admin01", "123456");
        return server;
    }

    /** The message centre as the home's service-time header opens it, once it shows the text. */
    static MsgActivity center(String text) {
        MsgActivity center = (MsgActivity) AppHost.openFromHome(main, R.id.viewFirstAd);
        waitFor(center, text);
        return center;
    }

    /**
     * Also starts a new default event bus, so the screens left open (still subscribed) hear
     * nothing from later tests, and no sticky event carries over.
     */
    static void end(StubServer server) throws ReflectiveOperationException {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        if (server != null) {
            server.stop();
        }
    }

    static View find(View root, Predicate<View> test) {
        return AppHost.find(root, v -> v.isShown() && test.test(v));
    }

    /** The shown view with this id in the first list row that shows the text. */
    static View inRow(Activity activity, String rowText, int id) {
        return find(activity.getWindow().getDecorView(), v -> v.getId() == id && rowShows(v, rowText));
    }

    private static boolean rowShows(View row, String text) {
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)
                && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return find(row, t -> t instanceof TextView && ((TextView) t).getText().toString().contains(text)) != null;
    }

    static String feed(Activity activity) {
        StringBuilder texts = new StringBuilder();
        find(activity.findViewById(R.id.recyclerView), t -> t instanceof TextView && texts.append(((TextView) t).getText()) == null);
        return texts.toString();
    }

    static void inDialog(int... ids) {
        for (int id : ids) {
            ShadowDialog.getLatestDialog().findViewById(id).performClick();
        }
    }

    static boolean shows(Activity activity, String text) {
        return AppHost.screen(activity).contains(text);
    }

    /** A field of the first record of a collection. */
    static String first(StubServer server, String name, String field) {
        return server.records(name).getJSONObject(0).getString(field);
    }

    /** A field of a message. */
    static String state(StubServer server, String id, String field) {
        return server.find("messages", "id", id).getString(field);
    }

    static void waitFor(Activity activity, String text) {
        AppHost.until(() -> AppHost.screen(activity).contains(text));
    }
}
