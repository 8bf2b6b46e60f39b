/*
 * Shows a paged, pull-to-refresh list of messages of one MessageType, chosen by the
 * "extra_navtype" extra, and lets the user act on single records. onCreate reads the type,
 * initToolbar wires views, adapter, list listeners, search box and a broadcast receiver, and
 * initData sets the title and starts the first refresh. Every load goes through loadData, which
 * reuses one LoadTask and one TaskRunner and drops a request while the previous one is unfinished;
 * LoadTask picks the request by messageType and replaces or extends the adapter's rows. Record
 * actions pass through the dialogs to submitHandle and HandleTask, which post the handling and
 * refresh on success.
 */
package com.calratro.iot.prevention.ui.prevention.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.prevention.hiddendannger.dialog.AgreementDialog;
import com.calratro.iot.prevention.ui.prevention.listener.MsgListener;
import com.calratro.iot.prevention.ui.prevention.loading.NotifyListAdapter;
import com.calratro.iot.prevention.ui.prevention.message.dialog.FalseAlarmDialog;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.util.http.HttpClient;
import com.calratro.iot.prevention.vo.MsgVo;
import com.calratro.iot.prevention.vo.NotifiesVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.enums.MessageType;
import com.calratro.iot.prevention.vo.params.MessageCenterHandleParams;
import com.calratro.iot.prevention.vo.params.StateParams;
import com.calratro.iot.prevention.vo.params.SystemNoticesParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;
import com.calratro.iot.prevention.widget.SearchEditText;

import java.util.List;
import java.util.Locale;

public class CommonMessageActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener, MsgListener {
    /**
     * A result with this request code and RESULT_OK makes onActivityResult refresh the list.
     */
    public static final int REQUEST_CODE = 117;

    /**
     * 无数据标识控件
     */
    private TextView noDataText;
    /**
     * 列表
     */
    private ListView listView;
    /**
     * 列表适配器
     */
    NotifyListAdapter adapter;
    /**
     * 下拉刷新布局
     */
    private ImprovedSwipeLayout swipeLayout;
    /**
     * 列表加载管理
     */
    private com.chanven.lib.cptr.loadmore.n listLoader;
    /**
     * 数据加载任务
     */
    private LoadTask loadTask;
    /**
     * 数据加载执行器
     */
    private TaskRunner loadRunner;
    /**
     * 数据处理任务
     */
    private HandleTask handleTask;
    /**
     * 数据处理执行器
     */
    private TaskRunner handleRunner;

    /**
     * Defaults to ALARM when no extra is given; it decides the title, empty-list text, adapter
     * mode, load request and the handle type sent by HandleTask.
     */
    MessageType messageType = MessageType.ALARM;

    private SearchEditText searchEdit;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Replaces the type read from the intent only when the saved state holds the key.
        if (savedInstanceState.containsKey("extra_navtype")) {
            messageType = MessageType.getType(savedInstanceState.getInt("extra_navtype"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null type is not saved, so restoring then keeps whatever type was already set.
        if (messageType != null) {
            outState.putInt("extra_navtype", messageType.getType());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_center_record);
        if (getIntent().hasExtra("extra_navtype")) {
            this.messageType = MessageType.getType(getIntent().getIntExtra("extra_navtype", MessageType.ALARM.getType()));
        }
        // initToolbar must run before initData, because it creates the swipeLayout,
        // adapter and listLoader that the first refresh uses.
        initToolbar(true);
        // 设置标题并加载数据
        initData();
    }

    @Override
    protected void initToolbar(boolean back) {
        super.initToolbar(back);
        // 暂无数据提示
        noDataText = (TextView) findViewById(R.id.tvNoDataNotify);
        // 搜索输入框
        searchEdit = (SearchEditText) findViewById(R.id.edtSearch);

        // Only NOTICE gets its own empty-list text and icon; other types keep the layout's
        // defaults.
        if (messageType == MessageType.NOTICE) {
            noDataText.setText("暂无系统公告");
            noDataText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nothing_info, 0, 0);
        }
        // 获取下拉刷新控件
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        // 设置下拉刷新监听
        swipeLayout.setOnRefreshListener(this);
        // 设置下拉时的旋转动画颜色，旋转一周变换一个颜色
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        // 数据适配器
        adapter = new NotifyListAdapter(context, this.messageType);
        // 列表控件
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        // Item点击监听
        adapter.setItemActionListener(new NotifyItemClickListener(this));

        // 初始列表加载管理
        listLoader = new com.chanven.lib.cptr.loadmore.n(swipeLayout);
        // 设置下拉刷新监听
        listLoader.a(new CommonMessageRefreshListener(this));
        // 设置加载更多监听
        listLoader.a(new CommonMessageLoadMoreListener(this));

        searchEdit.addTextChangedListener(new CommonMessageTextWatcher(this));
        // Registered once here and paired with unregisterReceiver in onDestroy; the receiver field
        // is set at construction, so it exists by this point.
        registerReceiver(receiver, new IntentFilter("com.calratro.iot.prevention.received.message.jpush"));
    }

    /**
     * 根据消息类型设置标题并刷新数据
     */
    private void initData() {
        // A type not listed here leaves the title unchanged.
        if (messageType == MessageType.ALARM) {
            setTitle(R.string.message_center_alarm);
        } else if (messageType == MessageType.WARNING) {
            setTitle(R.string.message_center_warning);
        } else if (messageType == MessageType.FAILURE) {
            setTitle(R.string.message_center_fault);
        } else if (messageType == MessageType.OUTLINE) {
            setTitle(R.string.message_center_outline);
        } else if (messageType == MessageType.NOTICE) {
            setTitle(R.string.message_center_notice);
        } else if (messageType == MessageType.VIOLATION) {
            setTitle(R.string.message_center_violation);
        } else if (messageType == MessageType.HIDDENHAZARDS) {
            setTitle(R.string.message_center_hiddenhazard);
        }
        // Whatever autoRefresh does on the layout, the first REFRESH load is started explicitly by
        // the onRefresh call below.
        swipeLayout.autoRefresh();
        // 刷新
        onRefresh();
    }

    FalseAlarmDialog falseAlarmDialog;

    /**
     * 显示误报对话框
     *
     * @param notifies 记录
     */
    void showFalseAlarmDialog(final NotifiesVO notifies) {
        // A new dialog is made on every call. The field holds only the latest one, so
        // dismissFalseAlarmDialog dismisses just that one.
        this.falseAlarmDialog = new FalseAlarmDialog(context);
        // The text always reports one record, since each dialog handles a single NotifiesVO.
        falseAlarmDialog.setContent("您已选择：1条信息为误报");
        // Neither back nor an outside touch closes the dialog, so it ends only through its own
        // buttons.
        falseAlarmDialog.setCancelable(false);
        falseAlarmDialog.setCanceledOnTouchOutside(false);
        falseAlarmDialog.setOkListener(new ToggleAgreeClickListener(this, notifies));
        falseAlarmDialog.show();
    }

    final void dismissFalseAlarmDialog() {
        if (this.falseAlarmDialog != null) {
            this.falseAlarmDialog.dismiss();
        }
    }

    /**
     * Sent with the handling only when handleType is 1 and the value is not -1; the int default 0
     * is sent as "0".
     */
    int endTime;

    AgreementDialog hazardDialog;

    void showHazardDialog(final NotifiesVO notifies) {
        // A new dialog per call, as with the false-alarm dialog; dismissHazardDialog closes only
        // the latest one.
        hazardDialog = new AgreementDialog(context);
        hazardDialog.setConfirmListener(new ReadAgreementClickListener(this, notifies));
        hazardDialog.show();
    }

    final void dismissHazardDialog() {
        if (hazardDialog != null) {
            hazardDialog.dismiss();
        }
    }

    /**
     * Sent as text with handleType 1, e.g. 2 becomes "2"; it is 0 until set.
     */
    int blockFlag;

    @Override
    public void onMessage(MsgVo vo) {
        if (vo == null) {
            return;
        }
        // Only messages of this screen's type refresh it, e.g. a WARNING message arriving on the
        // ALARM screen is ignored.
        if (vo.getMtype() == messageType) {
            onRefresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    /**
     * 处理下拉刷新事件
     */
    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * 数据加载请求
     *
     * @param type 请求类型
     */
    void loadData(LoadDataType type) {
        // The first call only creates the task; later calls are dropped, not queued, while the
        // runner is unfinished, so a load-more during a refresh does nothing.
        if (loadTask == null) {
            loadTask = new LoadTask();
        } else if (loadRunner != null && !loadRunner.isFinished()) {
            return;
        }
        loadTask.setType(type);
        // Load-more asks the adapter for the next page and its size; refresh and any other type
        // restart from the first page.
        if (type == LoadDataType.LOADMORE) {
            loadTask.setPage(this.adapter.getNextPage());
            loadTask.setPageSize(this.adapter.getNextPageSize());
        } else {
            loadTask.setPage(this.adapter.getFirstPage());
            loadTask.setPageSize(this.adapter.getFirstPageSize());
        }
        if (loadRunner == null) {
            // Created once around the shared loadTask; later calls update that task's fields and
            // execute the same runner.
            loadRunner = new TaskRunner<ResData>(loadTask);
        }
        loadRunner.execute();
    }

    /**
     * 数据加载任务
     */
    class LoadTask implements TaskCallback<ResData> {

        /**
         * Type, page and page size are set by loadData before each run and read again in
         * onPostExecute.
         */
        LoadDataType type;

        int page;

        int pageSize;

        public void setType(LoadDataType type) {
            this.type = type;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        @Override
        public ResData doInBackground() {
            ResData rv = null;
            // Paged parameters used by ALARM, WARNING, FAILURE and HIDDENHAZARDS; the organisation
            // id is added only when the current user has one.
            StateParams params = new StateParams(page, pageSize);
            UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getUser();
            if (user != null && user.getOrgId() != null) {
                params.setOrgId(user.getOrgId().toString());
            }
            if (messageType == MessageType.ALARM) {
                HttpClient httpClient = new HttpClient();
                rv = httpClient.request(context, "https://server.example/app/message_center/fire_record", params.toString());
            } else if (messageType == MessageType.WARNING) {
                HttpClient httpClient = new HttpClient();
                rv = httpClient.request(context, "https://server.example/app/message_center/event_record", params.toString());
            } else if (messageType == MessageType.FAILURE) {
                HttpClient httpClient = new HttpClient();
                rv = httpClient.request(context, "https://server.example/app/message_center/fault_record", params.toString());
            } else if (messageType == MessageType.NOTICE) {
                // Notices use their own parameters with no page or page size; state is "3" and the
                // organisation id is added as above.
                SystemNoticesParams params1 = new SystemNoticesParams();
                params1.setName("");
                params1.setState("3");
                if (user != null && user.getOrgId() != null) {
                    params1.setOrgId(user.getOrgId().toString());
                }
                HttpClient httpClient = new HttpClient();
                rv = httpClient.request(context, "https://server.example/app/system_notices", params1.toString());
            } else if (messageType == MessageType.OUTLINE) {
                // Offline records send the organisation id in the query string with no body;
                // without a user organisation the parameter is left empty.
                String orgId = "";
                if (user != null && user.getOrgId() != null) {
                    orgId = user.getOrgId().toString();
                }
                String url = String.format(Locale.CHINA, "https://server.example/app/message_center/offline_record?orgId=%s", orgId);
                HttpClient httpClient = new HttpClient();
                rv = httpClient.request(context, url);
            } else if (messageType == MessageType.HIDDENHAZARDS) {
                // Hidden hazards reuse the paged parameters with state "2,3" added.
                params.setState("2,3");
                if (user != null && user.getOrgId() != null) {
                    params.setOrgId("" + user.getOrgId());
                }
                HttpClient httpClient = new HttpClient();
                rv = httpClient.request(context, "https://server.example/app/hidden_hazards", params.toString());
            }
            // Only 201 counts as success. Any other code returns the response unchanged for
            // onPostExecute to report.
            if (rv.getCode() != 201) {
                return rv;
            }
            // The data is parsed into NotifiesVO rows and carried in a new ResData with the same
            // code and message, which onPostExecute reads back through getTransSparams.
            List<NotifiesVO> list = parseList(rv.getData(), NotifiesVO.class);
            rv = new ResData(rv.getCode(), rv.getMessage());
            rv.setTransSparams(list);
            return rv;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // A failed refresh empties the list, while a failed load-more keeps the rows already
            // shown; both pass false to the loader.
            if (resData.getCode() != 201) {
                showToast(resData.getMessage());
                if (type == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                listLoader.a(false);
                return;
            }
            List<NotifiesVO> list = resData.getTransSparams();
            // A non-empty result hides the empty text; refresh replaces the rows and load-more
            // appends. An empty refresh clears the rows and shows the empty text, and an empty
            // load-more leaves the list as it was.
            if (list != null && list.size() > 0) {
                noDataText.setVisibility(View.GONE);
                if (type == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(list);
                } else {
                    adapter.appendDatas(list);
                }
            } else if (type == LoadDataType.REFRESH) {
                adapter.clearDatas();
                noDataText.setVisibility(View.VISIBLE);
            }
            if (type == LoadDataType.REFRESH) {
                // A full page passes true and a short or null one passes false, e.g. with a first
                // page size of 20, 20 rows give true and 12 give false.
                if (list != null && adapter.getFirstPageSize() <= list.size()) {
                    listLoader.a(true);
                } else {
                    listLoader.a(false);
                }
            } else {
                if (list != null && adapter.getNextPageSize() <= list.size()) {
                    listLoader.a(true);
                } else {
                    listLoader.a(false);
                }
            }
        }

        @Override
        public void onFinish() {
            listLoader.b();
            listLoader.c(true);
            // A non-blank search text is applied again to the rows just loaded, so the visible
            // list still matches what the user typed.
            String filter = searchEdit.getText().toString();
            if (StringUtils.isNotBlank(filter)) {
                CommonMessageActivity.this.adapter.getFilter().filter(filter);
            }
        }
    }

    void submitHandle(int handleType, NotifiesVO notifies) {
        // A submission made while the previous one is unfinished is ignored; one HandleTask and
        // one runner are reused, with the type and record overwritten each time.
        if (handleRunner == null || handleRunner.isFinished()) {
            if (handleTask == null) {
                handleTask = new HandleTask();
            }
            handleTask.setHandleType(handleType);
            handleTask.setNotifies(notifies);
            if (handleRunner == null) {
                handleRunner = new TaskRunner<ResData>(handleTask);
            }
            // The progress shown here is closed in HandleTask.onFinish.
            showLoading("正在提交···");
            handleRunner.execute();
        }
    }

    class HandleTask implements TaskCallback<ResData> {

        private int handleType;

        private NotifiesVO notifies;

        public void setNotifies(NotifiesVO notifies) {
            this.notifies = notifies;
        }

        public void setHandleType(int handleType) {
            this.handleType = handleType;
        }

        @Override
        public ResData doInBackground() {
            // WARNING maps to "event" and FAILURE to "fault"; every other message type is sent as
            // "fire".
            String type = "fire";
            if (messageType == MessageType.WARNING) {
                type = "event";
            } else if (messageType == MessageType.FAILURE) {
                type = "fault";
            }
            MessageCenterHandleParams params = new MessageCenterHandleParams();
            params.setIds(notifies.getId());
            // The handle type is sent as text, e.g. 1 becomes "1"; only type 1 also sends the
            // device, point and part ids, type code, block type "1", blockFlag and endTime.
            params.setState(String.valueOf(handleType));
            params.setType(type);
            if (handleType == 1) {
                params.setDeviceId(notifies.getDeviceId());
                params.setPointId(notifies.getPointId());
                params.setPartId(notifies.getPartId());
                params.setTypeCode(String.valueOf(notifies.getTypeCode()));
                params.setBlockType("1");
                params.setBlockFlag(String.valueOf(blockFlag));
                if (endTime != -1) {
                    params.setEndTime(String.valueOf(endTime));
                }
            }
            HttpClient httpClient = new HttpClient();
            return httpClient.request(context, "https://server.example/app/message_center/handle", params.toString());
        }

        @Override
        public void onPostExecute(ResData resData) {
            // Only code 201 counts as success, and it triggers a refresh so the list shows the
            // handled record's new state.
            if (resData.getCode() == 201) {
                showToast("提交成功！");
                onRefresh();
            } else {
                showToast("提交失败！");
            }
        }

        @Override
        public void onFinish() {
            dismissProgressDialog();
        }
    }

    public static void start(Context context, int navType) {
        Intent intent = new Intent(context, CommonMessageActivity.class);
        // onCreate reads this extra back through MessageType.getType.
        intent.putExtra("extra_navtype", navType);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        // Only the load runner is cancelled here; a handle submission already running is not.
        if (loadRunner != null) {
            loadRunner.cancel();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in initToolbar.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Built with this activity as it is constructed, before onCreate runs.
     */
    BroadcastReceiver receiver = new MessageBroadcastReceiver(this);
}
