/*
 * Drives the electrical-fire and power-supply screens through the helpers of MonitorTestBase. Each
 * test seeds the stub server through start, which takes pairs of a table name and its JSON rows.
 * It then opens a page and waits with until for the screen text or the list adapter to catch up,
 * because the data arrives after the page is shown. Building picks go through pick on the
 * drop-down menu: index 0 brings back every building and index n keeps the nth seeded building, as
 * the three building tests show. Commands and saves are checked against the rows that the stub
 * server recorded.
 */
package com.calratro.iot.prevention.ui.prevention.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.comm.PointRecFullScreenActivity;
import com.calratro.iot.prevention.vo.FireFightingDeviceVO;
import com.calratro.iot.prevention.vo.MeasurePointVO;
import com.calratro.iot.prevention.vo.enums.RealTimeMonitorType;
import com.calratro.iot.prevention.widget.RDropmenu.RFilterQueryDropDownMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 4, 5, 7 and 8: the electrical-fire and power-supply lists with their building menu and
 * text filter, the monitoring tab's real-time page and its back key, a point in full screen, and
 * point control.
 */
@RunWith(RobolectricTestRunner.class)
public class RealTimeMonitorTest extends MonitorTestBase {

    /**
     * Two buildings, listed after the menu's all-buildings entry, so b1 is pick index 1 and b2 is
     * pick index 2.
     */
    private static final String BUILDINGS = "[{id:'b1',name:'1号楼'},{id:'b2',name:'2号楼'}]";
    /**
     * One device per building, both of system form 15, so both appear on the electrical-fire
     * pages.
     */
    private static final String DEVICES = "[{id:'d1',name:'配电柜A',buildingId:'b1',systemForm:'15'},{id:'d2',name:'配电柜B',buildingId:'b2',systemForm:'15'}]";
    /**
     * Both points belong to d1. Only p1 (type 10100, with displayIcon set) is expected on the
     * hub's electrical-fire page and in full screen, while p2 (type 10300) is left out there but
     * is listed on the monitoring tab's power-supply page.
     */
    private static final String POINTS = "[{id:'p1',deviceId:'d1',name:'A相温度',pointTypeCode:'10100',pointValue:'36',unit:'℃',displayIcon:1},"
            + "{id:'p2',deviceId:'d1',name:'门磁',pointTypeCode:'10300',pointValue:'1'}]";

    /** The hub's 电气火灾 page. */
    private View electricalFire() {
        return page(hub().getWindow().getDecorView(), 1);
    }

    @Test
    public void electricalFireListsDevicesByBuildingAndFiltersByText() throws Exception {
        start("buildings", BUILDINGS, "devices", DEVICES, "measure_points", POINTS);
        View page = electricalFire();
        Activity activity = (Activity) page.getContext();
        // The first device opens by itself, with only the electrical-fire point types.
        until(() -> screen(activity).contains("A相温度：36℃") && screen(activity).contains("配电柜B"));
        // This is checked only after the wait above, so the list is already filled when p2's
        // absence is asserted.
        assertFalse(screen(activity).contains("门磁"));

        RFilterQueryDropDownMenu menu = page.findViewById(R.id.dropDownMenu);
        // The picks below need the menu built; this child count stays 2 even with three buildings
        // seeded, so it does not count buildings.
        until(() -> ((ViewGroup) menu.getChildAt(0)).getChildCount() == 2);
        // Index 2 keeps only b2, so d1's 配电柜A must leave the list.
        pick(menu, 0, 2);
        until(() -> !screen(activity).contains("配电柜A"));
        // Index 0 restores all buildings.
        pick(menu, 0, 0);
        until(() -> screen(activity).contains("配电柜A"));
        // The text filter matches device names: 配电柜B contains B and 配电柜A does not.
        search(menu, "B");
        assertFalse(screen(activity).contains("配电柜A"));
        assertTrue(screen(activity).contains("配电柜B"));
    }

    @Test
    public void pointWithAnIconOpensInFullScreen() throws Exception {
        start("devices", DEVICES, "measure_points", POINTS);
        View page = electricalFire();
        Activity activity = (Activity) page.getContext();
        until(() -> screen(activity).contains("A相温度"));
        ExpandableListView list = page.findViewById(R.id.eListView);
        // With d1's group open, flat position 0 is its header and position 1 is its first point,
        // p1, the one with displayIcon set.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent intent = nextStarted(activity);
        assertEquals("配电柜A", ((MeasurePointVO) intent.getSerializableExtra("extra_data")).getDeviceName());
        assertEquals(RealTimeMonitorType.ELECTRICALFIRE, intent.getSerializableExtra("extra_type"));
        // Robolectric records started activities instead of launching them, so the full-screen
        // activity is built here from the captured intent.
        Activity full = Robolectric.buildActivity(PointRecFullScreenActivity.class, intent).setup().get();
        // p1's pointValue 36 joined with its unit ℃.
        assertTrue(screen(full).contains("36℃"));
        click(full.findViewById(R.id.ivFullScreen));
        assertTrue(full.isFinishing());
    }

    @Test
    public void powerSupplyPointsTakeCommandsAndTheSwitchNeedsThePassword() throws Exception {
        // d1 (form 15) carries both points, and d9 (form 17) must not appear.
        start("risk_points", "[{id:'d1',name:'总配电',riskPointCategory:3,systemForm:'15'},"
                + "{id:'d9',name:'照明',riskPointCategory:3,systemForm:'17'}]", "measure_points", POINTS);
        // The 监测 tab's 电气火灾 page lists the power-supply risk points of form 15, with point control.
        Activity activity = logIn();
        View page = monitorPage(activity, 1);
        until(() -> screen(activity).contains("门磁"));
        // One group only, because d9 of form 17 is filtered out.
        assertEquals(1, ((ExpandableListView) page.findViewById(R.id.eListView)).getExpandableListAdapter().getGroupCount());
        click(button(activity, "消音"));
        until(() -> "消音下发成功！".equals(toast()));
        assertEquals("3", server.records("switch_commands").getJSONObject(0).getString("type"));

        click(button(activity, "开关"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.etPassword);
        // A password of only spaces counts as none: the toast appears and no second command is
        // recorded.
        password.setText("  ");
        click(dialog.findViewById(R.id.btnOk));
        assertEquals("请输入密码", toast());
        assertEquals(1, server.records("switch_commands").size());
        password.setText("wrong");
        click(dialog.findViewById(R.id.btnOk));
        // A rejected password ends with the failure toast and with the dialog closed.
        until(() -> "您的操作已失败。".equals(toast()));
        assertFalse(dialog.isShowing());

        // The test keeps the earlier dialog and field references, so it relies on 开关 showing that
        // same dialog again.
        click(button(activity, "开关"));
        password.setText("123456");
        click(dialog.findViewById(R.id.btnOk));
        until(() -> "您的操作已成功。请等待数据更新".equals(toast()));
        // The accepted switch changes p1's stored value on the stub server from 36 to 1.
        assertEquals("1", server.find("measure_points", "id", "p1").getString("pointValue"));
    }

    @Test
    public void monitoringTabRealTimePageFiltersByBuildingAndBackClosesItsMenu() throws Exception {
        // 安全用电 asks for the electrical-fire system form only.
        start("buildings", BUILDINGS, "devices", DEVICES.replace("]", ",{id:'d3',name:'风机'}]"));
        Activity main = logIn();
        View page = monitorPage(main, 2);
        ExpandableListView list = page.findViewById(R.id.eListView);
        RFilterQueryDropDownMenu menu = page.findViewById(R.id.dropDownMenu);
        // Two groups, not three, because d3 has no system form and the electrical-fire filter
        // drops it; the menu wait serves the same purpose as in the first test.
        until(() -> list.getExpandableListAdapter().getGroupCount() == 2 && ((ViewGroup) menu.getChildAt(0)).getChildCount() == 2);
        // Index 1 keeps b1, which leaves only d1.
        pick(menu, 0, 1);
        until(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("d1", ((FireFightingDeviceVO) list.getExpandableListAdapter().getGroup(0)).getId());

        // Tapping the menu's first tab opens its drop-down.
        click(((ViewGroup) menu.getChildAt(0)).getChildAt(0));
        assertTrue(menu.isExpand());
        // Back must close the open menu first and leave the activity running.
        main.onBackPressed();
        assertFalse(menu.isExpand());
        assertFalse(main.isFinishing());
    }

    @Test
    public void monitoringTabRealTimePageEmptiesForABuildingWithoutDevices() throws Exception {
        start("buildings", BUILDINGS.replace("]", ",{id:'b3',name:'3号楼'}]"), "devices", DEVICES);
        Activity main = logIn();
        View page = monitorPage(main, 2);
        ExpandableListView list = page.findViewById(R.id.eListView);
        RFilterQueryDropDownMenu menu = page.findViewById(R.id.dropDownMenu);
        until(() -> list.getExpandableListAdapter().getGroupCount() == 2 && ((ViewGroup) menu.getChildAt(0)).getChildCount() == 2);
        // Index 3 is the added b3, which no device references.
        pick(menu, 0, 3);
        // The building's first page comes back empty, and the devices shown before go.
        until(() -> list.getExpandableListAdapter().getGroupCount() == 0);
        assertFalse(screen(main).contains("配电柜A"));
        assertFalse(screen(main).contains("配电柜B"));
    }
}
