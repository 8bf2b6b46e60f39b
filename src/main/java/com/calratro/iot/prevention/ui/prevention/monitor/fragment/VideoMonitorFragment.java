/*
 * Hosts three video list tabs, one per risk point type, and swaps them inside R.id.content by
 * hiding every tab fragment and then adding or showing the chosen one. Tab fragments are created
 * lazily on first selection and tagged. initViews looks those tags up, so fragments the child
 * FragmentManager already holds are reused rather than added again. Tab clicks are routed through
 * a separate listener, and the tab titles set in initData follow the order of showTab's cases 0 to
 * 2.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.third.widget.tabLayout.NormalTabLayout;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.fragment.BaseFragment;
import com.calratro.iot.prevention.vo.enums.RiskType;

import java.util.Arrays;

/**
 * 视频监控
 */
public class VideoMonitorFragment extends BaseFragment {

  private View rootView;
  private NormalTabLayout tabLayout;
  private FragmentManager fragmentManager;
  DpVideoListFragment staticRiskFragment;
  DpVideoListFragment jobRiskFragment;
  DpVideoListFragment deviceRiskFragment;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflation and setup happen once; later calls reuse rootView after detaching it from its old
    // parent.
    if (null == rootView) {
      rootView = inflater.inflate(R.layout.fragment_comm_normaltablayout, container, false);
      this.initViews();
      this.initData();
    }
    ViewGroup parent = (ViewGroup) rootView.getParent();
    if (null != parent) {
      parent.removeView(rootView);
    }
    return rootView;
  }

  private void initViews() {
    fragmentManager = getChildFragmentManager();
    // Any lookup that finds nothing leaves the field null, and showTab then creates that fragment
    // on demand.
    staticRiskFragment = (DpVideoListFragment) fragmentManager.findFragmentByTag("tab_static");
    jobRiskFragment = (DpVideoListFragment) fragmentManager.findFragmentByTag("tab_job");
    deviceRiskFragment = (DpVideoListFragment) fragmentManager.findFragmentByTag("tab_device");
    tabLayout = rootView.findViewById(R.id.tabLayout);
    tabLayout.setOnTabClickListener(new VideoMonitorTabClickListener(this));
  }

  private void initData() {
    tabLayout.setTabDatas(Arrays.asList(new String[]{getString(R.string.tab_dp_static_risk_point),
        getString(R.string.tab_dp_job_risk_point), getString(R.string.tab_dp_device_risk_point)}));
  }

  void showTab(int position) {
    // All fragments are hidden in the same transaction, so only the selected tab is visible after
    // commit; a position outside 0 to 2 leaves every tab hidden.
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    this.hideAllFragments(transaction);
    switch (position) {
      case 0:
        if (null == staticRiskFragment) {
          staticRiskFragment = new DpVideoListFragment();
          // The risk type string is passed to the new list as its "extra_type" argument.
          staticRiskFragment.setArguments(this.createArguments(RiskType.RISK_POINT_STATIC.getTypeString()));
          // The tag must match the one looked up in initViews for the fragment to be found again.
          transaction.add(R.id.content, staticRiskFragment, "tab_static");
        } else {
          transaction.show(staticRiskFragment);
        }
        break;
      case 1:
        if (null == jobRiskFragment) {
          jobRiskFragment = new DpVideoListFragment();
          jobRiskFragment.setArguments(this.createArguments(RiskType.RISK_POINT_JOB.getTypeString()));
          transaction.add(R.id.content, jobRiskFragment, "tab_job");
        } else {
          transaction.show(jobRiskFragment);
        }
        break;
      case 2:
        if (null == deviceRiskFragment) {
          deviceRiskFragment = new DpVideoListFragment();
          deviceRiskFragment.setArguments(this.createArguments(RiskType.RISK_POINT_DEVICE.getTypeString()));
          transaction.add(R.id.content, deviceRiskFragment, "tab_device");
        } else {
          transaction.show(deviceRiskFragment);
        }
        break;
    }
    transaction.commit();
  }

  /**
   * 隐藏所有Fragment
   */
  private void hideAllFragments(FragmentTransaction transaction) {
    if (null != staticRiskFragment) {
      transaction.hide(staticRiskFragment);
    }
    if (null != jobRiskFragment) {
      transaction.hide(jobRiskFragment);
    }
    if (null != deviceRiskFragment) {
      transaction.hide(deviceRiskFragment);
    }
  }

  private Bundle createArguments(String riskType) {
    Bundle bundle = new Bundle();
    bundle.putString("extra_type", riskType);
    return bundle;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

}
