/*
 * Handles a tap in the pollution-source dropdown: records the chosen source as the fragment's
 * gatewayId, marks it selected, closes the dropdown, shows its name on the switch view and resets
 * gatewayPage to 0 before calling loadMoreHelper.a().
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.vo.PollutionSourceVO;

/**
 * 污染来源项点击监听类
 */
class AirPollutionSourceClickListener implements AdapterView.OnItemClickListener {
    final FragmentJianCeAir fragment;

    AirPollutionSourceClickListener(FragmentJianCeAir activity) {
        this.fragment = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PollutionSourceVO item = (PollutionSourceVO) parent.getItemAtPosition(position);
        // A null item leaves the dropdown open and changes nothing.
        if (item == null) {
            return;
        }
        fragment.gatewayId = item.getId() + "";
        fragment.gatewayAdapter.setSelected(item);
        fragment.gatewayListView.setVisibility(View.GONE);
        fragment.gatewaySwitchView.setBackgroundResource(R.drawable.dropdownmenu_menu_bg);
        fragment.gatewaySwitchView.setText(item.getName());

        fragment.gatewayPage = 0;
        fragment.loadMoreHelper.a();
    }


}
