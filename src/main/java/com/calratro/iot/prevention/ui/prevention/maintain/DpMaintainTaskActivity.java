/*
 * Task screen for maintenance work, with two tabs (own tasks and tasks to claim) and an NFC entry
 * point. A tag read arrives either as an NFC intent in handleNfcIntent or as a sticky LabelPair
 * event. Both paths check the stored login, turn the tag into an id and call requestDeviceInfo.
 * The reply goes to DeviceQueryCallback and, on success, back to showDeviceDialog. The shared
 * apiRequest gates both paths, so new reads are dropped while it is busy. The device dialog and
 * its click listener are built once and reused for each later device.
 */
package com.calratro.iot.prevention.ui.prevention.maintain;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.third.util.StringUtils;
import com.android.third.widget.tabLayout.NormalTabLayout;
import com.bumptech.glide.Glide;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.event.LabelPair;
import com.calratro.iot.prevention.ui.base.BaseNFCActivity;
import com.calratro.iot.prevention.ui.prevention.maintain.fragment.DpMaintainTaskFragment;
import com.calratro.iot.prevention.ui.prevention.maintain.repairdialog.RepairDeviceDialog;
import com.calratro.iot.prevention.util.codec.HexUtil;
import com.calratro.iot.prevention.vo.DeviceVO;
import com.calratro.iot.prevention.vo.DpRiskManageVO;
import com.calratro.iot.prevention.vo.enums.TaskType;

import java.text.MessageFormat;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DpMaintainTaskActivity extends BaseNFCActivity {
    private NormalTabLayout tabLayout;
    private FragmentManager fragmentManager;
    /**
     * 我的任务
     */
    DpMaintainTaskFragment myTaskFragment;
    /**
     * 待认领任务
     */
    DpMaintainTaskFragment claimedTaskFragment;
    /**
     * Created on the first lookup and reused afterwards; its isIdle state is what stops a second
     * tag read from starting a request while one is still running.
     */
    private HttpRequestTask apiRequest;
    /**
     * Built on the first device shown and refilled for each later one; both NFC paths dismiss it
     * before handling a new read.
     */
    RepairDeviceDialog riskPointDialog;
    /**
     * 弹出选择菜单的监听程序
     */
    DeviceMenuClickListener dialogListener;
    private ImageView gifView;

    public static void start(Context context) {
        Intent intent = new Intent(context, DpMaintainTaskActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData loads the GIF into gifView, so gifView must already have been found by
        // initViews at this point.
        initData();
    }

    @Override
    protected void initViews(boolean savedInstanceState) {
        // The layout is set first because super.initViews and every findViewById below look up
        // views in it.
        setContentView(R.layout.activity_dp_maintain);
        super.initViews(savedInstanceState);
        gifView = findViewById(R.id.imageView);
        fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager may already hold the tab
        // fragments; picking them up by tag keeps showFragment from adding a second copy under the
        // same tag.
        myTaskFragment = (DpMaintainTaskFragment) fragmentManager.findFragmentByTag("tab_my_task");
        claimedTaskFragment = (DpMaintainTaskFragment) fragmentManager.findFragmentByTag("tab_claimed_task");
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setOnTabClickListener(new TabClickListener(this));
        // Tab index 0 is the own-task list and index 1 the list to claim, matching the cases in
        // showFragment.
        tabLayout.setTabDatas(Arrays.asList("我的任务", "待认领"));
    }

    /**
     * Every fragment that exists is hidden first, then the chosen one is shown or, on first use,
     * created with its TaskType under "key_type" and added with the tag initViews looks for. For
     * example, a first tap on index 1 hides myTaskFragment and adds claimedTaskFragment; a later
     * tap on 0 shows myTaskFragment again without rebuilding it. Any other index only hides,
     * leaving the content empty.
     */
    void showFragment(int position) {//切换fragment
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //先隐藏所有fragment
        hideFragments(transaction);
        switch (position) {
            case 0://我的任务
                if (myTaskFragment == null) {
                    myTaskFragment = new DpMaintainTaskFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("key_type", TaskType.MYTASK.getType());
                    myTaskFragment.setArguments(bundle);
                    transaction.add(R.id.content, myTaskFragment, "tab_my_task");
                } else {
                    //已添加，显示
                    transaction.show(myTaskFragment);
                }
                break;
            case 1://待认领任务
                if (claimedTaskFragment == null) {
                    claimedTaskFragment = new DpMaintainTaskFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("key_type", TaskType.CLAIMEDTASK.getType());
                    claimedTaskFragment.setArguments(bundle);
                    transaction.add(R.id.content, claimedTaskFragment, "tab_claimed_task");
                } else {
                    //已添加，显示
                    transaction.show(claimedTaskFragment);
                }
                break;
            default:
                break;
        }
        // A single commit applies the hides and the show together.
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (myTaskFragment != null) {
            transaction.hide(myTaskFragment);
        }
        if (claimedTaskFragment != null) {
            transaction.hide(claimedTaskFragment);
        }
    }

    private void initData() {
        setTitle(R.string.double_prevention_repair);
        Glide.with(this).asGif().load(R.drawable.gif_device_inspect).into(gifView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because the subscriber is sticky, registering here also delivers a LabelPair that was
        // posted while the screen was stopped; events are not handled between onStop and the next
        // onStart.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Glide requests are resumed here and paused in onPause, so the GIF only loads while the
        // screen is in the foreground.
        Glide.with(this).resumeRequests();
    }

    @Override
    public void onPause() {
        super.onPause();
        Glide.with(this).pauseRequests();
    }

    /**
     * 创建菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dp_repair_device_binding_list, menu);
        return true;
    }

    /**
     * 选项菜单事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the device-list item is handled here; every other item goes to the base class.
        if (item.getItemId() == R.id.action_device_list) {
            DpDeviceActivity.start(context);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void handleNfcIntent(Intent intent, boolean isHistory) {
        // While a lookup is running, the intent is dropped without a toast and without touching
        // the stored id.
        if (apiRequest != null && !apiRequest.isIdle()) {//判断请求的状态，避免在上个请求结束前重复请求
            return;
        }
        if (intent != null && intent.hasExtra(NfcAdapter.EXTRA_TAG)) {
            if (riskPointDialog != null && riskPointDialog.isShowing()) {
                riskPointDialog.dismiss();
            }
            // Both stored credentials must be non-blank before the tag is used; otherwise the user
            // is logged out and the tag is ignored.
            String accName = getPrefUtil().getString("accName", "");
            String accPassword = getPrefUtil().getString("accPassword", "");
            if (StringUtils.isBlank(accName) || StringUtils.isBlank(accPassword)) {
                showToast("登录超时，请重新登录！");
                logout();
                return;
            }
            Tag mTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            // A missing tag clears the IsoDep, MifareClassic and stored id, so no card state from
            // an earlier read is left behind; the toast is skipped when isHistory is true.
            if (mTag == null) {
                this.setIsoDep(null);//清除原IsoDep
                this.setMifareClassic(null);
                setNfcId(null);
                if (!isHistory) {
                    showToast("读卡失败，请重新放卡！");
                }
                return;
            }
            dismissDialog();
            prepareNfc();//准备NFC
            // The lookup id is the tag's id bytes written as hex, stored through setNfcId and then
            // read back for the request.
            setNfcId(HexUtil.bytesToHex(mTag.getId()));
            requestDeviceInfo(getNfcId());
        } else {
            // An intent without a tag is treated as a failed read: the previous id is cleared and
            // any open device dialog is closed.
            setNfcId(null); //读取失败清除上次读取的唯一标识符
            if (!isHistory) {
                showToast("读卡失败，请重新放卡！");
            }
            if (riskPointDialog != null && riskPointDialog.isShowing()) {
                riskPointDialog.dismiss();
            }
        }
    }

    /**
     * The callback is bound once, when apiRequest is first created, so every later lookup also
     * reports to a DeviceQueryCallback for this activity. The id is placed into the lookup URL by
     * MessageFormat.
     */
    private void requestDeviceInfo(String nfcId) {
        if (apiRequest == null) {
            apiRequest = new HttpRequestTask(this, new DeviceQueryCallback(this));
        }
        //创建进度条
        updateProgressDialog("加载中···", false);
        String url = MessageFormat.format("https://prevention.example/dpaw/risk_point/device/{0}", nfcId);
        apiRequest.execute(url);
    }

    /**
     * 显示NFC设备监测对话框
     */
    void showDeviceDialog(DeviceVO device) {
        // The listener is updated in place rather than replaced because the dialog, built once,
        // keeps this same instance; a new listener would leave the dialog acting on the previous
        // device.
        if (dialogListener == null) {
            dialogListener = new DeviceMenuClickListener(device);
        } else {
            dialogListener.setDevice(device);
        }
        if (riskPointDialog == null) {
            riskPointDialog = new RepairDeviceDialog(this);
            // Builds the dialog's views now, so the texts set below land in them.
            riskPointDialog.create();
            riskPointDialog.setClickListener(dialogListener);
        }
        // Title, mode and field texts are set again on each call, so a reused dialog never shows
        // the previous device.
        riskPointDialog.setTitleText(getString(R.string.dialog_title_risk_point_title));
        riskPointDialog.showViewMode();
        riskPointDialog.setTitleInfo(getString(R.string.detail_title_risk_point_name), getString(R.string.detail_title_risk_point_position), getString(R.string.detail_title_risk_point_model));
        riskPointDialog.setDeviceName(device.getName());
        riskPointDialog.setDevicePosition(device.getInstallPlace());
        riskPointDialog.setDeviceType(device.getRiskPointTypeName());
        riskPointDialog.show();
    }

    /**
     * 弹出选择菜单的监听程序
     */
    class DeviceMenuClickListener implements View.OnClickListener {
        /**
         * Replaced through setDevice each time the dialog is reused for another device.
         */
        DeviceVO device;

        public DeviceMenuClickListener(DeviceVO device) {
            this.device = device;
        }

        public void setDevice(DeviceVO device) {
            this.device = device;
        }

        @Override
        public void onClick(View view) {
            // Real-time monitoring only closes the dialog. Repair opens the device's task screen.
            if (view.getId() == R.id.btnRealTimeMon) {//实时监测
                riskPointDialog.dismiss();
            } else if (view.getId() == R.id.btnRepair) {
                riskPointDialog.dismiss();
                DpRiskManageVO item = new DpRiskManageVO();
                item.setName(device.getName());
                // The id is non-null here because DeviceQueryCallback only opens the dialog for a
                // device with an id; parseInt still needs it to be a decimal integer.
                item.setDeviceId(Integer.parseInt(device.getId()));
                DpMaintainDeviceTaskActivity.start(context, item);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void NFCEvent(LabelPair pair) {
        if (apiRequest != null && !apiRequest.isIdle()) {//判断请求的状态，避免在上个请求结束前重复请求
            return;
        }
        if (pair == null) {//读取失败
            setNfcId(null);
            if (riskPointDialog != null && riskPointDialog.isShowing()) {
                riskPointDialog.dismiss();
            }
            return;
        }
        if (riskPointDialog != null && riskPointDialog.isShowing()) {
            riskPointDialog.dismiss();
        }
        String accName = getPrefUtil().getString("accName", "");
        String accPassword = getPrefUtil().getString("accPassword", "");
        if (StringUtils.isBlank(accName) || StringUtils.isBlank(accPassword)) {
            showToast("登录超时，请重新登录！");
            logout();
            return;
        }
        // The dialog is dismissed and the login is checked before the label is compared, so a pair
        // meant for another screen can still close the dialog here or log the user out.
        dismissDialog();
        final String target = this.getClass().getSimpleName();
        // Only pairs whose label equals this class's simple name are acted on; others stay sticky
        // for the screen they name.
        if (target.equals(pair.label)) {
            // The sticky event is removed once it is matched, so the next onStart registration
            // does not deliver the same id again.
            EventBus.getDefault().removeStickyEvent(pair);
            final String nfcId = pair.value;
            // An empty value consumes the event but starts no lookup.
            if (!TextUtils.isEmpty(nfcId)) {
                setNfcId(nfcId);
                requestDeviceInfo(getNfcId());
            }
        }
    }
}
