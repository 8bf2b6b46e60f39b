/*
 * Fills each row of a patrol-record list from a DpPatrolRecordVO: formatted patrol time, patrol
 * person, check result, remark and an optional attached image loaded with Glide. Rows are recycled
 * through a PatrolRecordHolder kept in the view tag, so getView rewrites every field on each call.
 * The image hands its file path to ThumbClickListener, and the content view hands its record to
 * PatrolRecordClickListener, which opens RiskCheckStandardValueActivity only for submit type 2.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.calratro.iot.prevention.ui.prevention.maintain.adapter.listener.ThumbClickListener;
import com.calratro.iot.prevention.ui.base.adapter.BaseListAdapter2;
import com.calratro.iot.prevention.ui.prevention.riskcheck.RiskCheckStandardValueActivity;
import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.vo.DpPatrolRecordVO;

import java.util.Date;

/**
 * 巡查记录适配器
 */
public class PatrolRecordAdapter extends BaseListAdapter2<DpPatrolRecordVO> {

    /**
     * 图片高度基准，显示时取其一半
     */
    private int imageHeight;

    /**
     * imageHeight is stored as given, and each image row later uses half of it, so 600 gives
     * 300-pixel-tall images.
     */
    public PatrolRecordAdapter(Context context, int imageHeight) {
        super(context);
        this.imageHeight = imageHeight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatrolRecordHolder holder = null;
        // A recycled row already carries its holder in the tag, so only a fresh inflation looks up
        // the child views.
        if(convertView != null){
            holder = (PatrolRecordHolder)convertView.getTag();
        }else{
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_dp_risk_check_records, null);
            holder = new PatrolRecordHolder();
            holder.timeView = (TextView)convertView.findViewById(R.id.tvCheckTime);
            holder.personView = (TextView)convertView.findViewById(R.id.tvCheckPerson);
            holder.contentView = (TextView)convertView.findViewById(R.id.tvCheckContent);
            holder.resultView = (TextView)convertView.findViewById(R.id.tvCheckResult);
            holder.remarkView = (TextView)convertView.findViewById(R.id.tvRemark);
            holder.fileImage = (ImageView)convertView.findViewById(R.id.ivFile);
            convertView.setTag(holder);
        }
        DpPatrolRecordVO record = getItem(position);
        // time starts null so that a record without a patrol time, or one whose formatting throws,
        // clears any text left by the recycled row.
        String time = null;
        if(record.getPatrolTime() != null) {
            try {
                // The patrol time is read as epoch milliseconds through longValue and wrapped in a
                // Date before formatting.
                time = DateUtil.RECORD_TIME_FORMAT.format(new Date(record.getPatrolTime().longValue()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.timeView.setText(time);
        holder.personView.setText(record.getPatrolName());
        // The content view gets no text here, only a listener bound to this row's record; it is
        // replaced on every bind so a recycled row never opens a previous record.
        holder.contentView.setOnClickListener(new PatrolRecordClickListener(record));
        holder.resultView.setText(record.getCheckResult());
        holder.remarkView.setText(record.getRemark());
        // An image is shown only for a non-blank file path; the else branch hides it with GONE so
        // a recycled row keeps neither an earlier image nor its space.
        if(StringUtils.isNotBlank(record.getFilePath())){
            holder.fileImage.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.fileImage.getLayoutParams();
            // Integer division halves the base height, e.g. 601 becomes 300; the params object is
            // changed in place rather than reassigned.
            params.height = imageHeight / 2;
            // Glide caches on disk with DiskCacheStrategy.ALL, loads at normal priority and fits
            // the picture inside the view bounds.
            Glide.with(getContext())
                    .asDrawable()
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.priorityOf(Priority.NORMAL))
                    .apply(RequestOptions.fitCenterTransform())
                    .load(record.getFilePath())
                    .into(holder.fileImage);
            // 图片点击事件
            holder.fileImage.setOnClickListener(new ThumbClickListener(getContext(), record.getFilePath()));
        }else{
            holder.fileImage.setVisibility(View.GONE);
        }
        return convertView;
    }

    class PatrolRecordHolder {
        TextView timeView;
        TextView personView;
        TextView contentView;
        TextView resultView;
        TextView remarkView;
        ImageView fileImage;
    }

    class PatrolRecordClickListener implements View.OnClickListener {

        DpPatrolRecordVO record;

        public PatrolRecordClickListener(DpPatrolRecordVO record) {
            this.record = record;
        }

        @Override
        public void onClick(View v) {
            // 提交类型为 2 时查看标准值
            if(record.getSubmitType() != null && record.getSubmitType().intValue() == 2) {
                // The record travels under the extra_data key, so DpPatrolRecordVO must be
                // Serializable or Parcelable for putExtra to accept it.
                Intent intent = new Intent(getContext(), RiskCheckStandardValueActivity.class);
                intent.putExtra("extra_data", record);
                getContext().startActivity(intent);
            }else{
                // Any other submit type, including null, only shows a message instead of opening a
                // screen.
                showMessage("正常提交");
            }
        }
    }
}
