/*
 * Shows monitoring points in a list that supports pull-to-refresh and paging, with a drop-down
 * filter bar above it. onCreateView inflates the layout once, initViews wires the views, and
 * initData picks the measure type from the arguments, builds the filter menu and starts a refresh.
 * Every load goes through loadData, whether it comes from a swipe, a filter choice or the
 * load-more callback. loadData builds the paging and filter parameters, chooses an endpoint by
 * measureType, and sends them through one shared HttpRequestTask. LoadCallback then replaces or
 * appends the adapter's rows according to the load type stored before the request, and shows or
 * hides the empty view.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.ui.base.fragment.BaseFragment;
import com.calratro.iot.prevention.ui.prevention.monitor.adapter.MeasurePointRecyclerAdapter;
import com.calratro.iot.prevention.util.DensityUtils;
import com.calratro.iot.prevention.util.DividerItemDecoration;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.MeasurePointRec;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.enums.MeasureType;
import com.calratro.iot.prevention.vo.params.WaterParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;
import com.calratro.iot.prevention.widget.RDropmenu.ConditionVo;
import com.calratro.iot.prevention.widget.RDropmenu.RFilterQueryDropDownMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 监测点列表
 */
public class Fragment_MPRecycleCardView extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Kept across onCreateView calls so the loaded rows and the filter choices survive view
     * recreation; the view is only inflated and wired while this is still null.
     */
    private View rootView ;

    private ImprovedSwipeLayout swipeLayout;
    RFilterQueryDropDownMenu filterMenu;
    private View emptyView;

    /**
     * Created on the first loadData call and reused afterwards. Its load type is overwritten
     * before each send, which works because loadData refuses to start while a previous request is
     * still running.
     */
    LoadCallback callback;
    /**
     * A single task instance serves every load; loadData checks whether it has finished to drop
     * overlapping requests, and onDestroyView cancels it.
     */
    HttpRequestTask dataRequest;
    private com.chanven.lib.cptr.loadmore.n loadMoreHelper;

    private MeasurePointRecyclerAdapter adapter;

    /**
     * Defaults to the water-source query; it is replaced from the arguments in initData or from
     * saved state under the key "extra_navtype".
     */
    private MeasureType measureType = MeasureType.WATERSOURCE;

    /**
     * "0" means no building filter; any other value is sent as buildingId, but the water-source
     * branch of loadData sets it back to null.
     */
    private String buildingId = "0";

    // 查询条件
    // 检测类型编码
    String pointType = "";
    // 部件状态代码
    String partState = "";
    // 部件名称
    String pointName = "";

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Reads the same key that saveState writes and changes measureType only when that key is
        // present.
        if(savedInstanceState.containsKey("extra_navtype")){
            measureType = MeasureType.getType(savedInstanceState.getInt("extra_navtype"));
        }
    }

    @Override
    protected void saveState(Bundle outState) {
        super.saveState(outState);
        // Nothing is written when measureType is null, so restoreState then leaves the field as it
        // is.
        if (measureType != null) {
            outState.putInt("extra_navtype", measureType.getType());
        }
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 复用已创建的View时，需要先将该View从之前的父容器中移除，
        // 否则再次attach时会出现异常：
        // java.lang.IllegalStateException: The specified child already has a parent.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.recycler_view_swipe_filterquery, container, false);
            initViews();
            // Runs after initViews because it uses filterMenu and swipeLayout, which are created
            // there.
            initData();
        }
        ViewGroup vg = (ViewGroup) rootView.getParent();
        if (vg != null) {
            vg.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {

        emptyView = rootView.findViewById(R.id.viewDataNull);
        // 筛选工具条
        filterMenu = (RFilterQueryDropDownMenu)rootView.findViewById(R.id.dropDownMenu);
        // Menu 0 is the detection type and menu 1 the part state; a pick sets its code and reloads.
        filterMenu.addMenuSelectListener(new MenuSelectListener(this));
        filterMenu.addMenuToggleListener((position, menuResult) -> {
        });
        // A search click scans the conditions for id 1, the name text box built in initFilterMenu,
        // stores its value as pointName and runs a refresh load.
        filterMenu.setMenuClickListener((v, menuResult) -> {
            for(ConditionVo item : menuResult){
                if(item.getId() == 1){
                    pointName = item.getValue();
                }
            }
            loadData(LoadDataType.REFRESH);
        });

        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        // 设置刷新监听回调，当该回调被触发时，重新加载页面数据
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        adapter = new MeasurePointRecyclerAdapter(getActivity());
        RecyclerAdapterWithHF mHeaderAndFooterAdapter = new RecyclerAdapterWithHF(adapter);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL, DensityUtils.dpToPx(getActivity(), 10.0F),
                ContextCompat.getColor(getActivity(), R.color.transparent), false));
        recyclerView.setAdapter(mHeaderAndFooterAdapter);
        // 加载更多
        loadMoreHelper = new com.chanven.lib.cptr.loadmore.n(swipeLayout);
        loadMoreHelper.a(() -> loadData(LoadDataType.LOADMORE));
        // The second callback reports whether the list can still scroll up: it uses
        // canChildScrollUp on API 14 and later, and otherwise a positive scrollY.
        loadMoreHelper.a(() -> {
            int scrollY = swipeLayout.getScrollY();
            return android.os.Build.VERSION.SDK_INT >= 14 ? swipeLayout.canChildScrollUp() : scrollY > 0;
        });
    }

    private void initData() {
        // Requires an arguments bundle; when "extra_navtype" is present it replaces the current
        // measureType.
        if(getArguments().containsKey("extra_navtype")){
            measureType = MeasureType.getType(getArguments().getInt("extra_navtype"));
        }
        initFilterMenu();
        // The spinner is shown before onRefresh starts the first load, so the screen shows
        // progress instead of an empty list.
        swipeLayout.showRefreshing();
        onRefresh();
    }

    protected void initFilterMenu() {
        String headers[] = { "所有检测类型", "所有部件状态", "搜索" };
        String[] quarysarray1 = new String[] { "所有检测类型", "水位", "水压"  };
        String[] quarysarray2 = new String[] { "所有部件状态","上线", "离线" };
        List<ConditionVo> list = new ArrayList<>();
        // The search panel holds one text-field condition with id 1 and the hint 部件名称; the click
        // listener in initViews looks for this id, so the two must stay equal.
        ConditionVo bean = new ConditionVo();
        bean.setId(1L);
        HashMap<String, String> map = new HashMap<>();
        map.put("edittext", "部件名称");
        bean.setMap(map);
        bean.setWidget(4);
        list.add(bean);
        filterMenu.setDropDownMenu(headers, quarysarray1, quarysarray2, list);
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    void loadData(LoadDataType loadType) {
        // The first call only builds the callback. On later calls, an unfinished previous request
        // makes this call return without sending, so swipes, filter changes and load-more during a
        // load are dropped, not queued.
        if(callback == null){
            callback = new LoadCallback();
        }else if(dataRequest != null){
            if(!dataRequest.isFinished()){
                return ;
            }
        }
        callback.setLoadType(loadType);
        if(dataRequest == null){
            dataRequest = new HttpRequestTask(getActivity(), callback);
        }
        WaterParams params;
        // Load-more asks for the page starting at the adapter's next start, sized by its page
        // size; a refresh uses the adapter's refresh start and refresh count instead.
        if(loadType == LoadDataType.LOADMORE){
            params = new WaterParams(adapter.getNextStart(), adapter.getPageSize());
        }else{
            params = new WaterParams(adapter.getRefreshStart(), adapter.getRefreshCount());
        }
        if(!buildingId.equals("0")){
            params.setBuildingId(buildingId);
        }
        final UserManager userManager = BFactoryHelper.getBFactory().getBean(UserManager.class);
        UserVO user = userManager.getCurrentUser();
        // The organisation id is attached only when a user is present and has one.
        if(user != null && user.getOrgId() != null){
            params.setOrgId(user.getOrgId().toString());
        }
        // The fire-cock and spray queries carry only paging, building and organisation; pointType,
        // partState and pointName are applied only in the water-source branch.
        if(measureType == MeasureType.FIRECOCK) {
            dataRequest.request("https://server.example/dpaw/fireCock", params.toString());
        }else if(measureType == MeasureType.SPRAY) {
            dataRequest.request("https://server.example/dpaw/spray",params.toString());
        }else {
            // The water-source query drops the building filter and adds the name, sort "2", point
            // type and part-state codes from the filter bar, plus fixed system-form and
            // device-type lists.
            params.setBuildingId(null);
            params.setName(pointName);
            params.setSort("2");
            params.setPointType(pointType);
            params.setPartStateCodes(partState);
            params.setSystemForms("2,4");
            params.setDeviceTypeSids("36540101,36540102,36540104,36540105,36540106,36540110,36540113,36540901");
            dataRequest.request("https://server.example/dpaw/water_source/water", params.toString());
        }
    }

    class LoadCallback implements HttpCallback {
        LoadDataType loadType;
        public LoadCallback(){

        }
        public void setLoadType(LoadDataType loadType){
            this.loadType = loadType;
        }
        @Override
        public void onResult(ResData data) {
            // Any code other than 201 counts as a failure: the message is shown, a refresh also
            // empties the list, and the helper is given false.
            if(data.getCode() != 201){
                showMessage(data.getMessage());
                if(loadType == LoadDataType.REFRESH){
                    adapter.clearData();
                }
                loadMoreHelper.a(false);
                return;
            }

            List<MeasurePointRec> deviceVos = parseList(data.getData(), MeasurePointRec.class);
            // A non-empty batch replaces the rows on refresh and is appended on load-more. An
            // empty batch clears the list and shows the empty view only on refresh; an empty
            // load-more leaves the current rows in place.
            if(deviceVos != null && deviceVos.size() > 0){
                emptyView.setVisibility(View.GONE);
                if(loadType== LoadDataType.REFRESH){
                    adapter.setData(deviceVos);
                }else{
                    adapter.addData(deviceVos);
                }
            }else{
                if(loadType == LoadDataType.REFRESH){
                    adapter.clearData();
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            // True is passed only when the batch is at least as large as requested. For example,
            // with a refresh count of 20, a batch of 20 rows gives true and 12 rows give false;
            // load-more compares against the page size instead.
            if(loadType== LoadDataType.REFRESH){
                if(deviceVos != null && adapter.getRefreshCount() <= deviceVos.size()){
                    loadMoreHelper.a(true);
                }else{
                    loadMoreHelper.a(false);
                }
            }else{
                if(deviceVos != null && adapter.getPageSize() <= deviceVos.size()){
                    loadMoreHelper.a(true);
                }else{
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
    public void onDestroyView() {
        // Cancels a running request while the view goes away; rootView and the adapter's rows are
        // kept for reuse by onCreateView.
        if(dataRequest != null){
            dataRequest.cancel();
        }
        super.onDestroyView();
    }
}
