/*
 * Renders each patrol device entry as a single title row, reusing a recycled row through the
 * holder kept in its tag. The device name is the row text, and the patrol state picks one of four
 * backgrounds.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.vo.DpRiskCheckTaskVO;

public class DeviceStateAdapter extends BaseListAdapter<DpRiskCheckTaskVO.DrvListBean> {

	public DeviceStateAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		StateViewHolder viewHolder;
		// A recycled row already carries its holder in the tag, so the views are looked up only
		// when a row is first inflated.
		if (convertView != null) {
			viewHolder = (StateViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_dp_risk_check_state, null);
			viewHolder = new StateViewHolder();
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
			convertView.setTag(viewHolder);
		}

		DpRiskCheckTaskVO.DrvListBean info = getItem(position);
		viewHolder.titleView.setText(info.getDeviceName());
		// Logs every bind at error level under the tag PatrolTasks, with the device name and
		// state.
		Log.e("PatrolTasks","getView--"+info.getDeviceName()+"--"+info.getPatrolState());
		// State 3 gives yellow, 1 blue and 2 green; any other value, such as 0, falls through to
		// red.
		if (info.getPatrolState() == 3) {
			viewHolder.titleView.setBackgroundResource(R.drawable.bg_dp_risk_check_state_yellow);
		} else if (info.getPatrolState() == 1) {
			viewHolder.titleView.setBackgroundResource(R.drawable.bg_dp_risk_check_state_blue);
		} else if (info.getPatrolState() == 2) {
			viewHolder.titleView.setBackgroundResource(R.drawable.bg_dp_risk_check_state_green);
		} else {
            viewHolder.titleView.setBackgroundResource(R.drawable.bg_dp_risk_check_state_red);
		}

		return convertView;
	}

	class StateViewHolder {
		TextView titleView;
	}
}
