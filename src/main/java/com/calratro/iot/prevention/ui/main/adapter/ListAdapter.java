/*
 * Binds each AdvertisementVo to a list row: the row's text shows the ad's name, and Glide loads
 * the ad's picture URL into the row's image. A row is inflated only when the list has no view to
 * recycle.
 */
package com.calratro.iot.prevention.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.adapter.BaseListAdapter2;
import com.calratro.iot.prevention.vo.AdvertisementVo;

/**
 * The ads row under the home header: each ad's picture and name.
 */
public class ListAdapter extends BaseListAdapter2<AdvertisementVo> {

    public ListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_index_ad, parent, false);
        }
        AdvertisementVo advertisement = getItem(position);
        ((TextView) convertView.findViewById(R.id.tvAdName)).setText(advertisement.getName());
        // Glide is given the application context rather than the adapter's context, so the load is
        // tied to the app and not to the lifecycle of the screen.
        Glide.with(getContext().getApplicationContext()).load(advertisement.getPicUrl())
                .into((ImageView) convertView.findViewById(R.id.ivAdImage));
        return convertView;
    }
}
