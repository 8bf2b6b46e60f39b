/*
 * Shows one paged list of alarm, warning or fault records, chosen by the int passed under
 * "extra_type", and lets the user act on each row. Pull-to-refresh and the adapter's load-more
 * hook both go through loadData, which sets up the shared ListLoader and runs it on one reused
 * TaskRunner. ListLoader posts to the endpoint for the type, parses the rows and feeds them into
 * the adapter. Row buttons open the trend graph, the map, a video stream or the repair screen, or
 * submit a training-alarm mark through HandleRequest on a second runner. A successful mark and any
 * returning activity both trigger a refresh.
 */
package com.calratro.iot.prevention.ui.prevention.hiddendannger.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.ui.base.fragment.BaseFragment;
import com.calratro.iot.prevention.ui.comm.GSYVideoMonitorActivity;
import com.calratro.iot.prevention.ui.comm.GraphScreenActivity;
import com.calratro.iot.prevention.ui.comm.map.MapNavigator;
import com.calratro.iot.prevention.ui.prevention.hiddendannger.DpRepairsActivity;
import com.calratro.iot.prevention.ui.prevention.hiddendannger.adapter.DpHdManagerAdapter;
import com.calratro.iot.prevention.util.DensityUtils;
import com.calratro.iot.prevention.util.DividerItemDecoration;
import com.calratro.iot.prevention.util.NetworkUtils;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.DpHiddenDanngerVo;
import com.calratro.iot.prevention.vo.NotifiesVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.ArchivesType;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.enums.MessageType;
import com.calratro.iot.prevention.vo.params.MessageCenterHandleParams;
import com.calratro.iot.prevention.vo.params.DpHiddenParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;
import com.calratro.iot.prevention.widget.SearchEditText;
import com.calratro.iot.prevention.widget.WrapContentLinearLayoutManager;

import java.util.List;

/**
 * 告警、预警、故障管理
 */
public class AlarmWarnFaultFrament extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Placeholder that the adapter shows when a refresh fails or returns no rows; it is inflated
     * once in initEmptyView.
     */
    private View emptyView;
    public static final int TYPE_DEFAULT = 3;
    public static final int PAGE_SIZE_DEFAULT = 4;
    public static final int PAGE_SIZE_LARGE = 5;
    public static final int REQUEST_CODE = 1001;
    String keyword;
    private RecyclerView recyclerView;
    private SearchEditText searchEdit;
    private ImprovedSwipeLayout swipeLayout;
    /**
     * One runner reused for every page load; loadData checks isFinished on it, so a refresh and a
     * load-more never run at the same time.
     */
    private TaskRunner loadTask;
    private TaskRunner handleTask;

    /**
     * Created on the first loadData call and then reused, so its load type and page fields always
     * describe the most recent request.
     */
    private ListLoader listLoader;
    private HandleRequest handleRequest;
    /**
     * Selects the endpoint in ListLoader.request and the type passed to the adapter and the repair
     * screen; it is overwritten from the arguments in applyArguments.
     */
    private int extraType = TYPE_DEFAULT;
    DpHdManagerAdapter adapter;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated and wired only once; on later calls the cached tree is detached
        // from its old parent so that it can be returned again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_dp_com_hidden_danger_record, container, false);
            initViews();
            applyArguments();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {

        searchEdit = (SearchEditText) rootView.findViewById(R.id.edtSearch);
        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        recyclerView = (RecyclerView) (rootView.findViewById(R.id.recyclerView));
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Puts 15dp of transparent spacing between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1, DensityUtils.dp2px(getActivity(), 15.0F), ContextCompat.getColor(getActivity(), R.color.transparent), false));
        adapter = new DpHdManagerAdapter(R.layout.listitem_dp_hd_manager);
        recyclerView.setAdapter(adapter);
        initEmptyView();
        // Search typing is handled by AlarmWarnSearchWatcher, which is given this fragment.
        searchEdit.addTextChangedListener(new AlarmWarnSearchWatcher(this));
        adapter.setOnItemChildClickListener(itemChildClickListener);
        // Scrolling near the end asks the adapter for the next page through loadMore.
        adapter.setOnLoadMoreListener(() -> loadMore(), recyclerView);
    }

    private void initEmptyView() {
        // Inflated against the RecyclerView's parent only for its layout params and not attached;
        // the adapter attaches it through setEmptyView.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.include_empty_msg, (ViewGroup) recyclerView.getParent(), false);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Must run after initViews, because it uses adapter and swipeLayout.
     */
    private void applyArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("extra_type")) {
                // The fallback only applies when the key holds no int; with no bundle or no key,
                // extraType keeps TYPE_DEFAULT.
                extraType = bundle.getInt("extra_type", MessageType.ALARM.getType());
            }
        }
        adapter.setMsgType(extraType);
        //第一次加载数据
        swipeLayout.autoRefresh();
    }

    /**
     * Kept as a field so that the same listener object is handed to the adapter.
     */
    BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = this::onItemChildClick;

    /**
     * Dispatches on the id of the clicked child view; position indexes the adapter's current data,
     * and a null item is ignored.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        DpHiddenDanngerVo item = (DpHiddenDanngerVo) adapter.getItem(position);
        if (item == null) return;
        switch (view.getId()) {
            case R.id.btnGraph:
                // A point id equal to the literal text "null" is treated as missing, the same as a
                // blank one.
                if (StringUtils.isNotBlank(item.getPointId()) && !item.getPointId().equals("null")) {
                    Intent intent = new Intent(getActivity(), GraphScreenActivity.class);
                    NotifiesVO vo = new NotifiesVO();
                    vo.setPointId(item.getPointId());
                    vo.setTitle(item.getPointName());
                    intent.putExtra("extra_data", vo);
                    startActivity(intent);
                } else {
                    showToast("无测点历史数据！");
                }
                break;
            case R.id.btnPosition:
                // The location lookup goes through MapNavigator, with an AlarmWarnLoadCallback
                // built on this fragment.
                MapNavigator.showDeviceLocation(getActivity(), item.getDeviceId(), null, ArchivesType.MSGCENTER, new AlarmWarnLoadCallback(this));
                break;
            case R.id.btnVideo:
                if (StringUtils.isNotBlank(item.getHlsAddr())) {
                    Intent intent2 = new Intent(getActivity(), GSYVideoMonitorActivity.class);
                    intent2.putExtra("extra_data", item.getHlsAddr());
                    startActivity(intent2);
                } else {
                    showToast("无视频！");
                }
                break;
            case R.id.tvRepair:
                Intent intent3 = new Intent(getActivity(), DpRepairsActivity.class);
                intent3.putExtra("extra_data", item);
                intent3.putExtra("extra_ids", item.getId());
                intent3.putExtra("key_type", extraType);
                // Uses request code 0; onActivityResult refreshes whatever the code or result is.
                startActivityForResult(intent3, 0);
                break;
            case R.id.tvTrain://1-训练告警
                submitHandle(1, item);
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    private void loadMore() {
        loadData(LoadDataType.LOADMORE);
    }

    /**
     * On the first call the loader is only created. Afterwards, a call is dropped while the
     * previous task is still running, so a refresh during a load-more, or the reverse, is ignored
     * rather than queued.
     */
    private void loadData(LoadDataType type) {
        if (listLoader == null) {
            listLoader = new ListLoader();
        } else if (loadTask != null && !loadTask.isFinished()) {
            return;
        }
        listLoader.setLoadType(type);
        // Page number and size come from the adapter's own paging state. A refresh also turns
        // load-more off, so the footer cannot fire while the list is being replaced.
        if (type == LoadDataType.LOADMORE){
            listLoader.setPageNum(adapter.getLoadMorePageNum());
            listLoader.setPageSize(adapter.getLoadMorePageSize());
        } else {
            adapter.setEnableLoadMore(false);
            listLoader.setPageNum(adapter.getRefreshPageNum());
            listLoader.setPageSize(adapter.getRefreshPageSize());
        }
        // The runner always wraps the same listLoader and is executed again for each load; the
        // loader's fields are updated before each execute.
        if (loadTask == null) {
            loadTask = new TaskRunner<>(listLoader);
        }
        loadTask.execute();
    }

    /**
     * Page-load callback: doInBackground performs request, onPostExecute applies the result to the
     * adapter, and onFinish stops the spinner and reapplies any search filter.
     */
    class ListLoader implements TaskCallback {

        LoadDataType loadType;
        int pageNum, pageSize;

        public ListLoader() {
        }

        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        @Override
        public Object doInBackground() {
            return request();
        }

        @Override
        public void onPostExecute(Object result) {
            handleResult((ResData) result);
        }

        /**
         * Builds the paging params, adding the user's organisation id when one is known, and posts
         * to the endpoint that matches extraType. On code 201 the raw payload is replaced by a
         * parsed DpHiddenDanngerVo list stored in transSparams; any other code returns the server
         * response unchanged so that handleResult can show its message.
         */
        public ResData request() {
            DpHiddenParams params = new DpHiddenParams(pageNum, pageSize);
            UserVO userVO = BFactoryHelper.getBFactory().getBean(UserManager.class).getUser();
            if (userVO != null && userVO.getOrgId() != null){
                params.setOrgId(userVO.getOrgId().toString());
            }
            ResData data = new ResData();
            // If extraType matches none of the three types, no request is sent and the freshly
            // built ResData goes on to the code check.
            if (extraType == MessageType.ALARM.getType()){
                data = NetworkUtils.HttpClient.post(getActivity(), "https://server.example/api/fires", params.toString());
            }else if (extraType == MessageType.WARNING.getType()){
                data = NetworkUtils.HttpClient.post(getActivity(), "https://server.example/api/events", params.toString());
            }else if (extraType == MessageType.FAILURE.getType()){
                data = NetworkUtils.HttpClient.post(getActivity(), "https://server.example/api/faults", params.toString());
            }
            if (data.getCode() != 201) return data;
            List list = parseList(data.getData(), DpHiddenDanngerVo.class);
            ResData returnData = new ResData(data.getCode(), data.getMessage());
            returnData.setTransSparams(list);
            return returnData;
        }

        /**
         * On failure, a refresh clears the list and shows the empty view, while a load-more only
         * marks the footer as failed.
         */
        public void handleResult(ResData data) {
            if (data.getCode() != 201){
                showToast(data.getMessage());
                if (loadType == LoadDataType.REFRESH){
                    adapter.setNewData(null);
                    adapter.setEnableLoadMore(true);
                    adapter.setEmptyView(emptyView);
                }else {
                    adapter.loadMoreFail();
                }
                return;
            }
            List list = data.getTransSparams();
            // An empty refresh shows the empty view; an empty load-more leaves the existing rows
            // untouched.
            if (list != null && list.size() > 0){
                if (loadType == LoadDataType.REFRESH){
                    adapter.setEnableLoadMore(true);
                    adapter.setNewData(list);
                }else {
                    adapter.addData(list);
                }
            } else {
                if (loadType == LoadDataType.REFRESH) {
                    adapter.setNewData(null);
                    adapter.setEmptyView(emptyView);
                }
            }
            // 加载更多功能
            if (loadType == LoadDataType.REFRESH){
                // A full page means more rows may exist. If the page size were 10, receiving 10
                // rows would keep load-more active, while 7 rows or a null list would end it.
                if (list!= null && adapter.getRefreshPageSize() <= list.size()) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd(true);
                }
            }else {
                if (list!= null && adapter.getLoadMorePageSize() <= list.size()) {
                    adapter.loadMoreComplete();
                } else {
                    // When paging ends on the first page, the end footer is hidden
                    // (loadMoreEnd(true)); on later pages it is shown.
                    if(adapter.getCurrentPage() == 1){
                        adapter.loadMoreEnd(true);
                    }else{
                        adapter.loadMoreEnd(false);
                    }
                }
            }
        }

        @Override
        public void onFinish() {
            if (swipeLayout != null) {
                swipeLayout.setRefreshing(false);
            }
            // After a refresh, any text in the search box is applied again as a filter over the
            // new rows, and load-more stays off while that filter is active.
            if (loadType == LoadDataType.REFRESH){
                if (searchEdit.getText() != null && StringUtils.isNotBlank(searchEdit.getText().toString())){
                    String keyword = searchEdit.getText().toString();
                    adapter.setEnableLoadMore(false);
                    adapter.getFilter().filter(keyword);
                }else {
                    adapter.setEnableLoadMore(true);
                }
            }
        }
    }

    /**
     * A new submission is ignored while the previous one is still running; state and item are
     * written into the shared HandleRequest before the runner executes.
     */
    private void submitHandle(int state, DpHiddenDanngerVo item) {
        if (handleTask != null && !handleTask.isFinished()) {
            return;
        }
        if (handleRequest == null) {
            handleRequest = new HandleRequest();
        }
        handleRequest.setState(state);
        handleRequest.setItem(item);
        if (handleTask == null) {
            handleTask = new TaskRunner<>(handleRequest);
        }
        // The dialog is dismissed in HandleRequest.onFinish, whatever the outcome.
        showLoadingDialog("正在提交···");
        handleTask.execute();
    }

    /**
     * Posts one handle action for a single record, then reports the result and refreshes the list
     * if it succeeded.
     */
    class HandleRequest implements TaskCallback {

        private DpHiddenDanngerVo item;
        private int state;

        public void setItem(DpHiddenDanngerVo item) {
            this.item = item;
        }

        public void setState(int state) {
            this.state = state;
        }

        @Override
        public Object doInBackground() {
            return request();
        }

        @Override
        public void onPostExecute(Object result) {
            handleResult((ResData) result);
        }

        public ResData request() {
            MessageCenterHandleParams params = new MessageCenterHandleParams();
            // The type names the list the record is on, as DpRepairsActivity maps it.
            params.setType(extraType == MessageType.WARNING.getType() ? "event" : "fire");
            params.setState(String.valueOf(state));
            params.setId(item.getId());
            return NetworkUtils.HttpClient.post(getActivity(), "https://server.example/api/alarm_manger/handle", params.toString());
        }

        public void handleResult(ResData data) {
            // On success the list is reloaded through onRefresh, which loadData drops if a page
            // load is still running.
            if (data.getCode() == 201) {
                showToast("提交成功！");
                onRefresh();
            } else {
                showToast("提交失败！");
            }
        }

        @Override
        public void onFinish() {
            dismissLoadingDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes after any returning activity, including cancelled ones and those with request
        // codes other than 0.
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        // Both runners are cancelled before the view goes away, since their callbacks update the
        // adapter, the search box and the loading dialog.
        if (loadTask != null) {
            loadTask.cancel();
        }
        if (handleTask != null) {
            handleTask.cancel();
        }
        super.onDestroyView();
    }
}
