/*
 * Robolectric tests for the screens that open from messages: device details with the false-alarm
 * flow, the repair report, the notice list, a notice attachment and the reminder list. Each test
 * seeds the stub server through MsgSeed, logs in and reaches its screen either through the message
 * centre or from the home screen. It then checks toasts, shown text, started intents and the
 * records the server stores. The server field is shared with the After hook, which stops it and
 * resets the event bus.
 */
package com.calratro.iot.prevention.ui.prevention.message;

import static com.calratro.iot.prevention.ui.prevention.message.MsgSeed.msg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calratro.iot.prevention.AppHost;
import com.calratro.iot.prevention.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/**
 * Jobs 8 to 10, 12 and 13: device details, repair report, notices and reminders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MsgScreensTest {

    /**
     * Set by each test through MsgSeed.start, and null if a test fails before that, which
     * MsgSeed.end allows.
     */
    private StubServer server;
    /**
     * The message centre that openDetail and the attachment test go through. It is kept so later
     * checks can read its screen after a child screen finishes.
     */
    private MsgActivity center;

    @After
    public void stop() throws Exception {
        MsgSeed.end(server);
    }

    /**
     * Seeds three fire messages that share aggDetails for device d1, with values 105, 150 and 60
     * and points A, B and C. It opens a1's detail from the centre and waits until select-all shows
     * a count of 3.
     */
    private DeviceMsgDetailActivity openDetail() throws Exception {
        JSONObject d1 = new JSONObject().fluentPut("deviceId", "d1");
        server = MsgSeed.start(MsgSeed.list(
                msg("a1", "fire", "1", "0", "typeCode", 207, "type", "超温预警", "aggDetails", d1, "value", 105, "pointName", "A相"),
                msg("a2", "fire", "1", "0", "typeCode", 207, "aggDetails", d1, "value", 150, "pointName", "B相"),
                msg("a3", "fire", "1", "0", "typeCode", 207, "aggDetails", d1, "value", 60, "pointName", "C相")));
        center = MsgSeed.center("配电柜a1");
        MsgSeed.inRow(center, "配电柜a1", R.id.tvDetail).performClick();
        DeviceMsgDetailActivity detail = (DeviceMsgDetailActivity) AppHost.next(center);
        MsgSeed.waitFor(detail, "全选（3）");
        return detail;
    }

    /**
     * Finds the value background in the row showing this point name and returns its
     * GradientDrawable fill as a plain colour.
     */
    private static int badge(DeviceMsgDetailActivity detail, String point) {
        View value = MsgSeed.inRow(detail, point, R.id.rlValue);
        return ((GradientDrawable) value.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void badgesFollowTheThresholdsAndABlockingFalseAlarmWaitsForADayAndTheAgreement() throws Exception {
        DeviceMsgDetailActivity detail = openDetail();
        // The value 150 gets the darker red and the value 60 the lighter one.
        assertEquals(Color.parseColor("#D43131"), badge(detail, "B相"));
        assertEquals(Color.parseColor("#F78A8A"), badge(detail, "C相"));

        // Selects all three messages, so the false-alarm dialog title counts 3 items.
        detail.findViewById(R.id.tvAll).performClick();
        detail.findViewById(R.id.tvFalse).performClick();
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle);
        assertTrue(title.getText().toString().contains("3条"));
        // Ticking the day option without choosing a day only shows a toast asking for an unlock
        // time.
        MsgSeed.inDialog(R.id.ckbSelectDay, R.id.btnOk);
        assertEquals("请选择解锁时间", ShadowToast.getTextOfLatestToast());
        MsgSeed.inDialog(R.id.rbOneDay, R.id.btnOk);
        MsgSeed.inDialog(R.id.ckbChecked, R.id.btnOk);
        // After the one-day choice and the agreement, the detail screen finishes and the centre
        // reloads with no messages left.
        AppHost.until(detail::isFinishing);
        assertEquals("暂无任何信息", ShadowToast.getTextOfLatestToast());
        AppHost.until(() -> !MsgSeed.shows(center, "配电柜a1"));
        // The one-day choice is stored as endTime "1", and a3 is set to state "1" along with the
        // others.
        assertEquals("1", MsgSeed.first(server, "blocks", "endTime"));
        assertEquals("1", MsgSeed.state(server, "a3", "state"));
    }

    /**
     * Checks the repair report's validation: an empty reason and an empty solve day each only show
     * a toast.
     */
    @Test
    public void theRepairReportNeedsDateAndReasonAndBlocksAfterTheAgreement() throws Exception {
        DeviceMsgDetailActivity detail = openDetail();
        detail.findViewById(R.id.tvAll).performClick();
        detail.findViewById(R.id.tvRepairs).performClick();
        RepairsActivity repair = (RepairsActivity) AppHost.next(detail);

        repair.findViewById(R.id.btnComplete).performClick();
        assertEquals("请输入报修原因", ShadowToast.getTextOfLatestToast());
        ((EditText) repair.findViewById(R.id.etRepairCause)).setText("传感器损坏");
        // Keeps the prefilled solve day so it can be restored after the empty-day check.
        CharSequence today = ((TextView) repair.findViewById(R.id.tvSolveDay)).getText();
        ((TextView) repair.findViewById(R.id.tvSolveDay)).setText("");
        repair.findViewById(R.id.btnComplete).performClick();
        assertEquals("要求解决时间不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) repair.findViewById(R.id.tvSolveDay)).setText(today);

        // Ticks the method option and picks rbTwo and seven days, then confirms the agreement
        // dialog that follows.
        repair.findViewById(R.id.ckbSelectMethod).performClick();
        repair.findViewById(R.id.rbTwo).performClick();
        repair.findViewById(R.id.rbSevenDay).performClick();
        repair.findViewById(R.id.btnComplete).performClick();
        MsgSeed.inDialog(R.id.ckbChecked, R.id.btnOk);

        AppHost.until(repair::isFinishing);
        assertEquals("报修成功！", ShadowToast.getTextOfLatestToast());
        JSONObject report = server.records("repairs").getJSONObject(0);
        assertEquals("传感器损坏", report.getString("repairReason"));
        // Seven days is stored as endTime "7" on the repair record, and a1 moves to state "3".
        assertEquals("7", report.getString("endTime"));
        assertEquals("3", MsgSeed.state(server, "a1", "state"));
    }

    /**
     * Only the org-100 notice in state "3" is listed. Its HTML content shows as plain text and its
     * row has no position button. The state "1" draft is left out.
     */
    @Test
    public void theNoticeListShowsPublishedNoticesWithoutActions() throws Exception {
        server = MsgSeed.start(MsgSeed.list(), "notices", JSONArray.parseArray(
                "[{\"orgId\":\"100\",\"state\":\"3\",\"name\":\"消防检查通知\",\"content\":\"<b>本周五</b>检查\"},"
                        + "{\"state\":\"1\",\"name\":\"草稿\"}]"));
        CommonMessageActivity list = (CommonMessageActivity) AppHost.openFromHome(MsgSeed.main, R.id.viewAdNotice);

        MsgSeed.waitFor(list, "本周五检查");
        assertFalse(MsgSeed.shows(list, "草稿"));
        assertNull(MsgSeed.inRow(list, "消防检查通知", R.id.btnPosition));
    }

    /**
     * Opening the notice shows its title and content with the tags removed, joined by a newline
     * and two spaces. The attachment then downloads from the seeded files collection and opens as
     * a PDF view intent.
     */
    @Test
    public void aNoticeAttachmentIsDownloadedAndOpened() throws Exception {
        // A notice among the reminders, of the titled prompt type the read reminders list shows.
        server = MsgSeed.start(MsgSeed.list(msg("n1", "remindMessage", "6", "0", "promptMsgType", "4", "title",
                "<b>停电通知</b>", "content", "<p>明天停电</p>", "file", "https://server.example/dpaw/files/plan.pdf", "fileName", "plan.pdf")),
                "files", JSONArray.parseArray("[{\"name\":\"plan.pdf\",\"content\":\"预案全文\"}]"));
        center = MsgSeed.center("停电通知");
        MsgSeed.inRow(center, "停电通知", R.id.tvLook).performClick();
        NoticeDetailActivity notice = (NoticeDetailActivity) AppHost.next(center);
        assertTrue(MsgSeed.shows(notice, "停电通知\n  明天停电"));

        notice.findViewById(R.id.tvLook).performClick();
        AppHost.until(() -> shadowOf(notice).peekNextStartedActivity() != null);
        Intent open = shadowOf(notice).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + "application/pdf", open.getAction() + open.getType());
        assertTrue(open.getDataString().endsWith("plan.pdf"));
    }

    /**
     * By default the list shows kinds "1" and "4" and drops kind "2". Choosing rbKeepUp from the
     * filter menu shows kind "2" and hides kind "1".
     */
    @Test
    public void theReminderListDropsSomeKindsAndFiltersByKind() throws Exception {
        server = MsgSeed.start(MsgSeed.list(
                msg("m1", "remindMessage", "5", "0", "promptMsgType", "1", "content", "喷淋泵待维修"),
                msg("m2", "remindMessage", "5", "0", "promptMsgType", "2", "content", "风机待保养"),
                msg("m4", "remindMessage", "5", "0", "promptMsgType", "4", "title", "消防培训",
                        "startTime", "2024-05-01", "endTime", "2024-05-02")));
        MessageRemindActivity remind = (MessageRemindActivity) AppHost.openEntrance(MsgSeed.main, "消息提醒");
        // The kind "4" reminder shows its startTime with a label, so this wait means the list has
        // loaded.
        MsgSeed.waitFor(remind, "开始时间：2024-05-01");
        assertTrue(MsgSeed.shows(remind, "喷淋泵待维修"));
        assertFalse(MsgSeed.shows(remind, "风机待保养"));

        shadowOf(remind).clickMenuItem(R.id.action_msg_filter);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rbKeepUp).performClick();
        AppHost.until(() -> MsgSeed.shows(remind, "风机待保养"));
        assertFalse(MsgSeed.shows(remind, "喷淋泵待维修"));
    }

    /**
     * Seeds 27 reminders, with rows 5 and 15 of the dropped kind "2". The server's first page of
     * 20 therefore shows 18 rows.
     */
    @Test
    public void loadingMoreUnderAllKindsAsksForThePageAfterTheRowsTheServerSent() throws Exception {
        List<JSONObject> messages = MsgSeed.list();
        StringBuilder expected = new StringBuilder();
        // expected lists rows 1 to 27 in order, skipping 5 and 15, as each should appear once
        // after loading more.
        for (int i = 1; i <= 27; i++) {
            boolean dropped = i == 5 || i == 15;
            messages.add(msg("m" + i, "remindMessage", "5", "0", "promptMsgType", dropped ? "2" : "1", "content", i + "号泵待维修"));
            expected.append(dropped ? "" : i + "号泵待维修,");
        }
        server = MsgSeed.start(messages);
        MessageRemindActivity remind = (MessageRemindActivity) AppHost.openEntrance(MsgSeed.main, "消息提醒");
        AppHost.until(() -> remind.adapter.getCount() == 18);
        ListView rows = remind.findViewById(R.id.listView);
        // Clicks the footer, the last adapter position, to load the next page.
        rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).performClick();
        AppHost.until(() -> remind.adapter.getCount() != 18);
        StringBuilder shown = new StringBuilder();
        remind.adapter.getDatas().forEach(row -> shown.append(row.getContent()).append(','));
        // The next page starts after the 20 rows the server sent, not after the 18 shown. That
        // gives rows 21 to 27 with no repeats or gaps, 25 in all.
        assertEquals(expected.toString(), shown.toString());
    }
}
