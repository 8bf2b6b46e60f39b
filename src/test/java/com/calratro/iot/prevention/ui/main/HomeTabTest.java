/*
 * Covers the main screen's home tab against the stub server. The first test waits for the seeded
 * banner, notice, ads and service time. It then taps each of them and the eight menu entries,
 * checking each intent, and finally adds a banner on the server and refreshes. The second test
 * checks that an ad with no name still loads its url in the web viewer. The third test lets
 * DataSynService cache the banners for the account, empties the server's banners, then launches
 * again and expects the cached banner. Only the first test reads intents without starting them;
 * the other two start their screens.
 */
package com.calratro.iot.prevention.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.widget.convenientbanner.ConvenientBanner;
import com.calratro.iot.prevention.AppHost;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.database.CacheDao;
import com.calratro.iot.prevention.database.vo.UserCacheType;
import com.calratro.iot.prevention.service.DataSynService;
import com.calratro.iot.prevention.ui.mine.WebviewActivity;
import com.calratro.iot.prevention.ui.prevention.DoublePreventionGridActivity;
import com.calratro.iot.prevention.ui.prevention.drill.DrillTaskListActivity;
import com.calratro.iot.prevention.ui.prevention.maintain.DpMaintainTaskActivity;
import com.calratro.iot.prevention.ui.prevention.message.CommonMessageActivity;
import com.calratro.iot.prevention.ui.prevention.message.MessageRemindActivity;
import com.calratro.iot.prevention.ui.prevention.message.MsgActivity;
import com.calratro.iot.prevention.ui.prevention.riskcheck.NFCInspectActivity;
import com.calratro.iot.prevention.ui.prevention.riskcheck.RiskCheckActivity;
import com.calratro.iot.prevention.ui.prevention.riskmanage.RiskManageActivity;
import com.calratro.iot.prevention.ui.prevention.train.TrainingDutiesListActivity;
import com.calratro.iot.prevention.vo.AdvertisementVo;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;
import com.xj.marqueeview.MarqueeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private StubServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Unlike AppHost.next, this only takes the queued intent and does not start its activity, so
     * main stays in front for the next tap.
     */
    private static Intent next(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent;
    }

    @Test
    public void theHomeTabShowsItsOrgsBannerNoticesAdsAndServiceTimeAndEachTapOpensItsScreen() throws Exception {
        server = AppHost.startServer(HomeSeed.seed(""));
        MainActivity main = (MainActivity) AppHost.logIn("admin01", "123456");
        ConvenientBanner<?> banner = main.findViewById(R.id.convenientBanner);
        MarqueeView marquee = main.findViewById(R.id.marqueeview);
        ListView list = main.findViewById(R.id.listViewAd);
        // Waits for all four at once. The banner has one page because only one seeded banner has
        // organisation 100 and picFlag 1. The marquee has one child for the one notice. The ad
        // list has two rows. The service time is shown as HomeSeed.ELAPSED.
        AppHost.until(() -> banner.getPageSize() == 1 && marquee.getChildCount() == 1 && list.getCount() == 2
                && AppHost.screen(main).contains(HomeSeed.ELAPSED));
        assertTrue(AppHost.screen(main).contains("五一值班安排"));
        // Position 1 of the ad list holds the seed's picFlag 2 record.
        assertEquals("消防器材", ((AdvertisementVo) list.getItemAtPosition(1)).getName());
        // Drops any intents queued while the home tab loaded, so each next call below sees only
        // the intent from its own tap.
        shadowOf(main).clearNextStartedActivities();

        ((ViewGroup) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        Intent page = next(main);
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        // The url of the seed's organisation-100 banner, passed on unchanged; the title is fixed
        // rather than taken from the banner's name.
        assertEquals("https://web.example/b1", page.getStringExtra("key_url"));
        assertEquals("详情", page.getStringExtra("key_title"));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // The ad's name becomes the web page's title.
        assertEquals("消防器材", next(main).getStringExtra("key_title"));
        marquee.getChildAt(0).performClick();
        // Tapping the notice asks for a screen with navigation type 6.
        assertEquals(6, next(main).getIntExtra("extra_navtype", 0));
        main.findViewById(R.id.viewFirstAd).performClick();
        assertEquals(MsgActivity.class.getName(), next(main).getComponent().getClassName());
        // names[i] is the menu label whose screen is screens[i]; the label also serves as the
        // assertion message below.
        String[] names = {"风险点", "隐患排查", "维修整改", "学习培训", "消防演练", "双重预防", "巡检上报", "消息提醒"};
        Class<?>[] screens = {RiskManageActivity.class, RiskCheckActivity.class, DpMaintainTaskActivity.class,
                TrainingDutiesListActivity.class, DrillTaskListActivity.class, DoublePreventionGridActivity.class,
                NFCInspectActivity.class, MessageRemindActivity.class};
        for (int i = 0; i < names.length; i++) {
            ((View) AppHost.findText(main.findViewById(R.id.pagemenu), names[i]).getParent()).performClick();
            assertEquals(names[i], screens[i].getName(), next(main).getComponent().getClassName());
        }

        // records returns the server's list for banners, so this adds a second picFlag 1 banner
        // for organisation 100, one with an empty url, for the next request.
        server.records("banners").add(JSON.parseObject("{\"id\":\"4\",\"orgId\":\"100\",\"picFlag\":\"1\",\"url\":\"\"}"));
        ((ImprovedSwipeLayout) main.findViewById(R.id.swipeLayout)).autoRefresh();
        // Two pages show that the refresh fetched banners again and kept the banner with the empty
        // url.
        AppHost.until(() -> banner.getPageSize() == 2);
    }

    @Test
    public void anAdWithoutANameStillOpensItsPageInTheWebViewer() throws Exception {
        server = AppHost.startServer(HomeSeed.seed(""));
        // Added before logging in so the first ad load already includes it; the record has no name
        // field.
        server.records("banners").add(JSON.parseObject("{\"id\":\"5\",\"picFlag\":\"2\",\"url\":\"https://web.example/ad2\"}"));
        MainActivity main = (MainActivity) AppHost.logIn("admin01", "123456");
        ListView list = main.findViewById(R.id.listViewAd);
        // Three rows: the two of the seed plus this one, which sits at position 2.
        AppHost.until(() -> list.getCount() == 3);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        WebviewActivity page = (WebviewActivity) AppHost.next(main);
        // The url the WebView actually loaded, not just the one passed in the intent extra.
        assertEquals("https://web.example/ad2", shadowOf((WebView) page.findViewById(R.id.wvContent)).getLastLoadedUrl());
    }

    @Test
    public void bannersFetchedOnceAreCachedForTheAccountAndShownWithoutTheServer() throws Exception {
        server = AppHost.startServer(HomeSeed.seed(""));
        MainActivity main = (MainActivity) AppHost.logIn("admin01", "123456");
        // Takes the DataSynService intent the app queued and creates and starts the service as the
        // system would.
        AppHost.startService(DataSynService.class);
        CacheDao cache = BFactoryHelper.getBFactory().getBean(CacheDao.class);
        // The cache is keyed by account and cache type; this waits until the banner row has been
        // written.
        AppHost.until(() -> cache.find("admin01", UserCacheType.INDEX_BANNER) != null);
        assertTrue(cache.find("admin01", UserCacheType.INDEX_BANNER).getContent().contains("春季检查"));
        main.finish();
        // With the server's banners gone, a banner shown on the next launch can only come from the
        // cache.
        server.records("banners").clear();

        // The screen the splash starts is cast straight to MainActivity, so this relies on the
        // splash skipping the login screen for the logged-in account.
        MainActivity again = (MainActivity) AppHost.next(AppHost.launch());
        ConvenientBanner<?> banner = again.findViewById(R.id.convenientBanner);
        // One page, as before the server's banners were cleared.
        AppHost.until(() -> banner.getPageSize() == 1);
    }
}
