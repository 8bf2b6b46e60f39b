package com.calratro.iot.prevention.ui.prevention.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.chanven.lib.cptr.loadmore.n;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.prevention.message.adapter.RemindAdapter;
import com.calratro.iot.prevention.util.ScreenUtils;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.util.http.HttpClient;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.vo.NotifiesVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.params.AlarmConfirmParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;
import com.calratro.iot.prevention.widget.SearchEditText;

import java.util.Iterator;
import java.util.List;

/**
 * App消息提醒列表
 */
public class MessageRemindActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SearchEditText searchEditText;
    private FrameLayout searchContainer;
    private ListView listView;
    private ImageView noDataImage;
    private TextView noDataText;
    ImprovedSwipeLayout swipeLayout;
    RemindAdapter adapter;
    private n loadMoreHelper;

    com.example.zhouwei.library.b popupWindow;
    // 视图状态
    String promptType = "0";   // 提醒类型，"0"为全部

    private TaskRunner loadTask;
    private RemindLoader dataLoader;
    /**
     * The rows the server sent for the pages loaded, counted before the 全部 filter drops any, so
     * load-more asks for the page after them.
     */
    private int serverRows;
    /**
     * Views are bound in initToolbar, so it must run after setContentView and before
     * initData, which uses swipeLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_remind2);
        this.initToolbar(true);
        initData();
    }

    @Override
    protected void initToolbar(boolean enableNavgationIcon) {
        super.initToolbar(enableNavgationIcon);
        searchEditText = (SearchEditText)findViewById(R.id.edtSearch);
        searchContainer = (FrameLayout)findViewById(R.id.viewSearchEditText);
        listView = (ListView)findViewById(R.id.listView);
        swipeLayout = (ImprovedSwipeLayout)findViewById(R.id.swipeLayout);
        noDataImage = (ImageView) findViewById(R.id.viewDataNull);
        noDataText = (TextView) findViewById(R.id.tvNoDataNotify);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        adapter = new RemindAdapter(context);
        listView.setAdapter(adapter);
        loadMoreHelper = new n(swipeLayout);
        loadMoreHelper.a(new MessageRemindRefreshListener(this));
        loadMoreHelper.a(new MessageRemindLoadMoreListener(this));
        searchEditText.addTextChangedListener(new MessageRemindTextWatcher(this));

        IntentFilter filter = new IntentFilter("com.calratro.iot.prevention.received.message.jpush");
        registerReceiver(messageReceiver,filter);
    }

    private void initData() {
        this.setTitle(R.string.message_center_hint);
        swipeLayout.showRefreshing();
        this.onRefresh();
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_msg_remind_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // 筛选
        if (id == R.id.action_msg_filter) {
            // Without a toolbar the tap is still consumed, but nothing opens.
            View view = getToolbar();
            if(view != null){
                this.showFilterPopup(view);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showFilterPopup(View anchor){
        View contentView1 = LayoutInflater.from(this).inflate(R.layout.pop_remind_menu, null);

        this.initFilterChecks(contentView1);

        // The y offset is the toolbar's measured height plus the status bar height, for example 56
        // + 24 = 80 px.
        popupWindow = new com.example.zhouwei.library.b.a_2(this).b(R.style.PopupWindowAnimation).a(contentView1).a(true).b(true).a()
                .b(anchor, Gravity.TOP | Gravity.RIGHT, 0, anchor.getMeasuredHeight() + ScreenUtils.getStatusBarHeight(this));
    }


    /**
     * The listener is attached before check(), so the programmatic check below also reaches
     * MessageRemindCheckedChangeListener each time the popup opens. "1" to "5" select their type
     * buttons, and "0" or any other value falls back to rbAll.
     */
    private void initFilterChecks(View container){
        RadioGroup radioGroup = (RadioGroup) container.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new MessageRemindCheckedChangeListener(this));

        switch (promptType){
            case "1":
                radioGroup.check(R.id.rbRepair);
                break;
            case "2":
                radioGroup.check(R.id.rbKeepUp);
                break;
            case "3":
                radioGroup.check(R.id.rbCheck);
                break;
            case "4":
                radioGroup.check(R.id.rbTrain);
                break;
            case "5":
                radioGroup.check(R.id.rbManoeuvre);
                break;
            default:
                radioGroup.check(R.id.rbAll);
                break;
        }
    }

    /**
     * This is also called from initData. The spinner is shown even when loadData
     * returns early because a load is still running.
     */
    @Override
    public void onRefresh() {
        this.loadData(LoadDataType.REFRESH);
        swipeLayout.showRefreshing();
    }


    /**
     * This single callback serves both refresh and load-more. loadType, pageIndex and pageSize are
     * overwritten before every run, so they always describe the latest request.
     */
    class RemindLoader implements TaskCallback {

        LoadDataType loadType;
        int pageIndex;
        int pageSize;
        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }
        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }
        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * A non-blank search keyword re-applies the adapter filter once the load is done. A blank
         * keyword leaves the current filtering untouched.
         */
        @Override
        public void onFinish() {
            loadMoreHelper.b();
            loadMoreHelper.c(true);
            // 有搜索词时按搜索词过滤列表
            String keyword = searchEditText.getText().toString();
            if(StringUtils.isNotBlank(keyword)){
                adapter.getFilter().filter(keyword);
            }
        }

        @Override
        public Object doInBackground() {
            return this.buildRequest();
        }

        @Override
        public void onPostExecute(Object result) {
            this.handleResponse((ResData)result);
        }

        /**
         * promptType "0" means all types and is sent as null, and any other value is sent as is.
         * orgId is set only when there is a current user with a non-null org id.
         */
        public ResData buildRequest() {
            AlarmConfirmParams params = new AlarmConfirmParams(pageIndex,pageSize);
            if(promptType.equals("0")){
                params.setPromptMsgType(null);
            }else{
                params.setPromptMsgType(promptType);
            }
            UserVO userVO = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentUser();
            if(userVO != null){
                if(userVO.getOrgId() != null){
                    params.setOrgId(userVO.getOrgId().toString());
                }
            }
            HttpClient httpClient = new HttpClient();
            ResData json = httpClient.request(context, "https://app.example/dpaw/message_center/remind_record", params.toString());
            // Only code 201 counts as success. Any other response goes back unchanged so
            // handleResponse can show its message. On success the list is parsed into NotifiesVO
            // and carried in transSparams with the same code and message.
            if(json.getCode() != 201){
                return json;
            }
            List datas = parseList(json.getData(),NotifiesVO.class);
            ResData resData = new ResData(json.getCode(),json.getMessage());
            resData.setTransSparams(datas);
            return resData;
        }

        /**
         * On failure a refresh empties the list, while load-more keeps what is already shown.
         */
        public void handleResponse(ResData resData) {
            if(resData.getCode() != 201){
                MessageRemindActivity.this.showToast(resData.getMessage());
                if (loadType == LoadDataType.REFRESH) {
                    MessageRemindActivity.this.adapter.clearDatas();
                }
                loadMoreHelper.a(false);
                return;
            }
            List datas = resData.getTransSparams();
            int serverCount = datas != null ? datas.size() : 0;
            serverRows = (loadType == LoadDataType.REFRESH ? 0 : serverRows) + serverCount;
            // The server sent at least one item. Null entries and, under the 全部 filter, entries
            // whose promptMsgType is "2" or "3" are then removed in place, and a blank type is
            // kept. Removal goes through the iterator, because removing from the list during
            // iteration would throw ConcurrentModificationException.
            if(datas != null&&datas.size()>0){
                Iterator itor = datas.iterator();
                while (itor.hasNext()) {
                    NotifiesVO notifiesVO = (NotifiesVO) itor.next();
                    if(notifiesVO != null){
                        if(StringUtils.isNotBlank(notifiesVO.getPromptMsgType())){
                            if("0".equals(promptType) && ("2".equals(notifiesVO.getPromptMsgType()) || "3".equals(notifiesVO.getPromptMsgType()))){
                                itor.remove();
                            }
                        }
                    }else{
                        itor.remove();
                    }
                }

                // This stays hidden whenever the server sent any items, even if filtering removed
                // all of them.
                MessageRemindActivity.this.noDataText.setVisibility(View.GONE);
                if (loadType == LoadDataType.REFRESH) {
                    MessageRemindActivity.this.adapter.clearAndAppendData(datas);
                } else {
                    MessageRemindActivity.this.adapter.appendDatas(datas);
                }
            }else{
                // An empty or null result on load-more leaves the list and noDataText as they are.
                if (loadType == LoadDataType.REFRESH) {
                    MessageRemindActivity.this.adapter.clearDatas();
                    MessageRemindActivity.this.noDataText.setVisibility(View.VISIBLE);
                }
            }
            // The page counts as full when the server's count, taken before filtering, reaches the
            // page size, so dropped "2"/"3" entries do not make a page look short. For example,
            // with a page size of 10, the server returns 10 and 2 are removed, leaving 8, yet the
            // page still counts as full.
            if (loadType == LoadDataType.REFRESH) {
                if(datas != null && MessageRemindActivity.this.adapter.getRefreshPageSize() <= serverCount){
                    loadMoreHelper.a(true);// 有数据
                }else{
                    loadMoreHelper.a(false);// 无数据
                }
            } else {
                if(datas != null && MessageRemindActivity.this.adapter.getLoadMorePageSize() <= serverCount){
                    loadMoreHelper.a(true);// 有数据
                }else{
                    loadMoreHelper.a(false);// 无数据
                }
            }
        }
    }

    /**
     * Only one load runs at a time. A call made while the previous task is unfinished is dropped,
     * not queued, so a refresh during load-more is lost. LOADMORE takes the page after the rows the
     * server sent and the adapter's load-more size, and every other type takes the refresh ones. The same TaskRunner is
     * reused and executed again for each load.
     */
    void loadData(LoadDataType loadDataType){
        if (dataLoader == null) {
            dataLoader = new RemindLoader();
        } else {
            if (loadTask != null && !loadTask.isFinished()) {
                return;
            }
        }
        dataLoader.setLoadType(loadDataType);
        if(loadDataType == LoadDataType.LOADMORE){
            dataLoader.setPageIndex(adapter.getRefreshPageIndex() + serverRows / adapter.getLoadMorePageSize());
            dataLoader.setPageSize(adapter.getLoadMorePageSize());
        }else{
            dataLoader.setPageIndex(adapter.getRefreshPageIndex());
            dataLoader.setPageSize(adapter.getRefreshPageSize());
        }
        if (loadTask == null) {
            loadTask = new TaskRunner<>(dataLoader);
        }
        loadTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with registerReceiver in initToolbar. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(messageReceiver);
    }


    /**
     * As a field initializer this runs at construction, before onCreate, so the receiver already
     * exists when initToolbar registers it.
     */
    BroadcastReceiver messageReceiver = new MessageReceiver(this);

    /**
     * No extras are passed, so the screen always opens with promptType "0".
     */
    public static void start(Context context){
        context.startActivity(new Intent(context,MessageRemindActivity.class));
    }

}
