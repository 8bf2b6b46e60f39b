/*
 * Shows a device list pulled page by page from a patrol-card service, sorted on a pinyin sort key
 * and indexed by a side letter bar. A pull-down refresh or a load-more gesture calls loadData.
 * loadData sets a load type, plus a start and count taken from the adapter, on the single
 * DeviceDataLoader and runs it through one shared TaskRunner. The loader fetches and parses in
 * doInBackground, rebuilds the adapter rows and side-bar letters in onPostExecute, and reapplies
 * any search keyword in onFinish. The view tree is built once and reused across onCreateView
 * calls, and the runner is cancelled in onDestroyView.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.chanven.lib.cptr.loadmore.n;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.ui.base.fragment.BaseFragment;
import com.calratro.iot.prevention.ui.prevention.monitor.adapter.DevicesAdapter;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.util.http.HttpClient;
import com.calratro.iot.prevention.vo.DeviceVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.DevicesNaviType;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.params.TypePaginationParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;
import com.calratro.iot.prevention.widget.SearchEditText;
import com.calratro.iot.prevention.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Fragment_DevicesList extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Cached root view; onCreateView builds it only while this is null, so the view fields below
     * are set once per fragment instance.
     */
    View rootView;

    ImprovedSwipeLayout swipeLayout;

    SearchEditText searchEdit;

    ListView listView;

    private View emptyView;

    TextView catalogText;

    LinearLayout titleLayout;

    SideBar sideBar;

    private TextView dialogText;

    DevicesAdapter adapter;

    private TaskRunner loader;

    private n loadMoreHelper;

    private DeviceDataLoader loaderCallback;

    private DevicesNaviType naviType;

    /**
     * Reset to -1 by setScrollListener each time a new scroll listener is attached.
     */
    int lastFirstVisible = -1;

    /**
     * Bound to the main looper so the delayed task posted from onPostExecute runs on the UI
     * thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and the first load are set up only on the first call; later calls return the same
        // tree.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.activity_maintain_devices, container, false);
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
        rootView.findViewById(R.id.view_toobar).setVisibility(View.GONE);
        // 绑定下拉刷新事件监听器
        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        // 设置下拉刷新Progress的颜色
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        searchEdit = (SearchEditText) rootView.findViewById(R.id.edtSearch);

        emptyView = rootView.findViewById(R.id.viewDataNull);

        // 设置列表项
        adapter = new DevicesAdapter(getActivity());
        adapter.setCatalogListener(new DeviceCatalogListener(this));
        catalogText = (TextView) rootView.findViewById(R.id.tvCatalog);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.title_layout);
        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        dialogText = (TextView) rootView.findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);
        // The side bar stays hidden until a load returns at least one device.
        sideBar.setVisibility(View.GONE);
        sideBar.setOnTouchingLetterChangedListener(new SideBarListener(this));

        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DeviceItemClickListener(this));

        loadMoreHelper = new n(swipeLayout);
        loadMoreHelper.a(new DevicePullRefreshListener(this));
        loadMoreHelper.a(new DeviceLoadMoreListener(this));

        // Typing is handled by DeviceSearchWatcher; onFinish reapplies the same keyword after each
        // load so new rows stay filtered.
        searchEdit.addTextChangedListener(new DeviceSearchWatcher(this));
    }

    /**
     * 重新加载列表数据
     */
    private void initData() {
        swipeLayout.startRefreshing();
    }

    /**
     * 设置listview的滚动监听
     **/
    final void setScrollListener() {
        // Cleared before the new listener is attached so it starts with no remembered first
        // visible row.
        lastFirstVisible = -1;
        listView.setOnScrollListener(new DeviceScrollListener(this));
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * One instance is reused for every load; loadData sets loadType, start and count on it before
     * each run, so these fields describe only the latest request.
     */
    class DeviceDataLoader implements TaskCallback<ResData> {
        final Fragment_DevicesList fragment = Fragment_DevicesList.this;

        LoadDataType loadType;
        int start;
        int count;

        public DeviceDataLoader() {
        }

        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public void setCount(int count) {
            this.count = count;
        }

        @Override
        public ResData doInBackground() {
            TypePaginationParams params = new TypePaginationParams(start, count);
            // The user's organisation id is added to the page request only when a user with an org
            // id is present; otherwise the request goes without it.
            UserManager userManager = BFactoryHelper.getBFactory().getBean(UserManager.class);
            UserVO userVO = userManager.getUser();
            if (userVO != null && userVO.getOrgId() != null) {
                params.setOrgId(userVO.getOrgId().toString());
            }
            HttpClient res = new HttpClient();
            ResData resData = res.request(getActivity(), "https://service.example/api/patrol_cards", params.toString());
            // Any code other than 201 is passed back unchanged for onPostExecute to report. Only
            // 201 leads to parsing.
            if (resData.getCode() != 201) {
                return resData;
            }
            List<DeviceVO> items = parseList(resData.getData(), DeviceVO.class);
            if (items != null && items.size() > 0) {
                // 解决中文排序混乱问题
                for (DeviceVO item : items) {
                    // Pinyin and sort keys are built here in the background, before onPostExecute
                    // sorts the list on them.
                    item.buildPinyin();
                    item.buildSortKey();
                }
            }
            // A fresh ResData carries the code, message and parsed list, and onPostExecute reads
            // the list back with getTransSparams; the list may be null or empty here.
            ResData res2 = new ResData(resData.getCode(), resData.getMessage());
            res2.setTransSparams(items);
            return res2;
        }

        @Override
        public void onPostExecute(ResData result) {
            // On failure a refresh empties the list and hides the index views, while a failed
            // load-more keeps what is already shown.
            if (result.getCode() != 201) {
                showMessage(result.getMessage());
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    sideBar.setVisibility(View.GONE);
                    catalogText.setVisibility(View.GONE);
                }
                loadMoreHelper.a(false);
                return;
            }
            List<DeviceVO> datas = result.getTransSparams();
            List<DeviceVO> deviceVOs = null;
            if (datas != null && datas.size() > 0) {
                emptyView.setVisibility(View.GONE);
                catalogText.setVisibility(View.VISIBLE);
                sideBar.setVisibility(View.VISIBLE);
                // A refresh shows only the new page. A load-more merges the current adapter rows
                // with the new page and sorts the whole list again, which clearAndAppendData then
                // puts in place.
                if (loadType == LoadDataType.REFRESH) {
                    Collections.sort(datas);
                    deviceVOs = datas;
                } else {
                    deviceVOs = new ArrayList();
                    deviceVOs.addAll(adapter.getDatas());
                    deviceVOs.addAll(datas);
                    Collections.sort(deviceVOs);
                }
                // Index letters are built as digits 0 to 9 first, then the upper-cased first
                // character of each distinct non-blank sort key in list order, then "#". For
                // example, keys "apple", "avocado", "banana" give 0 to 9, A, B, #.
                List<String> catalogs = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    if (!catalogs.contains(String.valueOf(i))) {
                        catalogs.add(String.valueOf(i));
                    }
                }
                for (DeviceVO deviceVO : deviceVOs) {
                    if (deviceVO != null) {
                        if (StringUtils.isNotBlank(deviceVO.getSortKey())) {
                            String first = "";
                            try {
                                first = deviceVO.getSortKey().substring(0, 1).toUpperCase(Locale.CHINA);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!catalogs.contains(first)) {
                                catalogs.add(first);
                            }
                        }
                    }
                }
                catalogs.add("#");
                catalogText.setVisibility(View.VISIBLE);
                sideBar.setVisibility(View.VISIBLE);
                sideBar.setIndexLetters(catalogs.toArray(new String[catalogs.size()]));
                adapter.clearAndAppendData(deviceVOs);
            } else {
                // An empty result on refresh shows the empty view and clears the list; an empty
                // load-more page changes nothing shown.
                if (loadType == LoadDataType.REFRESH) {
                    emptyView.setVisibility(View.VISIBLE);
                    adapter.clearDatas();
                    sideBar.setVisibility(View.GONE);
                    catalogText.setVisibility(View.GONE);
                }
            }
            if (adapter.getCount() > 0) {
                // Posted only when the adapter holds rows, with a 100 ms delay on the main-thread
                // handler.
                handler.postDelayed(new DelayedRefreshTask(this), 100);
            }
            // A full page means more may follow. With a refresh count of 20, 20 returned rows pass
            // true and 12 rows pass false. Load-more compares its page count with the new page's
            // size only, not with the merged list.
            if (loadType == LoadDataType.REFRESH) {
                if (deviceVOs != null && adapter.getRefreshCount() <= deviceVOs.size()) {
                    loadMoreHelper.a(true);
                } else {
                    loadMoreHelper.a(false);
                }
            } else {
                // 加载更多时
                if (datas != null && adapter.getLoadMoreCount() <= datas.size()) {
                    loadMoreHelper.a(true);
                } else {
                    loadMoreHelper.a(false);
                }
            }
        }

        @Override
        public void onFinish() {
            // 隐藏下拉刷新的进度条
            loadMoreHelper.b();
            loadMoreHelper.c(true);

            // A blank keyword leaves the list unfiltered.
            String keyword = searchEdit.getText().toString();
            if (StringUtils.isNotBlank(keyword)) {
                adapter.getFilter().filter(keyword);
            }
        }
    }

    void loadData(LoadDataType loadType) {
        // The first call creates the callback; on later calls, a loader still running makes this
        // call return without starting another request.
        if (loaderCallback == null) {
            loaderCallback = new DeviceDataLoader();
        } else if (loader != null && !loader.isFinished()) {
            return;
        }
        loaderCallback.setLoadType(loadType);
        if (loadType == LoadDataType.LOADMORE) {
            loaderCallback.setStart(adapter.getLoadMoreStart());
            loaderCallback.setCount(adapter.getLoadMoreCount());
        } else {
            loaderCallback.setStart(adapter.getRefreshStart());
            loaderCallback.setCount(adapter.getRefreshCount());
        }
        // The runner is created once and executed again with the same callback for each later
        // load.
        if (loader == null) {
            loader = new TaskRunner(loaderCallback);
        }
        loader.execute();
    }

    @Override
    public void onDestroyView() {
        // Cancels any pending load before the view goes away.
        if (loader != null) {
            loader.cancel();
        }
        super.onDestroyView();
    }
}
