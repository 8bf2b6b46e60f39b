/*
 * Shows a paged list of maintenance tasks and lets the user claim one. For MYTASK the list is
 * filtered by the user's id; other types use fixed type and state filters and the user's
 * organisation. loadData sends the parameters through one reused HttpRequestTask, whose
 * TaskLoadCallback fills the adapter. claimRepair runs a RepairClaimTask through a TaskRunner, and
 * a successful claim posts a TitleHolder event that every registered instance answers by starting
 * its swipe layout's refresh. The fragment registers with EventBus once, when its view is first
 * built, and unregisters in onDestroy.
 */
package com.calratro.iot.prevention.ui.prevention.maintain.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.n;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.event.TitleHolder;
import com.calratro.iot.prevention.ui.base.fragment.BaseFragment;
import com.calratro.iot.prevention.ui.prevention.maintain.adapter.DeviceRepairItemAdapter;
import com.calratro.iot.prevention.util.NetworkUtils;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.DeviceRepairRiskVo;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.enums.TaskType;
import com.calratro.iot.prevention.vo.params.StatePaginationParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 维保任务
 */
public class DpMaintainTaskFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private View rootView;
    private ImprovedSwipeLayout swipeLayout;
    private ListView listView;
    private View emptyView;
    private n loadMoreHelper;
    private DeviceRepairItemAdapter adapter;
    private HttpRequestTask requestRunner;
    private TaskLoadCallback callback;
    /**
     * Stays MYTASK unless the "key_type" argument names another type.
     */
    TaskType taskType = TaskType.MYTASK;
    private TaskRunner loader;
    /**
     * Created on the first claim and reused; only its repair changes between claims.
     */
    private RepairClaimTask claimTask;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views, the EventBus registration and the arguments are set up once per fragment
        // instance; a re-created view reuses rootView after it is detached from its old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.listview_divider_null_h10_swipe, container, false);
            initViews();
            initArguments();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        // Because initViews runs once per instance, the registration matches the single unregister
        // in onDestroy; registering the same subscriber twice makes EventBus throw.
        EventBus.getDefault().register(this);

        swipeLayout = rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(DpMaintainTaskFragment.this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        emptyView = rootView.findViewById(R.id.viewDataNull);
        adapter = new DeviceRepairItemAdapter(getContext(), getAdapterCallback());
        listView = rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TaskItemClickListener(this));
        loadMoreHelper = new n(swipeLayout);
        loadMoreHelper.a(new TaskRefreshListener(this));
        loadMoreHelper.a(new TaskLoadMoreListener(this));
    }

    /**
     * 认领维保任务
     *
     * @param repair 要认领的任务
     */
    void claimRepair(DeviceRepairRiskVo repair) {
        if (claimTask == null) {
            claimTask = new RepairClaimTask();
        }
        // Later claims only swap in the new repair before the shared loader is executed again.
        claimTask.setRepair(repair);
        if (loader == null) {
            loader = new TaskRunner(claimTask);
        }
        loader.execute();
    }

    private void initArguments() {
        // 获取当前列表展示项
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("key_type")) {
            taskType = TaskType.getType(bundle.getInt("key_type"));
        }
        swipeLayout.startRefreshing();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * 加载数据
     *
     * @param loadType 加载类型
     */
    void loadData(LoadDataType loadType) {
        // While a request is still running, any further refresh or load-more is dropped, not
        // queued.
        if (callback == null) {
            callback = new TaskLoadCallback();
        } else {
            if (requestRunner != null && !requestRunner.isFinished()) {
                return;
            }
        }
        callback.setLoadType(loadType);
        if (requestRunner == null) {
            requestRunner = new HttpRequestTask(getContext(), callback);
        }
        StatePaginationParams paginationParams;
        if (loadType == LoadDataType.LOADMORE) {
            // Load-more asks for the next page at the normal size; a refresh asks for the first
            // page at the refresh size.
            paginationParams = new StatePaginationParams(adapter.getNextPageNum(), adapter.getPageSize());
        } else {
            paginationParams = new StatePaginationParams(adapter.getFirstPageNum(), adapter.getRefreshPageSize());
        }
        // 添加过滤参数
        UserManager userManager = BFactoryHelper.getBFactory().getBean(UserManager.class);
        UserVO currentUser = userManager.getLoginUser();
        // MYTASK sends the user's id as the assignor id. Other types send type "1" and data state
        // "0", and add the organisation id only when the user, the user's id and the organisation
        // id are all present. Without a logged-in user, no user filter is added.
        if (taskType == TaskType.MYTASK) {
            if (currentUser != null && currentUser.getId() != null) {
                paginationParams.setAssignorId(currentUser.getId().toString());
            }
        } else {
            paginationParams.setType("1");
            paginationParams.setDataState("0");
            //从当前组织机构开始筛选
            if (currentUser != null && currentUser.getId() != null && currentUser.getOrgId() != null) {
                paginationParams.setOrgId(currentUser.getOrgId().toString());
            }
        }
        requestRunner.request("https://iot.example/dpaw/device_repair", paginationParams.toString());
    }

    @Override
    public void onDestroy() {
        if (requestRunner != null) {
            requestRunner.cancel();
        }
        // Unregistering here pairs with the one-time registration in initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so it may touch the swipe layout. Only the "event_refrsh"
     * title triggers a refresh, and handleClaimResult posts that title after a successful claim.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void messageEvent(TitleHolder holder) {
        if ("event_refrsh".equals(holder.title)) {
            swipeLayout.startRefreshing();
        }
    }

    /**
     * 维保任务列表回调
     */
    class TaskLoadCallback implements HttpCallback {

        /**
         * Set by loadData before each request and read when the result arrives.
         */
        LoadDataType loadType;

        /**
         * 设置数据加载类型
         *
         * @param loadType 加载类型
         */
        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        @Override
        public void onResult(ResData resData) {
            // A non-201 answer shows its message. A failed refresh clears the list, a failed
            // load-more keeps it, and loadMoreHelper.a gets false in both cases.
            if (resData.getCode() != 201) {
                showToast(resData.getMessage());
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                loadMoreHelper.a(false);
                return;
            }
            List<DeviceRepairRiskVo> resList = parseList(resData.getData(), DeviceRepairRiskVo.class);
            if (resList != null && resList.size() > 0) {
                // A refresh replaces the rows and hides the empty view; load-more appends rows in
                // the order received, with no re-sorting.
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(resList);
                    emptyView.setVisibility(View.GONE);
                } else {
                    adapter.appendDatas(resList);
                }
            } else {
                // An empty refresh clears the list and shows the empty view; an empty load-more
                // leaves the list untouched.
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
            // loadMoreHelper.a gets true only for a full page. With a page size of 10, 10 rows
            // give true and 7 give false.
            if (loadType == LoadDataType.REFRESH) {
                if (resList != null && adapter.getRefreshPageSize() <= resList.size()) {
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

        @Override
        public void onFinish() {
            loadMoreHelper.b();
            loadMoreHelper.c(true);
        }
    }

    /**
     * 认领任务
     */
    class RepairClaimTask implements TaskCallback {

        DeviceRepairRiskVo repair;

        @Override
        public Object doInBackground() {
            ResData resData = requestClaim();
            return resData;
        }

        @Override
        public void onPostExecute(Object result) {
            handleClaimResult((ResData) result);
        }

        @Override
        public void onFinish() {

        }

        public DeviceRepairRiskVo getRepair() {
            return repair;
        }

        public void setRepair(DeviceRepairRiskVo repair) {
            this.repair = repair;
        }

        /**
         * A logged-in user with an id is required; otherwise no request is made and null is
         * returned, which handleClaimResult reports as a failure. The request path carries the
         * repair id followed by the user id.
         */
        public ResData requestClaim() {
            String url;
            UserManager userManager = BFactoryHelper.getBFactory().getBean(UserManager.class);
            UserVO currentUser = userManager.getLoginUser();
            ResData resData = null;
            if (currentUser != null && currentUser.getId() != null) {
                new NetworkUtils.HttpClient();
                url = "https://iot.example/dpaw/device_repair/" + repair.getId() + "/" + currentUser.getId();
                resData = NetworkUtils.HttpClient.send(getContext(), url);
            }
            return resData;
        }

        public void handleClaimResult(ResData resData) {
            // Only a non-null result with code 201 counts as success. Success posts the refresh
            // event so that task lists reload, then shows the toast.
            if (resData != null && resData.getCode() == 201) {
                EventBus.getDefault().post(new TitleHolder("event_refrsh"));
                showToast("认领成功");
            } else {
                showToast("认领失败，请重试");
            }
        }
    }
}
