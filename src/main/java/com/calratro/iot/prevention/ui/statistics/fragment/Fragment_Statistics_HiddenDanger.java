/*
 * Shows hidden-danger rectification statistics for the last 30 or 7 days as a line chart and a
 * list. A refresh, started on first creation and on every range tap, runs HiddenDangerDataLoader
 * through a TaskRunner: loadStatisticsData fetches and parses the chart data in doInBackground,
 * and handleResult, called from onPostExecute, sends the list request through requestData and then
 * draws the chart. rangeIndex is the state both requests read, so chart and list cover the same
 * number of days, though the chart range ends at the current time while the list range uses
 * date-only text. List responses go to a HiddenDangerDataCallback.
 */
package com.calratro.iot.prevention.ui.statistics.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.n;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.ui.base.fragment.BaseFragment;
import com.calratro.iot.prevention.ui.statistics.adapter.HiddenDangerAdapter;
import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.util.http.HttpClient;
import com.calratro.iot.prevention.util.mpchart.PatrolChartBuilder;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.hiddenDangerStatisticsVo;
import com.calratro.iot.prevention.vo.params.DpHiddenParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;
import com.github.mikephil.charting.charts.LineChart;

import java.util.List;

/**
 * 隐患整改情况统计
 */

public class Fragment_Statistics_HiddenDanger extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private View rootView;
    private TextView day7View;
    private TextView day30View;
    private int rangeIndex = 0; // 默认选中day30View 0表示30天,1表示7天
    private LineChart lineChart;
    private ImprovedSwipeLayout swipeLayout;
    n loadMoreHelper;

    private RecyclerView recyclerView;
    HiddenDangerAdapter adapter;

    private HttpRequestTask requestHelper;
    /**
     * A single TaskRunner reused for every chart load; loadChartData checks isFinished on it to
     * drop a refresh that overlaps a running load.
     */
    private TaskRunner loaderTask;
    private HiddenDangerDataLoader dataLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached rootView means initViews and the first refresh run only once per fragment
        // instance.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_statistics_hiddendanger, container, false);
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
        day30View = (TextView) rootView.findViewById(R.id.tvDay30);
        day7View = (TextView) rootView.findViewById(R.id.tvDay7);
        day30View.setOnClickListener(this);
        day7View.setOnClickListener(this);
        lineChart = (LineChart) rootView.findViewById(R.id.lineChart);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        NonScrollLayoutManager layoutManager = new NonScrollLayoutManager(this, getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HiddenDangerAdapter();
        recyclerView.setAdapter(adapter);

        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        loadMoreHelper = new n(swipeLayout);
        loadMoreHelper.a(new HiddenDangerRefreshListener(this));
    }

    private void startRefresh() {
        swipeLayout.autoRefresh();
    }


    /**
     * Uses date-only bounds from today minus dayCount up to today and fixes the state to "2",
     * unlike the chart request in loadStatisticsData; with rangeIndex 1 the range runs from 7 days
     * before today to today.
     */
    private void requestData() {
        if(null == requestHelper) {
            requestHelper = new HttpRequestTask(getContext(), new HiddenDangerDataCallback(this));
        }
        DpHiddenParams params = new DpHiddenParams();
        UserVO userVO = BFactoryHelper.getBFactory().getBean(UserManager.class).getUser();
        if (userVO != null && userVO.getOrgId() != null) {
            params.setOrgId(userVO.getOrgId().toString());
        }
        // Index 0 means 30 days; any other value means 7.
        int dayCount = rangeIndex==0 ? 30 : 7;
        //设置开始时间
        String beginTime = DateUtil.minusDays(DateUtil.currentDate(), dayCount);
        params.setBeginTime(beginTime);
        String endTime = DateUtil.currentDate();
        params.setEndTime(endTime);
        params.setState("2");
        requestHelper.request("https://api.example/dpaw/device_repair", params.toString());
    }

    @Override
    public void onRefresh() {
        loadChartData();
    }

    /**
     * 获取chart数据,异步
     */
    private void loadChartData() {
        // The running-task check is reached only once dataLoader exists, so the first refresh
        // always proceeds; later refreshes are ignored while the previous load is unfinished.
        if(dataLoader == null) {
            dataLoader = new HiddenDangerDataLoader();
        } else if(loaderTask!=null && !loaderTask.isFinished()) {
            return;  // 已有任务在运行时直接返回
        }
        if(loaderTask == null) {
            loaderTask = new TaskRunner(dataLoader);
        }
        loaderTask.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDay30:
                // Colors change only when the range actually switches, but the refresh runs even
                // when the selected range is tapped again.
                if(rangeIndex != 0) {
                    rangeIndex = 0;
                    day30View.setTextColor(Color.parseColor("#4A90E2"));
                    day7View.setTextColor(Color.parseColor("#D4D4D4"));
                }
                swipeLayout.autoRefresh();  // 强制刷新数据
                break;
            case R.id.tvDay7:
                if(rangeIndex != 1) {
                    rangeIndex = 1;
                    day7View.setTextColor(Color.parseColor("#4A90E2"));
                    day30View.setTextColor(Color.parseColor("#D4D4D4"));
                }
                swipeLayout.autoRefresh();  // 强制刷新数据
                break;
            default:
                break;
        }
    }

    // 加载chart数据
    class HiddenDangerDataLoader implements TaskCallback<ResData> {
        @Override
        public ResData doInBackground() {
            return loadStatisticsData();
        }

        @Override
        public void onPostExecute(ResData response) {
            handleResult(response);
        }

        @Override
        public void onFinish() {
        }

        /**
         * The begin bound is midnight dayCount days before today and the end bound the current
         * date and time, e.g. 30 days spans from midnight 30 days ago up to now.
         */
        public ResData loadStatisticsData() {
            DpHiddenParams params = new DpHiddenParams();
            UserVO userVO = BFactoryHelper.getBFactory().getBean(UserManager.class).getUser();
            if (userVO != null && userVO.getOrgId() != null) {
                params.setOrgId(userVO.getOrgId().toString());
            }
            int dayCount = rangeIndex==0 ? 30 : 7;
            //设置开始时间
            String beginTime = DateUtil.minusDays(DateUtil.currentDate(), dayCount) + " 00:00:00";
            params.setBeginTime(beginTime);
            String endTime = DateUtil.formatDateTime(Long.valueOf(System.currentTimeMillis()));
            params.setEndTime(endTime);
            ResData resData = HttpClient.request(getActivity(), "https://api.example/dpaw/homes/hidden_danger_statistics", params.toString());
            // On code 200 or 201 the raw data is parsed into a list and carried in a new ResData
            // with the same code and message; any other code is returned unchanged, so
            // handleResult checks the code again.
            if (resData.getCode() == 201 || resData.getCode() == 200) {  // 返回成功
                List<hiddenDangerStatisticsVo> data = parseArray(resData.getData(), hiddenDangerStatisticsVo.class);
                ResData result = new ResData(resData.getCode(), resData.getMessage());
                result.setTransSparams(data);
                resData = result;
            }
            return resData;
        }

        /**
         * The list request is sent first, on every result including failures, so the list is
         * refreshed even when the chart data is not. Non-empty data rebuilds the chart, an empty
         * or missing list calls refreshLineChart instead, and any other code leaves the chart as
         * it was.
         */
        public void handleResult(ResData response) {
            requestData();
            if (response.getCode() == 201 || response.getCode() == 200) {
                List<hiddenDangerStatisticsVo> data = response.getTransSparams();
                if (data != null && data.size() > 0) {
                    PatrolChartBuilder.initHiddenDangerLineChart(lineChart, data);
                } else {
                    PatrolChartBuilder.refreshLineChart(lineChart);
                }
            }
        }
    }
}
