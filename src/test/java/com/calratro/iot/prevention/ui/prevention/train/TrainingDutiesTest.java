/*
 * Covers the training list and a plan's details. SEED holds two tasks with orgId 100 and one with
 * orgId 200. openList logs in, opens the 学习培训 entrance and waits for rows; it expects a server to
 * be running already. openDetails starts that server, checks that only two rows are listed and
 * opens one. The tests check that the rate texts become progress bars and that a file of a done
 * task plays as a training video, and that blank or missing rates show as zero.
 */
package com.calratro.iot.prevention.ui.prevention.train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.third.widget.convenientbanner.ConvenientBanner;
import com.calratro.iot.prevention.AppHost;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.prevention.drill.DrillTaskTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TrainingDutiesTest {

    /**
     * T1 has both rates and one done task with one file path; T2 has a blank joiningRate and no
     * percentRate; T3 belongs to orgId 200 and is not listed.
     */
    static final String SEED = "{" + DrillTaskTest.USERS + ",\"train_tasks\":["
            + "{\"taskId\":\"T1\",\"type\":1,\"executeOrgId\":\"100\",\"title\":\"消防知识培训\",\"taskStateCode\":\"1\","
            + "\"joiningRate\":\"75%\",\"percentRate\":\"40%\","
            + "\"doneTaskVOS\":[{\"id\":\"x\",\"filePaths\":[\"https://server.example/files/class.mp4\"]}]},"
            + "{\"taskId\":\"T2\",\"type\":1,\"executeOrgId\":\"100\",\"title\":\"器材使用培训\",\"joiningRate\":\"\"},"
            + "{\"taskId\":\"T3\",\"type\":1,\"executeOrgId\":\"200\",\"title\":\"别家培训\"}]}";

    private StubServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Static and package-private so AddTrainingTest can reuse it after starting its own server.
     */
    static Activity openList() {
        Activity main = AppHost.logIn("admin01", "123456");
        Activity list = AppHost.openEntrance(main, "学习培训");
        AppHost.until(() -> DrillTaskTest.rows(list.findViewById(R.id.listView)).getCount() > 0);
        return list;
    }

    private Activity openDetails(int position) throws Exception {
        // Each test starts the server here, so it must call openDetails before the @After method
        // stops it.
        server = AppHost.startServer(SEED);
        Activity list = openList();
        ListView listView = list.findViewById(R.id.listView);
        assertEquals(2, DrillTaskTest.rows(listView).getCount());
        listView.performItemClick(DrillTaskTest.row(listView, position), position, position);
        return AppHost.next(list);
    }

    @Test
    public void aPlanShowsItsRatesAsBarsAndItsVideoPlaysAsATrainingVideo() throws Exception {
        Activity details = openDetails(0);
        // The text 75% becomes a progress value of 75.
        assertEquals(75, ((ProgressBar) details.findViewById(R.id.pbJoiningRate)).getProgress());
        assertEquals("75%", ((TextView) details.findViewById(R.id.tvJoiningRate)).getText().toString());
        assertEquals(40, ((ProgressBar) details.findViewById(R.id.pbPercentRate)).getProgress());

        TextView picNum = details.findViewById(R.id.tvPicNum);
        // The page counter becomes visible only once the banner has its pages; 1/1 means the
        // single file.
        AppHost.until(() -> picNum.getVisibility() == View.VISIBLE);
        assertEquals("1/1", picNum.getText().toString());
        // The ConvenientBanner's first child is taken as its ViewPager, and the first child of
        // that pager's first page is clicked.
        ViewPager pager = (ViewPager) ((ConvenientBanner<?>) details.findViewById(R.id.convenientBanner)).getChildAt(0);
        ((ViewGroup) pager.getChildAt(0)).getChildAt(0).performClick();
        Intent video = shadowOf(details).getNextStartedActivity();
        assertEquals("https://server.example/files/class.mp4", video.getStringExtra("key_url"));
        // The video screen is opened with the file address as key_url and 培训视频 as key_title.
        assertEquals("培训视频", video.getStringExtra("key_title"));
    }

    @Test
    public void blankOrMissingRatesShowAsZero() throws Exception {
        // T2's blank joiningRate and missing percentRate both show as 0% with an empty bar.
        Activity details = openDetails(1);
        assertEquals(0, ((ProgressBar) details.findViewById(R.id.pbJoiningRate)).getProgress());
        assertEquals("0%", ((TextView) details.findViewById(R.id.tvJoiningRate)).getText().toString());
        assertEquals("0%", ((TextView) details.findViewById(R.id.tvPercentRate)).getText().toString());
    }
}
