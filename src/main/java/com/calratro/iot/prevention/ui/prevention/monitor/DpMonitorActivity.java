/*
 * Hosts the online-monitoring pager with four tabs: fire alarm, two real-time monitor pages and
 * video monitoring. onCreate removes the window title before it sets the layout, binds the pager
 * and the tab strip, and then builds the tabs. The two real-time tabs use the same
 * DpRTMonitorFragment class and differ only in the "extra_navtype" int that createArgs puts in
 * their arguments.
 */
package com.calratro.iot.prevention.ui.prevention.monitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.android.third.widget.tabLayout.SmartTabLayout;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItemAdapter;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItems;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.prevention.monitor.fragment.DpRTMonitorFragment;
import com.calratro.iot.prevention.ui.prevention.monitor.fragment.FireAlarmFragment;
import com.calratro.iot.prevention.ui.prevention.monitor.fragment.VideoMonitorFragment;
import com.calratro.iot.prevention.vo.enums.RealTimeMonitorType;

/**
 * 双防在线监控
 */
public class DpMonitorActivity extends BaseCompatActivity {

    private ViewPager viewPager;
    private SmartTabLayout tabLayout;
    private FragmentPagerItemAdapter pagerAdapter;

    private FragmentManager fragmentManager;

    // ------------------------------------------------------------------------------------
    // 生命周期相关的方法
    // ------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在生成布局之前设定using featured
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dp_monitor);

        initToolbar(true);
        initTabs();
    }

    @Override
    protected void initToolbar(boolean showHomeAsUp) {
        super.initToolbar(showHomeAsUp);
        fragmentManager = getSupportFragmentManager();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SmartTabLayout) findViewById(R.id.tabLayout);
    }

    private void initTabs() {
        setTitle(R.string.double_prevention_online_monitor);

        // viewpager数据
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(DpMonitorActivity.this);
        creator.add(R.string.tab_dp_monitor_fire_alarm, FireAlarmFragment.class);
        // Electrical-fire and power-supply monitoring share one fragment class. The type from
        // RealTimeMonitorType, passed through createArgs, is the only thing that tells them apart.
        creator.add(R.string.tab_index_fun_jiance_dianqi, DpRTMonitorFragment.class, createArgs(RealTimeMonitorType.ELECTRICALFIRE.getType()));
        creator.add(R.string.tab_index_fun_jiance_yongdian, DpRTMonitorFragment.class, createArgs(RealTimeMonitorType.SUPPLYPOWER.getType()));
        creator.add(R.string.tab_dp_monitor_visual_monitoring, VideoMonitorFragment.class);
        // The first call creates the adapter and attaches it to the pager. A later call swaps the
        // item list in the existing adapter instead of building a new one.
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentPagerItemAdapter(fragmentManager, creator.create());
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setFragmentPagerItems(creator.create());
        }
        // The tab strip is bound after the adapter is set, so it can build one tab for each page.
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    // ------------------------------------------------------------------------------------
    // 其他方法
    // ------------------------------------------------------------------------------------
    /** 启动这个Activity的Helper方法 */
    public static void start(Context context) {
        // Needs no extras, because every tab is configured inside initTabs.
        Intent intent = new Intent(context, DpMonitorActivity.class);
        context.startActivity(intent);
    }

    /**
     * Each page gets a fresh Bundle holding only the monitor type under "extra_navtype".
     */
    protected Bundle createArgs(int type) {
        Bundle args = new Bundle();
        args.putInt("extra_navtype", type);
        return args;
    }
}
