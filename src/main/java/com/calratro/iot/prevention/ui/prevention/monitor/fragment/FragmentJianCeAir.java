/*
 * Shows a paged, expandable list of devices and their measure points for one real-time monitoring
 * type, and sends switch commands for a point after a password prompt. Device pages are requested
 * by loadDeviceList. The adapter, which gets this fragment as its selection listener, reports a
 * device through onDeviceSelected. That posts a delayed MSG_FETCH_POINTS to ResultHandler, which
 * calls loadPoints, and point results come back as MSG_POINTS_RESULT and are merged into the
 * matching device group. For the air-switch type, GatewayLoader first fetches gateways in the
 * background and makes the first one the current gatewayId. The page counters, expandedPosition,
 * gatewayId and currentDeviceId are shared fields that the callbacks and the handler read and
 * update, and onDestroy cancels the requests and pending messages.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.chanven.lib.cptr.loadmore.n;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.task.timer.CountdownTimer;
import com.calratro.iot.prevention.listener.FireDeviceListListener;
import com.calratro.iot.prevention.ui.base.fragment.BaseFragment;
import com.calratro.iot.prevention.ui.comm.PointRecFullScreenActivity;
import com.calratro.iot.prevention.ui.prevention.monitor.AirSwitchTimingTaskActivity;
import com.calratro.iot.prevention.ui.prevention.monitor.adapter.DeviceExpandableAdapter;
import com.calratro.iot.prevention.ui.prevention.monitor.adapter.GatewayListAdapter;
import com.calratro.iot.prevention.ui.prevention.monitor.dialog.PasswordDialog;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.util.http.HttpClient;
import com.calratro.iot.prevention.vo.FireFightingDeviceVO;
import com.calratro.iot.prevention.vo.MeasurePointVO;
import com.calratro.iot.prevention.vo.PollutionSourceVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.RealTimeMonitorType;
import com.calratro.iot.prevention.vo.params.AirSwitchDeviceParams;
import com.calratro.iot.prevention.vo.params.DeviceParams;
import com.calratro.iot.prevention.vo.params.PaginationParams;
import com.calratro.iot.prevention.vo.params.SwitchControlParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;

import java.lang.ref.WeakReference;
import java.util.List;

public class FragmentJianCeAir extends BaseFragment implements View.OnClickListener, ExpandableListView.OnChildClickListener, SwipeRefreshLayout.OnRefreshListener, DeviceExpandableAdapter.DeviceSelectionListener {

    /**
     * Message code whose bundle carries the device id under "extra_deviceid" and the raw point
     * result under "extra_data"; ResultHandler merges the parsed points into that device's group.
     */
    private static final int MSG_POINTS_RESULT = 0X001;
    /**
     * Message code posted by onDeviceSelected; ResultHandler calls loadPoints for the id in the
     * bundle only when it equals currentDeviceId.
     */
    private static final int MSG_FETCH_POINTS = 0X002;
    /**
     * Cached across onCreateView calls so that views and data are initialised once per fragment
     * instance rather than on every view recreation.
     */
    private View rootView;

    ImprovedSwipeLayout swipeLayout;

    /**
     * 点位列表
     */
    ExpandableListView expandList;

    /**
     * 点位列表空数据提示
     */
    View emptyView;

    /**
     * Toggles the gateway list and shows the name of the selected gateway once applyGateways has
     * run.
     */
    TextView gatewaySwitchView;

    private TextView timingView;

    /**
     * Visible only for the AIR_SWITCH type, as decided in initViews.
     */
    private LinearLayout selectLayout;

    /**
     * One instance is reused for every switch request, so sendSwitchCommand sets the operation
     * type before each request. A code of 201 counts as success and triggers a full refresh;
     * onFinish closes the dialogs whatever the outcome.
     */
    class SwitchControlCallback implements HttpCallback {
        // 操作类型：3-消音 4-复位 9-自检
        String operationType = "5";
        public SwitchControlCallback() {
        }

        public void setOperationType(String type) {
            operationType = type;
        }

        @Override
        public void onResult(ResData resData) {
            // Type "5" and any unlisted type leave operationName empty, which is why "5" gets its
            // own success and failure messages below.
            String operationName = "";
            if ("3".equals(operationType)) {
                operationName = "消音";
            } else if ("4".equals(operationType)) {
                operationName = "复位";
            } else if ("9".equals(operationType)) {
                operationName = "自检";
            }
            if (resData.getCode() == 201) {
                if ("5".equals(operationType)) {
                    showToast("您的操作已成功。请等待数据更新");
                } else {
                    showToast(operationName + "下发成功！");
                }
                // Refreshing resets both page counters and reloads the first device page, so the
                // list shows the state after the command.
                FragmentJianCeAir.this.onRefresh();
            } else {
                if ("5".equals(operationType)) {
                    showToast("您的操作已失败。");
                } else {
                    showToast(operationName + "下发失败！");
                }
            }
        }

        @Override
        public void onFinish() {
            // passwordDialog is null when no prompt has ever been shown, hence the check before
            // dismissing.
            if (passwordDialog != null) {
                passwordDialog.dismiss();
            }
            dismissLoadingDialog();
        }
    }
    /**
     * Set by loadPoints to the device whose points were last requested; a delayed fetch message
     * for any other id is ignored by ResultHandler.
     */
    String currentDeviceId;

    /**
     * Created lazily by showPasswordDialog and reused for later prompts.
     */
    private PasswordDialog passwordDialog;
    ListView gatewayListView;
    GatewayListAdapter gatewayAdapter;
    /**
     * switchCallback, gatewayLoader and gatewayCallback are created on first use and reused; their
     * callers return early while an earlier run is unfinished.
     */
    SwitchControlCallback switchCallback;
    private TaskRunner gatewayLoader;
    private GatewayLoader gatewayCallback;


    /**
     * "0" means no building filter: loadDeviceList sends a building id only when the value differs
     * from "0".
     */
    private String buildingId = "0";
    /**
     * 下拉刷新与加载更多控制器
     */
    n loadMoreHelper;

    /**
     * 已打开的具体设备位置，-2 表示未打开
     */
    int expandedPosition = -2;
    /**
     * 实时检测类型
     */
    private RealTimeMonitorType monitorType = RealTimeMonitorType.ELECTRICALFIRE;
    /**
     * 设备列表当前页码，从0开始
     */
    int gatewayPage = 0;
    /**
     * 点位列表当前页码，从0开始
     */
    int pointPage = 0;
    /**
     * Stays "0" until applyGateways picks the first gateway. It is sent as the module id in
     * AIR_SWITCH device queries and passed to the timing screen.
     */
    String gatewayId = "0";

    /**
     * ResultHandler holds this fragment only through a weak reference.
     */
    Handler handler = new ResultHandler(this);


    /**
     * These listeners are built during field initialisation with this fragment, so they exist
     * before initViews attaches them to the adapter and the list.
     */
    FireDeviceListListener pointListener = new AirDeviceListCallback(this);

    ExpandableListView.OnGroupExpandListener groupExpandListener = new AirGroupExpandListener(this);

    ExpandableListView.OnGroupCollapseListener groupCollapseListener = new AirGroupCollapseListener(this);

    DeviceExpandableAdapter.PointActionListener childActionListener = new MeasurePointClickListener(this);

    /**
     * Null until initViews runs; initData and every loader depend on it being set first.
     */
    DeviceExpandableAdapter deviceAdapter = null;

    /**
     * 数据轮询
     */
    CountdownTimer liveDataPoller;
    /**
     * A single reused request: loadPoints cancels any earlier point request before executing the
     * new one.
     */
    private HttpRequestTask pointsTask;

    /**
     * 根据设备ID加载点位数据
     * @param deviceId
     */
    @Override
    public void onDeviceSelected(String deviceId) {
        // 延迟500ms发送加载消息
        Message msg = handler.obtainMessage(MSG_FETCH_POINTS);
        // The id travels under "extra_deviceid", the same key ResultHandler reads for
        // MSG_FETCH_POINTS.
        Bundle data = new Bundle();
        data.putString("extra_deviceid", deviceId);
        msg.setData(data);
        // Each selection posts its own message, and only the ones whose id equals currentDeviceId
        // when they fire lead to a load.
        handler.sendMessageDelayed(msg, 500);
    }

    @Override
    protected void restoreState(Bundle savedParam) {
        // Keys absent from the bundle leave the field defaults: -2 for expandedPosition and
        // ELECTRICALFIRE for monitorType.
        super.restoreState(savedParam);
        if (savedParam.containsKey("listExpandedPosition")) {
            expandedPosition = savedParam.getInt("listExpandedPosition");
        }
        if (savedParam.containsKey("extra_navtype")) {
            monitorType = RealTimeMonitorType.getType(savedParam.getInt("extra_navtype"));
        }
    }

    @Override
    protected void saveState(Bundle savedParam) {
        super.saveState(savedParam);
        savedParam.putInt("listExpandedPosition", expandedPosition);
        // A null type is simply not saved, so restoreState then keeps whatever type the fragment
        // already has.
        if (null != monitorType) {
            savedParam.putInt("extra_navtype", monitorType.getType());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before initData, because initData uses deviceAdapter and
        // loadMoreHelper, which are created in initViews.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_shishijiance_air, container, false);
            initViews();
            initData();
        }
        // 缓存的rootView需要判断是否已经被加过parent
        // 如果有parent需要从parent删除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    /**
     * Reads the monitoring type from the arguments first, because the adapter and the visibility
     * of the selection bar below both depend on it.
     */
    private void initViews() {
        // 读取监测类型参数
        if (getArguments().containsKey("extra_navtype")) {
            monitorType = RealTimeMonitorType.getType(getArguments().getInt(
                    "extra_navtype"));
        }
        swipeLayout = rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        expandList = rootView.findViewById(R.id.eListView);
        emptyView = rootView.findViewById(R.id.viewDataNull);
        selectLayout = rootView.findViewById(R.id.llSelect);
        gatewaySwitchView = rootView.findViewById(R.id.tvGatewaySwitch);
        gatewaySwitchView.setOnClickListener(this);
        timingView = rootView.findViewById(R.id.tvTiming);
        timingView.setOnClickListener(this);
        gatewayListView = rootView.findViewById(R.id.listView);

        gatewayAdapter = new GatewayListAdapter(getContext());
        gatewayListView.setAdapter(gatewayAdapter);

        // The adapter receives this fragment as its DeviceSelectionListener and the type as it is
        // now; a later change to monitorType does not reach this adapter.
        deviceAdapter = new DeviceExpandableAdapter(getActivity(), this, monitorType);
        expandList.setAdapter(deviceAdapter);
        deviceAdapter.setDeviceListListener(pointListener);
        deviceAdapter.setPointActionListener(childActionListener);
        expandList.setOnGroupExpandListener(groupExpandListener);
        expandList.setOnGroupCollapseListener(groupCollapseListener);
        expandList.setOnChildClickListener(this);

        loadMoreHelper = new n(swipeLayout);
        loadMoreHelper.a(false);
        loadMoreHelper.a(new AirRefreshListener(this));
        loadMoreHelper.a(new AirLoadMoreListener(this));

        // Only the air-switch screen offers gateway selection and timing tasks.
        if (RealTimeMonitorType.AIR_SWITCH == monitorType) {
            selectLayout.setVisibility(View.VISIBLE);
        } else {
            selectLayout.setVisibility(View.GONE);
        }
        gatewayListView.setOnItemClickListener(new AirPollutionSourceClickListener(this));
    }


    private void initData() {
        // CONTROL and SUPPLYPOWER put the adapter into control mode; every other type leaves it
        // unchanged.
        if (monitorType == RealTimeMonitorType.CONTROL || monitorType == RealTimeMonitorType.SUPPLYPOWER) {
            deviceAdapter.setControlMode(true);
        }
        // Only SMOKE and AIR_SWITCH start work here. AIR_SWITCH loads gateways first, so that
        // gatewayId comes from the first gateway.
        if (monitorType == RealTimeMonitorType.SMOKE) {
            loadMoreHelper.a();
        } else if (monitorType == RealTimeMonitorType.AIR_SWITCH) {
            // 加载网关数据
            loadGateways();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvGatewaySwitch:
                // The list is shown or hidden by its current visibility, and the header background
                // is switched to match.
                if  (View.VISIBLE == gatewayListView.getVisibility()) {
                    gatewayListView.setVisibility(View.GONE);
                    gatewaySwitchView.setBackgroundResource(R.drawable.dropdownmenu_menu_bg);
                } else {
                    gatewayListView.setVisibility(View.VISIBLE);
                    gatewaySwitchView.setBackgroundResource(R.drawable.dropdownmenu_menu_selected_bg);
                }
                break;
            case R.id.tvTiming:
                Bundle bundle = new Bundle();
                // The timing screen receives the current gatewayId under "key_model_id", and it is
                // opened only while the adapter holds at least one device.
                bundle.putString("key_model_id", gatewayId);
                if(deviceAdapter.getDatas() == null || deviceAdapter.getDatas().size() == 0) {
                    showToast("暂无数据");
                } else {
                    AirSwitchTimingTaskActivity.start(getActivity(), AirSwitchTimingTaskActivity.class, bundle, 0);
                }
                break;
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // A missing group ends the handling here, and the click is not consumed.
        FireFightingDeviceVO group = (FireFightingDeviceVO) deviceAdapter.getGroup(groupPosition);
        if(null == group) {
            return  false;
        }
        MeasurePointVO measurePointVO = deviceAdapter.getMeasurePoint(groupPosition, childPosition);
        // Points with a display icon of 0 do not open the full-screen view. Otherwise the device
        // name and important-part name are copied onto the point so that the next screen has them.
        if (null != measurePointVO && measurePointVO.getDisplayIcon() != 0) {
            measurePointVO.setDeviceName(group.getName());
            measurePointVO.setDeviceImpPartName(group.getImpPartName());
            Intent intent = new Intent(getActivity(), PointRecFullScreenActivity.class);
            intent.putExtra("extra_data", measurePointVO);
            intent.putExtra("extra_type", monitorType);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        }
        // Returns false in every case, so the click is not reported as handled.
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onRefresh() {
        // -2 marks no device as open, so point results still arriving are discarded by
        // ResultHandler; both counters return to 0 so the next requests ask for page 1.
        expandedPosition = -2;
        gatewayPage = 0;
        pointPage = 0;
        deviceAdapter.setNoMorePoints(false);
        loadMoreHelper.a(true);
        loadDeviceList();
    }






    /**
     * pointPage is zero-based while the request is one-based: pointPage 0 asks for page "1".
     * ResultHandler increments pointPage after each non-empty result, so the next call asks for
     * page "2" and appends. Only SMOKE and AIR_SWITCH set a part id and send a request.
     */
    final void loadPoints(String gwId) {
        currentDeviceId = gwId;
        DeviceParams pointParams = new DeviceParams();
        pointParams.setCurrentPage("" + (pointPage + 1));
        if (monitorType == RealTimeMonitorType.SMOKE) {
            pointParams.setSystemForm("21");
            pointParams.setPartId(gwId);
        } else if (monitorType == RealTimeMonitorType.AIR_SWITCH) {
            pointParams.setSystemForm("22");
            pointParams.setPartId(gwId);
        }
        if (pointsTask == null) {
            pointsTask = new HttpRequestTask(getActivity(), new AirDeviceDataCallback(this));
        } else {
            pointsTask.cancel();
        }
        if (monitorType == RealTimeMonitorType.SMOKE) {
            pointsTask.execute("https://iot-service.example/api/measure_points", pointParams.toString());
        } else if (monitorType == RealTimeMonitorType.AIR_SWITCH) {
            pointsTask.execute("https://iot-service.example/api/control/real_time_data_second", pointParams.toString());
        }
    }

    private void loadGateways() {
        // The first call only creates the callback. Later calls return while the runner is still
        // working, so two gateway fetches never overlap.
        if (null == gatewayCallback) {
            gatewayCallback = new GatewayLoader();
        } else if (null != gatewayLoader &&!gatewayLoader.isFinished()) {
            return;
        }
        if (null == gatewayLoader) {
            gatewayLoader = new TaskRunner(gatewayCallback);
        }
        gatewayLoader.start();
    }



    private HttpRequestTask gatewayTask;
    /**
     * 加载设备列表
     */
    final void loadDeviceList() {
        if (gatewayTask == null) {
            gatewayTask = new HttpRequestTask(getActivity(), new AirDataCallback(this));
        } else if (!gatewayTask.isFinished()) {
            gatewayTask.cancel();
        }
        AirSwitchDeviceParams deviceParams = new AirSwitchDeviceParams();


        // 组合上缺省参数
        if(!buildingId.equals("0")) {
            deviceParams.setBuildingId(buildingId);
        }
        UserManager userManager = BFactoryHelper.getBFactory().getBean(UserManager.class);
        UserVO user = userManager.getCurrentUser();
        if (null != user && user.getOrgId() != null) {
            deviceParams.setOrgId(user.getOrgId().toString());
        }
        if (monitorType == RealTimeMonitorType.SMOKE) {
            deviceParams.setSystemForm("21");
        } else if (monitorType == RealTimeMonitorType.AIR_SWITCH) {
            deviceParams.setSystemForm("22");
            // The gateway filter applies only to AIR_SWITCH, and only when gatewayId is not blank.
            if (StringUtils.isNotBlank(gatewayId)) {
                deviceParams.setModuleId(gatewayId);
            }
        }
        // gatewayPage 0 gives page "1"; the counter itself is not advanced here.
        deviceParams.setCurrentPage("" + (gatewayPage + 1));
        if (monitorType == RealTimeMonitorType.SMOKE) {
            gatewayTask.execute("https://iot-service.example/api/control/real_time_data_first", deviceParams.toString());
        } else if (monitorType == RealTimeMonitorType.AIR_SWITCH) {
            gatewayTask.execute("https://iot-service.example/api/control/real_time_data_first", deviceParams.toString());
        }
    }

    /**
     * 显示操作密码对话框
     */
    void showPasswordDialog(MeasurePointVO measurePointVO) {
        if(null == passwordDialog) {
            passwordDialog = new PasswordDialog(getActivity());
        }else if(passwordDialog.isShowing()) {
            passwordDialog.dismiss();
        }
        passwordDialog.setListener(new PasswordInputListener(measurePointVO));
        passwordDialog.show();
    }

    /**
     * Binds a password entry to the point that was chosen when the dialog was opened.
     */
    class PasswordInputListener implements PasswordDialog.PasswordConfirmListener {

        MeasurePointVO targetPoint;

        public PasswordInputListener(MeasurePointVO targetPoint) {
            this.targetPoint = targetPoint;
        }

        @Override
        public void onConfirm(View v, String password) {
            // A blank password only shows a toast and sends nothing.
            if(StringUtils.isBlank(password)) {
                showToast("请输入密码");
                return;
            }
            sendSwitchCommand(targetPoint, password, "5");
        }
    }



    /**
     * 控制开关
     * @param operationType
     */
    final void sendSwitchCommand(MeasurePointVO targetPoint, String password, String operationType) {
        if(null == switchCallback) {
            switchCallback = new SwitchControlCallback();
        }else if(switchTask != null && !switchTask.isFinished()) {
            return;
        }
        switchCallback.setOperationType(operationType);
        if(switchTask == null) {
            switchTask = new HttpRequestTask(getActivity(), switchCallback);
        }
        showLoadingDialog("正在提交···");
        SwitchControlParams params = new SwitchControlParams();

        // 组合上缺省参数
        UserManager userManager = BFactoryHelper.getBFactory().getBean(UserManager.class);
        UserVO user = userManager.getCurrentUser();
        if (null != user && user.getOrgId() != null) {
            params.setOrgId(user.getOrgId().toString());
        }

        // The command carries the point's id and its current point value together with the typed
        // password and the operation type.
        params.setPointId(targetPoint.getId());
        params.setPointValue(targetPoint.getPointValue());
        params.setPassWord(password);
        params.setType(operationType);

        switchTask.execute("https://iot-service.example/api/measure_points/switch_control", params.toString());
    }

    @Override
    public void onDestroy() {
        // Pending result and fetch messages, running requests and the poller are stopped so no
        // callback updates this fragment after it is destroyed.
        handler.removeMessages(MSG_POINTS_RESULT);
        handler.removeMessages(MSG_FETCH_POINTS);
        if(gatewayTask != null) {
            gatewayTask.cancel();
        }
        if (pointsTask != null) {
            pointsTask.cancel();
        }
        if (gatewayLoader != null) {
            gatewayLoader.cancel();
        }
        if(liveDataPoller != null) {
            liveDataPoller.stop();
        }
        if (null != switchTask) {
            switchTask.cancel();
        }
        super.onDestroy();
    }
    /**
     * Created on the first call to sendSwitchCommand and reused afterwards; onDestroy cancels it.
     */
    private HttpRequestTask switchTask;




    /**
     * Handles both message codes on the handler's thread and reaches the fragment only through the
     * weak reference.
     */
    class ResultHandler extends Handler {

        WeakReference<FragmentJianCeAir> activityRef;

        ResultHandler(FragmentJianCeAir activity) {
            this.activityRef = new WeakReference<FragmentJianCeAir>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentJianCeAir realTimeMonAir = activityRef.get();
            switch (msg.what) {
                case MSG_POINTS_RESULT:
                    try {
                        Bundle bundle = msg.getData();
                        String deviceId = bundle.getString("extra_deviceid");
                        String modelResult = bundle.getString("extra_data");
                        // Points are merged only while a device is expanded and that device is the
                        // one the result belongs to; results for a collapsed or different device
                        // are dropped.
                        if(realTimeMonAir.expandedPosition >= 0) {
                            FireFightingDeviceVO tempVO = realTimeMonAir.deviceAdapter.getGroup( realTimeMonAir.expandedPosition);
                            if(tempVO.getId().equals(deviceId)) {
                                List<MeasurePointVO> points = realTimeMonAir.parseList(modelResult, MeasurePointVO.class);
                                if (null != points) {
                                    // An empty page marks the device as having no more points. A
                                    // non-empty one replaces the points when pointPage is 0, and
                                    // otherwise appends them.
                                    if (points.size() > 0) {
                                        for(int i = 0; i < realTimeMonAir.deviceAdapter.getGroupCount(); ++i) {
                                            FireFightingDeviceVO vo = (FireFightingDeviceVO) realTimeMonAir.deviceAdapter.getGroup(i);
                                            if(vo != null && vo.getId().equals(deviceId)) {
                                                if (realTimeMonAir.pointPage == 0) {
                                                    vo.setMeasurePoints(points);
                                                }else {
                                                    vo.appendMeasurePoints(points);
                                                }
                                                // Example: the first result replaces the list and
                                                // pointPage becomes 1; the next loadPoints call asks
                                                // for page "2", and that result is appended.
                                                ++realTimeMonAir.pointPage;
                                                realTimeMonAir.deviceAdapter.refreshData();
                                                break;
                                            }
                                        }
                                    } else {
                                        realTimeMonAir.deviceAdapter.setNoMorePoints(true);
                                        realTimeMonAir.deviceAdapter.refreshData();
                                    }
                                }
                            }
                        }
                    }catch (Exception ex) {
                        // Any parse or lookup failure is printed and the message is dropped, so
                        // the adapter stays as it was.
                        ex.printStackTrace();
                    }
                    break;
                case MSG_FETCH_POINTS:
                    // 获取点位数据
                    Bundle data = msg.getData();
                    String gwId = data.getString("extra_deviceid");
                    // A stale delayed fetch for a device that is no longer current is ignored.
                    if(realTimeMonAir.currentDeviceId.equals(gwId)) {
                        realTimeMonAir.loadPoints(gwId);
                    }
                    break;
            }
        }
    }


    /**
     * Fetches gateways on a background thread and applies them on completion; loadGateways reuses
     * one runner and skips a start while a run is still in progress.
     */
    class GatewayLoader implements TaskCallback {
        @Override
        public Object doInBackground() {
            // Runs in the background, so fetchGateways only requests data. The UI is updated in
            // onPostExecute.
            return fetchGateways();
        }

        @Override
        public void onPostExecute(Object result) {
            applyGateways((ResData)result);
        }

        @Override
        public void onFinish() {

        }

        /**
         * 获取网关列表
         */
        public ResData fetchGateways() {
            // The gateway query is filtered by the current user's organisation when one is known.
            PaginationParams params = new PaginationParams();
            UserManager userManager = BFactoryHelper.getBFactory().getBean(UserManager.class);
            UserVO user = userManager.getCurrentUser();
            if (null != user && user.getOrgId() != null) {
                params.setOrgId(user.getOrgId().toString());
            }
            new HttpClient();
            ResData resData = HttpClient.request(getContext(), "https://iot-service.example/api/control/gateway", params.toString());
            // The response is returned whatever its code; applyGateways checks the code.
            if (resData.getCode() != 201) {
                return resData;
            }
            return resData;
        }

        /**
         * 填充网关列表
         * @param resData
         */
        public void applyGateways(ResData resData) {
            // A non-201 response shows the server's message and leaves the current gateway and
            // list unchanged.
            if (resData.getCode() != 201) {
                showToast(resData.getMessage());
                return;
            }
            List<PollutionSourceVO> gatewayList = parseList(resData.getData(),
                    PollutionSourceVO.class);
            // An empty list also leaves everything unchanged. Otherwise the first gateway becomes
            // the selection, its id is stored as a string and its name is shown, and device paging
            // restarts at 0.
            if (null != gatewayList && gatewayList.size() > 0) {
                gatewayId = "" + gatewayList.get(0).getId();
                gatewayAdapter.setSelected(gatewayList.get(0));
                gatewayAdapter.clearAndAppendData(gatewayList);
                gatewaySwitchView.setText(gatewayList.get(0).getName());
                gatewayPage = 0;
                loadMoreHelper.a();
            }
        }
    }
}
