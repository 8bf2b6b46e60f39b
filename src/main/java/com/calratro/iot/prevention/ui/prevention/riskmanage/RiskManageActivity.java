/*
 * Hosts three tabs of risk points (static, job and device), each a RiskPointFragment in a
 * ViewPager under a SmartTabLayout. onCreate sets the layout, then initToolbar finds the pager and
 * tab views, and initTabs builds the pages. Each page gets a Bundle whose key_type holds its
 * RiskType code. start is the entry point for callers and needs no extras.
 */
package com.calratro.iot.prevention.ui.prevention.riskmanage;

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
import com.calratro.iot.prevention.ui.prevention.riskmanage.fragment.RiskPointFragment;
import com.calratro.iot.prevention.vo.enums.RiskType;

public class RiskManageActivity extends BaseCompatActivity {
    private ViewPager viewPager;
    private SmartTabLayout tabLayout;
    private FragmentPagerItemAdapter pagerAdapter;
    private FragmentManager fragmentManager;

    public static void start(Context context) {
        Intent intent = new Intent(context, RiskManageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call must come before setContentView, because Android rejects window features
        // requested after the content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dp_risk_manage);
        // initToolbar looks up viewPager and tabLayout, so it must run before initTabs
        // uses them.
        initToolbar(true);
        initTabs();
    }

    @Override
    protected void initToolbar(boolean isBackEnable) {
        super.initToolbar(isBackEnable);

        fragmentManager = getSupportFragmentManager();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SmartTabLayout) findViewById(R.id.tabLayout);
    }

    private void initTabs() {
        setTitle(R.string.double_prevention_risk_manage);
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        // The order of these calls fixes the page positions: 0 is static, 1 is job and 2 is
        // device.
        creator.add(R.string.tab_dp_static_risk_point, RiskPointFragment.class, createArguments(RiskType.RISK_POINT_STATIC.getType()));
        creator.add(R.string.tab_dp_job_risk_point, RiskPointFragment.class, createArguments(RiskType.RISK_POINT_JOB.getType()));
        creator.add(R.string.tab_dp_device_risk_point, RiskPointFragment.class, createArguments(RiskType.RISK_POINT_DEVICE.getType()));
        // The first call creates the adapter and attaches it. A later call puts the new item list
        // into the existing adapter instead of replacing the adapter.
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentPagerItemAdapter(fragmentManager, creator.create());
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setFragmentPagerItems(creator.create());
        }

        // The tab strip is bound after the adapter is set so it reflects the pages; page 0 opens
        // first.
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    private Bundle createArguments(int type) {
        Bundle args = new Bundle();
        // key_type is the same argument key that RiskCheckFragment and the details screen read.
        args.putInt("key_type", type);
        return args;
    }
}
