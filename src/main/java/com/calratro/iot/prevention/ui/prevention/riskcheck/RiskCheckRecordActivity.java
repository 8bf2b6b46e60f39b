/*
 * Lists the patrol records of the device named by the "extra_deviceid" extra, paged through
 * RiskCheckListActivity. Refresh and load-more both go through loadList, which is dropped while
 * another load runs, and AdapterCallback fills the adapter.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.prevention.riskcheck.adapter.PatrolRecordAdapter;
import com.calratro.iot.prevention.vo.DpPatrolRecordVO;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.params.DidPaginationParams;

/**
 * 风险巡检记录：the patrol records of one device (extra_deviceid), newest first, a page at a time.
 */
public class RiskCheckRecordActivity extends RiskCheckListActivity {

    private PatrolRecordAdapter adapter;
    private String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comtbar_listview_divnull_h10);
        initToolbar(true);
        setTitle("巡检记录");
        // Read once and passed to every page request unchanged, null included when the extra is
        // absent.
        deviceId = getIntent().getStringExtra("extra_deviceid");
        // The adapter is given the screen width.
        adapter = new PatrolRecordAdapter(this, getScreenWidth());
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        initList(new AdapterCallback<>(adapter, DpPatrolRecordVO.class), new RecordRefreshListener(this), new RecordLoadMoreListener(this));
    }

    @Override
    public void onRefresh() {
        loadList(LoadDataType.REFRESH);
    }

    void loadList(LoadDataType type) {
        // A load asked for during another load does nothing.
        if (!startLoad(type)) {
            return;
        }
        // Load-more takes the next page at the normal size; refresh takes the adapter's refresh
        // page and refresh size.
        DidPaginationParams params = type == LoadDataType.LOADMORE
                ? new DidPaginationParams(adapter.getNextPageNo(), adapter.getPageSize())
                : new DidPaginationParams(adapter.getRefreshPageNo(), adapter.getRefreshPageSize());
        params.setDeviceId(deviceId);
        request("https://server.example/api/patrol_records", params);
    }
}
