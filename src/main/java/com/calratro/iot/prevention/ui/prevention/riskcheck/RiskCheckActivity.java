/*
 * Risk-point check screen: it shows two task tabs (department and overdue) as lazily added
 * RiskCheckFragment instances over an animated GIF, and turns card scans into a device lookup.
 * Scans arrive either as NFC intents in handleNfcIntent or as sticky LabelPair events in NFCEvent.
 * Both paths set the card code and call loadDevice, whose result goes to showRiskInfo, which fills
 * and shows a RiskCheckDialog and then calls loadCurrentTask to fill its task list. Buttons in
 * that dialog reach DeviceActionListener, which submits a normal patrol record, opens hazard entry
 * or repair feedback, or fetches a camera stream through CameraOpener. Each requester is created
 * on first use, reused afterwards and cancelled in onDestroy, and both scan paths return early
 * while a device load or a record submit is unfinished.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.android.third.widget.tabLayout.NormalTabLayout;
import com.bumptech.glide.Glide;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.event.LabelPair;
import com.calratro.iot.prevention.net.task.FeedbackSubmitPresenter;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.ui.base.BaseNFCActivity;
import com.calratro.iot.prevention.ui.comm.GSYVideoPlayerActivity;
import com.calratro.iot.prevention.ui.prevention.riskcheck.dialog.RiskCheckDialog;
import com.calratro.iot.prevention.ui.prevention.riskcheck.fragment.RiskCheckFragment;
import com.calratro.iot.prevention.util.NetworkUtils;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.util.codec.HexUtil;
import com.calratro.iot.prevention.vo.CameraMonitorVO;
import com.calratro.iot.prevention.vo.DeviceVO;
import com.calratro.iot.prevention.vo.PatrolRecordVO;
import com.calratro.iot.prevention.vo.PatrolTaskRecordVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.FeedbackType;
import com.calratro.iot.prevention.vo.enums.TaskType;
import com.calratro.iot.prevention.vo.params.DeviceParams;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 风险点排查主界面
 */
public class RiskCheckActivity extends BaseNFCActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImageView gifView;
    private FragmentManager fragmentManager;
    private NormalTabLayout tabLayout;
    private RiskCheckFragment departmentFragment;//部门任务
    private RiskCheckFragment overdueFragment;//逾期任务
    /**
     * Created on the first loadDevice call and reused; while it is unfinished, both scan handlers
     * ignore new cards.
     */
    private HttpRequestTask deviceRequester;
    RiskCheckDialog riskInfoDialog;
    /**
     * One listener serves every scan. The dialog receives it only when the dialog is first built,
     * so showRiskInfo swaps the device inside it instead of setting a new listener.
     */
    private DeviceActionListener dialogListener;

    private HttpRequestTask currentTaskRequester;//请求风险点当前任务

    /**
     * Wraps cameraOpener once; while a run is unfinished, openCamera drops further camera
     * requests.
     */
    private TaskRunner cameraTaskRunner;
    /**
     * Like deviceRequester, an unfinished submit makes both scan handlers return early.
     */
    private FeedbackSubmitPresenter submitRequester;
    CameraOpener cameraOpener;

    public static void start(Context context) {
        Intent intent = new Intent(context, RiskCheckActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView loads into gifView, which only initToolbar assigns, so initToolbar has to run
        // before this call.
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Sets the layout and looks up the two fragments by tag, so after the activity is recreated
     * showFragment reuses the restored fragments instead of adding them a second time. The two tab
     * labels match positions 0 and 1 in showFragment.
     */
    @Override
    protected void initToolbar(boolean mustShowBack) {
        // Window features must be requested before setContentView; Android rejects the request
        // once content has been added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dp_risk_check);
        super.initToolbar(mustShowBack);
        gifView = findViewById(R.id.imageView);
        fragmentManager = getSupportFragmentManager();
        departmentFragment = (RiskCheckFragment) fragmentManager.findFragmentByTag("tab_department");
        overdueFragment = (RiskCheckFragment) fragmentManager.findFragmentByTag("tab_overdue");
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setOnTabClickListener(new RiskCheckTabClickListener(this));
        tabLayout.setTabDatas(Arrays.asList("部门任务", "逾期任务"));
    }

    /**
     * Hides whichever fragments exist, then shows the chosen one, creating it on first use with a
     * key_type argument from TaskType and adding it under its tag. For example, the first call
     * with 1 hides the department fragment, builds the overdue fragment with TaskType.OVERDUE's
     * type and adds it as "tab_overdue"; a later call with 0 hides it again and shows the existing
     * department fragment. Any other position only hides both.
     */
    void showFragment(int position) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        switch (position) {
            case 0:
                if (departmentFragment == null) {
                    departmentFragment = new RiskCheckFragment();
                    Bundle args = new Bundle();
                    args.putInt("key_type", TaskType.DEPARTMENTTASK.getType());
                    departmentFragment.setArguments(args);
                    fragmentTransaction.add(R.id.content, departmentFragment, "tab_department");
                } else {
                    fragmentTransaction.show(departmentFragment);
                }
                break;
            case 1:
                if (overdueFragment == null) {
                    overdueFragment = new RiskCheckFragment();
                    Bundle args = new Bundle();
                    args.putInt("key_type", TaskType.OVERDUE.getType());
                    overdueFragment.setArguments(args);
                    fragmentTransaction.add(R.id.content, overdueFragment, "tab_overdue");
                } else {
                    fragmentTransaction.show(overdueFragment);
                }
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * Each fragment stays null until its tab is first shown, hence the checks.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (departmentFragment != null) {
            fragmentTransaction.hide(departmentFragment);
        }
        if (overdueFragment != null) {
            fragmentTransaction.hide(overdueFragment);
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        setTitle(R.string.double_prevention_risk_check);
        Glide.with(this)
                .asGif()
                .load(R.drawable.gif_device_inspect)
                .into(gifView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause, so Glide requests for this activity, such as the GIF load, stop
        // while it is paused and resume when the screen returns.
        Glide.with(this).resumeRequests();
    }

    @Override
    public void onPause() {
        super.onPause();
        Glide.with(this).pauseRequests();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_device_binding_maintenance, menu);
        return true;
    }

    /**
     * The shared menu's binding item is retitled for this screen; selecting it opens
     * RiskCheckStateActivity in onOptionsItemSelected.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem bindingMenuItem = menu.findItem(R.id.action_device_binding);
        if (bindingMenuItem != null) {
            bindingMenuItem.setTitle("排查状态");
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Each of the four menu ids opens its own screen and consumes the event; any other id goes to
     * the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_device_binding) {
            startActivity(new Intent(RiskCheckActivity.this, RiskCheckStateActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_help) {
            startActivity(new Intent(RiskCheckActivity.this, HelpActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_overdue) {
            startActivity(new Intent(RiskCheckActivity.this, RiskCheckOverdueActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_opinion) {
            startActivity(new Intent(RiskCheckActivity.this, OpinionActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * secondTry only suppresses the read-failure toast. With a tag extra present, the dialog is
     * closed and the stored login is checked, then the card code becomes the hex string of the tag
     * ID and loadDevice runs. With no tag extra, the card code is cleared and the dialog closed.
     */
    @Override
    protected void handleNfcIntent(Intent intent, boolean secondTry) {
        // A scan during a device lookup or a record submit is dropped, so the shared requester is
        // not restarted and the current card code is not replaced while its result is pending.
        if (deviceRequester != null && !deviceRequester.isFinished()) {
            return;
        }
        if (submitRequester != null && !submitRequester.isFinished()) {
            return;
        }

        if (intent != null && intent.hasExtra(NfcAdapter.EXTRA_TAG)) {
            //关闭提示数据
            if (riskInfoDialog != null && riskInfoDialog.isShowing()) {
                riskInfoDialog.dismiss();
            }

            // A blank stored account name or password is treated as an expired login: a toast, a
            // logout and no lookup.
            String accName = getPrefUtil().getString("accName", "");
            String password = getPrefUtil().getString("accPassword", "");
            if (StringUtils.isBlank(accName) || StringUtils.isBlank(password)) {
                showToast("登录超时，请重新登录！");
                logout();
                return;
            }
            Tag t = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (t == null) {
                // A tag extra that comes back null clears the NFC handles and the card code, so
                // nothing from the previous card is reused.
                setIsoDep((IsoDep) null);
                setMifareClassic((MifareClassic) null);
                setCardCode((String) null);
                if (!secondTry) {
                    showToast("读卡失败，请重新放卡！");
                }
                return;
            }
            dismissDialog();
            // The progress dialog and NFC state are reset before the new card code is set, which
            // loadDevice, loadCurrentTask and submitPatrolRecord all read.
            resetNfcState();
            setCardCode(HexUtil.bytesToHexString(t.getId()));
            loadDevice(getCardCode());//加载设备信息
        } else {
            setCardCode((String) null);
            if (!secondTry) {
                showToast("读卡失败，请重新放卡！");
            }

            //关闭提示数据
            if (riskInfoDialog != null && riskInfoDialog.isShowing()) {
                riskInfoDialog.dismiss();
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * 根据卡ID,加载卡对应的设备信息
     *
     * @param code 卡ID
     */
    private void loadDevice(String code) {
        // Built once. The callback shows the server message for any code other than 201, parses
        // the data into a DeviceVO, toasts when that is null, and otherwise passes the device to
        // showRiskInfo; onFinish dismisses the progress dialog opened below.
        if (deviceRequester == null) {
            deviceRequester = new HttpRequestTask(RiskCheckActivity.this, new TaskCallback<ResData>() {
                @Override
                public ResData doInBackground() {
                    return null;
                }

                @SuppressWarnings("unchecked")
                @Override
                public void onPostExecute(ResData result) {
                    if (result.getCode() != 201) {
                        showToast(result.getMessage());
                        return;
                    }
                    DeviceVO vo = RiskCheckActivity.this.parseObject(result.getData(), DeviceVO.class);
                    if (vo == null) {
                        showToast("卡不存在或未绑定设备！");
                        return;
                    }

                    //弹出dialog加载风险点信息
                    showRiskInfo(vo);

                }

                @Override
                public void onFinish() {
                    dismissDialog();
                }
            });
        }
        updateProgressDialog("加载中···", false);
        // The card code becomes the last path segment of the device lookup address.
        deviceRequester.request(MessageFormat.format("https://server.example/api/risk_point/device/{0}", code));
    }

    /**
     * 弹出dialog框显示风险信息
     *
     * @param vo 风险信息
     */
    void showRiskInfo(DeviceVO vo) {
        // The listener is updated before the already-showing check, so even when that check
        // returns, the dialog's buttons act on the newest device.
        if (dialogListener == null) {
            dialogListener = new DeviceActionListener(vo);
        } else {
            dialogListener.setDevice(vo);
        }

        if (riskInfoDialog == null) {
            riskInfoDialog = new RiskCheckDialog(this);
            riskInfoDialog.setClickListener(dialogListener);
        } else {
            // A dialog still on screen keeps its current texts and tasks, and no task reload is
            // started.
            if (riskInfoDialog.isShowing()) {
                return;
            }
        }

        riskInfoDialog.setTitleText(getString(R.string.dp_risk_info));
        riskInfoDialog.setDeviceNameText(vo.getName());
        riskInfoDialog.setDevicePositionText(vo.getInstallPlace());
        riskInfoDialog.setMeasuresText(vo.getControlneasures());
        riskInfoDialog.setDeviceTypeText(vo.getRiskPointTypeName());
        // Drops the previous card's task selection before the new list arrives from
        // loadCurrentTask.
        riskInfoDialog.clearSelectedTask();
        riskInfoDialog.show();

        // loadCurrentTask sends getCardCode(), so the card code must be set before showRiskInfo;
        // both scan paths do this before calling loadDevice.
        loadCurrentTask();
    }

    /**
     * 加载当前任务
     */
    private void loadCurrentTask() {
        // Built once and reused for every card; the task list goes into riskInfoDialog, which
        // showRiskInfo has already created by the time this runs.
        if (currentTaskRequester == null) {
            currentTaskRequester = new HttpRequestTask(context, new TaskCallback<ResData>() {
                @Override
                public ResData doInBackground() {
                    return null;
                }

                @SuppressWarnings("unchecked")
                @Override
                public void onPostExecute(ResData result) {
                    // Like the device and submit endpoints, success here is 201.
                    if (result.getCode() != 201) {
                        showToast(result.getMessage());
                        return;
                    }
                    List<PatrolTaskRecordVO> tasks = parseList(result.getData(), PatrolTaskRecordVO.class);
                    // An empty list only shows a toast. clearSelectedTask has emptied the dialog's list.
                    if (tasks.size() == 0) {
                        showToast("没有可执行的任务");
                    } else {
                        riskInfoDialog.setTaskList(tasks);
                    }
                }

                @Override
                public void onFinish() {
                    dismissDialog();
                }
            });
        }
        DeviceParams params = new DeviceParams();
        // Only the card code is set, and the parameters are sent in their string form.
        params.setCardCode(getCardCode());
        currentTaskRequester.request("https://server.example/api/patrol_plan_records/current_task", params.toString());
    }

    /**
     * 打开摄像头
     *
     * @param code 摄像头code
     */
    private void openCamera(String code) {
        // The busy check applies only once an opener exists; the first call always proceeds
        // because no runner exists yet. While a previous camera fetch is unfinished, the new code
        // is ignored.
        if (cameraOpener == null) {
            cameraOpener = new CameraOpener();
        } else if (cameraTaskRunner != null && !cameraTaskRunner.isFinished()) {
            return;
        }
        // fetchCamera reads cameraCode when it runs, so the code is set before execute.
        cameraOpener.setCameraCode(code);
        if (cameraTaskRunner == null) {
            cameraTaskRunner = new TaskRunner<>(cameraOpener);
        }
        cameraTaskRunner.execute();
    }

    /**
     * Callback for cameraTaskRunner: doInBackground calls fetchCamera, and onPostExecute hands the
     * resulting ResData to handleCameraResult.
     */
    class CameraOpener implements TaskCallback<ResData> {

        private String cameraCode;

        public void setCameraCode(String cameraCode) {
            this.cameraCode = cameraCode;
        }

        @Override
        public void onFinish() {

        }

        @Override
        public ResData doInBackground() {
            return fetchCamera();
        }

        @Override
        public void onPostExecute(ResData result) {
            handleCameraResult(result);
        }

        public ResData fetchCamera() {
            // The camera code fills %1$s, the first format argument, as the last path segment.
            return NetworkUtils.HttpClient.get(context, String.format(Locale.CHINA, "https://server.example/api/cameras/code/%1$s", cameraCode));
        }

        /**
         * 处理摄像头数据
         */
        @SuppressWarnings("unchecked")
        public void handleCameraResult(ResData result) {
            // On 201 with parsable data, the video player opens with the camera's HLS address
            // under key_url and a title under key_title. A non-201 code shows the server message,
            // and data that parses to null shows a failure toast.
            if (result.getCode() != 201) {
                showToast(result.getMessage());
            } else {
                CameraMonitorVO vo = parseObject(result.getData(), CameraMonitorVO.class);
                if (vo != null) {
                    Intent intent = new Intent(context, GSYVideoPlayerActivity.class);
                    intent.putExtra("key_url", vo.getHlsAddr());
                    intent.putExtra("key_title", getString(R.string.title_activity_camera));
                    startActivity(intent);
                } else {
                    showToast("调起摄像头失败！");
                }
            }
        }
    }

    /**
     * 装置点击监听,dialog中的点击事件
     */
    class DeviceActionListener implements View.OnClickListener {

        /**
         * Replaced on each scan through setDevice, since one listener instance stays attached to
         * the dialog.
         */
        DeviceVO device;

        public DeviceActionListener(DeviceVO vo) {
            device = vo;
        }

        public void setDevice(DeviceVO device) {
            this.device = device;
        }

        @Override
        public void onClick(View v) {
            // Every branch dismisses the dialog before acting, and an unknown view id does
            // nothing. btnNormal submits a normal patrol record for the current device.
            if (v.getId() == R.id.btnNormal) {
                //检查正常按钮
                riskInfoDialog.dismiss();
                submitPatrolRecord(device);

            } else if (v.getId() == R.id.btnPatrolInput) {
                //隐患录入
                riskInfoDialog.dismiss();
                Intent intent = new Intent(context, BlePatrolInputActivity.class);
                // A null device id or type id is sent as an empty string.
                intent.putExtra("extra_deviceid", device.getId() == null ? "" : device.getId());
                intent.putExtra("extra_device_type_id", device.getDeviceTypeId() == null ? "" : device.getDeviceTypeId());
                // The plan record id comes from the task chosen in the dialog, so this branch
                // expects a selected task.
                intent.putExtra("extra_plan_record_id", "" + riskInfoDialog.getSelectedTask().getId());
                intent.putExtra("extra_cardid", getCardCode());
                intent.putExtra("key_type", "riskcheck");
                if (device != null) {
                    intent.putExtra("extra_position", device.getPosition());
                    intent.putExtra("extra_risk_category_type", device.getRiskPointCategory());
                }

                startActivity(intent);
            } else if (v.getId() == R.id.btnRepair) {
                //维修反馈
                riskInfoDialog.dismiss();
                Intent intent = new Intent(context, DeviceFeedbackUploadActivity.class);
                // Repair feedback opens the upload screen with the device-maintenance type and the
                // device id.
                intent.putExtra("extra_feedbackType", FeedbackType.DEVICE_MAINTENANCE.getTypeInt());
                intent.putExtra("extra_deviceid", device.getId() == null ? "" : device.getId());
                startActivity(intent);
            } else if (v.getId() == R.id.ivCamera) {
                //监控
                riskInfoDialog.dismiss();
                // The camera fetch runs only for a device with a non-empty camera number;
                // otherwise a toast says no camera is bound.
                if (device != null && !TextUtils.isEmpty(device.getCameraNum())) {
                    openCamera(device.getCameraNum());
                } else {
                    showToast("没有绑定摄像头");
                }
            }
        }
    }

    /**
     * 提交巡检记录
     *
     * @param vo 风险点信息
     */
    private void submitPatrolRecord(DeviceVO vo) {
        // Built once. A 201 shows a success toast and any other code shows the server message;
        // onFinish closes the progress dialog opened below.
        if (submitRequester == null) {
            submitRequester = new FeedbackSubmitPresenter(this, new TaskCallback<ResData>() {
                @Override
                public ResData doInBackground() {
                    return null;
                }

                @SuppressWarnings("unchecked")
                @Override
                public void onPostExecute(ResData result) {
                    if (result.getCode() != 201) {
                        showToast(result.getMessage());
                        return;
                    }
                    showToast("提交成功!");
                }

                @Override
                public void onFinish() {
                    dismissDialog();
                }
            });
        }
        updateProgressDialog("正在提交···", false);
        PatrolRecordVO record = new PatrolRecordVO();
        // Every record from this screen is sent with submit type 1.
        record.setSubmitType(1);
        // The risk category maps to a target type: "1" gives "11", "2" gives "12" and "3" gives
        // "2". Any other category leaves the target type unset, and a null device leaves both the
        // target type and the position unset.
        if (vo != null) {
            String risk = vo.getRiskPointCategory();
            if ("1".equals(risk)) {
                record.setTargetType("11");
            } else if ("2".equals(risk)) {
                record.setTargetType("12");
            } else if ("3".equals(risk)) {
                record.setTargetType("2");
            }
            record.setPosition(vo.getPosition());
        }

        record.setCardCode(getCardCode());
        // The org id is added, in string form, only when a current user with a non-null org id
        // exists.
        UserVO currentUser = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentUser();
        if (currentUser != null) {
            if (currentUser.getOrgId() != null) {
                record.setOrgId(currentUser.getOrgId().toString());
            }

        }
        // The record is posted in its string form.
        submitRequester.submit("https://server.example/api/patrol_records", record.toString());
    }

    /**
     * Cancels each requester that exists, including the camera runner, before the base teardown.
     */
    @Override
    public void onDestroy() {
        if (deviceRequester != null) {
            deviceRequester.cancel();
        }
        if (submitRequester != null) {
            submitRequester.cancel();
        }
        if (currentTaskRequester != null) {
            currentTaskRequester.cancel();
        }
        if (cameraTaskRunner != null) {
            cameraTaskRunner.cancel();
        }
        super.onDestroy();
    }

    /**
     * 开启事件总线接收者
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Because NFCEvent is a sticky subscriber, registering here delivers the latest sticky
        // LabelPair at once, so a scan that is still posted when the screen starts again is
        // handled then.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    /**
     * 关闭事件总线接收者
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Paired with onStart, this stops event delivery between onStop and the next onStart.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * 接收nfc事件通知
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)//主线程
    public void NFCEvent(LabelPair event) {

        // Same busy check as handleNfcIntent. An event skipped here is not removed, so it stays
        // posted.
        if (deviceRequester != null && !deviceRequester.isFinished()) {
            return;
        }
        if (submitRequester != null && !submitRequester.isFinished()) {
            return;
        }

        // A null event clears the card code and closes the dialog.
        if (event == null) {
            setCardCode((String) null);
            if (riskInfoDialog != null && riskInfoDialog.isShowing()) {
                riskInfoDialog.dismiss();
            }
            return;
        }
        if (riskInfoDialog != null && riskInfoDialog.isShowing()) {
            riskInfoDialog.dismiss();
        }
        // Same stored-login check as the NFC path.
        String accName = getPrefUtil().getString("accName", "");
        String password = getPrefUtil().getString("accPassword", "");
        if (StringUtils.isBlank(accName) || StringUtils.isBlank(password)) {
            showToast("登录超时，请重新登录！");
            logout();
            return;
        }

        dismissDialog();

        // Only events labeled with this class's simple name are handled, each once. An empty
        // value is ignored.
        if (getClass().getSimpleName().equals(event.label)) {
            // Removing the event before loading keeps a later registration from replaying this
            // card. Events labeled for other screens stay sticky, although the dialogs here have
            // already been closed above.
            org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event);
            String value = event.value;
            if (!TextUtils.isEmpty(value)) {
                setCardCode(value);
                loadDevice(getCardCode());
            }
        }
    }
}
