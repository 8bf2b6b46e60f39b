/*
 * Robolectric tests for the hidden-hazard management screen, reached through the fourth cell of
 * the 双重预防 grid. page opens that screen once per test from the seed field, then selects a
 * ViewPager page and waits for its fragment view. list waits for a RecyclerView to hold an exact
 * row count, and tab reaches the child fragments of the facility page. child and text read views
 * inside rows that are already bound. Server-side effects are checked by reading records back from
 * the StubServer after each action.
 */
package com.calratro.iot.prevention.ui.prevention.hiddendannger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.third.widget.tabLayout.NormalTabLayout;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItemAdapter;
import com.calratro.iot.prevention.AppHost;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.vo.NotifiesVO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Supplier;

import stubserver.StubServer;

/** Hidden-hazard management: lists, search, row buttons, quick handling, repair requests. */
@RunWith(RobolectricTestRunner.class)
public class HiddenDangerTest {

    /**
     * h1 and h2 belong to org 100 with targetType 11, and the static page expects exactly these
     * two. h3 has targetType 12 and is expected on the work page. h4 belongs to org 200. Only h2
     * has an HLS address, which enables its video button. One fire and one event feed the alarm
     * and warning tabs.
     */
    private static final String SEED = "{\"users\":[{\"id\":\"7\",\"account\":\"admin01\",\"password\":\"123456\","
            + "\"orgId\":\"100\",\"agreementFlag\":\"1\"}],\"hidden_hazards\":["
            + hazard("h1", "100", "11", "配电箱", "pdx", "") + "," + hazard("h2", "100", "11", "灭火器", "mhq", "http://v/1.m3u8") + ","
            + hazard("h3", "100", "12", "焊接作业", "hjzy", "") + "," + hazard("h4", "200", "11", "别家", "bj", "") + "],"
            + "\"fires\":[{\"id\":\"f1\",\"orgId\":\"100\",\"state\":\"0\",\"deviceName\":\"烟感\",\"deviceId\":\"d1\","
            + "\"pointId\":\"p1\",\"pointName\":\"一层\",\"type\":\"火警\"}],"
            + "\"events\":[{\"id\":\"e1\",\"orgId\":\"100\",\"state\":\"0\",\"deviceName\":\"温感\"}]}";

    private StubServer server;
    private Activity screen;
    /**
     * Read only on the first page call. A test that needs other data must replace it before
     * calling page, as the paging test does.
     */
    private String seed = SEED;

    /**
     * Values are concatenated without escaping, so the arguments must not contain quotes or
     * backslashes. Each hazard starts in state 0, and its content is "隐患" followed by the id.
     */
    private static String hazard(String id, String org, String target, String name, String shortPinyin, String hls) {
        return "{\"id\":\"" + id + "\",\"orgId\":\"" + org + "\",\"targetType\":\"" + target + "\",\"state\":\"0\","
                + "\"deviceName\":\"" + name + "\",\"shortPinyin\":\"" + shortPinyin + "\",\"content\":\"隐患" + id
                + "\",\"hlsAddr\":\"" + hls + "\"}";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Fragment page(int position) throws Exception {
        // The screen is opened once and reused, so later calls switch pages on the same activity
        // and see its current search text and loaded pages.
        if (screen == null) {
            server = AppHost.startServer(seed);
            Activity grid = AppHost.openEntrance(AppHost.logIn("admin01", "123456"), "双重预防");
            GridView cells = grid.findViewById(R.id.gridView);
            // Cell index 3 of the grid is the entrance to the hidden-hazard screen. The row view
            // is built from the adapter so the click carries a real view.
            cells.performItemClick(cells.getAdapter().getView(3, null, cells), 3, 3);
            screen = AppHost.next(grid);
        }
        ViewPager pager = screen.findViewById(R.id.viewpager);
        pager.setCurrentItem(position);
        FragmentPagerItemAdapter adapter = (FragmentPagerItemAdapter) pager.getAdapter();
        // The pager adapter's getPage returns nothing until that page's fragment exists, and its
        // view comes later, so both are awaited before returning.
        AppHost.until(() -> adapter.getPage(position) != null && adapter.getPage(position).getView() != null);
        return adapter.getPage(position);
    }

    private static RecyclerView list(Fragment fragment, int rows) {
        RecyclerView recycler = fragment.getView().findViewById(R.id.recyclerView);
        // getData counts loaded items without a load-more row. Because the wait is for an exact
        // count, each call doubles as the assertion on how many rows are shown.
        AppHost.until(() -> ((BaseQuickAdapter<?, ?>) recycler.getAdapter()).getData().size() == rows);
        return recycler;
    }

    private static Fragment tab(Fragment facility, int index) {
        // The child fragment list is read again on every poll, because the tab fragments are added
        // after the facility page's view exists.
        Supplier<List<Fragment>> tabs = () -> facility.getChildFragmentManager().getFragments();
        AppHost.until(() -> tabs.get().size() > index && tabs.get().get(index).getView() != null);
        return tabs.get().get(index);
    }

    private static View child(RecyclerView recycler, int position, int id) {
        // findViewHolderForAdapterPosition returns no holder for a position that is not laid out,
        // so this only works for rows that have been bound.
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(RecyclerView recycler, int position, int id) {
        return ((TextView) child(recycler, position, id)).getText().toString();
    }

    @Test
    public void staticAndHighRiskListsSearchButtonsAndTraining() throws Exception {
        RecyclerView statics = list(page(0), 2);
        assertEquals("区域隐患", text(statics, 0, R.id.tvHead));
        assertEquals("未处理", text(statics, 0, R.id.tvState));
        // h1's hlsAddr is empty, so its video button is disabled. h2's is not, so its button is
        // enabled.
        assertFalse(child(statics, 0, R.id.btnVideo).isEnabled());
        assertTrue(child(statics, 1, R.id.btnVideo).isEnabled());
        child(statics, 1, R.id.btnVideo).performClick();
        assertEquals("http://v/1.m3u8", shadowOf(screen).getNextStartedActivity().getStringExtra("extra_data"));

        // Quick handling of h1 should set its server state to 2 and then refresh the row's state
        // label.
        child(statics, 0, R.id.tvTrain).performClick();
        AppHost.until(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", server.find("hidden_hazards", "id", "h1").getString("state"));
        AppHost.until(() -> "已处理".equals(text(statics, 0, R.id.tvState)));
        ((EditText) statics.getRootView().findViewById(R.id.edtSearch)).setText("mhq");
        // Re-selecting page 0 waits until the filter leaves one row. "mhq" matches only h2's
        // shortPinyin.
        list(page(0), 1);
        assertEquals("灭火器", text(statics, 0, R.id.tvDevice));
        // Only the matching card, and no load-more row that would ask for page 1 again.
        assertEquals(1, statics.getAdapter().getItemCount());

        // Page 1 lists the work hazards, which here is only h3 with targetType 12.
        assertEquals("作业隐患", text(list(page(1), 1), 0, R.id.tvHead));
    }

    @Test
    public void aSearchCoversThePagesLoadedSinceTheFirstSearchAndClearingKeepsThem() throws Exception {
        // Even numbers get the 消火栓 names and odd numbers get 烟感, all with empty pinyin and all in
        // org 100 with targetType 11. With h1 and h2 this makes 28 static hazards.
        StringBuilder hazards = new StringBuilder();
        for (int i = 1; i <= 26; i++) {
            hazards.append(hazard("n" + i, "100", "11", (i % 2 == 0 ? "消火栓" : "烟感") + i, "", "")).append(",");
        }
        // The new hazards are inserted at the front of the array, so the first page of 20 holds n1
        // to n20.
        seed = SEED.replace("\"hidden_hazards\":[", "\"hidden_hazards\":[" + hazards);
        RecyclerView statics = list(page(0), 20);
        EditText search = statics.getRootView().findViewById(R.id.edtSearch);
        // Among the 20 loaded rows, the odd ones n1 to n19 match, which gives 10.
        search.setText("烟感");
        list(page(0), 10);
        search.setText("");
        list(page(0), 20);
        // Scrolling to position 20 reaches the end and loads the remaining 8 rows: n21 to n26,
        // then h1 and h2.
        statics.scrollToPosition(20);
        list(page(0), 28);
        // The search now covers all 28 loaded rows, and the even ones n2 to n26 match, which gives
        // 13.
        search.setText("消火栓");
        list(page(0), 13);
        search.setText("");
        list(page(0), 28);
    }

    @Test
    public void alarmAndWarningListsGraphAndFalseAlarm() throws Exception {
        // Page 2 is the facility page. Its own tabs hold the alarm list fed by fires and the
        // warning list fed by events.
        Fragment facility = page(2);
        RecyclerView alarms = list(tab(facility, 0), 1);
        assertEquals("报警信息", text(alarms, 0, R.id.tvHead));
        child(alarms, 0, R.id.btnGraph).performClick();
        Intent graph = shadowOf(screen).getNextStartedActivity();
        // The graph intent carries the whole alarm as a NotifiesVO, and its pointId p1 comes from
        // the fire record.
        assertEquals("p1", ((NotifiesVO) graph.getSerializableExtra("extra_data")).getPointId());
        // Marking f1 as a false alarm is expected to set its server state to 1.
        child(alarms, 0, R.id.tvTrain).performClick();
        AppHost.until(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", server.find("fires", "id", "f1").getString("state"));

        ((NormalTabLayout) facility.getView().findViewById(R.id.tabLayout)).getChildAt(1).performClick();
        assertEquals("预警信息", text(list(tab(facility, 1), 1), 0, R.id.tvHead));
    }

    @Test
    public void aRepairRequestNeedsADateAndAReasonAndTheAgreementWhenBlocking() throws Exception {
        RecyclerView statics = list(page(0), 2);
        // The repair button on h1's row opens the repair form titled with the device name.
        child(statics, 0, R.id.tvRepair).performClick();
        Activity repair = AppHost.next(screen);
        assertEquals("配电箱", repair.getTitle().toString());
        ((TextView) repair.findViewById(R.id.tvSolveDay)).setText("");
        // With the date emptied, the date is the first field checked.
        repair.findViewById(R.id.btnComplete).performClick();
        assertEquals("要求解决时间不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) repair.findViewById(R.id.tvSolveDay)).setText("2030-01-02");
        // With a date but no reason, the reason check fails next.
        repair.findViewById(R.id.btnComplete).performClick();
        assertEquals("请输入报修原因", ShadowToast.getTextOfLatestToast());

        ((EditText) repair.findViewById(R.id.etRepairCause)).setText("线路老化");
        ((CheckBox) repair.findViewById(R.id.ckbSelectMethod)).setChecked(true);
        // Because ckbSelectMethod is checked, submitting shows the agreement dialog instead of
        // sending at once.
        repair.findViewById(R.id.btnComplete).performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        // Confirming before ticking the agreement box is refused with a toast.
        agreement.findViewById(R.id.btnOk).performClick();
        assertEquals("请勾选我已阅读本协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) agreement.findViewById(R.id.ckbChecked)).setChecked(true);
        agreement.findViewById(R.id.btnOk).performClick();
        // Once the agreement is accepted the request is sent, and the form finishes with
        // RESULT_OK.
        AppHost.until(repair::isFinishing);
        assertEquals("报修成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(repair).getResultCode());
        // A repair request moves h1 to state 3 and stores the reason on the server record.
        assertEquals("3", server.find("hidden_hazards", "id", "h1").getString("state"));
        assertEquals("线路老化", server.find("hidden_hazards", "id", "h1").getString("repairReason"));
    }
}
