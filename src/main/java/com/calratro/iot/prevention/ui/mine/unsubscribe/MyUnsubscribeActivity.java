/*
 * Lists the user's notification devices in a paged pull-to-refresh list, lets the user tick rows,
 * and posts the ticked device IDs in one request. Pull-to-refresh, the n helper's refresh callback
 * and a successful submit all reach loadData with REFRESH. The helper's load-more callback passes
 * LOADMORE instead. Each load runs DeviceLoadTask through a TaskRunner, and onLoadResult applies
 * its result to the list. Row taps flip the checked flags through ItemCheckListener, and the OK
 * button in the list footer starts UnsubscribeTask, which reads those flags.
 */
package com.calratro.iot.prevention.ui.mine.unsubscribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.n;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.mine.unsubscribe.list.UnsubscribeListAdapter;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.util.http.HttpClient;
import com.calratro.iot.prevention.util.net.UrlBuilder;
import com.calratro.iot.prevention.vo.NotifiesVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.params.NoPushParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyUnsubscribeActivity extends BaseCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private ListView listView;
    private ImprovedSwipeLayout swipeLayout;
    private ImageView emptyView;
    private n loadMoreHelper;
    /**
     * Package-private so that ItemCheckListener can reach it and call notifyDataSetChanged.
     */
    UnsubscribeListAdapter adapter;

    /**
     * Each task and runner pair is created on first use and then reused. While a runner has not
     * finished, a new request of the same kind is dropped.
     */
    private TaskRunner loadTaskRunner;
    private DeviceLoadTask loadTask;
    private TaskRunner submitRunner;
    private UnsubscribeTask submitTask;
    /**
     * Footer that carries the OK button. onLoadResult attaches it only while the list has rows.
     */
    private View footerView;
    private Button okButton;

    /**
     * initToolbar must run before initData, because initData uses swipeLayout,
     * which initToolbar looks up.
     */
    @Override protected void onCreate(Bundle avedInstanceState) {
        super.onCreate(avedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_unsubscribe);
        initToolbar(true);
        initData();
    }

    /**
     * Besides the base toolbar setup, this looks up the views and wires the adapter and the
     * listeners. It also inflates the footer with the OK button but does not attach it to the
     * list.
     */
    @Override
    protected void initToolbar(boolean flag) {
        super.initToolbar(flag);

        listView = (ListView) findViewById(R.id.listView);
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        emptyView = (ImageView) findViewById(R.id.viewDataNull);
        adapter = new UnsubscribeListAdapter(this);

        footerView = LayoutInflater.from(context).inflate(R.layout.listitem_unsubscribe_botton,null);
        okButton = (Button)footerView.findViewById(R.id.btnOk);
        okButton.setOnClickListener(this);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemCheckListener(this));

        // The n helper wraps swipeLayout and gets RefreshListener and LoadMoreListener, which call
        // back into onRefresh and loadData.
        loadMoreHelper = new n(swipeLayout);
        loadMoreHelper.a(false);
        loadMoreHelper.a(new RefreshListener(this));
        loadMoreHelper.a(new LoadMoreListener(this));
    }

    private void initData(){
        setTitle(R.string.title_activity_unsubscribe);
        swipeLayout.autoRefresh();
    }

    /**
     * Refuses to submit when no row is checked. The selection is gathered here only for this
     * count; requestUnsubscribe scans the adapter again on its own.
     */
    @Override public void onClick(View view) {
        if(view.getId() == R.id.btnOk) {
            List<NotifiesVO> checkDatas = adapter.getDatas();
            List<NotifiesVO> selectDatas = new ArrayList<NotifiesVO>();
            for (NotifiesVO vo : checkDatas) {
                if (vo.isChecked()) selectDatas.add(vo);
            }
            int selectLength = selectDatas.size();
            if (selectLength == 0) {
                showToast("请至少选择一个设备");
                return;
            }
            // 提交数据
            submitUnsubscribe();
        }
    }


    @Override public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * Starts loading the device list for a refresh or a load-more request.
     */
    void loadData(LoadDataType type) {
        // On the first call only the task is created, and loadTaskRunner is still null, so the
        // busy check is skipped. On later calls the method returns while the previous run is
        // unfinished, so a refresh that arrives during a load-more, or the reverse, is dropped
        // rather than queued.
        if (loadTask == null) {
            loadTask = new DeviceLoadTask();
        } else if (loadTaskRunner != null && !loadTaskRunner.isFinished()) {
            return;
        }
        // Page and size are set on the shared task before it runs. REFRESH asks for getFirstPage
        // with getRefreshSize rows, and LOADMORE asks for getNextPage with getPageSize rows.
        loadTask.setLoadType(type);
        if (type == LoadDataType.LOADMORE) {
            loadTask.setPage(adapter.getNextPage());
            loadTask.setPageSize(adapter.getPageSize());
        } else {
            loadTask.setPage(adapter.getFirstPage());
            loadTask.setPageSize(adapter.getRefreshSize());
        }
        // The runner is built once around the same task and executed again for each load.
        if (loadTaskRunner == null) loadTaskRunner = new TaskRunner<>(loadTask);
        loadTaskRunner.execute();
    }

    /**
     * Carries the page, size and load type of the current request. loadDevices makes the request,
     * and onLoadResult applies its result to the list, the empty image and the footer.
     */
    class DeviceLoadTask implements TaskCallback {
        int page, pageSize;
        LoadDataType loadType;

        @Override public Object doInBackground() {
            return loadDevices();
        }

        @Override public void onPostExecute(Object result) {
            onLoadResult((ResData) result);
        }

        @Override public void onFinish() {
            loadMoreHelper.b();
            loadMoreHelper.c(true);
        }

        public void setLoadType(LoadDataType type) {
            loadType = type;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * Builds the query from currentPage and pageSize, plus userId when the current user has an
         * ID, then sends a GET. Any code other than 201 returns the response unchanged. On 201 the
         * payload is parsed into NotifiesVO items, which travel in the transSparams of a new
         * ResData with the same code and message.
         */
        public ResData loadDevices() {
            ResData data;
            NoPushParams params = new NoPushParams();
            UserManager userManager = BFactoryHelper.getBFactory().getBean(UserManager.class);
            UserVO userVO = userManager.getCurrentUser();
            if (userVO != null && userVO.getId() != null) params.setUserId(userVO.getId());
            params.setCurrentPage(String.valueOf(page));
            Map<String, String> query = new HashMap<>();
            query.put("currentPage", params.getCurrentPage());
            query.put("pageSize", String.valueOf(pageSize));
            if (params.getUserId() != null) query.put("userId", params.getUserId());
            HttpClient httpClient = new HttpClient();
            data = httpClient.get(context, UrlBuilder.build("https://api.example/dpaw/message_center/devices", query));
            if (data.getCode() != 201) {
                return data;
            }
            List<NotifiesVO> listItems = (List<NotifiesVO>) parseList(data.getData(), NotifiesVO.class);
            ResData resData = new ResData(data.getCode(), data.getMessage());
            resData.setTransSparams(listItems);
            return resData;
        }

        /**
         * On failure this shows the message and empties the list only for a refresh, so a failed
         * load-more keeps the rows already shown.
         */
        public void onLoadResult(ResData data) {
            if (data.getCode() != 201) {
                showToast(data.getMessage());
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                loadMoreHelper.a(false);
                return;
            }
            List<NotifiesVO> listItems = (List<NotifiesVO>) data.getTransSparams();
            // A non-empty page hides the empty image and attaches the OK footer once. An empty
            // refresh clears the list, shows the image and detaches the footer. An empty load-more
            // leaves the list as it was.
            if (listItems != null && listItems.size() > 0) {
                emptyView.setVisibility(View.GONE);
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(footerView);
                }
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(listItems);
                } else {
                    adapter.appendDatas(listItems);
                }
            } else {
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    emptyView.setVisibility(View.VISIBLE);
                    if (listView.getFooterViewsCount() == 1) {
                        listView.removeFooterView(footerView);
                    }
                }
            }
            // a(true) is passed when the result has at least as many items as were requested, and
            // a(false) otherwise. For example, if getRefreshSize were 20, a refresh returning 20
            // rows passes true and one returning 7 passes false. A null list also passes false.
            if (loadType == LoadDataType.REFRESH) {
                if (listItems != null && adapter.getRefreshSize() <= listItems.size()) {
                    loadMoreHelper.a(true);
                } else {
                    loadMoreHelper.a(false);
                }
            } else {
                if (listItems != null && adapter.getPageSize() <= listItems.size()) {
                    loadMoreHelper.a(true);
                } else {
                    loadMoreHelper.a(false);
                }
            }
        }
    }

    /**
     * Starts the submit task. It uses the same reuse guard as loadData, so a second tap while a
     * submit is running is ignored. The progress dialog is dismissed in onFinish.
     */
    protected void submitUnsubscribe() {
        if (submitTask == null) {
            submitTask = new UnsubscribeTask();
        } else if (submitRunner != null && !submitRunner.isFinished()) {
            return;
        }
        if (submitRunner == null) submitRunner = new TaskRunner<>(submitTask);
        // The dialog opens only after the busy check passes, so an ignored tap does not open a
        // second dialog.
        updateProgressDialog("正在提交···",false);
        submitRunner.execute();
    }

    class UnsubscribeTask implements TaskCallback {

        @Override public Object doInBackground() {
            ResData data = requestUnsubscribe();
            return data;
        }

        @Override public void onPostExecute(Object result) {
            onSubmitResult((ResData) result);
        }

        @Override public void onFinish() {
            dismissProgressDialog();
        }

        /**
         * Joins the device IDs of all checked rows with commas and posts them as one JSON string
         * field. For example, checked devices d1 and d2 give {"deviceIds":"d1,d2"}.
         */
        public ResData requestUnsubscribe() {
            ResData data;
            List<NotifiesVO> checkDatas = adapter.getDatas();
            StringBuilder ids = new StringBuilder();
            StringBuilder deviceIds = new StringBuilder();
            String id;
            for (NotifiesVO vo : checkDatas) {
                if (vo.isChecked()) {
                    ids.append(vo.getId()).append(",");
                    deviceIds.append(vo.getDeviceId()).append(",");
                }
            }
            id = ids.toString();
            String deviceIdString = deviceIds.toString();
            if (id.contains(",")) {
                id = id.substring(0, id.lastIndexOf(","));
            }
            // Only the final trailing comma is cut. With no checked rows the string stays empty
            // and the body becomes {"deviceIds":""}.
            if (deviceIdString.contains(",")) {
                deviceIdString = deviceIdString.substring(0, deviceIdString.lastIndexOf(","));
            }
            String postData = "{\"deviceIds\":\""+ deviceIdString + "\"}";

            data = HttpClient.submit(context, "https://api.example/dpaw/message_center/subscribe", postData);

            return data;
        }

        /**
         * On success this reloads the list from the first page through onRefresh, then shows the
         * server's message. On failure only the message is shown, and the checked flags stay as
         * they were.
         */
        public void onSubmitResult(ResData data) {
            if (data.getCode() != 201) {
                showToast(data.getMessage());
                return;
            }
            // 重新加载数据
            (MyUnsubscribeActivity.this).onRefresh();
            showToast(data.getMessage());
        }

    }

    /**
     * Opens this screen with an intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyUnsubscribeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Cancels whichever load or submit runner was created. A runner that was never created is
     * still null and is skipped.
     */
    @Override
    protected void onDestroy() {
        if (loadTaskRunner != null) {
            loadTaskRunner.cancel();
        }
        if(submitRunner != null){
            submitRunner.cancel();
        }
        super.onDestroy();
    }


}
