/*
 * Handles taps on the buttons inside a Fragment_Message list row by view id, first looking up the
 * row's NotifiesVO from the adapter position. Each branch either calls back into the fragment
 * (dial confirmation, mark-read, toasts) or opens another screen with the item, and ids that match
 * no case do nothing.
 */
package com.calratro.iot.prevention.ui.prevention.message.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewParent;

import com.android.third.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.comm.GSYVideoMonitorActivity;
import com.calratro.iot.prevention.ui.comm.GraphScreenActivity;
import com.calratro.iot.prevention.ui.comm.map.MapNavigator;
import com.calratro.iot.prevention.ui.prevention.message.DeviceMsgDetailActivity;
import com.calratro.iot.prevention.ui.prevention.message.NoticeDetailActivity;
import com.calratro.iot.prevention.ui.prevention.message.UnsubscribeAgreementActivity;
import com.calratro.iot.prevention.vo.NotifiesVO;
import com.calratro.iot.prevention.vo.enums.ArchivesType;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

class MessageItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    final Fragment_Message fragment;
    MessageItemClickListener(Fragment_Message fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        NotifiesVO item = (NotifiesVO) adapter.getItem(i);
        // A null item ends the click with no action.
        if(item == null){
            return;
        }
        switch (view.getId()){
            case R.id.ivCall119:
                fragment.confirmDial(item);
                break;
            case R.id.tvDetail:
                DeviceMsgDetailActivity.start(fragment.getContext(), item,0);
                break;
            case R.id.btnHistory:
                // A blank id and an id turned into the text "null" both count as missing, so
                // neither opens the history screen.
                if(StringUtils.isNotBlank(item.getPointId()) && !item.getPointId().equals("null")) {
                    Intent intent = new Intent(fragment.getContext(), GraphScreenActivity.class);
                    intent.putExtra("extra_data", item);
                    fragment.startActivity(intent);
                }else{
                    fragment.showToast("无测点历史数据！");
                }
                break;
            case R.id.btnPosition:
                // PositionCallback shows the fragment's loading dialog and toasts while the map
                // lookup runs.
                MapNavigator.showDeviceLocation(fragment.getContext(), item.getDeviceId(), item.getPartId(),
                        ArchivesType.MSGCENTER, new PositionCallback(this));
                break;
            case R.id.tvKnow:
                // tvLook also calls submitMarkRead before opening the detail screen.
                fragment.submitMarkRead(item);
                break;
            case R.id.tvLook:
                fragment.submitMarkRead((NotifiesVO) adapter.getItem(i));
                NoticeDetailActivity.start(fragment.getContext(), item);
                break;
            case R.id.btnVideo:
                // Without a stream address the tap is ignored and no message is shown.
                if(StringUtils.isNotBlank(item.getHlsAddr())) {
                    Intent intent = new Intent(fragment.getContext(), GSYVideoMonitorActivity.class);
                    intent.putExtra("extra_data", item.getHlsAddr());
                    fragment.startActivity(intent);
                }
                break;
            case R.id.btnUnsubscribe:    //退订
                UnsubscribeAgreementActivity.start(fragment.getContext(), item);
                // The enclosing SwipeMenuLayout is looked for two parents above the button; if the
                // row is built differently, no menu call is made.
                ViewParent tempViewGroup = view.getParent().getParent();
                if(tempViewGroup instanceof SwipeMenuLayout){
                    SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) tempViewGroup;
                    if(swipeMenuLayout != null)
                        swipeMenuLayout.e();
                }
                break;
        }
    }
}
