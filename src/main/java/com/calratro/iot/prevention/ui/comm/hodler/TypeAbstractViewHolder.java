package com.calratro.iot.prevention.ui.comm.hodler;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for one view type of a multi-type RecyclerView adapter. The adapter picks the holder
 * class by view type and binds every row the same way through bind (or bindHolder), which hands
 * the row's item to the subclass's bindData.
 */
public abstract class TypeAbstractViewHolder<T> extends RecyclerView.ViewHolder {

    public TypeAbstractViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /** Fills this holder's views from one item. */
    public abstract void bindData(T data, Context context);

    public void bind(T data, Context context) {
        bindData(data, context);
    }

    /** Same as bind. */
    public void bindHolder(T data, Context context) {
        bindData(data, context);
    }
}
