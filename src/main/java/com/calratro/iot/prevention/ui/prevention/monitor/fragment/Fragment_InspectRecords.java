/*
 * Lists inspection records for one camera monitor, with pull-down refresh and load-more paging.
 * The record type and the monitor come from the fragment arguments and are kept across state saves
 * under the same two keys. loadData builds paging params from the adapter, adds the user's org id
 * and the monitor code, and sends them through one reused HttpRequestTask. The endpoint is chosen
 * by record type, and InspectRecordsCallback then replaces or extends the adapter rows.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.n;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.ui.base.fragment.BaseFragment;
import com.calratro.iot.prevention.ui.prevention.monitor.adapter.InspectRecordsAdapter;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.CameraMonitorVO;
import com.calratro.iot.prevention.vo.InspectRecordVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.InspectRecordsType;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.params.CodePaginationParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;

import java.util.List;

public class Fragment_InspectRecords extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private View rootView;

    private ImprovedSwipeLayout swipeLayout;

    private ListView listView;

    private View emptyView;

    private InspectRecordsAdapter adapter;

    private n loadMoreHelper;

    private HttpRequestTask loader;

    private InspectRecordsCallback loaderCallback;

    /**
     * Stays CHECK when neither the arguments nor the saved state give a type.
     */
    private InspectRecordsType recordsType = InspectRecordsType.CHECK;

    private CameraMonitorVO cameraMonitor;

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Each value is restored only when its key is present, so a missing key keeps the current
        // value.
        if (savedInstanceState.containsKey("extra_navtype")) {
            int navType = savedInstanceState.getInt("extra_navtype");
            recordsType = InspectRecordsType.getType(navType);
        }
        if (savedInstanceState.containsKey("extra_data")) {
            cameraMonitor = (CameraMonitorVO) savedInstanceState.getSerializable("extra_data");
        }
    }

    @Override
    protected void saveState(Bundle outState) {
        super.saveState(outState);
        // Null values are not written, so restoreState keeps the defaults for them.
        if (recordsType != null) {
            outState.putInt("extra_navtype", recordsType.getType());
        }
        if (cameraMonitor != null) {
            outState.putSerializable("extra_data", cameraMonitor);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and the first load are set up only when no cached root exists.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.listview_divider_null_h10_swipe, container, false);
            initViews();
            initData();
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // 绑定下拉刷新事件监听器
        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        // 设置下拉刷新Progress的颜色
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        emptyView = rootView.findViewById(R.id.viewDataNull);
        // 设置列表项
        adapter = new InspectRecordsAdapter(getActivity(), getOwner());
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        loadMoreHelper = new n(swipeLayout);
        loadMoreHelper.a(new InspectRefreshListener(this));
        loadMoreHelper.a(new InspectLoadMoreListener(this));
    }

    /**
     * 重新加载列表数据
     */
    private void initData() {
        // Arguments must be set on this fragment, since getArguments() is used without a null
        // check.
        if (getArguments().containsKey("extra_navtype")) {
            int navType = getArguments().getInt("extra_navtype");
            recordsType = InspectRecordsType.getType(navType);
        }
        if (getArguments().containsKey("extra_data")) {
            cameraMonitor = (CameraMonitorVO) getArguments().getSerializable("extra_data");
        }
        swipeLayout.startRefreshing();
        // onRefresh is called directly so a load begins here; any further loadData call while that
        // request runs returns early.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * Reused for every request; only loadType changes between runs, and it decides whether results
     * replace the list or extend it.
     */
    class InspectRecordsCallback implements HttpCallback {

        LoadDataType loadType;

        public InspectRecordsCallback() {
        }

        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        @Override
        public void onResult(ResData result) {
            // A failed refresh empties the list but leaves the empty view as it was; a failed
            // load-more changes nothing shown.
            if (result.getCode() != 201) {
                showMessage(result.getMessage());
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                return;
            }
            List<InspectRecordVO> datas = parseList(result.getData(), InspectRecordVO.class);
            if (datas != null && datas.size() > 0) {
                emptyView.setVisibility(View.GONE);
                // A refresh replaces all rows with the new page; a load-more appends the page
                // after the current rows without re-sorting.
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(datas);
                } else {
                    adapter.appendDatas(datas);
                }
            } else {
                // An empty load-more page leaves the list as it is.
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onFinish() {
            // 隐藏下拉刷新的进度条
            loadMoreHelper.b();
        }
    }

    void loadData(LoadDataType loadType) {
        // On later calls, a request still in progress makes this call return, so a second request
        // is not started over a running one.
        if (loaderCallback == null) {
            loaderCallback = new InspectRecordsCallback();
        } else if (loader != null && !loader.isFinished()) {
            return;
        }
        loaderCallback.setLoadType(loadType);
        if (loader == null) {
            loader = new HttpRequestTask(getActivity(), loaderCallback);
        }
        CodePaginationParams params;
        if (loadType == LoadDataType.LOADMORE) {
            params = new CodePaginationParams(adapter.getLoadMoreStart(), adapter.getLoadMoreCount());
        } else {
            params = new CodePaginationParams(adapter.getRefreshStart(), adapter.getRefreshCount());
        }
        // The org id is added only for a user that has one, and the monitor code only when a
        // monitor was passed in.
        UserManager userManager = BFactoryHelper.getBFactory().getBean(UserManager.class);
        UserVO userVO = userManager.getUser();
        if (userVO != null && userVO.getOrgId() != null) {
            params.setOrgId(userVO.getOrgId().toString());
        }
        if (cameraMonitor != null) {
            params.setCode(cameraMonitor.getCode());
        }
        // CHECK uses the check endpoint; every other record type uses the checked one.
        if (recordsType == InspectRecordsType.CHECK) {
            loader.request("https://service.example/api/inspect_records/check", params.toString());
        } else {
            loader.request("https://service.example/api/inspect_records/checked", params.toString());
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels any in-flight request before the view is destroyed.
        if (loader != null) {
            loader.cancel();
        }
        super.onDestroyView();
    }
}
