/*
 * Checks the task-state, route, help, overdue and opinion screens reached from the risk check
 * screen's menu, using RiskSeed's data plus two patrol records for RP1. openState seeds and starts
 * the server, opens the check screen and then its state screen, and waits for T100 to show. The
 * check screen is kept in a field because a later step clicks the help menu on it. Each test
 * starts its own server, and stopServer stops it after each test.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import static com.calratro.iot.prevention.ui.prevention.riskcheck.RiskSeed.row;
import static com.calratro.iot.prevention.ui.prevention.riskcheck.RiskSeed.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratro.iot.prevention.AppHost;
import com.calratro.iot.prevention.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CheckStateTest {

    /** RP1's records: a normal one, then one with values in plan T100. */
    private static final String RECORDS = ",'patrol_records':[{'id':'R2','deviceId':'RP1','submitType':1,'patrolTime':1,'orgId':'100'},"
            + "{'id':'R1','deviceId':'RP1','planRecordId':'T100','submitType':2,'checkResult':'异常','patrolTime':2,'orgId':'100',"
            + "'values':[{'standardName':'温度','result':'36.5','unit':'℃'}]}]";

    private StubServer server;
    /**
     * Set by openState or directly by a test, and used again after the state screen is open to
     * reach the check screen's menu.
     */
    private RiskCheckActivity check;

    @After
    public void stopServer() {
        server.stop();
    }

    private RiskCheckStateActivity openState() throws Exception {
        server = AppHost.startServer(RiskSeed.seed(RECORDS));
        check = RiskSeed.openCheck();
        shadowOf(check).clickMenuItem(R.id.action_device_binding);
        RiskCheckStateActivity state = (RiskCheckStateActivity) AppHost.next(check);
        // 日常巡检 is T100's plan name, so seeing it means the day's tasks have loaded.
        AppHost.until(() -> AppHost.screen(state).contains("日常巡检"));
        return state;
    }

    @Test
    public void theCheckStateShowsTheDaysTasksAndTheDateFilterAnotherDays() throws Exception {
        RiskCheckStateActivity state = openState();
        // 安全部 is T100's depName; 50% fits one of T100's two points, RP1, having record R1 under
        // that plan.
        assertTrue(AppHost.screen(state).contains("安全部发起") && AppHost.screen(state).contains("50%"));
        // Eight days back falls inside T200's span of nine to seven days ago and outside T100's
        // span of one day either side of now.
        state.datePopView.shiftDate(-8);
        AppHost.until(() -> AppHost.screen(state).contains("上周巡检"));
        // T200 is the only task on that day, so 已超期 can only come from it.
        assertTrue(AppHost.screen(state).contains("已超期") && !AppHost.screen(state).contains("日常巡检"));
    }

    @Test
    public void aTasksPointsShowTheirStateAndOpenTheirRecordsAndARecordsValues() throws Exception {
        RiskCheckStateActivity state = openState();
        RecyclerView list = state.findViewById(R.id.recyclerView);
        // Tapping the first task row opens it, which makes row 1 the grid of its points.
        row(list, 0).itemView.performClick();
        GridView points = row(list, 1).itemView.findViewById(R.id.gridView);
        // Points 0 and 1 are told apart by the background resource each view was created from.
        assertEquals(R.drawable.bg_dp_risk_check_state_yellow, shadowOf(points.getAdapter().getView(0, null, points).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_dp_risk_check_state_blue, shadowOf(points.getAdapter().getView(1, null, points).getBackground()).getCreatedFromResId());

        // Point 0 opens the records screen for RP1, which has both seeded records.
        points.performItemClick(null, 0, 0);
        Activity records = AppHost.next(state);
        ListView recordList = records.findViewById(R.id.listView);
        AppHost.until(() -> rows(recordList).getCount() == 2);
        // Rows come newest first: row 0 opens values, which only R1 (patrolTime 2) has, while row
        // 1 is R2 (patrolTime 1), the plain submission whose tap only shows a toast.
        rows(recordList).getView(1, null, recordList).findViewById(R.id.tvCheckContent).performClick();
        assertEquals("正常提交", ShadowToast.getTextOfLatestToast());
        rows(recordList).getView(0, null, recordList).findViewById(R.id.tvCheckContent).performClick();
        Activity values = AppHost.next(records);
        AppHost.until(() -> AppHost.screen(values).contains("36.5℃") && AppHost.screen(values).contains("温度"));
    }

    @Test
    public void theMapIconShowsTheTasksRouteAndTheHelpMenuTheHelp() throws Exception {
        RiskCheckStateActivity state = openState();
        row(state.findViewById(R.id.recyclerView), 0).itemView.findViewById(R.id.ivMap).performClick();
        Activity route = AppHost.next(state);
        // row lays out the list on each poll and returns null until the holder exists, so this
        // also waits for at least two route rows.
        AppHost.until(() -> row(route.findViewById(R.id.recyclerView), 1) != null && AppHost.screen(route).contains("配电室"));
        // 异常 comes from R1's checkResult.
        assertTrue(AppHost.screen(route).contains("日常巡检") && AppHost.screen(route).contains("异常"));
        shadowOf(route).clickMenuItem(R.id.action_map_way);
        assertEquals(RiskCheckIndoorWayActivity.class, AppHost.next(route).getClass());

        shadowOf(check).clickMenuItem(R.id.action_help);
        Activity help = AppHost.next(check);
        AppHost.until(() -> row(help.findViewById(R.id.recyclerView), 0) != null && AppHost.screen(help).contains("如何巡检风险点？"));
    }

    @Test
    public void theOverdueListShowsThePickedDaysItemsAndAnOpinionNeedsText() throws Exception {
        // Seeded without patrol records; the overdue items come from patrol_devices.
        server = AppHost.startServer(RiskSeed.seed(""));
        check = RiskSeed.openCheck();
        shadowOf(check).clickMenuItem(R.id.action_overdue);
        RiskCheckOverdueActivity overdue = (RiskCheckOverdueActivity) AppHost.next(check);
        ListView list = overdue.findViewById(R.id.listView);
        // Today's only state 2 item of org 100 is 喷淋, because 别家 belongs to org 200 and 烟感 ended
        // three days ago.
        AppHost.until(() -> rows(list).getCount() == 1 && AppHost.screen(overdue).contains("设施名称:喷淋"));
        // Three days back reaches 烟感's end time, so it replaces 喷淋 as the only row.
        overdue.datePopView.shiftDate(-3);
        AppHost.until(() -> rows(list).getCount() == 1 && AppHost.screen(overdue).contains("设施名称:烟感"));

        shadowOf(check).clickMenuItem(R.id.action_opinion);
        Activity opinion = AppHost.next(check);
        EditText content = opinion.findViewById(R.id.etContent);
        // The first stored opinion is checked at the end, so this empty submit must send nothing
        // and only set the field error.
        opinion.findViewById(R.id.btnSubmit).performClick();
        assertEquals("意见不能为空！", content.getError().toString());
        content.setText("灭火器应移到门口");
        opinion.findViewById(R.id.btnSubmit).performClick();
        AppHost.until(opinion::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(opinion).getResultCode());
        assertEquals("灭火器应移到门口", server.records("opinions").getJSONObject(0).getString("content"));
    }
}
