/*
 * Binds DeviceRepairRiskVo items to rows of a BaseViewHolder-based paged adapter, showing the
 * report time, reporter, content and a seal for the repair state. convert receives each item
 * untyped from BasePageQuickAdapter and hands it to bindDeviceRepair. bindDeviceRepair sets the
 * views by id through the helper and is protected, so a subclass can change the binding.
 */
package com.calratro.iot.prevention.ui.prevention.maintain.adapter;

import android.widget.ImageView;
import com.android.third.util.StringUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.adapter.BasePageQuickAdapter;
import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.vo.DeviceRepairRiskVo;

public class DpMaintainDeviceTaskAdapter extends BasePageQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item is cast to DeviceRepairRiskVo; an item of any other type throws
        // ClassCastException.
        bindDeviceRepair(helper, (DeviceRepairRiskVo) item);
    }

    /**
     * The caller picks the row layout, which must contain tvTime, tvContacts, tvContent and
     * ivState for the binding below.
     */
    public DpMaintainDeviceTaskAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * A null report time clears tvTime. A format failure is printed and leaves tvTime set to null,
     * which shows as empty.
     */
    protected void bindDeviceRepair(BaseViewHolder helper, DeviceRepairRiskVo item) {
        if (item.getReportTime() != null) {
            String datetimeText = null;
            try {
                datetimeText = DateUtil.DATE_TIME_FORMAT.format(item.getReportTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            helper.setText(R.id.tvTime, datetimeText);
        } else {
            helper.setText(R.id.tvTime, "");
        }
        helper.setText(R.id.tvContacts, item.getReportUser());
        helper.setText(R.id.tvContent, item.getReportContent());
        if (StringUtils.isBlank(item.getAssignorId())) { // 未设置维修人员，视为未接单
            helper.setImageResource(R.id.ivState, R.drawable.ic_seal_unassign);
        } else {
            // dataState is compared as text, so an Integer 0 and a String "0" match alike. A state
            // other than 0, 3 or 2 shows no seal.
            if ("0".equals("" + item.getDataState())) { // 接单状态
                helper.setImageResource(R.id.ivState, R.drawable.ic_seal_unrepair);
            } else if ("3".equals("" + item.getDataState())) {
                helper.setImageResource(R.id.ivState, R.drawable.ic_seal_audit);
            } else if ("2".equals("" + item.getDataState())) {
                helper.setImageResource(R.id.ivState, R.drawable.ic_seal_finished);
            } else {
                ((ImageView) helper.getView(R.id.ivState)).setImageDrawable(null);
            }
        }
    }

}
