package com.calratro.iot.prevention.ui.prevention.maintain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.adapter.BaseListAdapter2;
import com.calratro.iot.prevention.vo.MultiMediaVo;

/**
 * The photo grid of a repair, feedback or opinion form: the photos picked so far, then the "+" cell (id -1) that adds
 * another. The grid is also the upload queue, so its head is the photo being uploaded.
 */
public class RepairMediaAdapter extends BaseListAdapter2<MultiMediaVo> {

    public RepairMediaAdapter(Context context) {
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
    public void addMedia(MultiMediaVo media) {
        getDatas().add(getCount() - 1, media);
        notifyDataSetChanged();
    }

    /**
     * Adds the photo at the path in front of the "+" cell.
     */
    public void addMedia(String path) {
        MultiMediaVo media = new MultiMediaVo();
        media.setMediaPath(path);
        addMedia(media);
    }

    public void removeData(int position) {
        getDatas().remove(position);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_dp_maintain_media, parent, false);
        }
        ImageView imageView = convertView.findViewById(R.id.ivMedia);
        MultiMediaVo item = getItem(position);
        if (item.getId() == -1) {
            imageView.setImageResource(R.drawable.ic_media_add);
        } else {
            Glide.with(getContext()).load(item.getMediaPath()).into(imageView);
        }
        return convertView;
    }
}
