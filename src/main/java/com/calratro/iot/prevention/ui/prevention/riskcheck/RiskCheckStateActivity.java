/*
 * Shows the patrol tasks of a chosen day as expandable rows in a RecyclerView, paged through
 * RiskCheckListActivity. The loaded tasks live in tasks. StateCallback fills that list and
 * showRows rebuilds the adapter rows from it, adding a devices row under each expanded task.
 * callSubmit toggles a task's expand flag and rebuilds the rows. Because the adapter holds these
 * extra rows, the paging math uses the size of tasks, not the adapter's row count.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.prevention.riskcheck.adapter.RiskCheckTaskAdapter;
import com.calratro.iot.prevention.vo.DpRiskCheckTaskVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.params.DpRiskParams;
import com.calratro.iot.prevention.widget.calendar.DatePopView;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

import java.util.ArrayList;
import java.util.List;

/**
 * 排查状态：the patrol tasks of the day picked at the top (today at first). Tapping a task opens or
 * closes its devices below it, coloured by patrol state; a device opens its patrol records and the
 * map icon the task's route.
 */
public class RiskCheckStateActivity extends RiskCheckListActivity {

    /**
     * dataType of a task row; only rows of this type respond to taps.
     */
    private static final int TYPE_TASK = 1;
    /**
     * dataType of the synthetic row that carries an expanded task's device results.
     */
    private static final int TYPE_DEVICES = 2;

    /**
     * Starts as the popup's current date; loadState shows it on the label and sends it as
     * beginTime.
     */
    String selectDate;
    DatePopView datePopView;
    private TextView dateText;
    private RiskCheckTaskAdapter adapter;
    /**
     * Every task loaded so far, in the order received, and the single source for the adapter rows.
     * The expand flags live on these objects, so they survive row rebuilds.
     */
    private final List<DpRiskCheckTaskVO> tasks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dp_risk_check_state);
        initToolbar(true);
        setTitle("排查状态");
        datePopView = new DatePopView(this);
        datePopView.setDateSelectCallback(new StateDateSelectListener(this));
        selectDate = datePopView.getSelectDate();
        dateText = findViewById(R.id.tvDate);
        dateText.setOnClickListener(v -> datePopView.showAsDropDown(dateText));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RiskCheckTaskAdapter(this);
        // The adapter is wrapped in RecyclerAdapterWithHF; item clicks are set on the wrapper, not
        // on the inner adapter.
        RecyclerAdapterWithHF wrapper = new RecyclerAdapterWithHF(adapter);
        wrapper.setOnItemClickListener(new StateItemClickListener(this));
        recyclerView.setAdapter(wrapper);
        recyclerView.addOnScrollListener(new StateScrollListener(this));
        // StateCallback is used instead of AdapterCallback because the rows are derived from tasks
        // rather than appended straight into the adapter.
        initList(new StateCallback(), new StateRefreshListener(this), new StateLoadMoreListener(this));
    }

    @Override
    public void onRefresh() {
        loadState(LoadDataType.REFRESH);
    }

    /**
     * The tasks of the selected day, a page at a time.
     */
    void loadState(LoadDataType type) {
        if (!startLoad(type)) {
            return;
        }
        dateText.setText(selectDate);
        // The next page number comes from the task count: 25 tasks with a page size of 10 give 1 +
        // 25/10 = 3. Refresh uses the adapter's refresh start and count instead.
        DpRiskParams params = type == LoadDataType.LOADMORE
                ? new DpRiskParams(1 + tasks.size() / adapter.getPageSize(), adapter.getPageSize())
                : new DpRiskParams(adapter.getRefreshStart(), adapter.getRefreshCount());
        params.setBeginTime(selectDate);
        request("https://service.example/dpaw/patrol_plan_records", params);
    }

    /**
     * A tap on a task row opens its devices below it, or closes them when open.
     */
    void callSubmit(int position) {
        // position indexes the adapter rows, which include devices rows.
        DpRiskCheckTaskVO row = adapter.getItem(position);
        // Taps on devices rows are ignored.
        if (row.getDataType() != TYPE_TASK) {
            return;
        }
        row.setExpand(!row.isExpand());
        showRows();
    }

    private void showRows() {
        // For tasks A and B with B expanded, the rows become A, B, B-devices.
        List<DpRiskCheckTaskVO> rows = new ArrayList<>();
        for (DpRiskCheckTaskVO task : tasks) {
            // The type is reset on every rebuild, so task objects always show as task rows.
            task.setDataType(TYPE_TASK);
            rows.add(task);
            if (task.isExpand()) {
                // A new row object holding the task's id and device results; it is rebuilt on
                // every pass and never stored in tasks.
                DpRiskCheckTaskVO devices = new DpRiskCheckTaskVO();
                devices.setId(task.getId());
                devices.setDataType(TYPE_DEVICES);
                devices.setDeviceResults(task.getDeviceResults());
                rows.add(devices);
            }
        }
        adapter.setData(rows);
        // The empty view follows the row count, so it also shows when a refresh returns nothing.
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    class StateCallback extends ListCallback {

        @Override
        public void onResult(ResData result) {
            if (result.getCode() != 201) {
                showToast(result.getMessage());
                // A failed refresh empties the list and shows the empty view; a failed load-more
                // keeps the rows. Load-more is switched off in both cases.
                if (loadType == LoadDataType.REFRESH) {
                    tasks.clear();
                    showRows();
                }
                refreshLayout.a(false);
                return;
            }
            List<DpRiskCheckTaskVO> page = parseList(result.getData(), DpRiskCheckTaskVO.class);
            // Refresh replaces the tasks and load-more appends to them; a null page adds nothing,
            // but the rows are still rebuilt.
            if (loadType == LoadDataType.REFRESH) {
                tasks.clear();
            }
            if (page != null) {
                tasks.addAll(page);
            }
            showRows();
            // Load-more stays on only for a full page: with a page size of 10, 10 tasks keep it on
            // and 7 switch it off.
            int pageSize = loadType == LoadDataType.REFRESH ? adapter.getRefreshCount() : adapter.getPageSize();
            refreshLayout.a(page != null && page.size() >= pageSize);
        }
    }
}
