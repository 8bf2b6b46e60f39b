/*
 * Parses a single RiskPointStatisticsVo from the response and hands it to
 * Fragment_Statistics_Risk.showStatistics. Only codes 200 and 201 are used. Other codes, or a null
 * parse result, leave the screen unchanged. onFinish calls loadMoreHelper.b() with no condition.
 */
package com.calratro.iot.prevention.ui.statistics.fragment;

import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.RiskPointStatisticsVo;

class RiskDataCallback implements HttpCallback {

    final Fragment_Statistics_Risk owner;

    RiskDataCallback(Fragment_Statistics_Risk owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ResData data) {
        if (data.getCode() == 201 || data.getCode() == 200) {
            RiskPointStatisticsVo statistics = (RiskPointStatisticsVo) owner.parseObject(data.getData(), RiskPointStatisticsVo.class);
            if (statistics != null) {
                owner.showStatistics(statistics);
            }
        }
    }

    @Override
    public void onFinish() {
        owner.loadMoreHelper.b();
    }
}
