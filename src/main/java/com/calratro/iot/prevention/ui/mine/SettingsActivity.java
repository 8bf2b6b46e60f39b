/*
 * Settings screen for the signed-in user: it shows the account, avatar, update badge and cache
 * size, and handles password, alerts, cache clearing, logout and NFC card-reading mode. Choosing
 * an external reader drives a chain of location permission, then Bluetooth enable, then a BLE scan
 * whose dialog saves the chosen reader's MAC and name to preferences and posts a LabelPair on
 * EventBus. Logout runs a cache-clear task whose callback removes notifications, cached data and
 * cookies, then clears preferences and opens login after a delay. The activity receives sticky
 * "update" LabelPair events only between onStart and onStop.
 */
package com.calratro.iot.prevention.ui.mine;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.CharacterUtil;
import com.android.third.util.StringUtils;
import com.android.third.util.ViewUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.app.SystemApplication;
import com.calratro.iot.prevention.database.CacheDao;
import com.calratro.iot.prevention.database.vo.UserCacheType;
import com.calratro.iot.prevention.event.LabelPair;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.comm.dialog.BleDeviceDialog;
import com.calratro.iot.prevention.ui.main.LoginActivity;
import com.calratro.iot.prevention.ui.mine.setting.MessageSettingActivity;
import com.calratro.iot.prevention.ui.mine.setting.ModifyPasswordActivity;
import com.calratro.iot.prevention.util.CacheCleaner;
import com.calratro.iot.prevention.util.FileUtils;
import com.calratro.iot.prevention.util.StorageUtils;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.util.task.CacheClearTask;
import com.calratro.iot.prevention.util.task.CacheSizeTask;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.widget.AppUpdateCallback;
import com.calratro.iot.prevention.widget.CatchPop;
import com.lxj.xpopup.XPopup;
import com.tencent.bugly.beta.Beta;
import com.vise.baseble.ViseBle;
import com.vise.baseble.callback.scan.ScanCallback;
import com.vise.baseble.callback.scan.SingleFilterScanCallback;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.model.BluetoothLeDeviceStore;
import com.vise.baseble.utils.BleUtil;
import com.xuexiang.xupdate.XUpdate;

import java.text.MessageFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 设置
 */
public class SettingsActivity extends BaseCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * 图像
     */
    private ImageView avatarView;

    /**
     * 公司
     */
    private TextView companyText;

    /**
     * 账号
     */
    private TextView accountText;

    /**
     * Divider above the external reader row; hidden together with that row and, with no NFC
     * hardware, with the read-mode row.
     */
    private View nfcLineView;

    /**
     * 更新提示
     */
    private TextView checkUpdateText;

    /**
     * 清理缓存
     */
    private RelativeLayout clearCacheView;

    /**
     * nfc状态
     */
    private TextView nfcStateText;

    /**
     * 选择nfc读卡方式的视图
     */
    private LinearLayout nfcCheckView;

    /**
     * nfc读卡方式选择值
     */
    private TextView nfcCheckValueText;

    /**
     * nfc设备&设置 视图
     */
    private LinearLayout nfcSettingView;

    /**
     * nfc外置读卡时来调整蓝牙
     */
    private LinearLayout nfcDeviceSettingView;

    private TextView cacheSizeText;

    /**
     * Kept so a second refresh or clear is ignored while one is still RUNNING, and so onDestroy
     * can cancel it.
     */
    private CacheSizeTask cacheSizeTask;
    private CacheClearTask cacheClearTask;

    /**
     * One code shared by the runtime request, the AppSettingsDialog and onActivityResult, so all
     * three paths lead back to checkBleAndScan.
     */
    private final int LOCATION_PERMISSION_REQUEST = 10002;
    /**
     * nfc外部读卡器：读卡地址
     */
    private String nfcMac;

    /**
     * Follow-up after the user turns Bluetooth on: code 1 carries on to the permission check and
     * scan, code 2 only posts "enableBle" for the saved reader.
     */
    private final static int REQUEST_ENABLE_BLE = 1;
    private final static int REQUEST_ENABLE_BLE_NFC = 2;

    private BleDeviceDialog bleDeviceDialog;
    /**
     * 当前使用的蓝牙搜索种类,1:手机设置,2:读卡校验
     */
    private int bleScanMode = 1;

    /**
     * One shared instance, so the stopScan calls in the dialog listeners match the scans started
     * with it.
     */
    private ScanCallback scanCallback = new ScanCallback(new DeviceFoundCallback(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        // Binds the views that initData uses, so it must run first.
        initToolbar(true);
        initData();
    }

    @Override
    protected void initToolbar(boolean displayHomeAsUpEnabled) {
        super.initToolbar(displayHomeAsUpEnabled);
        avatarView = (ImageView) findViewById(R.id.imgHeadSculpture);//图像
        companyText = (TextView) findViewById(R.id.tvCompany);//公司
        accountText = (TextView) findViewById(R.id.tvAccount);//账号
        checkUpdateText = (TextView) findViewById(R.id.tvCheckUpdate);//更新提示
        nfcStateText = (TextView) findViewById(R.id.tvNfcState);//nfc状态
        nfcCheckValueText = (TextView) findViewById(R.id.tvNfcCheckValue);//nfc读卡方式
        nfcLineView = findViewById(R.id.viewNfcLine);//nfc分隔线

        findViewById(R.id.tvModifyPassword).setOnClickListener(this);//修改密码
        findViewById(R.id.viewMessageSetting).setOnClickListener(this);//报警通知设置
        findViewById(R.id.viewCheckUpdate).setOnClickListener(this);//更新
        clearCacheView = (RelativeLayout) findViewById(R.id.viewClearCache);//清理缓存
        nfcSettingView = (LinearLayout) findViewById(R.id.viewNfcSetting);//nfc设备&设置
        clearCacheView.setOnClickListener(this);
        nfcCheckView = (LinearLayout) findViewById(R.id.viewNfcCheck);
        nfcCheckView.setOnClickListener(this);
        nfcDeviceSettingView = (LinearLayout) findViewById(R.id.viewNfcDeviceSetting);
        nfcDeviceSettingView.setOnClickListener(this);

        findViewById(R.id.btnLogout).setOnClickListener(this);//注销登录

        cacheSizeText = (TextView) findViewById(R.id.tvCacheSize);
    }

    private void initData() {
        setTitle(R.string.title_activity_setting);
        //用户账号
        String accountName = getPrefUtil().getString("accName", "");
        accountText.setText(MessageFormat.format("账号：{0}", CharacterUtil.convertToMasks(accountName)));
        //用户信息
        showUserInfo();
        //更新提示
        refreshUpdateTip();
        //缓存大小
        refreshCacheSize();
        //NFC读卡方式,默认不支持
        if (NfcAdapter.getDefaultAdapter(this) == null) {
            nfcCheckView.setVisibility(View.GONE);
            nfcLineView.setVisibility(View.GONE);
        }
        //界面还原
        if (NfcAdapter.getDefaultAdapter(this) == null || getPrefUtil().getInt("nfc_checked", 2) == 1) {
            // With no NFC hardware, or with external mode saved as 1, the reader row is shown with
            // its saved state.
            refreshNfcState();
        }
        // Only a stored 1 shows the external text; any other value, such as the default 2, shows
        // built-in, matching showNfcCheckDialog.
        if (getPrefUtil().getInt("nfc_checked") == 1) {
            nfcCheckValueText.setText(R.string.nfc_check_extra);
        } else {
            nfcCheckValueText.setText(R.string.nfc_check_inlay);
        }
    }

    private void showUserInfo() {
        UserManager userManager = BFactoryHelper.getBFactory().getBean(UserManager.class);
        UserVO user = userManager.getUser();
        if (null != companyText) {
            // Shows the user's name from UserVO, or empty text when no user is cached.
            companyText.setText(user == null ? "" : user.getUserName());
        }
        loadAvatar(user == null ? "" : user.getLogoOssPath());
    }

    /**
     * 刷新更新提示（有新版本提示）
     */
    private void refreshUpdateTip() {
        int versionCode = StorageUtils.getVersionCode(this);
        if (Beta.getUpgradeInfo() != null) {
            // Example: installed code 12 with upgrade info 13 shows the badge; 12 or lower hides
            // it.
            if (Beta.getUpgradeInfo().versionCode > versionCode) {
                //发现新版本
                checkUpdateText.setVisibility(View.VISIBLE);
            } else {
                checkUpdateText.setVisibility(View.GONE);
            }
        } else {
            checkUpdateText.setVisibility(View.GONE);
        }
    }

    private void refreshNfcState() {
        nfcDeviceSettingView.setVisibility(View.VISIBLE);
        nfcLineView.setVisibility(View.VISIBLE);
        String mac = getPrefUtil().getString("nfcble_mac", "");
        String name = getPrefUtil().getString("nfcble_name", "");
        boolean isConnect = getPrefUtil().getBoolean("nfcble_statu", false);
        // Example: name R1 and a saved MAC with the flag true give "R1(已连接)" on the first line and
        // the MAC on the second.
        if (StringUtils.isBlank(mac)) {
            nfcStateText.setText("无");
        } else {
            if (isConnect) {
                nfcStateText.setText(MessageFormat.format("{0}(已连接)\n{1}", name, mac));
            } else {
                nfcStateText.setText(MessageFormat.format("{0}(未连接)\n{1}", name, mac));
            }
        }
    }

    /**
     * 刷新缓存大小
     */
    public void refreshCacheSize() {
        // Skips while a size task is running, so fast repeat calls start only one task.
        if (cacheSizeTask != null && cacheSizeTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }
        //本地缓存大小
        try {
            CacheCleaner cacheCleaner = BFactoryHelper.getBFactory().getBean(CacheCleaner.class);
            long localCacheSize = cacheCleaner.getCacheSize();
            // Shows the local size at once; under 1024 bytes counts as zero. The async result
            // below then replaces it with the total.
            if (localCacheSize < 1024) {
                cacheSizeText.setText(R.string.cache_value_zero);
            } else {
                cacheSizeText.setText(FileUtils.formatFileSize(localCacheSize));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cacheSizeTask = new CacheSizeTask(this, result -> {
            updateCacheSizeText(result);
        });
        if (android.os.Build.VERSION.SDK_INT < 11) {
            cacheSizeTask.execute();
        } else {
            cacheSizeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void updateCacheSizeText(Double size) {
        long total = 0;
        try {
            CacheCleaner cacheCleaner = BFactoryHelper.getBFactory().getBean(CacheCleaner.class);
            long localCacheSize = cacheCleaner.getCacheSize();
            // Example: task result 600.0 plus local 500 gives 1100, which passes the 1024 limit
            // and is formatted. Any exception, such as a null size, leaves total at 0 and shows
            // zero.
            total = size.longValue() + localCacheSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (total < 1024) {
            cacheSizeText.setText(R.string.cache_value_zero);
        } else {
            cacheSizeText.setText(FileUtils.formatFileSize(total));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tvModifyPassword://修改密码
                intent = new Intent(this, ModifyPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.viewMessageSetting://报警通知设置
                intent = new Intent(this, MessageSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.viewClearCache://清理缓存
                XPopup.a(this).a(new CatchPop(this)).b(false).a();
                break;
            case R.id.btnLogout://注销登录
                confirmLogout();
                break;
            case R.id.viewNfcDeviceSetting://nfc外置蓝牙设置
                // Mode 1 always opens the device dialog; mode 2 is set before the read-mode dialog
                // so a later scan can target the saved MAC.
                bleScanMode = 1;
                checkPermissionAndScan();
                break;
            case R.id.viewNfcCheck://nfc读卡方式
                bleScanMode = 2;
                showNfcCheckDialog();
                break;
            case R.id.viewCheckUpdate://检查更新
                XUpdate.a(this)
                        .a("https://app-update.example/base/app_upgrade/latest_version?sid=SID_PLACEHOLDER")
                        .a(new AppUpdateCallback())
                        .b();
                break;
            default:
                break;
        }
    }

    /**
     * 清理WebView缓存
     */
    public static void clearWebCookies(Context context) {
        // CookieSyncManager.createInstance must come before getInstance, which throws without it;
        // failures are only logged.
        try {
            CookieSyncManager.createInstance(context);
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理缓存
     */
    private void startClearCacheTask(boolean force, CacheClearTask.CleanCallback callback) {
        // While a clear is still running this returns at once, so the callback passed in is not
        // run.
        if (cacheClearTask != null && cacheClearTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }
        cacheClearTask = new CacheClearTask(this, force, callback);
        if (android.os.Build.VERSION.SDK_INT < 11) {
            cacheClearTask.execute();
        } else {
            cacheClearTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void loadAvatar(String imgUrl) {
        if (null != avatarView) {
            // An empty URL, as when no user is cached, ends on the logo_me error image; the same
            // image is the placeholder.
            Glide.with(this)
                    .asDrawable()
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.placeholderOf(R.drawable.logo_me))
                    .apply(RequestOptions.errorOf(R.drawable.logo_me))
                    .apply(RequestOptions.priorityOf(Priority.HIGH))
                    .apply(RequestOptions.circleCropTransform())
                    .load(imgUrl)
                    .into(avatarView);
        }
    }

    /**
     * 确认退出提示框 （退出或取消）
     */
    private void confirmLogout() {
        ViewUtil.showAlertWithCancel(context, (dialog, which) -> onLogoutDialogClick(dialog, which),
                "确定要注销登录吗？");
    }

    /**
     * 退出对话框确认点击事件
     */
    private void onLogoutDialogClick(DialogInterface dialog, int which) {
        if (which == AlertDialog.BUTTON_POSITIVE) {//退出
            // Disabled so a second tap can't start a second logout while the clear task runs.
            findViewById(R.id.btnLogout).setEnabled(false);
            try {
                startClearCacheTask(false, () -> performLogout());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog.dismiss();
        }
    }

    private void performLogout() {
        cancelNotifications();
        // Must run before clearPreferences, since it reads accName from preferences to delete that
        // account's cached tabs.
        clearUserData();
        clearWebCookies(getApplicationContext());
        // Preferences are cleared and login opened only after 500 ms.
        new Handler().postDelayed(() -> {
            navigateToLogin();
        }, 500L);
    }

    private void navigateToLogin() {
        clearPreferences();
        //跳转到登录窗口
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Closes the other open activities, so back from login does not return to a signed-in
        // screen.
        SystemApplication.getInstance().shutdownActivities();
    }

    private void clearUserData() {
        //清理APP中的数据缓存
        try {
            CacheCleaner cacheCleaner = BFactoryHelper.getBFactory().getBean(CacheCleaner.class);
            cacheCleaner.clearCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //清除开屏图片
        getPrefUtil().deleteForKey("key_cache_splash_img_vo");
        //清除开屏图片是否已下载
        getPrefUtil().deleteForKey("key_cache_splash_img_down_success");
        //清除数据库缓存中的数据
        CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
        String accName = getPrefUtil().getString("accName", "");
        try {
            cacheDao.deleteUserCache(accName, UserCacheType.TAB_SHISHIJIANCE);
            cacheDao.deleteUserCache(accName, UserCacheType.TAB_SHISHIJIANCE_PRESSURE);
            cacheDao.deleteUserCache(accName, UserCacheType.TAB_SHISHIJIANCE_ELECTROMECHANICAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearPreferences() {
        try {
            getPrefUtil().clear();//清理preferences
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelNotifications() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    @Override
    protected void onDestroy() {
        // AsyncTask.cancel(true) makes the task deliver onCancelled instead of onPostExecute, so
        // no result reaches this destroyed activity's views.
        if (cacheSizeTask != null && cacheSizeTask.getStatus() == AsyncTask.Status.RUNNING) {
            cacheSizeTask.cancel(true);
        }
        if (cacheClearTask != null && cacheClearTask.getStatus() == AsyncTask.Status.RUNNING) {
            cacheClearTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Bluetooth off leads to the system enable request; its RESULT_OK in onActivityResult calls
     * checkPermissionAndScan again.
     */
    private void checkBleAndScan() {
        if (BleUtil.isSupportBle(this)) {
            if (!BleUtil.isBleEnable(this)) {
                BleUtil.enableBluetooth(this, REQUEST_ENABLE_BLE);
            } else {
                startBleScan();
            }
        } else {
            showToast("不支持蓝牙！");
        }
    }

    private void startBleScan() {
        if (null == bleDeviceDialog) {
            bleDeviceDialog = new BleDeviceDialog(this);
        }
        bleDeviceDialog.setTitleText("请选择NFC终端");
        bleDeviceDialog.setButtonText("取消");
        bleDeviceDialog.setOnButtonClickListener(this::stopScanOnClick);
        bleDeviceDialog.setOnCancelListener(this::stopScanOnCancel);
        bleDeviceDialog.setOnDismissListener(this::stopScanOnDismiss);
        bleDeviceDialog.setOnDeviceClickListener(this::onBleDeviceSelected);
        // Read fresh on each scan, since a reader may have been chosen since the last one.
        nfcMac = getPrefUtil().getString("nfcble_mac");
        // Mode 2 with a saved MAC scans only for that address, without the dialog; every other
        // case lists nearby devices in the dialog.
        if (bleScanMode == 1) {
            if (!bleDeviceDialog.isShowing()) {
                bleDeviceDialog.show();
            }
            ViseBle.getInstance().startScan(scanCallback);
        } else {
            if (!TextUtils.isEmpty(nfcMac)) {
                //根据蓝牙MAC扫描
                ViseBle.getInstance().startScan(new SingleFilterScanCallback(new BleScanCallback(this))
                        .setDeviceMac(nfcMac));
            } else {
                //搜索蓝牙设备
                if (!bleDeviceDialog.isShowing()) {
                    bleDeviceDialog.show();
                }
                ViseBle.getInstance().startScan(scanCallback);
            }
        }
    }

    private void stopScanOnClick(View v) {
        ViseBle.getInstance().stopScan(scanCallback);
    }

    private void stopScanOnCancel(DialogInterface dialog) {
        ViseBle.getInstance().stopScan(scanCallback);
    }

    private void stopScanOnDismiss(DialogInterface dialog) {
        ViseBle.getInstance().stopScan(scanCallback);
    }

    /**
     * Runnable that replaces the dialog's device list with the store's current list, sized by
     * screen height; the dialog must already exist, as startBleScan creates it before any scan.
     */
    class DeviceListRefresher implements Runnable {

        BluetoothLeDeviceStore deviceStore;

        public DeviceListRefresher(BluetoothLeDeviceStore deviceStore) {
            this.deviceStore = deviceStore;
        }

        public void setDeviceStore(BluetoothLeDeviceStore deviceStore) {
            this.deviceStore = deviceStore;
        }

        @Override
        public void run() {
            bleDeviceDialog.setDevices(deviceStore.getDeviceList(), getScreenHeight());
        }
    }

    private void onBleDeviceSelected(AdapterView<?> parent, View view, int position, long id) {
        BluetoothLeDevice device = (BluetoothLeDevice) parent.getItemAtPosition(position);
        if (null == device) {
            return;
        }
        // Saving MAC and name here is what later makes mode 2 scan for this one reader.
        getPrefUtil().saveString("nfcble_mac", device.getAddress());
        getPrefUtil().saveString("nfcble_name", device.getName());
        //刷新NFC状态
        refreshNfcState();
        EventBus.getDefault().post(new LabelPair("connectBle"));
        // Dismissing fires stopScanOnDismiss, which ends the shared scan.
        bleDeviceDialog.dismiss();

    }

    private void showNfcCheckDialog() {
        // Maps stored 1 to the external item at index 1 and any other value to built-in at index
        // 0.
        int idx = getPrefUtil().getInt("nfc_checked", 2) == 1 ? 1 : 0;
        final String[] arr = getResources().getStringArray(R.array.nfc_arr_check);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_title_nfc_type);
        builder.setSingleChoiceItems(arr, idx, (dialog, which) -> onNfcCheckSelected(arr, dialog, which));
        builder.create().show();
    }

    private void onNfcCheckSelected(String[] arr, DialogInterface dialog, int which) {
        if (which == 0) {//内置
            nfcDeviceSettingView.setVisibility(View.GONE);
            nfcLineView.setVisibility(View.GONE);
            getPrefUtil().saveInt("nfc_checked", 0);
            EventBus.getDefault().post(new LabelPair("closeBle"));
            nfcCheckValueText.setText(arr[0]);
            //手机端按内置NFC读卡，检查是否开启了NFC
            if (!NfcAdapter.getDefaultAdapter(this).isEnabled()) {
                showToast(getString(R.string.toast_msg_nfc_unenable));
                openNfcSettings();
            }
        } else if (which == 1) {//外置
            // Resets the connected flag, so the row shows "未连接" until a reader connects.
            getPrefUtil().saveBoolean("nfcble_statu", false);
            refreshNfcState();
            showToast(getString(R.string.toast_msg_open_nfc));
            getPrefUtil().saveInt("nfc_checked", 1);
            nfcMac = getPrefUtil().getString("nfcble_mac");
            // With no saved reader the user must pick one through the permission and scan chain;
            // with one saved, Bluetooth is enabled or "enableBle" is posted directly.
            if (TextUtils.isEmpty(nfcMac)) {
                checkPermissionAndScan();
            } else {
                if (!BleUtil.isBleEnable(this)) {
                    BleUtil.enableBluetooth(this, REQUEST_ENABLE_BLE_NFC);
                } else {
                    EventBus.getDefault().post(new LabelPair("enableBle"));
                }
            }
            nfcCheckValueText.setText(arr[1]);
        }
        dialog.dismiss();
    }

    /**
     * 打开NFC设置界面
     */
    private void openNfcSettings() {
        try {
            Intent setNfc = new Intent(android.provider.Settings.ACTION_NFC_SETTINGS);
            startActivityForResult(setNfc, 0);
        } catch (Exception e) {
            // Devices without an NFC settings screen throw here, so the general settings screen
            // opens instead.
            Intent setNfc = new Intent(android.provider.Settings.ACTION_SETTINGS);
            startActivityForResult(setNfc, 0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sticky subscription: a sticky "update" LabelPair posted while this screen was stopped is
        // delivered on register and refreshes the reader row.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        // Dismissing here also stops the scan through the dismiss listener before the screen goes
        // to the background.
        if (null != bleDeviceDialog && bleDeviceDialog.isShowing()) {
            bleDeviceDialog.dismiss();
        }
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateNfcState(LabelPair labelPair) {
        if (null == labelPair) {
            return;
        }
        if (StringUtils.isBlank(labelPair.label)) {
            return;
        }
        // Only "update" is handled; events such as "connectBle" or "enableBle" posted by this
        // screen are ignored here.
        if (labelPair.label.equals("update")) {
            refreshNfcState();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the chain stops without a message.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_ENABLE_BLE) {
                checkPermissionAndScan();
            } else if (requestCode == REQUEST_ENABLE_BLE_NFC) {
                EventBus.getDefault().post(new LabelPair("enableBle"));
            } else if (requestCode == LOCATION_PERMISSION_REQUEST) {
                String[] perms = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
                if (EasyPermissions.hasPermissions(this, perms)) {
                    checkBleAndScan();
                }
            }
        }

    }

    /**
     * 检查定位权限后扫描蓝牙
     */
    public void checkPermissionAndScan() {
        String[] perms = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
        // Runtime permission checks only apply above API 22; older versions grant location at
        // install and scan at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (EasyPermissions.hasPermissions(this, perms)) {
                checkBleAndScan();
            } else {
                EasyPermissions.requestPermissions(this, "需要获取模糊定位权限,以保证蓝牙功能正常使用", LOCATION_PERMISSION_REQUEST, perms);
            }
        } else {
            checkBleAndScan();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == LOCATION_PERMISSION_REQUEST) {
            checkBleAndScan();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Default texts cover request codes other than location, which refer to contacts.
        String title = "权限已经被您拒绝";
        String content = "如果不打开此权限，手机可能不会识别紧急报警电话,点击确定去打开权限";
        if (requestCode == LOCATION_PERMISSION_REQUEST) {
            title = "模糊定位权限已经被您拒绝";
            content = "如果不打开此权限，将无法连接蓝牙读卡器,点击确定去打开权限";
        }
        // After permanent denial only the system settings can grant location; for other codes a
        // flag is saved instead of asking again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            if (requestCode == LOCATION_PERMISSION_REQUEST) {
                new AppSettingsDialog.Builder(this)
                        .setTitle(title)
                        .setRationale(content)
                        .setRequestCode(requestCode)
                        .build().show();
            } else {
                getPrefUtil().saveBoolean("is_need_permission_contact", false);
            }
        } else {
            showPermissionRationale(requestCode);
        }
    }

    private void showPermissionRationale(int requestCode) {
        String message = "拒绝联系人权限，手机可能不会识别紧急报警电话";
        if (requestCode == LOCATION_PERMISSION_REQUEST) {
            message = "拒绝模糊定位权限，将无法连接蓝牙读卡器";
        }
        new AlertDialog.Builder(context)
                .setTitle("提醒")
                .setMessage(message)
                .setNegativeButton("取消",
                        (dialog, which) -> onRationaleCancelClick(requestCode, dialog, which))
                .setPositiveButton("拒绝", (dialog, which)
                        -> dismissRationale(dialog, which))
                .setCancelable(false)
                .create()
                .show();
    }

    private void onRationaleCancelClick(int requestCode, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (requestCode == LOCATION_PERMISSION_REQUEST) {
            //重新允许ble权限
            checkPermissionAndScan();
        }
    }

    private static void dismissRationale(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
