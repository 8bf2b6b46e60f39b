/*
 * Shows a pull-to-refresh list of fire alarm records for the logged-in user's organization, loaded
 * page by page. onCreateView inflates the layout once and caches it, so initViews and the first
 * refresh run only on first creation. Refresh and load-more both go through loadData, which reuses
 * one HttpRequestTask and one AlarmLoadCallback and drops a new request while the previous one is
 * unfinished. The callback fills, appends to or clears AlarmListAdapter according to the load type
 * it was given, and uses the page size to judge whether another page may exist.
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
import com.calratro.iot.prevention.ui.prevention.monitor.adapter.AlarmListAdapter;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.NotifiesVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.params.PaginationParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;

import java.util.Collections;
import java.util.List;

/**
 * 火灾报警
 */
public class Fragment_SsjcHuoZai_BaoJing extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Kept across onCreateView calls; while it is null the fragment has not yet been set up.
     */
    private View rootView;
    private ImprovedSwipeLayout swipeLayout;
    private ListView listView;
    private View emptyView;
    private com.chanven.lib.cptr.loadmore.n loadMoreHelper;

    private AlarmListAdapter adapter;
    /**
     * Created on the first loadData call and reused after that; its loadType is rewritten before
     * each request, so it only describes the request in flight.
     */
    private Fragment_SsjcHuoZai_BaoJing.AlarmLoadCallback loadCallback;
    /**
     * One task shared by every page load, created lazily in loadData and cancelled in
     * onDestroyView.
     */
    private HttpRequestTask httpTask;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs only on first creation: later calls return the same view with its list contents and
        // send no new request.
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
        adapter = new AlarmListAdapter(getActivity());
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        loadMoreHelper = new com.chanven.lib.cptr.loadmore.n(swipeLayout);
        loadMoreHelper.a(new BaoJingRefreshListener(this));
        loadMoreHelper.a(new BaoJingLoadMoreListener(this));
    }

    private void startInitialLoad() {
        // Puts the layout into its refreshing state first, since onRefresh below only loads data.
        swipeLayout.startRefreshing();
        // 这里可以发个消息实现自动刷新，消息中请求数据，这里直接请求数据
        onRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * Package-private, so other classes in this package can ask for a page. While the shared task
     * is unfinished the call does nothing, which keeps the shared callback's loadType from
     * changing mid-request; the first call skips the check because no task exists yet.
     */
    void loadData(LoadDataType loadDataType) {
        if (loadCallback == null) {
            loadCallback = new Fragment_SsjcHuoZai_BaoJing.AlarmLoadCallback();
        } else {
            if (httpTask != null) {
                if (!httpTask.isFinished()) {
                    return;
                }
            }
        }
        // Must come before execute so that onResult branches on this request's type.
        loadCallback.setLoadType(loadDataType);

        if (httpTask == null) {
            httpTask = new HttpRequestTask(getActivity(), loadCallback);
        }

        PaginationParams params;
        // Only LOADMORE asks for the adapter's next page; REFRESH and any other type restart from
        // the first page with the refresh page size.
        if (loadDataType == LoadDataType.LOADMORE) {
            params = new PaginationParams(adapter.getNextPage(), adapter.getPageSize());
        } else {
            params = new PaginationParams(adapter.getFirstPage(), adapter.getRefreshPageSize());
        }
        // 按登录用户的组织ID查询
        UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getLoginUser();
        // With no logged-in user or no org id, the request is sent without an org id.
        if (user != null && user.getOrgId() != null) {
            params.setOrgId(user.getOrgId().toString());
        }
        httpTask.execute("https://service.example/api/fire_alarm/alarm", params.toString());
    }

    @Override
    public void onDestroyView() {
        // Cancels the shared task; rootView stays cached, so coming back to this fragment shows
        // the old list and starts no new load.
        if (httpTask != null) {
            httpTask.cancel();
        }
        super.onDestroyView();
    }

    /**
     * 加载报警列表回调
     */
    class AlarmLoadCallback implements HttpCallback {

        LoadDataType loadType;

        public AlarmLoadCallback() {
        }

        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        @Override
        public void onResult(ResData resData) {
            // Any code other than 201 counts as failure: the message is shown, a failed refresh
            // empties the list while a failed load-more keeps it, and loadMoreHelper.a receives
            // false.
            if (resData.getCode() != 201) {
                showMessage(resData.getMessage());
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                loadMoreHelper.a(false);
                return;
            }
            // A null parse result is handled below like an empty page.
            List<NotifiesVO> datas = parseList(resData.getData(), NotifiesVO.class);
            if(datas != null && datas.size() > 0) {
                // NotifiesVO's natural order is used; on load-more each page is sorted on its own
                // before being appended, so the order holds within a page only.
                Collections.sort(datas);
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(datas);
                    emptyView.setVisibility(View.GONE);
                } else {
                    adapter.appendDatas(datas);
                }
            } else {
                // On load-more an empty or null page leaves the list and the empty view as they
                // were.
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
            // True only for a full page: with a refresh page size of 20, a 20-item reply passes
            // true, while a 15-item or null reply passes false. Load-more compares against the
            // normal page size instead.
            if (loadType == LoadDataType.REFRESH) {
                loadMoreHelper.a(datas != null && adapter.getRefreshPageSize() <= datas.size());
            } else {
                loadMoreHelper.a(datas != null && adapter.getPageSize() <= datas.size());
            }
        }

        /**
         * Does not look at loadType, so refresh and load-more end with the same two helper calls.
         */
        @Override
        public void onFinish() {
            loadMoreHelper.b();
            loadMoreHelper.c(true);
        }
    }
}
