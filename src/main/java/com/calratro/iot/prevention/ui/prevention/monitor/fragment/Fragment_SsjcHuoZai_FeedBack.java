/*
 * Shows a pull-to-refresh list of fire feedback actions for the logged-in user's organization,
 * loaded page by page with type 806 and sorting on ctime. onCreateView inflates the layout once
 * and caches it, so initViews and the first refresh run only on first creation. Refresh and
 * load-more both go through loadData, which reuses one HttpRequestTask and one ActionLoadCallback
 * and drops a new request while the previous one is unfinished. The callback fills, appends to or
 * clears a FireListAdapter in FEEDBACK mode according to the stored load type, and uses the page
 * size to judge whether another page may exist.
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
import com.calratro.iot.prevention.ui.prevention.monitor.adapter.FireListAdapter;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.NotifiesVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.FireType;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.params.ActionParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;

import java.util.Collections;
import java.util.List;

/**
 * 火警反馈
 */
public class Fragment_SsjcHuoZai_FeedBack extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Cached across onCreateView calls; while it is null the fragment has not been set up.
     */
    private View rootView;
    private ImprovedSwipeLayout swipeLayout;
    private ListView listView;
    private View emptyView;
    private com.chanven.lib.cptr.loadmore.n loadMoreHelper;

    private FireListAdapter adapter;
    /**
     * Created on the first loadData call and reused; its loadType is overwritten before each
     * request, so it only holds the type of the request in flight.
     */
    private Fragment_SsjcHuoZai_FeedBack.ActionLoadCallback loadCallback;
    /**
     * A single task serves every page load; it is created lazily in loadData and cancelled in
     * onDestroyView.
     */
    private HttpRequestTask httpTask;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs only the first time: later calls hand back the same view and list without
        // requesting data again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.listview_divider_null_h10_swipe, container, false);
            initViews();
            startInitialLoad();
        }
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，否则会发生这个rootView已经有parent的错误；
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue,
                R.color.nred, R.color.green);
        emptyView = rootView.findViewById(R.id.viewDataNull);
        // FEEDBACK sets the mode this shared adapter class uses for this list.
        adapter = new FireListAdapter(getActivity(), FireType.FEEDBACK);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        loadMoreHelper = new com.chanven.lib.cptr.loadmore.n(swipeLayout);
        loadMoreHelper.a(new FeedBackRefreshListener(this));
        loadMoreHelper.a(new FeedBackLoadMoreListener(this));
    }

    private void startInitialLoad() {
        // Starts the layout's refreshing state before the request, because onRefresh only loads
        // data.
        swipeLayout.startRefreshing();
        // 这里可以发个消息实现自动刷新，消息中请求数据，这里直接请求数据
        onRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * Package-private, so other classes in this package can trigger a load. While the shared task
     * is unfinished the call returns at once, so the shared callback's loadType cannot change
     * under a running request; the first call has no task to check.
     */
    void loadData(LoadDataType loadDataType) {
        if (loadCallback == null) {
            loadCallback = new Fragment_SsjcHuoZai_FeedBack.ActionLoadCallback();
        } else {
            if (httpTask != null) {
                if (!httpTask.isFinished()) {
                    return;
                }
            }
        }
        // Has to run before execute so onResult handles this request's type.
        loadCallback.setLoadType(loadDataType);

        if (httpTask == null) {
            httpTask = new HttpRequestTask(getActivity(), loadCallback);
        }

        // ActionParams is used here because the request also needs setSortFieIds and setType.
        ActionParams params;
        // Only LOADMORE moves to the adapter's next page; every other type starts again from the
        // first page with the refresh page size.
        if (loadDataType == LoadDataType.LOADMORE) {
            params = new ActionParams(adapter.getNextPage(), adapter.getPageSize());
        } else {
            params = new ActionParams(adapter.getFirstPage(), adapter.getRefreshPageSize());
        }
        // 按登录用户的组织ID查询
        UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getLoginUser();
        // Without a logged-in user or an org id, no org id is put into the parameters.
        if (user != null && user.getOrgId() != null) {
            params.setOrgId(user.getOrgId().toString());
        }
        // Set after the page choice so refresh and load-more send the same sort field and type.
        params.setSortFieIds("ctime");
        params.setType(806); // 火警反馈
        httpTask.execute("https://service.example/api/actions", params.toString());
    }

    @Override
    public void onDestroyView() {
        // Cancels the shared task; rootView stays cached, so returning here shows the previous
        // list and no new load starts.
        if (httpTask != null) {
            httpTask.cancel();
        }
        super.onDestroyView();
    }

    /**
     * 加载反馈列表回调
     */
    class ActionLoadCallback implements HttpCallback {

        LoadDataType loadType;

        public ActionLoadCallback() {
        }

        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        @Override
        public void onResult(ResData resData) {
            // Every code except 201 is handled as a failure: the message is shown, a refresh
            // clears the list, a load-more leaves it, and loadMoreHelper.a gets false.
            if (resData.getCode() != 201) {
                showMessage(resData.getMessage());
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                loadMoreHelper.a(false);
                return;
            }
            // A null result from parseList takes the empty-page branch below.
            List<NotifiesVO> datas = parseList(resData.getData(), NotifiesVO.class);
            if(datas != null && datas.size() > 0) {
                // Sorted by NotifiesVO's natural order; each load-more page is sorted alone and
                // then appended, so the order holds within a page only.
                Collections.sort(datas);
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(datas);
                    emptyView.setVisibility(View.GONE);
                } else {
                    adapter.appendDatas(datas);
                }
            } else {
                // An empty or null load-more page changes neither the list nor the empty view.
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
            // True only for a full page: with a refresh page size of 20, 20 items pass true, while
            // 15 items or null pass false. Load-more checks against the normal page size.
            if (loadType == LoadDataType.REFRESH) {
                loadMoreHelper.a(datas != null && adapter.getRefreshPageSize() <= datas.size());
            } else {
                loadMoreHelper.a(datas != null && adapter.getPageSize() <= datas.size());
            }
        }

        /**
         * Does not look at loadType, so both load types end with the same helper calls.
         */
        @Override
        public void onFinish() {
            loadMoreHelper.b();
            loadMoreHelper.c(true);
        }
    }
}
