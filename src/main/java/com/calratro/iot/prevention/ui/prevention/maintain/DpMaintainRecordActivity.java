/*
 * Shows the repair records of one device as a paged list with pull-to-refresh and load-more. The
 * device id comes from the intent and is kept across recreation through the saved instance state.
 * loadData stores the page index and size on a single reused MaintainRecordCallback and starts a
 * shared TaskRunner. The callback's doInBackground requests and parses the page, and onPostExecute
 * updates the adapter and the empty view. It then passes loadMoreHelper a flag for whether another
 * page may exist.
 */
package com.calratro.iot.prevention.ui.prevention.maintain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.util.StringUtils;
import com.chanven.lib.cptr.loadmore.n;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.prevention.maintain.adapter.DeviceRepairRecordAdapter;
import com.calratro.iot.prevention.util.NetworkUtils;
import com.calratro.iot.prevention.vo.DeviceRepairRiskVo;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.params.DeviceIdStatePaginationParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;

import java.util.List;

public class DpMaintainRecordActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImprovedSwipeLayout swipeLayout;
    private ListView listView;
    private DeviceRepairRecordAdapter adapter = null;
    private View emptyView;

    /**
     * This is created on the first loadData, started again for each later request, and cancelled
     * in onDestroy.
     */
    private TaskRunner loader;
    MaintainRecordCallback callback;
    private n loadMoreHelper;

    private String deviceId;
    /**
     * The value stays 0 unless an "extra_archivestype" extra or a saved value supplies one; start
     * adds no such extra.
     */
    private int archivesType;

    public static void start(Context context, String deviceid) {
        Intent starter = new Intent(context, DpMaintainRecordActivity.class);
        starter.putExtra("extra_deviceid", deviceid);
        context.startActivity(starter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Blank ids and a zero type are not saved, so on restore these fields keep whatever
        // initData read from the intent.
        if (StringUtils.isNotBlank(deviceId)) {
            outState.putString("extra_deviceid", deviceId);// 设备id
        }
        if (archivesType != 0) {
            outState.putInt("extra_archivestype", archivesType);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onCreate, so any keys present here replace the values initData
        // took from the intent.
        if (savedInstanceState.containsKey("extra_deviceid")) {
            deviceId = savedInstanceState.getString("extra_deviceid");
        }
        if (savedInstanceState.containsKey("extra_archivestype")) {
            archivesType = savedInstanceState.getInt("extra_archivestype");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comtbar_listview_divnull_h10);
        initToolbar(true);
        initData();
    }

    @Override
    protected void initToolbar(boolean inheritParent) {
        super.initToolbar(inheritParent);
        swipeLayout = findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        // 没数据的时候显示
        emptyView = findViewById(R.id.viewDataNull);
        adapter = new DeviceRepairRecordAdapter(this, this.getScreenWidth());
        listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        loadMoreHelper = new n(swipeLayout);
        loadMoreHelper.a(new RecordRefreshListener(this));
        loadMoreHelper.a(new RecordLoadMoreListener(this));
    }


    private void initData() {
        setTitle(R.string.list_item_alarm_archives_repair_record);
        Intent intent = getIntent();
        if (intent.hasExtra("extra_deviceid")) {
            deviceId = intent.getStringExtra("extra_deviceid");
        }
        if (intent.hasExtra("extra_archivestype")) {
            archivesType = intent.getIntExtra("extra_archivestype", 0);
        }
        // 加载第一页数据
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    void loadData(LoadDataType loadType) {
        if(callback == null) {
            callback = new MaintainRecordCallback();
        } else {
            // A new request is ignored while the previous one is still running; the first call
            // skips this check because nothing has been started yet.
            if(loader != null && !loader.isFinished()) return;
        }
        callback.setLoadType(loadType);
        // The paging values are stored on the callback because requestPage builds the request from
        // them when the task runs, not here.
        if (loadType == LoadDataType.LOADMORE) {
            callback.setPageIndex(adapter.getNextPageIndex());
            callback.setPageSize(adapter.getPageSize());
        } else {
            callback.setPageIndex(adapter.getFirstPageIndex());
            callback.setPageSize(adapter.getFirstPageSize());
        }
        if (loader == null) {
            loader = new TaskRunner<>(callback);
        }
        loader.start();
    }

    class MaintainRecordCallback implements TaskCallback {

        LoadDataType loadType;
        int pageIndex;
        int pageSize;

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
        public Object doInBackground() {
            ResData resultData = this.requestPage();
            return resultData;
        }

        @Override
        public void onPostExecute(Object o) {
            this.onPageLoaded((ResData) o);
        }

        /**
         * 请求远程数据
         */
        public ResData requestPage() {
            // The state filter is always "2", and the device id comes from the intent or from the
            // saved state.
            DeviceIdStatePaginationParams params = new DeviceIdStatePaginationParams(pageIndex, pageSize);
            params.setDeviceId(deviceId);
            params.setState("2");
            ResData resData = NetworkUtils.HttpClient.request(DpMaintainRecordActivity.this, "https://service.example/app/device_repair", params.toString());
            // A failed response is returned unchanged. On success, a new ResData carries the same
            // code and message with the parsed list in transSparams, which onPageLoaded casts back
            // to a list.
            if (resData.getCode() != 201) {
                return resData;
            }
            List<DeviceRepairRiskVo> list = parseList(resData.getData(), DeviceRepairRiskVo.class);
            ResData result = new ResData(resData.getCode(), resData.getMessage());
            result.setTransSparams(list);
            return result;
        }

        /**
         * 更新UI
         */
        public void onPageLoaded(ResData resData) {
            // On failure the server message is shown, a refresh also clears the old rows, and the
            // helper is passed false.
            if (resData.getCode() != 201) {
                showToast(resData.getMessage());
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                loadMoreHelper.a(false);
                return;
            }
            List<DeviceRepairRiskVo> list = (List<DeviceRepairRiskVo>) resData.getTransSparams();
            // A non-empty page hides the empty view; a refresh replaces the rows and a load-more
            // appends them. An empty load-more changes nothing in the list.
            if (list != null && list.size() > 0) {
                emptyView.setVisibility(View.GONE);
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(list);
                } else {
                    adapter.appendDatas(list);
                }
            } else {
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
            // The flag is true only when a full page came back. For example, with a page size of
            // 10, 10 records give true, while 4 records or a null list give false.
            if (loadType == LoadDataType.REFRESH) {
                if (list != null && adapter.getFirstPageSize() <= list.size()) {
                    loadMoreHelper.a(true);
                } else { // 没有更多数据
                    loadMoreHelper.a(false);
                }
            } else {
                if (list != null && adapter.getPageSize() <= list.size()) {
                    loadMoreHelper.a(true);
                } else {
                    loadMoreHelper.a(false);
                }
            }
        }

        @Override
        public void onFinish() {
            loadMoreHelper.b();
            loadMoreHelper.c(true);
        }
    }

    @Override
    public void onDestroy() {
        // The loader exists only after a first loadData, hence the null check, and it is cancelled
        // before super.onDestroy.
        if (loader != null) loader.cancel();
        super.onDestroy();
    }

}
