package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.prevention.riskcheck.adapter.RiskCheckOverdueAdapter;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.DpRiskCheckVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.params.DpRiskParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;
import com.calratro.iot.prevention.widget.calendar.DatePopView;
import com.chanven.lib.cptr.loadmore.n;

import java.util.List;

/**
 * 逾期风险巡检：the overdue check items of the day picked at the top (today at first), a page at a
 * time.
 */
public class RiskCheckOverdueActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    String selectDate;
    DatePopView datePopView;
    n refreshLayout;
    private TextView dateText;
    private View emptyView;
    private RiskCheckOverdueAdapter adapter;
    private HttpRequestTask overdueTask;
    private LoadDataType loadType;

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
        dateText.setOnClickListener(v -> datePopView.showAsDropDown(dateText));
        ImprovedSwipeLayout swipeLayout = findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        emptyView = findViewById(R.id.viewDataNull);
        adapter = new RiskCheckOverdueAdapter(this);
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OverdueItemClickListener(this));
        refreshLayout = new n(swipeLayout);
        refreshLayout.a(new OverdueRefreshListener(this));
        refreshLayout.a(new OverdueLoadMoreListener(this));
        refreshLayout.a();
    }

    @Override
    public void onRefresh() {
        loadOverdue(LoadDataType.REFRESH);
    }

    /**
     * The items whose end time falls on the selected day; a call while a load runs is dropped.
     */
    void loadOverdue(LoadDataType type) {
        if (overdueTask == null) {
            overdueTask = new HttpRequestTask(this, new OverdueCallback());
        } else if (!overdueTask.isFinished()) {
            return;
        }
        loadType = type;
        dateText.setText(selectDate);
        DpRiskParams params = type == LoadDataType.LOADMORE
                ? new DpRiskParams(adapter.getNextPageNo(), adapter.getPageSize())
                : new DpRiskParams(adapter.getRefreshPageNo(), adapter.getRefreshPageSize());
        params.setBeginTime(selectDate);
        UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentUser();
        if (user != null && user.getOrgId() != null) {
            params.setOrgId(user.getOrgId().toString());
        }
        overdueTask.request("https://service.example/dpaw/patrol_plan_records/over_devices", params.toString());
    }

    @Override
    protected void onDestroy() {
        if (overdueTask != null) {
            overdueTask.cancel();
        }
        super.onDestroy();
    }

    class OverdueCallback implements HttpCallback {

        @Override
        public void onResult(ResData result) {
            if (result.getCode() != 201) {
                showToast(result.getMessage());
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                refreshLayout.a(false);
                return;
            }
            List<DpRiskCheckVO> items = parseList(result.getData(), DpRiskCheckVO.class);
            if (items != null && items.size() > 0) {
                emptyView.setVisibility(View.GONE);
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(items);
                } else {
                    adapter.appendDatas(items);
                }
            } else if (loadType == LoadDataType.REFRESH) {
                adapter.clearDatas();
                emptyView.setVisibility(View.VISIBLE);
            }
            int pageSize = loadType == LoadDataType.REFRESH ? adapter.getRefreshPageSize() : adapter.getPageSize();
            refreshLayout.a(items != null && items.size() >= pageSize);
        }

        @Override
        public void onFinish() {
            refreshLayout.b();
            refreshLayout.c(true);
        }
    }
}
