/*
 * Lists shielded automatic fire alarms for the user's organisation, with pull-to-refresh and
 * paging. Both refresh and load-more go through loadData, which reuses one request task and one
 * ShieldCallback and tells that callback whether the response should replace or extend the
 * adapter's list. A new load is skipped while one is still running. Page numbers and sizes come
 * from the adapter, and the callback compares the returned count with the requested size before it
 * calls the paging helper with true or false.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.ui.base.fragment.BaseFragment;
import com.calratro.iot.prevention.ui.prevention.monitor.adapter.FireAlarmAdapter;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.DpFireAlarmVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.FireType;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.params.PaginationParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;

import java.util.Collections;
import java.util.List;

/**
 * 已屏蔽报警
 */
public class DpShieldFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private View rootView;
    private ImprovedSwipeLayout swipeLayout;
    private ListView listView;
    private View emptyView;
    /** 分页加载 */
    private com.chanven.lib.cptr.loadmore.n loadMoreHelper;
    private FireAlarmAdapter adapter;
    private HttpRequestTask requestCall;
    private ShieldCallback loadCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept; on later calls it is only detached from its old parent,
        // because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.listview_divider_null_h10_swipe, container, false);
            initViews();
            initData();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        emptyView = rootView.findViewById(R.id.viewDataNull);

        adapter = new FireAlarmAdapter(getActivity(), FireType.SHIELD);

        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        loadMoreHelper = new com.chanven.lib.cptr.loadmore.n(swipeLayout);
        loadMoreHelper.a(new DpShieldRefreshListener(this));
        loadMoreHelper.a(new DpShieldLoadMoreListener(this));
    }

    private void initData() {
        // The spinner is shown explicitly because onRefresh is called directly here rather than
        // through a swipe.
        swipeLayout.showRefreshing();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    void loadData(LoadDataType type) {
        // The first call creates the callback. Later calls return while a request is still
        // running, so a refresh and a load-more never overlap.
        if (loadCallback == null) {
            loadCallback = new ShieldCallback();
        } else {
            if (requestCall != null && !requestCall.isFinished()) {
                return;
            }
        }
        // The load type is stored on the shared callback so that onResult knows whether to replace
        // or append.
        loadCallback.setLoadType(type);
        if (requestCall == null) {
            requestCall = new HttpRequestTask(getActivity(), loadCallback);
        }
        PaginationParams params;
        // Load-more asks for the adapter's next page with the page size, while refresh asks for
        // the first page with the refresh size, which may differ.
        if (type == LoadDataType.LOADMORE) {
            params = new PaginationParams(adapter.getNextPage(), adapter.getPageSize());
        } else {
            params = new PaginationParams(adapter.getFirstPage(), adapter.getRefreshSize());
        }
        UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getUser();
        if (user != null && user.getOrgId() != null) {
            params.setOrgId(user.getOrgId().toString());
        }
        requestCall.request("https://dpaw.example/dpaw/auto_fire_alarms/shield", params.toString());
    }

    class ShieldCallback implements HttpCallback {
        LoadDataType loadType;

        public ShieldCallback() {
        }

        public void setLoadType(LoadDataType type) {
            this.loadType = type;
        }

        @Override
        public void onResult(ResData result) {
            // A failed response shows the server message, and a failed refresh also empties the
            // list.
            if (result.getCode() != 201) {
                showToast(result.getMessage());
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                loadMoreHelper.a(false);
                return;
            }
            List<DpFireAlarmVO> data = parseList(result.getData(), DpFireAlarmVO.class);
            if (data != null && data.size() > 0) {
                // Each page is sorted in DpFireAlarmVO's natural order before it is added, so the
                // order holds only within a page, not across pages.
                Collections.sort(data);
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(data);
                    emptyView.setVisibility(View.GONE);
                } else {
                    adapter.appendDatas(data);
                }
            } else {
                // An empty refresh shows the empty view, while an empty load-more leaves the
                // current list untouched.
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
            if (loadType == LoadDataType.REFRESH) {
                // Passes true only when the response filled the requested size; for example, with
                // a refresh size of 20, a response of 20 items passes true and one of 15 passes
                // false.
                if (data != null && adapter.getRefreshSize() <= data.size()) {
                    loadMoreHelper.a(true);
                } else {
                    loadMoreHelper.a(false);
                }
            } else {
                if (data != null && adapter.getPageSize() <= data.size()) {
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

    @Override
    public void onDestroyView() {
        // The request is cancelled when the view is destroyed so that its callback does not update
        // a view that is no longer shown.
        if (requestCall != null) {
            requestCall.cancel();
        }
        super.onDestroyView();
    }
}
