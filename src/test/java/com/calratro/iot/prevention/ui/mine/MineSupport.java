package com.calratro.iot.prevention.ui.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.calratro.iot.prevention.AppHost;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.util.PrefUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the area's tests share: the seed, the logged-in start and the screens opened from the
 * 我的 tab as the app opens them.
 */
final class MineSupport {

    static final String SEED = "{'users':[{'id':'1','account':'admin01','password':'123456','orgId':'100',"
            + "'userName':'示范单位','agreementFlag':'1'}],"
            + "'unsubscribed_devices':[{'id':'11','deviceId':'d1','deviceName':'1号烟感','userId':'1'},"
            + "{'id':'12','deviceId':'d2','deviceName':'2号水压','userId':'1'},"
            + "{'id':'13','deviceId':'d3','deviceName':'他人设备','userId':'2'}],"
            + "'common_senses':[{'title':'灭火器的使用','content':'拔销、握管、对准、压把'}]}";

    private MineSupport() {
    }

    static Activity logIn() {
        return AppHost.logIn("admin01", "123456");
    }

    /** Taps the main screen's 我的 tab, then its row of that id, and starts the screen it opens. */
    static <T extends Activity> T open(Activity main, int row) {
        AppHost.openTab(main, R.id.rbtnTabMine);
        return tap(main, row);
    }

    /** Taps the screen's view of that id and starts the screen it opens. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return (T) AppHost.next(screen);
    }

    static Class<?> nextStarted(Activity activity) throws ClassNotFoundException {
        return Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    static PrefUtil prefs() {
        return new PrefUtil(RuntimeEnvironment.getApplication());
    }

    static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
