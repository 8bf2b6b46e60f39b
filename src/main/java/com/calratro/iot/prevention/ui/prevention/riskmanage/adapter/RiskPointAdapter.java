/*
 * Displays risk points in a list and filters them by a search string. getView binds each
 * DpRiskManageVO to a recycled row, mapping the numeric risk level to one of four labels and the
 * control-level codes to names. The data-changing overrides update the base adapter and, once a
 * filter has run, mirror each change into items, the unfiltered copy made on the first filtering.
 * The filter matches against that copy, and its publishResults replaces only the visible data. A
 * lock guards items because Android runs performFiltering on a worker thread.
 */
package com.calratro.iot.prevention.ui.prevention.riskmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.adapter.BaseListAdapter2;
import com.calratro.iot.prevention.vo.DpRiskManageVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 风险点列表适配器
 */
public class RiskPointAdapter extends BaseListAdapter2<DpRiskManageVO> implements Filterable {

    /**
     * Null until the first filter call; while it is null the data-change overrides skip mirroring
     * and getLoadedCount falls back to the superclass count.
     */
    private List<DpRiskManageVO> items;// 过滤之前的全部数据
    private RiskPointFilter filter;
    /**
     * Shared between performFiltering on the filter thread and the data-change methods that modify
     * items.
     */
    private final Object lock = new Object();

    public RiskPointAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder stored as the tag on first inflation lets reused rows skip the findViewById
        // lookups.
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_dp_risk_point, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.riskLevelView = (TextView) convertView.findViewById(R.id.tvRiskLevel);
            holder.riskTypeView = (TextView) convertView.findViewById(R.id.tvRiskType);
            holder.areaView = (TextView) convertView.findViewById(R.id.tvArea);
            holder.departmentView = (TextView) convertView.findViewById(R.id.tvDepartment);
            holder.controlLevelView = (TextView) convertView.findViewById(R.id.tvControlLevel);
            convertView.setTag(holder);
        }
        DpRiskManageVO item = getItem(position);
        holder.nameView.setText(item.getName());
        // Example: a level of 10 fails the 13 check but passes the 9 check, so it shows 较大风险; 0 or
        // a negative value falls through to the last branch.
        int riskLevel = item.getRiskLevel();
        if (riskLevel >= 13) {// 重大风险（>=13）
            holder.riskLevelView.setText("重大风险");
            holder.riskLevelView.setBackgroundResource(R.drawable.risk_level_zhongda);
        } else if (riskLevel >= 9) {// 较大风险(>=9 && <13)
            holder.riskLevelView.setText("较大风险");
            holder.riskLevelView.setBackgroundResource(R.drawable.risk_level_jiaoda);
        } else if (riskLevel >= 4) {// 一般风险(>=4 && <9)
            holder.riskLevelView.setText("一般风险");
            holder.riskLevelView.setBackgroundResource(R.drawable.risk_level_yiban);
        } else if (riskLevel >= 1) {// 低风险(>=1 && <4)
            holder.riskLevelView.setText("低风险");
            holder.riskLevelView.setBackgroundResource(R.drawable.risk_level_di);
        } else {
            // 小于1也按低风险显示
            holder.riskLevelView.setText("低风险");
            holder.riskLevelView.setBackgroundResource(R.drawable.risk_level_di);
        }

        // Falls back to the raw type value when no type name is present.
        if (StringUtils.isNotBlank(item.getRiskPointTypeName())) {
            holder.riskTypeView.setText(item.getRiskPointTypeName());
        } else {
            holder.riskTypeView.setText(item.getRiskPointType());
        }
        holder.areaView.setText(item.getBelongsName());
        holder.departmentView.setText(item.getDepName());
        String controlLevel = item.getControlLevel();
        // The two-digit code is tried first, so "02" becomes 部门级 and not 0部门级. Labels contain no
        // digits, so later steps never touch earlier replacements. A blank value clears the view's
        // text.
        if(StringUtils.isNotBlank(controlLevel)){
            // Example: "1,3" contains no "01", so 1 becomes 单位级; then 3 becomes 班组级, giving
            // 单位级,班组级.
            if(controlLevel.contains("01")){
                controlLevel=controlLevel.replace("01","单位级");
            }else if(controlLevel.contains("1")) {
                controlLevel=controlLevel.replace("1","单位级");
            }
            if(controlLevel.contains("02")){
                controlLevel=controlLevel.replace("02","部门级");
            }else if(controlLevel.contains("2")) {
                controlLevel=controlLevel.replace("2","部门级");
            }
            if(controlLevel.contains("03")){
                controlLevel=controlLevel.replace("03","班组级");
            }else if(controlLevel.contains("3")) {
                controlLevel=controlLevel.replace("3","班组级");
            }
            if(controlLevel.contains("04")){
                controlLevel=controlLevel.replace("04","岗位级");
            }else if(controlLevel.contains("4")) {
                controlLevel=controlLevel.replace("4","岗位级");
            }
            holder.controlLevelView.setText(controlLevel);
        } else {
            holder.controlLevelView.setText("");
        }
        return convertView;
    }

    @Override
    public void clearDatas() {
        // items is cleared as well; otherwise a later empty filter would bring back rows from
        // before the clear.
        super.clearDatas();
        // 清除全部数据
        if (items != null) {
            synchronized (lock) {
                items.clear();
            }
        }
    }

    @Override
    public void clearAndAppendData(List<DpRiskManageVO> datas) {
        // items receives the same new data, so the next filter searches the reloaded rows rather
        // than the old ones.
        super.clearAndAppendData(datas);
        // 清除全部数据，并填充过滤之前全部数据
        if (items != null) {
            synchronized (lock) {
                items.clear();
                items.addAll(datas);
            }
        }
    }

    @Override
    public void appendDatas(List<DpRiskManageVO> datas) {
        // Appended pages also go into items, so filtering covers every loaded page and not just
        // the rows currently visible.
        super.appendDatas(datas);
        // 填充过滤之前的全部数据
        if (items != null) {
            synchronized (lock) {
                items.addAll(datas);
            }
        }
    }

    /**
     * Once a filter has run, items holds the rows loaded.
     */
    @Override
    protected int getLoadedCount() {
        // After a filter the visible list can be shorter, so counting it would understate how many
        // rows were fetched.
        return items != null ? items.size() : super.getLoadedCount();
    }

    @Override
    public Filter getFilter() {
        // One filter is created lazily and reused for every call.
        if (filter == null) {
            filter = new RiskPointFilter();
        }
        return filter;
    }

    private class RiskPointFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            // The first filtering snapshots the current visible data as the unfiltered baseline;
            // after that the data-change overrides keep it current.
            if (items == null) {
                synchronized (lock) {
                    items = new ArrayList<DpRiskManageVO>(getDatas());
                }
            }
            if (charSequence != null && charSequence.length() != 0) {
                // The lower-cased constraint is matched anywhere in each field, so "ab" matches
                // "xabc".
                final String prefixStr = charSequence.toString().toLowerCase(Locale.CHINA);
                final List<DpRiskManageVO> values;
                synchronized (lock) {
                    // Copying under the lock lets the loop run without holding it while items may
                    // still change.
                    values = new ArrayList<DpRiskManageVO>(items);
                }
                final int count = values.size();
                final List<DpRiskManageVO> newValues = new ArrayList<DpRiskManageVO>(count);
                for (int i = 0; i < count; i++) {
                    final DpRiskManageVO item = values.get(i);
                    // 过滤名称中文、拼音、简拼
                    final String name = item.getName();
                    final String pinyin = item.getPinyin();
                    final String shortPinyin = item.getShortPinyin();
                    // The else-if chain adds each item at most once, checking name, then pinyin,
                    // then short pinyin.
                    if (StringUtils.isNotBlank(name) && name.toLowerCase(Locale.CHINA).contains(prefixStr)) {
                        newValues.add(item);
                    } else if (StringUtils.isNotBlank(pinyin) && pinyin.toLowerCase(Locale.CHINA).contains(prefixStr)) {
                        newValues.add(item);
                    } else if (StringUtils.isNotBlank(shortPinyin) && shortPinyin.toLowerCase(Locale.CHINA).contains(prefixStr)) {
                        newValues.add(item);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            } else {
                // A null or empty constraint returns a copy of every unfiltered row.
                synchronized (lock) {
                    List<DpRiskManageVO> list = new ArrayList<DpRiskManageVO>(items);
                    results.values = list;
                    results.count = list.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // 过滤结果
            final ArrayList<DpRiskManageVO> newValues = (ArrayList<DpRiskManageVO>) results.values;
            // This call is not overridden here, so the visible rows change while items keeps the
            // full set; a single notification follows.
            clearAndAppendDataNotNotify(newValues);
            // Zero matches invalidate the list rather than reporting a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    /**
     * Holds a row's views so getView can rebind them without searching the row again.
     */
    class ViewHolder {
        TextView nameView;
        TextView riskLevelView;// 风险等级
        TextView riskTypeView;// 风险点类型
        TextView areaView;// 所属区域
        TextView departmentView;// 所属部门
        TextView controlLevelView;// 管控级别
    }
}
