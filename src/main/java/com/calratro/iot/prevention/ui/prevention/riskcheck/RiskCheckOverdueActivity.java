/*
 * Lists the overdue check items for one day, paged through RiskCheckListActivity. onCreate wires
 * the date popup, the list adapter and initList with an AdapterCallback. Both pull-down refresh
 * and load-more go through loadOverdue, which sends the selected date together with a page number
 * and size.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.prevention.riskcheck.adapter.RiskCheckOverdueAdapter;
import com.calratro.iot.prevention.vo.DpRiskCheckVO;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.params.DpRiskParams;
import com.calratro.iot.prevention.widget.calendar.DatePopView;

/**
 * 逾期风险巡检：the overdue check items of the day picked at the top (today at first), a page at a
 * time.
 */
public class RiskCheckOverdueActivity extends RiskCheckListActivity {

    /**
     * Starts as the popup's current selection. It is package-private so the date listener in this
     * package can reach it, and loadOverdue both shows it and sends it.
     */
    String selectDate;
    DatePopView datePopView;
    private TextView dateText;
    private RiskCheckOverdueAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dp_risk_check_overdue);
        initToolbar(true);
        setTitle("逾期任务");
        datePopView = new DatePopView(this);
        datePopView.setDateSelectCallback(new OverdueDateSelectListener(this));
        selectDate = datePopView.getSelectDate();
        dateText = findViewById(R.id.tvDate);
        // The date picker drops down under the date label.
        dateText.setOnClickListener(v -> datePopView.showAsDropDown(dateText));
        adapter = new RiskCheckOverdueAdapter(this);
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OverdueItemClickListener(this));
        initList(new AdapterCallback<>(adapter, DpRiskCheckVO.class), new OverdueRefreshListener(this), new OverdueLoadMoreListener(this));
    }

    @Override
    public void onRefresh() {
        loadOverdue(LoadDataType.REFRESH);
    }

    /**
     * The items whose end time falls on the selected day.
     */
    void loadOverdue(LoadDataType type) {
        // A request made while another load is running is dropped, not queued.
        if (!startLoad(type)) {
            return;
        }
        // The label is set only when a load really starts, so it matches the date being requested.
        dateText.setText(selectDate);
        // Load-more asks for the adapter's next page; refresh asks for the refresh page and size,
        // which AdapterCallback later compares against to decide whether more pages remain.
        DpRiskParams params = type == LoadDataType.LOADMORE
                ? new DpRiskParams(adapter.getNextPageNo(), adapter.getPageSize())
                : new DpRiskParams(adapter.getRefreshPageNo(), adapter.getRefreshPageSize());
        // The selected day goes out as beginTime.
        params.setBeginTime(selectDate);
        request("https://service.example/dpaw/patrol_plan_records/over_devices", params);
    }
}
