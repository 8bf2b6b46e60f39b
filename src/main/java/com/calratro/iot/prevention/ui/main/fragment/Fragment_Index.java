/*
 * Builds the home screen as a list whose header holds a banner carousel, a scrolling notice view,
 * a paged entrance menu with a page indicator, and a service-time panel. The header is built once
 * with the root view, and then the swipe layout's autoRefresh is called. onRefresh first tries
 * banners cached for the current account in CacheDao and reuses any notices already held; when
 * either is missing, it starts a background loader for it, and it always starts the menu-data
 * loader. Loaders, the update checker and the countdown timer are created on first use, reused
 * afterwards and cancelled in onDestroy. Elapsed-time text is built by TimeCallback and applied
 * through IndexHandler.
 */
package com.calratro.iot.prevention.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.EdenTimeHelper;
import com.android.third.util.StringUtils;
import com.android.third.widget.convenientbanner.ConvenientBanner;
import com.android.third.widget.convenientbanner.transforms.DefaultTransformer;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.task.timer.CountdownTimer;
import com.calratro.iot.prevention.database.CacheDao;
import com.calratro.iot.prevention.database.vo.CacheEntry;
import com.calratro.iot.prevention.database.vo.UserCacheType;
import com.calratro.iot.prevention.ui.base.fragment.BaseFragment;
import com.calratro.iot.prevention.ui.main.adapter.ListAdapter;
import com.calratro.iot.prevention.ui.main.adapter.NoticeAdapter;
import com.calratro.iot.prevention.ui.main.model.MenuItem2;
import com.calratro.iot.prevention.ui.prevention.message.CommonMessageActivity;
import com.calratro.iot.prevention.ui.prevention.message.MsgActivity;
import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.util.task.UpdateChecker;
import com.calratro.iot.prevention.vo.BannerVO;
import com.calratro.iot.prevention.vo.ExtraListsVo;
import com.calratro.iot.prevention.vo.NotifiesVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.SystemNoticesVo;
import com.calratro.iot.prevention.vo.enums.MessageType;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;
import com.calratro.iot.prevention.widget.IndicatorView;
import com.calratro.iot.prevention.widget.pagemenu.PageMenuLayout;
import com.xj.marqueeview.MarqueeView;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Fragment_Index extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * HTML template used by IndexHandler through String.format and Html.fromHtml; its single %s
     * receives the formatElapsed text, shown bold, monospace, enlarged and green after a fixed
     * caption.
     */
    private static final String TIME_FORMAT = "双重预防已为您服务<br/><b><tt><font color=\"#5aca8d\"><big>%s</big></font></tt></b>";

    View rootView;
    ImprovedSwipeLayout swipeLayout;
    private ConvenientBanner<BannerVO> banner;
    private MarqueeView marqueeView;
    private LinearLayout noticeLayout;
    private TextView adTimeText;
    TextView adContentText;
    private TextView adContentTimeText;
    private ListView listView;

    View headerView;
    private PageMenuLayout<MenuItem2> pageMenu;
    ListAdapter listAdapter;
    IndicatorView indicator;
    private TaskRunner<ResData> noticeLoader;
    private TaskRunner<ResData> bannerLoader;
    private TaskRunner taskRunner;
    private TaskRunner<ResData[]> menuLoader;

    private UpdateChecker updateChecker;
    private NotifiesVO notifies;

    /**
     * Filled from the per-user cache in onRefresh or from saved state; a non-empty list is what
     * onPause and onResume test before stopping or starting rotation.
     */
    List<BannerVO> banners;
    /**
     * When non-empty at refresh time it is shown directly; null or empty makes onRefresh call
     * loadNotices instead.
     */
    List<SystemNoticesVo> notices;

    /**
     * Message code for elapsed-time updates; startCountdown removes pending messages with this
     * code before restarting the timer.
     */
    private static final int MSG_UPDATE_TIME = 1;

    private  CountdownTimer countDownTimer;
    private TimeCallback timeCallback;
    /**
     * Created during field initialisation, so the handler binds to the looper of the thread that
     * constructs the fragment.
     */
    Handler handler = new IndexHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and initialised once per fragment instance; later calls reuse it,
        // so the header, adapters and initial refresh are not repeated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_index, container, false);
            initHeaderView();
            startRefresh();
        }
        // A view can have only one parent, so a cached view still attached to the previous
        // container is detached first; otherwise the framework's addView would throw
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void saveState(Bundle outState) {
        // Null fields are skipped, which is why restoreState checks each key; the banner list is
        // wrapped in ExtraListsVo so it can be stored as one Serializable.
        super.saveState(outState);
        if (notifies != null) {
            outState.putSerializable("extra_data", notifies);
        }
        if (banners != null) {
            outState.putSerializable("key_cache_banners", new ExtraListsVo<>(banners));
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        if (savedInstanceState.containsKey("extra_data")) {
            notifies = (NotifiesVO) savedInstanceState.getSerializable("extra_data");
        }
        if (savedInstanceState.containsKey("key_cache_banners")) {
            ExtraListsVo<BannerVO> extraLists = (ExtraListsVo<BannerVO>) savedInstanceState.getSerializable("key_cache_banners");
            // A stored null wrapper leaves banners null, so the next refresh falls back to the
            // cache or the network.
            banners = extraLists == null ? null : extraLists.getDatas();
        }
    }

    /**
     * Must run after rootView is inflated, because the swipe layout and list are looked up in it;
     * startRefresh depends on swipeLayout being set here. The first-ad entry gets a click listener
     * but starts disabled and hidden.
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_index_header, null);
        pageMenu = headerView.findViewById(R.id.pagemenu);
        indicator = headerView.findViewById(R.id.main_home_entrance_indicator);
        headerView.findViewById(R.id.viewFirstAd).setOnClickListener(this);
        headerView.findViewById(R.id.viewFirstAd).setEnabled(false);
        headerView.findViewById(R.id.viewFirstAd).setVisibility(View.GONE);
        headerView.findViewById(R.id.tvFirstAdShowImmediately).setVisibility(View.GONE);
        noticeLayout = headerView.findViewById(R.id.viewAdNotice);
        noticeLayout.setOnClickListener(this);
        banner = headerView.findViewById(R.id.convenientBanner);
        marqueeView = headerView.findViewById(R.id.marqueeview);
        adTimeText = headerView.findViewById(R.id.tvFirstAdTime);
        try {
            // Today's date string is parsed back through DATE_FORMAT into milliseconds and then
            // formatted by EdenTimeHelper; a parse failure is only printed and leaves the view's
            // layout text.
            adTimeText.setText(EdenTimeHelper.toTimeString(DateUtil.DATE_FORMAT.parse(DateUtil.currentDate()).getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        adContentText = headerView.findViewById(R.id.tvFirstAdContent);
        adContentTimeText = headerView.findViewById(R.id.tvFirstAdContentTime);
        adContentTimeText.setText(DateUtil.currentDate());

        swipeLayout = rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        //noinspection ConstantConditions
        listView = rootView.findViewById(R.id.listViewAd);
        // The header becomes list position 0, so positions passed to AdvertClickListener count it;
        // it is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        listAdapter = new ListAdapter(getActivity());
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdvertClickListener(this));

        // 初始化页面菜单
        initPageMenu();
    }

    private void startRefresh() {
        // Relies on swipeLayout having been set by initHeaderView.
        swipeLayout.autoRefresh();
    }

    void showNotices(List<SystemNoticesVo> notices) {
        // Each call builds a new adapter, replacing the marquee's content; item clicks go to
        // MessageClickListener.
        NoticeAdapter noticeAdapter = new NoticeAdapter(getContext(), notices);
        noticeAdapter.setOnItemClickListener(new MessageClickListener(this));
        marqueeView.setAdapter(noticeAdapter);
    }

    private void initPageMenu() {
        List<MenuItem2> menuItemList = createMenuItems();
        pageMenu.setPageData(menuItemList, new EntranceHolderCreator(this));
        // The page count is read only after setPageData, because it depends on the data just set.
        indicator.setIndicatorCount(pageMenu.getPageCount());
        // 为PageMenuLayout设置翻页监听器
        pageMenu.setOnPageListener(new IndexPageChangeListener(this));
    }

    private List<MenuItem2> createMenuItems() {
        // Eight fixed entries, all with count 0; their order here is their order on the menu
        // pages.
        List<MenuItem2> list = new ArrayList<>();
        list.add(new MenuItem2("风险点", R.drawable.fenxiandian, 0));
        list.add(new MenuItem2("隐患排查", R.drawable.yihuanpaicha, 0));
        list.add(new MenuItem2("维修整改", R.drawable.weixiuzhenggai, 0));
        list.add(new MenuItem2("学习培训", R.drawable.xuexipeixun, 0));
        list.add(new MenuItem2("消防演练", R.drawable.xiaofangyanlian, 0));
        list.add(new MenuItem2(getString(R.string.double_prevention), R.drawable.shuangchongyufang, 0));
        list.add(new MenuItem2(getString(R.string.index_menu_device_inspect), R.drawable.gif_nfc_inspect, 0));
        list.add(new MenuItem2("消息提醒", R.drawable.icon_tixing, 0));
        return list;
    }

    @Override
    public void onRefresh() {
        // 尝试从缓存数据
        String userCode = getPrefs().getString("accName", "");
        CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
        CacheEntry cacheEntry = cacheDao.find(userCode, UserCacheType.INDEX_BANNER);
        if (cacheEntry != null) {
            String cache = cacheEntry.getContent();
            if (StringUtils.isNotBlank(cache)) {
                banners = parseList(cache, BannerVO.class);
            }
        }
        // Without a usable cache entry, banners keeps whatever it already held, for example
        // restored state, and it is fetched only when that is null or empty.
        if (banners != null && banners.size() > 0) {
            showBanners(banners);
        } else {
            loadBanners();
        }

        if (notices != null && notices.size() > 0) {
            showNotices(notices);
        } else {
            loadNotices();
        }

        // Menu data is requested on every refresh, whatever the cache holds.
        loadMenuData();
    }

    void showBanners(List<BannerVO> banners) {
        banner.setPages(new BannerHolderCreator(this), banners)
                .setPageIndicator(new int[] {R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageTransformer(new DefaultTransformer());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same conditions as onResume, so rotation is only toggled when there is content
        // to show.
        if (banners != null && banners.size() > 0) {
            banner.stopTurning();
        }
        if (notices != null && notices.size() > 0 && marqueeView.c()) {
            marqueeView.a();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (banners != null && banners.size() > 0) {
            // Rotates the banner pages every 5000 ms.
            banner.startTurning(5_000);
        }
        if (notices != null && notices.size() > 0 && !marqueeView.c()) {
            marqueeView.b();
        }
        // Date labels are refreshed on each resume so a fragment resumed on a later day shows the
        // current date; the null checks cover a resume before the views exist.
        if (adContentTimeText != null) {
            adContentTimeText.setText(DateUtil.currentDate());
        }
        if (adTimeText != null) {
            try {
                adTimeText.setText(EdenTimeHelper.toTimeString(DateUtil.DATE_FORMAT.parse(DateUtil.currentDate()).getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // An update check runs on every resume, reusing one UpdateChecker.
        checkUpdate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewAdNotice:
                CommonMessageActivity.start(getContext(), MessageType.NOTICE.getType());  // 显示公告消息
                break;
            case R.id.viewFirstAd:
                startActivity(new Intent(getActivity(), MsgActivity.class));
                break;
        }
    }

    private void loadNotices() {
        // Each loader is created once and restarted on later refreshes; onDestroy cancels it.
        if (noticeLoader == null) {
            noticeLoader = new TaskRunner<ResData>(new SystemNoticesLoader(this));
        }
        noticeLoader.start();
    }

    private void loadBanners() {
        if (bannerLoader == null) {
            bannerLoader = new TaskRunner<ResData>(new BannerLoader(this));
        }
        bannerLoader.start();
    }

    private void loadMenuData() {
        if (menuLoader == null) {
            menuLoader = new TaskRunner<ResData[]>(new HomeDataLoader(this));
        }
        menuLoader.start();
    }

    public void checkUpdate() {
        if (updateChecker == null) {
            updateChecker = new UpdateChecker(getActivity(), new FirstAdCallback(this));
        }
        updateChecker.check();
    }

    /**
     * Splits the distance from now into days, hours and minutes; for example, a difference of
     * 90,061,000 ms gives 1 day, 1 hour and 1 minute, formatted as 1天1小时1分钟, while a start of
     * exactly 0 gives 0天.
     */
    String formatElapsed(long startTimeMillis) {
        if (startTimeMillis == 0) {
            return "0天";
        }
        long currTime = System.currentTimeMillis();
        // The absolute difference is used, so a start time in the future gives the same text as
        // one equally far in the past.
        long diff = currTime > startTimeMillis ? (currTime - startTimeMillis) : (startTimeMillis - currTime);
        long days = diff / (24 * 3_600 * 1_000);
        long left = diff % (24 * 3_600 * 1_000);
        long hours = left / (3_600 * 1_000);
        left = left % (3_600 * 1_000);
        long minutes = left / (1_000 * 60);
        if (days > 0) {
            return days + "天" + hours + "小时" + minutes + "分钟";
        } else if (hours > 0) {
            return hours + "小时" + minutes + "分钟";
        } else {
            // Anything under one minute is shown as 1分钟, so the minutes-only form never shows 0.
            return (minutes <= 0 ? 1 : minutes) + "分钟";
        }
    }

    /**
     * Inner class, so it uses the fragment's formatElapsed and handler; startTime is mutable so
     * startCountdown can reuse one instance.
     */
    class TimeCallback implements CountdownTimer.CountdownListener {

        private long startTime;

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public TimeCallback(long startTime) {
            this.startTime = startTime;
        }

        @Override
        public void onTick() {
            // The text is built here and posted through the handler, so the TextView is changed on
            // the handler's thread.
            String elapsed = formatElapsed(startTime);
            Message msg = handler.obtainMessage(MSG_UPDATE_TIME);
            Bundle data = new Bundle();
            data.putSerializable("extra_data", elapsed);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    /**
     * The first call creates the timer with this callback; later calls update the start time and
     * restart the timer.
     */
    void startCountdown(long startTime) {
        if (timeCallback == null) {
            timeCallback = new TimeCallback(startTime);
        } else {
            timeCallback.setStartTime(startTime);
        }
        if (countDownTimer == null) {
            countDownTimer = new CountdownTimer(getActivity(), 60, timeCallback);
        } else {
            // Dropping queued updates keeps text computed from the old start time from appearing
            // after the restart.
            handler.removeMessages(MSG_UPDATE_TIME);
            countDownTimer.restart();
        }
    }

    /**
     * Cancels each background job that was started and stops the timer before the fragment is torn
     * down.
     */
    @Override
    public void onDestroy() {
        // 取消异步作业
        if (bannerLoader != null) {
            bannerLoader.cancel();
        }
        if (noticeLoader != null) {
            noticeLoader.cancel();
        }
        if (menuLoader != null) {
            menuLoader.cancel();
        }
        if (updateChecker != null) {
            updateChecker.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
        super.onDestroy();
    }

    private void showNfcTypeDialog() {
        int checked = getPrefs().getInt("nfc_checked", new int[] {2});
        // A stored 1 preselects the second choice; any other value, including the default 2,
        // preselects the first.
        int viewIndex = checked == 1 ? 1 : 0;
        String[] choiceNames = getResources().getStringArray(R.array.nfc_arr_check);
        AlertDialog.Builder builder =new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_title_nfc_type);
        builder.setSingleChoiceItems(choiceNames, viewIndex, new NfcDialogListener(this));
        builder.create().show();
    }

    final void openNfcSettings() {
        // If the NFC settings screen cannot be launched, the general Settings screen is opened
        // instead; both use request code 0.
        try {
            startActivityForResult(new Intent(Settings.ACTION_NFC_SETTINGS), 0);
        } catch (Exception e) {
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
        }
    }

    /**
     * Static and holding the fragment through a WeakReference, so queued messages do not keep it
     * alive; messages arriving after it is collected are dropped.
     */
    static class IndexHandler extends Handler {
        WeakReference<Fragment_Index> fragmentRef;
        IndexHandler(Fragment_Index fragment) {
            this.fragmentRef = new WeakReference<Fragment_Index>(fragment);
        }
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Fragment_Index fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE_TIME:
                    Bundle data = msg.getData();
                    String elapsed = data.getString("extra_data");
                    // Locale.CHINA fixes the formatting locale regardless of the device setting.
                    fragment.adContentText.setText(Html.fromHtml(String.format(Locale.CHINA, TIME_FORMAT, elapsed)));
                    break;
            }
        }
    }

}
