/*
 * Dispatches taps on a message card's buttons to the fragment, using the tapped view's id to pick
 * an action for the given NotifiesVO. Viewing buttons open the video player, the history graph,
 * the map location or the repair screen, while handling buttons call the fragment's submitHandle
 * with a numeric code or open the misreport dialog. The map path passes a MapCallbackListener
 * built on this object, so map progress ends up on the same fragment.
 */
package com.calratro.iot.prevention.ui.prevention.message.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.comm.GSYVideoMonitorActivity;
import com.calratro.iot.prevention.ui.comm.GraphScreenActivity;
import com.calratro.iot.prevention.ui.comm.map.MapNavigator;
import com.calratro.iot.prevention.ui.prevention.message.RepairsActivity;
import com.calratro.iot.prevention.ui.prevention.notify.NotifyClickListener;
import com.calratro.iot.prevention.vo.NotifiesVO;
import com.calratro.iot.prevention.vo.enums.ArchivesType;

class MessageButtonClickListener implements NotifyClickListener {

    final Fragment_ReadMessage messageFragment;

    MessageButtonClickListener(Fragment_ReadMessage messageFragment) {
        this.messageFragment = messageFragment;
    }

    @Override
    public void onNotifyClick(View button, NotifiesVO vo) {
        // Two independent if-chains test the id, the first for viewing buttons and the second for
        // handling buttons, and each chain runs at most one branch.
        if (button.getId() == R.id.btnVideo) {
            // A blank HLS address makes the tap do nothing, with no toast.
            if (StringUtils.isNotBlank(vo.getHlsAddr())) {
                Intent intent = new Intent(messageFragment.getContext(), GSYVideoMonitorActivity.class);
                intent.putExtra("extra_data", vo.getHlsAddr());
                messageFragment.startActivity(intent);
            }
        } else if (button.getId() == R.id.btnHistory) {
            // The point id must be non-blank and must not be the literal strings "null" or "0";
            // for example a point id of "0" falls through to the toast instead of opening the
            // graph.
            if (StringUtils.isNotBlank(vo.getPointId()) && !vo.getPointId().equals("null") && !vo.getPointId().equals("0")) {
                Intent intent = new Intent(messageFragment.getContext(), GraphScreenActivity.class);
                intent.putExtra("extra_data", vo);
                messageFragment.startActivity(intent);
            } else {
                messageFragment.showToast("无测点历史数据！");
            }
        } else if (button.getId() == R.id.btnPosition) {
            MapNavigator.showDeviceLocation(messageFragment.getContext(), vo.getDeviceId(), vo.getPartId(), ArchivesType.MSGCENTER, new MapCallbackListener(this));
        }
        // Both relieve buttons, this one and btnOpTopRelieve, submit the same code 2.
        if (button.getId() == R.id.btnRelieve) {
            messageFragment.submitHandle(2, vo);
        } else if (button.getId() == R.id.btnOpTopFalseAlarm) {
            messageFragment.showMisreportDialog(vo);
        } else if (button.getId() == R.id.btnOpTopFireAlarm) {
            messageFragment.submitHandle(4, vo);
        } else if (button.getId() == R.id.btnOpTopRelieve) {
            messageFragment.submitHandle(2, vo);
        } else if (button.getId() == R.id.btnOpTopRepair) {
            // The repair screen gets the whole VO plus its id, type flag, block state and the
            // fragment's navigation type as separate extras, and it is launched with request code
            // 117.
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_data", vo);
            bundle.putString("extra_ids", vo.getId());
            bundle.putString("key_type", vo.getMsgTypeFlag());
            bundle.putInt("extra_block_state", vo.getBlockState());
            bundle.putInt("extra_navtype", messageFragment.messageType.getType());
            RepairsActivity.start(messageFragment.getContext(), bundle, 117);
        }
    }

}
