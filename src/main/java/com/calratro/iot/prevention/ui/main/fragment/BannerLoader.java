/*
 * Fetches the home banner list off the UI thread and hands it to the owning index fragment for
 * display. doInBackground requests the banner endpoint with the current user's organisation id
 * when there is one, and onPostExecute applies the result, so the fragment's banners field is
 * written only on the post-execute side. A 201 reply with a non-empty parsed list is the only case
 * that reaches showBanners.
 */
package com.calratro.iot.prevention.ui.main.fragment;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.util.NetworkUtils;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.BannerVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.params.BannerParams;

import java.util.List;

class BannerLoader implements TaskCallback {
    final Fragment_Index fragment;
    BannerLoader(Fragment_Index fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object doInBackground() {
        return loadBanners();
    }

    @Override
    public void onPostExecute(Object obj) {
        applyBanners((ResData) obj);
    }

    @Override
    public void onFinish() {
    }

    /**
     * Code 201 is treated as success, and any other code is returned untouched. A 201 whose data
     * parses to null or an empty list is rewritten to code -7 with a retry message, so
     * applyBanners skips it.
     */
    public ResData loadBanners() {
        BannerParams params = new BannerParams();
        params.setPicFlag("1");
        params.setNewVersion("1");
        UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentUser();
        if(user != null && user.getOrgId() != null) {
            params.setOrgId(user.getOrgId().toString());
        }
        ResData resData = NetworkUtils.HttpClient.request(fragment.getActivity(), "https://server.example/api/home_page/image_banner", params.toString());
        if(resData.getCode() != 201) {
            return resData;
        }
        List<BannerVO> banners = fragment.parseList(resData.getData(), BannerVO.class);
        if(banners != null && banners.size() > 0) {
            resData.setTransSparams(banners);
        } else {
            resData.setCode(-7);
            resData.setMessage("抱歉，网络异常请求失败了，请稍后重试！");
        }
        return resData;
    }

    public void applyBanners(ResData resData) {
        if(resData.getCode() == 201) {
            fragment.banners = (List<BannerVO>) resData.getTransSparams();
            // 显示广告条
            fragment.showBanners(fragment.banners);
        }
    }
}
