package com.calratro.iot.prevention;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The app's start under Robolectric: the stand-in server with the sample seed, the launcher
 * intent, the splash, the login screen, and the main screen the sample account logs in to,
 * each printed with its texts.
 * Run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        StubServer server = AppHost.startServer(AppHost.sampleSeed());
        try {
            Activity splash = AppHost.launch();
            System.out.println(AppHost.screen(splash));
            Activity login = AppHost.next(splash);
            System.out.println(AppHost.screen(login));
            // The sample account logs in; the main screen opens on its home tab, from whose menu
            // and bottom bar every other screen is reached.
            ((EditText) login.findViewById(R.id.account)).setText("admin01");
            ((EditText) login.findViewById(R.id.password)).setText("123456");
            login.findViewById(R.id.sign_in_button).performClick();
            Activity main = AppHost.next(login);
            AppHost.until(() -> AppHost.screen(main).contains("双重预防已为您服务"));
            System.out.println(AppHost.screen(main));
        } finally {
            server.stop();
        }
    }
}
