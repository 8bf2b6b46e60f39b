/*
 * Shows a paged, pull-to-refresh list of training duties for the current user's organisation. A
 * swipe refresh, a matching TitleHolder event or the first callback on loadMoreHelper calls
 * loadData with REFRESH, and the second callback calls it with LOADMORE. loadData writes page
 * values into one reused DutyListDataSource and starts a single TaskRunner. That runner fetches
 * the page through fetchPage and passes the response to handleResult. handleResult replaces or
 * appends adapter rows, toggles the empty view and passes loadMoreHelper.a a flag based on whether
 * the batch was full. Tapping a row opens the details screen, and the menu opens the add screen.
 */
package com.calratro.iot.prevention.ui.prevention.train;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.j;
import com.chanven.lib.cptr.loadmore.n;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.event.TitleHolder;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.prevention.train.adapter.TrainingDutyAdapter;
import com.calratro.iot.prevention.util.NetworkUtils;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.DpTrainingDutyVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.params.DpTrainParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 培训计划列表
 */
public class TrainingDutiesListActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final int REQUEST_CODE = 101;

    private ImprovedSwipeLayout swipeRefreshLayout;

    private TrainingDutyAdapter adapter;

    private n loadMoreHelper;

    private View emptyView;

    private ListView listView;

    /**
     * Both are created lazily on the first load and reused afterwards; the runner is restarted for
     * each load.
     */
    private DutyListDataSource dataSource;
    private TaskRunner dataLoader;

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, TrainingDutiesListActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initToolbar must run before initData, which uses the swipe layout that
        // initToolbar looks up.
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView inflates the layout.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comtbar_listview_divnull_h10);
        initToolbar(true);
        initData();
    }

    @Override
    protected void initToolbar(boolean isLeft) {
        super.initToolbar(isLeft);
        // Registered here and unregistered in onDestroy. Because the subscriber is sticky, a
        // TitleHolder already posted as sticky is delivered at registration.
        EventBus.getDefault().register(this);
        swipeRefreshLayout = findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        emptyView = findViewById(R.id.viewDataNull);

        adapter = new TrainingDutyAdapter(this);
        listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                DpTrainingDutyVO item = (DpTrainingDutyVO) adapterView.getItemAtPosition(position);
                // A null item at the tapped position opens nothing.
                if (item == null) {
                    return;
                }
                Intent intent = new Intent(context, TrainingDutieDetailsActivity.class);
                intent.putExtra("extra_data", item);
                startActivity(intent);
            }
        });

        loadMoreHelper = new n(swipeRefreshLayout);
        // The first callback reruns a full refresh, and the second requests the next page.
        loadMoreHelper.a(new com.chanven.lib.cptr.loadmore.n.a_2() {
            @Override
            public void a() {
                onRefresh();
            }
        });
        loadMoreHelper.a(new j() {
            @Override
            public void a() {
                loadData(LoadDataType.LOADMORE);
            }
        });
    }

    private void initData() {
        setTitle(R.string.double_prevention_train);
        swipeRefreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    private void loadData(LoadDataType type) {
        // The first call only creates the data source. After that, a load requested while the
        // previous run is unfinished is ignored rather than queued, so the shared page fields are
        // never changed under a running fetch.
        if (dataSource == null) {
            dataSource = new DutyListDataSource();
        } else if (dataLoader != null && !dataLoader.isFinished()) {
            return;
        }
        dataSource.setLoadType(type);
        // LOADMORE asks the adapter for the next page number at the normal page size, while
        // REFRESH restarts at the first page with the refresh page size.
        if (type == LoadDataType.LOADMORE) {
            dataSource.setPage(adapter.getNextPage());
            dataSource.setPageSize(adapter.getPageSize());
        } else {
            dataSource.setPage(adapter.getFirstPage());
            dataSource.setPageSize(adapter.getRefreshPageSize());
        }
        if (dataLoader == null) {
            dataLoader = new TaskRunner<>(dataSource);
        }
        dataLoader.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_training, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add_training) {
            AddTrainingDutailsActivity.start(context);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The loader is cancelled before the activity is torn down, and the EventBus registration
        // made in initToolbar is undone here.
        if (dataLoader != null) {
            dataLoader.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so onRefresh can read adapter values and start the loader
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void messageEvent(TitleHolder holder) {
        if ("training_refrsh".equals(holder.title)) {
            onRefresh();
        }
    }

    /**
     * Holds the parameters of one load, which loadData sets before each start. doInBackground
     * fetches a page, and onPostExecute applies it to the list.
     */
    class DutyListDataSource implements TaskCallback {

        LoadDataType loadType;

        int page;
        int pageSize;

        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        @Override
        public void onFinish() {
            loadMoreHelper.b();
            loadMoreHelper.c(true);
        }

        /**
         * Builds the request from the stored page and size with type fixed to 1, sends it and, on
         * code 201, turns the raw data into a DpTrainingDutyVO list.
         */
        public ResData fetchPage() {
            DpTrainParams params = new DpTrainParams(page, pageSize);
            UserVO userVO = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentUser();
            // Without a current user or org id, the request is sent with no executing-org filter.
            if (userVO != null && userVO.getOrgId() != null) {
                params.setExecuteOrgId(String.valueOf(userVO.getOrgId()));
            }
            params.setType(1);
            ResData res = NetworkUtils.HttpClient.request(TrainingDutiesListActivity.this, "https://api.example/train_tasks", params.toString());
            // Other codes return the response unchanged, so handleResult can show the server's
            // message.
            if (res.getCode() != 201) {
                return res;
            }
            List<DpTrainingDutyVO> list = parseList(res.getData(), DpTrainingDutyVO.class);
            // A fresh ResData keeps the same code and message but carries the parsed list in place
            // of the raw data.
            res = new ResData(res.getCode(), res.getMessage());
            res.setTransSparams(list);
            return res;
        }

        @Override
        public Object doInBackground() {
            return fetchPage();
        }

        @Override
        public void onPostExecute(Object data) {
            handleResult((ResData) data);
        }

        public void handleResult(ResData data) {
            // On failure, a refresh empties the list but a load-more keeps rows already shown;
            // either way, loadMoreHelper.a gets false.
            if (data.getCode() != 201) {
                showToast(data.getMessage());
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                loadMoreHelper.a(false);
                return;
            }
            List list = data.getTransSparams();
            if (list != null && list.size() > 0) {
                emptyView.setVisibility(View.GONE);
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(list);
                } else {
                    adapter.appendDatas(list);
                }
            } else {
                // An empty batch shows the empty view only on refresh, while an empty load-more
                // leaves existing rows visible.
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
            // Only a full batch passes true. With a refresh size of 20, for example, 20 rows pass
            // true and 19 pass false. Refresh compares against the refresh page size and load-more
            // against the normal size, matching what loadData requested.
            if (loadType == LoadDataType.REFRESH) {
                if (list != null && adapter.getRefreshPageSize() <= list.size()) {
                    loadMoreHelper.a(true);
                } else {
                    loadMoreHelper.a(false);
                }
            } else {
                if (list != null && adapter.getPageSize() <= list.size()) {
                    loadMoreHelper.a(true);
                } else {
                    loadMoreHelper.a(false);
                }
            }
        }

    }


}
