/*
 * Robolectric tests of the 我的 tab and of logging out, against a StubServer seeded with
 * MineSupport.SEED. The first test checks the masked account and company text, then taps each row
 * and checks which activity class was started. The logout tests write a file into the cache
 * directory and log out from the tab or from settings. After confirming the dialog, they check
 * that the login screen opens and that assertLoggedOut holds.
 */
package com.calratro.iot.prevention.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calratro.iot.prevention.AppHost;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.main.LoginActivity;
import com.calratro.iot.prevention.ui.mine.commonsenses.CommonSensesListActivity;
import com.calratro.iot.prevention.ui.mine.unsubscribe.MyUnsubscribeActivity;
import com.calratro.iot.prevention.ui.prevention.standarddocs.StandardDocsListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/** Jobs 1 and 2: the mine tab and logging out. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer(MineSupport.SEED);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theTabShowsTheMaskedAccountAndCompanyAndEachRowOpensItsScreen() throws Exception {
        Activity main = MineSupport.logIn();
        View tab = AppHost.openTab(main, R.id.rbtnTabMine).getView();
        // admin01 is shown with only its first and last characters, as a*****1.
        assertEquals("账号：a*****1", ((TextView) tab.findViewById(R.id.tvAccount)).getText().toString());
        assertEquals("示范单位", ((TextView) tab.findViewById(R.id.tvCompany)).getText().toString());
        // rows and screens are parallel arrays, so row i must open screens[i]; two rows open
        // WebviewActivity.
        int[] rows = {R.id.tvFireRegulations, R.id.tvFireCommonSense, R.id.tvFireDynamicsTitle, R.id.tvUnsubscribeTitle,
                R.id.tvLearnMore, R.id.tvSetting, R.id.tvShare};
        Class<?>[] screens = {StandardDocsListActivity.class, CommonSensesListActivity.class, WebviewActivity.class,
                MyUnsubscribeActivity.class, WebviewActivity.class, SettingsActivity.class, ShareActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tab.findViewById(rows[i]).performClick();
            // Each pass reads the next started intent, so each click is checked on its own.
            assertEquals(screens[i], MineSupport.nextStarted(main));
        }
    }

    @Test
    public void loggingOutFromTheTabClearsCachesAndLoginAndReturnsToTheLoginScreen() throws Exception {
        Activity main = MineSupport.logIn();
        View tab = AppHost.openTab(main, R.id.rbtnTabMine).getView();
        File cached = cacheFile(main);
        tab.findViewById(R.id.btnLogout).performClick();
        MineSupport.confirmLatestDialog();
        // The logout button is already disabled by the time the login screen is awaited.
        assertFalse(tab.findViewById(R.id.btnLogout).isEnabled());
        assertTrue(AppHost.next(main) instanceof LoginActivity);
        assertLoggedOut(main, cached);
    }

    @Test
    public void loggingOutFromSettingsDoesTheSame() throws Exception {
        Activity main = MineSupport.logIn();
        SettingsActivity settings = MineSupport.open(main, R.id.tvSetting);
        File cached = cacheFile(settings);
        settings.findViewById(R.id.btnLogout).performClick();
        MineSupport.confirmLatestDialog();
        assertTrue(AppHost.next(settings) instanceof LoginActivity);
        assertLoggedOut(main, cached);
        // The settings screen finishes as well as main.
        assertTrue(settings.isFinishing());
    }

    private static File cacheFile(Activity activity) throws Exception {
        // 4096 zero bytes give clearing something to delete.
        File file = new File(activity.getCacheDir(), "page.tmp");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[4096]);
        }
        return file;
    }

    /**
     * Logged out means both saved credentials read empty, the cache file is gone and main is
     * finishing.
     */
    private static void assertLoggedOut(Activity main, File cached) {
        assertEquals("", MineSupport.prefs().getString("accName", ""));
        assertEquals("", MineSupport.prefs().getString("accPassword", ""));
        assertFalse(cached.exists());
        assertTrue(main.isFinishing());
    }
}
