package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.prevention.riskcheck.adapter.PatrolRecordAdapter;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.DpPatrolRecordVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.params.DidPaginationParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;
import com.chanven.lib.cptr.loadmore.n;

import java.util.List;

/**
 * 风险巡检记录：the patrol records of one device (extra_deviceid), newest first, a page at a time.
 */
public class RiskCheckRecordActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImprovedSwipeLayout swipeLayout;
    private View emptyView;
    private PatrolRecordAdapter adapter;
    private n loadMoreHelper;
    private HttpRequestTask recordTask;
    private LoadDataType loadType;
    private String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comtbar_listview_divnull_h10);
        initToolbar(true);
        setTitle("巡检记录");
        deviceId = getIntent().getStringExtra("extra_deviceid");
        swipeLayout = findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        emptyView = findViewById(R.id.viewDataNull);
        adapter = new PatrolRecordAdapter(this, getScreenWidth());
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        loadMoreHelper = new n(swipeLayout);
        loadMoreHelper.a(new RecordRefreshListener(this));
        loadMoreHelper.a(new RecordLoadMoreListener(this));
        loadMoreHelper.a();
    }

    @Override
    public void onRefresh() {
        loadList(LoadDataType.REFRESH);
    }

    /**
     * A refresh reloads the first page, a load-more asks for the next one; a call while a load is
     * running is dropped.
     */
    void loadList(LoadDataType type) {
        if (recordTask == null) {
            recordTask = new HttpRequestTask(this, new RecordCallback());
        } else if (!recordTask.isFinished()) {
            return;
        }
        loadType = type;
        DidPaginationParams params = type == LoadDataType.LOADMORE
                ? new DidPaginationParams(adapter.getNextPageNo(), adapter.getPageSize())
                : new DidPaginationParams(adapter.getRefreshPageNo(), adapter.getRefreshPageSize());
        params.setDeviceId(deviceId);
        UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentUser();
        if (user != null && user.getOrgId() != null) {
            params.setOrgId(user.getOrgId().toString());
        }
        recordTask.request("https://server.example/api/patrol_records", params.toString());
    }

    @Override
    protected void onDestroy() {
        if (recordTask != null) {
            recordTask.cancel();
        }
        super.onDestroy();
    }

    class RecordCallback implements HttpCallback {

        @Override
        public void onResult(ResData result) {
            if (result.getCode() != 201) {
                showToast(result.getMessage());
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                loadMoreHelper.a(false);
                return;
            }
            List<DpPatrolRecordVO> records = parseList(result.getData(), DpPatrolRecordVO.class);
            if (records != null && records.size() > 0) {
                emptyView.setVisibility(View.GONE);
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(records);
                } else {
                    adapter.appendDatas(records);
                }
            } else if (loadType == LoadDataType.REFRESH) {
                adapter.clearDatas();
                emptyView.setVisibility(View.VISIBLE);
            }
            int pageSize = loadType == LoadDataType.REFRESH ? adapter.getRefreshPageSize() : adapter.getPageSize();
            loadMoreHelper.a(records != null && records.size() >= pageSize);
        }

        @Override
        public void onFinish() {
            loadMoreHelper.b();
            loadMoreHelper.c(true);
        }
    }
}
