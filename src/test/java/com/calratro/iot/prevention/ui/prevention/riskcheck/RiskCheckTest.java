/*
 * Exercises the risk check screen's lists and its NFC card flow. Tag intents built by RiskSeed
 * reach the screen through onNewIntent; the screen looks up the card's risk point and shows
 * RiskCheckDialog, whose buttons then send records to the stub server. Every test logs in as org
 * 100's seeded admin. Two tests also open the 巡检上报 entrance, where a card first brings up
 * DevicePatrolDialog. stopServer stops the server that each test started.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import static com.calratro.iot.prevention.ui.prevention.riskcheck.RiskSeed.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.calratro.iot.prevention.AppHost;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.event.LabelPair;
import com.calratro.iot.prevention.ui.prevention.riskcheck.dialog.DevicePatrolDialog;
import com.calratro.iot.prevention.ui.prevention.riskcheck.dialog.RiskCheckDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RiskCheckTest {

    private StubServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    private RiskCheckActivity open() throws Exception {
        server = AppHost.startServer(RiskSeed.seed(""));
        return RiskSeed.openCheck();
    }

    /**
     * The tab pages sit under content; the method returns the visible page's list, or null when no
     * child is visible.
     */
    private static ListView shownList(RiskCheckActivity check) {
        ViewGroup content = check.findViewById(R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
                return content.getChildAt(i).findViewById(R.id.listView);
            }
        }
        return null;
    }

    @Test
    public void theDepartmentTabListsTheOrgsItemsWithTheirSealsAndTheOverdueTabOnlyOverdueOnes() throws Exception {
        RiskCheckActivity check = open();
        ListView department = shownList(check);
        // Four rows: org 100's four patrol items, with 别家 of org 200 left out.
        AppHost.until(() -> rows(department).getCount() == 4);
        int[] seals = {R.drawable.ic_seal_going, R.drawable.ic_seal_finished, R.drawable.ic_seal_overdue};
        // Rows follow the seed order here, so rows 0 to 2 carry states 0, 1 and 2, and each must
        // show its own seal.
        for (int i = 0; i < seals.length; i++) {
            ImageView seal = rows(department).getView(i, null, department).findViewById(R.id.ivState);
            assertEquals(seals[i], shadowOf(seal.getDrawable()).getCreatedFromResId());
        }
        assertEquals("设施名称:灭火器", ((TextView) rows(department).getView(0, null, department).findViewById(R.id.tvName)).getText().toString());

        ((ViewGroup) check.findViewById(R.id.tabLayout)).getChildAt(1).performClick();
        // The wait needs a list other than the department one, so it cannot pass on the old tab's
        // rows; the two rows are org 100's state 2 items, 喷淋 and 烟感.
        AppHost.until(() -> shownList(check) != department && rows(shownList(check)).getCount() == 2);
        assertTrue(AppHost.screen(check).contains("设施名称:喷淋") && !AppHost.screen(check).contains("消火栓"));
    }

    @Test
    public void aCardShowsItsRiskPointAndAnUnknownCardSaysSo() throws Exception {
        RiskCheckActivity check = open();
        RiskCheckDialog dialog = RiskSeed.readCard(check, RiskSeed.CARD_RP1);
        // Screen and dialog text are joined so that the check passes wherever the name, place and
        // measures are drawn.
        String shown = AppHost.screen(check) + ((TextView) dialog.findViewById(R.id.tvDeviceName)).getText()
                + ((TextView) dialog.findViewById(R.id.tvDevicePosition)).getText() + ((TextView) dialog.findViewById(R.id.tvMeasures)).getText();
        // 配电室 + 一号楼负一层 + 定期检查 are RP1's name, installPlace and controlneasures in sequence.
        assertTrue(shown, shown.contains("配电室一号楼负一层定期检查"));
        // The card's four bytes as uppercase hex, two digits each.
        assertEquals("0A1B2C3D", check.getCardCode());

        dialog.findViewById(R.id.ibtnDialogDismiss).performClick();
        // The bytes 1, 2 match no card in the seed.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(check, RiskSeed.tagIntent((byte) 1, (byte) 2));
        AppHost.until(() -> "卡不存在或未绑定设备！".equals(ShadowToast.getTextOfLatestToast()));
        // The dialog dismissed above stays closed.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void aTaskMustBePickedBeforeANormalRecordIsSentForTheCard() throws Exception {
        RiskCheckDialog dialog = RiskSeed.readCard(open(), RiskSeed.CARD_RP1);
        // Sending before a task is picked only shows a toast.
        dialog.findViewById(R.id.btnNormal).performClick();
        assertEquals("请选择巡检任务！", ShadowToast.getTextOfLatestToast());

        RiskSeed.pickTask(dialog);
        assertEquals("日常巡检", ((TextView) dialog.findViewById(R.id.tvDeviceTask)).getText().toString());
        dialog.findViewById(R.id.btnNormal).performClick();
        AppHost.until(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The record is found by card code, with RP1's id and its position B1 copied into it.
        JSONObject record = server.find("patrol_records", "cardCode", "0A1B2C3D");
        assertEquals("2", record.getString("targetType"));
        assertEquals("RP1", record.getString("deviceId"));
        assertEquals("B1", record.getString("position"));
    }

    @Test
    public void aCardWithoutTasksOffersNoneOfThePreviousCardsTasks() throws Exception {
        RiskCheckActivity check = open();
        RiskCheckDialog dialog = RiskSeed.readCard(check, RiskSeed.CARD_RP1);
        RiskSeed.pickTask(dialog);
        // RP1 is in T100 and T300, so its picker lists two tasks; T200 has already ended.
        assertEquals(2, rows(RiskSeed.findList(ShadowDialog.getLatestDialog().getWindow().getDecorView())).getCount());
        dialog.findViewById(R.id.ibtnDialogDismiss).performClick();

        // RP3 is in no plan.
        RiskSeed.readCard(check, RiskSeed.CARD_RP3);
        AppHost.until(() -> "没有可执行的任务".equals(ShadowToast.getTextOfLatestToast()));
        // The earlier dialog reference's task field must now report no tasks instead of offering
        // RP1's two.
        dialog.findViewById(R.id.tvDeviceTask).performClick();
        assertEquals("没有该设备的巡检任务！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRiskPointsCameraOpensInThePlayerAndAPointWithoutOneSaysSo() throws Exception {
        RiskCheckActivity check = open();
        RiskSeed.readCard(check, RiskSeed.CARD_RP1).findViewById(R.id.ivCamera).performClick();
        Intent player = RiskSeed.started(check);
        assertTrue(player.getComponent().getClassName().endsWith(".GSYVideoPlayerActivity"));
        // RP1's camera code C1 resolves to that camera's HLS address.
        assertEquals("http://cam.example/c1.m3u8", player.getStringExtra("key_url"));
        assertEquals("实时监控", player.getStringExtra("key_title"));

        // RP2 has no cameraNum.
        RiskSeed.readCard(check, RiskSeed.CARD_RP2).findViewById(R.id.ivCamera).performClick();
        assertEquals("没有绑定摄像头", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theInspectionReportOfACardInspectsItsPointAndSavesANormalRecord() throws Exception {
        server = AppHost.startServer(RiskSeed.seed(""));
        Activity report = AppHost.openEntrance(AppHost.logIn("admin01", "123456"), "巡检上报");
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(report, RiskSeed.tagIntent(RiskSeed.CARD_RP2));
        AppHost.until(() -> ShadowDialog.getLatestDialog() instanceof DevicePatrolDialog);
        // Inspect opens the same RiskCheckDialog that the check screen uses.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDeviceInspect).performClick();
        RiskCheckDialog dialog = (RiskCheckDialog) ShadowDialog.getLatestDialog();
        RiskSeed.pickTask(dialog);
        dialog.findViewById(R.id.btnNormal).performClick();
        // This entrance answers 保存成功！ where the check screen answers 提交成功!, and it stores
        // targetType 11 instead of 2.
        AppHost.until(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("11", server.find("patrol_records", "cardCode", "11223344").getString("targetType"));
    }

    @Test
    public void aReadersCardIsLoadedOnceAndNotAgainWhenTheScreenComesBack() throws Exception {
        server = AppHost.startServer(RiskSeed.seed(""));
        Activity main = AppHost.logIn("admin01", "123456");
        assertCardDialogStaysAfterComingBack(AppHost.openEntrance(main, "隐患排查"), "0A1B2C3D", RiskCheckDialog.class);
        assertCardDialogStaysAfterComingBack(AppHost.openEntrance(main, "巡检上报"), "11223344", DevicePatrolDialog.class);
    }

    /**
     * The reader posts a card under the screen's name and the screen shows the card's dialog; the
     * user opens another screen from this one and comes back, and the dialog is still open.
     */
    private static void assertCardDialogStaysAfterComingBack(Activity screen, String card, Class<? extends Dialog> dialogType) {
        // postSticky keeps the event for later subscribers; the key is the screen's simple class
        // name.
        EventBus.getDefault().postSticky(new LabelPair(screen.getClass().getSimpleName(), card));
        AppHost.until(() -> dialogType.isInstance(ShadowDialog.getLatestDialog()));
        Dialog shown = ShadowDialog.getLatestDialog();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Stop and then start: a screen that registered again on start would receive the same
        // sticky card again.
        instrumentation.callActivityOnStop(screen);
        instrumentation.callActivityOnStart(screen);
        // The dialog shown before must still be showing.
        assertTrue(shown.isShowing());
    }
}
