/*
 * Opens a banner's link in WebviewActivity when a banner item is tapped, reaching the hosting
 * index fragment through the BannerHolderCreator that built the holder. A null banner or a blank
 * URL is ignored, so nothing opens.
 */
package com.calratro.iot.prevention.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.ui.comm.hodler.BannerHolder;
import com.calratro.iot.prevention.ui.mine.WebviewActivity;
import com.calratro.iot.prevention.vo.BannerVO;

class BannerClickListener implements BannerHolder.BannerItemClickListener {
    final BannerHolderCreator holder;

    BannerClickListener(BannerHolderCreator holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(View view, BannerVO bannerVO) {
        if (bannerVO == null) {
            return;
        }
        String url = bannerVO.getUrl();
        if (StringUtils.isBlank(url)) {
            return;
        }

        // The title extra is a fixed string rather than the banner's own name, and both title
        // flags are set to true next to it.
        Intent intent = new Intent(holder.indexFragment.getActivity(), WebviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_url", url);
        bundle.putBoolean("key_webview_showtitle", true);
        bundle.putBoolean("key_hidden_title", true);
        bundle.putString("key_title", "详情");
        intent.putExtras(bundle);
        holder.indexFragment.startActivity(intent);
    }
}
