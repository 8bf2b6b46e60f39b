/*
 * Relays MapLoadListener events to the adapter reached through the given ItemClickListener.
 * onStart calls showLoading with "加载中···", onMessage passes the text to showToast, and onFinish
 * calls dismissLoading.
 */
package com.calratro.iot.prevention.ui.prevention.notify.list.loading;

import com.calratro.iot.prevention.ui.comm.map.baidu.util.MapLoadListener;
import com.calratro.iot.prevention.ui.prevention.loading.NotifyListAdapter;

public class NotifyMapLoadListener implements MapLoadListener {
         final NotifyListAdapter.ItemClickListener holder;

        public NotifyMapLoadListener(NotifyListAdapter.ItemClickListener itemClickListener) {
            this.holder = itemClickListener;
        }

        @Override
        public void onStart() {
            this.holder.adapter.showLoading("加载中···");
        }

        @Override
        public void onMessage(String s) {
            this.holder.adapter.showToast(s);
        }

        @Override
        public void onFinish() {
            this.holder.adapter.dismissLoading();
        }
    }
