/*
 * Binds each DeviceRepairRiskVo of a list to a listitem_dp_maintain row. The row shows the device
 * name, report time, reporter, phone and content, a seal image for the repair state, and an
 * optional repair-reason row. getView inflates a row once, caches its child views in an ItemHolder
 * stored as the view's tag, and reads the holder back from that tag when the row is recycled.
 * Because rows are reused, every branch below sets each view it touches, so no value from the
 * previous row stays on screen.
 */
package com.calratro.iot.prevention.ui.prevention.maintain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.adapter.BaseListAdapter2;
import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.vo.DeviceRepairRiskVo;

public class DeviceRepairItemAdapter extends BaseListAdapter2<DeviceRepairRiskVo> {

    private int imageHeight;

    public DeviceRepairItemAdapter(Context context, int imageHeight) {
        super(context);
        this.imageHeight = imageHeight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        // A recycled row already carries the ItemHolder set when it was created; only a new row is
        // inflated and searched for its children.
        if (convertView != null) {
            holder = (ItemHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.listitem_dp_maintain, null);
            holder = new ItemHolder();
            holder.deviceNameView = (TextView) convertView
                    .findViewById(R.id.tvName);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.tvTime);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.tvContent);
            holder.contactsView = (TextView) convertView
                    .findViewById(R.id.tvContacts);
            holder.mobileView = (TextView) convertView
                    .findViewById(R.id.tvMobile);
            holder.fileImageView = (ImageView) convertView
                    .findViewById(R.id.ivFile);
            holder.stateImageView = (ImageView) convertView
                    .findViewById(R.id.ivState);
            holder.repairReasonView = (TextView) convertView.findViewById(R.id.tvRepairReason);
            holder.disposeTimeView = (TextView)convertView.findViewById(R.id.tvDisposeTime);
            holder.repairReasonLayout = (LinearLayout)convertView.findViewById(R.id.llRepairReason);
            convertView.setTag(holder);
        }
        DeviceRepairRiskVo item = getItem(position);
        holder.deviceNameView.setText(item.getDeviceName());
        // A missing report time clears the text. A format failure is printed and leaves the text
        // null, which the TextView also shows as empty.
        if (item.getReportTime() != null) {
            String datetimeText = null;
            try {
                datetimeText = DateUtil.DATE_TIME_FORMAT.format(item.getReportTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.timeView.setText(datetimeText);
        } else {
            holder.timeView.setText("");
        }
        holder.contactsView.setText(item.getReportUser());
        holder.mobileView.setText(item.getReportUserPhone());
        holder.contentView.setText(item.getReportContent());
        if (StringUtils.isBlank(item.getAssignorId())) { //未设置维修人员，视为未接单
            holder.stateImageView.setImageResource(R.drawable.ic_seal_unassign);
        } else {
            // Both state 0 and state 11 show the unrepaired seal. A state other than 0, 11, 3 or 2
            // shows no seal.
            if ("0".equals("" + item.getDataState())||"11".equals("" + item.getDataState())) {
                holder.stateImageView.setImageResource(R.drawable.ic_seal_unrepair);
            } else if ("3".equals("" + item.getDataState())) {
                holder.stateImageView.setImageResource(R.drawable.ic_seal_audit);
            } else if ("2".equals("" + item.getDataState())) {
                holder.stateImageView.setImageResource(R.drawable.ic_seal_finished);
            } else {
                // Clearing the image keeps a recycled row from keeping the seal of the row it
                // showed before. A null dataState turns into the text "null" when compared and
                // lands in this branch.
                holder.stateImageView.setImageDrawable(null);
            }
        }
        // The repair-reason row is shown only when the reason has non-blank text. Otherwise it is
        // set to GONE, so it takes no space in the row.
        if (StringUtils.isNotBlank(item.getRepairReason())) {
            holder.repairReasonLayout.setVisibility(View.VISIBLE);
            holder.repairReasonView.setText(item.getRepairReason());
        } else {
            holder.repairReasonLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    class ItemHolder {
        LinearLayout repairReasonLayout;
        TextView deviceNameView;
        TextView timeView;
        TextView contentView;
        TextView contactsView;
        TextView mobileView;
        TextView repairReasonView;
        TextView disposeTimeView;
        ImageView fileImageView;
        ImageView stateImageView;
    }

}
