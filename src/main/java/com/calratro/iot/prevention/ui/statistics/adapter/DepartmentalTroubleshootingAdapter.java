/*
 * Fills each row of the department statistics list with the department name and two integer counts
 * taken from a PatrolPlanOrgVo.
 */
package com.calratro.iot.prevention.ui.statistics.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.vo.PatrolPlanOrgVo;

public class DepartmentalTroubleshootingAdapter extends BaseQuickAdapter<PatrolPlanOrgVo, BaseViewHolder> {

    public DepartmentalTroubleshootingAdapter() {
        super(R.layout.item_departmental_troubleshooting);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatrolPlanOrgVo item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, PatrolPlanOrgVo item) {
        // getState goes to the plan-number view and getState1 to the troubles view; appending ""
        // turns each int into a String, so the text overload of setText is used rather than the
        // resource-id one.
        helper.setText(R.id.tvDepName, item.getDepName())
                .setText(R.id.tvPlanNumber, item.getState() + "")
                .setText(R.id.tvTroubles, item.getState1() + "");
    }
}
