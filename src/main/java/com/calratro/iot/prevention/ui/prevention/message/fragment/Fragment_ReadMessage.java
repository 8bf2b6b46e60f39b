/*
 * Lists message-center records of one selected message type within a time window, with
 * pull-to-refresh, paging, keyword filtering and handling of single items. Sticky EventBus events
 * choose the type (CodeHolder) and the window (TimeRange), and each one triggers a refresh through
 * loadData. loadData runs a reused LoadTask through a TaskRunner; the task picks its endpoint by
 * messageType and fills NotifyListAdapter with the result. submitHandle posts a handle request
 * through SubmitTask and reloads the list on success. messageType, beginTime and endTime are
 * shared state that both tasks read when they run, so they must be set before a load starts.
 */
package com.calratro.iot.prevention.ui.prevention.message.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.chanven.lib.cptr.loadmore.n;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.event.CodeHolder;
import com.calratro.iot.prevention.event.TimeRange;
import com.calratro.iot.prevention.ui.base.fragment.BaseFragment;
import com.calratro.iot.prevention.ui.prevention.loading.NotifyListAdapter;
import com.calratro.iot.prevention.ui.prevention.hiddendannger.dialog.AgreementDialog;
import com.calratro.iot.prevention.ui.prevention.message.dialog.FalseAlarmDialog;
import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.util.NetworkUtils;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.NotifiesVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.enums.MessageType;
import com.calratro.iot.prevention.vo.params.MessageCenterHandleParams;
import com.calratro.iot.prevention.vo.params.MsgRecordParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;
import com.calratro.iot.prevention.widget.SearchEditText;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 系统公告|告警
 *
 */
public class Fragment_ReadMessage extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final int REQUEST_CODE = 117;

    private View rootView;
    private SearchEditText searchEdit;
    /**
     * Default type until a CodeHolder event arrives; it decides the endpoint in requestRecords,
     * the handle type in requestHandle and the adapter's type.
     */
    MessageType messageType = MessageType.ALARM;
    private TextView emptyNotifyView;
    private ImprovedSwipeLayout swipeLayout;
    private ListView listView;
    NotifyListAdapter adapter;
    FalseAlarmDialog misreportDialog;
    AgreementDialog hiddenDangerDialog;
    /**
     * Query window as millisecond timestamps in string form, set from the current date in
     * initViews and replaced by each TimeRange event.
     */
    String beginTime;
    String endTime;
    /**
     * Built over swipeLayout in initViews, it gets the refresh and load-more listeners there and a
     * boolean after every load.
     */
    private n loadMoreHandler;
    /**
     * One task and one runner of each kind are created lazily and reused for every later request,
     * so their fields are overwritten on each call.
     */
    private LoadTask loadTask;
    private SubmitTask submitTask;
    private TaskRunner loadRunner;
    private TaskRunner submitRunner;

    /**
     * Read by requestHandle only when state is 1; a blockTime of -1 means no end time is sent.
     */
    int blockTime;
    int blockFlag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once per fragment instance, so initViews, and with
        // it the EventBus registration, runs once; later calls return the same view.
        if(null == rootView){
            rootView = inflater.inflate(R.layout.fragment_read_message, container, false);
            initViews();
        }
        // A cached view may still be attached to the container from an earlier creation, and a
        // view can have only one parent, so it is detached before being returned; adding it again
        // while attached would throw.
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if(null != parent){
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        this.emptyNotifyView = rootView.findViewById(R.id.tvNoDataNotify);
        searchEdit = rootView.findViewById(R.id.edtSearch);
        // Only the NOTICE type gets its own empty-state text and icon, and this uses messageType
        // as it is at this moment; other types keep the layout's defaults.
        if(messageType == MessageType.NOTICE) {
            emptyNotifyView.setText("暂无系统公告");
            emptyNotifyView.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.ic_nothing_info, 0, 0);
        }
        swipeLayout = rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        // The adapter starts with the current type; messageEvent later updates it through
        // setMessageType.
        this.adapter = new NotifyListAdapter(getContext(), messageType);
        listView = rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        // Item buttons, pull-to-refresh and load-more are wired to helper listener classes that
        // each hold this fragment.
        adapter.setItemActionListener(new MessageButtonClickListener(this));
        this.loadMoreHandler = new n(swipeLayout);
        this.loadMoreHandler.a(new PullRefreshListener(this));
        this.loadMoreHandler.a(new LoadMoreListener(this));

        // Typing filters the loaded rows; LoadTask.onFinish applies the same filter again after
        // each load so new rows stay filtered.
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

        beginTime = DateUtil.toMillis(DateUtil.getCurrentDate()) + "";
        // 24*60*60*1000L is 86,400,000 ms, so the end lies one day after the start.
        endTime = DateUtil.toMillis(DateUtil.getCurrentDate()) + 24*60*60*1000L + "";
        // Last, because the sticky CodeHolder and TimeRange are delivered during register and use
        // the views and the default window set above.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onRefresh() {
        // Swipe gestures and every event-driven reload come here, reloading with the adapter's
        // refresh page number and size.
        loadData(LoadDataType.REFRESH);
    }

    void loadData(LoadDataType loadType) {
        if(null == loadTask){
            loadTask = new LoadTask();
        }
        // A load still running is cancelled before the shared LoadTask is changed and started
        // again.
        if(null != loadRunner && !loadRunner.isFinished()){
            loadRunner.cancel();
        }
        loadTask.setLoadType(loadType);
        // LOADMORE takes the adapter's next-page values; REFRESH and any other type take the
        // refresh values.
        if(loadType == LoadDataType.LOADMORE){
            loadTask.setPageNo(adapter.getLoadMorePageNo());
            loadTask.setPageSize(adapter.getLoadMorePageSize());
        }else{
            loadTask.setPageNo(adapter.getRefreshPageNo());
            loadTask.setPageSize(adapter.getRefreshPageSize());
        }
        if(null == loadRunner){
            loadRunner = new TaskRunner(loadTask);
        }
        loadRunner.execute();
    }

    /**
     * Holds the parameters of one load: doInBackground produces the ResData, onPostExecute hands
     * it to handleResult and onFinish restores the refresh and filter state.
     */
    class LoadTask implements TaskCallback {

        LoadDataType loadType;
        int pageNo;
        int pageSize;

        public LoadTask(){}
        public void setLoadType(LoadDataType loadType){
            this.loadType = loadType;
        }
        public void setPageNo(int pageNo){
            this.pageNo = pageNo;
        }
        public void setPageSize(int pageSize){
            this.pageSize = pageSize;
        }
        @Override
        public Object doInBackground() {
            return requestRecords();
        }

        @Override
        public void onPostExecute(Object result) {
            handleResult((ResData)result);
        }

        /**
         * Builds the query from the page fields, the logged-in user's org id when one exists and
         * the current window, then picks the endpoint and extra flags by messageType.
         */
        public ResData requestRecords() {
            MsgRecordParams makeParams = new MsgRecordParams(pageNo, pageSize);
            UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getLoginUser();
            if(user != null && user.getOrgId() != null) {
                makeParams.setOrgId(user.getOrgId().toString());
            }
            makeParams.setBeginTime(beginTime);
            makeParams.setEndTime(endTime);
            ResData resData = null;

            // ALARM and VIOLATION share one endpoint and differ only in the type value; NOTICE,
            // OUTLINE and ERMIND add readFlag 1, while OUTLINE and HIDDENHAZARDS add a state.
            if(messageType == MessageType.ALARM){
                makeParams.setType("fire");
                resData = new NetworkUtils.HttpClient().request(getContext(),
                        "https://api.example/dpaw/message_center/fire_record",makeParams.toString());
            }else if(messageType == MessageType.WARNING){
                resData = new NetworkUtils.HttpClient().request(getContext(),
                        "https://api.example/dpaw/message_center/event_record",makeParams.toString());
            }else if(messageType == MessageType.FAILURE){
                resData = new NetworkUtils.HttpClient().request(getContext(),
                        "https://api.example/dpaw/message_center/fault_record",makeParams.toString());
            }else if(messageType == MessageType.NOTICE){
                makeParams.setReadFlag("1");
                resData = new NetworkUtils.HttpClient().request(getContext(),
                        "https://api.example/dpaw/business_data/notice",makeParams.toString());
            }else if(messageType == MessageType.OUTLINE){
                makeParams.setState("1");
                makeParams.setReadFlag("1");
                resData = new NetworkUtils.HttpClient().request(getContext(),
                        "https://api.example/dpaw/message_center/offline_record",makeParams.toString());
            }else if(messageType == MessageType.HIDDENHAZARDS){
                makeParams.setState("2");
                resData = new NetworkUtils.HttpClient().request(getContext(),
                        "https://api.example/dpaw/hidden_hazards",makeParams.toString());
            }else if(messageType == MessageType.ERMIND){
                makeParams.setReadFlag("1");
                resData = new NetworkUtils.HttpClient().request(getContext(),
                        "https://api.example/dpaw/message_center/remind_record",makeParams.toString());
            }else if(messageType == MessageType.VIOLATION){
                makeParams.setType("violations");
                resData = new NetworkUtils.HttpClient().request(getContext(),
                        "https://api.example/dpaw/message_center/fire_record",makeParams.toString());
            }

            // On code 201 the raw data is parsed into NotifiesVO rows and returned in a new
            // ResData that carries only code, message and the list; any other response, including
            // null, is returned as it came.
            if(null != resData && resData.getCode() == 201){
                List<NotifiesVO> resDatas = parseList(resData.getData(), NotifiesVO.class);
                ResData responseData = new ResData(resData.getCode(),resData.getMessage());
                //保存数据
                responseData.setTransSparams(resDatas);
                return responseData;
            }
            return resData;
        }

        public void handleResult(ResData resData) {
            // Code 201 is the success code for these requests.
            if(null != resData && resData.getCode() == 201){
                List<NotifiesVO> list = resData.getTransSparams();
                // A non-empty page replaces the rows on refresh and is appended on load-more; an
                // empty page clears the list and shows the empty view only on refresh, so an empty
                // load-more page leaves the existing rows.
                if(null != list && list.size() > 0){
                    emptyNotifyView.setVisibility(View.GONE);
                    if(loadType == LoadDataType.REFRESH){
                        adapter.clearAndAppendData(list);
                    }else{
                        adapter.appendDatas(list);
                    }
                }else{
                    if(loadType == LoadDataType.REFRESH){
                        adapter.clearDatas();
                        emptyNotifyView.setVisibility(View.VISIBLE);
                    }
                }
                // The boolean passed on is true only for a full page: with a page size of 20, 20
                // rows give true and 7 rows give false.
                if(loadType == LoadDataType.REFRESH) {
                    if (null != list && adapter.getRefreshPageSize() <= list.size()) {
                        loadMoreHandler.a(true);
                    } else {
                        loadMoreHandler.a(false);
                    }
                }else{
                    if (null != list && adapter.getLoadMorePageSize() <= list.size()) {
                        loadMoreHandler.a(true);
                    } else {
                        loadMoreHandler.a(false);
                    }
                }
            }else{
                showToast(resData.getMessage());
                // On failure a refresh also clears the list, while a failed load-more keeps the
                // rows already shown; false is passed in both cases.
                if(loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                loadMoreHandler.a(false);
            }
        }

        @Override
        public void onFinish() {
            loadMoreHandler.b();
            loadMoreHandler.c(true);
            // Applies the search text again so freshly loaded rows match the visible filter; blank
            // text leaves the list unfiltered.
            String keywords = searchEdit.getText().toString();
            if(StringUtils.isNotBlank(keywords)){
                adapter.getFilter().filter(keywords);
            }
        }
    }

    void submitHandle(int state, NotifiesVO notifiesVO){
        // While a submit is still running, further calls return at once, so a second tap cannot
        // start a parallel request.
        if(null != submitRunner && !submitRunner.isFinished()){
            return;
        }
        if(null == submitTask){
            submitTask = new SubmitTask();
        }
        // State and item are stored on the shared SubmitTask, which reads them when it runs.
        submitTask.setState(state);
        submitTask.setItem(notifiesVO);
        if(null == submitRunner){
            submitRunner = new TaskRunner(submitTask);
        }
        // The loading dialog is closed in SubmitTask.onFinish.
        showLoadingDialog("正在提交···");
        submitRunner.execute();
    }

    class SubmitTask implements TaskCallback{
        private int state;
        private NotifiesVO item;

        SubmitTask(){}
        @Override
        public Object doInBackground() {
            return requestHandle();
        }

        @Override
        public void onPostExecute(Object result) {
            handleResult((ResData)result);
        }

        @Override
        public void onFinish() {
            dismissLoadingDialog();
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setItem(NotifiesVO item) {
            this.item = item;
        }

        public ResData requestHandle(){
            // Every type other than WARNING and FAILURE, including NOTICE or OUTLINE, is sent as
            // fire.
            String type = "fire";
            if(messageType == MessageType.WARNING){
                type = "event";
            }else if(messageType == MessageType.FAILURE){
                type = "fault";
            }
            MessageCenterHandleParams params = new MessageCenterHandleParams();
            params.setIds(item.getId());
            params.setState(String.valueOf(state));
            params.setType(type);
            // State 1 also sends the item's device, point, part and type code with block type 1
            // and blockFlag; endTime is added only when blockTime is not -1, so blockTime 30 sends
            // "30" and -1 sends none.
            if(state == 1) {
                params.setDeviceId(item.getDeviceId());
                params.setPointId(item.getPointId());
                params.setPartId(item.getPartId());
                params.setTypeCode(String.valueOf(item.getTypeCode()));
                params.setBlockType("1");
                params.setBlockFlag(String.valueOf(blockFlag));
                if(blockTime != -1) {
                    params.setEndTime(String.valueOf(blockTime));
                }
            }
            ResData resData = new NetworkUtils.HttpClient().request(
                    getContext(),
                    "https://api.example/dpaw/message_center/handle",
                    params.toString()
            );
            return resData;
        }

        public void handleResult(ResData resData){
            // Success shows a toast and reloads through onRefresh so the handled item's new state
            // appears; any other code only shows a failure toast.
            if(resData.getCode() == 201){
                showToast("提交成功！");
                onRefresh();
            }else {
                showToast("提交失败！");
            }
        }
    }

    //misreport
    void showMisreportDialog(final NotifiesVO notifiesVO) {
        // A new dialog is built on each call and replaces the reference that
        // dismissMisreportDialog uses.
        misreportDialog = new FalseAlarmDialog(getContext());
        misreportDialog.setContent("您已选择：1条信息为误报");
        // Back presses and taps outside leave this dialog open.
        misreportDialog.setCancelable(false);
        misreportDialog.setCanceledOnTouchOutside(false);
        misreportDialog.setOkListener(new ReadConfirmClickListener(this,notifiesVO));
        misreportDialog.show();
    }

    final void dismissMisreportDialog(){
        // The field stays null until the dialog is first shown, hence the guard.
        if(null != misreportDialog){
            misreportDialog.dismiss();
        }
    }

    //hiddenDanger
    void showHiddenDangerDialog(final NotifiesVO notifiesVO) {
        // A new dialog is built on each call, and its confirm listener carries the chosen item.
        hiddenDangerDialog = new AgreementDialog(getContext());
        hiddenDangerDialog.setConfirmListener(new AgreementClickListener(this,notifiesVO));
        hiddenDangerDialog.show();
    }
    final void dismissHiddenDangerDialog(){
        // The field stays null until the dialog is first shown, hence the guard.
        if(null != hiddenDangerDialog){
            hiddenDangerDialog.dismiss();
        }
    }

    /**
     * Sticky, so the last CodeHolder posted before registration is also delivered at register
     * time; each matching code string sets messageType, and the adapter is then switched and a
     * refresh started.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void messageEvent(CodeHolder codeHolder) {
        if(codeHolder != null){
            if(codeHolder.code.equals(getString(R.string.message_center_alarm))){
                messageType = MessageType.getType(MessageType.ALARM.getType());
            }else if(codeHolder.code.equals(getString(R.string.message_center_warning))){
                messageType = MessageType.getType(MessageType.WARNING.getType());
            }else if(codeHolder.code.equals(getString(R.string.message_center_violation))){
                messageType = MessageType.getType(MessageType.VIOLATION.getType());
            }else if(codeHolder.code.equals(getString(R.string.message_center_hint))){
                messageType = MessageType.getType(MessageType.ERMIND.getType());
            }else if(codeHolder.code.equals(getString(R.string.message_center_hiddenhazard))){
                messageType = MessageType.getType(MessageType.HIDDENHAZARDS.getType());
            }else if(codeHolder.code.equals(getString(R.string.message_center_outline))){
                messageType = MessageType.getType(MessageType.OUTLINE.getType());
            }else if(codeHolder.code.equals(getString(R.string.message_center_fault))){
                messageType = MessageType.getType(MessageType.FAILURE.getType());
            }else if(codeHolder.code.equals(getString(R.string.message_center_notice))){
                messageType = MessageType.getType(MessageType.NOTICE.getType());
            }else if(codeHolder.code.equals(getString(R.string.message_center_action))){
                // The action code selects no type: it stops any running load, empties the list,
                // shows the empty view and returns without refreshing.
                if(null != loadRunner && !loadRunner.isFinished()){
                    loadRunner.cancel();
                }
                adapter.clearDatas();
                loadMoreHandler.a(false);
                emptyNotifyView.setVisibility(View.VISIBLE);
                return;
            }
            adapter.setMessageType(messageType);
            this.onRefresh();
        }
    }

    /**
     * Also sticky; a new window replaces both bounds and reloads with the current type.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void messageEvent(TimeRange timeRange) {
        if(timeRange != null){
            beginTime = timeRange.startTime + "";
            endTime = timeRange.endTime + "";
            this.onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single register in initViews; since the view is cached across
        // onCreateView calls, unregistering only here keeps events arriving while the view alone
        // is rebuilt.
        EventBus.getDefault().unregister(this);
    }
}
