/*
 * Shows troubleshooting statistics for a date range: a bar chart of plan types with their total
 * count, and a pie chart of device patrols with an abnormal total. onRefresh, reached from the
 * swipe layout or through TroubleshootingRefreshListener, calls requestPlanTypeStats. Its
 * TroubleshootingTypeCallback then calls requestPlanDeviceStats, and TroubleshootingDataCallback
 * fills the device view. Both requests send the current user's org id and the texts of
 * startTimeView and endTimeView, so those two views are the only stored copy of the range.
 * onPlanDeviceLoaded, the PlanDeviceListener callback, shows a ring chart for a single device.
 */
package com.calratro.iot.prevention.ui.statistics.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.n;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.listener.PlanDeviceListener;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.ui.base.fragment.BaseFragment;
import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.util.mpchart.PatrolChartBuilder;
import com.calratro.iot.prevention.vo.PlanDeviceVo;
import com.calratro.iot.prevention.vo.PlanTypeVo;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.params.DpHiddenParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;
import com.calratro.iot.prevention.widget.datepicker.DatePickerDialog;
import com.calratro.iot.prevention.widget.datepicker.DatePickerUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;

import java.util.List;

/**
 * 隐患排查统计
 */
public class Fragment_Statistics_Troubleshooting extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, PlanDeviceListener {

    /**
     * These are package-private so the callback and listener classes in this package can read them
     * and switch their visibility.
     */
    TextView startTimeView;
    TextView endTimeView;
    BarChart barChart;
    PieChart pieChart;
    LinearLayout circPieLayout;
    LinearLayout stateLayout;
    TextView noTypeView;
    TextView noDevicesView;

    private View rootView;
    private ImprovedSwipeLayout swipeLayout;
    /**
     * Built in initViews over swipeLayout. The data callback calls its b() from onFinish.
     */
    n loadMoreHelper;
    private DatePickerDialog datePicker;
    private TextView planTypeView;
    private PieChart circPieChart;
    private TextView normalCountView;
    private TextView abnormalCountView;
    private TextView abnormalView;

    /**
     * Each requester is created on first use and reused on every later refresh.
     */
    private HttpRequestTask planTypeRequester;
    private HttpRequestTask planDeviceRequester;

    int pickerMode = 0;    //0:startTime, 1:endTime

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built and loaded only once, and later calls reuse rootView. It is first
        // removed from any old parent, because an Android View can have only one parent and adding
        // it again would throw.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_statistics_troubleshooting, container, false);
            initViews();
            loadData();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        startTimeView = (TextView) rootView.findViewById(R.id.tvStartTime);
        endTimeView = (TextView) rootView.findViewById(R.id.tvEndTime);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);

        barChart = (BarChart) rootView.findViewById(R.id.mBarChart);
        noDevicesView = (TextView) rootView.findViewById(R.id.tvNoData2);
        noTypeView = (TextView) rootView.findViewById(R.id.tvNoData1);

        abnormalView = (TextView) rootView.findViewById(R.id.tvAbnormal);
        pieChart = (PieChart) rootView.findViewById(R.id.pieChart);
        circPieChart = (PieChart) rootView.findViewById(R.id.circPieChart);
        normalCountView = (TextView) rootView.findViewById(R.id.tvNormalCount);
        abnormalCountView = (TextView) rootView.findViewById(R.id.tvAbnormalCount);
        stateLayout = (LinearLayout) rootView.findViewById(R.id.llState);

        planTypeView = (TextView) rootView.findViewById(R.id.tvPalnType);
        circPieLayout = (LinearLayout) rootView.findViewById(R.id.llCircPieChart);

        startTimeView.setText(DateUtil.getDefaultBeginDate());
        endTimeView.setText(DateUtil.getDefaultEndDate());

        // These are only the dialog's bounds. The 30-day and not-after-now rules are checked
        // later, in updateDateRange.
        long minDate = DatePickerUtils.toMillis("2009-05-01", false);
        long maxDate = DatePickerUtils.toMillis("2100-05-01", false);
        datePicker = new DatePickerDialog(getContext(), new TroubleshootingTimeSelectListener(this), minDate, maxDate);
        datePicker.setCancelable(false);
        datePicker.setShowTime(false);
        datePicker.setScrollLoop(false);
        datePicker.setShowAnim(false);

        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        // TroubleshootingRefreshListener, given to the helper through a(), calls onRefresh, the
        // same method the swipe gesture reaches.
        loadMoreHelper = new n(swipeLayout);
        loadMoreHelper.a(new TroubleshootingRefreshListener(this));
    }


    @Override
    public void onRefresh() {
        requestPlanTypeStats();
    }

    /**
     * Both arguments are epoch milliseconds. Only the end named by pickerMode is written, and the
     * other end is just the value already shown. A refused pick shows a message and changes
     * nothing. An accepted one triggers autoRefresh.
     */
    void updateDateRange(final long startTime, final long endTime) {
        if (startTime > endTime) {
            showMessage("开始时间不得大于结束时间");
            return;
        }
        if (pickerMode == 0) {  //计划开始时间
            // Counts whole days from the start to now, truncated. A day is 1000*3600*24 =
            // 86,400,000 ms, so a start 31.5 days back gives 31 and is refused, while 30.9 days
            // back gives 30 and passes.
            int betweenDays = (int) ((System.currentTimeMillis() - startTime) / (1000 * 3600 * 24));
            if (betweenDays > 30) {
                showMessage("应定周期不得早于30天");
                return;
            }
            startTimeView.setText(DatePickerUtils.toDateString(startTime, false));
        } else {
            if (System.currentTimeMillis() < endTime) {
                showMessage("应定周期不得晚于当天");
                return;
            }
            endTimeView.setText(DatePickerUtils.toDateString(endTime, false));
        }
        swipeLayout.autoRefresh();
    }

    /**
     * Runs once, from the first onCreateView, and relies on initViews having set swipeLayout.
     */
    private void loadData() {
        swipeLayout.autoRefresh();
    }

    final void requestPlanDeviceStats() {
        if (planDeviceRequester == null) {
            planDeviceRequester = new HttpRequestTask(getContext(), new TroubleshootingDataCallback(this));
        }
        // 设备巡检请求
        DpHiddenParams planDeviceParams = new DpHiddenParams();
        // With no current user or no org id, the org field stays unset and the request is still
        // sent, as in requestPlanTypeStats.
        UserVO userVO = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentUser();
        if (userVO != null && userVO.getOrgId() != null) {
            planDeviceParams.setOrgId(userVO.getOrgId().toString());
        }
        planDeviceParams.setBeginTime(startTimeView.getText().toString().trim());
        planDeviceParams.setEndTime(endTimeView.getText().toString().trim());
        planDeviceRequester.request("https://server.example/dpaw/homes/patrol_plan_device_statistics", planDeviceParams.toString());
    }

    /**
     * Called only with a non-empty list. The abnormal total adds point_count minus patrolled_count
     * for each device, so devices with 10/7 and 5/5 give 3 + 0 = 3. The ring chart and state row
     * stay hidden until onPlanDeviceLoaded.
     */
    void showDeviceStats(final List<PlanDeviceVo> planDeviceList) {
        int abnormalCount = 0;
        for (int i = 0; i < planDeviceList.size(); i++) {
            PlanDeviceVo vo = planDeviceList.get(i);
            abnormalCount += vo.getPoint_count() - vo.getPatrolled_count();
        }
        abnormalView.setText(abnormalCount + "");
        noDevicesView.setVisibility(View.GONE);
        pieChart.setVisibility(View.VISIBLE);
        circPieLayout.setVisibility(View.GONE);
        stateLayout.setVisibility(View.GONE);
        // Passes this fragment as the PlanDeviceListener, whose onPlanDeviceLoaded fills the ring
        // chart.
        PatrolChartBuilder.initDevicePieChart(pieChart, planDeviceList, this);
    }

    private void requestPlanTypeStats() {
        if (planTypeRequester == null) {
            planTypeRequester = new HttpRequestTask(getContext(), new TroubleshootingTypeCallback(this));
        }
        // 计划类型请求
        DpHiddenParams params = new DpHiddenParams();
        UserVO userVO = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentUser();
        if (userVO != null && userVO.getOrgId() != null) {
            params.setOrgId(userVO.getOrgId().toString());
        }
        params.setBeginTime(startTimeView.getText().toString().trim());
        params.setEndTime(endTimeView.getText().toString().trim());
        planTypeRequester.request("https://server.example/dpaw/homes/plan_type_statistics", params.toString());
    }

    /**
     * Called only with a non-empty list. The total is the sum of counts, so types with 4 and 6
     * show 10.
     */
    void showPlanTypeStats(final List<PlanTypeVo> list) {
        int planCount = 0;
        for (int i = 0; i < list.size(); i++) {
            PlanTypeVo vo = list.get(i);
            planCount += vo.getCount();
        }
        planTypeView.setText(planCount + "");
        noTypeView.setVisibility(View.GONE);
        barChart.setVisibility(View.VISIBLE);
        PatrolChartBuilder.initBarChart(barChart, list);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvStartTime:
                // pickerMode is set before show so that TroubleshootingTimeSelectListener knows
                // which end a pick replaces. The dialog opens on the date currently shown.
                pickerMode = 0;
                datePicker.show(startTimeView.getText().toString().trim());
                break;
            case R.id.tvEndTime:
                pickerMode = 1;
                datePicker.show(endTimeView.getText().toString().trim());
                break;
        }
    }

    /**
     * Normal is patrolled_count and abnormal is point_count minus it, so 10 points with 7
     * patrolled shows 7 and 3.
     */
    @Override
    public void onPlanDeviceLoaded(PlanDeviceVo planDevice) {
        circPieLayout.setVisibility(View.VISIBLE);
        stateLayout.setVisibility(View.VISIBLE);
        normalCountView.setText(planDevice.getPatrolled_count() + "");
        abnormalCountView.setText((planDevice.getPoint_count() - planDevice.getPatrolled_count()) + "");
        PatrolChartBuilder.initPatrolPieChart(circPieChart, planDevice);
    }
}
