/*
 * Tests the add-training screen, opened from the training list's add menu item with
 * TrainingDutiesTest.SEED loaded. Setup starts the server and keeps both the list and the add
 * screen, so a test can check that the list grows after a save. pickOneYearLater opens a row's
 * date dialog, moves its first wheel one year forward and confirms. The tests cover a successful
 * save and how it is stored, the required title and content, a failed save, and the rules tying
 * the start time to the end time and to today.
 */
package com.calratro.iot.prevention.ui.prevention.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calratro.iot.prevention.AppHost;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.prevention.drill.DrillTaskTest;
import com.calratro.iot.prevention.util.DateUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AddTrainingTest {

    private StubServer server;
    private Activity list;
    private AddTrainingDutailsActivity add;

    @Before
    public void openTheAddScreenFromTheListMenu() throws Exception {
        server = AppHost.startServer(TrainingDutiesTest.SEED);
        list = TrainingDutiesTest.openList();
        shadowOf(list).clickMenuItem(R.id.action_add_training);
        add = (AddTrainingDutailsActivity) AppHost.next(list);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the picker from the row, turns its year wheel one year on and confirms. */
    private void pickOneYearLater(int row) {
        add.findViewById(row).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The first NumberPicker in the dialog is taken to be the year wheel.
        NumberPicker year = (NumberPicker) AppHost.find(picker, v -> v instanceof NumberPicker);
        year.setValue(year.getValue() + 1);
        // NumberPicker.setValue does not notify its OnValueChangeListener, so the test calls the
        // listener itself with the old value (current - 1) and the new value.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, year.getValue() - 1, year.getValue());
        // Confirms the dialog by clicking the view whose text is 确定.
        AppHost.find(picker, v -> v instanceof TextView && "确定".contentEquals(((TextView) v).getText())).performClick();
    }

    private void fill(String title, String content) {
        ((EditText) add.findViewById(R.id.edTitle)).setText(title);
        ((EditText) add.findViewById(R.id.edContent)).setText(content);
    }

    private String text(int id) {
        return ((TextView) add.findViewById(id)).getText().toString();
    }

    @Test
    public void aSavedPlanReachesTheServerAndTheListShowsIt() {
        String today = DateUtil.today();
        // The start time defaults to today at 09:00.
        assertEquals(today + " 09:00", text(R.id.tvStartTime));
        pickOneYearLater(R.id.llEndTime);
        String end = text(R.id.tvEndTime);
        // After a one-year move the end text must sort after today's date string.
        assertTrue(end, end.compareTo(today) > 0);

        fill("新员工培训", "灭火器使用");
        add.findViewById(R.id.llSubmit).performClick();
        // A successful save closes the screen, so the test waits for isFinishing before reading
        // the toast.
        AppHost.until(add::isFinishing);
        assertEquals("成功保存！", ShadowToast.getTextOfLatestToast());
        // The seed holds three tasks, so the saved plan is appended at index 3.
        JSONObject saved = server.records("train_tasks").getJSONObject(3);
        assertEquals("新员工培训", saved.getString("title"));
        // The plan is saved under orgId 100, which the two tasks the list shows also carry.
        assertEquals("100", saved.getString("executeOrgId"));
        // Both times are stored as epoch milliseconds parsed from the texts the screen showed.
        assertEquals(DateUtil.parseTime(today + " 09:00"), saved.getLongValue("beginTime"));
        assertEquals(DateUtil.parseTime(end), saved.getLongValue("endTime"));
        // The list goes from its two rows to three once it reloads.
        AppHost.until(() -> DrillTaskTest.rows(list.findViewById(R.id.listView)).getCount() == 3);
    }

    @Test
    public void titleAndContentAreRequiredAndAFailedSaveSaysSo() {
        add.findViewById(R.id.llSubmit).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        // A content of one space is refused as empty, so blank input counts as missing.
        fill("新员工培训", " ");
        add.findViewById(R.id.llSubmit).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        // With the server stopped the save fails; its records stay readable, and their count
        // staying at 3 shows nothing was stored.
        server.stop();
        fill("新员工培训", "灭火器使用");
        add.findViewById(R.id.llSubmit).performClick();
        AppHost.until(() -> "保存失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, server.records("train_tasks").size());
    }

    @Test
    public void theStartMayNotPassTheEndNorLieBeforeToday() {
        String start = text(R.id.tvStartTime);
        // The start moved a year on passes the end, so the pick is refused and the start text is
        // kept.
        pickOneYearLater(R.id.llStartTime);
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals(start, text(R.id.tvStartTime));

        // A screen left open overnight still shows yesterday's start.
        String yesterday = DateUtil.formatDateTime(System.currentTimeMillis() - 24 * 3600 * 1000L);
        ((TextView) add.findViewById(R.id.tvStartTime)).setText(yesterday);
        String end = text(R.id.tvEndTime);
        // Changing the end also checks the start against today; the pick is refused and the end
        // text is kept.
        pickOneYearLater(R.id.llEndTime);
        assertEquals("开始时间不得早于当天", ShadowToast.getTextOfLatestToast());
        assertEquals(end, text(R.id.tvEndTime));
    }
}
