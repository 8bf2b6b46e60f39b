/*
 * Fetches system notices in the background for the index fragment and shows them on the
 * post-execute side. The request carries an empty name, state "3" and, when known, the current
 * user's organisation id. Only a 201 result with a non-empty list is stored in the fragment's
 * notices field and reaches showNotices.
 */
package com.calratro.iot.prevention.ui.main.fragment;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.util.NetworkUtils;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.SystemNoticesVo;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.params.SystemNoticesParams;

import java.util.List;

class SystemNoticesLoader implements TaskCallback {
    final Fragment_Index fragment;
    SystemNoticesLoader(Fragment_Index fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object doInBackground() {
        return loadNotices();
    }

    @Override
    public void onPostExecute(Object obj) {
        applyNotices((ResData) obj);
    }

    @Override
    public void onFinish() {
    }

    /**
     * Non-201 codes are returned unchanged. A 201 whose parsed notices are null or empty becomes
     * code -7 with a retry message, which applyNotices then ignores.
     */
    public ResData loadNotices() {
        SystemNoticesParams params = new SystemNoticesParams();
        params.setName("");
        params.setState("3");
        UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentUser();
        if(user != null && user.getOrgId() != null) {
            params.setOrgId(user.getOrgId().toString());
        }
        ResData resData = NetworkUtils.HttpClient.request(fragment.getActivity(), "https://server.example/api/system_notices", params.toString());
        if(resData.getCode() != 201) {
            return resData;
        }
        List<SystemNoticesVo> notices = fragment.parseList(resData.getData(), SystemNoticesVo.class);
        if(notices != null && notices.size() > 0) {
            resData.setTransSparams(notices);
        } else {
            resData.setCode(-7);
            resData.setMessage("抱歉，网络异常请求失败了，请稍后重试！");
        }
        return resData;
    }

    /**
     * Casts the transported value to the notices list, which loadNotices sets for every 201 result
     * it returns.
     */
    public void applyNotices(ResData resData) {
        if(resData.getCode() == 201) {
            fragment.notices = (List<SystemNoticesVo>) resData.getTransSparams();
            // 显示公告
            fragment.showNotices(fragment.notices);
        }
    }
}
