/*
 * Robolectric tests for the maintenance device screens. They reach the device list from the menu
 * of the 维修整改 screen and open 喷淋泵's repair tasks from there. They cover sorting and searching the
 * device list, the guards on task rows, finished repair records, loading a second page, and
 * submitting a repair with a picked photo and a completion date. Row helpers come from
 * MaintainTaskTest. Results are checked against the StubServer's stored records and against its
 * file route.
 */
package com.calratro.iot.prevention.ui.prevention.maintain;

import static com.calratro.iot.prevention.ui.prevention.maintain.MaintainTaskTest.count;
import static com.calratro.iot.prevention.ui.prevention.maintain.MaintainTaskTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.calratro.iot.prevention.AppHost;
import com.calratro.iot.prevention.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

/** The device list, a device's repair tasks and records, and submitting a repair. */
@RunWith(RobolectricTestRunner.class)
public class MaintainDeviceTest {

    /**
     * Repair 1 is assigned to user 7 in state 11. Repair 2 has no assignor. Repair 3 is assigned
     * and in state 2. All have deviceId 5, which is 喷淋泵's id. The device list expects 3 rows, so
     * 配电房 (category 1) and 别家水泵 (org 200) are expected to be left out.
     */
    private static final String SEED = "{" + MaintainTaskTest.USERS + ",\"device_repair\":["
            + MaintainTaskTest.repair("1", "7", "11", "1") + "," + MaintainTaskTest.repair("2", "", "0", "1") + ","
            + MaintainTaskTest.repair("3", "7", "2", "1") + "],\"risk_points\":["
            + point("5", "喷淋泵", "100", 3) + "," + point("6", "报警主机", "100", 3) + "," + point("8", "消火栓", "100", 3) + ","
            + point("9", "配电房", "100", 1) + "," + point("10", "别家水泵", "200", 3) + "]}";

    private StubServer server;

    private static String point(String id, String name, String org, int category) {
        // deviceId is written unquoted from the same id, so id must be numeric for the JSON to
        // parse.
        return "{\"id\":\"" + id + "\",\"deviceId\":" + id + ",\"name\":\"" + name + "\",\"position\":\"一楼\",\"orgId\":\""
                + org + "\",\"riskPointCategory\":" + category + "}";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The device list, from the maintenance task screen as the home entrance 维修整改 opens it. */
    private Activity devices() throws Exception {
        server = AppHost.startServer(SEED);
        Activity maintain = AppHost.openEntrance(AppHost.logIn("admin01", "123456"), "维修整改");
        // The device list is opened from a menu item of the maintenance screen, not from its own
        // entrance.
        shadowOf(maintain).clickMenuItem(R.id.action_device_list);
        Activity devices = AppHost.next(maintain);
        AppHost.until(() -> count(devices.findViewById(R.id.listView)) == 3);
        return devices;
    }

    /** 喷淋泵's repair tasks, tapped in the device list. */
    private Activity deviceTasks() throws Exception {
        Activity devices = devices();
        ListView list = devices.findViewById(R.id.listView);
        // After sorting, position 1 is 喷淋泵, so its three repairs are expected on the next screen.
        list.performItemClick(row(list, 1), 1, 1);
        Activity tasks = AppHost.next(devices);
        RecyclerView recycler = tasks.findViewById(R.id.recyclerView);
        AppHost.until(() -> recycler.getAdapter().getItemCount() == 3);
        return tasks;
    }

    private static View recyclerRow(Activity activity, int position) {
        RecyclerView recycler = activity.findViewById(R.id.recyclerView);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theDeviceListIsSortedByLetterAndTheSearchFiltersIt() throws Exception {
        Activity devices = devices();
        ListView list = devices.findViewById(R.id.listView);
        // The expected order follows the first letter of each name's pinyin. The catalog check
        // confirms 喷淋泵 sits under P.
        String[] names = {"报警主机", "喷淋泵", "消火栓"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], MaintainTaskTest.text(row(list, i), R.id.title));
        }
        assertEquals("P", MaintainTaskTest.text(row(list, 1), R.id.catalog));

        ((EditText) devices.findViewById(R.id.edtSearch)).setText("pl");
        // "pl" matches only 喷淋泵, and the filtered list then opens its tasks titled with that name.
        AppHost.until(() -> count(list) == 1);
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals("喷淋泵", AppHost.next(devices).getTitle().toString());
    }

    @Test
    public void aDevicesTasksAndItsFinishedRepairRecords() throws Exception {
        Activity tasks = deviceTasks();
        // Row 1 is repair 2, which has no assignor, so it shows a toast instead of opening the
        // form.
        recyclerRow(tasks, 1).performClick();
        assertEquals("没有指派维修人员", ShadowToast.getTextOfLatestToast());
        // Row 2 is repair 3, which is in state 2, so it is reported as already finished.
        recyclerRow(tasks, 2).performClick();
        assertEquals("该维修任务已完成", ShadowToast.getTextOfLatestToast());

        shadowOf(tasks).clickMenuItem(R.id.action_repair_records);
        Activity records = AppHost.next(tasks);
        ListView list = records.findViewById(R.id.listView);
        // Only repair 3 is finished, so the records list has one row.
        AppHost.until(() -> count(list) == 1);
        View record = row(list, 0);
        // The repair time comes from disposeTime 3 followed by "小时".
        assertEquals("3小时", MaintainTaskTest.text(record, R.id.tvExpendTime));
        assertEquals("张工", MaintainTaskTest.text(record, R.id.tvRepairUser));
        assertEquals("漏水3", MaintainTaskTest.text(record, R.id.tvContent));
    }

    @Test
    public void aDevicesTasksPastTheFirstPageLoadAtTheEndOfTheList() throws Exception {
        DpMaintainDeviceTaskActivity tasks = (DpMaintainDeviceTaskActivity) deviceTasks();
        for (int i = 4; i <= 25; i++) {
            // The records are added straight into the server's store. This makes 25 repairs for
            // the device, which needs a second page of 20.
            server.records("device_repair").add(JSON.parseObject(MaintainTaskTest.repair(String.valueOf(i), "7", "11", "1")));
        }
        // Reloading from the first page picks up the records added behind the screen's back.
        tasks.onRefresh();
        RecyclerView recycler = tasks.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) recycler.getAdapter();
        AppHost.until(() -> adapter.getData().size() == 20);
        // Scrolling to the last item, which includes the load-more row, triggers the request for
        // the remaining 5.
        recycler.scrollToPosition(adapter.getItemCount() - 1);
        AppHost.until(() -> adapter.getData().size() == 25);
    }

    private static void clickText(View root, String text) {
        // Depth-first over the whole tree, this clicks every TextView whose text equals the given
        // text. contentEquals compares any CharSequence, including styled text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** Picks leak.jpg in the form's photo grid and confirms the completion date picker. */
    private static void attachPhotoAndFinishTime(Activity commit) throws Exception {
        GridView grid = commit.findViewById(R.id.gvMedia);
        // Cell 0 is expected to start a picker for a result rather than open a photo.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(commit).getNextStartedActivityForResult();
        File photo = new File(commit.getCacheDir(), "leak.jpg");
        // Three bytes are enough for the upload: the file name, not its content, is what the tests
        // check.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The result is delivered to the intent that was started, as a file Uri in the data field.
        shadowOf(commit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picked photo is expected to leave the grid with two cells.
        assertEquals(2, grid.getAdapter().getCount());

        commit.findViewById(R.id.tvFinishTime).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The confirm button is found by its text, because the picker's view ids are not used
        // here.
        clickText(picker.getWindow().getDecorView(), "确定");
    }

    @Test
    public void aRepairIsSubmittedWithItsPhotoAndCompletionDateAndGoesToReview() throws Exception {
        Activity tasks = deviceTasks();
        // Row 0 is repair 1, assigned to user 7 in state 11, which opens the commit form.
        recyclerRow(tasks, 0).performClick();
        Activity commit = AppHost.next(tasks);
        ((EditText) commit.findViewById(R.id.etSolution)).setText("更换密封圈");
        // A solution alone is not enough: the completion time is checked first.
        commit.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请选择完成时间", ShadowToast.getTextOfLatestToast());

        attachPhotoAndFinishTime(commit);
        commit.findViewById(R.id.btnSubmit).performClick();
        AppHost.until(commit::isFinishing);
        assertEquals("成功保存！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(commit).getResultCode());
        // The upload is stored under the picked file's name as its key.
        assertEquals("leak.jpg", server.records("repair_files").getJSONObject(0).getString("key"));
        // Submitting moves the repair to state 3 for review.
        assertEquals("3", server.find("device_repair", "id", "1").getString("dataState"));
        assertEquals("更换密封圈", server.find("device_repair", "id", "1").getString("solution"));
    }

    @Test
    public void aPhotoTheFileStoreTakesWithAnEmptyReplyCountsAsUploadedAndTheRepairIsSent() throws Exception {
        Activity tasks = deviceTasks();
        // The file route is replaced so that uploads get an empty text body instead of the default
        // reply.
        server.route("PUT repair/{key}", request -> StubServer.bytes(new byte[0], "text/plain"));
        recyclerRow(tasks, 0).performClick();
        Activity commit = AppHost.next(tasks);
        ((EditText) commit.findViewById(R.id.etSolution)).setText("更换密封圈");
        attachPhotoAndFinishTime(commit);
        commit.findViewById(R.id.btnSubmit).performClick();
        // Any toast ends the wait, so a failure toast would also be caught by the next assertion.
        AppHost.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("成功保存！", ShadowToast.getTextOfLatestToast());
        assertEquals("3", server.find("device_repair", "id", "1").getString("dataState"));
        // The stored path is built from the server's base URL, the repair route and the file key.
        assertEquals(server.url() + "/repair/leak.jpg", server.find("device_repair", "id", "1").getString("repairFilePath"));
    }
}
