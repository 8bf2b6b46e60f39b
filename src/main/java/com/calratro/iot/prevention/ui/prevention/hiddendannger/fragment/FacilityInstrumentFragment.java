/*
 * Hosts three AlarmWarnFaultFrament instances as tabs for alarms, warnings and faults, swapping
 * them inside R.id.content. Each child is created only when its tab is first shown, receives its
 * message type as the "extra_type" argument and is added under a fixed tag. After that it is only
 * hidden or shown, so each list keeps its own data and scroll state. The tags let initViews find
 * children that the child fragment manager already holds.
 */
package com.calratro.iot.prevention.ui.prevention.hiddendannger.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.third.widget.tabLayout.NormalTabLayout;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.fragment.BaseFragment;
import com.calratro.iot.prevention.vo.enums.MessageType;

import java.util.Arrays;

/**
 * <p>说明：设施仪器</p>
 */
public class FacilityInstrumentFragment extends BaseFragment {

	private View rootView;
	private FragmentManager fragmentManager;
	private NormalTabLayout tabLayout;
	/**
	 * Null until its tab is first shown or the fragment is recovered by its tag.
	 */
	private AlarmWarnFaultFrament alarmFragment;
	private AlarmWarnFaultFrament warnFragment;
	private AlarmWarnFaultFrament faultFragment;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_comm_normaltablayout, container,false);
			initViews();
			initTabs();
		} 
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initViews() {
		fragmentManager = getChildFragmentManager();
		// Looking children up by tag reuses fragments already held by the manager instead of
		// adding duplicates.
		alarmFragment = (AlarmWarnFaultFrament) fragmentManager.findFragmentByTag("tab_alarm");
		warnFragment = (AlarmWarnFaultFrament) fragmentManager.findFragmentByTag("tab_warn");
		faultFragment = (AlarmWarnFaultFrament) fragmentManager.findFragmentByTag("tab_fault");
		tabLayout = (NormalTabLayout) rootView.findViewById(R.id.tabLayout);
		// Tab clicks are handled by a FacilityTabClickListener, which is given this fragment.
		tabLayout.setOnTabClickListener(new FacilityTabClickListener(this));
	}

	private void initTabs() {
		// The tab order alarm, warning, fault matches positions 0, 1 and 2 in showTab.
		tabLayout.setTabDatas(Arrays.asList(new String[]{getString(R.string.tab_dp_hidden_danger_alarm),
				getString(R.string.tab_dp_hidden_danger_warn), getString(R.string.tab_dp_hidden_danger_fault)}));
	}

	/**
	 * Hides every existing child, then adds or shows the one for position, all in one transaction;
	 * any other position just hides them all.
	 */
	void showTab(int position) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		hideAll(fragmentTransaction);
		switch (position) {
			case 0:
				if (alarmFragment == null){
					alarmFragment = new AlarmWarnFaultFrament();
					alarmFragment.setArguments(buildArguments(MessageType.ALARM.getType()));
					fragmentTransaction.add(R.id.content, alarmFragment, "tab_alarm");
				} else {
					fragmentTransaction.show(alarmFragment);
				}
				break;
			case 1:
				if (warnFragment == null){
					warnFragment = new AlarmWarnFaultFrament();
					warnFragment.setArguments(buildArguments(MessageType.WARNING.getType()));
					fragmentTransaction.add(R.id.content, warnFragment, "tab_warn");
				} else {
					fragmentTransaction.show(warnFragment);
				}
				break;
			case 2:
				if (faultFragment == null){
					faultFragment = new AlarmWarnFaultFrament();
					faultFragment.setArguments(buildArguments(MessageType.FAILURE.getType()));
					fragmentTransaction.add(R.id.content, faultFragment, "tab_fault");
				} else {
					fragmentTransaction.show(faultFragment);
				}
				break;
		}
		fragmentTransaction.commit();
	}

	private void hideAll(final FragmentTransaction transaction) {
		if (alarmFragment != null) {
			transaction.hide(alarmFragment);
		}
		if (warnFragment != null) {
			transaction.hide(warnFragment);
		}
		if (faultFragment != null) {
			transaction.hide(faultFragment);
		}
	}

	/**
	 * The key must match the one AlarmWarnFaultFrament.applyArguments reads.
	 */
	private Bundle buildArguments(int type){
		Bundle args = new Bundle();
		args.putInt("extra_type", type);
		return args;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
