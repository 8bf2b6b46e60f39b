/*
 * Shows a paged, filterable list of risk points for one category passed in the arguments.
 * onCreateView builds the views once, and initArguments reads the category and starts an auto
 * refresh on the swipe layout. onRefresh calls loadData, whose RiskPointLoader builds and sends
 * the request in fetchData; handleResult then fills the adapter and sets the load-more state.
 * Choices in the department and level popups update departmentId or riskLevelParam and start a new
 * first-page load. A keyword only filters the loaded rows through the adapter's filter. The
 * department list is requested the first time that picker is tapped.
 */
package com.calratro.iot.prevention.ui.prevention.riskmanage.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.n;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.ui.base.fragment.BaseFragment;
import com.calratro.iot.prevention.ui.prevention.riskmanage.adapter.RiskPointAdapter;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.util.http.HttpClient;
import com.calratro.iot.prevention.vo.DictionaryDataVO;
import com.calratro.iot.prevention.vo.DpRiskManageVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.enums.RiskType;
import com.calratro.iot.prevention.vo.params.DpRiskParams;
import com.calratro.iot.prevention.vo.params.PaginationParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;
import com.calratro.iot.prevention.widget.pop.DictionarySelectListener;
import com.calratro.iot.prevention.widget.pop.KeywordPopupView;
import com.calratro.iot.prevention.widget.pop.KeywordSubmitListener;
import com.calratro.iot.prevention.widget.pop.LevelPopupView;
import com.calratro.iot.prevention.widget.pop.LevelSelectListener;
import com.calratro.iot.prevention.widget.pop.ThreeLinkagePopupView;
import com.lxj.xpopup.b_2;

import java.util.ArrayList;
import java.util.List;

/**
 * 风险点列表
 */
public class RiskPointFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, DictionarySelectListener, KeywordSubmitListener, LevelSelectListener {

    // 接收父Activity数据
    int riskCategory;

    // 筛选
    private TextView departmentText;
    private TextView levelText;
    private TextView keywordText;
    // 筛选弹出提示框
    b_2 departmentPopup; // 所属部门
    b_2 levelPopup; // 风险等级
    b_2 keywordPopup; // 检索关键词

    private ListView listView;
    // 显示列表数据为空
    private ImageView emptyView;
    // 下拉刷新、加载更多
    private ImprovedSwipeLayout swipeLayout;
    private RiskPointAdapter adapter;
    /**
     * A single loader is reused; loadData resets its load type, page and page size before each
     * run.
     */
    private RiskPointLoader loader;
    /**
     * Created once around the loader and started again for each load; loadData checks isFinished
     * to avoid overlapping loads.
     */
    private TaskRunner pager;
    private n loadMoreHelper;

    private int pageNumber = 0;

    // 搜索参数
    private String riskLevelParam; // 风险等级
    /**
     * Null means no department filter; fetchData reads this and riskLevelParam on every load.
     */
    private String departmentId;// 所属部门ID
    /**
     * While this is null, tapping the department picker requests the list instead of opening the
     * popup.
     */
    List<DictionaryDataVO> departments;
    private List<String> keywords = new ArrayList<>();
    // 风险点等级
    String[] levelOptions = new String[]{"不限", "1级", "2级", "3级", "4级"};

    private View rootView;
    View lineView;
    private HttpRequestTask requestHelper;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated and set up only once, then returned again whenever the view is
        // recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_risk_point, container, false);
            initViews();
            // initArguments must run after initViews because it calls autoRefresh on the swipe
            // layout found there.
            initArguments();
        }
        // A retained root may still be attached to its previous parent, and Android throws when
        // adding a view that already has one, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {

        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        emptyView = (ImageView) rootView.findViewById(R.id.viewDataNull);
        listView = (ListView) rootView.findViewById(R.id.listView);
        // 筛选工具
        lineView = rootView.findViewById(R.id.viewLine);
        departmentText = (TextView) rootView.findViewById(R.id.tvDepartment);
        departmentText.setOnClickListener(this);
        levelText = (TextView) rootView.findViewById(R.id.tvLevel);
        levelText.setOnClickListener(this);
        keywordText = (TextView) rootView.findViewById(R.id.tvKeyword);
        keywordText.setOnClickListener(this);

        adapter = new RiskPointAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RiskPointItemClickListener(this));

        loadMoreHelper = new n(swipeLayout);//下拉刷新、加载更多 设置
        loadMoreHelper.a(new RiskPointRefreshListener(this));
        loadMoreHelper.a(new RiskPointLoadMoreListener(this));
    }

    private void initArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("key_type")) {
                riskCategory = args.getInt("key_type");
            }
        }
        // Because this runs only on the first onCreateView, the initial load happens once per
        // fragment instance.
        swipeLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDepartment:// 所属部门
                // Without departments, the tap only starts the request, passing true to the
                // callback; no popup is opened here.
                if (departments != null) {
                   departmentPopup = b_2.a(getActivity())
                            .a(new ThreeLinkagePopupView(getContext(), departments, this))
                            .b(false)
                            .a(lineView);
                    departmentPopup.a();
                } else {
                    fetchDepartments(true);
                }
                break;
            case R.id.tvLevel:// 风险等级
                // A new popup is built on every tap, with this fragment as the listener that
                // receives the choice in onItemSelected.
                levelPopup = b_2.a(getActivity())
                        .a(new LevelPopupView(getContext(), levelOptions, this))
                        .b(false)
                        .a(lineView);
                levelPopup.a();
                break;
            case R.id.tvKeyword:// 关键词
                keywordPopup = b_2.a(getActivity())
                        .a(new KeywordPopupView(getContext(), this))
                        .b(false)
                        .a(lineView);
                keywordPopup.a();
                break;
        }
    }

    @Override
    public void onItemSelected(String s) {
        // levelPopup is set to null so the next tap builds a fresh one.
        if (levelPopup != null) {
            levelPopup.b();
            levelPopup = null;
        }
        // Example: "3级" sets riskLevelParam to "3" and "不限" sets it to null; any other string
        // keeps the previous value.
        if (s.equals("不限")) {
            riskLevelParam = null;
        } else if (s.equals("1级")) {
            riskLevelParam = "1";
        } else if (s.equals("2级")) {
            riskLevelParam = "2";
        } else if (s.equals("3级")) {
            riskLevelParam = "3";
        } else if (s.equals("4级")) {
            riskLevelParam = "4";
        }

        // The label reverts to its placeholder for 不限 and otherwise shows the chosen option.
        if (s.equals("不限")) {
            levelText.setText("风险等级");
        } else {
            levelText.setText(s);
        }
        // The running load is cancelled first because loadData returns early while the pager
        // reports it is not finished.
        if (pager != null) pager.cancel();
        onRefresh();
    }


    @Override
    public void onSelected(DictionaryDataVO data) {
        if (departmentPopup != null) departmentPopup.b();

        // A null selection resets both the department filter and its label.
        if (data == null) {
            departmentText.setText("所属部门");
            departmentId = null;
        } else {
            departmentText.setText(data.getName());
            departmentId = data.getId();
        }
        if (pager != null) pager.cancel();
        onRefresh();
    }

    @Override
    public void onSubmit(boolean ok, String key) {
        if (keywordPopup != null) {
            keywordPopup.b();
            keywordPopup = null;
        }
        // Only a confirmed submit has any effect. The keyword filters the rows already loaded and
        // is never sent to the server.
        if (ok) {
            if (TextUtils.isEmpty(key)) {
                keywordText.setText("搜索");
            } else {
                keywordText.setText(key);
            }
            // An empty or null key makes the adapter's filter return every loaded row.
            adapter.getFilter().filter(key);
            loadMoreHelper.a(false);
        }
    }

    @Override
    public void onRefresh() {
        // 清空关键字
        keywordText.setText("搜索");
        // A refresh resets the keyword label, and the reload replaces the adapter's rows, which
        // drops any keyword filter.
        loadData(LoadDataType.REFRESH);
    }

    void loadData(LoadDataType loadDataType) {
        // The first call creates the loader and skips the running check, since the pager is
        // created only after the loader.
        if (loader == null) {
            loader = new RiskPointLoader();
        } else {
            if (pager != null && !pager.isFinished()) {
                // 加载任务正在运行，不进行新的数据加载
                return;
            }
        }
        loader.setLoadType(loadDataType);
        // Load-more asks the adapter for the next page and the normal page size; a refresh starts
        // from the first page with the first-page size.
        if (loadDataType == LoadDataType.LOADMORE) {
            loader.setPage(adapter.getNextPage());
            loader.setPageSize(adapter.getPageSize());
        } else {
            loader.setPage(adapter.getFirstPage());
            loader.setPageSize(adapter.getFirstPageSize());
        }
        // The runner always wraps the same loader, so the settings applied above take effect on
        // each start.
        if (pager == null) {
            pager = new TaskRunner<>(loader);
        }
        pager.start();
    }

    /**
     * 加载数据
     */
    class RiskPointLoader implements TaskCallback {

        LoadDataType loadType;
        int page;
        int pageSize;

        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        @Override
        public Object doInBackground() {
            return fetchData();
        }

        @Override
        public void onPostExecute(Object result) {
            handleResult((ResData) result);
        }

        /**
         * Called from doInBackground; it reads the fragment's current filter fields and the
         * current user's organisation id at run time.
         */
        public ResData fetchData() {

            DpRiskParams params = new DpRiskParams(page, pageSize);
            UserVO currentUser = BFactoryHelper.getBFactory()
                    .getBean(UserManager.class)
                    .getCurrentUser();
            if (currentUser != null && currentUser.getOrgId() != null) {
                params.setOrgId(currentUser.getOrgId().toString());
            }
            params.setRiskPointCategory(riskCategory);
            params.setRiskLevel(riskLevelParam);
            params.setDepId(departmentId);
            // This empty ResData remains the result when riskCategory matches none of the three
            // types.
            ResData resData = new ResData();
            //作业风险点
            if (RiskType.RISK_POINT_JOB.getType() == riskCategory) {
                params.setPointType("operationalRiskPoint");
                resData = HttpClient.request(getActivity(), "https://server.example/api/risk_point", params.toString());
            }
            //静态风险点
            else if (RiskType.RISK_POINT_STATIC.getType() == riskCategory) {
                params.setPointType("staticRiskPoint");
                resData = HttpClient.request(getActivity(), "https://server.example/api/risk_point", params.toString());
            }
            //设备风险点
            else if(RiskType.RISK_POINT_DEVICE.getType() == riskCategory){
                // Device risk points send no point type.
                resData = HttpClient.request(getActivity(), "https://server.example/api/risk_point", params.toString());
            }

            // Responses without a 201 code are passed through unchanged for handleResult to
            // report.
            if (resData.getCode() != 201) {
                return resData;
            }
            List<DpRiskManageVO> riskPoints = parseList(resData.getData(), DpRiskManageVO.class);
            if (riskPoints != null && riskPoints.size() > 0) {
                for (DpRiskManageVO item: riskPoints) {
                    // buildPinyin is called on each item here, before the list reaches the adapter
                    // whose filter reads getPinyin and getShortPinyin.
                    item.buildPinyin();
                }
            }
            // The new ResData carries only the code, the message and the parsed list; handleResult
            // reads the list back with getTransSparams.
            ResData data = new ResData(resData.getCode(), resData.getMessage());
            data.setTransSparams(riskPoints);
            return data;
        }

        public void handleResult(ResData resData) {
            // On failure a refresh empties the list, while a failed load-more keeps the rows
            // already shown.
            if (resData.getCode() != 201) {
                showMessage(resData.getMessage());
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                loadMoreHelper.a(false);
                return;
            }
            List<DpRiskManageVO> riskManageVOs = resData.getTransSparams();
            // The empty image appears only after a refresh that returns no rows; an empty
            // load-more leaves the rows and the image as they are.
            if (riskManageVOs != null && riskManageVOs.size() > 0) {
                emptyView.setVisibility(View.GONE);
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(riskManageVOs);
                } else {
                    adapter.appendDatas(riskManageVOs);
                }
            } else {
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
            // More pages are assumed only when a full page arrived. Example: with a first-page
            // size of 20, a refresh returning 20 rows passes this check and one returning 15 does
            // not.
            if(loadType == LoadDataType.REFRESH){
                if(riskManageVOs != null && adapter.getFirstPageSize()<=riskManageVOs.size()){
                    loadMoreHelper.a(true);
                }else{
                    loadMoreHelper.a(false);
                }
            }else{
                if(riskManageVOs != null && adapter.getPageSize()<=riskManageVOs.size()){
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

    /**
     * 从网络加载所属部门数据
     */
    private void fetchDepartments(boolean show) {
        // The request task and its callback are created once, so the show flag from the first call
        // is the one the callback keeps.
        if (requestHelper == null) {
            requestHelper = new HttpRequestTask(getActivity(), new RiskPointDictionaryCallback(this, show));
        }
        // Page 1 with a size of 5000 requests the departments as a single page.
        PaginationParams params = new PaginationParams(1, 5000);
        UserVO currentUser = BFactoryHelper.getBFactory()
                .getBean(UserManager.class)
                .getCurrentUser();
        if (currentUser != null && currentUser.getOrgId() != null) {
            params.setOrgId(currentUser.getOrgId().toString());
        }
        requestHelper.request("https://server.example/api/dep_structures", params.toString());
    }

    @Override
    public void onDestroyView() {
        // Any running load is cancelled before the view is destroyed.
        if (pager != null) pager.cancel();
        super.onDestroyView();
    }

}
