package com.calratro.iot.prevention;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calratro.iot.prevention.util.http.HttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubserver.StubServer;

/**
 * Does the host's part under Robolectric: starts the stand-in server, starts the app through
 * its launcher intent, answers permission requests as a user granting them, runs the main
 * looper and starts each activity the app asks for.
 */
public final class AppHost {

    private AppHost() {
    }

    public static StubServer startServer(String seedJson) throws IOException {
        forgetFileProviderRoots();
        StubServer server = StubServer.start(seedJson);
        System.setProperty(HttpClient.SERVER_PROPERTY, server.url());
        return server;
    }

    /**
     * FileProvider keeps each authority's roots in a static cache, which outlives a test here
     * though each test has its own files folder (on a device a new process starts empty).
     */
    private static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String sampleSeed() throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs/stubserver/seed.json")), StandardCharsets.UTF_8);
    }

    /**
     * Starts the activity that the launcher intent names.
     */
    public static Activity launch() {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage("com.calratro.iot.prevention");
        ActivityInfo launcher = packageManager.resolveActivity(intent, 0).activityInfo;
        return start(intent.setClassName(launcher.packageName, launcher.name));
    }

    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app's start with a log-in: the splash, the login screen with the account and
     * password typed and sent, and the screen the app opens next (the main screen).
     */
    public static Activity logIn(String account, String password) {
        Activity login = next(launch());
        ((EditText) login.findViewById(R.id.account)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.sign_in_button).performClick();
        return next(login);
    }

    /**
     * Runs the app until the activity starts another one, then starts that one.
     */
    public static Activity next(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        Intent[] started = new Intent[1];
        until(() -> {
            grantRequestedPermissions(activity);
            started[0] = shadow.getNextStartedActivity();
            // The system's permission screen has no component of the app's: the grant above is
            // the user's answer to it.
            return started[0] != null && started[0].getComponent() != null;
        });
        return start(started[0]);
    }

    /**
     * Runs the main looper, with time for background work, until the condition holds (15 s at
     * most).
     */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || activity.checkSelfPermission(request.requestedPermissions[0]) == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Taps the main screen's home entrance of that name and starts the screen it opens.
     */
    public static Activity openEntrance(Activity main, String name) {
        until(() -> findText(main.findViewById(R.id.pagemenu), name) != null);
        ((View) findText(main.findViewById(R.id.pagemenu), name).getParent()).performClick();
        return next(main);
    }

    /**
     * Taps the main screen's bottom-bar tab and returns the fragment it shows.
     */
    public static Fragment openTab(Activity main, int tabButtonId) {
        main.findViewById(tabButtonId).performClick();
        until(() -> true);
        return ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).findFirst().get();
    }

    /**
     * Taps the main screen's home view of that id (the service-time header, the notices bar) once
     * it shows and is enabled, and starts the screen it opens.
     */
    public static Activity openFromHome(Activity main, int id) {
        until(() -> main.findViewById(id).isShown() && main.findViewById(id).isEnabled());
        main.findViewById(id).performClick();
        return next(main);
    }

    /**
     * Creates and starts the service of that type that the app asked for, as the system does.
     */
    public static <T extends Service> ServiceController<T> startService(Class<T> type) {
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildService(type, started).create().startCommand(0, 1);
    }

    public static TextView findText(View view, String text) {
        return (TextView) find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The first view, depth first, that is wanted. */
    public static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The screen's visible texts, one a line, after the activity's name.
     */
    public static String screen(Activity activity) {
        StringBuilder text = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        appendTexts(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void appendTexts(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence value = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (value.length() > 0) {
                text.append("  ").append(value).append('\n');
            } else if (hint != null) {
                text.append("  [").append(hint).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                appendTexts(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
