/*
 * Passes map-loading events on to an AlarmWarnFaultFrament. The start shows a loading dialog and
 * each message becomes a toast. The dialog stays up until onFinish dismisses it.
 */
package com.calratro.iot.prevention.ui.prevention.hiddendannger.fragment;

import com.calratro.iot.prevention.ui.comm.map.baidu.util.MapLoadListener;

class AlarmWarnLoadCallback implements MapLoadListener {
    final AlarmWarnFaultFrament fragment;

    AlarmWarnLoadCallback(AlarmWarnFaultFrament fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.showLoadingDialog("加载中···");
    }

    @Override
    public void onMessage(String msg) {
        fragment.showToast(msg);
    }

    @Override
    public void onFinish() {
        fragment.dismissLoadingDialog();
    }
}
