/*
 * Robolectric tests of the settings screen and the screens it opens, logged in as admin01 against
 * a StubServer seeded with MineSupport.SEED. They cover cache size and clearing, changing the
 * password, the message setting, choosing and pairing the external NFC reader, the reader state
 * text and the update check. The test object is registered on EventBus only inside the
 * reader-pairing test, and onLabel collects each LabelPair label into posted. updateToast adds one
 * app_versions record, taps the update row and returns the latest toast for the two update tests
 * to compare.
 */
package com.calratro.iot.prevention.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calratro.iot.prevention.AppHost;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.event.LabelPair;
import com.calratro.iot.prevention.ui.mine.setting.MessageSettingActivity;
import com.calratro.iot.prevention.ui.mine.setting.ModifyPasswordActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Jobs 3 to 5: settings, the password, message settings, the NFC reader and the update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private StubServer server;
    /**
     * Filled only while the pairing test has this object registered on EventBus.
     */
    private final List<String> posted = new ArrayList<>();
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

    @Subscribe
    public void onLabel(LabelPair pair) {
        posted.add(pair.label);
    }

    private SettingsActivity settings() {
        return MineSupport.open(main, R.id.tvSetting);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowTheAccountAndClearTheCacheWithItsSizeShown() throws Exception {
        // 8192 zero bytes make the displayed size non-zero before clearing.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[8192]);
        }
        SettingsActivity settings = settings();
        View root = settings.getWindow().getDecorView();
        assertEquals("账号：a*****1", text(root, R.id.tvAccount));
        assertEquals("示范单位", text(root, R.id.tvCompany));
        assertEquals(View.GONE, root.findViewById(R.id.tvCheckUpdate).getVisibility());
        AppHost.until(() -> text(root, R.id.tvCacheSize).endsWith("KB") && !text(root, R.id.tvCacheSize).equals("0KB"));

        settings.findViewById(R.id.viewClearCache).performClick();
        // Clearing takes two taps, the row and then btnCatchOk; afterwards the size reads 0KB and
        // the file is deleted.
        settings.findViewById(R.id.btnCatchOk).performClick();
        AppHost.until(() -> "0KB".equals(text(root, R.id.tvCacheSize)));
        assertFalse(cached.exists());
        assertEquals("缓存已清理", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changingThePasswordSavesItOnTheServerAndForTheNextLogin() {
        ModifyPasswordActivity screen = MineSupport.tap(settings(), R.id.tvModifyPassword);
        // The old password 123456 matches the seed, so the server record changes and the saved
        // accPassword is updated for the next automatic login.
        fill(screen, "123456", "abcdef", "abcdef");
        AppHost.until(screen::isFinishing);
        assertEquals("abcdef", server.find("users", "id", "1").getString("password"));
        assertEquals("abcdef", MineSupport.prefs().getString("accPassword", ""));
    }

    @Test
    public void aWrongOldPasswordOrAMismatchedRepeatChangesNothing() {
        ModifyPasswordActivity screen = MineSupport.tap(settings(), R.id.tvModifyPassword);
        // A mismatched repeat is refused at once with a toast, without waiting for the server.
        fill(screen, "123456", "abcdef", "abcdeg");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        fill(screen, "000000", "abcdef", "abcdef");
        // A wrong old password is refused by the server, so its toast is awaited and the screen
        // stays open.
        AppHost.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // Neither refusal changed the stored password.
        assertEquals("123456", server.find("users", "id", "1").getString("password"));
    }

    private static void fill(ModifyPasswordActivity screen, String old, String fresh, String again) {
        ((EditText) screen.findViewById(R.id.etOldPassword)).setText(old);
        ((EditText) screen.findViewById(R.id.etNewPassword)).setText(fresh);
        ((EditText) screen.findViewById(R.id.etConfirmPassword)).setText(again);
        screen.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void theMessageSettingIsKeptAndShownAgain() {
        SettingsActivity settings = settings();
        MessageSettingActivity screen = MineSupport.tap(settings, R.id.viewMessageSetting);
        ListView list = screen.findViewById(R.id.listView);
        // Tapping row 1 saves cleaningType 1 as JSON under KEY_MESSAGE_SETTING, and a freshly
        // opened screen shows row 1 checked.
        list.performItemClick(list.getChildAt(1), 1, 1);
        JSONObject saved = JSONObject.parseObject(MineSupport.prefs().getString(MessageSettingActivity.KEY_MESSAGE_SETTING, ""));
        assertEquals(1, saved.getIntValue("cleaningType"));
        ListView again = MineSupport.tap(settings, R.id.viewMessageSetting).findViewById(R.id.listView);
        assertTrue(((RadioButton) again.getChildAt(1).findViewById(R.id.rbtnChecked)).isChecked());
    }

    @Test
    public void choosingTheExternalReaderScansAndPairsTheChosenOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // NFC and BLE features, the location and Bluetooth permissions and an enabled adapter are
        // all set before settings open, so the reader choice can start a scan.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        EventBus.getDefault().register(this);
        SettingsActivity settings = settings();

        settings.findViewById(R.id.viewNfcCheck).performClick();
        // Item 1 picks the external reader, stored as nfc_checked 1, which is distinct from the
        // fallback 2 passed to getInt.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        assertEquals(1, MineSupport.prefs().getInt("nfc_checked", 2));
        assertEquals("外接NFC终端", text(settings.getWindow().getDecorView(), R.id.tvNfcCheckValue));

        BluetoothDevice reader = ShadowBluetoothDevice.newInstance("AA:BB:CC:DD:EE:01");
        shadowOf(reader).setName("DK-NFC");
        // Feeds the first registered scan callback one result for a device named DK-NFC at RSSI
        // -40.
        ScanCallback scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        scan.onScanResult(1, new ScanResult(reader, null, -40, 0));
        AppHost.until(() -> true);
        // The device list is looked up by type inside the latest dialog's view tree.
        ListView devices = (ListView) AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof ListView);
        assertEquals(1, devices.getCount());
        // Choosing the device saves its MAC, shows it as not connected, posts a connectBle label
        // and closes the dialog.
        devices.performItemClick(null, 0, 0);
        assertEquals("AA:BB:CC:DD:EE:01", MineSupport.prefs().getString("nfcble_mac", ""));
        assertEquals("DK-NFC(未连接)\nAA:BB:CC:DD:EE:01", text(settings.getWindow().getDecorView(), R.id.tvNfcState));
        assertTrue(posted.contains("connectBle"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void theReaderStateTextFollowsTheSavedReaderAndItsConnection() {
        SettingsActivity settings = settings();
        View root = settings.getWindow().getDecorView();
        // With no reader saved, the state text is the placeholder checked here.
        assertEquals("无", text(root, R.id.tvNfcState));
        MineSupport.prefs().saveString("nfcble_mac", "AA:BB:CC:DD:EE:02");
        MineSupport.prefs().saveString("nfcble_name", "DK");
        MineSupport.prefs().saveBoolean("nfcble_statu", true);
        // An update LabelPair makes the screen re-read nfcble_mac, nfcble_name and nfcble_statu,
        // giving the name with its connection state and then the MAC on a second line.
        EventBus.getDefault().post(new LabelPair("update"));
        AppHost.until(() -> true);
        assertEquals("DK(已连接)\nAA:BB:CC:DD:EE:02", text(root, R.id.tvNfcState));
    }

    private String updateToast(String version) {
        server.records("app_versions").add(JSONObject.parseObject(version));
        settings().findViewById(R.id.viewCheckUpdate).performClick();
        AppHost.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checkingForAnUpdateTellsOfTheNewerVersion() {
        // versionCode 2 counts as newer, so the toast names 1.1.0 and its update text, while
        // versionCode 1 in the next test does not.
        assertEquals("发现新版本V1.1.0\n修复问题", updateToast("{'versionCode':2,'versionName':'1.1.0','updateContent':'修复问题'}"));
    }

    @Test
    public void noNewerVersionMeansUpToDate() {
        assertEquals("已是最新版本", updateToast("{'versionCode':1,'versionName':'1.0'}"));
    }
}
