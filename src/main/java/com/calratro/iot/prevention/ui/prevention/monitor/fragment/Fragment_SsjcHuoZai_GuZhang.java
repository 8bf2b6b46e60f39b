/*
 * Shows a pull-to-refresh list of device malfunction records for the logged-in user's
 * organization, loaded page by page. onCreateView inflates the layout once and caches it, so
 * initViews and the first refresh run only on first creation. Refresh and load-more both go
 * through loadData, which reuses one HttpRequestTask and one MalfunctionLoadCallback and drops a
 * new request while the previous one is unfinished. The callback fills, appends to or clears a
 * FireListAdapter in MALFUNCTION mode according to the stored load type, and uses the page size to
 * judge whether another page may exist.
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
import com.calratro.iot.prevention.vo.params.PaginationParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;

import java.util.Collections;
import java.util.List;

/**
 * 设备故障
 */
public class Fragment_SsjcHuoZai_GuZhang extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Held across onCreateView calls; while it is null the fragment has not been set up yet.
     */
    private View rootView;
    private ImprovedSwipeLayout swipeLayout;
    private ListView listView;
    private View emptyView;
    private com.chanven.lib.cptr.loadmore.n loadMoreHelper;

    private FireListAdapter adapter;
    /**
     * Built on the first loadData call and reused; loadType is reset before each request, so it
     * only reflects the request in flight.
     */
    private Fragment_SsjcHuoZai_GuZhang.MalfunctionLoadCallback loadCallback;
    /**
     * One task reused for every page load; made lazily in loadData and cancelled in onDestroyView.
     */
    private HttpRequestTask httpTask;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs only on first creation; later calls return the existing view and list and send no
        // request.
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
        // MALFUNCTION sets the mode this shared adapter class uses for this list.
        adapter = new FireListAdapter(getActivity(), FireType.MALFUNCTION);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        loadMoreHelper = new com.chanven.lib.cptr.loadmore.n(swipeLayout);
        loadMoreHelper.a(new GuZhangRefreshListener(this));
        loadMoreHelper.a(new GuZhangLoadMoreListener(this));
    }

    private void startInitialLoad() {
        // Enters the layout's refreshing state first, since onRefresh only starts the data load.
        swipeLayout.startRefreshing();
        // 这里可以发个消息实现自动刷新，消息中请求数据，这里直接请求数据
        onRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * Package-private, so other classes in this package can ask for a page. An unfinished shared
     * task makes the call a no-op, which protects the shared callback's loadType during a request;
     * on the first call there is no task yet.
     */
    void loadData(LoadDataType loadDataType) {
        if (loadCallback == null) {
            loadCallback = new Fragment_SsjcHuoZai_GuZhang.MalfunctionLoadCallback();
        } else {
            if (httpTask != null) {
                if (!httpTask.isFinished()) {
                    return;
                }
            }
        }
        // Needs to run before execute so onResult sees this request's type.
        loadCallback.setLoadType(loadDataType);

        if (httpTask == null) {
            httpTask = new HttpRequestTask(getActivity(), loadCallback);
        }

        PaginationParams params;
        // Only LOADMORE asks for the adapter's next page; REFRESH or any other type goes back to
        // the first page with the refresh page size.
        if (loadDataType == LoadDataType.LOADMORE) {
            params = new PaginationParams(adapter.getNextPage(), adapter.getPageSize());
        } else {
            params = new PaginationParams(adapter.getFirstPage(), adapter.getRefreshPageSize());
        }
        // 按登录用户的组织ID查询
        UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getLoginUser();
        // If no user is logged in or the user has no org id, the parameters carry no org id.
        if (user != null && user.getOrgId() != null) {
            params.setOrgId(user.getOrgId().toString());
        }
        httpTask.execute("https://service.example/api/fire_alarm/malfunction", params.toString());
    }

    @Override
    public void onDestroyView() {
        // Cancels the shared task; rootView remains cached, so a later onCreateView shows the old
        // list without loading again.
        if (httpTask != null) {
            httpTask.cancel();
        }
        super.onDestroyView();
    }

    /**
     * 加载故障列表回调
     */
    class MalfunctionLoadCallback implements HttpCallback {

        LoadDataType loadType;

        public MalfunctionLoadCallback() {
        }

        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        @Override
        public void onResult(ResData resData) {
            // A code other than 201 is a failure: the message is shown, a refresh empties the
            // list, a load-more keeps it, and loadMoreHelper.a is passed false.
            if (resData.getCode() != 201) {
                showMessage(resData.getMessage());
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                loadMoreHelper.a(false);
                return;
            }
            // If parsing returns null, the empty-page branch below handles it.
            List<NotifiesVO> datas = parseList(resData.getData(), NotifiesVO.class);
            if(datas != null && datas.size() > 0) {
                // Uses NotifiesVO's natural order; each load-more page is sorted separately before
                // being appended, so the order holds within a page only.
                Collections.sort(datas);
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(datas);
                    emptyView.setVisibility(View.GONE);
                } else {
                    adapter.appendDatas(datas);
                }
            } else {
                // On load-more an empty or null page leaves the list and the empty view untouched.
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
            // True only for a full page: with a refresh page size of 20, a 20-item reply passes
            // true and a 15-item or null reply passes false. Load-more uses the normal page size
            // for the comparison.
            if (loadType == LoadDataType.REFRESH) {
                loadMoreHelper.a(datas != null && adapter.getRefreshPageSize() <= datas.size());
            } else {
                loadMoreHelper.a(datas != null && adapter.getPageSize() <= datas.size());
            }
        }

        /**
         * Independent of loadType, so refresh and load-more finish with the same two helper calls.
         */
        @Override
        public void onFinish() {
            loadMoreHelper.b();
            loadMoreHelper.c(true);
        }
    }
}
