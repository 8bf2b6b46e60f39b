/*
 * Shows per-department patrol-plan and trouble totals for a chosen date range as two summary
 * numbers, a list and a bar chart. A swipe refresh, started on first creation and again after each
 * accepted date pick, calls requestData, which posts the user's organisation id and the range read
 * back from the two date views. Responses go to a DepartmentalDataCallback, and showData renders a
 * result list. The two date views are the state shared by picking and requesting: applyDateRange
 * writes them and requestData reads them, while pickTarget, set in onClick before the picker
 * opens, tells applyDateRange which bound to check.
 */
package com.calratro.iot.prevention.ui.statistics.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.n;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.ui.base.fragment.BaseFragment;
import com.calratro.iot.prevention.ui.statistics.adapter.DepartmentalTroubleshootingAdapter;
import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.util.mpchart.PatrolChartBuilder;
import com.calratro.iot.prevention.vo.PatrolPlanOrgVo;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.params.DpHiddenParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;
import com.calratro.iot.prevention.widget.datepicker.DatePickerDialog;
import com.calratro.iot.prevention.widget.datepicker.DatePickerUtils;
import com.github.mikephil.charting.charts.BarChart;

import java.util.List;

/**
 * 各部门巡检计划、隐患统计
 */

public class Fragment_Statistics_DepartmentalTroubleshooting extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private View rootView;
    TextView startTimeView;
    TextView endTimeView;
    BarChart barChart;
    TextView noDataView;  // 提示无数据
    private RecyclerView recyclerView;
    TextView planCountView;
    TextView troublesCountView;
    DepartmentalTroubleshootingAdapter adapter;
    ImprovedSwipeLayout swipeLayout;
    n loadMoreHelper;

    private HttpRequestTask requestHelper;
    private DatePickerDialog datePicker; //日期选择
    int pickTarget = 0;  // 0表示开始时间, 1表示结束时间

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives view recreation, so the views are bound and the first refresh is
        // started only once per fragment instance.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_statistics_departmentaltroubleshooting, container, false);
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
        startTimeView = (TextView) rootView.findViewById(R.id.tvStartTime);
        endTimeView = (TextView) rootView.findViewById(R.id.tvEndTime);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        planCountView = (TextView) rootView.findViewById(R.id.tvPaln);
        troublesCountView = (TextView) rootView.findViewById(R.id.tvTroubles);

        barChart = rootView.findViewById(R.id.doubleBarChart);
        noDataView = rootView.findViewById(R.id.tvNoData);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DepartmentalTroubleshootingAdapter();
        recyclerView.setAdapter(adapter);

        // Both views start with DateUtil's default dates and from then on hold the selected range
        // as date-only text.
        startTimeView.setText(DateUtil.defaultBeginDate());
        endTimeView.setText(DateUtil.defaultEndDate());
        long minTime = DatePickerUtils.parseDate("2009-05-01", false);
        long maxTime = DatePickerUtils.parseDate("2100-05-01", false);
        datePicker = new DatePickerDialog(getContext(), new DepartmentalTimeSelectListener(this), minTime, maxTime);
        datePicker.setShowYear(false);
        datePicker.setShowMonth(false);
        datePicker.setShowDay(false);
        datePicker.setShowTime(false);

        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        loadMoreHelper = new n(swipeLayout);
        loadMoreHelper.a(new DepartmentalRefreshListener(this));
    }

    /***
     * 验证开始时间与结束时间
     */
    void applyDateRange(long startTime, long endTime) {
        // A rejected pick returns before either view is changed, so the range shown stays as it
        // was.
        if(startTime > endTime) {
            showToast("开始时间不得大于结束时间");
            return;
        }
        if(pickTarget == 0) { // 选择开始时间时判断
            // Whole days come from truncating integer division: a start 30.9 days back gives 30
            // and is accepted, while one 31 days back gives 31 and is rejected.
            if((int)((System.currentTimeMillis() - startTime)/(86400000)) > 30) {
                showToast("应定周期不得早于30天");
                return;
            } else {
                startTimeView.setText(DatePickerUtils.formatDate(startTime, false));
            }
        } else { // 选择结束时间时判断
            // Any end time later than the current millisecond is rejected and the view keeps its
            // old date.
            if((System.currentTimeMillis() < endTime)) { // 结束时间不得晚于当前时间
                showToast("应定周期不得晚于当天");
                return;
            } else {
                endTimeView.setText(DatePickerUtils.formatDate(endTime, false));
            }
        }
        // Reached only when the pick passed every check; the refresh ends in requestData, which
        // reads the view just updated.
        swipeLayout.autoRefresh();  // 满足条件时刷新数据
    }

    private void startRefresh() {
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    private void requestData() {
        // Created once and reused, so every refresh reports to the same callback.
        if(null == requestHelper) {
            requestHelper = new HttpRequestTask(getContext(), new DepartmentalDataCallback(this));
        }
        DpHiddenParams params = new DpHiddenParams();
        // With no user or no organisation id the params simply carry no org id.
        UserVO userVO = BFactoryHelper.getBFactory().getBean(UserManager.class).getUser();
        if (userVO != null && userVO.getOrgId() != null) {
            params.setOrgId(userVO.getOrgId().toString());
        }
        // The views hold date-only text: the range runs from the start day's midnight to the end
        // of the end day, so the end day counts.
        String beginTime = startTimeView.getText().toString().trim() + " 00:00:00";
        params.setBeginTime(beginTime);
        String endTime = endTimeView.getText().toString().trim() + " 23:59:59";
        params.setEndTime(endTime);
        requestHelper.request("https://api.example/dpaw/homes/patrol_plan_org_statistics", params.toString());
    }

    /**
     * Sums getState into the plan total and getState1 into the troubles total, e.g. rows (3,1) and
     * (2,4) show 5 and 5, then replaces the list contents and draws the chart from the same rows.
     * An empty list shows 0 and 0, and this method hides the no-data view in every case.
     */
    void showData(List<PatrolPlanOrgVo> data) {
        int planCount = 0;
        int troublesCount = 0;
        for(int i = 0; i < data.size(); i++) {
            planCount += data.get(i).getState();
            troublesCount += data.get(i).getState1();
        }
        planCountView.setText(planCount + "");
        troublesCountView.setText(troublesCount + "");

        adapter.replaceData(data);

        noDataView.setVisibility(View.GONE);
        barChart.setVisibility(View.VISIBLE);
        PatrolChartBuilder.initPatrolOrgChart(barChart, data);
    }


    @Override
    public void onClick(View arg) {
        // 时间选择
        switch (arg.getId()) {
            // pickTarget is set before the picker opens so that applyDateRange knows which bound
            // was picked; the picker starts at the date currently shown.
            case R.id.tvStartTime:
                pickTarget = 0;
                datePicker.show(startTimeView.getText().toString().trim());
                break;
            case R.id.tvEndTime:
                pickTarget = 1;
                datePicker.show(endTimeView.getText().toString().trim());
                break;
            default:
                break;
        }
    }
}
