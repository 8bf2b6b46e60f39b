/*
 * Maps the map loader's lifecycle onto the owning NotifyItemClickListener's activity: a loading
 * dialog on start, a toast for each message, and the progress dialog dismissed on finish.
 */
package com.calratro.iot.prevention.ui.prevention.message;

import com.calratro.iot.prevention.ui.comm.map.baidu.util.MapLoadListener;

class MapLoadingHandler implements MapLoadListener {

    /**
     * The activity is reached through this listener, so no separate activity reference is kept.
     */
    final NotifyItemClickListener listener;

    MapLoadingHandler(NotifyItemClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onStart() {
        this.listener.activity.showLoading("加载中···");
    }

    @Override
    public void onMessage(String message) {
        this.listener.activity.showToast(message);
    }

    @Override
    public void onFinish() {
        this.listener.activity.dismissProgressDialog();
    }
}
