/*
 * Shows statistics pages in a tab strip over a pager, building the view and its pages once and
 * reusing them whenever the view is created again.
 */
package com.calratro.iot.prevention.ui.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.android.third.widget.tabLayout.SmartTabLayout;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItemAdapter;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItems;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.fragment.BaseFragment;
import com.calratro.iot.prevention.ui.statistics.fragment.Fragment_Statistics_DepartmentalTroubleshooting;
import com.calratro.iot.prevention.ui.statistics.fragment.Fragment_Statistics_HiddenDanger;
import com.calratro.iot.prevention.ui.statistics.fragment.Fragment_Statistics_Risk;
import com.calratro.iot.prevention.ui.statistics.fragment.Fragment_Statistics_Troubleshooting;
import com.calratro.iot.prevention.widget.NoScrollViewPager;

/**
 * Statistics screen with four fixed tabs. The order of the creator.add calls is the tab order.
 */
public class Fragment_statistics extends BaseFragment {
    private View rootView;
    private NoScrollViewPager viewPager;
    private SmartTabLayout tabLayout;
    private FragmentManager fragmentManager;
    private FragmentPagerItemAdapter pagerAdapter;

    /**
     * initViews must run before loadPages, which uses the pager, the tab strip and the child
     * fragment manager found there.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_statistics, container, false);
            initViews();
            loadPages();
        }
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
    /**
     * The pages are hosted by the child fragment manager, so they belong to this fragment rather
     * than to the activity.
     */
    protected void initViews(){
        fragmentManager = getChildFragmentManager();
        viewPager = rootView.findViewById(R.id.viewpager);
        tabLayout = rootView.findViewById(R.id.tabLayout);
    }
    private void loadPages() {
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getActivity());
        creator.add(R.string.tab_statistics_troubleshooting, Fragment_Statistics_Troubleshooting.class);
        creator.add(R.string.tab_statistics_risk, Fragment_Statistics_Risk.class);
        creator.add(R.string.tab_statistics_DepartmentalTroubleshooting, Fragment_Statistics_DepartmentalTroubleshooting.class);
        creator.add(R.string.tab_statistics_hiddendanger, Fragment_Statistics_HiddenDanger.class);

        // The adapter is created on the first call; a later call would keep it and only swap its
        // items, then bind the tab strip again and select the first page.
        if (this.pagerAdapter == null) {
            this.pagerAdapter = new FragmentPagerItemAdapter(fragmentManager, creator.create());
            viewPager.setAdapter(this.pagerAdapter);
        } else {
            this.pagerAdapter.setFragmentPagerItems(creator.create());
        }
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }
}
