/*
 * Tests the 监测 tab's pager of twelve pages and the drag-and-drop grid that reorders them. One test
 * long-presses to enter edit mode, drags the first cell over the third and saves. It then launches
 * the app again to check that the new order is kept for the user. The other test empties the
 * grid's items and checks that saving is refused with 编辑失败！ and that the pages keep their order.
 */
package com.calratro.iot.prevention.ui.prevention.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.calratro.iot.prevention.AppHost;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.widget.dynamicgrid.BaseDynamicGridAdapter;
import com.calratro.iot.prevention.widget.dynamicgrid.DynamicGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Job 1: the monitoring tab's pages in the saved order, reordered in the edit grid; an empty grid is refused. */
@RunWith(RobolectricTestRunner.class)
public class MonitorTabTest extends MonitorTestBase {

    @Test
    public void reorderedTabsAreSavedForTheUser() throws Exception {
        start();
        View root = monitorTab(logIn());
        assertEquals(12, ((ViewPager) root.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals("火灾报警", title(root, 0));
        assertEquals("电气火灾", title(root, 1));

        DynamicGridView grid = root.findViewById(R.id.dynamicGrid);
        root.findViewById(R.id.ivEditViewOpen).performClick();
        until(() -> grid.getChildCount() > 2);
        // A long press on the first cell puts the grid into edit mode, which the drag needs.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        assertTrue(grid.isEditMode());
        // Dragging the first cell onto the third moves it to position 2 and shifts the other two
        // left.
        drag(grid, grid.getChildAt(0), grid.getChildAt(2));
        click(root.findViewById(R.id.btnEditViewComplete));
        assertEquals("电气火灾 安全用电 火灾报警", title(root, 0) + " " + title(root, 1) + " " + title(root, 2));

        // The order is read again after a fresh launch. Position 2 still holding 火灾报警 shows that
        // the order was saved.
        View again = monitorTab(AppHost.next(AppHost.launch()));
        assertEquals("电气火灾 火灾报警", title(again, 0) + " " + title(again, 2));
    }

    @Test
    public void emptyGridIsRefusedAndTheOrderKept() throws Exception {
        start();
        View root = monitorTab(logIn());
        DynamicGridView grid = root.findViewById(R.id.dynamicGrid);
        ((BaseDynamicGridAdapter) grid.getAdapter()).setItems(new ArrayList<>());
        // Completing the edit with an empty grid must be refused and must leave the pages as they
        // were.
        click(root.findViewById(R.id.btnEditViewComplete));
        assertEquals("编辑失败！", toast());
        assertEquals("火灾报警", title(root, 0));
    }

    private static View monitorTab(Activity main) {
        return AppHost.openTab(main, R.id.rbtnTabMonitor).requireView();
    }

    private static String title(View root, int position) {
        return String.valueOf(((ViewPager) root.findViewById(R.id.viewpager)).getAdapter().getPageTitle(position));
    }

    /** Down on one cell, through the cell between, up on the other. */
    private static void drag(View grid, View from, View to) {
        // All events share the down time t, and their event times step by 50 ms.
        long t = SystemClock.uptimeMillis();
        // Positions are cell centres within the grid. y stays at the first cell's centre, so the
        // drag is horizontal.
        float x = from.getLeft() + from.getWidth() / 2f;
        float y = from.getTop() + from.getHeight() / 2f;
        float end = to.getLeft() + to.getWidth() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A move to the halfway point comes first, so the drag passes over the cell between on its
        // way.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x + end) / 2, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, end, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, end, y, 0));
    }
}
