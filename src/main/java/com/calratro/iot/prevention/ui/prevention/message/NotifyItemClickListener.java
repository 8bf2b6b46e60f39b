/*
 * Dispatches clicks on a notification item's buttons for CommonMessageActivity. A first if-chain
 * handles viewing: video when an HLS address exists, the history graph when a point id exists, and
 * the map location with MapLoadingHandler reporting progress. A second, separate chain handles
 * actions: submitHandle with code 2 for both relieve buttons or 4 for the fire test, the
 * false-alarm dialog, or RepairsActivity with 117.
 */
package com.calratro.iot.prevention.ui.prevention.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.comm.GSYVideoMonitorActivity;
import com.calratro.iot.prevention.ui.comm.GraphScreenActivity;
import com.calratro.iot.prevention.ui.comm.map.MapNavigator;
import com.calratro.iot.prevention.ui.prevention.notify.NotifyClickListener;
import com.calratro.iot.prevention.vo.NotifiesVO;
import com.calratro.iot.prevention.vo.enums.ArchivesType;

/**
 * 报警信息按钮点击监听器
 * 
 */
class NotifyItemClickListener implements NotifyClickListener {
	
	/**
	 * MapLoadingHandler also reads this to show loading and toasts.
	 */
	final CommonMessageActivity activity;
	
	NotifyItemClickListener(CommonMessageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onNotifyClick(View view, NotifiesVO data) {
		NotifiesVO notify = data;
		if(view.getId() == R.id.btnVideo) {
			// 查看视频
			if(StringUtils.isNotBlank(notify.getHlsAddr())) {
				// Video opens only with a non-blank HLS address; otherwise the click does nothing.
				Intent intent = new Intent(activity.context, GSYVideoMonitorActivity.class);
				intent.putExtra("extra_data", notify.getHlsAddr());
				activity.startActivity(intent);
			}
		}else if(view.getId() == R.id.btnHistory) {
			// 查看历史数据
			if(StringUtils.isBlank(notify.getPointId()) || notify.getPointId().equals("null")) {
				// The literal text "null" counts as a blank point id.
				activity.showToast("无测点历史数据！");
			}else {
				Intent intent = new Intent(activity.context, GraphScreenActivity.class);
				// The whole NotifiesVO goes into the extra, so it must be Serializable or
				// Parcelable for putExtra to accept it.
				intent.putExtra("extra_data", notify);
				activity.startActivity(intent);
			}
		}else if(view.getId() == R.id.btnPosition) {
			// 查看位置
			MapNavigator.showDeviceLocation(activity.context, notify.getDeviceId(), notify.getSource(), ArchivesType.MSGCENTER, new MapLoadingHandler(this));
		}
		
		// This chain is checked even after a viewing branch above has run.
		if(view.getId() == R.id.btnRelieve) {
			// 解警（完成）
			activity.submitHandle(2, notify);
			
		}else if(view.getId() == R.id.btnOpTopFalseAlarm) {
			// 选择误报时间
			activity.showFalseAlarmDialog(notify);
			
		}else if(view.getId() == R.id.btnOpTopFireAlarm) {
			// 火警测试
			activity.submitHandle(4, notify);
			
		}else if(view.getId() == R.id.btnOpTopRelieve) {
			//撤防
			activity.submitHandle(2, notify);
			
		}else if(view.getId() == R.id.btnOpTopRepair) {
			// 报修
			Bundle bundle = new Bundle();
			// The bundle carries the notification, its id, its message type flag, its block state
			// and the activity's message type.
			bundle.putSerializable("extra_data", notify);
			bundle.putString("extra_ids", notify.getId());
			bundle.putString("key_type", notify.getMsgTypeFlag());
			bundle.putInt("extra_block_state", notify.getBlockState());
			bundle.putInt("extra_navtype", activity.messageType.getType());
			RepairsActivity.start(activity.context, bundle, 117);
		}
		
	}

}
