/*
 * Lists safety patrol records in a pull-to-refresh list with paging. onCreateView inflates the
 * view once and caches it, initViews wires the adapter, the swipe layout and helper n with refresh
 * and load-more listeners, and initArguments picks the task type and calls autoRefresh. Every load
 * ends in loadData, which reuses one HttpRequestTask and one RiskCheckDataCallback. The callback's
 * loadType decides whether a reply replaces the adapter's rows or extends them. Page numbers and
 * page sizes come from the adapter, so the paging state lives there.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck.fragment;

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
import com.calratro.iot.prevention.ui.prevention.riskcheck.adapter.RiskCheckOverdueAdapter;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.DpRiskCheckVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.enums.TaskType;
import com.calratro.iot.prevention.vo.params.StatePaginationParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;

import java.util.List;

/**
 * 安全巡查
 */
public class RiskCheckFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private View rootView;
    private ImprovedSwipeLayout swipeLayout;
    private RiskCheckDataCallback dataCallback;
    private HttpRequestTask httpTask;
    private ListView listView;
    private RiskCheckOverdueAdapter adapter;
    private n loadMoreHelper;
    private View emptyView;
    /**
     * Defaults to the department task path; a key_type argument can replace it before the first
     * load.
     */
    private TaskType taskType = TaskType.DEPARTMENTTASK;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept across onCreateView calls so loaded rows survive. A
        // reused root must be detached from its old parent, because a view can have only one
        // parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.listview_divider_h1_swipe, container, false);
            initViews();
            initArguments();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        swipeLayout = rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        emptyView = rootView.findViewById(R.id.viewDataNull);

        adapter = new RiskCheckOverdueAdapter(getContext());
        listView = rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RiskCheckItemClickListener(this));

        loadMoreHelper = new n(swipeLayout);
        loadMoreHelper.a(new RiskCheckRefreshListener(this));
        loadMoreHelper.a(new RiskCheckLoadMoreListener(this));
    }

    private void initArguments() {
        Bundle args = getArguments();
        if (args != null && args.containsKey("key_type")) {
            taskType = TaskType.getType(args.getInt("key_type"));
        }
        // autoRefresh comes after taskType is read, so any load it starts uses the chosen path.
        // swipeLayout must already exist, which is why initViews runs first.
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * Shared by refresh and load-more. Once a callback exists, a call made while the previous
     * request is unfinished is dropped, so the two kinds of load never overlap; the first call
     * cannot be blocked. The load type is stored on the shared callback before the request goes
     * out.
     */
    void loadData(final LoadDataType loadDataType) {
        if (dataCallback == null) {
            dataCallback = new RiskCheckDataCallback();
        } else if (httpTask != null && !httpTask.isFinished()) {
            return;
        }
        dataCallback.setLoadType(loadDataType);

        if (httpTask == null) {
            httpTask = new HttpRequestTask(getContext(), dataCallback);
        }
        StatePaginationParams params;
        // Load-more asks the adapter for its next page; refresh uses the adapter's refresh page
        // number and size.
        if (loadDataType == LoadDataType.LOADMORE) {
            params = new StatePaginationParams(adapter.getNextPageNo(), adapter.getPageSize());
        } else {
            params = new StatePaginationParams(adapter.getRefreshPageNo(), adapter.getRefreshPageSize());
        }
        // The org filter is added only when a user is signed in and has an org id.
        UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentUser();
        if (user != null && user.getOrgId() != null) {
            params.setOrgId(user.getOrgId().toString());
        }
        // Every task type other than DEPARTMENTTASK uses the second path.
        if (taskType == TaskType.DEPARTMENTTASK) {
            httpTask.request("https://service.example/dpaw/patrol_plan_records/devices",params.toString());
        } else {
            httpTask.request("https://service.example/dpaw/patrol_plan_records/over_devices", params.toString());
        }
    }

    class RiskCheckDataCallback implements HttpCallback {
        LoadDataType loadType;

        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        @Override
        public void onResult(ResData resData) {
            // Any code other than 201 counts as failure. The message is shown, a refresh empties
            // the list, and the helper is given false. A failed load-more keeps its rows.
            if (resData.getCode() != 201) {
                showToast(resData.getMessage());
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                loadMoreHelper.a(false);
                return;
            }
            List<DpRiskCheckVO> checkVOS = parseList(resData.getData(), DpRiskCheckVO.class);
            // A null or empty page on refresh clears the list and shows the empty view; on
            // load-more it changes nothing.
            if (checkVOS != null && checkVOS.size() > 0) {
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(checkVOS);
                    emptyView.setVisibility(View.GONE);
                } else {
                    adapter.appendDatas(checkVOS);
                }
            } else if (loadType == LoadDataType.REFRESH) {
                adapter.clearDatas();
                emptyView.setVisibility(View.VISIBLE);
            }

            // A reply holding at least a full page passes true, else false. Example: with a
            // refresh page size of 10, 10 rows give true and 7 rows give false. A null list always
            // gives false.
            if (loadType == LoadDataType.REFRESH) {
                if (checkVOS != null && adapter.getRefreshPageSize() <= checkVOS.size()) {
                    loadMoreHelper.a(true);
                } else {
                    loadMoreHelper.a(false);
                }
            } else {
                if (checkVOS != null && adapter.getPageSize() <= checkVOS.size()) {
                    loadMoreHelper.a(true);
                } else {
                    loadMoreHelper.a(false);
                }
            }

        }

        @Override
        public void onFinish() {
            loadMoreHelper.b();
            loadMoreHelper.c(true);
        }
    }
}
