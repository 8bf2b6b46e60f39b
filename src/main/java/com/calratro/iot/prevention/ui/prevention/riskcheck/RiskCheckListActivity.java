package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.base.adapter.BaseListAdapter2;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.params.PaginationParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;
import com.chanven.lib.cptr.loadmore.j;
import com.chanven.lib.cptr.loadmore.n;

import java.util.List;

/**
 * A risk check list loaded a page at a time: pull-down reloads the first page, load-more asks for
 * the next one, and a load asked for while one runs is dropped.
 */
abstract class RiskCheckListActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    n refreshLayout;
    View emptyView;
    LoadDataType loadType;
    private HttpRequestTask listTask;

    /**
     * Pull-down refresh and load-more on the layout's swipeLayout, the pages going to callback;
     * starts the first load.
     */
    void initList(HttpCallback callback, n.a_2 refresh, j loadMore) {
        listTask = new HttpRequestTask(this, callback);
        ImprovedSwipeLayout swipeLayout = findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        emptyView = findViewById(R.id.viewDataNull);
        refreshLayout = new n(swipeLayout);
        refreshLayout.a(refresh);
        refreshLayout.a(loadMore);
        refreshLayout.a();
    }

    /**
     * False while a load runs; otherwise the load of this type starts.
     */
    boolean startLoad(LoadDataType type) {
        if (!listTask.isFinished()) {
            return false;
        }
        loadType = type;
        return true;
    }

    /**
     * Asks for the page of the user's organisation.
     */
    void request(String url, PaginationParams params) {
        UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentUser();
        if (user != null && user.getOrgId() != null) {
            params.setOrgId(user.getOrgId().toString());
        }
        listTask.request(url, params.toString());
    }

    @Override
    protected void onDestroy() {
        listTask.cancel();
        super.onDestroy();
    }

    /**
     * Each load ends the refresh and the load-more.
     */
    abstract class ListCallback implements HttpCallback {

        @Override
        public void onFinish() {
            refreshLayout.b();
            refreshLayout.c(true);
        }
    }

    /**
     * The pages of a list adapter: a refresh replaces the rows and shows the empty view when none
     * come; load-more stays on while full pages come.
     */
    class AdapterCallback<T> extends ListCallback {
        private final BaseListAdapter2<T> adapter;
        private final Class<T> type;

        AdapterCallback(BaseListAdapter2<T> adapter, Class<T> type) {
            this.adapter = adapter;
            this.type = type;
        }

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
            List<T> items = parseList(result.getData(), type);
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
    }
}
