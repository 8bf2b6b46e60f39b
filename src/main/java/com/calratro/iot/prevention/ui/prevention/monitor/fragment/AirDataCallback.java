/*
 * Handles the paged reply for FragmentJianCeAir's device list. A 201 reply is parsed into
 * FireFightingDeviceVO items. Page 0 replaces the adapter contents and later pages are appended.
 * gatewayPage advances only after a non-empty page. An empty or failed first page clears the list
 * and shows the empty view. onFinish stops the swipe-refresh spinner whatever the outcome.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.view.View;

import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.vo.FireFightingDeviceVO;
import com.calratro.iot.prevention.vo.ResData;

import java.util.List;

/**
 * 初始化消防设施
 */
class AirDataCallback implements HttpCallback {

    final FragmentJianCeAir fragment;

    AirDataCallback(FragmentJianCeAir fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ResData resp) {
        // data stays null unless the code is 201, so any other code falls into the error-toast
        // branch below.
        List<FireFightingDeviceVO> data = null;
        if(resp.getCode() == 201) {
            data = fragment.parseList(resp.getData(), FireFightingDeviceVO.class);
        }
        if(fragment.gatewayPage != 0) {
            fragment.loadMoreHelper.c(true);
        }
        if(data == null || data.size() == 0) {
            if(data == null) {
                // Codes 10001 and -9 show the server's own message; every other failed reply shows
                // a generic network-error toast.
                if (resp.getCode() == 10001 || resp.getCode() == -9) {
                    fragment.showToast(resp.getMessage());
                } else {
                    fragment.showToast("网络异常");
                }
            } else if(fragment.gatewayPage != 0) {
                fragment.loadMoreHelper.d();
                fragment.loadMoreHelper.a(false);
            }
            // An empty or failed first page clears the adapter and shows the empty view, so rows
            // from an earlier load are not left on screen.
            if(fragment.gatewayPage == 0) {
                fragment.deviceAdapter.clearDatas();
                fragment.loadMoreHelper.a(false);
                fragment.emptyView.setVisibility(View.VISIBLE);
            }
            return;
        }
        fragment.emptyView.setVisibility(View.GONE);
        // Page 0 replaces the data and opens the first group; later pages append and reopen the
        // group the user had expanded.
        if(fragment.gatewayPage == 0) {
            fragment.deviceAdapter.clearAndAppendData(data);
            // 展开设备
            fragment.expandList.expandGroup(0);
            // 50 items is treated as a full page: e.g. 50 rows passes true to a, while 37 rows
            // passes false.
            if(data.size() < 50) {
                fragment.loadMoreHelper.a(false);
            } else {
                fragment.loadMoreHelper.a(true);
            }
        } else {
            fragment.deviceAdapter.appendDatas(data);
            if (fragment.expandedPosition >= 0) {
                // 展开设备
                fragment.expandList.expandGroup(fragment.expandedPosition);
            }
            if(data.size() < 50) {
                fragment.loadMoreHelper.a(false);
                fragment.loadMoreHelper.d();
            } else {
                fragment.loadMoreHelper.a(true);
            }
        }
        // Only reached for non-empty pages, so an empty or failed reply never moves the page
        // counter.
        fragment.gatewayPage++;
    }

    @Override
    public void onFinish() {
        // Runs after every reply, success or failure, so the refresh indicator cannot stay
        // spinning.
        fragment.swipeLayout.setRefreshing(false);
    }

}
