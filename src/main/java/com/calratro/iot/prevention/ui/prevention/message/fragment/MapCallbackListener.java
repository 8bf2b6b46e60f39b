/*
 * Relays map-loading progress into the message fragment, reached through the owning
 * MessageButtonClickListener: onStart shows a loading dialog, onMessage shows the text as a toast,
 * and onFinish dismisses the progress dialog.
 */
package com.calratro.iot.prevention.ui.prevention.message.fragment;

import com.calratro.iot.prevention.ui.comm.map.baidu.util.MapLoadListener;

class MapCallbackListener implements MapLoadListener {

    final MessageButtonClickListener outerListener;

    MapCallbackListener(MessageButtonClickListener listener) {
        this.outerListener = listener;
    }

    @Override
    public void onStart() {
        outerListener.messageFragment.showLoading("加载中···");
    }

    @Override
    public void onMessage(String msg) {
        outerListener.messageFragment.showToast(msg);
    }

    @Override
    public void onFinish() {
        outerListener.messageFragment.dismissProgressDialog();
    }

}
