/*
 * Robolectric tests for the drill task screens. Each test seeds a StubServer with one user and
 * four drills, logs in, opens the 消防演练 entrance and waits for the list to fill. The first test
 * opens the first drill's details. It checks the text, the page counter, and that each banner page
 * starts the picture or video viewer with its own file. The second test checks each row's seal
 * image and the result text of a failing drill. The list is expected to hold three rows, so D4,
 * the one drill with executeOrgId 200, is expected to be left out for a user of org 100.
 */
package com.calratro.iot.prevention.ui.prevention.drill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.third.widget.convenientbanner.ConvenientBanner;
import com.calratro.iot.prevention.AppHost;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.comm.GSYVideoPlayerActivity;
import com.calratro.iot.prevention.ui.comm.PicMultiTouchActivity;
import com.calratro.iot.prevention.vo.ThumbVo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DrillTaskTest {

    /**
     * A JSON member rather than a whole object: it has no surrounding braces, so it can be spliced
     * into SEED's top-level object.
     */
    public static final String USERS = "\"users\":[{\"id\":\"7\",\"account\":\"admin01\",\"password\":\"123456\","
            + "\"orgId\":\"100\",\"orgName\":\"示范单位\",\"depName\":\"安全部\",\"agreementFlag\":\"1\"}]";
    /**
     * D1 carries result 1 and two file paths, an image then a video, which the details test pages
     * through. D2 has state code 2 and result 0. D3 has no state at all, and the seal test expects
     * it to show the unstarted seal.
     */
    private static final String SEED = "{" + USERS + ",\"drill_tasks\":["
            + "{\"taskId\":\"D1\",\"type\":2,\"executeOrgId\":\"100\",\"title\":\"疏散演练\",\"taskStateCode\":\"1\","
            + "\"taskStateName\":\"进行中\",\"assignOrgName\":\"消防科\",\"orgName\":\"示范单位\",\"requirements\":\"全员参加\","
            + "\"result\":1,\"doneTaskVOS\":[{\"id\":\"x\",\"filePaths\":[\"https://server.example/files/a.jpg\","
            + "\"https://server.example/files/b.mp4\"]}]},"
            + "{\"taskId\":\"D2\",\"type\":2,\"executeOrgId\":\"100\",\"title\":\"灭火演练\",\"taskStateCode\":\"2\",\"result\":0},"
            + "{\"taskId\":\"D3\",\"type\":2,\"executeOrgId\":\"100\",\"title\":\"夜间演练\"},"
            + "{\"taskId\":\"D4\",\"type\":2,\"executeOrgId\":\"200\",\"title\":\"别家演练\"}]}";

    /**
     * Assigned by openList, which both tests call first, and stopped after each test so every test
     * gets its own server.
     */
    private StubServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Starts the server, logs in and opens the entrance. It then waits until the list has at least
     * one row, because rows arrive asynchronously from the server after the screen is shown.
     */
    private Activity openList() throws Exception {
        server = AppHost.startServer(SEED);
        Activity main = AppHost.logIn("admin01", "123456");
        Activity list = AppHost.openEntrance(main, "消防演练");
        ListView listView = list.findViewById(R.id.listView);
        AppHost.until(() -> rows(listView).getCount() > 0);
        return list;
    }

    /** The list's own rows, without the load-more footer. */
    public static ListAdapter rows(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // A ListView wraps its adapter in HeaderViewListAdapter once a header or footer is added,
        // and the wrapper's getCount includes those views. Unwrapping keeps positions and counts
        // to data rows only, so three drills plus a footer still count as 3.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    public static View row(ListView listView, int position) {
        // Builds a fresh row from the adapter with no convertView instead of reading a ListView
        // child, so it works whether or not that row is laid out.
        return rows(listView).getView(position, null, listView);
    }

    @Test
    public void theOrgsDrillsOpenWithTheirFilesAndEachFileOpensItsViewer() throws Exception {
        Activity list = openList();
        ListView listView = list.findViewById(R.id.listView);
        assertEquals(3, rows(listView).getCount());

        // Position 0 is D1. The id argument is passed as 0 alongside it.
        listView.performItemClick(row(listView, 0), 0, 0);
        Activity details = AppHost.next(list);
        TextView picNum = details.findViewById(R.id.tvPicNum);
        // The counter becomes visible only once the details have loaded, so this is the signal
        // that the screen is filled.
        AppHost.until(() -> picNum.getVisibility() == View.VISIBLE);
        String screen = AppHost.screen(details);
        // "合格" is expected because D1's result is 1. The screen dump is passed as the message so a
        // failure shows what was rendered.
        assertTrue(screen, screen.contains("疏散演练") && screen.contains("全员参加") && screen.contains("合格"));
        assertEquals("1/2", picNum.getText().toString());

        ConvenientBanner<?> banner = details.findViewById(R.id.convenientBanner);
        // The cast relies on the banner's first child being its ViewPager.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        ((ViewGroup) pager.getChildAt(0)).getChildAt(0).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call in this test
        // sees only the video viewer's intent.
        Intent picture = shadowOf(details).getNextStartedActivity();
        assertEquals(PicMultiTouchActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals("https://server.example/files/a.jpg", ((ThumbVo) picture.getSerializableExtra("extra_data")).getUrl());

        // Switching the page updates the counter at once, with no wait, from 1/2 to 2/2.
        pager.setCurrentItem(1);
        assertEquals("2/2", picNum.getText().toString());
        ((ViewGroup) pager.getChildAt(1)).getChildAt(0).performClick();
        // The second file is the mp4, so the click is expected to start the video player rather
        // than the picture viewer.
        Intent video = shadowOf(details).getNextStartedActivity();
        assertEquals(GSYVideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://server.example/files/b.mp4", video.getStringExtra("key_url"));
        assertEquals("演练视频", video.getStringExtra("key_title"));
    }

    @Test
    public void eachStateHasItsSealAndOnlyResultOneIsAPass() throws Exception {
        Activity list = openList();
        ListView listView = list.findViewById(R.id.listView);
        // Listed in row order: D1 has state 1 (going), D2 has state 2 (finished), and D3 has no
        // state (unstarted).
        int[] seals = {R.drawable.ic_seal_going, R.drawable.ic_seal_finished, R.drawable.ic_seal_unstart};
        for (int i = 0; i < seals.length; i++) {
            ImageView seal = row(listView, i).findViewById(R.id.ivState);
            // getCreatedFromResId gives the resource id the drawable was loaded from, which is how
            // the seal image is identified.
            assertEquals(seals[i], shadowOf(seal.getDrawable()).getCreatedFromResId());
        }

        // D2 has result 0, so its details should show "不合格". Only a result of 1 passes.
        listView.performItemClick(row(listView, 1), 1, 1);
        assertEquals("不合格", ((TextView) AppHost.next(list).findViewById(R.id.tvResult)).getText().toString());
    }
}
