/*
 * Drives the risk-point management screen against a StubServer seeded by RiskSeed. open() starts
 * the server, logs in and opens the screen. list() searches the pager's fragments for the tab
 * whose key_type argument matches and waits until that tab shows the expected number of rows.
 * text() reads one field of a row, and pick() makes a filter column build its rows so one can be
 * clicked. The first test checks the category-1 tab's rows, then narrows them with the level,
 * department and keyword filters, resetting each filter before trying the next. The second test
 * opens a device point from the third page, checks its details, then opens its camera.
 */
package com.calratro.iot.prevention.ui.prevention.riskmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calratro.iot.prevention.AppHost;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.prevention.riskcheck.RiskSeed;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RiskManageTest {

    /**
     * Assigned only in open(); both tests call open() first, so stopServer finds it set.
     */
    private StubServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    private RiskManageActivity open() throws Exception {
        // The server is started before logging in and kept in the field so the @After method can
        // stop it.
        server = AppHost.startServer(RiskSeed.seed(""));
        // The cast relies on the 风险点 entrance opening a RiskManageActivity for this user.
        return (RiskManageActivity) AppHost.openEntrance(AppHost.logIn("admin01", "123456"), "风险点");
    }

    /** The list of the tab whose key_type is the category, once it holds the number of points. */
    private static ListView list(RiskManageActivity manage, int category, int points) {
        // A one-element array lets the lambda hand the found ListView out, since a lambda can only
        // capture effectively final locals.
        ListView[] list = new ListView[1];
        AppHost.until(() -> {
            for (Fragment page : manage.getSupportFragmentManager().getFragments()) {
                // Pages with another key_type, or whose view does not exist yet, are skipped; if
                // several match, the last one wins.
                if (page.getArguments().getInt("key_type") == category && page.getView() != null) {
                    list[0] = page.getView().findViewById(R.id.listView);
                }
            }
            // Footers are counted by the adapter, so they are subtracted to count only point rows;
            // two rows plus one footer gives 3 - 1 = 2. Polling continues until the list exists
            // and the count matches, which covers data that arrives after the tab is shown.
            return list[0] != null && list[0].getAdapter().getCount() - list[0].getFooterViewsCount() == points;
        });
        return list[0];
    }

    private static String text(ListView list, int position, int id) {
        // A null convertView makes the adapter inflate a fresh row, so the field can be read
        // whether or not that row is on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static void pick(Activity activity, int columnId, int position) {
        RecyclerView column = activity.findViewById(columnId);
        // Without a measure and layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        column.measure(0, 0);
        column.layout(0, 0, 480, 2000);
        column.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvName).performClick();
    }

    @Test
    public void theStaticTabListsTheOrgsPointsWithLevelAndControlNamesAndTheFiltersNarrowThem() throws Exception {
        RiskManageActivity manage = open();
        // The category-1 tab starts with both of its points.
        ListView list = list(manage, 1, 2);
        // Name, risk level, control level and risk type are joined so that one assertion checks
        // the whole first row.
        assertEquals("仓库一般风险部门级S1", text(list, 0, R.id.tvName) + text(list, 0, R.id.tvRiskLevel)
                + text(list, 0, R.id.tvControlLevel) + text(list, 0, R.id.tvRiskType));
        // The risk-level label's background must have been created from the drawable resource for
        // its level.
        assertEquals(R.drawable.risk_level_yiban, shadowOf(list.getAdapter().getView(0, null, list).findViewById(R.id.tvRiskLevel).getBackground()).getCreatedFromResId());
        assertEquals("低风险岗位级", text(list, 1, R.id.tvRiskLevel) + text(list, 1, R.id.tvControlLevel));

        // Level position 4 narrows the list to one point; position 0 is then picked as the reset,
        // and the list returns to two rows.
        manage.findViewById(R.id.tvLevel).performClick();
        pick(manage, R.id.recyLeave, 4);
        assertEquals("食堂", text(list(manage, 1, 1), 0, R.id.tvName));
        manage.findViewById(R.id.tvLevel).performClick();
        pick(manage, R.id.recyLeave, 0);
        list(manage, 1, 2);

        manage.findViewById(R.id.tvDepartment).performClick();
        // The department columns appear only after the tap, so the test waits for the top column
        // before picking in it.
        AppHost.until(() -> manage.findViewById(R.id.recyDepLevel0) != null);
        // Top-level entry 2, then the first entry of the column that opens below it, narrows the
        // list to a single point.
        pick(manage, R.id.recyDepLevel0, 2);
        pick(manage, R.id.recyDepLevel1, 0);
        assertEquals("仓库", text(list(manage, 1, 1), 0, R.id.tvName));

        manage.findViewById(R.id.tvDepartment).performClick();
        // Picking the top entry again restores both rows, so the keyword filter starts from the
        // full list.
        pick(manage, R.id.recyDepLevel0, 0);
        list(manage, 1, 2);
        manage.findViewById(R.id.tvKeyword).performClick();
        ((EditText) manage.findViewById(R.id.edkeyword)).setText("食");
        // The keyword takes effect only after the submit button is tapped.
        manage.findViewById(R.id.tvSubmint).performClick();
        assertEquals("食堂", text(list(manage, 1, 1), 0, R.id.tvName));
    }

    @Test
    public void aDevicePointsDetailsShowItsStandardsAndItsCameraButNoReasonOrSign() throws Exception {
        RiskManageActivity manage = open();
        ((ViewPager) manage.findViewById(R.id.viewpager)).setCurrentItem(2);
        ListView list = list(manage, 3, 1);
        // A point with several control levels shows them joined by a comma.
        assertEquals("重大风险单位级,班组级", text(list, 0, R.id.tvRiskLevel) + text(list, 0, R.id.tvControlLevel));
        list.performItemClick(null, 0, 0);
        Activity details = AppHost.next(manage);
        // Waits until two values that arrive with the details request appear in the screen text,
        // before reading the rest.
        AppHost.until(() -> AppHost.screen(details).contains("NO-1") && AppHost.screen(details).contains("13800000000"));
        String screen = AppHost.screen(details);
        assertTrue(screen, screen.contains("设备风险点") && screen.contains("3级") && screen.contains("5级") && screen.contains("温度")
                && screen.contains("张三") && screen.contains("配电室摄像头"));
        // A device point hides both the risk-reason row and the safety-sign row.
        assertEquals(View.GONE, details.findViewById(R.id.llRiskReason).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.llSafetySignState).getVisibility());
        assertEquals(R.color.risk_point_level_red, shadowOf(details.findViewById(R.id.tvRiskLevel).getBackground()).getCreatedFromResId());

        // The bind-camera button must start an activity whose key_url extra is the seeded camera's
        // stream address.
        details.findViewById(R.id.ibtnBindCamera).performClick();
        assertEquals("http://cam.example/c1.m3u8", RiskSeed.started(details).getStringExtra("key_url"));
    }
}
