/*
 * Partial-shadow popup from pop_leave that lists the given strings in a vertical RecyclerView.
 * Taps go through LevelItemClickListener, which uses the package-visible adapter and listener
 * fields to mark the row and report its text. The list is built in the override of a(), after
 * super.a().
 */
package com.calratro.iot.prevention.widget.pop;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.widget.pop.adapter.LevelDataAdapter;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 等级选择弹窗
 *
 */
public class LevelPopupView extends PartShadowPopupView {

    LevelSelectListener listener;
    LevelDataAdapter adapter;
    String[] items;

    public LevelPopupView(@NonNull Context context, String[] items, LevelSelectListener listener) {
        super(context);
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected void a() {
        super.a();
        RecyclerView recyclerView = findViewById(R.id.recyLeave);
        //构造Manager布局格式
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        //设置布局管理器
        recyclerView.setLayoutManager(manager);
        //添加Adapter
        adapter = new LevelDataAdapter(new ArrayList<>(Arrays.asList(items)));
        // The array is copied into a growable ArrayList, unlike the fixed-size view that
        // Arrays.asList returns, so the adapter's list is separate from items.
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new LevelItemClickListener(this));
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_leave;
    }
}
