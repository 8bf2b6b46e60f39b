package com.xj.marqueeview.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for the marquee view's item adapter base: one view per item, built by the subclass,
 * and a click listener that hears the tapped item's position and view.
 */
public abstract class e<T> {

    protected final Context mContext;
    protected final List<T> mDatas;
    private a_2 onItemClickListener;

    public e(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Builds and fills the view that shows the item at position.
     */
    public abstract View onCreateView(ViewGroup parent, int position);

    public void setOnItemClickListener(a_2 onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public a_2 getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * OnItemClickListener: {@code a(position, view)} hears a tap on an item.
     */
    public interface a_2 {

        void a(int position, View view);
    }
}
