/*
 * Three-column cascading picker over a flat list of DictionaryDataVO entries, each of which points
 * to its parent by id. At setup the first column is filled with level-0 entries and the other two
 * start empty. The Level1, Level2 and Level3 click listeners then refill the lower columns through
 * filterItems, sharing the package-visible adapters and listener. Results go out only through
 * DictionarySelectListener, where null means no restriction.
 */
package com.calratro.iot.prevention.widget.pop;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.vo.DictionaryDataVO;
import com.calratro.iot.prevention.widget.pop.adapter.DictionaryDataAdapter;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级联动选择弹窗
 *
 */
public class ThreeLinkagePopupView extends PartShadowPopupView {

    /**
     * Flat source list for all three levels; when it is null, filterItems returns only the
     * unrestricted row.
     */
    private List<DictionaryDataVO> dictionaryData;
    DictionarySelectListener listener;
    DictionaryDataAdapter provinceAdapter;
    DictionaryDataAdapter cityAdapter;
    DictionaryDataAdapter districtAdapter;

    public ThreeLinkagePopupView(@NonNull Context context, List<DictionaryDataVO> dictionaryData, DictionarySelectListener listener) {
        super(context);
        this.dictionaryData = dictionaryData;
        this.listener = listener;
    }

    @Override
    protected void a() {
        super.a();
        // The parent id "0" given to filterItems for the first column has no effect, since level 0
        // takes every level-0 entry whatever its parent.
        RecyclerView recyclerProvince = findViewById(R.id.recyDepLevel0);
        //构造Manager布局格式
        LinearLayoutManager manager0 = new LinearLayoutManager(getContext());
        //设置布局管理器
        recyclerProvince.setLayoutManager(manager0);
        //添加Adapter
        provinceAdapter = new DictionaryDataAdapter(filterItems(0,"0"));
        recyclerProvince.setAdapter(provinceAdapter);

        RecyclerView cityProvince = findViewById(R.id.recyDepLevel1);
        //构造Manager布局格式
        LinearLayoutManager manager1 = new LinearLayoutManager(getContext());
        //设置布局管理器
        cityProvince.setLayoutManager(manager1);
        //添加Adapter
        cityAdapter = new DictionaryDataAdapter(new ArrayList<>());
        cityProvince.setAdapter(cityAdapter);

        RecyclerView districtProvince = findViewById(R.id.recyDepLevel2);
        //构造Manager布局格式
        LinearLayoutManager manager2 = new LinearLayoutManager(getContext());
        //设置布局管理器
        districtProvince.setLayoutManager(manager2);
        //添加Adapter
        districtAdapter = new DictionaryDataAdapter(new ArrayList<>());
        districtProvince.setAdapter(districtAdapter);

        //点击事件
        provinceAdapter.setOnItemChildClickListener(new Level1ItemClickListener(this));
        cityAdapter.setOnItemChildClickListener(new Level2ItemClickListener(this));
        districtAdapter.setOnItemChildClickListener(new Level3ItemClickListener(this));
    }

    /**
     * Builds one column: the unrestricted row first, then matching entries in source order. For
     * level 1 with parId "12", a level-1 entry whose parent id's toString is "12" is kept, and one
     * with a null parent id is skipped.
     */
    List<DictionaryDataVO> filterItems(int level,String parId){
        List<DictionaryDataVO> result = new ArrayList<>();
        // Every column starts with this null-valued row, which is why the click listeners treat
        // position 0 as no restriction.
        DictionaryDataVO defaultData = new DictionaryDataVO();
        defaultData.setValue(null);
        defaultData.setName("不限");
        result.add(defaultData);
        if(dictionaryData != null){
            for(int i=0;i < dictionaryData.size();i++){
                if(level == 0){
                    if(dictionaryData.get(i).getLevel() == 0){
                        result.add(dictionaryData.get(i));
                    }
                }else{
                    // Parent ids are compared as strings, so the getId() of the tapped entry must
                    // match the text that the parent id's toString produces.
                    if(dictionaryData.get(i).getLevel() == level &&
                            dictionaryData.get(i).getParentId() != null &&
                            dictionaryData.get(i).getParentId().toString().equals(parId)){
                        result.add(dictionaryData.get(i));
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_three_linkage;
    }
}
