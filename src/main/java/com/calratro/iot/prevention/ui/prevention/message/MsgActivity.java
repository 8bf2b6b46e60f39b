/*
 * Shows a message center made of a grid of six category heads with counts, a two-page pager and a
 * date filter popup. On creation MessageLoader fetches the per-category counts in the background.
 * On a refresh load it picks the first category with a non-zero count, rebuilds the pager tabs to
 * match, posts a sticky CodeHolder with that head's name and replaces the heads. Date choices are
 * turned into a sticky TimeRange, and a sticky NameHolder "UP" triggers a reload that keeps the
 * current selection. Only one load runs at a time, through a single reused TaskRunner that
 * onDestroy cancels.
 */
package com.calratro.iot.prevention.ui.prevention.message;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.widget.tabLayout.SmartTabLayout;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItemAdapter;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItems;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.event.CodeHolder;
import com.calratro.iot.prevention.event.NameHolder;
import com.calratro.iot.prevention.event.TimeRange;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.prevention.message.adapter.MessTabHeadAdapter;
import com.calratro.iot.prevention.ui.prevention.message.fragment.Fragment_Message;
import com.calratro.iot.prevention.ui.prevention.message.fragment.Fragment_ReadMessage;
import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.util.http.HttpClient;
import com.calratro.iot.prevention.vo.MessTabHeadVo;
import com.calratro.iot.prevention.vo.MessageDisplayVo;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.params.MsgRecordParams;
import com.calratro.iot.prevention.widget.datepicker.DatePickerDialog;
import com.calratro.iot.prevention.widget.datepicker.DatePickerUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息中心
 */

public class MsgActivity extends BaseCompatActivity implements View.OnClickListener {

    private RecyclerView tabHeadRecycler;
    /**
     * Holds the six category heads. Positions 0 to 5 in its data are the values selectedTab takes.
     */
    MessTabHeadAdapter tabHeadAdapter;

    private SmartTabLayout tabLayout;
    private ViewPager viewPager;

    private FragmentManager fragmentManager;
    private FragmentPagerItemAdapter pagerAdapter;

    LinearLayout dateLayout;
    TextView dateText;
    /**
     * Kept so that FilterClickListener can call its c() after each date choice.
     */
    com.example.zhouwei.library.b popupWindow;
    private DatePickerDialog datePicker;
    // 视图数据
    int selectedTab = 0;   // 默认选中
    /**
     * Page that setupPagerTabs moves the pager to after every rebuild.
     */
    int initialPage = 0;    // 主页显示的未处理列表
    String dateType = "0";   // 时间类型,0今天,1昨天,2近三天 3时间选择

    /**
     * Created on the first load and executed again for each later load. A null loadTask after
     * onDestroy means none is pending.
     */
    private TaskRunner loadTask;
    private MessageLoader messageLoader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        initToolbar(true);
        // Must come after initToolbar, because the load it starts ends in setupPagerTabs and
        // tabHeadAdapter calls that need the bound views.
        initTitle();
    }

    /**
     * Order matters here. The pager and tab views must be bound before setupPagerTabs uses them.
     * Registering with EventBus delivers any sticky NameHolder during register, so messageEvent
     * can run before the views below are bound. The registration is paired with unregister in
     * onDestroy.
     */
    @Override
    protected void initToolbar(boolean enableNavgationIcon) {
        super.initToolbar(enableNavgationIcon);
        EventBus.getDefault().register(this);
        initTabHeads();
        initViews();
        setupPagerTabs(false);
        initDatePicker();
    }

    private void initDatePicker(){
        long minDateMillis = DatePickerUtils.parseToMillis("2009-05-01",false);
        // The upper bound is today's date as DateUtil reports it when the activity starts, parsed
        // with the same flag as the fixed lower bound.
        long maxDateMillis = DatePickerUtils.parseToMillis(DateUtil.getCurrentDate(),false);
        datePicker = new DatePickerDialog(this,new MsgDatePickerCallback(this),minDateMillis,maxDateMillis);
        datePicker.setCancelable(false);
        datePicker.setShowTime(false);
        datePicker.setScrollLoop(false);
        datePicker.setShowAnim(false);
    }

    /**
     * viewPager and fragmentManager must be set here before setupPagerTabs runs.
     */
    private void initViews(){
        fragmentManager = this.getSupportFragmentManager();

        viewPager = (ViewPager)findViewById(R.id.viewpager);
        tabLayout = (SmartTabLayout)findViewById(R.id.tabLayout);
        dateLayout = (LinearLayout) findViewById(R.id.llDate);
        dateLayout.setOnClickListener(this);
        dateText = (TextView) findViewById(R.id.tvDate);

        // Registered once here; setupPagerTabs later only swaps the items, so the same listener
        // keeps working after a rebuild.
        viewPager.addOnPageChangeListener(new MsgPageChangeListener(this));
    }

    void setupPagerTabs(boolean read){
        // Both variants use the same two fragment classes; only the titles differ, unread/read
        // versus unhandled/handled.
        FragmentPagerItems.Creator pagerCreator = FragmentPagerItems.with(this);
        //已读 未读和已处理 未处理tab名称不一样
        if(read){
            pagerCreator.add("未读", Fragment_Message.class);
            pagerCreator.add("已读", Fragment_ReadMessage.class);
        }else{
            pagerCreator.add("未处理", Fragment_Message.class);
            pagerCreator.add("已处理", Fragment_ReadMessage.class);
        }

        // The first call creates the adapter and attaches it. Later calls push new items into that
        // same adapter instead of creating another one on the same fragmentManager.
        if(pagerAdapter == null){
            pagerAdapter = new FragmentPagerItemAdapter(fragmentManager,pagerCreator.create());
            viewPager.setAdapter(pagerAdapter);
        }else{
            pagerAdapter.setFragmentPagerItems(pagerCreator.create());
        }

        // Called on every rebuild so the tab strip picks up the new titles.
        tabLayout.setViewPager(viewPager);
        // A rebuild therefore always resets the visible page to initialPage.
        viewPager.setCurrentItem(initialPage);
    }

    private void initTabHeads(){
        tabHeadRecycler = (RecyclerView)findViewById(R.id.recyTabHead);

        // Five columns for six heads, so the sixth head wraps onto a second row.
        tabHeadRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        // A null display object gives every head a count of 0 until the first successful load.
        tabHeadAdapter = new MessTabHeadAdapter(buildTabHeads(null));
        tabHeadRecycler.setAdapter(tabHeadAdapter);

        tabHeadAdapter.setOnItemChildClickListener(new MsgTabClickListener(this));
    }

    /**
     * 构建消息提醒Tab
     */
    private List<MessTabHeadVo> buildTabHeads(MessageDisplayVo messageDisplayVo){
        // The order is fixed: alarm, warning, hint, hidden hazard, offline, fault. handleResponse
        // depends on it, where 2 is hint and 4 is offline.
        List<MessTabHeadVo> datas = new ArrayList<MessTabHeadVo>();
        if(messageDisplayVo == null){
            datas.add(new MessTabHeadVo(R.string.message_center_alarm, R.drawable.icon_baojing,0,0));
            datas.add(new MessTabHeadVo(R.string.message_center_warning, R.drawable.icon_yujing, 0,0));
            datas.add(new MessTabHeadVo(R.string.message_center_hint, R.drawable.icon_tixing, 0,0));
            datas.add(new MessTabHeadVo(R.string.message_center_hiddenhazard, R.drawable.ic_msgcenter_hidden_hazards, 0, 0));
            datas.add(new MessTabHeadVo(R.string.message_center_outline, R.drawable.icon_lixian, 0,0));
            datas.add(new MessTabHeadVo(R.string.message_center_fault, R.drawable.icon_guzhang, 0,0));
        }else{
            // The fourth constructor argument carries the category's count from the server; the
            // third is 0 in both branches.
            datas.add(new MessTabHeadVo(R.string.message_center_alarm, R.drawable.icon_baojing,0,messageDisplayVo.getFire()));
            datas.add(new MessTabHeadVo(R.string.message_center_warning, R.drawable.icon_yujing, 0,messageDisplayVo.getEvent()));
            datas.add(new MessTabHeadVo(R.string.message_center_hint, R.drawable.icon_tixing, 0,messageDisplayVo.getRemindMessage()));
            datas.add(new MessTabHeadVo(R.string.message_center_hiddenhazard, R.drawable.ic_msgcenter_hidden_hazards, 0, messageDisplayVo.getHiddenHazard()));
            datas.add(new MessTabHeadVo(R.string.message_center_outline, R.drawable.icon_lixian, 0,messageDisplayVo.getOffLine()));
            datas.add(new MessTabHeadVo(R.string.message_center_fault, R.drawable.icon_guzhang, 0,messageDisplayVo.getFault()));
        }
        return datas;
    }


    private void showDateMenu(View anchor){
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_date_menu, null);

        this.initDateMenu(contentView);

        popupWindow = new com.example.zhouwei.library.b.a_2(this).b(R.style.PopupWindowAnimation).a(contentView).a(true).b(true).a();
        // On API 19 and above the popup is also given a gravity of bottom right. Older versions
        // call the overload without it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            popupWindow.a(anchor, 0, 0, Gravity.BOTTOM | Gravity.RIGHT);
        }else{
            popupWindow.a(anchor, 0, 0);
        }
    }

    private void initDateMenu(View container){

        // These ids are reused from the filter layout; here they mean today, yesterday, last three
        // days and pick a date.
        Button all = (Button) container.findViewById(R.id.rbAll);
        Button repair = (Button) container.findViewById(R.id.rbRepair);
        Button keepUp = (Button) container.findViewById(R.id.rbKeepUp);
        Button check = (Button) container.findViewById(R.id.rbCheck);

        // Colours the current choice. Any dateType other than "0", "1" or "2" highlights the
        // pick-a-date button.
        switch (dateType){
            case "0":
                all.setTextColor(Color.parseColor("#1B88F3"));
                break;
            case "1":
                repair.setTextColor(Color.parseColor("#1B88F3"));
                break;
            case "2":
                keepUp.setTextColor(Color.parseColor("#1B88F3"));
                break;
            default:
                check.setTextColor(Color.parseColor("#1B88F3"));
                break;
        }

        // One listener serves all four buttons and tells them apart by view id.
        FilterClickListener listener = new FilterClickListener();

        all.setOnClickListener(listener);
        repair.setOnClickListener(listener);
        keepUp.setOnClickListener(listener);
        check.setOnClickListener(listener);
    }

    /**
     * Turns dateType into millisecond bounds, where one day is 60*1000*60*24 = 86,400,000 ms. With
     * T = dateToMillis(today): "0" gives [T, T+86,400,000], "1" gives [T-86,400,000, T] and "2"
     * gives [T-259,200,000, T]. An unknown dateType leaves both at 0.
     */
    final void notifyDateRange(){
        long startTime = 0;
        long endTime = 0;
        switch (dateType){
            case "0":   //今天
                startTime = DateUtil.dateToMillis(DateUtil.getCurrentDate());
                endTime = startTime + 60*1000*60*24;
                break;
            case "1":  //昨天
                endTime = DateUtil.dateToMillis(DateUtil.getCurrentDate());
                startTime = endTime - 60*1000*60*24;
                break;
            case "2"://近三天
                endTime = DateUtil.dateToMillis(DateUtil.getCurrentDate());
                startTime = endTime - 60*1000*60*24*3;
                break;
            case "3"://时间选择
                // Assumes dateText holds a date string. The preset labels 今天, 昨天 and 近三天 are
                // written only together with types "0" to "2".
                startTime = DateUtil.dateToMillis(dateText.getText().toString().trim());
                // Three days from the picked date, capped at the end of today. For example, a date
                // picked one day ago gives T+2 days, which is cut to T+1 day.
                endTime = startTime + 60*1000*60*24*3;
                if(endTime > DateUtil.dateToMillis(DateUtil.getCurrentDate()) + 60*1000*60*24){
                    endTime = DateUtil.dateToMillis(DateUtil.getCurrentDate()) + 60*1000*60*24;
                }
                break;
        }
        // Sticky, so a subscriber that registers later still receives the latest range.
        EventBus.getDefault().postSticky(new TimeRange(startTime,endTime));
    }

    private void initTitle(){
        this.setTitle(R.string.title_activity_message_center);

        // A refresh load, so the response chooses the selected head and rebuilds the pager.
        this.loadMessages(true);
    }

    private void loadMessages(boolean refresh){

        if (messageLoader == null) {
            messageLoader = new MessageLoader();
        } else {
            // A call made while the previous task is unfinished is dropped, not queued.
            if (loadTask != null && !loadTask.isFinished()) {
                return;
            }
        }
        messageLoader.setRefresh(refresh);
        if (loadTask == null) {
            loadTask = new TaskRunner<>(messageLoader);
        }
        loadTask.execute();
    }

    class MessageLoader implements TaskCallback {
        boolean refresh;
        public boolean isRefresh() {
            return refresh;
        }
        public void setRefresh(boolean refresh) {
            this.refresh = refresh;
        }
        /**
         * Nothing to do once a load ends.
         */
        @Override
        public void onFinish() {

        }
        @Override
        public Object doInBackground() {
            return this.request();
        }

        @Override
        public void onPostExecute(Object result) {

            this.handleResponse((ResData)result);
        }

        /**
         * orgId is added only when there is a current user with a non-null org id. Both return
         * paths give back the raw response; handleResponse treats any code other than 201 as a
         * failure.
         */
        public ResData request(){
            MsgRecordParams params = new MsgRecordParams();

            UserVO userVO = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentUser();
            if(userVO != null){
                if(userVO.getOrgId() != null){
                    params.setOrgId(userVO.getOrgId().toString());
                }
            }
            HttpClient httpClient = new HttpClient();
            ResData json = httpClient.request(context, "https://app.example/dpaw/message_center/message_display", params.toString());
            if(json.getCode() != 201){
                return json;
            }
            return json;
        }


        public void handleResponse(ResData resData) {
            // On failure the heads and pager stay as they are. It still posts the name of the
            // first head from the adapter's current data.
            if(resData.getCode() != 201){

                EventBus.getDefault().postSticky(new CodeHolder(getString(((MessTabHeadVo) tabHeadAdapter.getData().get(0)).getName())));
                return;
            }
            // If parsing yields null, buildTabHeads falls back to zero counts, and a refresh keeps
            // the previous selectedTab.
            MessageDisplayVo messageDisplayVo = (MessageDisplayVo)parseObject(resData.getData(),MessageDisplayVo.class);
            List<MessTabHeadVo> datas = buildTabHeads(messageDisplayVo);
            if(refresh){
                if(messageDisplayVo != null){
                    // Takes the first non-zero count in head order. For example, fire 0, event 0
                    // and remindMessage 3 select 2, which switches the pager to unread/read.
                    if(messageDisplayVo.getFire() != 0){
                        selectedTab = 0;
                    }else if(messageDisplayVo.getEvent() != 0){
                        selectedTab = 1;
                    }else if(messageDisplayVo.getRemindMessage() != 0){
                        selectedTab = 2;
                    }else if(messageDisplayVo.getHiddenHazard() != 0){
                        selectedTab = 3;
                    }else if(messageDisplayVo.getOffLine() != 0){
                        selectedTab = 4;
                    }else if(messageDisplayVo.getFault() != 0){
                        selectedTab = 5;
                    }else{
                        selectedTab = 0;
                    }
                }

                tabHeadAdapter.setSelectedPosition(selectedTab);
                // Only hint (2) and offline (4) get unread/read titles; every other head uses
                // unhandled/handled.
                if(selectedTab == 2 || selectedTab == 4){//提醒和离线使用未读/已读的tab
                    setupPagerTabs(true);
                }else{
                    setupPagerTabs(false);
                }
            }
            // Posted after any pager rebuild. On a non-refresh load it names the previously
            // selected head with the newly parsed data.
            EventBus.getDefault().postSticky(new CodeHolder(getString(datas.get(selectedTab).getName())));
            tabHeadAdapter.replaceData(datas);
        }

    }
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.llDate){
            showDateMenu(v);
        }
    }

    class FilterClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rbAll:
                    dateType = "0";
                    dateText.setText("今天");
                    break;
                case R.id.rbRepair:
                    dateType = "1";
                    dateText.setText("昨天");
                    break;
                case R.id.rbKeepUp:
                    dateType = "2";
                    dateText.setText("近三天");
                    break;
                case R.id.rbCheck:
                    // Opens the picker with today's date. If a date was picked before, it opens at
                    // that date instead. No range is posted yet.
                    String defaultDate = DateUtil.getCurrentDate();
                    if(dateType.equals("3")){
                        defaultDate = dateText.getText().toString().trim();
                    }
                    datePicker.show(defaultDate);
                    break;
                default:
                    break;
            }
            // For the picker button, the range is posted only later, after a date is actually
            // chosen.
            if(v.getId() != R.id.rbCheck){
                notifyDateRange();
            }
            if(popupWindow != null){
                popupWindow.c();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears dimming behind the window every time the activity comes back to the foreground.
        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before unregistering so that no pending load finishes against a destroyed
        // activity.
        if(loadTask != null){
            loadTask.cancel();
            loadTask = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void messageEvent(NameHolder nameHolder){
        // Reloads without refresh, so counts and heads are updated while the selected head and the
        // pager tabs stay as they are.
        if(nameHolder.name.equals("UP")){//重新加载消息提醒状态
            loadMessages(false);
        }
    }


}
