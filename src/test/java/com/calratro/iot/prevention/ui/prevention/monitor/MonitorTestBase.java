package com.calratro.iot.prevention.ui.prevention.monitor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calratro.iot.prevention.AppHost;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;
import com.calratro.iot.prevention.widget.RDropmenu.RFilterQueryDropDownMenu;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.After;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Shared steps of the monitoring tests: a stand-in server seeded with the test's records (JSON
 * with single quotes; the user admin01 of organisation 100 is always there and records without
 * an orgId get it), the log-in, the ways to the area's pages, and finding what is shown.
 */
abstract class MonitorTestBase {

    StubServer server;

    void start(String... collections) throws Exception {
        JSONObject seed = JSON.parseObject("{users:[{id:'1',account:'admin01',password:'123456',orgId:'100',agreementFlag:'1'}]}");
        for (int i = 0; i < collections.length; i += 2) {
            seed.put(collections[i], JSON.parseArray(collections[i + 1]));
            seed.getJSONArray(collections[i]).forEach(r -> ((JSONObject) r).putIfAbsent("orgId", "100"));
        }
        server = AppHost.startServer(seed.toJSONString());
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    Activity logIn() {
        return AppHost.logIn("admin01", "123456");
    }

    /** The 监测 tab's page at the position (in the default order), from the main screen. */
    static View monitorPage(Activity main, int position) {
        return page(AppHost.openTab(main, R.id.rbtnTabMonitor).requireView(), position);
    }

    /** The online-monitoring hub, from the home menu's 双重预防 grid. */
    Activity hub() {
        Activity grid = AppHost.openEntrance(logIn(), "双重预防");
        ((GridView) grid.findViewById(R.id.gridView)).performItemClick(null, 2, 2);
        return AppHost.next(grid);
    }

    /** Taps the page tab at the position and returns the page's view. */
    static View page(View root, int position) {
        click(shown(root, SmartTabLayout.class).getTabAt(position));
        return ((FragmentPagerItemAdapter) shown(root, ViewPager.class).getAdapter()).getPage(position).requireView();
    }

    static String screen(Activity activity) {
        return AppHost.screen(activity);
    }

    static void until(BooleanSupplier condition) {
        AppHost.until(condition);
    }

    static void click(View view) {
        view.performClick();
        AppHost.until(() -> true);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A pull on the list's refresh layout. */
    static void pull(View swipeLayout) {
        ((ImprovedSwipeLayout) swipeLayout).autoRefresh();
    }

    static <T extends View> T shown(View root, Class<T> type) {
        return shown(root, type, View.NO_ID, null);
    }

    /** The first shown view of the type (with the id unless NO_ID, the text unless null), depth first. */
    static <T extends View> T shown(View root, Class<T> type, int id, String text) {
        return type.cast(AppHost.find(root, v -> type.isInstance(v) && v.isShown() && (id == View.NO_ID || v.getId() == id)
                && (text == null || text.contentEquals(((TextView) v).getText()))));
    }

    static View button(Activity activity, String text) {
        until(() -> shown(activity.getWindow().getDecorView(), Button.class, View.NO_ID, text) != null);
        return shown(activity.getWindow().getDecorView(), Button.class, View.NO_ID, text);
    }

    /** Opens the filter menu's list and picks the row. */
    static void pick(RFilterQueryDropDownMenu menu, int menuIndex, int row) {
        click(((ViewGroup) menu.getChildAt(0)).getChildAt(menuIndex));
        ListView list = shown(menu, ListView.class);
        until(() -> list.getChildCount() > row);
        list.performItemClick(list.getChildAt(row), row, row);
        until(() -> true);
    }

    /** Types the text into the filter menu's search panel and searches. */
    static void search(RFilterQueryDropDownMenu menu, String text) {
        ViewGroup headers = (ViewGroup) menu.getChildAt(0);
        click(headers.getChildAt(headers.getChildCount() - 1));
        shown(menu, EditText.class).setText(text);
        click(shown(menu, Button.class));
    }
}
