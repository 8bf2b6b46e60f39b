/*
 * Shows a two-column grid of camera entries loaded over HTTP, with pull-to-refresh, paging driven
 * by the adapter's page start and size values, and a search field. onCreateView inflates the
 * layout once and keeps it. initViews wires the listeners, and initData reads the risk type from
 * the arguments and starts the first refresh. loadData builds DpRiskParams from the adapter's
 * paging values and the current user's org id, then picks one of two endpoints by risk type. One
 * loader and one LoadCallback are reused for every request, and the callback stores the load type
 * so onResult knows whether to replace or append rows.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.GridViewWithHeaderAndFooter;
import com.chanven.lib.cptr.loadmore.n;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.ui.base.fragment.BaseFragment;
import com.calratro.iot.prevention.ui.comm.adapter.DeviceListAdapter;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.CameraMonitorVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.enums.RiskType;
import com.calratro.iot.prevention.vo.params.DpRiskParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;
import com.calratro.iot.prevention.widget.SearchEditText;

import java.util.List;

/**
 * 预防端值班监控视频列表
 *
 */
public class DpVideoListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private View rootView;
    private View emptyView;
    SearchEditText searchEdit;
    private ImprovedSwipeLayout swipeLayout;
    private GridViewWithHeaderAndFooter gridView;

    DeviceListAdapter adapter;
    //加载更多
    private n loadMoreHelper;

    private HttpRequestTask loader;
    private LoadCallback callback;

    /**
     * Stays null unless the arguments hold "extra_type". When null, neither RiskType comparison in
     * loadData matches, so requests go to the deviceCamera endpoint.
     */
    private String riskType;//风险点类型

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its data are built only on the first call for this instance. Later calls
        // return the same view, so the list and the running load survive the view being recreated.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.gridview_video_monitor, container, false);
            initViews();
            initData();
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews(){
        emptyView = rootView.findViewById(R.id.viewDataNull);
        searchEdit = (SearchEditText) rootView.findViewById(R.id.edtSearch);
        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        adapter = new DeviceListAdapter(getActivity(), getAdapterHelper());
        gridView = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.gridView);
        gridView.setNumColumns(2);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new DpVideoListItemClickListener(this));

        //上拉加载、下拉刷新
        loadMoreHelper = new n(swipeLayout);
        loadMoreHelper.a(new DpVideoListRefreshListener(this));
        loadMoreHelper.a(new DpVideoLoadMoreListener(this));

        //搜索
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
    }

    private void initData(){
        Bundle bundle = getArguments();
        // The default passed to getString is used only when the key exists but maps to null,
        // because an absent key skips this branch entirely.
        if(bundle != null && bundle.containsKey("extra_type")){
            riskType = bundle.getString("extra_type", RiskType.RISK_POINT_STATIC.getTypeString());
        }
        //显示下拉进度
        swipeLayout.showRefreshing();
        //调用数据刷新接口
        onRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    void loadData(LoadDataType loadType){
        // On the very first call the loader is still null, so there is nothing to wait for. On
        // later calls, a new load is dropped while the shared loader is still running, which keeps
        // a second request from overwriting the load type the pending one needs.
        if(callback == null){
            callback = new LoadCallback();
        }else{
            if(loader != null && !loader.isFinished()){
                return;
            }
        }
        // The type must be set before execute, because onResult reads it to decide between
        // replacing and appending rows.
        callback.setLoadType(loadType);
        if(loader == null){
            loader = new HttpRequestTask(getActivity(), callback);
        }
        DpRiskParams params;
        // Only LOADMORE continues from the adapter's next page start. REFRESH, and any other type,
        // restarts from the first page with the refresh page size.
        if(loadType == LoadDataType.LOADMORE){
            params = new DpRiskParams(adapter.getNextPageStart(), adapter.getLoadMorePageSize());
        }else{
            params = new DpRiskParams(adapter.getFirstPageStart(), adapter.getRefreshPageSize());
        }
        UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getUser();
        // With no logged-in user or no org id, the request is still sent, just without an org id.
        if(user != null && user.getOrgId() != null){
            params.setOrgId(user.getOrgId().toString());
        }
        params.setType(riskType);
        if(RiskType.RISK_POINT_STATIC.getTypeString().equals(riskType) || RiskType.RISK_POINT_JOB.getTypeString().equals(riskType)){
            loader.execute("https://iot.example/api/network_monitor/importCamera", params.toString());
        }else {
            loader.execute("https://iot.example/api/network_monitor/deviceCamera", params.toString());
        }
    }

    class LoadCallback implements HttpCallback {

        LoadDataType loadType;

        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        @Override
        public void onResult(ResData resData) {
            // Only code 201 counts as success. Every other code goes to the error branch below.
            if (resData.getCode() == 201) {
                List<CameraMonitorVO> newsList = parseList(
                        resData.getData(), CameraMonitorVO.class);
                // An empty or null page during load-more changes neither the rows nor the empty
                // view. Only a refresh clears the list and shows the empty view.
                if(newsList != null && newsList.size() > 0){
                    emptyView.setVisibility(View.GONE);
                    if(loadType == LoadDataType.REFRESH){
                        adapter.clearAndAppendData(newsList);
                    }else{
                        adapter.appendDatas(newsList);
                    }
                }else{
                    if(loadType == LoadDataType.REFRESH){
                        emptyView.setVisibility(View.VISIBLE);
                        adapter.clearDatas();
                    }
                }
                //判断能否加载更多
                if(loadType == LoadDataType.REFRESH){
                    if(newsList != null && adapter.getRefreshPageSize() <= newsList.size()){
                        loadMoreHelper.a(true);
                    }else{
                        loadMoreHelper.a(false);
                    }
                }else{
                    if(newsList != null && adapter.getLoadMorePageSize() <= newsList.size()){
                        loadMoreHelper.a(true);
                    }else{
                        loadMoreHelper.a(false);
                    }
                }
            }else{
                // On failure, a refresh drops the existing rows, but the empty view's visibility
                // is left as it was. A failed load-more keeps its rows.
                showToast(resData.getMessage());
                if(loadType == LoadDataType.REFRESH){
                    adapter.clearDatas();
                }
                loadMoreHelper.a(false);
            }
        }

        @Override
        public void onFinish() {
            loadMoreHelper.b();
            loadMoreHelper.c(true);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels the shared loader when the view is torn down. The loader object itself is kept
        // for reuse if the cached view is shown again.
        if(loader != null){
            loader.cancel();
        }
        super.onDestroyView();
    }
}
