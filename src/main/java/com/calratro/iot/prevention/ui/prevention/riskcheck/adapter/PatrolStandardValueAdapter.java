/*
 * Shows one standard value per row: the standard's name, fixed labels for check item and check
 * result, and the result text joined with its unit. Views are cached in a
 * PatrolStandardValueHolder stored as the row tag, and all four views are rewritten on each bind,
 * so a recycled row carries nothing over.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.adapter.BaseListAdapter2;
import com.calratro.iot.prevention.vo.PatrolStandardValueVO;

/**
 * 巡查标准值适配器
 */
public class PatrolStandardValueAdapter extends BaseListAdapter2<PatrolStandardValueVO> {

    public PatrolStandardValueAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatrolStandardValueHolder holder = null;
        if(convertView != null){
            holder = (PatrolStandardValueHolder)convertView.getTag();
        }else{
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_sec_col_title_value, null);
            holder = new PatrolStandardValueHolder();
            holder.standardNameView = (TextView)convertView.findViewById(R.id.tvTitle);
            holder.valueView = (TextView)convertView.findViewById(R.id.tvContent);
            // tvTtitle and tvTcontent hold the two labels, separate from tvTitle and tvContent,
            // which carry the data.
            holder.checkItemLabel = (TextView)convertView.findViewById(R.id.tvTtitle);
            holder.checkResultLabel = (TextView)convertView.findViewById(R.id.tvTcontent);
            convertView.setTag(holder);
        }
        PatrolStandardValueVO item = getItem(position);
        holder.standardNameView.setText(item.getStandardName());
        holder.checkItemLabel.setText("检查项：");
        holder.checkResultLabel.setText("检查结果：");
        // Result and unit are joined only when both are non-blank, e.g. "25" and "℃" give "25℃"; a
        // blank unit leaves "25", and a blank result gives empty text even if a unit exists, which
        // also clears whatever a recycled row showed.
        if(StringUtils.isNotBlank(item.getResult()) && StringUtils.isNotBlank(item.getUnit())){
            holder.valueView.setText(item.getResult()+item.getUnit());
        }else if(StringUtils.isNotBlank(item.getResult())){
            holder.valueView.setText(item.getResult());
        }else{
            holder.valueView.setText("");
        }
        return convertView;
    }

    class PatrolStandardValueHolder{
        TextView standardNameView;
        TextView valueView;
        TextView checkItemLabel;
        TextView checkResultLabel;
    }
}
