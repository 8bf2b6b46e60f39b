/*
 * Shows the patrol records of one point as a paged list with pull-to-refresh and load-more.
 * onCreate builds the views, reads the id and archives type from the intent and starts a refresh.
 * Refresh and load-more both go through loadData, which sets the load type and page on the shared
 * RecordLoader and runs it through one reused TaskRunner. The loader requests a page, parses a 201
 * reply into PatrolRecordVO items, then fills or extends the adapter. It passes true or false to
 * the load-more layout depending on whether a full page came back.
 */
package com.calratro.iot.prevention.ui.prevention.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.chanven.lib.cptr.loadmore.n;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.prevention.monitor.adapter.PatrolRecordAdapter;
import com.calratro.iot.prevention.util.NetworkUtils.HttpClient;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.PatrolRecordVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.ArchivesType;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.params.DidPaginationParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;

import java.util.List;

/**
 * 点位巡检记录
 */
public class PatrolRecordActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

	private ImprovedSwipeLayout swipeLayout;// 刷新布局
	private ListView listView;// 列表
	private View nullDataView;// 空数据视图
	private PatrolRecordAdapter adapter;// List适配器
	/**
	 * Created on the first load and reused afterwards; loadData overwrites its load type and
	 * paging before each run, so its fields describe only the latest request.
	 */
	private RecordLoader recordTask;
	/**
	 * Built once and executed again for every load; loadData checks isFinished on it to drop
	 * requests that arrive while one is still running.
	 */
	private TaskRunner currentLoader;
	private n loadMoreLayout;// 实现分页加载数据
	
	/**
	 * Sent as card id or as device id depending on the archives type; see requestRecords.
	 */
	private String deviceId;
	/**
	 * 0 means no type was given: it is the intent default, and a 0 is not written to the state
	 * bundle.
	 */
	private int archivesType;// 消防档案类型

	// 供加载更多监听器调用
	static void startLoading(PatrolRecordActivity activity, LoadDataType loadType) {
		activity.loadData(loadType);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A blank id and a zero type are not saved, so onRestoreInstanceState finds no key and
		// leaves those fields as initData read them from the intent.
		if (StringUtils.isNotBlank(deviceId)) {
			outState.putString("extra_deviceid", deviceId);
		}
		if (archivesType != 0) {
			outState.putInt("extra_archivestype", archivesType);
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState.containsKey("extra_deviceid")) {
			deviceId = savedInstanceState.getString("extra_deviceid");
		}
		if (savedInstanceState.containsKey("extra_archivestype")) {
			archivesType = savedInstanceState.getInt("extra_archivestype");
		}
	}
	
	/**
	 * initToolbar must run before initData, because that method calls startRefresh on
	 * the swipe layout created in initToolbar.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_comtbar_listview_divnull_h10);
		this.initToolbar(true);//初始化ToolBar
		this.initData();
	}

	@Override
	protected void initToolbar(boolean isAddBackBtn) {
		super.initToolbar(isAddBackBtn);
		swipeLayout = (ImprovedSwipeLayout) this.findViewById(R.id.swipeLayout);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
		nullDataView = this.findViewById(R.id.viewDataNull);
		adapter = new PatrolRecordAdapter(this, this.getScreenWidth());
		listView = (ListView) this.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		loadMoreLayout = new n(swipeLayout);
		loadMoreLayout.a(new PatrolRecordRefreshListener(this));
		loadMoreLayout.a(new LoadMoreListener(this));	
	}
	
	private void initData() {
		//获取标题栏的名称
		Intent intent = this.getIntent();
		if (intent.hasExtra("key_title")) {
			this.setTitle(intent.getStringExtra("key_title"));
		} else {
			this.setTitle(R.string.list_item_alarm_archives_patrol_record);
		}
		this.deviceId = intent.getStringExtra("extra_deviceid");
		this.archivesType = intent.getIntExtra("extra_archivestype", 0);
		//页面进来后就切换到刷新状态，自动刷新数据
		swipeLayout.startRefresh();
	}

	@Override
	public void onRefresh() {
		loadData(LoadDataType.REFRESH);
	}
	
	private void loadData(LoadDataType loadType) {
		//判断是否正在执行任务，是的话就返回
		if (recordTask == null) {
			recordTask = new RecordLoader();
		} else if (currentLoader != null) {
			if (!currentLoader.isFinished()) {
				return;
			}
		}
		//设置分页参数
		recordTask.setLoadType(loadType);
        // Load-more asks the adapter for the page after its current one. Refresh, and any other
        // type, use the adapter's refresh page and size, and handleResult also uses that size to
        // judge whether a full first page arrived.
        if (loadType == LoadDataType.LOADMORE) {
            recordTask.setPageIndex(adapter.getNextPageIndex());
            recordTask.setPageSize(adapter.getPageSize());
        } else{
            recordTask.setPageIndex(adapter.getRefreshPageIndex());
            recordTask.setPageSize(adapter.getRefreshPageSize());
        }
		//开始刷新数据
        if (currentLoader == null) {
        	currentLoader = new TaskRunner<ResData>(recordTask);
        }
        currentLoader.execute();
	}
	
	@Override
	protected void onDestroy() {
		if (currentLoader != null) {
			currentLoader.cancel();
		}
		super.onDestroy();
	}

	class RecordLoader implements TaskCallback {
		
		private LoadDataType loadType;
		private int pageIndex;
		private int pageSize;
		
		public void setLoadType(LoadDataType loadType) {
			this.loadType = loadType;
		}
		public void setPageIndex(int pageIndex) {
			this.pageIndex = pageIndex;
		}
		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		@Override
		public void onFinish() {
			loadMoreLayout.b();
			loadMoreLayout.c(true);
		}

		@Override
		public Object doInBackground() {
			return requestRecords();
		}
		
		/**
		 * 网络请求
		 */
		public ResData requestRecords() {
			DidPaginationParams pd = new DidPaginationParams(pageIndex, pageSize);
			// Device-patrol archives send the id as card id; every other type sends it as device
			// id.
			if (ArchivesType.getPointRecType(archivesType) == ArchivesType.DEVICEPATROL) {
				pd.setCardId(deviceId);
			} else {
				pd.setDeviceId(deviceId);
			}
			// The org id is added only when a user is present and has one; otherwise the request
			// goes without it.
			UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getUser();
	        if (user != null && user.getOrgId() != null) {
	            pd.setOrgId(user.getOrgId().toString());
	        }
	        HttpClient client = new HttpClient();
	        ResData resData = client.request(PatrolRecordActivity.this, "https://api.example/dpaw/patrol_records", pd.toString());
	        // A 201 reply is parsed here in the background step, and a new ResData carries the
	        // code, the message and the PatrolRecordVO list in transSparams. Other codes return
	        // the server reply unchanged so handleResult can show its message.
	        if (resData.getCode() == 201) {
	        	List list = parseList(resData.getData(), PatrolRecordVO.class);
	        	ResData result = new ResData(resData.getCode(), resData.getMessage());
	        	result.setTransSparams(list);
	        	return result;
	        } else {
	        	return resData;
	        }
		}

		@Override
		public void onPostExecute(Object result) {
			handleResult((ResData) result);
		}
		
		/**
		 * 处理结果
		 */
		public void handleResult(ResData result) {
			// On failure a refresh empties the list and shows the empty view, while a failed
			// load-more keeps the rows already shown; in both cases false is passed to the
			// layout's a.
			if (result.getCode() != 201) {
				showToast(result.getMessage());
				if (loadType == LoadDataType.REFRESH) {//显示空数据
					adapter.clearDatas();
					nullDataView.setVisibility(View.VISIBLE);
				}
				loadMoreLayout.a(false);//设置不允许加载
				return;
			}
			List lst = result.getTransSparams();
			// Rows replace the list on refresh and are appended on load-more; an empty or null
			// load-more page leaves the list as it is.
			if (lst != null && lst.size() > 0) {//有数据
				nullDataView.setVisibility(View.GONE);
				if (loadType == LoadDataType.REFRESH) {
					adapter.clearAndAppendData(lst);
				} else {
					adapter.appendDatas(lst);
				}
			} else {
				if (loadType == LoadDataType.REFRESH) {//显示空数据
					adapter.clearDatas();
					nullDataView.setVisibility(View.VISIBLE);
				}
			}
			// More pages are assumed when the returned count reaches the requested size. With a
			// size of 10, 10 rows pass true to a, while 7 rows or a null list pass false.
			if (loadType == LoadDataType.REFRESH) {
				//设置是否允许加载更多
				if (lst != null && adapter.getRefreshPageSize() <= lst.size()) {
					loadMoreLayout.a(true);
				} else {
					loadMoreLayout.a(false);
				}
	        } else {
	        	if (lst != null && adapter.getPageSize() <= lst.size()) {
	        		loadMoreLayout.a(true);
	        	} else {
	        		loadMoreLayout.a(false);
	            }
	        }
		}
	}
}
