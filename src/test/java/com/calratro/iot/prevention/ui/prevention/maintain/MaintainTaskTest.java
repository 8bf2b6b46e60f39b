/*
 * Robolectric tests for the maintenance task screen. It has a tab of the user's own tasks and a
 * tab of claimable tasks, each backed by a fragment field on DpMaintainTaskActivity. open seeds
 * the server and logs in. tab switches to the claimable tab when needed and waits for rows. The
 * tests cover claiming, the seal image for each state, the guards on tasks under review or
 * finished, a claim after the stored login is cleared, and NFC tags for a known and an unknown
 * card. The static helpers and seed fragments are shared with MaintainDeviceTest.
 */
package com.calratro.iot.prevention.ui.prevention.maintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.calratro.iot.prevention.AppHost;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.util.PrefUtil;
import com.calratro.iot.prevention.util.codec.HexUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The maintenance task screen: my and claimable tasks, claiming, seals, NFC cards. */
@RunWith(RobolectricTestRunner.class)
public class MaintainTaskTest {

    /**
     * The risk point's cardCode is this id in hex, so a tag with these bytes resolves to that
     * point.
     */
    static final byte[] CARD = {0x0A, 0x1B, 0x2C};
    /**
     * A JSON member without braces, spliced into this SEED and into MaintainDeviceTest's.
     */
    static final String USERS = "\"users\":[{\"id\":\"7\",\"account\":\"admin01\",\"password\":\"123456\",\"orgId\":\"100\","
            + "\"name\":\"张工\",\"phone\":\"139\",\"agreementFlag\":\"1\"}]";
    /**
     * Repairs 1 to 3 are assigned to user 7 in states 11, 3 and 2, and make up "my" tasks. Repairs
     * 4 and 5 are unassigned. Only 4, of type 1, is expected in the claimable tab, since that tab
     * is empty once 4 is claimed.
     */
    static final String SEED = "{" + USERS + ",\"device_repair\":["
            + repair("1", "7", "11", "1") + "," + repair("2", "7", "3", "1") + "," + repair("3", "7", "2", "1") + ","
            + repair("4", "", "0", "1") + "," + repair("5", "", "0", "2") + "],"
            + "\"risk_points\":[{\"id\":\"5\",\"orgId\":\"100\",\"cardCode\":\"" + HexUtil.bytesToHex(CARD) + "\","
            + "\"name\":\"一号水泵\",\"installPlace\":\"泵房\"}]}";

    private StubServer server;

    static String repair(String id, String assignor, String state, String type) {
        // id and deviceId are written unquoted, so id must be numeric. Every repair points at
        // device 5.
        return "{\"id\":" + id + ",\"orgId\":\"100\",\"deviceId\":5,\"deviceName\":\"一号水泵\",\"type\":\"" + type
                + "\",\"dataState\":\"" + state + "\",\"assignorId\":\"" + assignor + "\",\"assignorName\":\"张工\",\"reportUser\":\"李四\","
                + "\"reportContent\":\"漏水" + id + "\",\"reportTime\":1700000000000,\"disposeTime\":3}";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The list's own rows, without a load-more footer. */
    static ListAdapter rows(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /**
     * Counts data rows only, excluding any footer the list has added.
     */
    static int count(ListView listView) {
        return rows(listView).getCount();
    }

    static View row(ListView listView, int position) {
        return rows(listView).getView(position, null, listView);
    }

    private DpMaintainTaskActivity open() throws Exception {
        server = AppHost.startServer(SEED);
        return (DpMaintainTaskActivity) AppHost.openEntrance(AppHost.logIn("admin01", "123456"), "维修整改");
    }

    private ListView tab(DpMaintainTaskActivity activity, int index) {
        // The claimable fragment is only created once its tab is clicked, so its field is awaited
        // before use.
        if (index == 1) {
            ((ViewGroup) activity.findViewById(R.id.tabLayout)).getChildAt(1).performClick();
            AppHost.until(() -> activity.claimedTaskFragment != null && activity.claimedTaskFragment.getView() != null);
        }
        ListView listView = (index == 0 ? activity.myTaskFragment : activity.claimedTaskFragment).getView().findViewById(R.id.listView);
        // Waits for at least one row, so it cannot return a tab whose list stays empty.
        AppHost.until(() -> count(listView) > 0);
        return listView;
    }

    @Test
    public void myTasksAndClaimableTasksListAndClaimingMovesATaskToMine() throws Exception {
        DpMaintainTaskActivity activity = open();
        ListView mine = tab(activity, 0);
        assertEquals(3, count(mine));
        ListView claimable = tab(activity, 1);
        assertEquals("漏水4", text(row(claimable, 0), R.id.tvContent));

        // Tapping a claimable task asks for confirmation. The positive button sends the claim.
        claimable.performItemClick(row(claimable, 0), 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否认领任务？", message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.until(() -> "认领成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a claim both lists reload: repair 4 moves to mine (3 becomes 4) and leaves
        // claimable (1 becomes 0).
        AppHost.until(() -> count(mine) == 4 && count(claimable) == 0);
        assertEquals("11", server.find("device_repair", "id", "4").getString("dataState"));
    }

    @Test
    public void sealsFollowTheStateAndReviewedOrFinishedTasksDoNotOpen() throws Exception {
        DpMaintainTaskActivity activity = open();
        ListView mine = tab(activity, 0);
        // In row order these are the seals for states 11, 3 and 2.
        int[] seals = {R.drawable.ic_seal_unrepair, R.drawable.ic_seal_audit, R.drawable.ic_seal_finished};
        for (int i = 0; i < 3; i++) {
            assertEquals(seals[i], seal(row(mine, i)));
        }
        mine.performItemClick(row(mine, 1), 1, 1);
        assertEquals("该维修任务正在审核中", ShadowToast.getTextOfLatestToast());
        mine.performItemClick(row(mine, 2), 2, 2);
        assertEquals("该维修任务已完成", ShadowToast.getTextOfLatestToast());
        mine.performItemClick(row(mine, 0), 0, 0);
        Intent commit = shadowOf(activity).getNextStartedActivity();
        assertEquals(DpMaintainCommitActivity.class.getName(), commit.getComponent().getClassName());
        // An unassigned task in the claimable tab shows its own seal.
        assertEquals(R.drawable.ic_seal_unassign, seal(row(tab(activity, 1), 0)));
    }

    private static int seal(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.ivState)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aClaimIsRefusedWithoutALoggedInUser() throws Exception {
        DpMaintainTaskActivity activity = open();
        ListView claimable = tab(activity, 1);
        // Clearing the stored preferences removes the logged-in user, so the claim fails and the
        // server record keeps an empty assignorId.
        new PrefUtil(activity).clear();
        claimable.performItemClick(row(claimable, 0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.until(() -> "认领失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", server.find("device_repair", "id", "4").getString("assignorId"));
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent tagIntent(byte[] id) {
        // A mock tag with the given id and no technologies, delivered as a tag-discovered intent
        // as the NFC dispatch would send it.
        Tag tag = Tag.createMockTag(id, new int[0], new Bundle[0], 0L);
        return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
    }

    @Test
    public void aCardOpensItsDeviceAndItsRepairTasksAndAnUnknownCardSaysSo() throws Exception {
        DpMaintainTaskActivity activity = open();
        // An id that matches no cardCode is expected to bring up a dialog with the
        // nfc_device_message text.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, tagIntent(new byte[]{1, 2}));
        AppHost.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.nfc_device_message), message((AlertDialog) ShadowDialog.getLatestDialog()));

        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, tagIntent(CARD));
        // A known card shows the risk point's name and install place in riskPointDialog.
        AppHost.until(() -> activity.riskPointDialog != null && activity.riskPointDialog.isShowing());
        View dialog = activity.riskPointDialog.getWindow().getDecorView();
        assertEquals("一号水泵", text(dialog, R.id.tvDeviceName));
        assertEquals("泵房", text(dialog, R.id.tvDevicePosition));
        dialog.findViewById(R.id.btnRepair).performClick();
        Activity tasks = AppHost.next(activity);
        RecyclerView recycler = tasks.findViewById(R.id.recyclerView);
        // All five repairs belong to device 5, so the task screen opened from the card lists five
        // rows.
        AppHost.until(() -> recycler.getAdapter().getItemCount() == 5);
        assertTrue(AppHost.screen(tasks).contains("漏水1"));
        assertEquals("一号水泵", tasks.getTitle().toString());
    }
}
