/*
 * Binds DpRiskCheckVO items to rows showing a device name, a formatted end time and a patrolled
 * marker icon. Child views are cached in a RiskCheckItemHolder kept as the row tag, and both text
 * lines are built through MessageFormat with a single {0} argument.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.adapter.BaseListAdapter2;
import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.vo.DpRiskCheckVO;

import java.text.MessageFormat;

public class RiskCheckItemAdapter extends BaseListAdapter2<DpRiskCheckVO> {

    public RiskCheckItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RiskCheckItemHolder holder = null;
        if(convertView != null){
            holder = (RiskCheckItemHolder)convertView.getTag();
        }else{
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_dp_risk_check, null);
            holder = new RiskCheckItemHolder();
            holder.titleView = (TextView)convertView.findViewById(R.id.tvTitle);
            holder.contentView = (TextView)convertView.findViewById(R.id.tvContent);
            holder.statusIcon = (ImageView)convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        }
        DpRiskCheckVO vo = getItem(position);
        // A null item returns the row untouched, so a recycled row keeps the text and icon of
        // whatever it showed before.
        if(vo == null){
            return convertView;
        }
        // A blank or null name becomes an empty argument, so the row shows just the label.
        holder.titleView.setText(MessageFormat.format("设备名称：{0}",
                StringUtils.isBlank(vo.getName()) ? "" : vo.getName()));
        String text = "";
        // If the end time is missing or fails to format, text stays empty.
        if(vo.getEndTime() != null){
            try {
                text = DateUtil.RECORD_TIME_FORMAT.format(vo.getEndTime());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        holder.contentView.setText(MessageFormat.format("截至时间：{0}", text));
        // The icon shows only when patrolled equals 1; every other value hides it with GONE, which
        // also frees its space in the row.
        if(vo.getPatrolled() == 1){
            holder.statusIcon.setVisibility(View.VISIBLE);
        }else{
            holder.statusIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the three child views, looked up once per inflated row.
     */
    class RiskCheckItemHolder {
        TextView titleView;
        TextView contentView;
        ImageView statusIcon;
    }
}
