package com.calratro.iot.prevention.ui.main;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.bumptech.glide.Glide;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.app.SystemApplication;
import com.calratro.iot.prevention.event.LabelPair;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.service.MessageService;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.base.fragment.BaseFragment;
import com.calratro.iot.prevention.ui.main.fragment.Fragment_Index;
import com.calratro.iot.prevention.ui.main.fragment.Fragment_Mine;
import com.calratro.iot.prevention.ui.main.fragment.Fragment_Monitor;
import com.calratro.iot.prevention.ui.main.fragment.Fragment_statistics;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.util.codec.HexUtil;
import com.calratro.iot.prevention.util.http.HttpClient;
import com.calratro.iot.prevention.vo.BgImgVo;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.dk.bleNfc.DeviceManager.BleNfcDevice;
import com.dk.bleNfc.Exception.DeviceNoResponseException;
import com.vise.baseble.ViseBle;
import com.vise.baseble.callback.scan.IScanCallback;
import com.vise.baseble.callback.scan.ScanCallback;
import com.vise.baseble.callback.scan.SingleFilterScanCallback;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.model.BluetoothLeDeviceStore;
import com.vise.baseble.utils.BleUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;

/**
 * The main screen, which the splash and login open once the user is in: four tabs (home,
 * monitoring, statistics, mine) switched by the bottom bar. It also keeps the external BLE NFC
 * reader connected and hands each card it reads to the screen in the foreground, listens for
 * the app's message broadcast, and fetches the video token and the next splash image.
 */
public class MainActivity extends BaseCompatActivity {

    static final String TOKEN_URL = "https://server.example/api/home_page/video_token";
    static final String SPLASH_URL = "https://server.example/api/home_page/splash_image";
    private static final int REQUEST_ENABLE_BLE = 3001;

    private static final Class<?>[] TAB_FRAGMENTS = {Fragment_Index.class, Fragment_Monitor.class,
            Fragment_statistics.class, Fragment_Mine.class};
    private static final int[] TAB_BUTTONS = {R.id.rbtnTabIndex, R.id.rbtnTabMonitor,
            R.id.rbtnTabStatistics, R.id.rbtnTabMine};

    private final Fragment[] fragments = new Fragment[TAB_FRAGMENTS.length];
    private int currentTab = -1;
    private ReturnKeyListener returnKeyListener;
    private MessageBroadcastReceiver messageReceiver;
    private HttpRequestTask tokenRequest;
    private TaskRunner<ResData> splashTask;

    BleNfcDevice nfcHelper;
    android.bluetooth.BluetoothDevice nfcDevice;
    NfcConnectCallback nfcCallback;
    DelayedReadHandler delayedReadHandler;
    ScanCallback scanCallback;

    /**
     * Hears the back key before the tabs do; true when it used the key.
     */
    public interface ReturnKeyListener {
        boolean onReturnKey();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int i = 0; i < TAB_FRAGMENTS.length; i++) {
            fragments[i] = getSupportFragmentManager().findFragmentByTag(TAB_FRAGMENTS[i].getName());
        }
        RadioGroup tabs = findViewById(R.id.rgMainTabs);
        tabs.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < TAB_BUTTONS.length; i++) {
                if (TAB_BUTTONS[i] == checkedId) {
                    showTab(i);
                }
            }
        });
        tabs.check(R.id.rbtnTabIndex);

        messageReceiver = new MessageBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter(MessageService.ACTION_MESSAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(messageReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(messageReceiver, filter);
        }

        nfcHelper = new BleNfcDevice();
        nfcCallback = new NfcConnectCallback(this);
        nfcHelper.setCallback(nfcCallback);
        delayedReadHandler = new DelayedReadHandler(this);
        EventBus.getDefault().register(this);
        // A reader chosen earlier is connected again when the external reader is the NFC mode.
        if (getPrefUtil().getInt("nfc_checked", 2) == 1 && StringUtils.isNotBlank(getPrefUtil().getString("nfcble_mac"))) {
            enableNfc();
        }

        requestToken();
        fetchSplashImage();
    }

    /**
     * Shows the tab at index, creating its fragment the first time, and hides the others.
     */
    void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), TAB_FRAGMENTS[index].getName());
            transaction.add(R.id.viewContent, fragments[index], TAB_FRAGMENTS[index].getName());
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commitNow();
        currentTab = index;
    }

    public void setReturnKeyListener(ReturnKeyListener returnKeyListener) {
        this.returnKeyListener = returnKeyListener;
    }

    /**
     * The back key goes first to the return-key listener, then to the shown tab; only when
     * neither uses it does the screen close.
     */
    @Override
    public void onBackPressed() {
        if (returnKeyListener != null && returnKeyListener.onReturnKey()) {
            return;
        }
        Fragment current = currentTab < 0 ? null : fragments[currentTab];
        if (current instanceof BaseFragment && !((BaseFragment) current).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * An alarm came in: the home tab checks again for new messages.
     */
    void refreshAlarms() {
        if (fragments[0] instanceof Fragment_Index && fragments[0].isAdded()) {
            ((Fragment_Index) fragments[0]).checkUpdate();
        }
    }

    /**
     * Uses the external reader: Bluetooth is switched on first where it is off, then the reader
     * is looked for.
     */
    public void enableNfc() {
        if (!BleUtil.isSupportBle(this)) {
            showToast("手机不支持蓝牙，无法连接NFC终端");
            return;
        }
        if (!BleUtil.isBleEnable(this)) {
            BleUtil.enableBluetooth(this, REQUEST_ENABLE_BLE);
            return;
        }
        scan(new NfcScanCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BLE && resultCode == Activity.RESULT_OK) {
            scan(new NfcScanCallback(this));
        }
    }

    /**
     * Looks for the reader again, after it failed to connect or went away.
     */
    void startScan() {
        scan(new NfcScanRetryCallback(this));
    }

    /**
     * Scans for the saved reader by its address and connects when the scan finds it. Without a
     * saved address every device is listed, and the reader that was connected last is taken
     * again by its name.
     */
    private void scan(IScanCallback callback) {
        if (scanCallback != null) {
            ViseBle.getInstance().stopScan(scanCallback);
        }
        String mac = getPrefUtil().getString("nfcble_mac");
        if (StringUtils.isBlank(mac)) {
            scanCallback = new ScanCallback(new DeviceFoundCallback(this));
        } else {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            nfcDevice = adapter == null ? null : adapter.getRemoteDevice(mac);
            scanCallback = new SingleFilterScanCallback(callback).setDeviceMac(mac);
        }
        ViseBle.getInstance().startScan(scanCallback);
    }

    /**
     * The devices a general scan has found so far, run on the UI thread.
     */
    class DeviceListRunnable implements Runnable {
        private BluetoothLeDeviceStore deviceStore;

        DeviceListRunnable(BluetoothLeDeviceStore deviceStore) {
            this.deviceStore = deviceStore;
        }

        void setDeviceStore(BluetoothLeDeviceStore deviceStore) {
            this.deviceStore = deviceStore;
        }

        @Override
        public void run() {
            String lastName = getPrefUtil().getString("nfcble_name_old");
            for (BluetoothLeDevice device : deviceStore.getDeviceList()) {
                if (StringUtils.isNotBlank(lastName) && lastName.equals(device.getName())) {
                    getPrefUtil().saveString("nfcble_mac", device.getAddress());
                    getPrefUtil().saveString("nfcble_name", device.getName());
                    ViseBle.getInstance().stopScan(scanCallback);
                    nfcDevice = device.getDevice();
                    nfcHelper.connect(nfcDevice);
                    return;
                }
            }
        }
    }

    /**
     * Reads the card the reader found and posts its id, sticky, to the screen in the foreground
     * (RiskCheckActivity, NFCInspectActivity and DpMaintainTaskActivity take the ids posted under
     * their name). Runs on a worker thread; false when no id could be read.
     */
    boolean readWriteNfc(int cardType) throws DeviceNoResponseException {
        byte[] uid = nfcHelper.getCardUid();
        if (uid == null || uid.length == 0) {
            return false;
        }
        Activity target = SystemApplication.getInstance().getCurrentActivity();
        String label = target == null ? getClass().getSimpleName() : target.getClass().getSimpleName();
        EventBus.getDefault().postSticky(new LabelPair(label, HexUtil.bytesToHexString(uid)));
        return true;
    }

    /**
     * After the reader was started or a card was read, the reader searches for the next card.
     */
    void onNfcOperationDone() throws DeviceNoResponseException {
        if (!nfcHelper.isReaderRunning()) {
            nfcHelper.startReader();
        }
    }

    /**
     * The settings screen's reader commands: connect the reader just chosen, use the saved one
     * now that Bluetooth is on, or stop using it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReaderCommand(LabelPair pair) {
        if ("connectBle".equals(pair.label) || "enableBle".equals(pair.label)) {
            scan(new NfcScanCallback(this));
        } else if ("closeBle".equals(pair.label)) {
            if (scanCallback != null) {
                ViseBle.getInstance().stopScan(scanCallback);
            }
            getPrefUtil().saveBoolean("nfcble_statu", false);
            EventBus.getDefault().post(new LabelPair("update"));
        }
    }

    /**
     * Asks the backend for the camera SDK's access token; TokenCallback keeps it.
     */
    private void requestToken() {
        tokenRequest = new HttpRequestTask(this, new TokenCallback(this));
        tokenRequest.request(TOKEN_URL, orgParams());
    }

    /**
     * Asks the backend for the current splash image. A new one (another version or address) is
     * remembered and downloaded now, so the splash can show it on the next start.
     */
    private void fetchSplashImage() {
        final String params = orgParams();
        splashTask = new TaskRunner<>(new TaskCallback<ResData>() {
            @Override
            public ResData doInBackground() {
                return HttpClient.request(MainActivity.this, SPLASH_URL, params);
            }

            @Override
            public void onPostExecute(ResData resData) {
                BgImgVo bgImgVo = resData.getCode() == 201 ? parseObject(resData.getData(), BgImgVo.class) : null;
                if (bgImgVo == null || StringUtils.isBlank(bgImgVo.getUrl())) {
                    return;
                }
                String json = JSON.toJSONString(bgImgVo);
                if (json.equals(getPrefUtil().getString("key_cache_splash_img_vo", ""))
                        && getPrefUtil().getBoolean("key_cache_splash_img_down_success", false)) {
                    return;
                }
                getPrefUtil().saveString("key_cache_splash_img_vo", json);
                getPrefUtil().saveBoolean("key_cache_splash_img_down_success", false);
                Glide.with(getApplicationContext()).asDrawable()
                        .load(String.format(Locale.CHINA, "%s?version=%d", bgImgVo.getUrl(), bgImgVo.getVersion()))
                        .into(new SplashImageTarget(MainActivity.this));
            }

            @Override
            public void onFinish() {
            }
        });
        splashTask.execute();
    }

    private String orgParams() {
        JSONObject params = new JSONObject();
        UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getUser();
        if (user != null && user.getOrgId() != null) {
            params.put("orgId", user.getOrgId().toString());
        }
        return params.toJSONString();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(messageReceiver);
        if (scanCallback != null) {
            ViseBle.getInstance().stopScan(scanCallback);
        }
        delayedReadHandler.removeCallbacksAndMessages(null);
        if (tokenRequest != null) {
            tokenRequest.cancel();
        }
        if (splashTask != null) {
            splashTask.cancel();
        }
        super.onDestroy();
    }
}
