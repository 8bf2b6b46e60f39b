package com.calratro.iot.prevention.ui.prevention.riskcheck.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.adapter.BaseListAdapter2;
import com.calratro.iot.prevention.util.DensityUtils;
import com.calratro.iot.prevention.vo.MultiMediaVo;

/**
 * The photo grid of a feedback form: the photos taken so far, then the "+" cell (id -1) that adds
 * another. The grid is also the upload queue, so its head is the photo being uploaded.
 */
public class PhotoGridAdapter extends BaseListAdapter2<MultiMediaVo> {

    public PhotoGridAdapter(Context context) {
        super(context);
        MultiMediaVo add = new MultiMediaVo();
        add.setId(-1);
        getDatas().add(add);
    }

    /**
     * The cell at the position, or null past the end.
     */
    @Override
    public MultiMediaVo getItem(int position) {
        return position < getCount() ? super.getItem(position) : null;
    }

    /**
     * Adds a photo in front of the "+" cell.
     */
    public void addMedia(String path) {
        MultiMediaVo media = new MultiMediaVo();
        media.setMediaPath(path);
        getDatas().add(getCount() - 1, media);
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        getDatas().remove(position);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(getContext());
            int size = DensityUtils.dp2px(getContext(), 80f);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        MultiMediaVo item = getItem(position);
        if (item.getId() == -1) {
            imageView.setImageResource(R.drawable.ic_photo_add);
        } else {
            Glide.with(getContext()).load(item.getMediaPath()).into(imageView);
        }
        return imageView;
    }
}
