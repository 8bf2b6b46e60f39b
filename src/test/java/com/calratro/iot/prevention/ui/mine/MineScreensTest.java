/*
 * Robolectric tests of screens reached from the 我的 tab, each opened through MineSupport after
 * logging in against a StubServer seeded with MineSupport.SEED. They cover sharing, the web viewer
 * online and offline, restoring alarm pushes for the user's own devices, and the common-senses
 * list. Server and login are set up again before each test. Because of this, a test that removes
 * unsubscribed_devices records leaves the next test with all three.
 */
package com.calratro.iot.prevention.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calratro.iot.prevention.AppHost;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.mine.commonsenses.CommonSensesListActivity;
import com.calratro.iot.prevention.ui.mine.unsubscribe.MyUnsubscribeActivity;
import com.calratro.iot.prevention.util.StorageUtils;
import com.calratro.iot.prevention.widget.BrowserWebViewClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import stubserver.StubServer;

/** Jobs 6 to 9: sharing, the web viewer, alarm pushes per device, common senses. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    private StubServer server;
    /**
     * The main screen after login, from which each test opens its screen.
     */
    private Activity main;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer(MineSupport.SEED);
        main = MineSupport.logIn();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void sharingShowsTheQrCodeAndTheSharePopup() {
        ShareActivity share = MineSupport.open(main, R.id.tvShare);
        assertEquals("版本号: V1.0", ((TextView) share.findViewById(R.id.tv_app_version)).getText().toString());
        AppHost.until(() -> ((ImageView) share.findViewById(R.id.imageView)).getDrawable() != null);
        // Besides showing the QR image, the share screen writes it to storage as qr_share.jpg.
        assertTrue(new File(StorageUtils.getStorageDir(share), "qr_share.jpg").exists());

        // The share menu item opens a popup, and one of its buttons is tapped to run its click
        // handler.
        shadowOf(share).clickMenuItem(R.id.action_share);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btnShareWeixin).performClick();
    }

    @Test
    public void theWebViewerLoadsThePageAndMovesTheReportDate() {
        WebviewActivity page = MineSupport.open(main, R.id.tvLearnMore);
        ShadowWebView webView = shadowOf(page.webView);
        assertEquals("file:///android_asset/index.html", webView.getLastLoadedUrl());
        assertEquals("了解更多", page.getTitle().toString());

        // Dates use yyyyMMdd; the previous arrow loads the report for yesterday, and the next
        // arrow brings the date back to today.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        Calendar day = Calendar.getInstance();
        String today = format.format(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, -1);
        page.findViewById(R.id.ivPreDate).performClick();
        assertEquals("https://reports.example/page/report?date=" + format.format(day.getTime()), webView.getLastLoadedUrl());
        page.findViewById(R.id.ivNextDate).performClick();
        assertTrue(webView.getLastLoadedUrl().endsWith(today));
    }

    @Test
    public void offlineTheViewerShowsTheMessageAndLinksGoToDialerAndMail() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network the viewer shows a toast and loads an error page as data instead
        // of a URL.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WebviewActivity page = MineSupport.open(main, R.id.tvFireDynamicsTitle);
        assertEquals("没有检测到可用网络，请检查网络是否开启！", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains("没有检测到可用网络"));

        BrowserWebViewClient client = (BrowserWebViewClient) shadowOf(page.webView).getWebViewClient();
        // Both tel: and mailto: links are taken over by the client and confirmed in a dialog;
        // confirming starts an ACTION_DIAL or ACTION_SENDTO intent.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "tel:119"));
        MineSupport.confirmLatestDialog();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:119", dial.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "mailto:safe@example.com"));
        MineSupport.confirmLatestDialog();
        assertEquals(Intent.ACTION_SENDTO, shadowOf(page).getNextStartedActivity().getAction());
    }

    @Test
    public void tickedDevicesGetTheirAlarmPushesBackAndLeaveTheList() {
        MyUnsubscribeActivity screen = MineSupport.open(main, R.id.tvUnsubscribeTitle);
        ListView list = screen.findViewById(R.id.listView);
        // Of the three seeded unsubscribed_devices records only two have userId 1, so two rows are
        // expected.
        AppHost.until(() -> rows(list) == 2);
        assertEquals("1号烟感", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        screen.findViewById(R.id.btnOk).performClick();
        // Submitting the ticked first row removes its record, leaving 2 of 3 on the server and one
        // row in the list.
        AppHost.until(() -> server.records("unsubscribed_devices").size() == 2 && rows(list) == 1);
        assertEquals("2号水压", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
    }

    /** The user's own devices only: the list's rows without its button footer. */
    private static int rows(ListView list) {
        // getCount includes footers, e.g. two devices plus the button footer give 3, and rows
        // returns 2.
        return list.getCount() - list.getFooterViewsCount();
    }

    @Test
    public void submittingWithNoDeviceTickedIsRefused() {
        MyUnsubscribeActivity screen = MineSupport.open(main, R.id.tvUnsubscribeTitle);
        ListView list = screen.findViewById(R.id.listView);
        AppHost.until(() -> rows(list) == 2);
        screen.findViewById(R.id.btnOk).performClick();
        // With nothing ticked the screen refuses with a toast, and all 3 server records remain.
        assertEquals("请至少选择一个设备", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.records("unsubscribed_devices").size());
    }

    @Test
    public void theCommonSensesListShowsTopicsAndTheirText() {
        CommonSensesListActivity screen = MineSupport.open(main, R.id.tvFireCommonSense);
        ListView list = screen.findViewById(R.id.listView);
        // The seed has one topic; tapping it shows its content as the dialog message.
        AppHost.until(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("拔销、握管、对准、压把", message.getText().toString());
    }
}
