/*
 * Robolectric tests for the message centre, run against a stub server that MsgSeed seeds with one
 * org-100 user and the given messages and collections. Each test seeds and logs in through
 * MsgSeed.start, opens the centre from the home screen, then waits for text to appear. It then
 * clicks through rows, tabs, popups and dialogs and checks screen text, toasts, started intents
 * and the records the stub server holds afterwards. The server and activity fields are shared
 * between the setup helpers, the tests and the After hook, which stops the server and resets the
 * event bus.
 */
package com.calratro.iot.prevention.ui.prevention.message;

import static com.calratro.iot.prevention.ui.prevention.message.MsgSeed.msg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItemAdapter;
import com.baidu.mapapi.map.TextureMapView;
import com.calratro.iot.prevention.AppHost;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.gsyvideoplayer.video.SampleVideo;
import com.calratro.iot.prevention.ui.comm.GSYVideoMonitorActivity;
import com.calratro.iot.prevention.ui.comm.GraphScreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import lecho.lib.hellocharts.view.LineChartView;
import stubserver.StubServer;

/**
 * Jobs 1 to 7, 11 and 14: counts, date filter, the unhandled feed and the handled page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MsgCenterTest {

    /**
     * Set by MsgSeed.start in each test or helper. It stays null if a test fails before seeding,
     * and MsgSeed.end skips stopping it in that case.
     */
    private StubServer server;
    /**
     * The open message centre. The in and pickDate helpers read it, so a test must open the centre
     * before calling them.
     */
    private MsgActivity activity;

    /**
     * Runs after every test, even a failing one, so the next test starts with a fresh server and
     * event bus.
     */
    @After
    public void stop() throws Exception {
        MsgSeed.end(server);
    }

    /**
     * Seeds unhandled rows a0 and w0 (state "0") and handled rows in states "1" and "2". Row y1
     * has a ctime one day before NOW, and row w1 has a stream address, pointId "0" and device d4.
     * The devices collection stores d4's position as "113.26,23.13". The helper opens the centre,
     * moves the pager to its second page and waits for h1's content to appear.
     */
    private void openHandled() throws Exception {
        server = MsgSeed.start(MsgSeed.list(msg("a0", "fire", "1", "0", "typeCode", 207),
                msg("h1", "fire", "1", "1", "content", "一号楼烟感"), msg("h2", "fire", "1", "2", "content", "二号楼温感"),
                msg("h3", "fire", "1", "1", "content", "三号楼手报", "deviceId", "d3", "typeCode", 207),
                msg("y1", "fire", "1", "2", "content", "昨天的火警", "ctime", MsgSeed.NOW - MsgSeed.DAY),
                msg("w0", "warn", "2", "0"), msg("w1", "warn", "2", "2", "content", "四号楼超温",
                        "hlsAddr", "http://cam/w1.m3u8", "pointId", "0", "deviceId", "d4")),
                "devices", JSONArray.parseArray("[{\"id\":\"d4\",\"position\":\"113.26,23.13\"}]"));
        // MsgSeed.msg names each device "配电柜" plus the message id, so this text is a0's card in
        // the unhandled feed.
        activity = MsgSeed.center("配电柜a0");
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        MsgSeed.waitFor(activity, "一号楼烟感");
    }

    /**
     * Clicks the rlItem of the tab header's child at index, so index 1 is the second category tab.
     */
    private static void tab(Activity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.recyTabHead)).getChildAt(index).findViewById(R.id.rlItem).performClick();
    }

    /**
     * Opens the date popup and then clicks an option in the newest popup window, so the click on
     * llDate must come first.
     */
    private void pickDate(int id) {
        activity.findViewById(R.id.llDate).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    @Test
    public void countsShowPerCategoryAndTheFirstNonEmptyOneOpens() throws Exception {
        // One warn message, one reminder and 100 offLine messages, so one category holds 100
        // messages.
        List<JSONObject> messages = MsgSeed.list(msg("w1", "warn", "2", "0"),
                msg("r1", "remindMessage", "5", "0", "promptMsgType", "1", "content", "灭火器待维修"));
        for (int i = 0; i < 100; i++) {
            messages.add(msg("o" + i, "offLine", "4", "0"));
        }
        server = MsgSeed.start(messages);
        activity = MsgSeed.center("配电柜w1");
        // A count of 100 is shown as "99+". The reminder's text stays hidden until its tab is
        // chosen.
        assertTrue(MsgSeed.shows(activity, "99+") && MsgSeed.shows(activity, "未处理"));
        assertFalse(MsgSeed.shows(activity, "灭火器待维修"));

        // Tab index 2 is the reminders category, where r1 shows as unread.
        tab(activity, 2);
        MsgSeed.waitFor(activity, "灭火器待维修");
        assertTrue(MsgSeed.shows(activity, "未读"));
    }

    /**
     * Uses the handled page set up by openHandled to check the date options and the text search.
     */
    @Test
    public void theDateFilterAndTheSearchPickTheHandledRecords() throws Exception {
        openHandled();
        // y1 is one DAY older than the other rows, and the default range leaves it out.
        assertFalse(MsgSeed.shows(activity, "昨天的火警"));
        // This option shows y1 but drops today's h1, so the two ranges do not overlap on these
        // rows.
        pickDate(R.id.rbRepair);
        MsgSeed.waitFor(activity, "昨天的火警");
        assertFalse(MsgSeed.shows(activity, "一号楼烟感"));

        pickDate(R.id.rbAll);
        MsgSeed.waitFor(activity, "一号楼烟感");
        ((EditText) activity.findViewById(R.id.edtSearch)).setText("二号");
        // Waits for h1 to go, because the search filter is not assumed to apply at once.
        AppHost.until(() -> !MsgSeed.shows(activity, "一号楼烟感"));
        assertTrue(MsgSeed.shows(activity, "二号楼温感"));
    }

    /**
     * Seeds 25 handled rows after a0. The test i % 20 == 3 holds only for i = 3 and i = 23, so h3
     * and h23 both read "三号楼烟感".
     */
    @Test
    public void loadingMoreDuringASearchAsksForThePageAfterTheRowsLoaded() throws Exception {
        List<JSONObject> messages = MsgSeed.list(msg("a0", "fire", "1", "0", "typeCode", 207));
        for (int i = 1; i <= 25; i++) {
            messages.add(msg("h" + i, "fire", "1", "1", "content", (i % 20 == 3 ? "三号楼" : i + "楼") + "烟感"));
        }
        server = MsgSeed.start(messages);
        activity = MsgSeed.center("配电柜a0");
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        // The second page's fragment gets its view only after the pager change, so the test waits
        // before reading it.
        AppHost.until(() -> ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(1).getView() != null);
        View page = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(1).getView();
        ListView rows = page.findViewById(R.id.listView);
        // The adapter count includes the load-more footer, so the footer views are subtracted. The
        // first page holds rows h1 to h20.
        AppHost.until(() -> rows.getAdapter().getCount() - rows.getFooterViewsCount() == 20);
        EditText search = page.findViewById(R.id.edtSearch);
        search.setText("三号楼");
        // Among the 20 loaded rows only h3 matches the search.
        AppHost.until(() -> rows.getAdapter().getCount() - rows.getFooterViewsCount() == 1);
        // The last adapter position is the footer, and clicking it asks for the next page.
        rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).performClick();
        // The next page brings h21 to h25, and h23 matches, so the search now shows 2 rows.
        AppHost.until(() -> rows.getAdapter().getCount() - rows.getFooterViewsCount() == 2);
        search.setText("");
        AppHost.until(() -> rows.getAdapter().getCount() - rows.getFooterViewsCount() != 2);
        // Rows 21 to 25 came, not page 1 again.
        assertEquals(25, rows.getAdapter().getCount() - rows.getFooterViewsCount());
    }

    /**
     * Relieving h1 stores state "2". The false alarm on h3 goes through the day dialog and then
     * the agreement dialog, and it records a block for device d3.
     */
    @Test
    public void relievingAndAFalseAlarmWithABlockNeedingTheAgreement() throws Exception {
        openHandled();
        in("一号楼烟感", R.id.btnOpTopRelieve).performClick();
        AppHost.until(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", MsgSeed.state(server, "h1", "state"));

        in("三号楼手报", R.id.btnOpTopFalseAlarm).performClick();
        // In the latest dialog: tick the day option, choose seven days, then confirm.
        MsgSeed.inDialog(R.id.ckbSelectDay, R.id.rbSevenDay, R.id.btnOk);
        // Confirming the agreement dialog without ticking the checkbox only shows a toast.
        MsgSeed.inDialog(R.id.btnOk);
        assertEquals("请勾选我已阅读本协议", ShadowToast.getTextOfLatestToast());
        MsgSeed.inDialog(R.id.ckbChecked, R.id.btnOk);
        AppHost.until(() -> server.records("blocks").size() == 1);
        // The seven-day choice is stored as endTime "7".
        assertEquals("7", MsgSeed.first(server, "blocks", "endTime"));
        assertEquals("d3", MsgSeed.first(server, "blocks", "deviceId"));
    }

    /**
     * Uses w1 on the second tab, whose seeded stream address, pointId "0" and device d4 drive its
     * three buttons.
     */
    @Test
    public void aRowOpensItsVideoRejectsAMissingPointAndShowsItsPosition() throws Exception {
        openHandled();
        tab(activity, 1);
        MsgSeed.waitFor(activity, "四号楼超温");
        in("四号楼超温", R.id.btnVideo).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        // Compares the class name and the extra together: the video screen must be started with
        // w1's stream address as extra_data.
        assertEquals(GSYVideoMonitorActivity.class.getName() + "http://cam/w1.m3u8",
                video.getComponent().getClassName() + video.getStringExtra("extra_data"));

        in("四号楼超温", R.id.btnHistory).performClick();
        // A pointId of "0" counts as no point, so history only shows a toast.
        assertEquals("无测点历史数据！", ShadowToast.getTextOfLatestToast());
        in("四号楼超温", R.id.btnPosition).performClick();
        // The position comes from the seeded devices collection, so the test waits for the intent
        // without taking it off the queue.
        AppHost.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The stored "113.26,23.13" is split and swapped, giving the geo URI "23.13,113.26" for
        // both the location and the query.
        assertEquals("geo:23.13,113.26?q=23.13,113.26", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Seeds the given messages plus two point_records for point t2 (values 75 and 80), then opens
     * the centre once the text shows.
     */
    private void open(String text, JSONObject... messages) throws Exception {
        server = MsgSeed.start(MsgSeed.list(messages), "point_records", JSONArray.parseArray(
                "[{\"pointId\":\"t2\",\"value\":\"75\",\"time\":\"08:00\"},{\"pointId\":\"t2\",\"value\":\"80\",\"time\":\"09:00\"}]"));
        activity = MsgSeed.center(text);
    }

    private View in(String row, int id) {
        return MsgSeed.inRow(activity, row, id);
    }

    /**
     * a1 has aggCount 120, shown as "99+", and transitionState "1", shown as the in-transfer
     * label. a2 has typeCode 241 and no 119 button.
     */
    @Test
    public void cardsShowCountsAndOpenOnePanelAtATime() throws Exception {
        open("配电柜a1", msg("a1", "fire", "1", "0", "typeCode", 207, "aggCount", 120, "transitionState", "1",
                        "position", "113.26,23.13", "aggDetails", new JSONObject().fluentPut("deviceId", "d1")),
                msg("a2", "fire", "1", "0", "typeCode", 241, "aggCount", 3, "hlsAddr", "http://cam/a2.m3u8"));
        assertTrue(MsgSeed.feed(activity).contains("99+") && MsgSeed.feed(activity).contains("流转中"));
        assertNull(in("配电柜a2", R.id.ivCall119));

        // Ticking the position option on a1 puts a Baidu map view into a1's frameLayout.
        in("配电柜a1", R.id.cbPosition).performClick();
        AppHost.until(() -> true);
        assertTrue(((FrameLayout) in("配电柜a1", R.id.frameLayout)).getChildAt(0).findViewById(R.id.mapBaidu) instanceof TextureMapView);
        in("配电柜a2", R.id.cbVideo).performClick();
        AppHost.until(() -> true);
        assertTrue(((FrameLayout) in("配电柜a2", R.id.frameLayout)).getChildAt(0) instanceof SampleVideo);
        // find only returns shown views, so opening a2's video leaves a1's panel hidden or
        // removed. Only one panel is open at a time.
        assertNull(in("配电柜a1", R.id.frameLayout));
    }

    /**
     * Confirming the 119 dialog logs an alarm_phones record for a1 on the server and starts the
     * dialer.
     */
    @Test
    public void calling119OpensTheDialerAndLogsTheCall() throws Exception {
        open("配电柜a1", msg("a1", "fire", "1", "0", "typeCode", 207, "partId", "p1", "pointId", "t1"));
        in("配电柜a1", R.id.ivCall119).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.until(() -> server.records("alarm_phones").size() == 1);

        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:119", dial.getDataString());
        assertEquals("a1", MsgSeed.first(server, "alarm_phones", "id"));
    }

    /**
     * r1 (promptMsgType "1") is marked read with readFlag "1" and drops out of the reloaded feed.
     * r4 (promptMsgType "4") marks its doneId t4 instead, leaving its own readFlag null.
     */
    @Test
    public void knowMarksReadAndReloadsWhileATrainingReminderMarksItsTask() throws Exception {
        open("灭火器待维修", msg("r1", "remindMessage", "5", "0", "promptMsgType", "1", "content", "灭火器待维修"),
                msg("r4", "remindMessage", "5", "0", "promptMsgType", "4", "title", "消防培训", "doneId", "t4"),
                msg("t4", "training", "4", "0"));
        in("灭火器待维修", R.id.tvKnow).performClick();
        AppHost.until(() -> !MsgSeed.feed(activity).contains("灭火器待维修"));
        assertEquals("1", MsgSeed.state(server, "r1", "readFlag"));

        in("消防培训", R.id.tvKnow).performClick();
        AppHost.until(() -> "1".equals(MsgSeed.state(server, "t4", "readFlag")));
        assertNull(MsgSeed.state(server, "r4", "readFlag"));
    }

    /**
     * A reminder with no promptMsgType still gets the generic reminder label in the feed.
     */
    @Test
    public void aReminderWithoutAKindShowsInTheFeed() throws Exception {
        open("消防通道检查", msg("r0", "remindMessage", "5", "0", "content", "消防通道检查"));
        assertTrue(MsgSeed.feed(activity).contains("提醒信息"));
    }

    @Test
    public void theTrendPanelDrawsThePointAndOpensFullScreen() throws Exception {
        // w2's pointId is the string "null", which disables its trend option. w1 uses point t2,
        // which has two seeded records.
        open("配电柜w1", msg("w1", "warn", "2", "0", "pointId", "t2", "title", "一号测点"),
                msg("w2", "warn", "2", "0", "pointId", "null"));
        assertFalse(in("配电柜w2", R.id.cbGraph).isEnabled());
        in("配电柜w1", R.id.cbGraph).performClick();
        AppHost.until(() -> true);
        LineChartView chart = (LineChartView) ((FrameLayout) in("配电柜w1", R.id.frameLayout)).getChildAt(0);
        // The chart's first line fills from the two t2 point_records.
        AppHost.until(() -> chart.getLineChartData().getLines().get(0).getValues().size() == 2);

        chart.performClick();
        // Clicking the chart opens the full-screen graph, which shows w1's title and the same
        // values. The second value is 80, checked within 0.01.
        GraphScreenActivity graph = (GraphScreenActivity) AppHost.next(activity);
        LineChartView full = graph.findViewById(R.id.power_state_chart);
        AppHost.until(() -> full.getVisibility() == View.VISIBLE && MsgSeed.shows(graph, "一号测点"));
        assertEquals(80f, full.getLineChartData().getLines().get(0).getValues().get(1).getY(), 0.01);
    }

    @Test
    public void unsubscribingNeedsAChannelAndBlocksTheSource() throws Exception {
        // The agreement screen joins deviceName, pointName and type with four spaces each.
        open("配电柜a1", msg("a1", "fire", "1", "0", "typeCode", 207, "deviceId", "d1", "pointName", "A相", "type", "超温预警"));
        in("配电柜a1", R.id.btnUnsubscribe).performClick();
        UnsubscribeAgreementActivity unsubscribe = (UnsubscribeAgreementActivity) AppHost.next(activity);
        assertTrue(MsgSeed.shows(unsubscribe, "配电柜a1    A相    超温预警"));

        unsubscribe.findViewById(R.id.btnOk).performClick();
        // Confirming with neither phone nor SMS ticked only shows a toast.
        assertEquals("电话通知和短信通知至少选一个", ShadowToast.getTextOfLatestToast());
        unsubscribe.findViewById(R.id.ckbSms).performClick();
        unsubscribe.findViewById(R.id.btnOk).performClick();
        AppHost.until(unsubscribe::isFinishing);
        // Ticking SMS alone finishes the screen and stores blockWay "2" on the block record.
        assertEquals("2", MsgSeed.first(server, "blocks", "blockWay"));
    }

    /**
     * Twenty published org-100 notices, opened from the home screen's notice entry instead of the
     * message centre.
     */
    @Test
    public void rowsLoadedDuringASearchStayWhenTheSearchIsCleared() throws Exception {
        JSONArray notices = new JSONArray();
        for (int i = 0; i < 20; i++) {
            notices.add(new JSONObject().fluentPut("orgId", "100").fluentPut("state", "3").fluentPut("name", i + "号楼通知"));
        }
        server = MsgSeed.start(MsgSeed.list(), "notices", notices);
        CommonMessageActivity list = (CommonMessageActivity) AppHost.openFromHome(MsgSeed.main, R.id.viewAdNotice);
        AppHost.until(() -> list.adapter.getCount() == 20);
        EditText search = list.findViewById(R.id.edtSearch);
        search.setText("19号");
        // Only "19号楼通知" contains "19号".
        AppHost.until(() -> list.adapter.getCount() == 1);
        // The notices come whole on every load, so the footer's next page repeats all 20.
        ListView rows = list.findViewById(R.id.listView);
        rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).performClick();
        // The repeated page adds a second "19号楼通知" row, so the search shows 2.
        AppHost.until(() -> list.adapter.getCount() == 2);
        search.setText("");
        AppHost.until(() -> list.adapter.getCount() != 2);
        // The 20 first rows plus the 20 repeated ones give 40: the rows loaded during the search
        // are kept once it is cleared.
        assertEquals(40, list.adapter.getCount());
    }
}
