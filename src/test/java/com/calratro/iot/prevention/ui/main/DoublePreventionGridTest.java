/*
 * Checks the double-prevention grid reached from the home menu. The test logs in, opens the grid
 * through its menu entrance, then clicks each of the first eight cells in turn and checks which
 * activity each click asks for. The ninth cell must ask for none and show a toast instead. Started
 * activities are only read from the shadow's queue, never started, so the grid stays in front for
 * every click.
 */
package com.calratro.iot.prevention.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.calratro.iot.prevention.AppHost;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.prevention.DoublePreventionGridActivity;
import com.calratro.iot.prevention.ui.prevention.drill.DrillTaskListActivity;
import com.calratro.iot.prevention.ui.prevention.hiddendannger.DpHdManangeActivity;
import com.calratro.iot.prevention.ui.prevention.maintain.DpMaintainTaskActivity;
import com.calratro.iot.prevention.ui.prevention.monitor.DpMonitorActivity;
import com.calratro.iot.prevention.ui.prevention.riskcheck.RiskCheckActivity;
import com.calratro.iot.prevention.ui.prevention.riskmanage.RiskManageActivity;
import com.calratro.iot.prevention.ui.prevention.standarddocs.StandardDocsListActivity;
import com.calratro.iot.prevention.ui.prevention.train.TrainingDutiesListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DoublePreventionGridTest {

    private StubServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theGridFromTheHomeMenuOpensEachModuleAndSaysStatisticsIsNotOpen() throws Exception {
        // The seed has no extra record lists; its single user is the account logged in with below.
        server = AppHost.startServer(HomeSeed.seed(""));
        // logIn passes the splash and the login screen and returns the screen opened after signing
        // in, which must be a MainActivity for the cast to hold.
        MainActivity main = (MainActivity) AppHost.logIn("admin01", "123456");
        // Waits until the menu shows this label, taps the label's parent and starts the activity
        // that tap asks for.
        Activity grid = AppHost.openEntrance(main, "双重预防");
        assertEquals(DoublePreventionGridActivity.class, grid.getClass());
        GridView cells = grid.findViewById(R.id.gridView);

        // Index i of this array is the screen expected from the cell at position i.
        Class<?>[] screens = {RiskManageActivity.class, RiskCheckActivity.class, DpMonitorActivity.class,
                DpHdManangeActivity.class, StandardDocsListActivity.class, DpMaintainTaskActivity.class,
                TrainingDutiesListActivity.class, DrillTaskListActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // The cell view is made fresh from the adapter and is not attached; the click listener
            // gets position and id both equal to i.
            cells.performItemClick(cells.getAdapter().getView(i, null, cells), i, i);
            // getNextStartedActivity takes the intent off the queue, so each pass reads only the
            // intent from its own click.
            Intent started = shadowOf(grid).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Position 4 opens the standard-documents list, which also gets a title extra.
            if (i == 4) {
                assertEquals("法律法规", started.getStringExtra("key_title"));
            }
        }

        cells.performItemClick(cells.getAdapter().getView(8, null, cells), 8, 8);
        // Null means the click at position 8 asked for no activity at all.
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertEquals("暂未开通！", ShadowToast.getTextOfLatestToast());
    }
}
