/*
 * Shows a paged, pull-to-refresh list of fault alarms, filtered by the current user's organization
 * when one is known. onCreateView builds the views only once and then starts a refresh. loadData
 * reuses one HttpRequestTask and one FaultResponseCallback, and skips calls while a request is
 * still running. The callback uses the stored load type to replace or append the sorted results,
 * then tells loadMoreHelper whether a full page arrived. onDestroyView cancels any pending
 * request.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.n;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.ui.base.fragment.BaseFragment;
import com.calratro.iot.prevention.ui.prevention.monitor.adapter.FireAlarmAdapter;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.DpFireAlarmVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.FireType;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.params.PaginationParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;

import java.util.Collections;
import java.util.List;

public class DpFaultFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private View rootView;

    private n loadMoreHelper;
    private ListView listView;
    private FireAlarmAdapter adapter;
    private View emptyView;
    private ImprovedSwipeLayout swipeLayout;

    private HttpRequestTask dataRequest;
    private FaultResponseCallback responseCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across view destruction, so initViews and the first refresh
        // run only on the first call; later calls reuse the same list and data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.listview_divider_null_h10_swipe, container, false);
            initViews();
            refreshOnStart();
        }
        // A cached view may still be attached to an earlier parent, and Android refuses to add a
        // view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews(){
        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        emptyView = rootView.findViewById(R.id.viewDataNull);
        // The adapter is built for FireType.MALFUNCTION and also supplies the page indexes and
        // page sizes that loadData sends.
        adapter = new FireAlarmAdapter(getActivity(), FireType.MALFUNCTION);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        loadMoreHelper = new n(swipeLayout);
        loadMoreHelper.a(new DpFaultLoadMoreListener(this));
        loadMoreHelper.a(new FaultLoadMoreListener(this));
    }

    private void refreshOnStart(){
        // onRefresh is called directly after autoRefresh. If the layout also reports a refresh,
        // the second loadData call returns while the first request is still running.
        swipeLayout.autoRefresh();
        this.onRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    void loadData(LoadDataType type){
        // The running check applies only once a callback exists; on the first call both fields are
        // null, so the request always goes out. Later calls return early while dataRequest reports
        // unfinished, which keeps the shared callback's load type matching the request in flight.
        if (responseCallback == null) {
            responseCallback = new FaultResponseCallback();
        } else if (dataRequest != null && !dataRequest.isFinished()) {
            // a previous request is still running
            return;
        }
        // The type is stored on the shared callback before sending, so that onResult knows whether
        // to replace or append.
        responseCallback.setLoadType(type);
        if(dataRequest==null){
            dataRequest = new HttpRequestTask(getActivity(), responseCallback);
        }

        PaginationParams params;
        // Load-more asks for the adapter's next page. Any other type, such as REFRESH, restarts
        // from the first page with the refresh page size.
        if(type == LoadDataType.LOADMORE){
            params = new PaginationParams(adapter.getNextPageIndex(), adapter.getLoadMorePageSize());
        }else {
            params = new PaginationParams(adapter.getFirstPageIndex(), adapter.getRefreshPageSize());
        }
        UserVO userVO = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentUser();
        // The organization filter is added only when a current user exists and has an org id;
        // otherwise the request carries paging only.
        if(userVO != null && userVO.getOrgId()!= null){
            params.setOrgId(userVO.getOrgId().toString());
        }


        dataRequest.request("https://alarms.example/api/auto_fire_alarms/fault", params.toString());
    }

    class FaultResponseCallback implements HttpCallback {

        LoadDataType loadType;

        public FaultResponseCallback() {

        }

        public void setLoadType(LoadDataType type){
            loadType = type;
        }

        @Override
        public void onResult(ResData resData) {
            // Any code other than 201 counts as failure: the message is shown, a refresh clears
            // the list, and false goes to loadMoreHelper.a. A failed load-more keeps the rows
            // already shown.
            if (resData.getCode() != 201) {
                showMessage(resData.getMessage());
                if(loadType == LoadDataType.REFRESH){
                    adapter.clearDatas();
                }
                loadMoreHelper.a(false);
            } else {
                // Results are sorted by DpFireAlarmVO's own ordering before display. A non-empty
                // refresh replaces the rows and hides the empty view, and a non-empty load-more
                // appends them. An empty or null refresh clears the rows and shows the empty view,
                // while an empty load-more changes nothing.
                List<DpFireAlarmVO> dpFaults = parseList(resData.getData(), DpFireAlarmVO.class);
                if (dpFaults != null && dpFaults.size() > 0) {
                    Collections.sort(dpFaults);
                    if(loadType == LoadDataType.REFRESH){
                        adapter.clearAndAppendData(dpFaults);
                        emptyView.setVisibility(View.GONE);
                    }else {
                        adapter.appendDatas(dpFaults);
                    }
                }else {
                    if(loadType == LoadDataType.REFRESH){
                        adapter.clearDatas();
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                // true is passed only when a full page came back. With a refresh page size of 20,
                // 20 items pass true and 19 pass false; a null list always passes false.
                if(loadType == LoadDataType.REFRESH){
                    if(dpFaults == null || adapter.getRefreshPageSize() > dpFaults.size()){
                        loadMoreHelper.a(false);
                    }else {
                        loadMoreHelper.a(true);
                    }
                }else {
                    if(dpFaults == null || adapter.getLoadMorePageSize() > dpFaults.size()){
                        loadMoreHelper.a(false);
                    }else {
                        loadMoreHelper.a(true);
                    }
                }

            }
        }

        @Override
        public void onFinish() {
            // Once the request ends, b is called on loadMoreHelper and then c with true.
            loadMoreHelper.b();
            loadMoreHelper.c(true);
        }
    }

    @Override
    public void onDestroyView() {
        // Any request still pending is cancelled before the view goes away; rootView stays cached
        // for the next onCreateView.
        if(dataRequest != null){
            dataRequest.cancel();
        }
        super.onDestroyView();
    }
}
