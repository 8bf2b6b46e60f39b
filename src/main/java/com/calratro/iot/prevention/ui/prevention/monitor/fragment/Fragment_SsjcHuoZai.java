/*
 * Hosts five child fragments behind a tab bar and shows one at a time. Each tab click calls
 * switchTab, which in a single transaction hides every child created so far and then adds the
 * chosen child on first use or shows it again. Each child is therefore created once and keeps its
 * state while hidden. The root view is inflated once and reused whenever the view is recreated.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.third.widget.tabLayout.NormalTabLayout;
import com.android.third.widget.tabLayout.TabLayout;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.fragment.BaseFragment;

import java.util.Arrays;

public class Fragment_SsjcHuoZai extends BaseFragment {

	private View rootView;

	private NormalTabLayout tabLayout;

	private FragmentManager fragmentManager;

	private Fragment_SsjcHuoZai_BaoJing alarmFragment;
	private Fragment_SsjcHuoZai_GuZhang faultFragment;
	private Fragment_SsjcHuoZai_PingBi shieldFragment;
	private Fragment_SsjcHuoZai_FeedBack feedbackFragment;
	private Fragment_SsjcHuoZai_ZhuangTai stateFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation and setup run only once; the kept view is detached from an old parent before
		// it is returned.
		if(rootView==null){
			rootView = inflater.inflate(R.layout.fragment_comm_normaltablayout,container,false);
			initView();
			initData();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initView(){
		// Children are managed by the child fragment manager, so they are attached to this
		// fragment rather than to the Activity.
		fragmentManager = getChildFragmentManager();

		tabLayout = (NormalTabLayout) rootView.findViewById(R.id.tabLayout);
		// The clicked position goes straight to switchTab, so it must follow the title order set
		// in initData.
		tabLayout.setOnTabClickListener(new TabLayout.OnTabClickListener() {
			@Override
			public void onTabClick(TabLayout v, View nv, int position, int lastPosition) {
				switchTab(position);
			}
		});
	}

	private void initData(){
		// The order of these titles fixes the positions switchTab expects: 0 alarm, 1 fault, 2
		// shield, 3 feedback, 4 state.
		tabLayout.setTabDatas(Arrays.asList(
				getString(R.string.tab_index_fun_jiance_huozai_huojing),
				getString(R.string.tab_index_fun_jiance_huozai_guzhang),
				getString(R.string.tab_index_fun_jiance_huozai_pingbi),
				getString(R.string.tab_index_fun_jiance_feed_back),
				getString(R.string.tab_index_fun_jiance_huozai_zhuangtai)));
	}

	/**
	 * 切换Fragment
	 */
	void switchTab(int position){
		// Hiding everything first leaves only the chosen child visible. A position outside 0–4
		// hides all children and adds nothing.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch(position){
			case 0:
				if(alarmFragment==null){
					alarmFragment = new Fragment_SsjcHuoZai_BaoJing();
					transaction.add(R.id.content,alarmFragment);
				}else {
					transaction.show(alarmFragment);
				}
				break;
			case 1:
				if(faultFragment==null){
					faultFragment = new Fragment_SsjcHuoZai_GuZhang();
					transaction.add(R.id.content,faultFragment);
				}else{
					transaction.show(faultFragment);
				}
				break;
			case 2:
				if(shieldFragment==null){
					shieldFragment = new Fragment_SsjcHuoZai_PingBi();
					transaction.add(R.id.content,shieldFragment);
				}else{
					transaction.show(shieldFragment);
				}
				break;
			case 3:
				if(feedbackFragment==null){
					feedbackFragment = new Fragment_SsjcHuoZai_FeedBack();
					transaction.add(R.id.content,feedbackFragment);
				}else{
					transaction.show(feedbackFragment);
				}
				break;
			case 4:
				if(stateFragment==null){
					stateFragment = new Fragment_SsjcHuoZai_ZhuangTai();
					transaction.add(R.id.content,stateFragment);
				}else{
					transaction.show(stateFragment);
				}
				break;
		}
		// The hide, add or show steps take effect together when this transaction is committed.
		transaction.commit();
	}

	/**
	 * 隐藏Fragment
	 */
	private void hideFragments(FragmentTransaction transaction){
		// Only children created so far are hidden; a null slot has never been added.
		if(alarmFragment!=null){
			transaction.hide(alarmFragment);
		}
		if(faultFragment!=null){
			transaction.hide(faultFragment);
		}
		if(shieldFragment!=null){
			transaction.hide(shieldFragment);
		}
		if(feedbackFragment!=null){
			transaction.hide(feedbackFragment);
		}
		if(stateFragment!=null){
			transaction.hide(stateFragment);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
