/*
 * Loads the two home-page datasets in one background pass, the banner list and the advertisement
 * list, each from its own request. Both results are returned together as a two-element array.
 * onPostExecute sends element 0 to the fragment's banner display and element 1 to its list
 * adapter. onFinish stops the swipe-refresh indicator, so a pull-to-refresh on the fragment ends
 * there.
 */
package com.calratro.iot.prevention.ui.main.fragment;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.util.NetworkUtils;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.AdvertisementVo;
import com.calratro.iot.prevention.vo.BannerVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.params.BannerParams;

import java.util.List;

class HomeDataLoader implements TaskCallback<ResData[]> {
    final Fragment_Index fragment;
    HomeDataLoader(Fragment_Index fragment) {
        this.fragment = fragment;
    }

    @Override
    public ResData[] doInBackground() {
        return loadHomeData();
    }

    public ResData[] loadHomeData() {
        // 首页Banner广告条
        BannerParams params = new BannerParams();
        params.setPicFlag("1");
        params.setNewVersion("1");
        UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentUser();
        if(user != null && user.getOrgId() != null) {
            params.setOrgId(user.getOrgId().toString());
        }
        ResData bannerData = NetworkUtils.HttpClient.request(fragment.getActivity(), "https://server.example/api/home_page/image_banner", params.toString());
        // Only a 201 reply is parsed. A null or empty list turns it into code -7 with a retry
        // message, while other codes pass through as received.
        if(bannerData.getCode() == 201) {
            List<BannerVO> banners = fragment.parseList(bannerData.getData(), BannerVO.class);
            if (banners != null && banners.size() > 0) {
                bannerData.setTransSparams(banners);
            } else {
                bannerData.setCode(-7);
                bannerData.setMessage("抱歉，网络异常请求失败了，请稍后重试！");
            }
        }

        // 首页广告
        ResData advertData = new NetworkUtils.HttpClient().request(fragment.getActivity(), "https://server.example/api/home_page/image_banner/2");
        if(advertData.getCode() == 201) {
            List<AdvertisementVo> advertisements = fragment.parseList(advertData.getData(), AdvertisementVo.class);
            if(advertisements != null && advertisements.size() > 0) {
                advertData.setTransSparams(advertisements);
            } else {
                advertData.setCode(-7);
                advertData.setMessage("抱歉，网络异常请求失败了，请稍后重试！");
            }
        }

        // The order must match the indices read in onPostExecute.
        return new ResData[]{bannerData, advertData};
    }

    @Override
    public void onPostExecute(ResData[] resDatas) {
        ResData bannerData = resDatas[0];
        // Banners are applied whenever a non-empty transported list is present, checked by content
        // rather than by result code.
        if(bannerData.getTransSparams() != null && bannerData.getTransSparams().size() > 0) {
            fragment.banners = (List<BannerVO>) bannerData.getTransSparams();
            // 显示广告条
            fragment.showBanners(fragment.banners);
        }
        ResData advertData = resDatas[1];
        // A present advertisement list is handed to clearAndAppendData. When it is absent, the
        // adapter is left as it was.
        if(advertData.getTransSparams() != null) {
            fragment.listAdapter.clearAndAppendData((List<AdvertisementVo>) advertData.getTransSparams());
        }
    }

    @Override
    public void onFinish() {
        fragment.swipeLayout.setRefreshing(false);
    }
}
