/*
 * Shows the real-time monitoring tabs and lets the user reorder them in an editable grid. On the
 * first view creation it loads the user's saved tab list from the cache, keyed by the "accName"
 * preference, falls back to twelve defaults, and feeds the same list to both the grid adapter and
 * the tab pager. The open and close icons spin and fade an edit panel in and out. Pressing
 * complete reads the grid's new order, rebuilds the pages and writes that order back under the
 * same cache key. Back first ends edit mode or closes the panel, and only then defers to the base
 * fragment.
 */
package com.calratro.iot.prevention.ui.main.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.widget.tabLayout.SmartTabLayout;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItemAdapter;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItems;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.database.CacheDao;
import com.calratro.iot.prevention.database.vo.CacheEntry;
import com.calratro.iot.prevention.database.vo.UserCacheType;
import com.calratro.iot.prevention.ui.base.fragment.BaseFragment;
import com.calratro.iot.prevention.ui.prevention.monitor.adapter.DynamicGridTabAdapter;
import com.calratro.iot.prevention.ui.prevention.monitor.fragment.DpRTMonitorFragment;
import com.calratro.iot.prevention.ui.prevention.monitor.fragment.FragmentJianCeAir;
import com.calratro.iot.prevention.ui.prevention.monitor.fragment.Fragment_DevicesList;
import com.calratro.iot.prevention.ui.prevention.monitor.fragment.Fragment_MPRecycleCardView;
import com.calratro.iot.prevention.ui.prevention.monitor.fragment.Fragment_NoDataShow;
import com.calratro.iot.prevention.ui.prevention.monitor.fragment.Fragment_RealTimeMonitor;
import com.calratro.iot.prevention.ui.prevention.monitor.fragment.Fragment_SsjcHuoZai;
import com.calratro.iot.prevention.ui.prevention.monitor.fragment.Fragment_VideoList;
import com.calratro.iot.prevention.vo.TabVo;
import com.calratro.iot.prevention.vo.enums.MeasureType;
import com.calratro.iot.prevention.vo.enums.RealTimeMonitorType;
import com.calratro.iot.prevention.widget.dynamicgrid.DynamicGridView;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Monitor extends BaseFragment implements View.OnClickListener {
    private View rootView;
    ViewPager viewPager;
    private SmartTabLayout tabLayout;
    private FragmentManager fragmentManager;
    private FragmentPagerItemAdapter pagerAdapter;
    LinearLayout editLayout;
    Button completeButton;
    private ImageView openButton;
    ImageView closeButton;
    DynamicGridView dynamicGrid;
    private DynamicGridTabAdapter gridAdapter;
    /**
     * This cache key is the same one loadTabs reads, so an order saved after editing is the order
     * loaded next time.
     */
    UserCacheType cacheType = UserCacheType.TAB_SHISHIJIANCE;

    /**
     * The running fades are kept so that a new fade in the same direction cancels the earlier one
     * first.
     */
    AlphaAnimation showAnimation;
    AlphaAnimation hideAnimation;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its tabs are built only once per fragment instance; later calls reuse
        // rootView with its pages as they were left.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_monitor, container, false);
            initViews();
            loadTabs();
        }
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Must run after rootView is inflated and before loadTabs, which fills gridAdapter and builds
     * pages on the viewPager and tabLayout found here.
     */
    protected void initViews() {
        fragmentManager = getChildFragmentManager();
        viewPager = rootView.findViewById(R.id.viewpager);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        editLayout = rootView.findViewById(R.id.viewTablayoutEdit);
        completeButton = rootView.findViewById(R.id.btnEditViewComplete);
        completeButton.setOnClickListener(this);
        openButton = rootView.findViewById(R.id.ivEditViewOpen);
        openButton.setOnClickListener(this);
        closeButton = rootView.findViewById(R.id.ivEditViewClose);
        closeButton.setOnClickListener(this);
        dynamicGrid = rootView.findViewById(R.id.dynamicGrid);
        gridAdapter = new DynamicGridTabAdapter(getContext(), 3);
        dynamicGrid.setAdapter(gridAdapter);
        dynamicGrid.setWobbleInEditMode(false);
        dynamicGrid.setOnItemLongClickListener(new MonitorItemLongClickListener(this));
        dynamicGrid.setOnItemClickListener(new TabItemClickListener(this));
    }

    /**
     * 加载Tabs
     */
    private void loadTabs() {
        List<TabVo> list = null;
        // The tab list is stored per user under the "accName" name, and onClick reads the name the
        // same way when saving, so both use one key.
        String loginName = getPrefs().getString("accName", "");
        CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
        CacheEntry entry = cacheDao.findCache(loginName, UserCacheType.TAB_SHISHIJIANCE);
        if (entry != null) {
            list = parseList(entry.getContent(), TabVo.class);
        }
        // Any cached list that does not hold exactly twelve tabs, including a missing entry or a
        // null parse result, is replaced by the defaults; a cached list of eleven tabs, for
        // example, is discarded and the twelve defaults are written with insertCache.
        if (list == null || list.size() == 0 || list.size() != 12) {
            list = new ArrayList<>();
            // This order is the tab order shown until the user edits it.
            list.add(new TabVo(R.string.tab_dp_monitor_fire_alarm));
            list.add(new TabVo(R.string.tab_index_fun_jiance_dianqi));
            list.add(new TabVo(R.string.tab_index_fun_jiance_yongdian));

            list.add(new TabVo(R.string.tab_dp_monitor_visual_monitoring));
            list.add(new TabVo(R.string.tab_index_fun_jiance_shuiyuan));
            list.add(new TabVo(R.string.tab_index_fun_jiance_xuncha));

            list.add(new TabVo(R.string.tab_index_fun_jiance_yangan));
            list.add(new TabVo(R.string.tab_index_fun_jiance_keranqiti));
            list.add(new TabVo(R.string.tab_index_fun_jiance_xiaofangshuan));

            list.add(new TabVo(R.string.tab_index_fun_jiance_qitimiehuo));
            list.add(new TabVo(R.string.tab_index_fun_jiance_fengjishuibeng));
            list.add(new TabVo(R.string.tab_index_fun_jiance_air_switch));
            cacheDao.insertCache(loginName, UserCacheType.TAB_SHISHIJIANCE, JSON.toJSONString(list));
        }
        // 更新拖动表格的数据
        gridAdapter.setItems(list);
        // 更新tab页的数据并显示
        buildPages(list);
    }

    /**
     * Pages that share a fragment class are told apart by the int stored under "extra_navtype" in
     * this bundle.
     */
    @Override
    protected Bundle createNavTypeBundle(int navType) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_navtype", navType);
        return bundle;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivEditViewOpen:
                // 打开编辑界面
                // 1. 旋转ICON
                rotateIconsForward();
                // 2. 显示编辑界面
                fadeInView(editLayout, 600);
                break;
            // The icons spin back over 400 ms while the panel fades out over 600 ms.
            case R.id.ivEditViewClose:
                // 关闭编辑界面
                rotateIconsBack(400);
                fadeOutView(editLayout, 600);
                break;
            case R.id.btnEditViewComplete:// 编辑完成
                // Editing ends by swapping the complete button for the close icon and leaving the
                // grid's edit mode before its items are read.
                completeButton.setVisibility(View.GONE);
                dynamicGrid.stopEditMode();
                closeButton.setVisibility(View.VISIBLE);
                List<Object> list = gridAdapter.getItems();
                // With no items the toast is shown and the method returns, so the pages and the
                // cache keep the previous order.
                if (list == null || list.size() == 0) {
                    showToast("编辑失败！");
                    return;
                }
                // Each grid item is cast to TabVo, so the adapter must hold only TabVo objects, as
                // loadTabs gives it.
                List<TabVo> tabs = new ArrayList<>();
                for (Object obj : list) {
                    tabs.add((TabVo) obj);
                }
                buildPages(tabs);
                // 更新缓存
                String loginName = getPrefs().getString("accName", "");
                CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
                String content = JSON.toJSONString(tabs);
                // loadTabs has either found or inserted an entry for this user and key, so this
                // call updates that entry rather than adding one.
                cacheDao.updateCache(loginName, cacheType, content);
                break;
        }
    }

    /**
     * The second parameter is used as the fade duration in milliseconds; a null view or a negative
     * value does nothing.
     */
    public void fadeInView(View view, int delayMillis) {
        if (view == null || delayMillis < 0) {
            return;
        }
        if (showAnimation != null) {
            showAnimation.cancel();
        }
        // Alpha goes from 0 to 1, and the listener makes the view visible as the animation starts,
        // so it can be seen while fading in.
        showAnimation = new AlphaAnimation(0f, 1f);
        showAnimation.setDuration(delayMillis);
        showAnimation.setAnimationListener(new VisibilityAnimationListener(view, View.VISIBLE));
        view.startAnimation(showAnimation);
    }

    /**
     * Fades from opaque to clear and sets GONE only when the animation ends, so the fade-out stays
     * visible until it finishes.
     */
    public void fadeOutView(View view, int delayMillis) {
        if (view == null || delayMillis < 0) {
            return;
        }
        if (hideAnimation != null) {
            hideAnimation.cancel();
        }
        hideAnimation = new AlphaAnimation(1f, 0f);
        hideAnimation.setDuration(delayMillis);
        hideAnimation.setAnimationListener(new VisibilityAnimationListener(view, View.GONE));
        view.startAnimation(hideAnimation);
    }

    /**
     * Spins both icons from 0 to 225 degrees over 300 ms; rotateIconsBack runs the reverse spin
     * from 225 back to 0.
     */
    private void rotateIconsForward() {
        //        rotate close
        ObjectAnimator objectAnimatorClose = ObjectAnimator
                .ofFloat(closeButton,
                        "rotation", 0f, 225f);
        objectAnimatorClose.setDuration(300);
        objectAnimatorClose.start();
        //       rotate open
        ObjectAnimator objectAnimatorOpen = ObjectAnimator
                .ofFloat(openButton,
                        "rotation", 0f, 225f);
        // FadeInAnimatorListener is attached only to the open icon's animator and is given this
        // fragment.
        objectAnimatorOpen.addListener(new FadeInAnimatorListener(this));
        objectAnimatorOpen.setDuration(300);
        objectAnimatorOpen.start();
    }

    // 定义animation类
    class VisibilityAnimationListener implements Animation.AnimationListener {
        /**
         * visibility is the target state: VISIBLE is applied when the animation starts and GONE
         * when it ends, and any other value is never applied.
         */
        View view;
        int visibility;

        public VisibilityAnimationListener(View v, int vi) {
            view = v;
            visibility = vi;
        }

        /**
         * The open and close icons are disabled for the whole animation and enabled again at its
         * end, so a tap cannot start a second fade part way through.
         */
        @Override
        public void onAnimationStart(Animation animation) {
            if (visibility == View.VISIBLE) {
                view.setVisibility(visibility);
            }
            openButton.setEnabled(false);
            closeButton.setEnabled(false);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (visibility == View.GONE) {
                view.setVisibility(visibility);
            }
            openButton.setEnabled(true);
            closeButton.setEnabled(true);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * The parameter sets the length of both reverse spins: 400 ms from the close icon and 100 ms
     * from the back key. FadeOutAnimatorListener goes on the close icon's animator.
     */
    public void rotateIconsBack(long delayMilis) {
        // 逆向旋转open ICON
        ObjectAnimator objectAnimatorOpen = ObjectAnimator.ofFloat(openButton,
                "rotation", 225f, 0f);
        objectAnimatorOpen.setDuration(delayMilis);
        objectAnimatorOpen.start();
        //逆向旋转close
        ObjectAnimator objectAnimatorClose = ObjectAnimator
                .ofFloat(closeButton,
                        "rotation", 225f, 0f);
        objectAnimatorClose.addListener(new FadeOutAnimatorListener(this));
        objectAnimatorClose.setDuration(delayMilis);
        objectAnimatorClose.start();
    }

    /**
     * 更新界面
     *
     * @param list tabVo集合
     */
    private void buildPages(List<TabVo> list) {

        // Each TabVo id is a string resource id; it gives the tab its title and picks the page
        // fragment below.
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getContext());
        for (TabVo vo : list) {
            // An id with no case adds no page, so the pager can end up with fewer pages than the
            // list has entries; four of the ids all map to Fragment_NoDataShow.
            switch (vo.getId()) {
                case R.string.tab_dp_monitor_fire_alarm:
                    creator.add(vo.getId(), Fragment_SsjcHuoZai.class);
                    break;
                case R.string.tab_index_fun_jiance_dianqi:
                    creator.add(vo.getId(), DpRTMonitorFragment.class, createNavTypeBundle(RealTimeMonitorType.SUPPLYPOWER.getType()));
                    break;
                case R.string.tab_index_fun_jiance_yongdian:
                    creator.add(vo.getId(), Fragment_RealTimeMonitor.class, createNavTypeBundle(RealTimeMonitorType.ELECTRICALFIRE.getType()));
                    break;
                case R.string.tab_dp_monitor_visual_monitoring:
                    creator.add(vo.getId(), Fragment_VideoList.class);
                    break;
                case R.string.tab_index_fun_jiance_shuiyuan:
                    creator.add(vo.getId(), Fragment_MPRecycleCardView.class, createNavTypeBundle(MeasureType.WATERSOURCE.getType()));
                    break;
                case R.string.tab_index_fun_jiance_xuncha:
                    creator.add(vo.getId(), Fragment_DevicesList.class);
                    break;
                case R.string.tab_index_fun_jiance_yangan:
                    creator.add(vo.getId(), Fragment_NoDataShow.class);
                    break;
                case R.string.tab_index_fun_jiance_keranqiti:
                    creator.add(vo.getId(), Fragment_NoDataShow.class);
                    break;
                case R.string.tab_index_fun_jiance_xiaofangshuan:
                    creator.add(vo.getId(), Fragment_NoDataShow.class);
                    break;
                case R.string.tab_index_fun_jiance_qitimiehuo:
                    creator.add(vo.getId(), Fragment_NoDataShow.class);
                    break;
                case R.string.tab_index_fun_jiance_fengjishuibeng:
                    creator.add(vo.getId(), Fragment_RealTimeMonitor.class, createNavTypeBundle(RealTimeMonitorType.FANPUMP.getType()));
                    break;
                case R.string.tab_index_fun_jiance_air_switch:
                    creator.add(vo.getId(), FragmentJianCeAir.class, createNavTypeBundle(RealTimeMonitorType.AIR_SWITCH.getType()));
                    break;
            }
        }

        // The adapter is created once and only its items are replaced on later builds, so the
        // pager keeps one adapter across edits.
        if (this.pagerAdapter == null) {
            this.pagerAdapter = new FragmentPagerItemAdapter(fragmentManager, creator.create());
            viewPager.setAdapter(this.pagerAdapter);
        } else {
            this.pagerAdapter.setFragmentPagerItems(creator.create());
        }
        // The tab strip is bound to the pager again after every build, and the selection returns
        // to the first tab.
        this.tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    /**
     * In edit mode, back leaves edit mode and also collapses the panel if it is visible; outside
     * edit mode, a visible panel is collapsed. Both cases return false, and only when neither
     * applies does the base fragment handle back. The icons spin back in 100 ms here.
     */
    @Override
    public boolean onBackPressed() {
        if (dynamicGrid.isEditMode()) {
            dynamicGrid.stopEditMode();
            if (editLayout.getVisibility() == View.VISIBLE) {
                rotateIconsBack(100);
                fadeOutView(editLayout, 600);
            }
            return false;
        }
        if (editLayout.getVisibility() == View.VISIBLE) {
            rotateIconsBack(100);
            fadeOutView(editLayout, 600);
            return false;
        }
        return super.onBackPressed();
    }
}
