/*
 * Fills each hidden-danger row with the device name, the formatted creation time, the repair
 * reason and a level label whose color depends on the level name.
 */
package com.calratro.iot.prevention.ui.statistics.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.vo.DeviceRepairRiskVo;

public class HiddenDangerAdapter extends BaseQuickAdapter<DeviceRepairRiskVo, BaseViewHolder> {

    public HiddenDangerAdapter() {
        super(R.layout.item_statistics_hiddendanger);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceRepairRiskVo item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, DeviceRepairRiskVo item) {
        helper.setText(R.id.tvHead, item.getDeviceName())
                .setText(R.id.tvDetail, DateUtil.formatDateTime(item.getCreateTime()))
                .setText(R.id.tvContent, item.getRepairReason());
        // A null level name becomes empty text, so the label shows nothing and the equals call
        // below cannot throw.
        String hidDangerLevelName = item.getHidDangerLevelName();
        if(hidDangerLevelName == null)
            hidDangerLevelName = "";
        helper.setText(R.id.tvType, hidDangerLevelName);
        // Only the exact name 重大隐患 (major hidden danger) gets the first color; every other name,
        // the empty one included, gets the second.
        if(hidDangerLevelName.equals("重大隐患")) {
            helper.setTextColor(R.id.tvType, Color.parseColor("#EC5757"));
        } else {
            helper.setTextColor(R.id.tvType, Color.parseColor("#4A90E2"));
        }
    }
}
