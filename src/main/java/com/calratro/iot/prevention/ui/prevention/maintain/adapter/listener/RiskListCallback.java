package com.calratro.iot.prevention.ui.prevention.maintain.adapter.listener;

import com.calratro.iot.prevention.vo.DpRiskManageVO;

import java.util.List;

/**
 * 风险点列表结果回调
 */
public interface RiskListCallback {

    /**
     * 列表数据更新后回调
     *
     * @param list 结果数据
     */

    void onListLoaded(List<DpRiskManageVO> list);
}
