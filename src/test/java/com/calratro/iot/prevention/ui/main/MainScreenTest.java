/*
 * Robolectric tests of the main screen after logging in as admin01 against a StubServer seeded
 * through HomeSeed. They cover tab switching and the back key, push messages read by
 * MessageService, cards from an external NFC reader, and the splash image. Each test starts its
 * own server, since one needs a seed with splash images. The shared @After stops that server and
 * clears EventBus sticky events, so a LabelPair posted in one test cannot be seen by another.
 * CardReader replaces main.nfcHelper: it always reports a running reader, returns a fixed UID and
 * records each signal call as text.
 */
package com.calratro.iot.prevention.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.calratro.iot.prevention.AppHost;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.event.LabelPair;
import com.calratro.iot.prevention.service.MessageService;
import com.calratro.iot.prevention.ui.base.BaseNFCActivity;
import com.calratro.iot.prevention.ui.main.fragment.Fragment_Index;
import com.calratro.iot.prevention.ui.main.fragment.Fragment_Mine;
import com.calratro.iot.prevention.util.PrefUtil;
import com.dk.bleNfc.DeviceManager.BleNfcDevice;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private StubServer server;

    @After
    public void stopServer() {
        server.stop();
        // Without this, the null sticky LabelPair checked in the failed-card test could be left
        // over from an earlier test.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void afterLoginTheHomeTabShowsTheTabsSwitchAndTheBackKeyAsksTheListenerFirst() throws Exception {
        server = AppHost.startServer(HomeSeed.seed(""));
        MainActivity main = (MainActivity) AppHost.logIn("admin01", "123456");
        FragmentManager fragments = main.getSupportFragmentManager();
        // HomeSeed.ELAPSED on screen shows that the home tab has loaded its data before the tab
        // checks begin.
        AppHost.until(() -> AppHost.screen(main).contains(HomeSeed.ELAPSED));
        assertTrue(fragments.findFragmentByTag(Fragment_Index.class.getName()).isVisible());

        main.findViewById(R.id.rbtnTabMine).performClick();
        assertFalse(fragments.findFragmentByTag(Fragment_Mine.class.getName()).isHidden());
        assertTrue(fragments.findFragmentByTag(Fragment_Index.class.getName()).isHidden());
        main.findViewById(R.id.rbtnTabIndex).performClick();
        assertTrue(fragments.findFragmentByTag(Fragment_Mine.class.getName()).isHidden());
        assertTrue(fragments.findFragmentByTag(Fragment_Index.class.getName()).isVisible());

        // A listener returning true consumes the back key so the activity stays; once it is set to
        // null the default handling finishes the activity.
        main.setReturnKeyListener(() -> true);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.setReturnKeyListener(null);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void anAlarmFromTheMessageServiceRefreshesTheHomeHeaderButANoticeDoesNot() throws Exception {
        server = AppHost.startServer(HomeSeed.seed(""));
        MainActivity main = (MainActivity) AppHost.logIn("admin01", "123456");
        AppHost.until(() -> AppHost.screen(main).contains(HomeSeed.ELAPSED));
        PrefUtil prefs = new PrefUtil(main);

        // A type 6 message with id 5 is stored as the last message id, yet the header keeps its
        // elapsed text.
        server.records("pushMessages").add(JSON.parseObject("{\"id\":\"5\",\"orgId\":\"100\",\"type\":6,\"title\":\"公告\"}"));
        ServiceController<MessageService> service = AppHost.startService(MessageService.class);
        AppHost.until(() -> "5".equals(prefs.getString("key_last_message_id")));
        assertTrue(AppHost.screen(main).contains(HomeSeed.ELAPSED));

        server.records("pushMessages").add(JSON.parseObject("{\"id\":\"6\",\"orgId\":\"100\",\"type\":207,\"title\":\"火警\"}"));
        // startCommand(0, 2) makes the service read again, picking up message 6 of type 207, and
        // this time the header text changes.
        service.startCommand(0, 2);
        AppHost.until(() -> AppHost.screen(main).contains("您有新消息了"));
        service.destroy();
    }

    /** A reader that has a card with the given UID, and notes its signals. */
    static class CardReader extends BleNfcDevice {
        /**
         * May be null, as in the failed-card test.
         */
        final byte[] uid;
        /**
         * One entry per signal call, e.g. signal(50, 50, 3) adds "50,50,3".
         */
        final List<String> signals = new ArrayList<>();

        CardReader(byte[] uid) {
            this.uid = uid;
        }

        @Override
        public boolean isReaderRunning() {
            return true;
        }

        @Override
        public void stopReader() {
        }

        @Override
        public byte[] getCardUid() {
            return uid;
        }

        @Override
        public void signal(int onMillis, int offMillis, int times) {
            signals.add(onMillis + "," + offMillis + "," + times);
        }
    }

    @Test
    public void aCardReadByTheExternalReaderGoesToTheScreenInTheForeground() throws Exception {
        server = AppHost.startServer(HomeSeed.seed(""));
        MainActivity main = (MainActivity) AppHost.logIn("admin01", "123456");
        // The opened entrance screen is a BaseNFCActivity in the foreground, which is where the
        // card code is expected to arrive.
        Activity waiting = AppHost.openEntrance(main, "隐患排查");
        CardReader reader = new CardReader(new byte[]{0x04, (byte) 0xA1, 0x2B, 0x3C});
        main.nfcHelper = reader;

        // Calls the callback directly, as the reader would on finding a card with this UID.
        main.nfcCallback.onCardSearched(true, 1, reader.uid, null);

        // The screen takes only a card labelled with its own name.
        AppHost.until(() -> reader.signals.size() == 1 && "04A12B3C".equals(((BaseNFCActivity) waiting).getCardCode()));
        // A card that is taken gives one 50,50,3 signal, while the failed read in the next test
        // gives 100,100,2.
        assertEquals("50,50,3", reader.signals.get(0));
    }

    @Test
    public void aCardWithoutAnIdIsSignalledAsFailedAndPostsNothing() throws Exception {
        server = AppHost.startServer(HomeSeed.seed(""));
        MainActivity main = (MainActivity) AppHost.logIn("admin01", "123456");
        CardReader reader = new CardReader(null);
        main.nfcHelper = reader;

        // A null UID counts as a failed read: one 100,100,2 signal and no sticky LabelPair posted.
        main.nfcCallback.onCardSearched(true, 1, null, null);

        AppHost.until(() -> reader.signals.size() == 1);
        assertEquals("100,100,2", reader.signals.get(0));
        assertNull(EventBus.getDefault().getStickyEvent(LabelPair.class));
    }

    @Test
    public void theSplashImageFetchedAfterLoginIsShownOnTheNextStart() throws Exception {
        // Real PNG bytes from the app's resources are served, so the downloaded file is a
        // decodable image.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/logo_me.png"));
        List<String> asked = new ArrayList<>();
        // Port 0 picks a free port; the handler serves the PNG for any path and records each
        // requested URI in asked.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        images.start();
        String url = "http://127.0.0.1:" + images.getAddress().getPort() + "/splash.png";
        // The seed lists two entries for the same URL with versions 1 and 2; the first request
        // carrying version=2 shows the version 2 entry was fetched.
        server = AppHost.startServer(HomeSeed.seed(",\"splashImages\":[{\"url\":\"" + url + "\",\"version\":1},"
                + "{\"url\":\"" + url + "\",\"version\":2,\"playTime\":2}]"));
        try {
            MainActivity main = (MainActivity) AppHost.logIn("admin01", "123456");
            PrefUtil prefs = new PrefUtil(main);
            AppHost.until(() -> prefs.getBoolean("key_cache_splash_img_down_success", false));
            assertEquals("/splash.png?version=2", asked.get(0));
            main.finish();

            // After a successful download the next launch leaves viewSplash INVISIBLE and still
            // goes on to MainActivity with the saved login.
            Activity splash = AppHost.launch();
            assertEquals(View.INVISIBLE, splash.findViewById(R.id.viewSplash).getVisibility());
            assertTrue(AppHost.next(splash) instanceof MainActivity);
        } finally {
            // Stopped in finally, so a failed assertion still frees the image server's port.
            images.stop(0);
        }
    }
}
