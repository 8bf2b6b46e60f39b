/*
 * Supplies the marquee with one inflated TextView per notice, whose text is the notice's name. The
 * context and the notices list go to the superclass, and views are built from its mContext and
 * mDatas.
 */
package com.calratro.iot.prevention.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.vo.SystemNoticesVo;
import com.xj.marqueeview.a.e;

import java.util.List;

/**
 * The notices marquee on the home header: one line per notice, showing its name.
 */
public class NoticeAdapter extends e<SystemNoticesVo> {

    public NoticeAdapter(Context context, List<SystemNoticesVo> notices) {
        super(context, notices);
    }

    /**
     * A new view is inflated on every call, and position indexes mDatas directly, so it must be
     * below the list's size.
     */
    @Override
    public View onCreateView(ViewGroup parent, int position) {
        TextView view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_index_notice, parent, false);
        view.setText(mDatas.get(position).getName());
        return view;
    }
}
