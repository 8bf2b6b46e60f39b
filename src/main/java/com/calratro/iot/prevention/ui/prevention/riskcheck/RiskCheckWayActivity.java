/*
 * Shows a risk-check task and its patrol route as one list, with the task from the intent as the
 * first row followed by the device results from the route endpoint. onCreate builds the views,
 * seeds the list with the task and starts the refresh indicator. Each pull-to-refresh runs
 * RouteCallback through a TaskRunner: the background request parses a PatrolPathVo and the
 * post-execute step rebuilds the list. The menu opens the indoor route screen.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.prevention.riskcheck.adapter.RiskCheckWayAdapter;
import com.calratro.iot.prevention.util.NetworkUtils;
import com.calratro.iot.prevention.vo.DpRiskCheckTaskVO;
import com.calratro.iot.prevention.vo.PatrolPathVo;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.params.DpRiskParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;

import java.util.ArrayList;
import java.util.List;

public class RiskCheckWayActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private View emptyView;//空数据显示的view

    private RecyclerView recyclerView;

    private ImprovedSwipeLayout swipeLayout;

    private com.chanven.lib.cptr.loadmore.n loadMoreHandler;

    private RiskCheckWayAdapter adapter;

    /**
     * Rows for the adapter; both fill paths clear it and put riskCheckTask first.
     */
    private List<MultiItemEntity> routeItems = new ArrayList<>();

    /**
     * Read from the intent's "DpRiskCheck" extra and may be null, in which case the route request
     * is sent without a patrol id.
     */
    DpRiskCheckTaskVO riskCheckTask;

    private RouteCallback routeCallback;

    private TaskRunner dataLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the request fails.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dp_risk_check_way);
        // initToolbar() finds the views and creates the adapter, so it must run before
        // initData(), which uses both.
        initToolbar(true);
        initData();
    }

    @Override
    protected void initToolbar(boolean showHome) {
        super.initToolbar(showHome);
        setTitle("排查路线");
        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.viewDataNull);
        swipeLayout = findViewById(R.id.swipeLayout);
        // This activity is the refresh listener, so a pull-to-refresh calls onRefresh and then
        // loadData.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        loadMoreHandler = new com.chanven.lib.cptr.loadmore.n(swipeLayout);
        //禁用加载更多功能
        loadMoreHandler.a(false);
        loadMoreHandler.a(new WayRefreshListener(this));
        adapter = new RiskCheckWayAdapter(this, routeItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Seeds the list with just the task so its header row shows before the route reply; with no
     * task in the intent the list stays empty.
     */
    private void initData() {
        // 从intent获取参数
        riskCheckTask = (DpRiskCheckTaskVO) getIntent().getSerializableExtra("DpRiskCheck");
        if (null != riskCheckTask) {
            routeItems.clear();
            // 添加标题
            routeItems.add(riskCheckTask);
            // 刷新
            adapter.replaceData(routeItems);
        }
        swipeLayout.startRefreshing();
    }

    @Override
    public void onRefresh() {
        // 防双击
        loadData();
    }

    /**
     * The first call creates the callback and the runner and executes it; later calls reuse both
     * and return early while the runner is not done, which is the double-tap guard noted in
     * onRefresh.
     */
    private void loadData() {
        if (null == this.routeCallback) {
            this.routeCallback = new RouteCallback();
        } else if (null != dataLoader && !dataLoader.isDone()) {
            return;
        }
        if (null == dataLoader) {
            // The runner is created once and the same instance is executed again on each later
            // refresh.
            this.dataLoader = new TaskRunner<>(this.routeCallback);
        }
        dataLoader.execute();
    }

    /**
     * onPostExecute(Object) casts its argument to ResData, so doInBackground() must keep returning
     * a ResData.
     */
    class RouteCallback implements TaskCallback {

        @Override
        public Object doInBackground() {
            return requestRoute();
        }

        @Override
        public void onPostExecute(Object data) {
            handleRoute((ResData) data);
        }

        @Override
        public void onFinish() {
            // 刷新状态
            loadMoreHandler.b();
        }

        /**
         * Called from doInBackground; a non-201 reply is returned unchanged so handleRoute can
         * toast its message, while a 201 reply is rewrapped as a new ResData with the same code
         * and message and the parsed PatrolPathVo as its trans param.
         */
        public ResData requestRoute() {
            // 请求参数
            DpRiskParams param = new DpRiskParams();
            if (null != riskCheckTask) {
                param.setPatrolId(riskCheckTask.getId());
            }
            // 请求接口
            ResData res = NetworkUtils.HttpClient.request(context,
                    "https://dpaw.example/dpaw/patrol_records/line",
                    param.toString());
            if (res.getCode() != 201) {
                return res;
            }
            // 数据解析
            PatrolPathVo patrolPathVo = (PatrolPathVo) parseObject(res.getData(), PatrolPathVo.class);
            // The raw data string is not carried over; handleRoute reads only the trans param.
            ResData data = new ResData(res.getCode(), res.getMessage());
            data.setTransParam(patrolPathVo);
            return data;
        }

        /**
         * A 201 reply whose parsed route is null leaves the list as it was; otherwise the list
         * becomes the task followed by the device results, or the task alone when the results are
         * null.
         */
        public void handleRoute(ResData result) {
            if (result.getCode() != 201) {
                showToast(result.getMessage());
                return;
            }
            // 获取需要传到列表页面的数据
            PatrolPathVo patrolPathVo = (PatrolPathVo) result.getTransParam();
            if (null != patrolPathVo) {
                routeItems.clear();
                // 添加标题
                routeItems.add(riskCheckTask);
                // 添加巡检记录
                if (null != patrolPathVo.getDeviceResults()) {
                    routeItems.addAll(patrolPathVo.getDeviceResults());
                }
                // 刷新列表
                adapter.replaceData(routeItems);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated map menu visible.
        getMenuInflater().inflate(R.menu.menu_map, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The indoor route screen is started without the task; other items fall through to the
        // base class.
        if (item.getItemId() == R.id.action_map_way) {
            startActivity(new Intent(this, RiskCheckIndoorWayActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
