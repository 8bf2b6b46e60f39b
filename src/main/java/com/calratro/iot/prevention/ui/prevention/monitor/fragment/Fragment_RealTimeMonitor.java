/*
 * Shows a paged, expandable list of devices for one monitor type, where each device expands into
 * its own paged measurement points, and lets the user send switch commands after entering a
 * password. Device pages come from loadDevices and point pages from loadMeasurePoints.
 * Pull-to-refresh, the building filter, group expansion and the load-more callback all trigger
 * these loads. The next page to fetch is kept in devicePage and pointPage, which move forward only
 * when a non-empty reply is applied. Point replies pass through DeviceHandler, which drops them if
 * their device is no longer the expanded group. A successful command reloads everything from the
 * first page.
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
import com.chanven.lib.cptr.loadmore.n;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.task.timer.CountdownTimer;
import com.calratro.iot.prevention.ui.main.MainActivity;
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
import com.calratro.iot.prevention.vo.params.BaseParams;
import com.calratro.iot.prevention.vo.params.DeviceParams;
import com.calratro.iot.prevention.vo.params.SwitchControlParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;
import com.calratro.iot.prevention.widget.RDropmenu.RFilterQueryDropDownMenu;

import java.lang.ref.WeakReference;
import java.util.List;

public class Fragment_RealTimeMonitor extends BaseFragment implements ExpandableListView.OnChildClickListener,
		SwipeRefreshLayout.OnRefreshListener, RealTimeMonitorAdapter.OnDeviceActionListener {
	private View rootView;
	View emptyView;
	RFilterQueryDropDownMenu filterMenu;
	RealTimeMonitorAdapter adapter = null;
	private boolean isStarted = false;
	/**
	 * "0" means no building filter: loadDevices sends a building id only when this differs from
	 * "0".
	 */
	String buildingId = "0";
	private RealTimeMonitorType monitorType = RealTimeMonitorType.ELECTRICALFIRE;
	/**
	 * Number of device pages already applied; requests ask for devicePage + 1, so the server page
	 * is 1-based (0 here requests "1").
	 */
	int devicePage = 0;
	HttpRequestTask deviceRequest;
	private HttpRequestTask pointRequest;
	/**
	 * Device whose points were last requested; point replies are tagged with it, and delayed
	 * refreshes run only for this id.
	 */
	String currentDeviceId;
	CountdownTimer requestManager;
	
	/**
	 * Carries point replies and delayed point reloads; onDestroy removes every pending message.
	 */
	Handler handler = new DeviceHandler(this);
	
	private static final int MSG_LOAD_POINTS = 1;
	private static final int MSG_REFRESH_DEVICE = 2;
	ImprovedSwipeLayout swipeLayout;

	n loadMoreHelper;
	
	ExpandableListView expandListView;

	/**
	 * Index of the expanded group, or -2 when none is open. A negative value makes point replies
	 * be ignored and makes load-more fetch devices.
	 */
	int expandedPosition = -2;
	/**
	 * Number of point pages applied for the expanded device; collapse and refresh reset it to 0.
	 */
	int pointPage = 0;

	@Override
	public void scheduleDeviceRefresh(String deviceId) {
		// The reload runs 500 ms later and only if deviceId still equals currentDeviceId when the
		// message is handled, so a refresh for another device is dropped.
		Message msg = handler.obtainMessage(MSG_REFRESH_DEVICE);
		Bundle data = new Bundle();
		data.putString("extra_deviceid", deviceId);
		msg.setData(data);
		handler.sendMessageDelayed(msg, 500);
	}

	@Override
	protected void restoreState(Bundle savedInstanceState) {
		super.restoreState(savedInstanceState);
		// Keys match those written by saveState; a missing key leaves the field default in place.
		if (savedInstanceState.containsKey("listExpandedPosition")) {
			expandedPosition = savedInstanceState.getInt("listExpandedPosition");
		}
		if(savedInstanceState.containsKey("extra_navtype")){
			monitorType = RealTimeMonitorType.getType(savedInstanceState.getInt("extra_navtype"));
		}
	}
	
	@Override
	protected void saveState(Bundle outState) {
		super.saveState(outState);
		outState.putInt("listExpandedPosition", expandedPosition);
		if(monitorType!=null){
			outState.putInt("extra_navtype", monitorType.getType());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built once and reused; it must be detached from any earlier parent before
		// being returned, because Android refuses to add a view that already has a parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.expandlistview_filterquery, container, false);
			initView();
			initData();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initView() {
		// The argument's type decides the adapter mode, request parameters and endpoint branch
		// used throughout this fragment.
		if(getArguments().containsKey("extra_navtype")){
			monitorType = RealTimeMonitorType.getType(getArguments().getInt("extra_navtype"));
		}
		emptyView = rootView.findViewById(R.id.viewDataNull);
		filterMenu = (RFilterQueryDropDownMenu) rootView.findViewById(R.id.dropDownMenu);
		// Choosing a filter item stores that building id and reloads devices from page 1.
		filterMenu.addMenuSelectListener(new RFilterQueryDropDownMenu.OnMenuChangeListener() {
			@Override
			public void onMenuItemClick(int position, String menuTitle,
										String item, String itemId) {
				if(getActivity()!=null){
					//根据不同的建筑分组
					buildingId = itemId;
					onRefresh();
				}
			}
		});
		// While the menu is open, the Activity's back key closes it instead; the key is left
		// unconsumed when the fragment is hidden or the menu is already closed.
		filterMenu.addMenuToggleListener(new RFilterQueryDropDownMenu.OnOpenMenuListener() {
			@Override
			public void onOpenMenu() {
				//打开筛选框时，监听Activity的返回键，用来关闭筛选框
				((MainActivity)getActivity()).setReturnKeyListener(new MainActivity.ReturnKeyListener() {
					@Override
					public boolean onReturnKey() {
						if(getUserVisibleHint() && filterMenu.isExpand()){
							filterMenu.closeMenu();
							return true;
						}
						return false;
					}
				});
			}

			@Override
			public void onCloseMenu() {
				((MainActivity)getActivity()).setReturnKeyListener(null);
			}
		});
		filterMenu.setOnMenuCreatedListener(new RFilterQueryDropDownMenu.OnMenuCreatedListener() {
			@Override
			public void onMenuCreated(String menuTitle, int menuIndex, List<String> items, List<String> itemIds) {
				// For the menu with this title, the "全部" item is selected as soon as the menu is
				// built.
				if(menuTitle.equals("零售卖场监测")){
					filterMenu.selectItem("全部", menuIndex);
				}
			}

			@Override
			public void onRequestError(String menuTitle, int menuIndex) {
			}
		});

		// monitorType must be final by this point, since the adapter receives it here.
		adapter = new RealTimeMonitorAdapter(getActivity(),this,monitorType);
		adapter.setChecker(new RealTimeMonitorAdapter.Checker() {
			@Override
			public boolean check() {
				return true;
			}
		});
		// A switch tap only opens the password dialog; no command is sent until a password is
		// confirmed.
		adapter.setOnPointSwitchListener(new RealTimeMonitorAdapter.OnPointSwitchListener() {
			@Override
			public void onPointSwitch(MeasurePointVO point) {
				showPasswordDialog(point);
			}
		});
		swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        // Setup refresh listener which triggers new data loading
		swipeLayout.setOnRefreshListener(this);
        // Configure the refreshing colors
		swipeLayout.setColorSchemeResources(R.color.blue, 
				R.color.nred,
				R.color.green);
		// Find the ExpandableListView
		expandListView = (ExpandableListView)rootView.findViewById(R.id.eListView);
		expandListView.setAdapter(adapter);
		expandListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				if(expandedPosition!= groupPosition){
					expandListView.collapseGroup(expandedPosition);
				}
				expandedPosition = groupPosition;
				FireFightingDeviceVO object = adapter.getGroup(groupPosition);
				if(object!=null){
					// The spinner shown here is cleared in the point request's onFinish.
					swipeLayout.setRefreshing(true);
					loadMeasurePoints(object.getId());
				}
			}
		});
		expandListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
				// Resetting here lets a late point reply be ignored and makes the next expansion
				// start at page 1.
				pointPage = 0;
				expandedPosition = -2;
			}
		});
		expandListView.setOnChildClickListener(this);
		loadMoreHelper = new n(swipeLayout);
		loadMoreHelper.a(false);
		loadMoreHelper.a(noMoreData -> {
		});
		// 加载更多：设备已展开的栏目翻测量点，其余翻设备
		loadMoreHelper.a(() -> {
			// The page counters already point at the next page: each reply moves them on.
			if(expandedPosition >= 0 && (monitorType.equals(RealTimeMonitorType.FANPUMP) ||
					monitorType.equals(RealTimeMonitorType.SUPPLYPOWER) ||
					monitorType.equals(RealTimeMonitorType.INDUSTRIALGASES))
			){
				// Only these three types page through points. Any other type falls through to
				// loadDevices, even while a group is open.
				loadMeasurePoints(adapter.getGroup(expandedPosition).getId());
			}else{
				loadDevices();
			}
        });
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		FireFightingDeviceVO device = adapter.getGroup(groupPosition);
		if(device==null){
			return false;
		}
		MeasurePointVO point = adapter.getPoint(groupPosition,childPosition);
		// A point whose display icon is 0 has no detail screen, so the click is ignored.
		if(point==null || point.getDisplayIcon()==0){
			return false;
		}

		// The device name and part name are copied onto the point so the detail screen has them
		// without the device object.
		point.setDeviceName(device.getName());
		point.setDeviceImpPartName(device.getImpPartName());

		Intent intent = new Intent(getActivity(),PointRecFullScreenActivity.class);
		intent.putExtra("extra_data",point);
		intent.putExtra("extra_type",monitorType);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
		// False is returned on every path.
		return false;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// filterMenu is null until the view is built; hiding the page closes an open menu.
		if(!isVisibleToUser && filterMenu != null){
			filterMenu.closeMenu();
		}
	}

	@Override
	public void onRefresh() {
		// The group is collapsed first so its listener runs; then both counters and the no-more
		// flag are reset, and device page 1 is requested.
		expandListView.collapseGroup(expandedPosition);
		expandedPosition = -2;
		devicePage = 0;
		pointPage = 0;
		adapter.setNoMoreData(false);
		loadMoreHelper.a(true);
		loadDevices();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		isStarted = true;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		isStarted = false;
	}

	private void initData() {
		// For these two types, the adapter is told to expand the first level by default.
		if(monitorType==RealTimeMonitorType.CONTROL || monitorType==RealTimeMonitorType.SUPPLYPOWER){
			//控制和供电监测栏目默认加载第一层
			adapter.setExpandFirstLevel(true);
		}

		showLoading();

		loadDevices();
	}

	/**
	 * 查询设备列表
	 */
	final void loadDevices() {
		// A single task and callback serve all device loads. The callback is built on the first
		// call; on later calls, an unfinished earlier request is cancelled before the new one is
		// sent.
		if (deviceRequest == null) {
			deviceRequest = new HttpRequestTask(getActivity(), new HttpCallback() {
				@Override
				public void onResult(ResData result) {
					// 201 is the success code here; any other code only shows the server message.
					switch (result.getCode()) {
						case 201:
							List<FireFightingDeviceVO> list = parseList(result.getData(), FireFightingDeviceVO.class);
							if (list != null) {
								// A non-empty page replaces the list on page 0 or appends to it,
								// then advances devicePage. An empty page clears the list only
								// when on page 0, and marks no more data without advancing. For
								// example, with devicePage 2, page 3 is requested; if it comes
								// back empty, devicePage stays 2.
								if(list.size() > 0){
									if (devicePage == 0) {
										adapter.setDevices(list);
									} else {
										adapter.appendDevices(list);
									}
									devicePage++;
								}else{
									if (devicePage == 0) {
										adapter.setDevices(list);
									}
									adapter.setNoMoreData(true);
									adapter.refresh();
								}
							}
							break;
						default:
							showToast(result.getMessage());
							break;
					}
				}

				@Override
				public void onFinish() {
					swipeLayout.setRefreshing(false);
					dismissProgress();
				}
			});
		} else if (!deviceRequest.isFinished()) {
			deviceRequest.cancel();
		}
		// Parameters carry the building only when filtered, the logged-in user's org id when
		// known, a system form for two of the types, and the 1-based page.
		BaseParams params = new BaseParams();
		if(!buildingId.equals("0")){
			params.setBuildingId(buildingId);
		}
		UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getUser();
		if(user!=null && user.getOrgId()!=null){
			params.setOrgId(user.getOrgId().toString());
		}
		if(monitorType==RealTimeMonitorType.INDUSTRIALGASES){
			params.setSystemForm("20");
		}else if(monitorType==RealTimeMonitorType.FANPUMP){
			params.setSystemForm("19");
		}
		params.setCurrentPage(devicePage + 1 +"");
		// Electrical-fire requests also send a system-forms list; the other requesting types use
		// the same endpoint without it.
		if(monitorType==RealTimeMonitorType.ELECTRICALFIRE){
			params.setSystemForms(new String[]{"15"});
			deviceRequest.request("https://iot-server.example/dpaw/devices", params.toString());
		}else if(monitorType==RealTimeMonitorType.FIREPOWER){

		}else if(monitorType==RealTimeMonitorType.CONTROL){

		}else if(monitorType==RealTimeMonitorType.SUPPLYPOWER
				|| monitorType==RealTimeMonitorType.INDUSTRIALGASES
				|| monitorType==RealTimeMonitorType.FANPUMP){
			deviceRequest.request("https://iot-server.example/dpaw/devices", params.toString());
		}
	}

	/**
	 * 查询测量点列表
	 */
	final void loadMeasurePoints(String deviceId) {
		// Stored before sending so that the reply callback can tag its message with this device.
		currentDeviceId = deviceId;
		DeviceParams params = new DeviceParams();
		params.setDeviceId(deviceId);
		params.setCurrentPage(pointPage +1 +"");
		if(monitorType==RealTimeMonitorType.INDUSTRIALGASES){
			params.setSystemForm("20");
		}else if(monitorType==RealTimeMonitorType.FANPUMP){
			params.setSystemForm("19");
		}

		// Unlike loadDevices, an existing point request is cancelled whether or not it has
		// finished.
		if(pointRequest==null){
			pointRequest = new HttpRequestTask(getActivity(), new HttpCallback() {
				@Override
				public void onResult(ResData result) {
					switch (result.getCode()) {
						case 201:
							List<MeasurePointVO> list = parseList(result.getData(), MeasurePointVO.class);
							if(list!=null){
								// A non-empty reply is posted as the raw data string plus the
								// device id and parsed again in the handler, where it is checked
								// against the expanded group. An empty reply marks no more data
								// and leaves pointPage unchanged.
								if(list.size()>0){
									Message msg = handler.obtainMessage(MSG_LOAD_POINTS);
									Bundle data = new Bundle();
									data.putString("extra_deviceid", currentDeviceId);
									data.putString("extra_data",result.getDataStr());
									msg.setData(data);
									handler.sendMessage(msg);
								}else{
									adapter.setNoMoreData(true);
									adapter.refresh();
								}
							}
							break;
						default:
							showToast(result.getMessage());
							break;
					}
				}
				@Override
				public void onFinish() {
					swipeLayout.setRefreshing(false);
					dismissProgress();
				}
			});
		}else{
			pointRequest.cancel();
		}
		if(monitorType==RealTimeMonitorType.ELECTRICALFIRE){
			params.setSystemForms(new String[]{"15"});
			pointRequest.request("https://iot-server.example/dpaw/measure_points", params.toString());
		}else if(monitorType==RealTimeMonitorType.FIREPOWER){

		}else if(monitorType==RealTimeMonitorType.CONTROL){

		}else if(monitorType==RealTimeMonitorType.SUPPLYPOWER
				|| monitorType==RealTimeMonitorType.INDUSTRIALGASES
				|| monitorType==RealTimeMonitorType.FANPUMP){
			pointRequest.request("https://iot-server.example/dpaw/measure_points", params.toString());
		}
	}

	class DeviceHandler extends Handler{

		WeakReference<Fragment_RealTimeMonitor> fragmentRef;

		DeviceHandler(Fragment_RealTimeMonitor fragment){
			super();
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Fragment_RealTimeMonitor fragment = fragmentRef.get();
			switch (msg.what){
				case MSG_LOAD_POINTS:
					//先判断设备和对应的position
					try{
						Bundle data = msg.getData();
						String deviceId = data.getString("extra_deviceid");
						String result = data.getString("extra_data");
						// No group is open, so the reply is discarded.
						if(expandedPosition<0){
							//折叠情况
							return;
						}
						// A late reply for a device that was expanded earlier is ignored here.
						FireFightingDeviceVO deviceVO = adapter.getGroup(expandedPosition);
						//测试数据是否是当前设备的
						if(!deviceVO.getId().equals(deviceId)){
							return;
						}
						List<MeasurePointVO> list = fragment.parseList(result,MeasurePointVO.class);
						if(list!=null){
							if(list.size()>0){
								//刷新adapter和数据
								for(int i=0;i<adapter.getGroupCount();i++){
									FireFightingDeviceVO device = adapter.getGroup(i);
									if(device!=null && device.getId().equals(deviceId)){
										if(pointPage==0){
											device.setMeasurePoints(list);
										}else{
											device.appendMeasurePoints(list);
										}
										pointPage++;
										adapter.refresh();
										break;
									}
								}
							}else{
								adapter.setNoMoreData(true);
								adapter.refresh();
							}
						}

					}catch (Exception e){
						// Any exception while applying a reply is logged, and that reply is
						// dropped.
						e.printStackTrace();
					}
					break;
				case MSG_REFRESH_DEVICE:
					Bundle data = msg.getData();
					String deviceId = data.getString("extra_deviceid");
					// 更新设备下的测量点数据
					if(currentDeviceId.equals(deviceId)){
						loadMeasurePoints(deviceId);
					}
					break;
			}
		}
	}

	private PasswordDialog passwordDialog;

	/**
	 * 设备切换需要弹出对话框
	 */
	void showPasswordDialog(MeasurePointVO point){

		// One dialog is reused. If it is already showing, it is dismissed before its listener is
		// replaced, so a confirm always acts on the latest point.
		if(passwordDialog ==null){
			passwordDialog = new PasswordDialog(getActivity());
		}else if(passwordDialog.isShowing()){
			passwordDialog.dismiss();
		}
		passwordDialog.setListener(new SwitchPasswordListener(point));
		passwordDialog.show();
	}

	/**
	 * Binds the tapped point to the dialog. A blank password shows a toast and sends nothing;
	 * otherwise a type "5" switch command is sent.
	 */
	class SwitchPasswordListener implements PasswordDialog.PasswordConfirmListener{

		MeasurePointVO point;

		public SwitchPasswordListener(MeasurePointVO point) {
			this.point = point;
		}

		@Override
		public void onConfirm(View v, String password) {
			if(StringUtils.isBlank(password)){
				showToast("请输入密码");
				return;
			}
			sendSwitchCommand(point,password,"5");
		}
	}

	/**
	 * 各种指令的下发（自检，消音，复位）
	 * @param type 3 消音，4 复位，9 自检，5 开关控制
	 */
	final void sendSwitchCommand(final MeasurePointVO point, String password, final String type){
		// All commands share one callback and one task. While an earlier command is unfinished, a
		// new one is dropped without notice. On the first call, controlRequest is still null, so
		// nothing is checked.
		if(controlCallback==null){
			controlCallback = new SwitchControlCallback();
		}else{
			if(controlRequest!=null && !controlRequest.isFinished()){
				return;
			}
		}
		// The type is set before sending so the callback can label the reply.
		controlCallback.setOperation(type);
		if(controlRequest==null){
			controlRequest = new HttpRequestTask(getActivity(),controlCallback);
		}
		showProgress("正在提交···");
		// The command carries the user's org id when known, the point id, the point's current
		// value, the password and the type.
		SwitchControlParams params = new SwitchControlParams();
		UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getUser();
		if(user!=null && user.getOrgId()!=null){
			params.setOrgId(user.getOrgId().toString());
		}
		params.setPointId(point.getId());
		params.setPointValue(point.getPointValue());
		params.setPassWord(password);
		params.setType(type);
		controlRequest.request("https://iot-server.example/dpaw/measure_points/switch_control",params.toString());
	}

	/**
	 * Turns the reply into a toast for the operation type: 3, 4 and 9 get their own label, 5 has
	 * its own messages, and any other type gets an empty label.
	 */
	class SwitchControlCallback implements HttpCallback{

		String operation = "5";

		public SwitchControlCallback() {
		}

		public void setOperation(String operation) {
			this.operation = operation;
		}

		@Override
		public void onResult(ResData result) {
			String opstr = "";
			if("3".equals(operation)){
				opstr = "消音";
			}else if("4".equals(operation)){
				opstr = "复位";
			}else if("9".equals(operation)){
				opstr = "自检";
			}
			switch (result.getCode()){
				case 201:
					if("5".equals(operation)){
						showToast("您的操作已成功。请等待数据更新");
					}else{
						showToast(opstr + "下发成功！");
					}
					// Success reloads the device list from page 1, which also collapses the open
					// group.
					onRefresh();
					break;
				default:
					if("5".equals(operation)){
						showToast("您的操作已失败。");
					}else{
						showToast(opstr + "下发失败！");
					}
					break;
			}
		}

		@Override
		public void onFinish() {
			// The dialog and the progress indicator are closed after every reply.
			if(passwordDialog!=null){
				passwordDialog.dismiss();
			}
			dismissProgress();
		}
	}

	SwitchControlCallback controlCallback;
	private HttpRequestTask controlRequest;


	@Override
	public void onDestroy() {
		isStarted = false;
		// Pending replies and delayed reloads are removed so that none of them runs after
		// destruction; then every open request is cancelled.
		handler.removeCallbacksAndMessages(null);
		if (deviceRequest != null) {
			deviceRequest.cancel();
		}
		if (pointRequest != null) {
			pointRequest.cancel();
		}
		if (requestManager != null) {
			requestManager.stop();
		}
		if(controlRequest!=null){
			controlRequest.cancel();
		}
		super.onDestroy();
	}
}
