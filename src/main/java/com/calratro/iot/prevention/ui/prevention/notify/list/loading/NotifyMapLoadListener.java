package com.calratro.iot.prevention.ui.prevention.notify.list.loading;

import com.calratro.iot.prevention.ui.comm.map.baidu.util.MapLoadListener;

/**
 * Forwards map load progress to the adapter reached through the holder, so the loading state shows
 * in the notify list.
 */
class NotifyMapLoadListener implements MapLoadListener {
         final NotifyListAdapter.ItemClickListener holder;

        NotifyMapLoadListener(NotifyListAdapter.ItemClickListener itemClickListener) {
            this.holder = itemClickListener;
        }

        @Override
        public void onLoadStart() {
            this.holder.adapter.showLoading("加载中···");
        }

        @Override
        public void onLoadFail(String s) {
            this.holder.adapter.showLoadFail(s);
        }

        @Override
        public void onLoadEnd() {
            this.holder.adapter.hideLoading();
        }
    }
