/*
 * Shows the current user's drill tasks as a paged list. Refresh (this activity's onRefresh, also
 * reached through DrillRefreshListener) and DrillLoadMoreListener both call loadData. loadData
 * sets the adapter's offset and limit on one shared ListLoader and runs it through a reused
 * TaskRunner. requestList fetches a page, then onListResult replaces or extends the adapter's
 * data, toggles the empty view and tells loadMoreHelper.a whether a full page came back. Tapping a
 * row opens DrillTaskDetailsActivity via DrillItemClickListener.
 */
package com.calratro.iot.prevention.ui.prevention.drill;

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
import com.calratro.iot.prevention.ui.prevention.drill.adapter.DrillTaskAdapter;
import com.calratro.iot.prevention.util.NetworkUtils;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.DpDrillTaskVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.params.DpTrainParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;

import java.util.List;

public class DrillTaskListActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final int REQUEST_CODE = 101;
    private ImprovedSwipeLayout swipeLayout;
    private View emptyView;
    private DrillTaskAdapter adapter;
    private n loadMoreHelper;
    private ListView listView;
    private TaskRunner loaderTask;
    private ListLoader listLoader;

    /**
     * Convenience launcher; unlike the detail screen, it needs no extras.
     */
    public static void start(Context context){
        Intent intent=new Intent(context,DrillTaskListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comtbar_listview_divnull_h10);
        initToolbar(true);
        initData();
    }

    @Override
    protected void initToolbar(boolean displayHomeAsUpEnabled) {
        super.initToolbar(displayHomeAsUpEnabled);
        swipeLayout = findViewById(R.id.swipeLayout);
        // This activity receives the layout's refresh events and passes them straight to
        // loadData(REFRESH).
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        emptyView = findViewById(R.id.viewDataNull);
        adapter = new DrillTaskAdapter(this);
        listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DrillItemClickListener(this));
        // loadMoreHelper wraps the same swipeLayout and is given DrillRefreshListener and
        // DrillLoadMoreListener, both of which call back into loadData.
        loadMoreHelper = new n(swipeLayout);
        loadMoreHelper.a(new DrillRefreshListener(this));
        loadMoreHelper.a(new DrillLoadMoreListener(this));
    }

    private void initData() {
        setTitle(R.string.double_prevention_drill);
        // The first load starts with swipeLayout.autoRefresh(); no direct loadData call is made
        // here.
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    void loadData(LoadDataType loadType) {
        // Only one load runs at a time. Once the loader exists, a call made while loaderTask is
        // unfinished is dropped, so a refresh and a load-more cannot overlap.
        if (listLoader == null) {
            listLoader = new ListLoader();
        } else {
            if (loaderTask != null && !loaderTask.isFinished()) return;
        }
        listLoader.setLoadType(loadType);
        // LOADMORE takes the adapter's load-more offset and limit; any other type uses the refresh
        // ones.
        if (loadType == LoadDataType.LOADMORE) {
            listLoader.setOffset(adapter.getLoadMoreOffset());
            listLoader.setLimit(adapter.getLoadMoreLimit());
        } else {
            listLoader.setOffset(adapter.getRefreshOffset());
            listLoader.setLimit(adapter.getRefreshLimit());
        }
        // A single TaskRunner is created once and executed again for every later load.
        if (loaderTask == null) {
            loaderTask = new TaskRunner<>(listLoader);
        }
        loaderTask.execute();
    }

    @Override
    protected void onDestroy() {
        if (loaderTask != null) loaderTask.cancel();
        super.onDestroy();
    }

    class ListLoader implements TaskCallback {

        /**
         * Written by loadData just before each execute, and read by requestList and onListResult.
         */
        private LoadDataType loadType;
        private int offset;
        private int limit;

        @Override
        public Object doInBackground() {
            return requestList();
        }

        @Override
        public void onFinish() {
            loadMoreHelper.b();
            loadMoreHelper.c(true);
        }

        @Override
        public void onPostExecute(Object data) {
            onListResult((ResData) data);
        }

        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public ResData requestList() {
            // Offset and limit come from loadData; type 2 is always added, and the user's org id
            // is added when one exists.
            DpTrainParams params = new DpTrainParams(offset, limit);
            UserVO userVO=BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentUser();
            if(userVO!=null&&userVO.getOrgId()!=null){
                params.setExecuteOrgId(userVO.getOrgId().toString());
            }
            params.setType(2);
            // Runs synchronously inside the loader's background step; a code other than 201 is
            // returned unchanged so onListResult can show its message.
            ResData data = NetworkUtils.HttpClient.request(DrillTaskListActivity.this, "https://server.example/dpaw/drill_tasks", params.toString());
            if (data.getCode() != 201) return data;
            List<DpDrillTaskVO> list = parseList(data.getData(), DpDrillTaskVO.class);
            // A success is repackaged with the same code and message, plus the parsed list in
            // transSparams, which onListResult reads.
            ResData result = new ResData(data.getCode(), data.getMessage());
            result.setTransSparams(list);
            return result;
        }

        public void onListResult(ResData data) {
            // On failure the message is toasted, a refresh empties the list, and
            // loadMoreHelper.a(false) is called; the empty view is not changed.
            if (data.getCode() != 201) {
                showToast(data.getMessage());
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                loadMoreHelper.a(false);
                return;
            }
            List<DpDrillTaskVO> datas = data.getTransSparams();
            // A non-empty page hides the empty view; a refresh replaces the list and a load-more
            // appends to it.
            if (null != datas && datas.size() > 0) {
                emptyView.setVisibility(View.GONE);
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(datas);
                } else {
                    adapter.appendDatas(datas);
                }
            } else {
                // An empty successful refresh clears the list and shows the empty view; an empty
                // load-more leaves everything as it was.
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
            // A full page means more may follow. With a limit of 10, ten items pass true, while
            // seven items or a null list pass false.
            if (loadType == LoadDataType.REFRESH) {
                if (null != datas && adapter.getRefreshLimit() <= datas.size()) {
                    loadMoreHelper.a(true);
                } else {
                    loadMoreHelper.a(false);
                }
            } else {
                if (null != datas && adapter.getLoadMoreLimit() <= datas.size()) {
                    loadMoreHelper.a(true);
                } else {
                    loadMoreHelper.a(false);
                }
            }
        }
    }
}
