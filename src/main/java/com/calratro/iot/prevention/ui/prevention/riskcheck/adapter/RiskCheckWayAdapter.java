/*
 * Fills a mixed RecyclerView list of patrol task headers and patrol path entries with the
 * multi-item adapter of the BaseRecyclerViewAdapterHelper library. The constructor maps each item
 * type to its layout, and convert routes each row to bindItem, which switches on the row's view
 * type and casts the item to the matching value class. Task rows show plan, times, dep names,
 * state and a patrol percentage. Path rows show time, device and result, with the bottom part
 * hidden on the last row.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck.adapter;

import android.content.Context;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.vo.DpRiskCheckTaskVO;
import com.calratro.iot.prevention.vo.PatrolPathVo;

import java.util.Date;
import java.util.List;

public class RiskCheckWayAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public static final int TYPE_TASK = 0;
    public static final int TYPE_WAY = TYPE_TASK + 1;
    /**
     * Used only to resolve color resources in bindItem.
     */
    Context context;

    public RiskCheckWayAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        this.context = context;
        // These types must match what the items report, since bindItem casts by view type:
        // TYPE_TASK items must be DpRiskCheckTaskVO and TYPE_WAY items PatrolPathVo.DrvListBean.
        addItemType(TYPE_TASK, R.layout.listitem_dp_risk_check_task);
        addItemType(TYPE_WAY, R.layout.listitem_dp_risk_check_way);
    }


    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, final MultiItemEntity item) {

        switch (helper.getItemViewType()) {
            case TYPE_TASK:
                DpRiskCheckTaskVO dpRiskCheckTaskVO = (DpRiskCheckTaskVO) item;
                helper.setText(R.id.tvPlanName, dpRiskCheckTaskVO.getPlanName());

                // A missing time or a failed format leaves null, which shows as empty text.
                String beginTime = null;
                if (dpRiskCheckTaskVO.getBeginTime() != null) {
                    try {
                        beginTime = DateUtil.TASK_TIME_FORMAT.format(dpRiskCheckTaskVO.getBeginTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                helper.setText(R.id.tvBeginTime, beginTime);

                // The same variable is reused for the end time, so it is reset first; otherwise a
                // missing end time would show the begin time.
                beginTime = null;
                if (dpRiskCheckTaskVO.getEndTime() != null) {
                    try {
                        beginTime = DateUtil.TASK_TIME_FORMAT.format(dpRiskCheckTaskVO.getEndTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                helper.setText(R.id.tvEndTime, beginTime);

                // The dep name gets the suffix 发起 and the execute dep name the suffix 执行; a null
                // name clears the view so the row never shows the word null before the suffix.
                if (dpRiskCheckTaskVO.getDepName() == null)
                    helper.setText(R.id.tvDepName, "");
                else
                    helper.setText(R.id.tvDepName, dpRiskCheckTaskVO.getDepName() + "发起");
                helper.setText(R.id.tvPatrolUserName, dpRiskCheckTaskVO.getPatrolUserName());

                if (dpRiskCheckTaskVO.getExecuteDepName() == null)
                    helper.setText(R.id.tvEecuteDepName, "");
                else
                    helper.setText(R.id.tvEecuteDepName, dpRiskCheckTaskVO.getExecuteDepName() + "执行");
                // State 1 shows 已完成, 2 shows 已超期, and any other value shows 进行中.
                if (dpRiskCheckTaskVO.getState() == 1) {
                    helper.setText(R.id.tvState, "已完成");
                } else if (dpRiskCheckTaskVO.getState() == 2) {
                    helper.setText(R.id.tvState, "已超期");
                } else {
                    helper.setText(R.id.tvState, "进行中");
                }

                // Float division keeps the fraction until the cast truncates it: 3 of 8 points
                // gives 37.5, shown as 37%. The same integer drives the progress bar.
                int percent = (int) ((float) dpRiskCheckTaskVO.getPatrolledCount()
                        / (float) dpRiskCheckTaskVO.getPointCount() * 100);
                helper.setText(R.id.tvPatrolledProgress, percent + "%");

                ProgressBar progressBar = helper.getView(R.id.pbPatrolledRate);
                progressBar.setProgress(percent);
                //设置展开图标不显示
                helper.setGone(R.id.ivExpandCollapse, false);
                helper.setBackgroundRes(R.id.viewTimeDivider, R.color.list_content)
                        .setBackgroundRes(R.id.ivExpandCollapse, R.drawable.ic_arrow_down_gray)
                        .setBackgroundRes(R.id.viewItemContent, R.color.white);
                // Colors and backgrounds are set on every bind, so a reused holder always ends up
                // with the list_title text color and white content.
                helper.setTextColor(R.id.tvPlanName, ContextCompat.getColor(context, R.color.list_title))
                        .setTextColor(R.id.tvBeginTime, ContextCompat.getColor(context, R.color.list_title))
                        .setTextColor(R.id.tvEndTime, ContextCompat.getColor(context, R.color.list_title))
                        .setTextColor(R.id.tvDepName, ContextCompat.getColor(context, R.color.list_title))
                        .setTextColor(R.id.tvDepName, ContextCompat.getColor(context, R.color.list_title))
                        .setTextColor(R.id.tvPatrolUserName, ContextCompat.getColor(context, R.color.list_title))
                        .setTextColor(R.id.tvEecuteDepName, ContextCompat.getColor(context, R.color.list_title))
                        .setTextColor(R.id.tvState, ContextCompat.getColor(context, R.color.list_title));
                // The map icon is hidden the same way.
                helper.setGone(R.id.ivMap, false);


                break;
            case TYPE_WAY:
                PatrolPathVo.DrvListBean drvListBean = (PatrolPathVo.DrvListBean) item;
                String patrolTime = null;
                // The patrol time is turned into a Date from its millisecond value; any exception
                // is printed and leaves the time text empty.
                try {
                    patrolTime = DateUtil.PATROL_TIME_FORMAT.format(new Date(drvListBean.getPatrolTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                helper.setText(R.id.tvTime, patrolTime);
                helper.setText(R.id.tvDepName, drvListBean.getDeviceName());
                helper.setText(R.id.tvResult, drvListBean.getPatrolResult());
                // Only the last item in the data list hides llBotton; every other row shows it.
                if (helper.getAdapterPosition() == getData().size() - 1)
                    helper.setGone(R.id.llBotton, false);
                else
                    helper.setGone(R.id.llBotton, true);
                break;
        }

    }

}
