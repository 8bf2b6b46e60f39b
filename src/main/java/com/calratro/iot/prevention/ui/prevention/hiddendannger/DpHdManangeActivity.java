/*
 * Hosts a three-tab pager for hidden-danger management. onCreate sets the layout, the overridden
 * initToolbar looks up the pager and tab strip, and initTabs builds the tab list and binds it to
 * both. The first two tabs reuse StaticRiskFragment, told apart by an "extra_type" argument, and
 * the third shows FacilityInstrumentFragment with no arguments. Other screens open it through
 * start.
 */
package com.calratro.iot.prevention.ui.prevention.hiddendannger;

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
import com.calratro.iot.prevention.ui.prevention.hiddendannger.fragment.FacilityInstrumentFragment;
import com.calratro.iot.prevention.ui.prevention.hiddendannger.fragment.StaticRiskFragment;
import com.calratro.iot.prevention.vo.enums.MessageType;

/**
 * 功能：隐患管理
 */
public class DpHdManangeActivity extends BaseCompatActivity {
    private ViewPager viewPager;
    private SmartTabLayout tabLayout;
    private FragmentManager fragmentManager;
    private FragmentPagerItemAdapter pagerAdapter;

    public static void start(Context context){
        Intent intent = new Intent(context,DpHdManangeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature request has to come before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dp_risk_manage);
        initToolbar(true);
        // initTabs uses viewPager and tabLayout, which initToolbar assigns, so these two calls
        // must stay in this order.
        initTabs();
    }

    @Override
    protected void initToolbar(boolean showNavigationIcon) {
        super.initToolbar(showNavigationIcon);
        fragmentManager = getSupportFragmentManager();
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabLayout);
        // A limit of 2 keeps all three pages attached, because from any tab the other two are
        // within two pages.
        viewPager.setOffscreenPageLimit(2);
    }

    private void initTabs() {
        this.setTitle(R.string.double_prevention_hidden_dannger_manage);
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        creator.add(R.string.tab_dp_hidden_danger_static_risk, StaticRiskFragment.class,createTypeBundle(MessageType.STATIC_RISK.getType()))
                .add(R.string.tab_dp_hidden_danger_high_risk, StaticRiskFragment.class,createTypeBundle(MessageType.HIGH_RISK.getType()))
                .add(R.string.tab_dp_hidden_danger_instrument, FacilityInstrumentFragment.class);
        // The first call creates the adapter. A later call only swaps the item list and keeps the
        // pager's existing adapter.
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentPagerItemAdapter(fragmentManager, creator.create());
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setFragmentPagerItems(creator.create());
        }
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }
    /**
     * Wraps the MessageType number under "extra_type" as fragment arguments. For example,
     * STATIC_RISK and HIGH_RISK give the same fragment class different values.
     */
    private Bundle createTypeBundle(int messageType) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_type",messageType);
        return bundle;
    }
}
