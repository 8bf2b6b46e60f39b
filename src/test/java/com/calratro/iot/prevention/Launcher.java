package com.calratro.iot.prevention;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The app's start under Robolectric: the stand-in server with the sample seed, the launcher
 * intent, the splash, and the screen it ends on, printed with its texts.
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
            System.out.println(AppHost.screen(AppHost.next(splash)));
        } finally {
            server.stop();
        }
    }
}
