/*
 * Shows how many risk points fall in each of four risk levels, each level's share of the total,
 * the total itself and a pie chart. Every swipe refresh, including the one started on first
 * creation, posts the user's organisation id through a request task that is created once and
 * reused. Its results go to a RiskDataCallback, and showStatistics renders a RiskPointStatisticsVo
 * into the counts, percentages and chart.
 */
package com.calratro.iot.prevention.ui.statistics.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.n;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.ui.base.fragment.BaseFragment;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.util.mpchart.PatrolChartBuilder;
import com.calratro.iot.prevention.vo.RiskPointStatisticsVo;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.params.BaseParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;
import com.github.mikephil.charting.charts.PieChart;

import java.text.DecimalFormat;

/**
 * 风险点等级统计
 */

public class Fragment_Statistics_Risk extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private View rootView;
    private TextView riskLevel1Count;  //风险等级数统计
    private TextView riskLevel2Count;  //风险等级数统计
    private TextView riskLevel3Count;  //风险等级数统计
    private TextView riskLevel4Count;  //风险等级数统计
    private TextView riskLevel1Percent;  //风险占比
    private TextView riskLevel2Percent;  //风险占比
    private TextView riskLevel3Percent;  //风险占比
    private TextView riskLevel4Percent;  //风险占比
    private TextView riskLevelTotal; // 风险总数
    private PieChart pieChart;
    private ImprovedSwipeLayout swipeLayout;
    n loadMoreHelper;
    private HttpRequestTask requestHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached rootView means initViews and the first refresh run only once per fragment
        // instance.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_statistics_risk, container, false);
            initViews();
            startRefresh();
        }
        // 缓存的rootView需要判断是否已经被加过parent, 如果有parent需要从parent删除, 要不然会发生这个rootView已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        riskLevelTotal = (TextView) rootView.findViewById(R.id.tvRiskLevel);
        riskLevel1Count = (TextView) rootView.findViewById(R.id.tvRiskLevel1);
        riskLevel2Count = (TextView) rootView.findViewById(R.id.tvRiskLevel2);
        riskLevel3Count = (TextView) rootView.findViewById(R.id.tvRiskLevel3);
        riskLevel4Count = (TextView) rootView.findViewById(R.id.tvRiskLevel4);
        riskLevel1Percent = (TextView) rootView.findViewById(R.id.tvRiskLevel1Per);
        riskLevel2Percent = (TextView) rootView.findViewById(R.id.tvRiskLevel2Per);
        riskLevel3Percent = (TextView) rootView.findViewById(R.id.tvRiskLevel3Per);
        riskLevel4Percent = (TextView) rootView.findViewById(R.id.tvRiskLevel4Per);

        pieChart = (PieChart) rootView.findViewById(R.id.pieChart);

        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        loadMoreHelper = new n(swipeLayout);
        loadMoreHelper.a(new RiskRefreshListener(this));
    }

    private void startRefresh() {
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        // Created lazily and reused, so every refresh reports to the same callback.
        if(null == requestHelper) {
            requestHelper = new HttpRequestTask(getContext(), new RiskDataCallback(this));
        }
        BaseParams params = new BaseParams();
        UserVO userVO = BFactoryHelper.getBFactory().getBean(UserManager.class).getUser();
        // With no user or no organisation id the params simply carry no org id.
        if (userVO != null && userVO.getOrgId() != null) {
            params.setOrgId(userVO.getOrgId().toString());
        }
        requestHelper.request("https://api.example/dpaw/homes/risk_point_statistics", params.toString());
    }

    /**
     * 显示风险点信息
     */
    void showStatistics(RiskPointStatisticsVo data) {
        int riskLevel1 = data.getRiskLevel1();
        int riskLevel2 = data.getRiskLevel2();
        int riskLevel3 = data.getRiskLevel3();
        int riskLevel4 = data.getRiskLevel4();

        riskLevel1Count.setText(riskLevel1 + "");
        riskLevel2Count.setText(riskLevel2 + "");
        riskLevel3Count.setText(riskLevel3 + "");
        riskLevel4Count.setText(riskLevel4 + "");

        // The total is the plain sum of the four counts, e.g. counts 3, 1, 0, 0 give 4.
        int totalRisk = riskLevel1 + riskLevel2 + riskLevel3 + riskLevel4;
        riskLevelTotal.setText(totalRisk + "");
        DecimalFormat df = new DecimalFormat("0.00");
        // 总数为0时避免除以0
        double totalBase = totalRisk == 0 ? 1.0 : totalRisk * 1.0;
        // Each share is count / total * 100 formatted to two decimals, e.g. counts 1, 1, 2, 0 show
        // 25.00%, 25.00%, 50.00% and 0.00%; with 1, 1, 1, 0 each shows 33.33%, so the shown shares
        // can add up to slightly less than 100.
        riskLevel1Percent.setText(df.format(riskLevel1 / totalBase * 100) + "%");
        riskLevel2Percent.setText(df.format(riskLevel2 / totalBase * 100) + "%");
        riskLevel3Percent.setText(df.format(riskLevel3 / totalBase * 100) + "%");
        riskLevel4Percent.setText(df.format(riskLevel4 / totalBase * 100) + "%");

        // 初始化图形数据
        PatrolChartBuilder.initRiskPieChart(pieChart, data);
    }
}
