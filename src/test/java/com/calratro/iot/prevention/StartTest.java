package com.calratro.iot.prevention;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calratro.iot.prevention.ui.main.FirstActivity;
import com.calratro.iot.prevention.ui.main.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theSplashWithNoSavedAccountGivesWayToTheLoginScreen() {
        Activity splash = AppHost.launch();
        assertTrue(splash instanceof FirstActivity);

        Activity next = AppHost.next(splash);

        assertTrue(next instanceof LoginActivity);
        assertTrue(splash.isFinishing());
    }
}
