/*
 * Shows inspection records in two tabs. Both use Fragment_InspectRecords and differ in the
 * "extra_navtype" value, CHECK or CHECKED. An optional CameraMonitorVO from the intent's
 * "extra_data" is copied into each tab's arguments and also kept in the instance state.
 */
package com.calratro.iot.prevention.ui.prevention.monitor;

import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.android.third.widget.tabLayout.SmartTabLayout;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItemAdapter;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItems;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.prevention.monitor.fragment.Fragment_InspectRecords;
import com.calratro.iot.prevention.vo.CameraMonitorVO;
import com.calratro.iot.prevention.vo.enums.InspectRecordsType;

/**
 * 巡查记录
 */
public class InspectRecordsActivity extends BaseCompatActivity {

    private ViewPager viewPager;
    private SmartTabLayout tabLayout;
    private FragmentPagerItemAdapter pagerAdapter;

    private FragmentManager fragmentManager;
    private CameraMonitorVO cameraMonitor;

    // ------------------------------------------------------------------------------------
    // 生命周期相关的方法
    // ------------------------------------------------------------------------------------
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written only when present, so onRestoreInstanceState's key check finds nothing for a
        // screen opened without a monitor.
        if (cameraMonitor != null) {
            outState.putSerializable("extra_data", cameraMonitor);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        // This runs after onCreate has built the tabs, so a restored value reaches only later
        // reads, not the tab arguments already created.
        if (outState.containsKey("extra_data")) {
            cameraMonitor = (CameraMonitorVO) outState.getSerializable("extra_data");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在生成布局之前设定using featured
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comm_smarttablayout_center);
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

    @SuppressWarnings("ConstantConditions")
    private void initTabs() {
        setTitle(R.string.title_activity_inspect_records);
        // 从参数中获取参数
        if (getIntent().hasExtra("extra_data")) {
            cameraMonitor = (CameraMonitorVO) getIntent().getSerializableExtra("extra_data");
        }
        // Creates a new adapter on every call. The order of add sets the order of the tabs: CHECK
        // first, then CHECKED.
        pagerAdapter = new FragmentPagerItemAdapter(fragmentManager, FragmentPagerItems.with(this)
                .add(R.string.tab_menu_inspect_records_check, Fragment_InspectRecords.class, createArgs(InspectRecordsType.CHECK.getType()))
                .add(R.string.tab_menu_inspect_records_checked, Fragment_InspectRecords.class, createArgs(InspectRecordsType.CHECKED.getType()))
                .create());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    // ------------------------------------------------------------------------------------
    // 其他方法
    // ------------------------------------------------------------------------------------
    protected Bundle createArgs(int type) {
        // Without a monitor, the Bundle holds only the type. With one, both tabs get the same
        // monitor object under "extra_data".
        Bundle args = new Bundle();
        args.putInt("extra_navtype", type);
        if (cameraMonitor != null) {
            args.putSerializable("extra_data", cameraMonitor);
        }
        return args;
    }
}
