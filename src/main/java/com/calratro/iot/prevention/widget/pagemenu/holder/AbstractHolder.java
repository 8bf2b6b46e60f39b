/*
 * Base holder for the paged menu: subclasses find their child views in initView, and bindData
 * later supplies an item with its list index.
 */
package com.calratro.iot.prevention.widget.pagemenu.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractHolder<T> extends RecyclerView.ViewHolder {

    public AbstractHolder(@NonNull View itemView) {
        // initView runs inside this superclass constructor, before any subclass field initializers
        // have run.
        super(itemView);
        //初始化视图
        initView(itemView);
    }

    //初始化视图
    protected abstract void initView(View itemView);

    //绑定数据
    public abstract void bindData(RecyclerView.ViewHolder holder, T item, int position);
}
