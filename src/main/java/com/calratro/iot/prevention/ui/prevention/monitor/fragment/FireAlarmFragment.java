/*
 * Shows a tab bar with two tabs, fault and shield, and swaps between two child fragments inside
 * R.id.content by hiding and showing them, never replacing them. When the view is first built,
 * initViews looks up existing children by tag so that instances the child FragmentManager already
 * holds are reused, and initTabs sets the two tab labels. showTab takes a tab position, hides
 * every known child, then either adds the chosen child with its tag on first use or shows it
 * again, all in one committed transaction.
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

import java.util.Arrays;
import java.util.List;

/**
 * 火灾报警系统
 *
 */
public class FireAlarmFragment extends BaseFragment{

    private View rootView;
    private NormalTabLayout tabLayout;

    private FragmentManager fragmentManager;
    private DpFaultFragment faultFragment;
    private DpShieldFragment shieldFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_comm_normaltablayout, container, false);
            initViews();
            initTabs();
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews(){
        fragmentManager = getChildFragmentManager();
        // These tags must match the ones used in showTab. Without this lookup, children restored
        // by the manager would sit in the container while showTab added fresh copies beside them.
        faultFragment = (DpFaultFragment) fragmentManager.findFragmentByTag("tab_fault");
        shieldFragment = (DpShieldFragment) fragmentManager.findFragmentByTag("tab_shield");

        tabLayout = (NormalTabLayout) rootView.findViewById(R.id.tabLayout);
        tabLayout.setOnTabClickListener(new FireAlarmTabClickListener(this));
    }

    private void initTabs(){
        // The order of these labels defines the positions showTab handles: 0 is fault and 1 is
        // shield.
        List<String> tabNames = Arrays.asList(
                getString(R.string.tab_index_fun_jiance_huozai_guzhang),
                getString(R.string.tab_index_fun_jiance_huozai_pingbi)
        );
        tabLayout.setTabDatas(tabNames);
    }

    void showTab(int position) {
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        // 隐藏所有Fragment
        hideFragments(fragmentTransaction);
        switch (position) {
            case 0:
                if (faultFragment == null) {
                    faultFragment = new DpFaultFragment();
                    // The fragment is created lazily on first selection and tagged so that
                    // initViews can find it again later.
                    fragmentTransaction.add(R.id.content, faultFragment, "tab_fault");
                } else {
                    fragmentTransaction.show(faultFragment);
                }
                break;
            case 1:
                if (shieldFragment == null) {
                    shieldFragment = new DpShieldFragment();
                    fragmentTransaction.add(R.id.content, shieldFragment, "tab_shield");
                } else {
                    fragmentTransaction.show(shieldFragment);
                }
                break;
            // Any position other than 0 or 1 still commits the transaction, so both children end
            // up hidden and nothing is shown.
            default:
                break;
        }
        fragmentTransaction.commit();
    }

    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (faultFragment != null) {
            fragmentTransaction.hide(faultFragment);
        }
        if (shieldFragment != null) {
            fragmentTransaction.hide(shieldFragment);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
