/*
 * Shows a paged list of repair tasks for the one device passed to start, and lets the user open a
 * task to submit its repair. Pull-to-refresh and an EventBus TitleHolder event both lead to
 * loadData. loadData builds DpMaintainParams from the adapter's paging values, the current user's
 * organisation and the device id, and sends them through one reused HttpRequestTask.
 * MaintainTaskCallback is shared across requests and remembers whether the call was a refresh or a
 * load-more, which decides whether rows are replaced or appended and whether more pages may exist.
 * The toolbar menu opens the device's repair records.
 */
package com.calratro.iot.prevention.ui.prevention.maintain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.event.TitleHolder;
import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.prevention.maintain.adapter.DpMaintainDeviceTaskAdapter;
import com.calratro.iot.prevention.util.DensityUtils;
import com.calratro.iot.prevention.util.DividerItemDecoration;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.DeviceRepairRiskVo;
import com.calratro.iot.prevention.vo.DpRiskManageVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.params.DpMaintainParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;
import com.calratro.iot.prevention.widget.WrapContentLinearLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DpMaintainDeviceTaskActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private ImprovedSwipeLayout swipeLayout;
    private DpMaintainDeviceTaskAdapter adapter;
    /**
     * The loader and the callback are created on first use and then reused for every later
     * request, so loadData can check the loader to skip overlapping calls.
     */
    HttpRequestTask loader;
    private View emptyView;
    MaintainTaskCallback callback;
    /**
     * This is read from the intent in initData, and the title, the list request and the records
     * menu all dereference it.
     */
    private DpRiskManageVO riskManage;

    /**
     * Callers must pass a non-null value, because initData reads it back for the title and
     * the device id.
     */
    public static void start(Context context, DpRiskManageVO riskManageVO) {
        Intent starter = new Intent(context, DpMaintainDeviceTaskActivity.class);
        // It travels under "extra_data", the same key initData reads back with
        // getSerializableExtra.
        starter.putExtra("extra_data", riskManageVO);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_maintain_device_task);
        initToolbar(true);
        // 注册事件
        EventBus.getDefault().register(this);
        // This must follow initToolbar, because it inflates against recyclerView's parent and
        // recyclerView is only found there.
        initEmptyView();
        initData();
    }

    @Override
    protected void initToolbar(boolean inheritParent) {
        // Besides the toolbar, this override sets up the swipe layout and the list; onCreate calls
        // it before initEmptyView and initData, which both use these views.
        super.initToolbar(inheritParent);
        swipeLayout = findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        recyclerView = findViewById(R.id.recyclerView);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context);
        layoutManager.setOrientation(WrapContentLinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1,
                DensityUtils.dp2px(context, 15.0F), ContextCompat.getColor(context, R.color.transparent), false));
        adapter = new DpMaintainDeviceTaskAdapter(R.layout.listitem_dp_maintain_device_task);
        recyclerView.setAdapter(adapter);
        // Load-more scrolls request the next page, and loadData drops the call if a request is
        // still running.
        adapter.setOnLoadMoreListener(() -> loadData(LoadDataType.LOADMORE), recyclerView);
        // 列表项单击事件
        adapter.setOnItemClickListener((adapter, view, i) -> {
            // Rows are checked in order: a blank assignor, then a data state of "3" or "2", each
            // show a toast and stop; only the remaining tasks open the commit screen.
            DeviceRepairRiskVo deviceRepairVO = (DeviceRepairRiskVo) adapter.getItem(i);
            if(deviceRepairVO != null) {
                if(StringUtils.isBlank(deviceRepairVO.getAssignorId())) {
                    showToast("没有指派维修人员");
                    return;
                }
                // Appending "" turns the state into text, so the comparison works whatever type
                // getDataState returns; a null state becomes "null" and matches neither value.
                if("3".equals(deviceRepairVO.getDataState() + "")) {
                    showToast("该维修任务正在审核中");
                    return;
                }
                if("2".equals(deviceRepairVO.getDataState() + "")) {
                    showToast("该维修任务已完成");
                    return;
                }
                DpMaintainCommitActivity.startWithType(context, deviceRepairVO.getDeviceId(), deviceRepairVO.getDeviceName(),
                        deviceRepairVO.getId(), true, 1001);
            }
        });
    }

    private void initEmptyView() {
        // The list's parent is used only for layout parameters, since attachToRoot is false; the
        // adapter shows the view later through setEmptyView when a refresh yields no rows.
        emptyView = LayoutInflater.from(context).inflate(R.layout.include_empty_msg, (ViewGroup) recyclerView.getParent(), false);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("extra_data")) {
            riskManage = (DpRiskManageVO) intent.getSerializableExtra("extra_data");
        }
        setTitle(riskManage.getName());
        // 加载第一页数据
        swipeLayout.autoRefresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_repair_records, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_repair_records) {
            // The device id is passed as text because the records screen takes it as a String
            // extra.
            DpMaintainRecordActivity.start(context, riskManage.getDeviceId() + "");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    private void loadData(LoadDataType loadType) {
        // The first call only creates the callback. Later calls return without sending while the
        // loader exists and has not finished, so a refresh during a load-more, or the reverse, is
        // dropped rather than queued.
        if(callback == null) {
            callback = new MaintainTaskCallback();
        } else {
            if(loader != null && !loader.isFinished()) return;
        }
        callback.setLoadType(loadType);
        if(loader == null) {
            loader = new HttpRequestTask(context, callback);
        }
        DpMaintainParams params;
        // A load-more asks for the adapter's next page at the normal page size, while a refresh
        // restarts at the first page with the first-page size.
        if (loadType == LoadDataType.LOADMORE) {
            params = new DpMaintainParams(adapter.getNextPageIndex(), adapter.getPageSize());
        } else {
            params = new DpMaintainParams(adapter.getFirstPageIndex(), adapter.getFirstPageSize());
        }
        UserVO userVO = BFactoryHelper.getBFactory().getBean(UserManager.class).getUser();
        // The organisation filter is added only when both a user and an org id are present;
        // otherwise the request goes without it.
        if(userVO != null && userVO.getOrgId() != null) {
            params.setOrgId(userVO.getOrgId().toString());
        }
        params.setDeviceId(riskManage.getDeviceId() + "");
        loader.request("https://service.example/app/device_repair", params.toString());
    }

    class MaintainTaskCallback implements HttpCallback {
        LoadDataType loadType;

        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        @Override
        public void onResult(ResData resData) {
            // Any code other than 201 counts as failure: a refresh empties the list and shows the
            // empty view, while a load-more only marks that load as failed.
            if (resData.getCode() != 201) {
                if (loadType == LoadDataType.REFRESH) {
                    adapter.setNewData(null);
                    adapter.setEnableLoadMore(true);
                    adapter.setEmptyView(emptyView);
                } else {
                    adapter.loadMoreFail();
                }
                return;
            }
            List<DeviceRepairRiskVo> list = parseList(resData.getData(), DeviceRepairRiskVo.class);
            // A load-more that returns no rows leaves the existing rows unchanged.
            if(list != null && list.size() > 0) {
                if (loadType == LoadDataType.REFRESH) {
                    adapter.setEnableLoadMore(true);
                    adapter.setNewData(list);
                } else {
                    adapter.addData(list);
                }
            } else {
                if (loadType == LoadDataType.REFRESH) {
                    adapter.setNewData(null);
                    adapter.setEmptyView(emptyView);
                }
            }
            // A full page means more may follow. For example, with a first-page size of 10, a
            // refresh that returns 10 rows calls loadMoreComplete, while 6 rows or a null list
            // call loadMoreEnd(true).
            if (loadType == LoadDataType.REFRESH) {
                if (list != null && adapter.getFirstPageSize() <= list.size()) {
                    adapter.loadMoreComplete();
                } else { // 没有更多数据
                    adapter.loadMoreEnd(true);
                }
            } else {
                if (list != null && adapter.getPageSize() <= list.size()) {
                    adapter.loadMoreComplete();
                } else {
                    // When a load-more returns less than a page, the end call gets true if the
                    // adapter's page index is 1 and false otherwise, and a no-more-data toast
                    // follows.
                    if (adapter.getPageIndex() == 1) {
                        adapter.loadMoreEnd(true);
                    } else {
                        adapter.loadMoreEnd(false);
                    }
                    showToast("没有更多数据了");
                }
            }
        }

        @Override
        public void onFinish() {
            // This clears the refresh indicator once the request finishes, for either load type.
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching this activity
        // while it is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 接收事件处理
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void messageEvent(TitleHolder titleHolder) {
        // Only a TitleHolder whose title is exactly "event_refrsh" triggers a reload; all other
        // titles are ignored.
        if("event_refrsh".equals(titleHolder.title)) {
            onRefresh();
        }
    }
}
