/*
 * Opens an advertisement in WebviewActivity when an item of an AdapterView is clicked, passing the
 * advert's URL and name to the new screen as intent extras under fixed keys.
 */
package com.calratro.iot.prevention.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.calratro.iot.prevention.ui.mine.WebviewActivity;
import com.calratro.iot.prevention.vo.AdvertisementVo;

class AdvertClickListener implements AdapterView.OnItemClickListener {
    final Fragment_Index indexFragment;

    AdvertClickListener(Fragment_Index indexFragment) {
        this.indexFragment = indexFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item at the clicked position is cast straight to AdvertisementVo, so the adapter
        // must hold only those; a null item ends the click with nothing opened.
        AdvertisementVo advertisementVo = (AdvertisementVo) parent.getItemAtPosition(position);
        if (advertisementVo == null) {
            return;
        }
        Intent intent = new Intent(indexFragment.getActivity(), WebviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_url", advertisementVo.getUrl());
        bundle.putBoolean("key_hidden_title", true);
        // The advert's own name becomes the title extra, and its URL is passed on as it is.
        bundle.putString("key_title", advertisementVo.getName());
        intent.putExtras(bundle);
        indexFragment.startActivity(intent);
    }
}
