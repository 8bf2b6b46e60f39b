/*
 * Tests the online-monitoring hub reached from the 双重预防 grid, with its four page titles and the
 * fire-alarm faults and shields lists. Each test seeds the server with start, opens the hub
 * through hub(), and waits with until for each load before reading the screen text. The cases
 * cover ordering by time, filtering by organisation, the empty view, a failed reload and paging
 * through a load-more footer.
 */
package com.calratro.iot.prevention.ui.prevention.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.android.third.widget.tabLayout.NormalTabLayout;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.vo.DpFireAlarmVO;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: the online-monitoring hub and its four tabs; job 3: its fire-alarm faults and shields. */
@RunWith(RobolectricTestRunner.class)
public class DpMonitorTest extends MonitorTestBase {

    @Test
    public void hubShowsFourTabsAndTheFaultsNewestFirstThenTheShields() throws Exception {
        // start gives organisation 100 to every record without an orgId, so only 别家烟感, with orgId
        // 200, belongs to another organisation.
        start("fire_faults", "[{partName:'烟感A',faultTime:'2024-05-01'},{partName:'烟感B',faultTime:'2024-05-03'},"
                        + "{partName:'烟感C',faultTime:'2024-05-02'},{orgId:'200',partName:'别家烟感',faultTime:'2024-05-04'}]",
                "fire_shields", "[{deviceName:'主机1',shieldTime:'2024-05-05'}]");
        Activity hub = hub();
        ViewPager pager = hub.findViewById(R.id.viewpager);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.append(pager.getAdapter().getPageTitle(i)).append(' ');
        }
        assertEquals("火灾报警 电气火灾 安全用电 视频监控 ", titles.toString());
        until(() -> screen(hub).contains("烟感A"));
        String faults = screen(hub);
        // Faults sort by faultTime, newest first: 05-03, 05-02, 05-01 gives B, C, A.
        assertTrue(faults.indexOf("烟感B") < faults.indexOf("烟感C") && faults.indexOf("烟感C") < faults.indexOf("烟感A"));
        assertFalse(faults.contains("别家烟感"));

        // Tab 1 of the inner tab layout is the shields list.
        click(shown(hub.getWindow().getDecorView(), NormalTabLayout.class).getChildAt(1));
        until(() -> screen(hub).contains("主机1"));
        assertTrue(screen(hub).contains("屏蔽"));
    }

    @Test
    public void emptyFaultsShowTheEmptyViewAndAFailedLoadTheMessage() throws Exception {
        start("fire_faults", "[]");
        // The faults page alone: the next page's empty view may show before the faults load ends.
        View root = page(hub().getWindow().getDecorView(), 0);
        until(() -> shown(root, View.class, R.id.viewDataNull, null) != null);
        server.stop();
        // Clearing the field stops stopServer from stopping the server a second time. The pull
        // that follows then reloads with no server, and a toast with 网络异常 is shown.
        server = null;
        pull(shown(root, ImprovedSwipeLayout.class));
        until(() -> toast() != null && toast().contains("网络异常"));
    }

    @Test
    public void faultsLoadTheNextPageOnLoadMore() throws Exception {
        StringBuilder faults = new StringBuilder("[");
        for (int i = 1; i <= 25; i++) {
            // Fault i gets the day 100 - i, from 99 down to 75, so newest first keeps the rows in
            // number order.
            faults.append(i > 1 ? "," : "").append("{partName:'部件").append(i).append("',faultTime:'2024-05-").append(100 - i).append("'}");
        }
        start("fire_faults", faults.append("]").toString());
        View root = hub().getWindow().getDecorView();
        ListView list = shown(root, ListView.class);
        // The footer rows are subtracted from the adapter count. The first page holds 20 faults.
        until(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 20);
        // The footer row asks for the next page when tapped.
        click(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
        until(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 25);
        // Position 20 is the first row of the second page, 部件21.
        assertEquals("部件21", ((DpFireAlarmVO) list.getItemAtPosition(20)).getPartName());
    }
}
