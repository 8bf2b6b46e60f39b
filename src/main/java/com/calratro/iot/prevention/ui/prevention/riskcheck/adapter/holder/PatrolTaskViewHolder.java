/*
 * Binds a DpRiskCheckTaskVO to a task header row: plan name, begin and end times through
 * TASK_TIME_FORMAT, initiating and executing departments, patrol user, a state label, and a
 * patrolled percentage shown both as text and as a progress bar. The constructor looks up every
 * child view once; bindData then rewrites them so a recycled row shows only the current task. The
 * task's own expand flag picks one of two colour schemes, and the map icon gets a fresh
 * PatrolTaskMapClickListener carrying the task.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.comm.hodler.TypeAbstractViewHolder;
import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.vo.DpRiskCheckTaskVO;

public class PatrolTaskViewHolder extends TypeAbstractViewHolder<DpRiskCheckTaskVO> {

    View itemContent;
    View dividerView;
    TextView planNameView;
    TextView beginTimeView;
    TextView endTimeView;
    TextView depNameView;
    TextView patrolUserView;
    TextView executeDepView;
    TextView stateView;
    TextView progressView;
    ProgressBar progressBar;
    ImageView expandIcon;
    ImageView mapIcon;

    public PatrolTaskViewHolder(View convertView) {
        super(convertView);
        itemContent = convertView.findViewById(R.id.viewItemContent);
        dividerView = convertView.findViewById(R.id.viewTimeDivider);
        planNameView = (TextView)convertView.findViewById(R.id.tvPlanName);
        beginTimeView = (TextView)convertView.findViewById(R.id.tvBeginTime);
        endTimeView = (TextView)convertView.findViewById(R.id.tvEndTime);
        depNameView = (TextView)convertView.findViewById(R.id.tvDepName);
        patrolUserView = (TextView)convertView.findViewById(R.id.tvPatrolUserName);
        executeDepView = (TextView)convertView.findViewById(R.id.tvEecuteDepName);
        stateView = (TextView)convertView.findViewById(R.id.tvState);
        progressView = (TextView)convertView.findViewById(R.id.tvPatrolledProgress);
        progressBar = (ProgressBar)convertView.findViewById(R.id.pbPatrolledRate);
        expandIcon = (ImageView)convertView.findViewById(R.id.ivExpandCollapse);
        mapIcon = (ImageView)convertView.findViewById(R.id.ivMap);
    }

    @Override
    public void bindData(DpRiskCheckTaskVO vo, Context context) {
        planNameView.setText(vo.getPlanName());
        // text starts null so a missing or unformattable begin time clears the field instead of
        // leaving a recycled value.
        String text = null;
        if(vo.getBeginTime() != null) {
            try {
                text = DateUtil.TASK_TIME_FORMAT.format(vo.getBeginTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        beginTimeView.setText(text);
        // text is reset before the end time so that a begin-time string cannot land in the
        // end-time view when the end time is missing.
        text = null;
        if(vo.getEndTime() != null){
            try {
                text = DateUtil.TASK_TIME_FORMAT.format(vo.getEndTime());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        endTimeView.setText(text);
        // A null department name becomes empty, so the label reads just the suffix "发起"
        // (initiated) rather than including "null"; the executing department below works the same
        // way with "执行".
        depNameView.setText((vo.getDepName()==null?"":vo.getDepName()) + "发起");
        patrolUserView.setText(vo.getPatrolUserName());
        executeDepView.setText((vo.getExecuteDepName()==null?"":vo.getExecuteDepName()) + "执行");
        // State 1 is completed and 2 is overdue; any other value, including 0, reads as in
        // progress.
        if(vo.getState() == 1){
            stateView.setText("已完成");
        }else if(vo.getState() == 2){
            stateView.setText("已超期");
        }else{
            stateView.setText("进行中");
        }
        // Float division and then truncation: 3 of 8 points gives 0.375 × 100 = 37.5, shown as
        // 37%.
        int progress = (int)((vo.getPatrolledCount() / (float)vo.getPointCount()) * 100);
        progressView.setText(progress + "%");
        progressBar.setProgress(progress);
        // Expanded rows get white text and a white divider on the patrol_task_blue background with
        // an up arrow, while collapsed rows go back to list colours on white with a down arrow.
        // Both branches set the same views so a recycled row never mixes schemes, and the progress
        // text and bar keep their layout colours either way.
        if(vo.isExpand()){
            dividerView.setBackgroundResource(R.color.white);
            planNameView.setTextColor(ContextCompat.getColor(context, R.color.white));
            beginTimeView.setTextColor(ContextCompat.getColor(context, R.color.white));
            endTimeView.setTextColor(ContextCompat.getColor(context, R.color.white));
            depNameView.setTextColor(ContextCompat.getColor(context, R.color.white));
            patrolUserView.setTextColor(ContextCompat.getColor(context, R.color.white));
            executeDepView.setTextColor(ContextCompat.getColor(context, R.color.white));
            stateView.setTextColor(ContextCompat.getColor(context, R.color.white));
            expandIcon.setImageResource(R.drawable.ic_arrow_up_white);
            itemContent.setBackgroundResource(R.color.patrol_task_blue);
        }else{
            dividerView.setBackgroundResource(R.color.list_content);
            planNameView.setTextColor(ContextCompat.getColor(context, R.color.list_title));
            beginTimeView.setTextColor(ContextCompat.getColor(context, R.color.list_content));
            endTimeView.setTextColor(ContextCompat.getColor(context, R.color.list_content));
            depNameView.setTextColor(ContextCompat.getColor(context, R.color.list_content));
            patrolUserView.setTextColor(ContextCompat.getColor(context, R.color.list_content));
            executeDepView.setTextColor(ContextCompat.getColor(context, R.color.list_content));
            stateView.setTextColor(ContextCompat.getColor(context, R.color.list_content));
            expandIcon.setImageResource(R.drawable.ic_arrow_down_gray);
            itemContent.setBackgroundResource(R.color.white);
        }
        // The listener is rebuilt on every bind, so a tap always opens the route for the task
        // currently shown.
        mapIcon.setOnClickListener(new PatrolTaskMapClickListener(this, context, vo));
    }
}
