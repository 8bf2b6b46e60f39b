/*
 * Shows a filterable, expandable list of monitored devices in which expanding a device loads its
 * measure points page by page, and control and supply-power lists also let a point be switched
 * after a password prompt. loadDevices fetches device pages through callback and listener classes
 * built around this fragment. MonitorHandler reads MSG_LOAD_POINTS messages whose bundle carries a
 * device id and raw point data, and it keeps only data for the group that is currently expanded.
 * expandedPosition, deviceId and the two page counters are shared state that onRefresh resets
 * together. Switch commands go through sendSwitchControl, whose callback refreshes the whole list
 * when the command succeeds.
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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.task.timer.CountdownTimer;
import com.calratro.iot.prevention.ui.base.fragment.BaseFragment;
import com.calratro.iot.prevention.ui.comm.PointRecFullScreenActivity;
import com.calratro.iot.prevention.ui.prevention.monitor.adapter.RealTimeMonitorAdapter;
import com.calratro.iot.prevention.ui.prevention.monitor.dialog.PasswordDialog;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.FireFightingDeviceVO;
import com.calratro.iot.prevention.vo.MeasurePointVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.RealTimeMonitorType;
import com.calratro.iot.prevention.vo.params.DeviceParams;
import com.calratro.iot.prevention.vo.params.DpRiskParams;
import com.calratro.iot.prevention.vo.params.SwitchControlParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;
import com.calratro.iot.prevention.widget.RDropmenu.RFilterQueryDropDownMenu;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 实时监测Fragment
 */
public class DpRTMonitorFragment extends BaseFragment implements
        ExpandableListView.OnChildClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        RealTimeMonitorAdapter.OnDeviceActionListener {
    /** 消息：更新监测点数据 */
    private static final int MSG_LOAD_POINTS = 1;
    /** 消息：刷新设备监测点 */
    private static final int MSG_REFRESH_DEVICE = 2;
    /** 下拉刷新布局 */
    ImprovedSwipeLayout swipeLayout;
    RFilterQueryDropDownMenu dropDownMenu;
    ExpandableListView listView;
    View emptyView;
    private View rootView;
    RealTimeMonitorAdapter adapter = null;
    HttpRequestTask devicesRequest;
    private HttpRequestTask pointsRequest;
    private HttpRequestTask controlRequest;
    private boolean started = false;
    /**
     * "0" means no building filter, so loadDevices adds buildingId to the request only when it
     * holds any other value.
     */
    String buildingId = "0";
    /**
     * -2 means no group is expanded; the handler discards point data while this is negative, and
     * onRefresh sets it back to -2.
     */
    int expandedPosition = -2;
    /**
     * Default list type, replaced by the navtype argument in initViews and by saved state in
     * onRestoreState; it selects the endpoints, the point filtering and whether the adapter shows
     * controls.
     */
    private RealTimeMonitorType monitorType = RealTimeMonitorType.ELECTRICALFIRE;
    /** 设备页码 */
    int devicePage = 0;
    /** 监测点页码 */
    int pointPage = 0;
    /**
     * Device whose points were last requested, set by loadMeasurePoints; a delayed
     * MSG_REFRESH_DEVICE reloads only when its id still matches this value.
     */
    String deviceId;
    /** 分页加载 */
    com.chanven.lib.cptr.loadmore.n loadMoreHelper;
    private PasswordDialog passwordDialog;
    CountdownTimer dataLoader;

    /**
     * Handler() binds to the looper of the thread that builds the fragment, so handleMessage runs
     * there; onDestroy removes all pending messages.
     */
    Handler handler = new MonitorHandler(this);

    class MonitorHandler extends Handler {
        WeakReference<DpRTMonitorFragment> fragmentRef;

        MonitorHandler(DpRTMonitorFragment fragment) {
            fragmentRef = new WeakReference<DpRTMonitorFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DpRTMonitorFragment fragment = fragmentRef.get();
            switch (msg.what) {
                case MSG_LOAD_POINTS:
                    try {
                        Bundle bundle = msg.getData();
                        String deviceId = bundle.getString("extra_deviceid");
                        String data = bundle.getString("extra_data");
                        // Point data arrives asynchronously, so data that comes after the user
                        // collapsed the group is dropped without touching the page counter.
                        if (expandedPosition < 0) {
                            return;
                        }
                        FireFightingDeviceVO vo = adapter.getGroup(expandedPosition);
                        // Drops stale data, for example when the user expanded device B before the
                        // response for device A arrived.
                        if (!vo.getId().equals(deviceId)) {
                            return;
                        }
                        List<MeasurePointVO> value = fragment.parseList(data, MeasurePointVO.class);
                        // A parse failure yields null and is ignored, so neither the points nor
                        // pointPage change.
                        if (value == null) {
                            return;
                        }
                        if (value.size() > 0) {
                            List<MeasurePointVO> points = new ArrayList<>();
                            // For the electrical fire list only points whose type code is in the
                            // fixed set below are kept; every other list type keeps all points.
                            if (monitorType == RealTimeMonitorType.ELECTRICALFIRE) {
                                for (int i = 0; i < value.size(); i++) {
                                    MeasurePointVO pointVO = value.get(i);
                                    if (pointVO != null) {
                                        if ("10100".equals(pointVO.getPointTypeCode()) ||
                                                "10101".equals(pointVO.getPointTypeCode()) ||
                                                "10102".equals(pointVO.getPointTypeCode()) ||
                                                "10103".equals(pointVO.getPointTypeCode()) ||
                                                "10104".equals(pointVO.getPointTypeCode()) ||
                                                "10105".equals(pointVO.getPointTypeCode()) ||
                                                "10901".equals(pointVO.getPointTypeCode())) {
                                            points.add(pointVO);
                                        }
                                    }
                                }
                            } else {
                                points.addAll(value);
                            }
                            // Finds the target group by device id rather than by expandedPosition.
                            for (int j = 0; j < adapter.getGroupCount(); j++) {
                                FireFightingDeviceVO device = adapter.getGroup(j);
                                if (device != null) {
                                    if (device.getId().equals(deviceId)) {
                                        // The first page replaces the device's point list and
                                        // later pages extend it.
                                        if (pointPage == 0) {
                                            device.setMeasurePoints(points);
                                        } else {
                                            device.appendMeasurePoints(points);
                                        }
                                        // Counts every non-empty response, even one the type
                                        // filter emptied, so the next request asks for the
                                        // following page: after the first page pointPage is 1 and
                                        // loadMeasurePoints sends page "2".
                                        pointPage++;
                                        adapter.refresh();
                                        break;
                                    }
                                }
                            }
                        } else {
                            // An empty page marks all points as loaded; only onRefresh clears this
                            // flag again.
                            adapter.setAllPointsLoaded(true);
                            adapter.refresh();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Posted by scheduleDeviceRefresh; if another device's points were requested in
                // the meantime, the reload is skipped.
                case MSG_REFRESH_DEVICE:
                    Bundle bundle = msg.getData();
                    String deviceId = bundle.getString("extra_deviceid");
                    if (DpRTMonitorFragment.this.deviceId.equals(deviceId)) {
                        loadMeasurePoints(deviceId);
                    }
                    break;
            }
        }
    }

    @Override
    public void scheduleDeviceRefresh(String deviceId) {
        Message msg = handler.obtainMessage(MSG_REFRESH_DEVICE);
        Bundle bundle = new Bundle();
        bundle.putString("extra_deviceid", deviceId);
        msg.setData(bundle);
        handler.sendMessageDelayed(msg, 500);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // Each key is read only if present, so a bundle saved without navtype keeps the current
        // type.
        if (savedInstanceState.containsKey("listExpandedPosition")) {
            this.expandedPosition = savedInstanceState.getInt("listExpandedPosition");
        }
        if (savedInstanceState.containsKey("extra_navtype")) {
            this.monitorType = RealTimeMonitorType.getType(savedInstanceState.getInt("extra_navtype"));
        }
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        // Saved so that the expanded group and the list type survive recreation of the fragment.
        outState.putInt("listExpandedPosition", this.expandedPosition);
        if (this.monitorType != null) {
            outState.putInt("extra_navtype", this.monitorType.getType());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its adapter are built once and reused when onCreateView runs again, which
        // keeps the loaded list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.expandlistview_filterquery, container, false);
            initViews();
            initData();
        }
        // A view can have only one parent, so the kept rootView is detached from its previous
        // container before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        // Requires arguments to be set on the fragment; the type must be resolved here because the
        // adapter below is created with it.
        if (getArguments().containsKey("extra_navtype")) {
            this.monitorType = RealTimeMonitorType.getType(getArguments().getInt("extra_navtype"));
        }
        emptyView = rootView.findViewById(R.id.viewDataNull);
        dropDownMenu = (RFilterQueryDropDownMenu) rootView.findViewById(R.id.dropDownMenu);
        dropDownMenu.addMenuSelectListener(new DpRTMonitorMenuSelectListener(this));
        dropDownMenu.addMenuToggleListener(new DpRTMonitorMenuToggleListener(this));
        dropDownMenu.setConditionListener(new DpRTMonitorConditionListener(this));

        adapter = new RealTimeMonitorAdapter(getActivity(), this, monitorType);
        adapter.setGroupDataListener(new DpRTMonitorGroupDataListener(this));
        adapter.setMeasurePointListener(new DpRTMonitorMeasurePointListener(this));

        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        listView = (ExpandableListView) rootView.findViewById(R.id.eListView);
        listView.setAdapter(adapter);
        listView.setOnGroupExpandListener(new DpRTMonitorGroupExpandListener(this));
        listView.setOnGroupCollapseListener(new DpRTMonitorGroupCollapseListener(this));
        listView.setOnChildClickListener(this);
        loadMoreHelper = new com.chanven.lib.cptr.loadmore.n(swipeLayout);
        loadMoreHelper.a(false);
        loadMoreHelper.a(new DpRTMonitorRefreshListener(this));
        loadMoreHelper.a(new DpRTMonitorLoadMoreListener(this));
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // 展示测量数据
        FireFightingDeviceVO elec = adapter.getGroup(groupPosition);
        // Returning false leaves the click unconsumed when the group or the point cannot be found.
        if (elec == null) {
            return false;
        }
        MeasurePointVO vo = adapter.getMeasurePoint(groupPosition, childPosition);
        if (vo == null) {
            return false;
        }
        // Points with no display icon do not open the detail screen.
        if (vo.getDisplayIcon() == 0) {
            return false;
        }
        // Copies the device name and part name onto the adapter's point object so that the
        // full-screen activity receives them with the point.
        vo.setDeviceName(elec.getName());
        vo.setDeviceImpPartName(elec.getImpPartName());
        Intent intent = new Intent(getActivity(), PointRecFullScreenActivity.class);
        intent.putExtra("extra_data", vo);
        intent.putExtra("extra_type", monitorType);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Closes an open filter menu when the fragment is hidden; dropDownMenu is null until the
        // views are created.
        if (!isVisibleToUser) {
            if (dropDownMenu != null) {
                dropDownMenu.closeMenu();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resets expansion, both page counters and the all-loaded flag so that the reload starts
        // again from page 1 with no group open.
        expandedPosition = -2;
        devicePage = 0;
        pointPage = 0;
        adapter.setAllPointsLoaded(false);
        loadMoreHelper.a(true);
        loadDevices();
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }

    private void initData() {
        // Only control and supply-power lists show switch controls in the adapter.
        if (monitorType == RealTimeMonitorType.CONTROL || monitorType == RealTimeMonitorType.SUPPLYPOWER) {
            adapter.setControllable(true);
        }
        prepareLoad();
        loadDevices();
    }

    final void loadMeasurePoints(String deviceId) {
        // Recorded before the request so that a delayed MSG_REFRESH_DEVICE for this device will
        // match.
        this.deviceId = deviceId;
        DeviceParams params = new DeviceParams();
        params.setDeviceId(deviceId);
        // Server pages start at 1, so pointPage 0 requests page "1".
        params.setCurrentPage("" + (pointPage + 1));
        if (pointsRequest == null) {
            pointsRequest = new HttpRequestTask(getActivity(), new DpRTMonitorDeviceDataCallback(this));
        } else {
            // A single task is reused, and any earlier point request is cancelled before the next
            // one is issued.
            pointsRequest.cancel();
        }
        // Only electrical fire and supply-power lists send a point request; other types send
        // nothing here.
        if (monitorType == RealTimeMonitorType.ELECTRICALFIRE) {
            pointsRequest.request("https://dpaw.example/dpaw/measure_points", params.toString());
        } else if (monitorType == RealTimeMonitorType.SUPPLYPOWER) {
            pointsRequest.request("https://dpaw.example/dpaw/measure_points", params.toString());
        }
    }

    final void loadDevices() {
        if (devicesRequest == null) {
            devicesRequest = new HttpRequestTask(getActivity(), new DpRTMonitorDeviceListCallback(this));
        } else {
            // An unfinished device request is cancelled so that only the latest filter or page
            // result reaches the list.
            if (!devicesRequest.isFinished()) {
                devicesRequest.cancel();
            }
        }
        DpRiskParams params = new DpRiskParams();
        if (!buildingId.equals("0")) {
            params.setBuildingId(buildingId);
        }
        UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getUser();
        if (user != null && user.getOrgId() != null) {
            params.setOrgId(user.getOrgId().toString());
        }
        // devicePage is zero-based and the request is one-based, so devicePage 0 sends "1".
        params.setCurrentPage("" + (devicePage + 1));
        params.setRiskPointCategory(3);
        if (monitorType == RealTimeMonitorType.ELECTRICALFIRE) {
            devicesRequest.request("https://dpaw.example/dpaw/devices", params.toString());
        } else if (monitorType == RealTimeMonitorType.SUPPLYPOWER) {
            // The supply-power list builds separate parameters with a page size of 1000 and system
            // form "15"; the building filter and devicePage set above are not used for it.
            DpRiskParams params1 = new DpRiskParams();
            params1.setPageSize("1000");
            if (user != null && user.getOrgId() != null) {
                params1.setOrgId(user.getOrgId().toString());
            }
            params1.setRiskPointCategory(3);
            params1.setSystemForm("15");
            devicesRequest.request("https://dpaw.example/dpaw/risk_point", params1.toString());
        }
    }

    void showPasswordDialog(MeasurePointVO vo) {
        // One dialog is reused; a dialog that is still showing is dismissed before a listener for
        // the new point is attached.
        if (passwordDialog == null) {
            passwordDialog = new PasswordDialog(getActivity());
        } else {
            if (passwordDialog.isShowing()) {
                passwordDialog.dismiss();
            }
        }
        passwordDialog.setListener(new PasswordCallback(vo));
        passwordDialog.show();
    }

    class PasswordCallback implements PasswordDialog.PasswordConfirmListener {
        MeasurePointVO point;

        public PasswordCallback(MeasurePointVO vo) {
            this.point = vo;
        }

        @Override
        public void onConfirm(View v, String value) {
            // A blank password only shows a toast and sends nothing.
            if (StringUtils.isBlank(value)) {
                showToast("请输入密码");
                return;
            }
            // Type "5" is the password-confirmed switch, which ControlCallback reports with its
            // own success and failure texts.
            sendSwitchControl(point, value, "5");
        }
    }

    final void sendSwitchControl(MeasurePointVO vo, String password, String type) {
        // The first call creates the callback. Later calls return while a control request is still
        // running, so repeated taps send only one command.
        if (controlCallback == null) {
            controlCallback = new ControlCallback();
        } else {
            if (controlRequest != null && !controlRequest.isFinished()) {
                return;
            }
        }
        // The type is stored on the shared callback before the request so that onResult picks the
        // message for this command.
        controlCallback.setControlType(type);
        if (controlRequest == null) {
            controlRequest = new HttpRequestTask(getActivity(), controlCallback);
        }
        // Hidden again in ControlCallback.onFinish.
        showLoading("正在提交···");
        SwitchControlParams params = new SwitchControlParams();
        UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getUser();
        if (user != null && user.getOrgId() != null) {
            params.setOrgId(user.getOrgId().toString());
        }
        params.setPointId(vo.getId());
        params.setPointValue(vo.getPointValue());
        params.setPassWord(password);
        params.setType(type);
        controlRequest.request("https://dpaw.example/dpaw/measure_points/switch_control", params.toString());
    }

    /**
     * Created lazily by sendSwitchControl and shared by every control request.
     */
    ControlCallback controlCallback;

    class ControlCallback implements HttpCallback {

        String controlType;

        public ControlCallback() {
            // Defaults to the password switch type until setControlType changes it.
            this.controlType = "5";
        }

        public void setControlType(String type) {
            this.controlType = type;
        }

        @Override
        public void onResult(ResData data) {
            // Maps types 3, 4 and 9 to an action name; for type "5" the name stays empty and is
            // not used.
            String typeName = "";
            if ("3".equals(controlType)) {
                typeName = "消音";
            } else if ("4".equals(controlType)) {
                typeName = "复位";
            } else if ("9".equals(controlType)) {
                typeName = "自检";
            }
            // Only code 201 counts as success; any other code shows a failure text and skips the
            // refresh.
            if (data.getCode() != 201) {
                if ("5".equals(controlType)) {
                    showToast("您的操作已失败。");
                } else {
                    showToast(typeName + "下发失败！");
                }
                return;
            }
            if ("5".equals(controlType)) {
                showToast("您的操作已成功。请等待数据更新");
            } else {
                showToast(typeName + "下发成功！");
            }
            // A successful command reloads the list from page 1, which also collapses the expanded
            // group.
            onRefresh();
        }

        @Override
        public void onFinish() {
            // Dismisses the password dialog and hides the loading indicator shown by
            // sendSwitchControl.
            if (passwordDialog != null) {
                passwordDialog.dismiss();
            }
            hideLoading();
        }
    }

    @Override
    public void onDestroy() {
        started = false;
        // Pending delayed refresh messages are removed and running requests are cancelled so that
        // none of them act on the fragment after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (devicesRequest != null) {
            devicesRequest.cancel();
        }
        if (pointsRequest != null) {
            pointsRequest.cancel();
        }
        if (dataLoader != null) {
            dataLoader.stop();
        }
        if (controlRequest != null) {
            controlRequest.cancel();
        }
        super.onDestroy();
    }
}
