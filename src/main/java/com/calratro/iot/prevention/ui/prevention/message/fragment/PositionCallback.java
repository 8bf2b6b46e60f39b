/*
 * Passes the map lookup's start, message and finish callbacks to the owning listener's fragment,
 * so a loading dialog spans the lookup and any messages appear as toasts.
 */
package com.calratro.iot.prevention.ui.prevention.message.fragment;

import com.calratro.iot.prevention.ui.comm.map.baidu.util.MapLoadListener;

class PositionCallback implements MapLoadListener {

    final MessageItemClickListener owner;

    PositionCallback(MessageItemClickListener owner){
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.fragment.showLoadingDialog("加载中···");
    }

    @Override
    public void onMessage(String message) {
        owner.fragment.showToast(message);
    }

    @Override
    public void onFinish() {
        owner.fragment.dismissLoadingDialog();
    }
}
