/*
 * Applies one page of devices to DpRTMonitorFragment. A 201 response is parsed into
 * FireFightingDeviceVO items; devicePage 0 replaces the adapter contents, later pages append, and
 * devicePage advances only after a non-empty page. A 50-item page keeps paging open, and onFinish
 * always ends the swipe refresh.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.view.View;

import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.vo.FireFightingDeviceVO;
import com.calratro.iot.prevention.vo.ResData;

import java.util.List;

/**
 * 设备列表返回
 *
 */
class DpRTMonitorDeviceListCallback implements HttpCallback {

    private final DpRTMonitorFragment fragment;

    DpRTMonitorDeviceListCallback(DpRTMonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ResData resData) {
        // Stays null for any non-201 code, which is handled below as a failure rather than an
        // empty page.
        List<FireFightingDeviceVO> devices = null;
        if (resData.getCode() == 201) {
            devices = this.fragment.parseList(resData.getData(), FireFightingDeviceVO.class);
        }
        if (this.fragment.devicePage != 0) {
            this.fragment.loadMoreHelper.c(true);
        }
        if (devices == null || devices.size() == 0) {
            if (devices == null) {
                // Codes 10001 and -9 show the server's own message; any other failure shows a
                // fixed network-error toast.
                if (resData.getCode() == 10001 || resData.getCode() == -9) {
                    this.fragment.showToast(resData.getMessage());
                } else {
                    this.fragment.showToast("网络异常");
                }
            } else {
                if (this.fragment.devicePage != 0) {
                    this.fragment.loadMoreHelper.d();
                    this.fragment.loadMoreHelper.a(false);
                }
            }
            // On the first page, failure and empty results both clear the list and show the empty
            // view, then return without advancing devicePage.
            if (this.fragment.devicePage == 0) {
                this.fragment.adapter.clearDatas();
                this.fragment.loadMoreHelper.a(false);
                //空界面显示
                this.fragment.emptyView.setVisibility(View.VISIBLE);
            }
            return;
        }
        this.fragment.emptyView.setVisibility(View.GONE);
        if (this.fragment.devicePage == 0) {
            this.fragment.adapter.clearAndAppendData(devices);
            //首个分组展开
            this.fragment.listView.expandGroup(0);
            // A full page of 50 keeps paging open; 49 or fewer ends it, e.g. 120 devices arrive as
            // pages of 50, 50 and 20.
            if (devices.size() < 50) {
                this.fragment.loadMoreHelper.a(false);
            } else {
                this.fragment.loadMoreHelper.a(true);
            }
        } else {
            this.fragment.adapter.appendDatas(devices);
            // A negative expandedPosition means no group was open, so nothing is re-expanded after
            // appending.
            if (this.fragment.expandedPosition >= 0) {
                this.fragment.listView.expandGroup(this.fragment.expandedPosition);
            }
            if (devices.size() < 50) {
                this.fragment.loadMoreHelper.a(false);
                this.fragment.loadMoreHelper.d();
            } else {
                this.fragment.loadMoreHelper.a(true);
            }
        }
        this.fragment.devicePage++;
    }

    @Override
    public void onFinish() {
        this.fragment.swipeLayout.setRefreshing(false);
    }
}
