/*
 * Drives the air-switch monitor through the app against a seeded server. It covers the switch
 * list, gateway switching, the timing-task screen, the threshold configuration, the manual lock
 * and the leakage self-check. Each test seeds gateways and devices with start, logs in, and
 * reaches the timing screen through timingScreen. Screens started by a tap are read from their
 * Intent and, where the test continues inside them, built from that Intent with Robolectric.
 * Results are handed back with receiveResult so that the calling screen reloads. Server state is
 * checked by reading its records after each action.
 */
package com.calratro.iot.prevention.ui.prevention.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calratro.iot.prevention.AppHost;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.comm.PointRecFullScreenActivity;
import com.calratro.iot.prevention.vo.FireFightingDeviceVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 6, 14 and 15: the air-switch monitor, its points in full screen, its gateways, timing tasks, thresholds, lock and self-check. */
@RunWith(RobolectricTestRunner.class)
public class AirSwitchTest extends MonitorTestBase {

    /**
     * Two switches on different gateways: a1 on g1 and a2 on g2. While g1 is chosen only a1 is
     * listed, and after switching to g2 only a2 is. The threshold test replaces g2 with g1 so that
     * both switches sit under one gateway.
     */
    private static final String DEVICES = "[{id:'a1',name:'空开1',sid:'s1',systemForm:'22',moduleId:'g1',partStateCode:'0'},"
            + "{id:'a2',name:'空开2',sid:'s2',systemForm:'22',moduleId:'g2',partStateCode:'1'}]";
    /**
     * g1 is the first row, so it is the gateway the page opens with, and the one whose timing
     * screen timingScreen reaches.
     */
    private static final String GATEWAYS = "[{id:'g1',name:'网关一'},{id:'g2',name:'网关二'}]";

    /** The timing screen of the 空气开关 page's first gateway, from the main screen. */
    private Activity timingScreen() {
        Activity main = logIn();
        View page = monitorPage(main, 11);
        // The tap on the timing entry waits until the switch list holds at least one group, so the
        // page has finished loading its gateways and devices.
        until(() -> ((ExpandableListView) page.findViewById(R.id.eListView)).getExpandableListAdapter().getGroupCount() > 0);
        click(page.findViewById(R.id.tvTiming));
        // Returns the screen the tap started, as given by AppHost.next, rather than only its
        // Intent.
        return AppHost.next(main);
    }

    @Test
    public void airSwitchPageLoadsTheFirstGatewaysSwitchesAndSwitchesGateway() throws Exception {
        // Only a1 has a measure point, so its group shows the point's name, value and unit joined
        // as 电流：5A.
        start("gateways", GATEWAYS, "devices", DEVICES,
                "measure_points", "[{id:'m1',deviceId:'a1',name:'电流',pointValue:'5',unit:'A',displayIcon:1}]");
        Activity main = logIn();
        View page = monitorPage(main, 11);
        ExpandableListView list = page.findViewById(R.id.eListView);
        until(() -> screen(main).contains("电流：5A"));
        // Position 1 is the first child row under group 0, a1's current point. Clicking it starts
        // the full-screen point view.
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals(PointRecFullScreenActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals("网关一", ((TextView) page.findViewById(R.id.tvGatewaySwitch)).getText().toString());
        // a2 belongs to g2, so while g1 is chosen the list has a single group.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());

        click(page.findViewById(R.id.tvGatewaySwitch));
        ListView gateways = page.findViewById(R.id.listView);
        // Row 1 of the gateway picker is g2.
        gateways.performItemClick(null, 1, 1);
        // The first group becoming a2 shows that the list was reloaded for g2.
        until(() -> "a2".equals(((FireFightingDeviceVO) list.getExpandableListAdapter().getGroup(0)).getId()));
        assertEquals(View.GONE, gateways.getVisibility());
        click(page.findViewById(R.id.tvTiming));
        // The timing screen is now started with g2 under key_model_id, so the chosen gateway
        // carries over into it.
        assertEquals("g2", nextStarted(main).getStringExtra("key_model_id"));
    }

    @Test
    public void timingTasksAreListedToggledDeletedAddedAndEdited() throws Exception {
        // Task 1 is on and repeats on weeks 1,3. Task 2 is off and has weeks 0.
        start("gateways", GATEWAYS, "devices", DEVICES,
                "timing_tasks", "[{id:'1',pointId:'a1',time:'08:00',switchStatus:'1',jobStatus:'1',weeks:'1,3'},"
                + "{id:'2',pointId:'a1',time:'20:00',switchStatus:'0',jobStatus:'0',weeks:'0'}]");
        Activity activity = timingScreen();
        until(() -> screen(activity).contains("20:00"));
        // weeks 1,3 is shown as 周日,周二, so day 1 is Sunday and day 3 is Tuesday. weeks 0 is shown
        // as 无重复. a2 is under g2 and is absent from g1's timing screen.
        assertTrue(screen(activity).contains("周日,周二") && screen(activity).contains("无重复") && !screen(activity).contains("空开2"));
        ListView tasks = activity.findViewById(R.id.lvTask);
        // Row 1 is task 2, which is off. Tapping its switch must set its jobStatus to 1 on the
        // server.
        click(tasks.getChildAt(1).findViewById(R.id.ivSwitch));
        until(() -> "1".equals(server.find("timing_tasks", "id", "2").getString("jobStatus")));
        // Row 0 is task 1, and deleting it removes its record from the server.
        click(tasks.getChildAt(0).findViewById(R.id.tvDelete));
        until(() -> "删除成功".equals(toast()));
        assertNull(server.find("timing_tasks", "id", "1"));

        // The add item starts the add screen. Its Intent is kept both to build that screen here
        // and to return its result later.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        Intent added = nextStarted(activity);
        Activity add = Robolectric.buildActivity(AddTimingTaskActivity.class, added).setup().get();
        ((TextView) add.findViewById(R.id.tvTime)).setText("06:30");
        // Checking the week row's second box is saved as weeks 2, so the boxes map to day numbers
        // from 1 in their order.
        day(add).setChecked(true);
        add.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        until(add::isFinishing);
        assertEquals("2", server.find("timing_tasks", "time", "06:30").getString("weeks"));

        // Edited with every day unchecked, a task is saved as not repeating.
        org.robolectric.Shadows.shadowOf(activity).receiveResult(added, Activity.RESULT_OK, new Intent());
        // The returned result reloads the list. The 06:30 task must then be at row 0, since the
        // edit below expects its box checked.
        until(() -> screen(activity).contains("06:30"));
        click(tasks.getChildAt(0).findViewById(R.id.viewItem));
        Activity edit = AppHost.next(activity);
        assertTrue(day(edit).isChecked());
        day(edit).setChecked(false);
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        until(edit::isFinishing);
        // The added task got id 3, after the seeded ids 1 and 2.
        assertEquals("0", server.find("timing_tasks", "id", "3").getString("weeks"));
    }

    @Test
    public void aSwitchTheServerRefusesLeavesItsTaskOff() throws Exception {
        start("gateways", GATEWAYS, "devices", DEVICES,
                "timing_tasks", "[{id:'2',pointId:'a1',time:'20:00',switchStatus:'0',jobStatus:'0',weeks:'0'}]");
        Activity activity = timingScreen();
        until(() -> screen(activity).contains("20:00"));
        // Emptying the server's task records after the list has loaded makes the next switch
        // request fail with 任务不存在.
        server.records("timing_tasks").clear();
        ListView tasks = activity.findViewById(R.id.lvTask);
        click(tasks.getChildAt(0).findViewById(R.id.ivSwitch));
        until(() -> "任务不存在".equals(toast()));
        // A freshly built row shows what the adapter now holds: the task keeps the off icon,
        // icon_guan.
        ImageView redrawn = tasks.getAdapter().getView(0, null, tasks).findViewById(R.id.ivSwitch);
        assertEquals(R.drawable.icon_guan, shadowOf(redrawn.getDrawable()).getCreatedFromResId());
    }

    /**
     * The week row's second child. The tests show that checking it is saved as weeks 2.
     */
    private static CheckBox day(Activity activity) {
        return (CheckBox) ((ViewGroup) activity.findViewById(R.id.llWeekSelect)).getChildAt(1);
    }

    @Test
    public void thresholdsAreShownEditedAndBlockedWhileLocked() throws Exception {
        // Both switches sit under g1, so both appear in the timing screen's device list. s1 has a
        // current limit and an empty leakage action, while s2 has only voltage bounds.
        start("gateways", GATEWAYS, "devices", DEVICES.replace("g2", "g1"),
                "air_configs", "[{partSid:'s1',undervoltage:'180',overvoltage:'250',electricity:'120',leakageAction:''},"
                + "{partSid:'s2',undervoltage:'170',overvoltage:'260'}]");
        Activity timing = timingScreen();
        ListView devices = timing.findViewById(R.id.lvDevice);
        until(() -> devices.getChildCount() == 2);
        // A long press on a device row starts that switch's threshold configuration.
        devices.getOnItemLongClickListener().onItemLongClick(devices, devices.getChildAt(0), 0, 0);
        AirSwitchConfigActivity config = Robolectric.buildActivity(AirSwitchConfigActivity.class, nextStarted(timing)).setup().get();
        // The voltage bounds are shown as undervoltage-overvoltage, here 180-250.
        until(() -> screen(config).contains("180-250"));
        assertEquals(View.GONE, config.findViewById(R.id.llOvercorrect).getVisibility());
        assertEquals(View.GONE, config.findViewById(R.id.llLeakAction).getVisibility());

        click(config.findViewById(R.id.llMonthElectricity));
        Intent input = nextStarted(config);
        // The monthly electricity row starts the text input screen. Its Intent is reused below to
        // hand the result back to the config screen.
        Activity edit = Robolectric.buildActivity(InputActivity.class, input).setup().get();
        ((EditText) edit.findViewById(R.id.etContent)).setText("150");
        click(edit.findViewById(R.id.btnSave));
        until(edit::isFinishing);
        org.robolectric.Shadows.shadowOf(config).receiveResult(input, Activity.RESULT_OK, new Intent());
        // After the result the config screen reloads and shows the new value, 150.
        until(() -> screen(config).contains("150"));

        click(config.findViewById(R.id.ivLockManually));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // Confirming the manual lock dialog sets currentType to 1.
        assertEquals(1, config.currentType);
        click(config.findViewById(R.id.llLeakCheckView));
        Activity check = Robolectric.buildActivity(LeakSelfChecking.class, nextStarted(config)).setup().get();
        click(check.findViewById(R.id.btnSelfChecking));
        until(() -> "自检下发成功！".equals(toast()));
        // The self-check sends exactly one switch command, and it is recorded with type 9.
        assertEquals("9", server.records("switch_commands").getJSONObject(0).getString("type"));

        // A locked switch: voltage opens no editor, the monthly electricity still does.
        devices.getOnItemLongClickListener().onItemLongClick(devices, devices.getChildAt(1), 1, 1);
        Activity lockedConfig = Robolectric.buildActivity(AirSwitchConfigActivity.class, nextStarted(timing)).setup().get();
        until(() -> screen(lockedConfig).contains("170-260"));
        click(lockedConfig.findViewById(R.id.llVoltageAlarm));
        // Tapping the voltage row on this switch only shows a dialog, and no screen is started.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStarted(lockedConfig));
        click(lockedConfig.findViewById(R.id.llMonthElectricity));
        assertEquals(InputActivity.class.getName(), nextStarted(lockedConfig).getComponent().getClassName());
    }
}
