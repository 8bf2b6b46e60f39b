/*
 * Shows the risk points of one category as an alphabetically indexed, searchable, paged list. A
 * DeviceLoadTask run through a TaskRunner fetches a page and builds pinyin and sort keys.
 * handleResult then merges it with earlier pages, sorts the whole set, rebuilds the side-bar
 * letters and hands the list to the adapter. Pull-to-refresh, the load-more listener and the first
 * onCreateView all go through loadData, which allows one load at a time. The small listener
 * classes in this package use the package-visible fields here directly, so those fields must stay
 * non-private.
 */
package com.calratro.iot.prevention.ui.prevention.maintain.fragment;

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
import com.calratro.iot.prevention.ui.prevention.maintain.adapter.IndexedSearchAdapter;
import com.calratro.iot.prevention.util.NetworkUtils;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.DpRiskManageVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.enums.RiskType;
import com.calratro.iot.prevention.vo.params.DpRiskParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;
import com.calratro.iot.prevention.widget.SearchEditText;
import com.calratro.iot.prevention.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 设备位置分类列表
 *
 */
public class DpDeviceFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    int scrollPosition = -1;
    ImprovedSwipeLayout swipeLayout;
    SearchEditText searchEdit;
    // 设备列表
    ListView listView;
    // 字母条索引
    SideBar sideBar;
    // 列表适配器
    IndexedSearchAdapter adapter;
    // 当前显示的分类
    TextView catalogText;
    LinearLayout titleLayout;
    /**
     * Bound to the main looper, so the runnable posted after a load runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private View rootView;
    private View emptyView;
    private n loadMoreHelper;
    private TextView dialogText;
    private TaskRunner loader;
    /**
     * Created on the first load and kept; loadData overwrites its load type and page fields before
     * each run.
     */
    private DeviceLoadTask loadTask;

    /**
     * 当前展示点位的分类
     */
    private int riskType = RiskType.RISK_POINT_STATIC.getType();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated, wired and loaded only once per fragment instance; later calls
        // reuse it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_device_list, container, false);
            initViews();
            loadInitialData();
        }
        // A reused root view may still be attached to the container from an earlier call, and a
        // view that already has a parent cannot be added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        swipeLayout = rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(DpDeviceFragment.this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        searchEdit = rootView.findViewById(R.id.edtSearch);
        emptyView = rootView.findViewById(R.id.viewDataNull);

        adapter = new IndexedSearchAdapter(getActivity());
        // CatalogTextUpdater is registered as the adapter's filter listener; it shows or hides the
        // side bar and label from the list it receives.
        adapter.setFilterListener(new CatalogTextUpdater(this));
        catalogText = rootView.findViewById(R.id.tvCatalog);
        titleLayout = rootView.findViewById(R.id.title_layout);
        sideBar = rootView.findViewById(R.id.sidrbar);
        dialogText = rootView.findViewById(R.id.dialog);
        // 给sideBar设置textView
        sideBar.setTextView(dialogText);
        // The bar stays hidden until a load returns at least one item.
        sideBar.setVisibility(View.GONE);
        sideBar.setOnTouchingLetterChangedListener(new SideBarListener(this));
        listView = rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DeviceItemClickListener(this));
        // Both listeners given to loadMoreHelper lead back into this fragment, one to onRefresh
        // and one to loadData with LOADMORE.
        loadMoreHelper = new n(swipeLayout);
        loadMoreHelper.a(new PullRefreshListener(this));
        loadMoreHelper.a(new LoadMoreListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
    }


    final void resetScrollListener() {
        // scrollPosition goes back to -1 before the new StickyHeaderScrollListener is attached.
        scrollPosition = -1;
        listView.setOnScrollListener(new StickyHeaderScrollListener(this));
    }

    private void loadInitialData() {
        // 获取当前列表展示项
        Bundle bundle = getArguments();
        // Without a "key_type" argument the fragment keeps the static risk-point category.
        if (bundle != null && bundle.containsKey("key_type")) {
            riskType = bundle.getInt("key_type", RiskType.RISK_POINT_STATIC.getType());
        }
        // The spinner is started and onRefresh is called directly, so the first page loads without
        // a user gesture.
        swipeLayout.startRefreshing();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    void loadData(LoadDataType loadType) {
        // The first call creates the task. On later calls, a run still in progress makes this
        // return, so a refresh and a load-more never overlap, and the second request is dropped
        // rather than queued.
        if (loadTask == null) {
            loadTask = new DeviceLoadTask();
        } else {
            if (loader != null && !loader.isFinished()) {
                return;
            }
        }
        loadTask.setLoadType(loadType);
        // 分页加载页码
        if (loadType == LoadDataType.LOADMORE) {
            loadTask.setPageNum(adapter.getNextPageNum());
            loadTask.setPageSize(adapter.getPageSize());
        } else {
            loadTask.setPageNum(adapter.getFirstPageNum());
            loadTask.setPageSize(adapter.getRefreshPageSize());
        }
        // The same TaskRunner is kept and executed again for every later load.
        if (loader == null) {
            loader = new TaskRunner(loadTask);
        }
        loader.execute();
    }

    @Override
    public void onDestroyView() {
        // rootView is kept, so the next onCreateView reuses it without loading again.
        if (loader != null) {
            loader.cancel();
        }
        super.onDestroyView();
    }

    /**
     * 风险点分页加载任务
     */
    class DeviceLoadTask implements TaskCallback {

        /**
         * Set by loadData just before each run and read by fetchRiskPoints and handleResult.
         */
        LoadDataType loadType;
        int pageNum;
        int pageSize;

        /**
         * 设置数据加载类型
         *
         * @param loadType 加载类型
         */
        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        /**
         * 设置当前加载页码
         *
         * @param pageNum 页码
         */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        /**
         * 设置每页数量
         *
         * @param pageSize 每页数量
         */
        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        @Override
        public Object doInBackground() {
            ResData resData = fetchRiskPoints();
            return resData;
        }

        @Override
        public void onPostExecute(Object result) {
            handleResult((ResData) result);
        }

        @Override
        public void onFinish() {
            loadMoreHelper.b();
            loadMoreHelper.c(true);
            // 加载结束后，检查当前是否有搜索的关键词
            String key = searchEdit.getText().toString();
            if (StringUtils.isNotBlank(key)) {
                adapter.getFilter().filter(key);
            }
        }

        /**
         * Builds the request from the page fields, the logged-in user's organisation id when there
         * is one, and riskType as the category. Job and static points also send a point-type
         * string, device points send none, and all three post to the same endpoint.
         */
        public ResData fetchRiskPoints() {
            String url;
            DpRiskParams params = new DpRiskParams(pageNum, pageSize);
            UserManager userManager = BFactoryHelper.getBFactory().getBean(UserManager.class);
            UserVO currentUser = userManager.getLoginUser();
            if (currentUser != null && currentUser.getOrgId() != null) {
                params.setOrgId(currentUser.getOrgId().toString());
            }
            params.setRiskPointCategory(riskType);
            ResData resData = new ResData();
            if (RiskType.RISK_POINT_JOB.getType() == riskType) {
                params.setPointType("operationalRiskPoint");
                url = "https://iot.example/dpaw/risk_point";
                resData = NetworkUtils.HttpClient.sendJson(getActivity(), url, params.toString());
            } else if (RiskType.RISK_POINT_STATIC.getType() == riskType) {
                params.setPointType("staticRiskPoint");
                url = "https://iot.example/dpaw/risk_point";
                resData = NetworkUtils.HttpClient.sendJson(getActivity(), url, params.toString());
            } else if (RiskType.RISK_POINT_DEVICE.getType() == riskType) {
                url = "https://iot.example/dpaw/risk_point";
                resData = NetworkUtils.HttpClient.sendJson(getActivity(), url, params.toString());
            }
            // Only code 201 is treated as success; any other answer goes to handleResult
            // unchanged, carrying its message.
            if (resData.getCode() != 201) {
                return resData;
            }
            List<DpRiskManageVO> manageList = parseList(resData.getData(), DpRiskManageVO.class);
            if (manageList != null && manageList.size() > 0) {
                // handleResult takes the side-bar letters from the sort keys built here.
                for (DpRiskManageVO manage : manageList) {
                    //构建拼音相关信息
                    manage.buildPinyin();
                    //构建索引
                    manage.buildSortKey();
                }
            }
            // The parsed list travels in a new ResData through setTransSparams; only the code and
            // message are copied over.
            ResData resData1 = new ResData(resData.getCode(), resData.getMessage());
            resData1.setTransSparams(manageList);
            return resData1;
        }

        public void handleResult(ResData resData) {
            // A failure shows the message. A failed refresh also empties the list and hides the
            // index views, while a failed load-more keeps what is shown. loadMoreHelper.a gets
            // false in both cases.
            if (resData.getCode() != 201) {
                showToast(resData.getMessage());
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    sideBar.setVisibility(View.GONE);
                    catalogText.setVisibility(View.GONE);
                }
                loadMoreHelper.a(false);
                return;
            }
            // 获取分页数据
            List<DpRiskManageVO> manageList = null;
            List<DpRiskManageVO> resList = resData.getTransSparams();
            if (resList != null && resList.size() > 0) {
                emptyView.setVisibility(View.GONE);
                catalogText.setVisibility(View.VISIBLE);
                sideBar.setVisibility(View.VISIBLE);
                // 刷新拼接数据集
                if (loadType == LoadDataType.REFRESH) {
                    // A refresh sorts the fetched page in place and uses it alone.
                    manageList = resList;
                    // 排序
                    Collections.sort(manageList);
                } else {
                    // Load-more copies the adapter's current items and the new page into a fresh
                    // list and sorts the whole set, so new items fall into alphabetical order
                    // instead of being appended at the end.
                    manageList = new ArrayList<>();
                    manageList.addAll(adapter.getDatas());
                    manageList.addAll(resList);
                    // 排序
                    Collections.sort(manageList);
                }
                // 生成分类
                List<String> catalogList = new ArrayList<String>();
                // Digits 0 to 9 always head the index, whether or not any sort key starts with
                // one; the contains checks keep each entry once.
                for (int digit = 0; digit < 10; digit++) {
                    if (!catalogList.contains(String.valueOf(digit))) {
                        catalogList.add(String.valueOf(digit));
                    }
                }
                // Initials are added in the order they first appear in the sorted list. For
                // example, sort keys "apple", "avocado" and "beet" add "A" and then "B", giving 0
                // to 9, A, B, #.
                for (DpRiskManageVO item : manageList) {
                    if (item != null && StringUtils.isNotBlank(item.getSortKey())) {
                        String catelog = "";
                        try {
                            catelog = item.getSortKey().substring(0, 1).toUpperCase(Locale.CHINA);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!catalogList.contains(catelog)) {
                            catalogList.add(catelog);
                        }
                    }
                }
                // "#" always closes the index.
                catalogList.add("#");
                catalogText.setVisibility(View.VISIBLE);
                sideBar.setVisibility(View.VISIBLE);
                sideBar.setLetters(catalogList.toArray(new String[catalogList.size()]));
                // The adapter gets the full merged list, replacing its earlier content.
                adapter.clearAndAppendData(manageList);
            } else {
                // An empty load-more page changes nothing shown; an empty refresh shows the empty
                // view and clears the list and index.
                if (loadType == LoadDataType.REFRESH) {
                    emptyView.setVisibility(View.VISIBLE);
                    adapter.clearDatas();
                    sideBar.setVisibility(View.GONE);
                    catalogText.setVisibility(View.GONE);
                }
            }
            // RefreshRunnable is posted 100 ms later, and only when the adapter holds rows.
            if (adapter.getCount() > 0) {
                handler.postDelayed(new RefreshRunnable(DpDeviceFragment.this), 100L);
            }

            // loadMoreHelper.a gets true only for a full page. With a refresh page size of 20, 20
            // items give true and 19 give false. Load-more compares only the new page, not the
            // merged total, with the normal page size.
            if (loadType == LoadDataType.REFRESH) {
                if (manageList != null && adapter.getRefreshPageSize() <= manageList.size()) {
                    loadMoreHelper.a(true);
                } else {
                    loadMoreHelper.a(false);
                }
            } else {
                if (resList != null && adapter.getPageSize() <= resList.size()) {
                    loadMoreHelper.a(true);
                } else {
                    loadMoreHelper.a(false);
                }
            }
        }
    }
}
