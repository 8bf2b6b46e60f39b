/*
 * A fragment that lists hidden-danger records of one message type, with pull-to-refresh, paging
 * and a search filter; the type defaults to static risk and can be set by the "extra_type"
 * argument. loadData fills the shared HiddenDangerLoadTask with page values from the adapter and
 * runs it through a reused TaskRunner. requestPage fetches the rows in the background, and
 * onListResult puts them into the adapter and decides whether paging goes on. Item buttons open
 * the repair screen, the video player or the map position, or post a handle request through
 * HiddenDangerSubmitTask, whose success refreshes the list. A load or submit started while the
 * previous one is unfinished is ignored, and both runners are cancelled in onDestroyView.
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
import com.calratro.iot.prevention.ui.comm.map.MapNavigator;
import com.calratro.iot.prevention.ui.prevention.hiddendannger.DpRepairsActivity;
import com.calratro.iot.prevention.ui.prevention.hiddendannger.adapter.DpHdManagerAdapter;
import com.calratro.iot.prevention.util.DensityUtils;
import com.calratro.iot.prevention.util.DividerItemDecoration;
import com.calratro.iot.prevention.util.NetworkUtils;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.DpHiddenDanngerVo;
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

public class StaticRiskFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final int REQUEST_CODE = 1001;

    private View rootView;
    private SearchEditText searchEditText;
    private ImprovedSwipeLayout swipeLayout;
    private RecyclerView recyclerView;
    private View emptyView; //错误提示
    /**
     * Package-private so StaticRiskSearchWatcher can switch load-more and apply the filter. It is
     * created in bindViews, so it is null until the view is first built.
     */
    DpHdManagerAdapter adapter;
    /**
     * The submit and load callbacks are created once and reused. Each TaskRunner wraps its
     * callback on first use, so every later run uses the values last set on that same callback
     * object.
     */
    private HiddenDangerSubmitTask submitRequest;
    private TaskRunner submitTask;
    private TaskRunner loadTask;
    private HiddenDangerLoadTask listTask;
    private String keyword;
    /**
     * initData may replace this from the "extra_type" argument. requestPage sends it as the target
     * type.
     */
    private int listType = MessageType.STATIC_RISK.getType();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built only on the first call. Later calls return the cached tree, which keeps
        // the adapter and its loaded rows.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_dp_com_hidden_danger_record, container, false);
            bindViews();
            // initData must follow bindViews, because it uses adapter and swipeLayout, and both
            // are created there.
            initData();
        }
        // 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void bindViews() {
        searchEditText = (SearchEditText) rootView.findViewById(R.id.edtSearch);
        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1, DensityUtils.dip2px(getActivity(), 15), ContextCompat.getColor(getActivity(), R.color.transparent), false));
        adapter = new DpHdManagerAdapter(R.layout.listitem_dp_hd_manager);
        recyclerView.setAdapter(adapter);
        initEmptyView();
        searchEditText.addTextChangedListener(new StaticRiskSearchWatcher(this));
        // itemChildClickListener is a field initializer, so it is already set when bindViews runs
        // from onCreateView.
        adapter.setOnItemChildClickListener(itemChildClickListener);
        adapter.setOnLoadMoreListener(() -> onLoadMore(), recyclerView);
    }

    private void initEmptyView() {
        // Inflated against the list's parent only for layout parameters, and not attached. The
        // adapter shows it only after an empty or failed refresh.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.include_empty_msg, (ViewGroup) recyclerView.getParent(), false);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void initData(){
		Bundle args = getArguments();
		// The argument is optional; without it listType keeps the static-risk default.
		if (args != null && args.containsKey("extra_type")) {
			listType = args.getInt("extra_type", MessageType.STATIC_RISK.getType());
		}
		adapter.setMsgType(listType);
		swipeLayout.autoRefresh();
    }

    private void onItemChildClick(final BaseQuickAdapter adapter, final View view, int position) {
        // Items come from the adapter by position, and a missing item makes the click do nothing.
        final DpHiddenDanngerVo hiddenDanngerVo = (DpHiddenDanngerVo) adapter.getItem(position);
        if (hiddenDanngerVo == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tvRepair:
                // The repair screen gets the whole record, its id and the hidden-hazards type.
                // onActivityResult refreshes the list whenever that screen returns, whatever its
                // result.
                Intent device = new Intent(getActivity(), DpRepairsActivity.class);
                device.putExtra("extra_data", hiddenDanngerVo);
                device.putExtra("extra_ids", hiddenDanngerVo.getId());
                device.putExtra("key_type", MessageType.HIDDENHAZARDS.getType());
                startActivityForResult(device, 0);
                break;
            case R.id.tvTrain:
                // Posts a handle request with state 2 for this record; see submit.
                submit(2, hiddenDanngerVo);
                break;
            case R.id.btnVideo:
                // Video plays only when the record has a non-blank HLS address; otherwise a toast
                // is shown.
                if (StringUtils.isNotBlank(hiddenDanngerVo.getHlsAddr())) {
                    Intent videoIntent = new Intent(getActivity(), GSYVideoMonitorActivity.class);
                    videoIntent.putExtra("extra_data", hiddenDanngerVo.getHlsAddr());
                    startActivity(videoIntent);
                } else {
                    showToast("无视频！");
                }
                break;
            case R.id.btnPosition:
                // The map lookup uses the device id. StaticRiskLoadCallback shows and dismisses
                // the loading dialog around the lookup and toasts its messages.
                MapNavigator.showDevicePosition(getActivity(),
                        hiddenDanngerVo.getDeviceId(),
                        null,
                        ArchivesType.MSGCENTER,
                        new StaticRiskLoadCallback(this));
                break;
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * 加载更多
     */
    private void onLoadMore() {
        loadData(LoadDataType.LOADMORE);
    }

    /**
     * Sets the shared load task's type and page, then runs it, and returns without loading if the
     * previous load is unfinished. A pull-to-refresh uses the adapter's refresh page number and
     * size and turns load-more off. An end-of-list scroll uses the adapter's load-more page number
     * and size instead.
     */
    private void loadData(LoadDataType type) {
        if (listTask == null) {
            listTask = new HiddenDangerLoadTask();
        } else if (loadTask != null && !loadTask.isFinished()) {
            //正在加载中
            return;
        }
        listTask.setLoadType(type);
        //查询列表
        if (type == LoadDataType.LOADMORE) {
            listTask.setPageNo(adapter.getLoadMorePageNo());
            listTask.setPageSize(adapter.getLoadMorePageSize());
        } else {
            // Load-more stays off while the first page is reloading. onFinish or onListResult
            // turns it back on.
            adapter.setEnableLoadMore(false);
            listTask.setPageNo(adapter.getRefreshPageNo());
            listTask.setPageSize(adapter.getRefreshPageSize());
        }
        // The runner is created once around listTask and reused for every load.
        if (loadTask == null) {
            loadTask = new TaskRunner(listTask);
        }
        loadTask.execute();
    }

    private void submit(int state, DpHiddenDanngerVo hiddenDanngerVo) {
        // A submit asked for while one is still running is dropped, along with its state and
        // record.
        if (submitTask != null && !submitTask.isFinished()) {
            return;
        }
        if(submitRequest == null) {
            submitRequest = new HiddenDangerSubmitTask();
        }
    	// State and record are written to the shared submit callback before execute, and
    	// sendSubmit reads them from there.
    	submitRequest.setState(state);
		submitRequest.setHiddenDanger(hiddenDanngerVo);
		if(submitTask == null){
            submitTask = new TaskRunner(submitRequest);
        }
		// The dialog is dismissed in the submit task's onFinish.
		showLoadingDialog("正在提交···");
    	submitTask.execute();
    }

    class HiddenDangerLoadTask implements TaskCallback {
        int pageNo;
        int pageSize;
        LoadDataType loadType;

        public HiddenDangerLoadTask() {

        }

        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * Runs requestPage with the page values that loadData set.
         */
        @Override
        public Object doInBackground() {
            return requestPage();
        }

        @Override
        public void onPostExecute(Object object) {
            onListResult((ResData) object);
        }

        /**
         * Stops the refresh spinner. After a refresh, a non-blank search text is applied again to
         * the new rows with load-more off; a blank box turns load-more on.
         */
        @Override
        public void onFinish() {
            if(swipeLayout != null) {
                swipeLayout.setRefreshing(false);
            }
            if(loadType == LoadDataType.REFRESH) {
                if (searchEditText.getText()!=null && StringUtils.isNotBlank(searchEditText.getText().toString())) {
                    String key = searchEditText.getText().toString();
                    adapter.setEnableLoadMore(false);
                    adapter.getFilter().filter(key);
                } else {
                    adapter.setEnableLoadMore(true);
                }
            }
        }

        /**
         * 隐患告警列表
         */
        public ResData requestPage() {
            // Runs off the main thread. The org id is sent only when the current user has one.
            DpHiddenParams entity = new DpHiddenParams(pageNo, pageSize);
            entity.setTargetType("" + listType);
            UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentUser();
            if(user != null && user.getOrgId() != null){
                entity.setOrgId(user.getOrgId().toString());
            }
            ResData resData = NetworkUtils.HttpClient.request(getActivity(), "https://server.example/dpaw/hidden_hazards", entity.toString());
            // Code 201 marks success. The raw data is parsed into DpHiddenDanngerVo rows and
            // repackaged with the same code and message, and the rows travel in transSparams to
            // onListResult.
            if(resData.getCode() == 201){
                List list = parseList(resData.getData(), DpHiddenDanngerVo.class);
                resData = new ResData(resData.getCode(), resData.getMessage());
                resData.setTransSparams(list);
            }
            return resData;
        }

        /**
         * Takes the result of requestPage. On success a refresh replaces the rows and a load-more
         * appends them; an empty refresh clears the list and shows the empty view.
         */
        public void onListResult(ResData resData) {
            if (resData.getCode() == 201) {
                List<DpHiddenDanngerVo> rows = resData.getTransSparams();
                if (rows != null && rows.size() > 0) {
                    if(loadType == LoadDataType.REFRESH) {
                        adapter.setEnableLoadMore(true);
                        adapter.setNewData(rows);
                    }else{
                        adapter.addData(rows);
                    }
                }else if (loadType == LoadDataType.REFRESH) {
                    adapter.setNewData(null);
                    adapter.setEmptyView(emptyView);
                }
                // A full page means more may follow. For example, with a refresh page size of 10,
                // 10 rows call loadMoreComplete while 4 rows call loadMoreEnd(true), and null rows
                // also end paging.
                if(loadType == LoadDataType.REFRESH) {
                    if(rows != null && adapter.getRefreshPageSize() <= rows.size()){
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd(true);
                    }
                } else {
                    if(rows != null && adapter.getLoadMorePageSize() <= rows.size()){
                        adapter.loadMoreComplete();
                    } else{
                        // A short load-more page ends paging. The flag passed to loadMoreEnd is
                        // true only when the adapter reports page 1.
                        if(adapter.getPageNo() == 1) {
                            adapter.loadMoreEnd(true);
                        } else {
                            adapter.loadMoreEnd(false);
                        }
                    }
                }
            } else {
                // On failure the server message is shown. A failed refresh empties the list and
                // shows the empty view, while a failed load-more is reported through the adapter.
                showToast(resData.getMessage());
                if (loadType == LoadDataType.REFRESH) {
                    adapter.setNewData(null);
                    adapter.setEnableLoadMore(true);
                    adapter.setEmptyView(emptyView);
                }else{
                    adapter.loadMoreFail();
                }
            }
        }
    }

    class HiddenDangerSubmitTask implements TaskCallback {

        private int state;
        private DpHiddenDanngerVo hiddenDanger;

        public void setState(int state) {
            this.state = state;
        }

        public void setHiddenDanger(DpHiddenDanngerVo hiddenDanger) {
            this.hiddenDanger = hiddenDanger;
        }

        @Override
        public Object doInBackground() {
            return sendSubmit();
        }

        @Override
        public void onPostExecute(Object object) {
            onSubmitResult((ResData)object);
        }

        @Override
        public void onFinish() {
        	// Closes the loading dialog that submit opened.
        	dismissLoadingDialog();
        }

        /**
         * Sends the type "hiddenHazard", the state as text and the record id, and returns the
         * response unchanged.
         */
        public ResData sendSubmit(){
            MessageCenterHandleParams entity = new MessageCenterHandleParams();
            entity.setType("hiddenHazard");
            entity.setState("" + this.state);
            entity.setId(hiddenDanger.getId());
            return NetworkUtils.HttpClient.request(getActivity(), "https://server.example/dpaw/alarm_manger/handle", entity.toString());
        }

        public void onSubmitResult(ResData resData){
        	// Code 201 means success, and then the list reloads from the first page through
        	// onRefresh.
        	if(resData.getCode() == 201){
        		showToast("提交成功！");
        		onRefresh();
        	} else {
        		showToast("提交失败！");
        	}
        }
    }

    /**
     * Created when the fragment is constructed, before bindViews attaches it. It forwards every
     * child click to onItemChildClick.
     */
    BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = (adapter, view, position) -> {
        onItemChildClick(adapter, view, position);
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes on every result, whatever the request or result code, including the return
        // from the repair screen.
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        // Only runners created so far can be cancelled. The cached rootView itself survives for
        // the next onCreateView.
        if (loadTask != null) {
            loadTask.cancel();
        }
        if (submitTask != null){
            submitTask.cancel();
        }
        super.onDestroyView();
    }

}
