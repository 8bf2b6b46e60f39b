/*
 * Shows a grid menu of nine icon-and-title entries, and opens a different screen depending on
 * which entry is tapped. onCreate sets the layout, then initToolbar creates the adapter, binds it
 * to the grid and attaches a GridItemClickListener, and then initData sets the title and appends
 * the entries. The listener matches taps by title text, so the string resources used here must be
 * the same ones it compares against.
 */
package com.calratro.iot.prevention.ui.prevention;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.GridView;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.base.adapter.IconGridAdapter;
import com.calratro.iot.prevention.vo.IconTitleVo;

public class DoublePreventionGridActivity extends BaseCompatActivity {

    private IconGridAdapter adapter;
    private GridView gridView;

    /**
     * Launches the grid with no extras, because the screen needs no input.
     */
    public static void start(Context context ) {
        Intent starter = new Intent(context, DoublePreventionGridActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is added, so this call
        // must stay ahead of setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_index_smart_fire_grid);
        // initToolbar also creates the adapter and the grid, so it must run after setContentView
        // and before initData, which fills that adapter.
        initToolbar(true);
        initData();
    }

    @Override
    protected void initToolbar(boolean displayHomeAsUp) {
        super.initToolbar(displayHomeAsUp);
        // Each call builds a new, empty adapter, so calling initToolbar again after initData would
        // drop the entries already appended.
        adapter = new IconGridAdapter(this);
        gridView = (GridView)findViewById(R.id.gridView);
        gridView.setAdapter(adapter);
        // The listener is given this activity so it can resolve the title strings and launch
        // screens from its context.
        gridView.setOnItemClickListener(new GridItemClickListener(this));
    }

    private void initData() {
        setTitle(R.string.double_prevention);
        addMenuItems();
    }

    // fills the grid with the menu entries; clicks are matched by title
    private void addMenuItems() {
        // Append order sets each entry's place in the grid, left to right and then row by row.
        adapter.appendData(new IconTitleVo(R.drawable.fxdgl, getString(R.string.double_prevention_risk_manage)));
        adapter.appendData(new IconTitleVo(R.drawable.fxjc, getString(R.string.double_prevention_risk_check)));
        adapter.appendData(new IconTitleVo(R.drawable.zxjc, getString(R.string.double_prevention_online_monitor)));
        adapter.appendData(new IconTitleVo(R.drawable.yhgl, getString(R.string.double_prevention_hidden_dannger_manage)));
        adapter.appendData(new IconTitleVo(R.drawable.flfg, getString(R.string.double_prevention_laws)));
        adapter.appendData(new IconTitleVo(R.drawable.index_menu_wxzg, getString(R.string.double_prevention_repair)));
        adapter.appendData(new IconTitleVo(R.drawable.xxpx, getString(R.string.double_prevention_train)));
        adapter.appendData(new IconTitleVo(R.drawable.szyl, getString(R.string.double_prevention_drill)));
        // The listener has no branch for this title, so tapping it falls through to its fallback
        // toast.
        adapter.appendData(new IconTitleVo(R.drawable.tjfx, getString(R.string.double_prevention_statistics)));
    }

    /**
     * Does nothing beyond the base class; the adapter and grid are released along with the
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
