/*
 * Shows a paged list of FireCodeVO records fetched in the background, with pull-to-refresh and
 * load-more. SwipeRefreshLayout and the list library's refresh listener both end in onRefresh, and
 * load-more ends in loadData with LOADMORE. loadData configures the single ListLoadTask with a
 * page index and size taken from the adapter and runs it through one TaskRunner. ListLoadTask
 * fills the adapter, toggles the empty view and passes loadMoreHelper a flag that is true only
 * when a full page came back. onDestroy cancels the runner.
 */
package com.calratro.iot.prevention.ui.prevention.standarddocs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.n;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.prevention.standarddocs.firecode.FireCodeAdapter;
import com.calratro.iot.prevention.util.NetworkUtils;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.FireCodeVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.params.PaginationParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;

import java.util.List;

/**
 * 法律法规-列表
 */
public class StandardDocsListActivity extends BaseCompatActivity
        implements SwipeRefreshLayout.OnRefreshListener {
    private View emptyView;
    private ListView listView;
    private FireCodeAdapter adapter;
    private ImprovedSwipeLayout swipeLayout;
    private n loadMoreHelper;

    //任务执行器
    private TaskRunner taskRunner;
    //列表加载任务
    private ListLoadTask loadCallback;

    /**
     * @param context 上下文对象
     * @param title   标题
     */
    public static void start(Context context, String title) {
        Intent intent = new Intent(context, StandardDocsListActivity.class);
        intent.putExtra("key_title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comtbar_listview_divnull_h10);
        // Views must exist before initData uses swipeLayout.
        initToolbar(true);
        initData();
    }

    @Override
    protected void initToolbar(boolean withNav) {
        super.initToolbar(withNav);
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        emptyView = findViewById(R.id.viewDataNull);

        adapter = new FireCodeAdapter(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new StandardDocsItemClickListener(this));
        // loadMoreHelper wraps swipeLayout and receives both the refresh and the load-more
        // listener, each of which calls back into this activity.
        loadMoreHelper = new n(swipeLayout);
        loadMoreHelper.a(new StandardDocsRefreshListener(this));
        loadMoreHelper.a(new StandardDocsLoadMoreListener(this));

    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("key_title")) {
            setTitle(intent.getStringExtra("key_title"));
        } else {
            setTitle(R.string.double_prevention_laws);
        }
        swipeLayout.autoRefresh();
    }


    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * Only one load runs at a time: while the runner is unfinished, a new refresh or load-more
     * request is dropped, not queued. Load-more asks for the adapter's next page index with the
     * load-more size, and refresh restarts at the first index with the refresh size.
     */
    void loadData(LoadDataType loadType) {
        //限制多次提交，防止误操作
        if (loadCallback == null) {
            loadCallback = new ListLoadTask();
        } else if (taskRunner != null && !taskRunner.isFinished()) {
            return;
        }
        loadCallback.setLoadType(loadType);
        if (loadType == LoadDataType.LOADMORE) {
            loadCallback.setPageIndex(adapter.getNextPageIndex());
            loadCallback.setPageSize(adapter.getLoadMorePageSize());
        } else { //REFRESH
            loadCallback.setPageIndex(adapter.getFirstPageIndex());
            loadCallback.setPageSize(adapter.getRefreshPageSize());
        }
        if (taskRunner == null) {
            // Created once around the same callback, so the fields set above are what each later
            // execution reads.
            taskRunner = new TaskRunner<>(loadCallback);
        }
        taskRunner.execute();
    }

    @Override
    protected void onDestroy() {
        // Cancels any load the runner still holds before the activity is torn down.
        if (taskRunner != null) {
            taskRunner.cancel();
        }
        super.onDestroy();
    }

    /**
     * 列表数据加载任务
     */
    class ListLoadTask implements TaskCallback {
        //加载类型
        LoadDataType loadType;
        //页号
        int pageIndex;
        //每页记录数
        int pageSize;

        @Override
        public Object doInBackground() {
            return fetchPage();
        }

        @Override
        public void onPostExecute(Object res) {
            onPageLoaded((ResData) res);
        }

        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * Builds pagination parameters, adds the current user's org id when both user and id
         * exist, and passes their string form to the request. A code other than 201 returns the
         * server result unchanged. Otherwise a new ResData keeps the code and message and carries
         * the parsed rows in its trans params.
         */
        public ResData fetchPage() {
            PaginationParams paginationParams = new PaginationParams(pageIndex, pageSize);
            UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentUser();
            if (user != null && user.getOrgId() != null) {
                paginationParams.setOrgId(user.getOrgId().toString());
            }
            ResData result = NetworkUtils.HttpClient.request(
                    StandardDocsListActivity.this,
                    "https://server.example/dpaw/standard_law_docs",
                    paginationParams.toString());
            if (result.getCode() != 201) {
                return result;
            }
            List<FireCodeVO> firePointList = parseList(result.getData(), FireCodeVO.class);
            ResData r = new ResData(result.getCode(), result.getMessage());
            r.setTransSparams(firePointList);
            return r;
        }

        /**
         * On a failed result the message is toasted, a refresh also empties the list, and
         * loadMoreHelper.a receives false; the empty view is not changed.
         */
        public void onPageLoaded(ResData result) {
            if (result.getCode() != 201) {
                showToast(result.getMessage());
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();  //清空列表数据
                }
                loadMoreHelper.a(false);
                return;
            }
            //响应数据
            List<FireCodeVO> rows = result.getTransSparams();
            if (rows != null && rows.size() > 0) {
                emptyView.setVisibility(View.GONE);
                if (loadType == LoadDataType.REFRESH) {
                    //下拉刷新
                    adapter.clearAndAppendData(rows);
                } else {
                    //上拉加载更多
                    adapter.appendDatas(rows);
                }
            } else {
                // Empty rows on load-more leave the current list and empty view untouched; only a
                // refresh clears the list and shows the empty view.
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();  //清空列表数据
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
            //列表加载回调处理
            if (loadType == LoadDataType.REFRESH) {
                if (rows == null || adapter.getRefreshPageSize() > rows.size()) {
                    loadMoreHelper.a(false);
                } else {
                    loadMoreHelper.a(true);
                }
            } else {
                if (rows == null || adapter.getLoadMorePageSize() > rows.size()) {
                    loadMoreHelper.a(false);
                } else {
                    loadMoreHelper.a(true);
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
