/*
 * Shows one page of a shared item list in a RecyclerView, covering the slice from pageIndex *
 * pageSize up to the next page boundary. Layout inflation and holder construction go through a
 * ViewHolderFactory, and each AbstractHolder gets the item at its index in the whole list rather
 * than its position within the page.
 */
package com.calratro.iot.prevention.widget.pagemenu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calratro.iot.prevention.widget.pagemenu.holder.AbstractHolder;
import com.calratro.iot.prevention.widget.pagemenu.holder.ViewHolderFactory;

import java.util.List;

public class EntranceAdapter<T> extends RecyclerView.Adapter{

    private List<T> items;
    private int pageIndex;
    private int pageSize;
    private ViewHolderFactory holderFactory;

    @Override
    public long getItemId(int position) {
        return position + pageIndex * pageSize;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((AbstractHolder) holder,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public EntranceAdapter(ViewHolderFactory holderFactory,List<T> items, int pageIndex, int pageSize) {
        this.items = items;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.holderFactory = holderFactory;
    }

    @Override
    public int getItemCount() {
        // When the list ends inside this page, only the remainder is shown; for example, 23 items
        // with pageSize 10 give 10, 10 and 3 rows for pages 0, 1 and 2.
        if(items.size() <= (pageIndex + 1) * pageSize){
            return items.size() - pageIndex * pageSize;
        }
        return pageSize;
    }

    //创建Holder
    public @NonNull AbstractHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        //填充布局
        View view = LayoutInflater.from(parent.getContext()).inflate(holderFactory.getLayoutId(), parent, false);
        //创建对应的ViewHolder并返回
        return holderFactory.createHolder(view);
    }

    //绑定Holder
    public void bindHolder(@NonNull final AbstractHolder holder, int position) {
        int index = position + pageIndex * pageSize;
        //绑定数据源
        holder.bindData(holder,items.get(index),index);
    }
}
