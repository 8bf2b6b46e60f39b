/*
 * Shows the detail rows of one message-centre notification, passed in as a serialized NotifiesVO,
 * and lets the user mark it as a false alarm, as handled or as read, or open the repairs screen.
 * onCreate reads the notification, initToolbar binds the views and builds the adapter, and
 * initData starts the first load, where DetailsTask posts paged requests to the details endpoint
 * and fills the adapter. HandleTask and KnowTask submit user actions, each through its own
 * TaskRunner that is created once and restarted; a new start is dropped while the runner has not
 * finished. notifyData is read by the tasks and the click handler, so it must be set before
 * initToolbar runs.
 */
package com.calratro.iot.prevention.ui.prevention.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.third.bcache.BFactoryHelper;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.prevention.hiddendannger.dialog.AgreementDialog;
import com.calratro.iot.prevention.ui.prevention.message.dialog.FalseAlarmDialog;
import com.calratro.iot.prevention.ui.prevention.message.adapter.DeviceMsgDetailAdapter;
import com.calratro.iot.prevention.ui.prevention.train.AddTrainingDutailsActivity;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.util.http.HttpClient;
import com.calratro.iot.prevention.vo.CommitDataParams;
import com.calratro.iot.prevention.vo.MessageTypeParams;
import com.calratro.iot.prevention.vo.NotifiesGroupVO;
import com.calratro.iot.prevention.vo.NotifiesVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.params.DetailsParams;
import com.calratro.iot.prevention.vo.params.MessageCenterHandleParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;

import java.util.ArrayList;
import java.util.List;

public class DeviceMsgDetailActivity extends BaseCompatActivity implements View.OnClickListener {

	private ImprovedSwipeLayout swipeLayout;
	private RecyclerView recyclerView;
	/**
	 * Holds the paging state (initial page, next page, page size, offset) that DetailsTask reads
	 * to build each request and to decide whether more pages remain.
	 */
	DeviceMsgDetailAdapter adapter;
	private View emptyView;
	FalseAlarmDialog knowDialog;
	AgreementDialog hiddenDangerDialog;
	/**
	 * handleLayout holds the false-alarm and handled buttons, while handleLayoutAlt holds the
	 * violation buttons shown only for flag "8".
	 */
	private LinearLayout handleLayout, handleLayoutAlt;
	/**
	 * Comes from the "extra_data" intent extra, or from saved state under the same key after
	 * recreation.
	 */
	private NotifiesVO notifyData;
	/**
	 * Created on the first load around detailsTask and reused for every later load; onDestroy
	 * cancels it.
	 */
	private TaskRunner loadTaskExecutor = null;

	private DetailsTask detailsTask = null;

	/**
	 * TaskRunner calls doInBackground and passes its result to onPostExecute; onFinish turns off
	 * the swipe-refresh spinner.
	 */
	class DetailsTask implements TaskCallback {

		/**
		 * Set by loadData before each start; it picks both the request parameters and the way the
		 * result is merged into the adapter.
		 */
		LoadDataType loadType;

		public void setLoadType(LoadDataType loadType) {
			this.loadType = loadType;
		}

		@Override
		public Object doInBackground() {
			return requestDetails();
		}

		@Override
		public void onPostExecute(Object result) {
			handleDetails((ResData) result);
		}

		@Override
		public void onFinish() {
			swipeLayout.setRefreshing(false);
		}
		
		/**
		 * 请求消息详情
		 */
		public ResData requestDetails() {

			DetailsParams params;
			// Load-more asks for the adapter's next page at page size, while a refresh starts
			// again at the initial page and passes the offset as the second argument, which
			// handleDetails later compares with the row count.
			if (loadType == LoadDataType.LOADMORE) {
				params = new DetailsParams(adapter.nextPage(), adapter.getPageSize());
			} else {
				params = new DetailsParams(adapter.getInitialPage(), adapter.getOffset());
			}
			params.setMsgTypeFlag(notifyData.getMsgTypeFlag());
			params.setAggDetails(notifyData.getAggDetails());
			// Only flags "0" to "6", "8" and "9" set a msgType; flag "7" or any other value leaves
			// msgType unset in the request.
			if(notifyData!=null && notifyData.getMsgTypeFlag()!=null){
				if(notifyData.getMsgTypeFlag().equals("0")){//动火
					params.setMsgType("flamingFire");
				}else if(notifyData.getMsgTypeFlag().equals("1")){//触发
					params.setMsgType("fire");
				}else if(notifyData.getMsgTypeFlag().equals("2")){
					params.setMsgType("warn");
				}else if(notifyData.getMsgTypeFlag().equals("3")){//故障
					params.setMsgType("fault");
				}else if(notifyData.getMsgTypeFlag().equals("4")){//离线
					params.setMsgType("offLine");
				}else if(notifyData.getMsgTypeFlag().equals("5")){//提醒
					params.setMsgType("remindMessage");
				}else if(notifyData.getMsgTypeFlag().equals("6")){//系统
					params.setMsgType("systemNotice");
				}else if(notifyData.getMsgTypeFlag().equals("8")){//违章
					params.setMsgType("violation");
				}else if(notifyData.getMsgTypeFlag().equals("9")){//隐患
					params.setMsgType("hiddenHazard");
				}
			}
			// 添加orgId
			UserVO userVO = BFactoryHelper.getBFactory().getBean(UserManager.class).getUser();
			// orgId is added only when a user is logged in and has one, converted with
			// Long.valueOf.
			if (userVO != null && userVO.getOrgId() != null){
				params.setOrgId(Long.valueOf(userVO.getOrgId()));
			}
			// The request body is the string form of the params object.
			return HttpClient.request(context, "https://server.example/api/message_center/details", params.toString());
		}
		
		@SuppressWarnings({ "rawtypes", "unchecked" })
		public void handleDetails(ResData resData) {

			// 处理结果列表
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
			// The typed list is copied into a raw list for setNewData; load-more appends the typed
			// list directly.
			List<NotifiesVO> list = parseList(resData.getData(), NotifiesVO.class);
			List data = new ArrayList<>();
			data.addAll(list);
			if (list != null && list.size() > 0) {
				if (loadType == LoadDataType.REFRESH) {
					adapter.setEnableLoadMore(true);
					adapter.setNewData(data);
				} else
					adapter.addData(list);
			} else {
				// An empty refresh closes the screen, and since finish sets RESULT_OK the caller
				// still gets a result; an empty load-more falls through to the end-of-list checks.
				if (loadType == LoadDataType.REFRESH) {
					adapter.setNewData(null);
					adapter.setEmptyView(emptyView);
					showToast("暂无任何信息");
					finish();
					return;
				}
			}
			// On refresh, loading stays open only if at least offset rows came back: with offset
			// 20, 20 rows give loadMoreComplete and 12 rows give loadMoreEnd(true). On load-more,
			// a short page ends the list with the end view hidden on page 1 and shown on later
			// pages.
			if (loadType == LoadDataType.REFRESH) {
				if (list != null && adapter.getOffset() <= list.size()) {
					adapter.loadMoreComplete();
				} else
					adapter.loadMoreEnd(true);
			} else {
				if (list != null && adapter.getPageSize() <= list.size()) {
					adapter.loadMoreComplete();
				} else {
					if (adapter.getPage() == 1) {
						adapter.loadMoreEnd(true);
					} else {
						adapter.loadMoreEnd(false);
					}
				}
			}
			// The server total becomes the count shown in the false-alarm dialog and in the
			// select-all label.
			selectedCount  = resData.getTotalCount();
			selectAllView.setText("全选（" + resData.getTotalCount() + "）");
		}
	}

	/**
	 * 处理task
	 */
	private HandleTask handleTask = null;
	private TaskRunner handleTaskExecutor = null;
	/**
	 * endTime and blockFlag are read only when handleState is 1; an endTime of -1 leaves the end
	 * time out of the request.
	 */
	int endTime;
	int blockFlag;

	class HandleTask implements TaskCallback {

		@Override
		public Object doInBackground() {

			return requestHandle();
		}

		@Override
		public void onPostExecute(Object result) {

			handleResult((ResData) result);
		}

		@Override
		public void onFinish() {
			dismissProgressDialog();
		}

		private int handleState;

		public void setHandleState(int handleState) {
			this.handleState = handleState;
		}

		/*
		 * 提交处理结果 1：误报 2:已处理
		 */
		public ResData requestHandle() {
			// msgType defaults to "fire", and only flags "2", "3" and "9" override it, so flag
			// "0", for example, is submitted as "fire".
			String msgType="fire";
			if(notifyData.getMsgTypeFlag().equals("2")){
				msgType="warn";
			}else if(notifyData.getMsgTypeFlag().equals("3")){
				msgType="fault";
			}else if(notifyData.getMsgTypeFlag().equals("9")){
				msgType="hiddenHazard";
			}
			MessageCenterHandleParams params = new MessageCenterHandleParams();
			params.setHandleState(String.valueOf(handleState));
			params.setMsgType(msgType);
			params.setAggDetails(notifyData.getAggDetails());
			// Only a false alarm (state 1) sends blocking fields: blockType is always "1",
			// blockFlag is sent, and endTime is sent unless it is -1.
			if (handleState == 1) {
				params.setBlockType("1");
				params.setBlockFlag(String.valueOf(blockFlag));
				if (endTime != -1) {
					params.setEndTime(String.valueOf(endTime));
				}
			}
			return HttpClient.submit(context, "https://server.example/api/message_center/handle", null, params.toString(), true);
		}

		public void handleResult(ResData resData) {

			// 任务结果
			if (resData.getCode() == 201) {
				showToast(resData.getMessage());
				// On success the list and the message centre's counts reload after one second.
				new Handler().postDelayed(new DeviceMsgDetailRefreshTask(DeviceMsgDetailActivity.this), 1000);
			} else {
				showToast(resData.getMessage());
			}
		}
	}

	/**
	 * 处理task
	 */
	private KnowTask knowTask = null;
	private TaskRunner knowTaskExecutor = null;

	class KnowTask implements TaskCallback {

		@Override
		public Object doInBackground() {
			return requestKnow();
		}

		@Override
		public void onPostExecute(Object result) {
			handleKnowResult((ResData) result);
		}

		/**
		 * Set by submitRead from the adapter data; a null list keeps the items from the previous
		 * submission.
		 */
		List<MultiItemEntity> items;

		public void setItems(List<MultiItemEntity> items) {
			this.items = items;
		}

		@Override
		public void onFinish() {
			dismissProgressDialog();
		}

		/*
		 * 提交已读结果
		 */
		@SuppressWarnings({ "rawtypes", "unchecked" })
		public ResData requestKnow() {
			// One CommitDataParams with id and time is built per item; each item is cast to
			// NotifiesVO, so any other entity type in the list throws ClassCastException.
			List list = new ArrayList();
			for (int i = 0; i < items.size(); i++) {
				CommitDataParams params = new CommitDataParams();
				params.setId(((NotifiesVO) items.get(i)).getId());
				params.setSendTime(((NotifiesVO) items.get(i)).getTime());
				list.add(params);
			}
			MessageTypeParams params = new MessageTypeParams();
			params.setMessageType(9);
			new HttpClient();
			return HttpClient.submit(context, "https://server.example/api/message_center/know", list.toString(), params.toString(), false);
		}

		@SuppressWarnings("serial")
		public void handleKnowResult(ResData resData) {
			// 任务结果
			if(notifyData.getMsgTypeFlag().equals("9")){
				AddTrainingDutailsActivity.start(context);
				return;
			}
			if (resData.getCode() == 201) {
				showToast(resData.getMessage());
				new Handler().postDelayed(new DeviceMsgDetailRefreshTask(DeviceMsgDetailActivity.this), 1000);
			} else {
				showToast(resData.getMessage());
			}
		}
	}

	private TextView hasSolveView;
	private TextView cancelView;
	private TextView falseAlarmView;
	private TextView selectAllView;

	private int selectedCount = 0;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves under the same key onCreate reads from the intent, so a recreated activity can
		// restore its notification.
		super.onSaveInstanceState(outState);
		if (notifyData != null)
			outState.putSerializable("extra_data", notifyData);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.containsKey("extra_data"))
			notifyData = (NotifiesVO) savedInstanceState.getSerializable("extra_data");
	}

	private TextView violationCancelView, violationCancelViewAlt;
	private TextView repairsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_msg_detail);
		Intent intent = getIntent();
		// Without this extra notifyData stays null, and initToolbar then fails on
		// notifyData.getType(), so callers must go through start.
		if (intent.hasExtra("extra_data"))
			notifyData = (NotifiesVO) intent.getSerializableExtra("extra_data");
		// initToolbar must run before initEmptyView because it assigns recyclerView, whose
		// parent is used to inflate the empty view.
		initToolbar(true);
		initEmptyView();
		initData();
	}

	private void initEmptyView() {

		// Inflated against the RecyclerView's parent for layout params but not attached; the
		// adapter attaches it through setEmptyView.
		emptyView = LayoutInflater.from(this).inflate(R.layout.include_empty_msg, (ViewGroup) (recyclerView.getParent()), false);
		emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initToolbar(boolean leftBack) {

		super.initToolbar(leftBack);

		selectAllView = (TextView) findViewById(R.id.tvAll);
		selectAllView.setOnClickListener(this);
		handleLayout = (LinearLayout) findViewById(R.id.llHandle);
		handleLayoutAlt = (LinearLayout) findViewById(R.id.llViolationHandle);
		cancelView = (TextView) findViewById(R.id.tvCanel);
		cancelView.setOnClickListener(this);
		falseAlarmView = (TextView) findViewById(R.id.tvFalse);
		falseAlarmView.setOnClickListener(this);
		hasSolveView = (TextView) findViewById(R.id.tvHasSolve);
		hasSolveView.setOnClickListener(this);
		repairsView = (TextView) findViewById(R.id.tvRepairs);
		repairsView.setOnClickListener(this);
		violationCancelView = (TextView) findViewById(R.id.tvViolationCanel);
		violationCancelView.setOnClickListener(this);
		violationCancelViewAlt = (TextView) findViewById(R.id.tvViolationGot);
		violationCancelViewAlt.setOnClickListener(this);

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
		swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);

		// The adapter's layout choice depends on the notification type and message flag, both
		// fixed for the life of this screen.
		adapter = new DeviceMsgDetailAdapter(notifyData.getType(), notifyData.getMsgTypeFlag());
		recyclerView.setAdapter(adapter);
		adapter.expandAll();
		// Pull-to-refresh goes through onRefresh, which performs a REFRESH load.
		swipeLayout.setOnRefreshListener(this::onRefresh);
		// Load-more requests go through onLoadMore, which performs a LOADMORE load on the same
		// runner as refresh.
		adapter.setOnLoadMoreListener(() -> onLoadMore(), recyclerView);
	}

	/**
	 * The LinearLayout that directly holds view is hidden; in its grandparent, if that is a
	 * RelativeLayout with more than one child, child 0 is shown. The grandparent lookup runs even
	 * when the first check fails, so view needs two ancestors.
	 */
	private void resetHandleView(View view) {//重置已处理微章的视图
		ViewParent parent = view.getParent();
		if(parent instanceof LinearLayout){
			LinearLayout linearLayout = (LinearLayout) parent;
			linearLayout.setVisibility(View.GONE);//隐藏按钮操作的视图
		}
		parent = view.getParent().getParent();
		if(parent instanceof RelativeLayout){
			RelativeLayout relativeLayout = (RelativeLayout) parent;
			if(relativeLayout.getChildCount()>1)
				relativeLayout.getChildAt(0).setVisibility(View.VISIBLE);//显示已处理图标
		}
	}

	/**
	 * 显示设备告警信息
	 */
	private void initData() {
		// The title is the device name, and the first page is requested through the swipe layout's
		// auto-refresh.
		setTitle(notifyData.getDeviceName());
		swipeLayout.autoRefresh();
	}

	private void showReadConfirmDialog() {

		// The count is every row loaded so far, and confirming submits the whole adapter data, not
		// a selection.
		showButtonDialog("提示", "是否对 " + adapter.getData().size() + "条消息进行已读操作？", "取消", (dialog1, which) -> {
		}, "确定", (dialog12, which) -> submitRead(adapter.getData()));
	}

	private void showFalseAlarmDialog() {

		knowDialog = new FalseAlarmDialog(context);
		// selectedCount is the server total from the last details load, not a number of rows
		// picked by the user.
		knowDialog.setContent("您已选择：" + selectedCount + "条信息为误报");
		int	blockState = notifyData.getBlockState();
		knowDialog.applyDeviceType(blockState,notifyData.getMsgTypeFlag());
		knowDialog.setCancelable(false);
		knowDialog.setCanceledOnTouchOutside(false);
		// Blocking defers the submit to the agreement dialog; without it code 1 goes at once.
		knowDialog.setOkListener(new DeviceMsgDetailToggleClickListener(this));
		knowDialog.show();
	}

	final void dismissFalseAlarmDialog() {
		if (knowDialog != null)
			knowDialog.dismiss();
	}

	final void showHiddenDangerDialog() {
		hiddenDangerDialog = new AgreementDialog(context);
		hiddenDangerDialog.setConfirmListener(new DeviceMsgDetailAgreeClickListener(this));
		hiddenDangerDialog.show();
	}

	final void dismissHiddenDangerDialog() {
		if (hiddenDangerDialog != null)
			hiddenDangerDialog.dismiss();
	}

	/**
	 * 下拉刷新
	 */
	public void onRefresh() {

		loadData(LoadDataType.REFRESH);
	}

	private void onLoadMore() {

		loadData(LoadDataType.LOADMORE);
	}

	/**
	 * A first call creates the task; later calls go on only when the runner is missing or
	 * finished, so a refresh made during a running load-more is dropped.
	 */
	private void loadData(LoadDataType loadType) {

		if (detailsTask == null) {
			detailsTask = new DetailsTask();
		} else if (loadTaskExecutor == null || loadTaskExecutor.isFinished()) {
		} else {
			return;
		}
		detailsTask.setLoadType(loadType);
		if (loadTaskExecutor == null)
			loadTaskExecutor = new TaskRunner(detailsTask);
		loadTaskExecutor.start();
	}

	@Override
	public void onClick(View v) {
		
		// Any button other than select-all collapses both action bars and brings back the
		// select-all label.
		if(v.getId()!=R.id.tvAll) {
			selectAllView.setVisibility(View.VISIBLE);
			handleLayoutAlt.setVisibility(View.GONE);
			handleLayout.setVisibility(View.GONE);
		}

		switch (v.getId()) {
		case R.id.tvAll:
			selectAllView.setVisibility(View.GONE);
			handleLayoutAlt.setVisibility(View.GONE);
			handleLayout.setVisibility(View.GONE);
			// Repairs needs an aggregate device id, so without one the button is hidden.
			if (notifyData.getAggDetails() == null || notifyData.getAggDetails().getDeviceId() == null) {
				repairsView.setVisibility(View.GONE);
			}else{
				repairsView.setVisibility(View.VISIBLE);
			}
			// Flag "8" shows the violation bar; flags "1" and "2" show the standard bar and also
			// hide repairs for type codes 206 or 223; any other flag shows the standard bar.
			if("8".equals(notifyData.getMsgTypeFlag())){
				handleLayoutAlt.setVisibility(View.VISIBLE);
			}else if("1".equals(notifyData.getMsgTypeFlag())||"2".equals(notifyData.getMsgTypeFlag())) {
				handleLayout.setVisibility(View.VISIBLE);
				if(notifyData.getTypeCode()!=null && (notifyData.getTypeCode() == 206||notifyData.getTypeCode() == 223))
					repairsView.setVisibility(View.GONE);
			}else{
				handleLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tvFalse:
			// Without an aggregate device the false alarm goes out at once with blockFlag 0;
			// endTime keeps its current value, which on a fresh screen is 0 and is therefore sent.
			if (notifyData.getAggDetails() == null || notifyData.getAggDetails().getDeviceId() == null) {//汇总设备其中一个或无汇总设备
				blockFlag = 0;//非汇总设备
				submitHandle(1);
			}else{
				showFalseAlarmDialog();
			}
			break;
		case R.id.tvHasSolve:
			submitHandle(2);
			break;
		case R.id.tvViolationGot://暂用于已读操作
			showReadConfirmDialog();
			break;
		case R.id.tvRepairs:

			Bundle bundle = new Bundle();
			bundle.putSerializable("extra_data", notifyData);
			bundle.putString("key_type", notifyData.getMsgTypeFlag());
			bundle.putInt("extra_block_state", notifyData.getBlockState());
			// Request code 0 matches the case in onActivityResult that reloads after a successful
			// repair.
			RepairsActivity.start(context, bundle, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Splits a list into groups where each item's ctime lies less than one hour below the ctime of
	 * its group's first item. For example 10:00, 9:30 and 8:50 give [10:00, 9:30] and [8:50],
	 * because 70 minutes is not under one hour. An empty list throws at get(0), which is caught,
	 * and an empty list is returned.
	 */
	List<MultiItemEntity> groupNotifiesByHour(List<NotifiesVO> list1) {

		List<NotifiesGroupVO> list = new ArrayList<>();// 分组
		List<NotifiesVO> groupList = new ArrayList<>();// 小组
		List<MultiItemEntity> returnList = new ArrayList<>();
		// One hour in milliseconds, 3,600,000.
		long minutes = 60 * 60 * 1000;
		try {
			long times = list1.get(0).getCtime();
			groupList.add(list1.get(0));
			if (list1.size() > 1) {
				for (int i = 1; i < list1.size(); i++) {
					// The difference is taken as first minus current, so grouping works as
					// intended only when ctimes are in descending order.
					if (times - list1.get(i).getCtime() < minutes) {// 1:小于
						groupList.add(list1.get(i));
					} else {
						NotifiesGroupVO groupVO = new NotifiesGroupVO();
						groupVO.setList(groupList);
						groupVO.setSize(groupList.size());
						list.add(groupVO);
						times = list1.get(i).getCtime();
						groupList = new ArrayList<>();
						groupList.add(list1.get(i));
					}
					// The last index closes the group being built, whether it was just started or
					// extended.
					if (i == list1.size() - 1) {
						NotifiesGroupVO groupVO = new NotifiesGroupVO();
						groupVO.setList(groupList);
						groupVO.setSize(groupList.size());
						list.add(groupVO);
					}
				}
			} else {
				NotifiesGroupVO groupVO = new NotifiesGroupVO();
				groupVO.setList(groupList);
				groupVO.setSize(groupList.size());
				list.add(groupVO);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each group gets its notifications as sub-items so the adapter can show them as
		// expandable children.
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				NotifiesGroupVO groupVO = list.get(i);
				List<NotifiesVO> subList = groupVO.getList();
				if (subList != null) {
					for (int j = 0; j < subList.size(); j++) {
						groupVO.addSubItem(subList.get(j));
					}
				}
				returnList.add(groupVO);
			}
		}
		return returnList;
	}

	/*
	 * 提交处理结果 1：误报 2:已处理
	 */
	void submitHandle(int handleState) {

		// A second false-alarm or handled submit is dropped while the previous one is still
		// running.
		if (handleTaskExecutor == null || handleTaskExecutor.isFinished()) {
			if (handleTask == null)
				handleTask = new HandleTask();
		} else {
			return;
		}
		handleTask.setHandleState(handleState);
		if (handleTaskExecutor == null)
			handleTaskExecutor = new TaskRunner(handleTask);
		// The loading dialog is dismissed by HandleTask.onFinish.
		showLoading("正在提交···");
		handleTaskExecutor.start();
	}

	private void submitRead(List<MultiItemEntity> list) {//提交已读

		if (knowTaskExecutor == null || knowTaskExecutor.isFinished()) {
			if (knowTask == null)
				knowTask = new KnowTask();
		} else {
			return;
		}
		if (list != null)
			knowTask.setItems(list);
		if (knowTaskExecutor == null)
			knowTaskExecutor = new TaskRunner(knowTask);
		// KnowTask.onFinish dismisses this loading dialog.
		showLoading("正在提交···");
		knowTaskExecutor.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// Only an OK result from the repairs screen schedules the reload one second later.
			if (resultCode == RESULT_OK) {
				new Handler().postDelayed(new DeviceMsgDetailRefreshTask(this), 1000);
			}
			break;
		}
	}

	public static void start(Context context, NotifiesVO notifyData, int reqCode) {

		Intent intent = new Intent(context, DeviceMsgDetailActivity.class);
		intent.putExtra("extra_data", notifyData);
		// The activity is started only from a MsgActivity context, so the result returns there;
		// from any other context nothing starts.
		if (context instanceof MsgActivity)
			((MsgActivity) context).startActivityForResult(intent, reqCode);
	}

	@Override
	protected void onDestroy() {
		// Only the load runner is cancelled; handle and know runners keep running.
		if (loadTaskExecutor != null) {
			loadTaskExecutor.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Every exit reports RESULT_OK, including the close after an empty refresh, so the caller
		// can refresh its own list.
		setResult(RESULT_OK);
		super.finish();
	}
}
