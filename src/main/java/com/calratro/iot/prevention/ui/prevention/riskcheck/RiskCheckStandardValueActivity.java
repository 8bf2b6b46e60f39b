/*
 * Shows the standard values checked in one patrol record, fetched as a single unpaged list keyed
 * by the record's id. Unlike the paged screens it does not extend RiskCheckListActivity: it wires
 * its own swipe layout with a refresh listener only, with no load-more. It keeps one request task,
 * which is created on the first refresh and reused after that. A refresh asked for while a fetch
 * is running is dropped.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.prevention.riskcheck.adapter.PatrolStandardValueAdapter;
import com.calratro.iot.prevention.vo.DpPatrolRecordVO;
import com.calratro.iot.prevention.vo.PatrolStandardValueVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;
import com.chanven.lib.cptr.loadmore.n;

import java.util.List;

/**
 * 风险巡检标准值：the values checked in one patrol record (extra_data), all on one page.
 */
public class RiskCheckStandardValueActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private View emptyView;
    private PatrolStandardValueAdapter adapter;
    private n refreshHelper;
    private HttpRequestTask valueTask;
    /**
     * Required: its id forms the request path, so the screen closes when the extra is missing.
     */
    private DpPatrolRecordVO record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comtbar_listview_divnull_h10);
        initToolbar(true);
        setTitle("巡检标准值");
        record = (DpPatrolRecordVO) getIntent().getSerializableExtra("extra_data");
        if (record == null) {
            // The return skips all setup, leaving valueTask null; this is why onDestroy checks it.
            finish();
            return;
        }
        ImprovedSwipeLayout swipeLayout = findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        emptyView = findViewById(R.id.viewDataNull);
        adapter = new PatrolStandardValueAdapter(this);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        // Only a refresh listener is attached, so this list never loads more pages.
        refreshHelper = new n(swipeLayout);
        refreshHelper.a(new StandardValueRefreshListener(this));
        refreshHelper.a();
    }

    @Override
    public void onRefresh() {
        // The first refresh builds the task; later ones reuse it and return early while a fetch is
        // still running.
        if (valueTask == null) {
            valueTask = new HttpRequestTask(this, new ValueCallback());
        } else if (!valueTask.isFinished()) {
            return;
        }
        // A GET with the record id appended to the path, for example id 42 gives ".../values/42".
        valueTask.get("https://server.example/api/patrol_records/values/" + record.getId());
    }

    @Override
    protected void onDestroy() {
        if (valueTask != null) {
            valueTask.cancel();
        }
        super.onDestroy();
    }

    class ValueCallback implements HttpCallback {

        @Override
        public void onResult(ResData result) {
            // On a non-201 code only a toast is shown, and the rows already on screen stay.
            if (result.getCode() != 201) {
                showToast(result.getMessage());
                return;
            }
            List<PatrolStandardValueVO> values = parseList(result.getData(), PatrolStandardValueVO.class);
            // A null or empty list clears the rows and shows the empty view; anything else
            // replaces all rows at once.
            if (values == null || values.isEmpty()) {
                adapter.clearDatas();
                emptyView.setVisibility(View.VISIBLE);
            } else {
                adapter.clearAndAppendData(values);
                emptyView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFinish() {
            // Calls b() on the helper after every fetch, successful or not, the same call
            // ListCallback makes.
            refreshHelper.b();
        }
    }
}
