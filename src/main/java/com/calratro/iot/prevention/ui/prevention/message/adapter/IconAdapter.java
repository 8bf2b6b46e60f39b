/*
 * Shows a row of images from an array of URLs, loading each cell with Glide and wiring a
 * ThumbClickListener that opens the tapped image. onCreateViewHolder and onBindViewHolder only
 * delegate to createHolder and bindHolder, which do the real work. The constructor's array is
 * stored as given, so its length is the item count and its entries are read at bind time.
 */
package com.calratro.iot.prevention.ui.prevention.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.prevention.maintain.adapter.listener.ThumbClickListener;

public class IconAdapter extends RecyclerView.Adapter {
    Context context;
    String[] urls;

    public IconAdapter(Context context, String[] urls) {
        this.context = context;
        this.urls = urls;
    }

    /**
     * Inflates item_icon with the parent for layout params but does not attach it, since
     * RecyclerView attaches the view itself.
     */
    public IconViewHolder createHolder(ViewGroup parent, int viewType) {
        return new IconViewHolder(LayoutInflater.from(context).inflate(R.layout.item_icon, parent, false));
    }

    public void bindHolder(IconViewHolder holder, int position) {
        String url = urls[position];
        // An empty entry clears the view, so a recycled holder drops the image and click
        // listener from its previous binding.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).into(holder.iconView);
            holder.iconView.setOnClickListener(new ThumbClickListener(context, url));
        } else {
            Glide.with(context).clear(holder.iconView);
            holder.iconView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return urls.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter binds comes from createHolder.
        bindHolder((IconViewHolder) holder, position);
    }

    class IconViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;

        public IconViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
        }
    }

}
