/*
 * Shows the standard values of one patrol record as a single unpaged list with pull-to-refresh.
 * The record comes from the intent extra and is kept across recreation as a Serializable, and its
 * id forms the request URL. Each refresh runs the shared StandardValueLoader through one reused
 * TaskRunner. The loader parses a 201 reply into PatrolStandardValueVO items and replaces the
 * adapter contents, or shows the empty view when nothing came back.
 */
package com.calratro.iot.prevention.ui.prevention.monitor;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chanven.lib.cptr.loadmore.n;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.prevention.riskcheck.adapter.PatrolStandardValueAdapter;
import com.calratro.iot.prevention.util.NetworkUtils.HttpClient;
import com.calratro.iot.prevention.vo.PatrolRecordVO;
import com.calratro.iot.prevention.vo.PatrolStandardValueVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;

import java.util.List;
import java.util.Locale;

/**
 * 巡检标准值界面
 */
public class PatrolStandardValueActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

	private ImprovedSwipeLayout swipeLayout;//刷新布局
	private ListView listView;// 列表
	private View nullDataView;// 空数据视图
	private PatrolStandardValueAdapter adapter;// List适配器
	private StandardValueLoader recordTask;
	private TaskRunner currentLoader;
	private n loadMoreLayout;// 实现分页加载数据
	
	/**
	 * Must be set before the first load, because requestValues reads its id without a null check.
	 */
	private PatrolRecordVO record;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (record != null) {
			outState.putSerializable("extra_data", record);
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restored only when the key is present; otherwise the record stays as initData read it
		// from the intent.
		if (savedInstanceState.containsKey("extra_data")) {
			record = (PatrolRecordVO) savedInstanceState.getSerializable("extra_data");
		}
	}
	
	/**
	 * initToolbar must run before initData, which calls startRefresh on the swipe
	 * layout set up there.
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
		adapter = new PatrolStandardValueAdapter(this);
		listView = (ListView) this.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		loadMoreLayout = new n(swipeLayout);
		// Only this refresh listener is registered on the layout; no load-more listener is added,
		// which matches the unpaged list.
		loadMoreLayout.a(new StandardValueRefreshListener(this));	
	}
	
	private void initData() {
		this.setTitle("巡检内容");
		this.record = (PatrolRecordVO)this.getIntent().getSerializableExtra("extra_data");
		//页面进来后就切换到刷新状态，自动刷新数据
		swipeLayout.startRefresh();
	}

	@Override
	public void onRefresh() {
		loadData();
	}
	
	/**
	 * Starts the load. It returns early while the previous run has
	 * not finished. There is no paging here: every run reloads the whole list.
	 */
	private void loadData() {
		//判断是否正在执行任务，是的话就返回
		if (recordTask == null) {
			recordTask = new StandardValueLoader();
		} else if (currentLoader != null) {
			if (!currentLoader.isFinished()) {
				return;
			}
		}
		//开始刷新数据
		if (currentLoader == null) {
        	// The runner is built once and executed again for later refreshes.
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

	class StandardValueLoader implements TaskCallback {

		@Override
		public Object doInBackground() {
			return requestValues();
		}
		
		/**
		 * 网络请求
		 */
		public ResData requestValues() {
			HttpClient client = new HttpClient();
	        // The record id becomes the last path segment, so an id of 42 gives a URL ending in
	        // values/42.
	        ResData resData = client.request(PatrolStandardValueActivity.this, String.format(Locale.CHINA, 
	        		"https://api.example/dpaw/patrol_records/values/%1$s", record.getId()));
	        // A 201 reply is parsed in the background step and rewrapped with the list in
	        // transSparams; other codes pass through so handleResult can show the message.
	        if (resData.getCode() == 201) {
	        	List list = parseList(resData.getData(), PatrolStandardValueVO.class);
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
			// Every failure clears the list and shows the empty view, since each load replaces the
			// whole list.
			if (result.getCode() != 201) {
				showToast(result.getMessage());
				adapter.clearDatas();//显示空数据
				nullDataView.setVisibility(View.VISIBLE);
				return;
			}
			List lst = result.getTransSparams();
			// A null or empty list is treated the same as no data.
			if (lst != null && lst.size() > 0) {//有数据
				nullDataView.setVisibility(View.GONE);
				adapter.clearAndAppendData(lst);
			} else {
				adapter.clearDatas();//显示空数据
				nullDataView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onFinish() {
			loadMoreLayout.b();
		}

	}
	
}
