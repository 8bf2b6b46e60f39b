/*
 * Shows a paged list of untreated messages for the category chosen by a sticky EventBus
 * CodeHolder, and lets the user mark a message read or dial 119 for an alarm. Each network action
 * is a TaskCallback inner class run by its own reused TaskRunner: doInBackground builds the params
 * and calls the HTTP client, and onPostExecute handles the ResData, where code 201 counts as
 * success. Refresh and load-more share one UntreatedRequest, whose loadType picks the page
 * arguments and how the adapter is updated. Dialing stores the chosen message in pendingNotify and
 * chains a details request into an alarm-phone request that sends the returned id (busiId). If the
 * device is offline, a connectivity receiver repeats that chain once mobile data connects, and
 * onDestroy releases the receiver and the EventBus registration.
 */
package com.calratro.iot.prevention.ui.prevention.message.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.event.CodeHolder;
import com.calratro.iot.prevention.ui.base.fragment.BaseFragment;
import com.calratro.iot.prevention.ui.prevention.message.adapter.MsgAdapter;
import com.calratro.iot.prevention.util.DensityUtils;
import com.calratro.iot.prevention.util.DividerItemDecoration;
import com.calratro.iot.prevention.util.NetworkUtils;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.MarkReadParams;
import com.calratro.iot.prevention.vo.NotifiesVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.params.AlarmConfirmParams;
import com.calratro.iot.prevention.vo.params.MessageCenterHandleParams;
import com.calratro.iot.prevention.vo.params.UntreatedParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;
import com.calratro.iot.prevention.widget.WrapContentLinearLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*消息列表*/
public class Fragment_Message extends BaseFragment {

    /**
     * Kept across onCreateView calls, so the views, adapter and listeners are built once and
     * reused when the fragment's view is recreated.
     */
    private View rootView;
    private RecyclerView recyclerView;
    private ImprovedSwipeLayout swipeLayout;
    private MsgAdapter adapter;
    private View emptyView;

    /**
     * Shared by refresh and load-more; loadData overwrites its loadType before each run.
     */
    private UntreatedRequest untreatedRequest;
    /**
     * One runner is executed again for every load, after any run still in progress is cancelled.
     */
    private TaskRunner untreatedTask;

    /**
     * Message type sent with every untreated-list request; it stays "fire" until a CodeHolder
     * event matches another category.
     */
    private String msgType = "fire";

    private MarkReadRequest markReadRequest;
    private TaskRunner markReadTask;

    private AlarmPhoneRequest alarmPhoneRequest;
    private TaskRunner alarmPhoneTask;

    private NetworkReceiver networkReceiver;
    private DetailRequest detailRequest;
    private TaskRunner detailTask;
    /**
     * Message picked in the dial dialog. DetailRequest reads it to build its params, and it is
     * cleared only when the alarm-phone call returns 201. NetworkReceiver also checks it, so no
     * retry happens after that success.
     */
    NotifiesVO pendingNotify;
    /**
     * Id taken from the first details result and sent by AlarmPhoneRequest; it is null until a
     * details call succeeds with a non-empty list.
     */
    private String busiId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation and wiring happen only on the first call; later calls return the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_message, container, false);
            initViews();
        }
        // A cached view may still be attached to the previous container, and a view that has a
        // parent cannot be added again, so it is detached first.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recyclerView);

        swipeLayout = rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                1,
                DensityUtils.dip2px(getContext(), 15.0F),
                ContextCompat.getColor(getContext(), R.color.transparent), false));
        // The adapter must exist before the load-more listener is set on it below.
        initAdapter();
        initEmptyView();

        swipeLayout.setOnRefreshListener(this::refreshData);
        adapter.setOnLoadMoreListener(this::loadMoreData, recyclerView);
        //注册事件监听: last, because a sticky CodeHolder is delivered during register and loads
        // into the views bound above.
        EventBus.getDefault().register(this);
    }

    private void initEmptyView() {
        // The RecyclerView's parent is passed only to build layout params; with attach set to
        // false, the adapter decides when this view is shown.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.include_empty_msg, (ViewGroup) recyclerView.getParent(), false);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void initAdapter() {
        adapter = new MsgAdapter();
        adapter.setHeaderAndEmpty(true);
        recyclerView.setAdapter(adapter);
        adapter.setRecyclerView(recyclerView);
        adapter.setOnItemChildClickListener(new MessageItemClickListener(this));
    }

    /*加载未读数据*/
    public void refreshData() {
        loadData(LoadDataType.REFRESH);
    }

    /*加载更多未读数据*/
    public void loadMoreData() {
        loadData(LoadDataType.LOADMORE);
    }

    /**
     * A new refresh or load-more cancels the pending one, so only the latest request updates the
     * list. For example, pulling to refresh during a load-more cancels the load-more and reruns
     * the same runner with REFRESH.
     */
    private void loadData(LoadDataType loadType) {
        if (untreatedRequest == null)
            untreatedRequest = new UntreatedRequest();

        if (untreatedTask != null && !untreatedTask.isFinished()) {
            untreatedTask.cancel();
        }
        untreatedRequest.setLoadType(loadType);

        if (untreatedTask == null) {
            untreatedTask = new TaskRunner(untreatedRequest);
        }
        // Shown for both load types; UntreatedRequest.onFinish turns it off.
        swipeLayout.setRefreshing(true);
        untreatedTask.execute();
    }

    //显示拨号对话框
    void confirmDial(NotifiesVO notify) {
        // Stored before the dialog opens so the details request sent after dialing can read it.
        pendingNotify = notify;
        showAlertDialog("提示", "您是否确认要拨打119报警？", "取消", new RetryClickListener(this),
                "确定", new ActionClickListener(this));
    }

    //调用拨打电话功能
    final void dial119() {
        // When offline, a receiver is registered so the detail and alarm-phone requests are
        // re-sent once mobile data connects. It is unregistered after the alarm-phone call
        // returns 201 or when the fragment is destroyed. The dialer opens whether or not the network is up.
        if (!NetworkUtils.isNetworkAvailable(getContext()) && networkReceiver == null) {//检查网络状态
            networkReceiver = new NetworkReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(networkReceiver, filter);
        }
        // The details request is sent even when offline; if it fails, the receiver registered
        // above resends it when mobile data connects.
        reloadDetails();
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:119");
        intent.setData(data);
        startActivity(intent);
    }

    private void reloadDetails() {
        requestDetails();
    }

    /**
     * The first call only creates the request. Later calls return early while a details task is
     * still running, so a second dial does not start an overlapping chain.
     */
    private void requestDetails() {
        if (detailRequest == null) {
            detailRequest = new DetailRequest();
        } else {
            if (detailTask != null && !detailTask.isFinished()) {
                return;
            }
        }

        if (detailTask == null) {
            detailTask = new TaskRunner(detailRequest);
        }
        detailTask.execute();
    }

    /*提交一条消息已读*/
    void submitMarkRead(NotifiesVO notify) {
        // While a previous mark-read is running, a new tap is ignored and the stored notify is not
        // replaced.
        if (markReadRequest == null) {
            markReadRequest = new MarkReadRequest();
        } else {
            if (markReadTask != null && !markReadTask.isFinished()) {
                return;
            }
        }
        markReadRequest.setNotify(notify);

        if (markReadTask == null) {
            markReadTask = new TaskRunner(markReadRequest);
        }
        // Dismissed in MarkReadRequest.onFinish.
        showProgressDialog("正在提交···");
        markReadTask.execute();
    }

    /*比较消息类型，并加载数据事件（EventBus）*/
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void messageEvent(CodeHolder code) {

        // The code is compared against string resources. The action code clears the list instead
        // of loading. A code that matches no category keeps the previous msgType and still
        // refreshes.
        if (code != null) {
            if (code.code.equals(getString(R.string.message_center_alarm))) {
                msgType = "fire";  //火警
            } else if (code.code.equals(getString(R.string.message_center_warning))) {
                msgType = "warn";  //预警
            } else if (code.code.equals(getString(R.string.message_center_violation))) {
                msgType = "violation"; //违规
            } else if (code.code.equals(getString(R.string.message_center_hint))) {
                msgType = "remindMessage"; //提示
            } else if (code.code.equals(getString(R.string.message_center_hiddenhazard))) {
                msgType = "hiddenHazard"; //隐患
            } else if (code.code.equals(getString(R.string.message_center_outline))) {
                msgType = "offLine";  //离线
            } else if (code.code.equals(getString(R.string.message_center_fault))) {
                msgType = "fault";   //故障
            } else if (code.code.equals(getString(R.string.message_center_notice))) {
                msgType = "systemNotice";//系统通知
            } else if (code.code.equals(getString(R.string.message_center_action))) {
                // The pending load is cancelled so its result cannot refill the list that is
                // cleared below, and the spinner is turned off here directly.
                if (untreatedTask != null && !untreatedTask.isFinished()) {
                    untreatedTask.cancel();
                    swipeLayout.setRefreshing(false);
                }
                adapter.setNewData(null);
                adapter.setEmptyView(emptyView);
                return;
            }
            refreshData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销事件监听
        EventBus.getDefault().unregister(this);
        // getActivity is checked because the fragment may already be detached. The field is nulled
        // so the receiver is not unregistered a second time.
        if (networkReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    /*提交某条消息已读请求*/
    class MarkReadRequest implements TaskCallback {
        final Fragment_Message outer = Fragment_Message.this;
        NotifiesVO notify;

        public void setNotify(NotifiesVO notify) {
            this.notify = notify;
        }

        /**
         * Runs on the task's background thread. The id sent is normally the message id, but when
         * msgTypeFlag is "5" and promptMsgType is "4" or "5", doneId replaces it. For example,
         * flag "5" with prompt type "4" sends doneId and prompt type "4", while flag "5" with
         * prompt type "2" sends the message id and prompt type "2".
         */
        public ResData requestMarkRead() {
            MarkReadParams params = new MarkReadParams();
            UserManager userManager = BFactoryHelper.getBFactory().getBean(UserManager.class);
            UserVO userVO = userManager.getUser();

            params.setMessageId(notify.getId());//消息id
            if (StringUtils.isNotBlank(notify.getMsgTypeFlag())){//类型标识
                params.setMsgTypeFlag(notify.getMsgTypeFlag());
                if ("5".equals(notify.getMsgTypeFlag())){
                    params.setPromptMsgType(notify.getPromptMsgType());//类型
                    if ("4".equals(notify.getPromptMsgType())||"5".equals(notify.getPromptMsgType())){
                        params.setMessageId(notify.getDoneId());//ID
                    }
                }
            }

            NetworkUtils.HttpClient httpClient = new NetworkUtils.HttpClient();
            // Sent as an HTTP PUT with the params' string form as the body.
            return httpClient.put(getContext(), "https://server.example/dpaw/message_center/know",
                    params.toString());
        }

        @Override
        public Object doInBackground() {
            return requestMarkRead();
        }

        /**
         * Both outcomes show the server message. Only success schedules a list refresh, 1000 ms
         * later, through RefreshRunnable.
         */
        public void handleMarkReadResult(ResData resData) {
            if (resData.getCode() != 201) {
                showToast(resData.getMessage());
            } else {
                showToast(resData.getMessage());
                Handler handler = new Handler();
                handler.postDelayed(new RefreshRunnable(this), 1000L);// 1秒后执行
            }
        }

        @Override
        public void onPostExecute(Object result) {
            handleMarkReadResult((ResData) result);
        }

        @Override
        public void onFinish() {
            dismissProgressDialog();
        }
    }

    /*请求未处理消息列表*/
    class UntreatedRequest implements TaskCallback {

        /**
         * Set by loadData before each execute and read both in the background request and in the
         * result handler.
         */
        LoadDataType loadType;

        public UntreatedRequest() {}

        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        public ResData requestUntreated() {
            UserManager userManager = BFactoryHelper.getBFactory().getBean(UserManager.class);
            UserVO userVO = userManager.getUser();
            //分页数
            UntreatedParams params;
            // Load-more asks for the adapter's next page at the page size. A refresh asks for the
            // initial page, with getOffset as the second argument.
            if (loadType == LoadDataType.LOADMORE) {
                params = new UntreatedParams(adapter.nextPage(), adapter.getPageSize());
            } else
                params = new UntreatedParams(adapter.getInitialPage(), adapter.getOffset());

            if (userVO != null && userVO.getOrgId() != null)
                params.setOrgId(userVO.getOrgId());

            //消息类型标识
            params.setMsgType(msgType);

            NetworkUtils.HttpClient httpClient = new NetworkUtils.HttpClient();

            ResData resData = httpClient.post(getContext(),
                    "https://server.example/dpaw/message_center/untreated",
                    params.toString());
            // A failed response is passed through as it is. On success, the data is parsed into
            // NotifiesVO objects and carried in transSparams for the handler.
            if (resData.getCode() != 201) {
                return resData;
            }
            List list = parseList(resData.getData(), NotifiesVO.class);
            ResData resData1 = new ResData(resData.getCode(), resData.getMessage());
            resData1.setTransSparams(list);
            return resData1;
        }

        @Override
        public Object doInBackground() {
            return requestUntreated();
        }

        /**
         * On failure, a refresh clears the list, re-enables load-more and shows the empty view,
         * while a load-more is marked as failed. On success with items, a refresh replaces the
         * data and a load-more appends it. An empty result shows the empty view only on refresh.
         */
        public void handleUntreatedResult(ResData resData) {
            if (resData.getCode() != 201) {
                showToast(resData.getMessage());
                if (loadType == LoadDataType.REFRESH) {
                    adapter.setNewData(null);
                    adapter.setEnableLoadMore(true);
                    adapter.setEmptyView(emptyView);
                } else {
                    adapter.loadMoreFail();
                }
                return;
            }
            List list = (List) resData.getTransSparams();
            if (list != null && list.size() > 0) {
                if (loadType == LoadDataType.REFRESH){
                    adapter.setEnableLoadMore(true);
                    adapter.setNewData(list);
                }else{
                    adapter.addData(list);
                }
            } else {//若未查询到数据时,则为空值情况
                if (loadType == LoadDataType.REFRESH) {
                    adapter.setNewData(null);
                    adapter.setEmptyView(emptyView);
                }
            }
            // Fewer items than requested means no more pages: a refresh compares against getOffset
            // and a load-more against getPageSize, and a null list also ends paging. For example,
            // with a page size of 10, a load-more that returns 4 items calls loadMoreEnd, passing
            // true when the current page is 1 and false otherwise.
            if (loadType == LoadDataType.REFRESH) {
                if (list != null && adapter.getOffset() <= list.size()) {
                    adapter.loadMoreComplete();
                } else {//该消息文件的数据没有那么多
                    adapter.loadMoreEnd(true);
                }
            } else {
                if (list != null && adapter.getPageSize() <= list.size()) {
                    adapter.loadMoreComplete();
                } else {
                    if (adapter.getCurrentPage() == 1) {//当前页
                        adapter.loadMoreEnd(true);
                    } else {
                        adapter.loadMoreEnd(false);
                    }
                }
            }
        }

        @Override
        public void onPostExecute(Object result) {
            handleUntreatedResult((ResData) result);
        }

        @Override
        public void onFinish() {
            // Clears the spinner that loadData set, whatever the outcome.
            swipeLayout.setRefreshing(false);
        }
    }

    //报警消息请求
    class DetailRequest implements TaskCallback{
        /**
         * Requires pendingNotify to be set, which confirmDial does. State is fixed at "1". The
         * device id is added only when deviceIdFlag equals "0". A null typeCode is sent as null,
         * not as "null".
         */
        public ResData requestDetails(){
            AlarmConfirmParams params = new AlarmConfirmParams();
            params.setState("1");
            params.setMsgTypeFlag(pendingNotify.getMsgTypeFlag());
            if (StringUtils.isNotBlank(pendingNotify.getDeviceIdFlag()) && pendingNotify.getDeviceIdFlag().equals("0"))
                params.setDeviceId(pendingNotify.getDeviceId());
            params.setPartId(pendingNotify.getPartId());
            params.setPointId(pendingNotify.getPointId());
            params.setTypeCode(pendingNotify.getTypeCode() == null ? null : pendingNotify.getTypeCode().toString());
            UserManager userManager = BFactoryHelper.getBFactory().getBean(UserManager.class);
            UserVO userVO = userManager.getUser();
            if (userVO != null && userVO.getOrgId() != null)
                params.setOrgId(userVO.getOrgId().toString());
            NetworkUtils.HttpClient httpClient = new NetworkUtils.HttpClient();
            ResData resData = httpClient.post(getContext(),"https://server.example/dpaw/message_center/details",params.toString());
            if (resData.getCode() != 201) {
                return resData;
            }
            List list = parseList(resData.getData(), NotifiesVO.class);
            ResData resData1 = new ResData(resData.getCode(), resData.getMessage());
            resData1.setTransSparams(list);
            return resData1;
        }

        @Override
        public Object doInBackground() {
            return requestDetails();
        }

        /**
         * Only the first returned item is used. Its id becomes busiId, then the alarm-phone
         * request starts unless one is already running.
         */
        public void handleDetailsResult(ResData resData) {
            if (resData.getCode() != 201) {return;}
            List list = (List) resData.getTransSparams();
            if (list != null && list.size() > 0) {
                NotifiesVO detailVO = (NotifiesVO) list.get(0);
                busiId = detailVO.getId();
                if (alarmPhoneRequest == null) {
                    alarmPhoneRequest = new AlarmPhoneRequest();
                } else {
                    if (alarmPhoneTask != null && !alarmPhoneTask.isFinished()) {
                        return;
                    }
                }
                if (alarmPhoneTask == null) {
                    alarmPhoneTask = new TaskRunner(alarmPhoneRequest);
                }
                alarmPhoneTask.execute();
            }
        }

        @Override
        public void onPostExecute(Object result) {
            handleDetailsResult((ResData) result);
        }

        @Override
        public void onFinish() {
            swipeLayout.setRefreshing(false);
        }
    }

    /*移动网络连接后重新提交报警记录*/
    class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a connected mobile network triggers a retry, and only while the alarm is still
            // pending.
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileNetInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileNetInfo != null && mobileNetInfo.isConnected() && pendingNotify != null) {
                // Running tasks are cancelled so the chain restarts from the details request with
                // fresh state.
                if (alarmPhoneTask != null)
                    alarmPhoneTask.cancel();
                if (detailTask != null)
                    detailTask.cancel();
                reloadDetails();
            }
        }
    }

    /*提交报警电话记录*/
    class AlarmPhoneRequest implements TaskCallback {

        @Override
        public Object doInBackground() {
            return requestAlarmPhone() ;
        }

        public ResData requestAlarmPhone() {
            MessageCenterHandleParams params = new MessageCenterHandleParams();
            // With no busiId, the request is sent without an id.
            if (busiId != null) {
                params.setId(busiId);
            }
            NetworkUtils.HttpClient httpClient = new NetworkUtils.HttpClient();
            return httpClient.post(getContext(),"https://server.example/dpaw/business_data/alarm_phone",params.toString());
        }
            /**
             * Success clears pendingNotify and unregisters the receiver, which ends the offline
             * retries.
             */
            public void handleAlarmPhoneResult (ResData resData){
                if (resData.getCode() != 201) {return;}
                pendingNotify = null;
                if (networkReceiver != null) {
                    getActivity().unregisterReceiver(networkReceiver);
                    networkReceiver = null;
                }
            }

        @Override
        public void onPostExecute(Object result) {
            handleAlarmPhoneResult((ResData) result);
        }

        @Override
        public void onFinish() {}
    }
}
