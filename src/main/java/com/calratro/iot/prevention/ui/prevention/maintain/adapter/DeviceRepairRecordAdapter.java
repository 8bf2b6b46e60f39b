/*
 * Binds each DeviceRepairRiskVo to a repair-record row. The repair side (update time, repairer and
 * phone, hours spent, fault reason, solution) sits above the report side (report time, reporter,
 * phone, content), plus one optional thumbnail. Each row is inflated from
 * listitem_dp_maintain_record once, its views are kept in a RecordHolder set as the view tag, and
 * every field is set again on each bind. The thumbnail is loaded with Glide at half the
 * imageHeight passed to the constructor. Tapping it hands the chosen path to ThumbClickListener.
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.adapter.BaseListAdapter2;
import com.calratro.iot.prevention.ui.prevention.maintain.adapter.listener.ThumbClickListener;
import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.vo.DeviceRepairRiskVo;

import java.text.MessageFormat;

public class DeviceRepairRecordAdapter extends BaseListAdapter2<DeviceRepairRiskVo> {

    /**
     * Reference height for the thumbnail; the image view is set to half of this value.
     */
    private int imageHeight;

    public DeviceRepairRecordAdapter(Context context, int imageHeight) {
        super(context);
        this.imageHeight = imageHeight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordHolder holder;
        if (convertView != null) {
            holder = (RecordHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.listitem_dp_maintain_record, null);
            holder = new RecordHolder();
            holder.repairTimeView = (TextView) convertView
                    .findViewById(R.id.tvRepairTime);
            holder.repairUserView = (TextView) convertView
                    .findViewById(R.id.tvRepairUser);
            holder.repairUserTelView = (TextView) convertView
                    .findViewById(R.id.tvRepairUserTel);
            holder.solutionView = (TextView) convertView
                    .findViewById(R.id.tvSolution);
            holder.expendTimeView = (TextView) convertView
                    .findViewById(R.id.tvExpendTime);
            holder.faultReasonView = (TextView)convertView.findViewById(R.id.tvFaultReason);
            holder.reportTimeView = (TextView) convertView
                    .findViewById(R.id.tvReportTime);
            holder.reportUserView = (TextView) convertView
                    .findViewById(R.id.tvReportUser);
            holder.reportUserTelView = (TextView) convertView
                    .findViewById(R.id.tvReportUserTel);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.tvContent);

            holder.fileLineView = convertView.findViewById(R.id.viewLineFileTop);
            holder.fileImageView = (ImageView) convertView.findViewById(R.id.ivFile);

            convertView.setTag(holder);
        }

        DeviceRepairRiskVo item = getItem(position);

        // The repair time comes from updateTime. A null time gives an empty text; a format error
        // is printed and leaves null, which the TextView also shows as empty.
        if (item.getUpdateTime() != null) {
            String datetimeText = null;
            try {
                datetimeText = DateUtil.DATE_TIME_FORMAT.format(item.getUpdateTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.repairTimeView.setText(datetimeText);
        } else {
            holder.repairTimeView.setText("");
        }
        holder.repairUserView.setText(item.getAssignorName());
        holder.repairUserTelView.setText(item.getAssignorPhone());
        // MessageFormat puts the value before the 小时 unit, so 3 becomes 3小时. A number is formatted
        // with grouping, so 1500 becomes 1,500小时, and a null value prints as null小时.
        holder.expendTimeView.setText(MessageFormat.format("{0}小时",item.getDisposeTime()));
        holder.faultReasonView.setText(item.getFaultReason());
        holder.solutionView.setText(item.getSolution());

        // Same null and error handling as the repair time above, applied to the report time.
        if (item.getReportTime() != null) {
            String datetimeText = null;
            try {
                datetimeText = DateUtil.DATE_TIME_FORMAT.format(item.getReportTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.reportTimeView.setText(datetimeText);
        } else {
            holder.reportTimeView.setText("");
        }
        holder.reportUserView.setText(item.getReportUser());
        holder.reportUserTelView.setText(item.getReportUserPhone());
        holder.contentView.setText(item.getReportContent());

        // The thumbnail and its divider line are hidden only when neither repairFilePath nor
        // filePath has text; the double negation reads as "both paths are blank".
        if (!StringUtils.isNotBlank(item.getRepairFilePath()) &&
                !StringUtils.isNotBlank(item.getFilePath())) {
            holder.fileImageView.setVisibility(View.GONE);
            holder.fileLineView.setVisibility(View.GONE);
        } else {
            holder.fileImageView.setVisibility(View.VISIBLE);
            holder.fileLineView.setVisibility(View.VISIBLE);

            // When both paths have text the repair path is shown; otherwise the single non-blank
            // path is used.
            String filePath = item.getFilePath();
            if (StringUtils.isNotBlank(item.getRepairFilePath())) {
                filePath = item.getRepairFilePath();
            }
            // The cast requires the ImageView to sit in a LinearLayout. With an imageHeight of 400
            // the thumbnail becomes 200 tall, set on the existing params object before Glide loads
            // into the view.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.fileImageView.getLayoutParams();
            layoutParams.height = imageHeight / 2;
            // fitCenter scales the whole picture to fit inside the view's bounds. into() on a
            // reused ImageView replaces any request left by the row it showed before.
            Glide.with(getContext()).
                    asDrawable(). // 动态GIF支持
                    apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)). // 缓存源资源和转换后的资源
                            apply(RequestOptions.priorityOf(Priority.NORMAL)).
                            apply(RequestOptions.fitCenterTransform()).
                            load(filePath).
                            into(holder.fileImageView);
            // The listener is rebuilt on every bind, so a recycled row opens its own current path
            // rather than the previous row's.
            holder.fileImageView.setOnClickListener(new ThumbClickListener(getContext(), filePath));
        }

        return convertView;
    }

    /**
     * Child views of one record row, looked up once when the row is inflated.
     */
    class RecordHolder {
        TextView repairTimeView;
        TextView repairUserView;
        TextView repairUserTelView;
        TextView expendTimeView;
        TextView faultReasonView;
        TextView solutionView;
        TextView reportTimeView;
        TextView reportUserView;
        TextView reportUserTelView;
        TextView contentView;
        View fileLineView;
        ImageView fileImageView;
    }

}
