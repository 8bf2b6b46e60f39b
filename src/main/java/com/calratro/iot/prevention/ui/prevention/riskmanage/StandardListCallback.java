/*
 * Handles the standard list response. On code 201 it parses StandardVo entries, collects their
 * names in order and replaces the activity's standardNames with them. onFinish closes the progress
 * dialog.
 */
package com.calratro.iot.prevention.ui.prevention.riskmanage;

import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.StandardVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 标准列表请求回调
 */
class StandardListCallback implements HttpCallback {

    final RiskManageDetailsActivity activity;

    StandardListCallback(RiskManageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ResData resData) {
        if (resData != null && resData.getCode() == 201) {
            List<StandardVo> list = activity.parseList(resData.getData(), StandardVo.class);
            // Names are copied only once the risk details are stored on the activity; while
            // riskManage is still null the parsed list is dropped.
            if (activity.riskManage!=null) {
                List<String> names = new ArrayList<String>();
                for (int i = 0; i < list.size(); i++) {
                    names.add(list.get(i).getName());
                }
                // Clearing and refilling keeps the same list object, so any code already holding
                // standardNames sees the new contents.
                activity.standardNames.clear();
                activity.standardNames.addAll(names);
            }
        }
    }

    @Override
    public void onFinish() {
        activity.dismissProgressDialog();
    }
}
