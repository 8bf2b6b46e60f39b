/*
 * Drives an NFC inspection screen that turns a card id into a device lookup and then into a patrol
 * action. The card id comes from the launch intent's "key_uid" extra, from a scanned NFC tag, or
 * from a sticky LabelPair event. Each source checks the stored login name and password, stores the
 * id with setCardId and calls loadDeviceInfo. The inspect and risk dialogs share one
 * InspectClickListener that holds the current device; its buttons submit a patrol record, open
 * patrol input, open repair feedback or load a camera stream. The card id kept in the base class
 * is read again by requestCurrentTask, submitPatrolRecord and the patrol-input intent.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.bumptech.glide.Glide;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.event.LabelPair;
import com.calratro.iot.prevention.net.task.FeedbackSubmitPresenter;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.ui.base.BaseNFCActivity;
import com.calratro.iot.prevention.ui.comm.GSYVideoPlayerActivity;
import com.calratro.iot.prevention.ui.prevention.riskcheck.dialog.DevicePatrolDialog;
import com.calratro.iot.prevention.ui.prevention.riskcheck.dialog.RiskCheckDialog;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.util.codec.HexUtil;
import com.calratro.iot.prevention.util.http.HttpClient;
import com.calratro.iot.prevention.vo.CameraMonitorVO;
import com.calratro.iot.prevention.vo.DeviceVO;
import com.calratro.iot.prevention.vo.PatrolRecordVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.FeedbackType;
import com.calratro.iot.prevention.vo.params.DeviceParams;

import java.text.MessageFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * [巡检上报]界面
 */
public class NFCInspectActivity extends BaseNFCActivity {

    /**
     * Must already be set by initViews before loadDeviceFromIntent runs, because Glide loads the
     * GIF into it.
     */
    private ImageView gifImage;

    /**
     * Created once and reused for every lookup; while it is unfinished, new NFC reads and
     * LabelPair events are ignored.
     */
    private HttpRequestTask deviceRequest;
    private DevicePatrolDialog inspectDialog;
    /**
     * One instance shared by both dialogs; setDevice swaps in the latest device instead of
     * creating a new listener.
     */
    private InspectClickListener clickListener;

    /**
     * Created lazily by requestCurrentTask, and cancelled in onDestroy with the other HTTP
     * requests.
     */
    private HttpRequestTask patrolTaskRequest;
    RiskCheckDialog riskInfoDialog;

    /**
     * Reused across camera loads; loadCamera skips a new load while this task is unfinished.
     */
    private TaskRunner cameraTask;
    CameraCallback cameraCallback;

    /**
     * While unfinished, this also blocks new card reads, so a record cannot be submitted twice for
     * different cards at once.
     */
    private FeedbackSubmitPresenter submitRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadDeviceFromIntent();
    }

    @Override
    protected void initViews(boolean windowFocus) {
        // The no-title feature is requested before setContentView, because Android rejects feature
        // requests once content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_inspect);

        // The base class runs after the layout is set, so it can look up views in it.
        super.initViews(windowFocus);

        gifImage = (ImageView) findViewById(R.id.imageView);
    }

    private void loadDeviceFromIntent() {
        // 加載设备信息
        setTitle(R.string.index_menu_device_inspect);
        Glide.with(this).asGif().load(R.drawable.gif_nfc_inspect).into(gifImage);
        // Only a launch that carries "key_uid" triggers a lookup; without it the screen just waits
        // for a card.
        if (getIntent().hasExtra("key_uid")) {
            final String accName = getPrefUtil().getString("accName", "");
            final String accPassword = getPrefUtil().getString("accPassword", "");
            // A blank stored name or password counts as an expired login: a toast is shown, logout
            // runs and no request is made.
            if (StringUtils.isBlank(accName) || StringUtils.isBlank(accPassword)) {
                showToast("登录超时，请重新登录！");
                logout();
                return;
            }

            String uid = getIntent().getStringExtra("key_uid");
            // The id is stored before the lookup so that later steps, such as the current-task
            // request and record submission, read the same card.
            setCardId(uid);
            loadDeviceInfo(uid);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //恢复Glide对GIF的轮播
        Glide.with(this).resumeRequests();
    }

    @Override
    public void onPause() {
        super.onPause();
        //暂停Glide对GIF的轮播
        Glide.with(this).pauseRequests();
    }

    @Override
    protected void onNfcIntent(Intent intent, boolean pause) {
        // 读卡时, 任务正在执行时不处理
        if (deviceRequest != null && !deviceRequest.isFinished()) {
            return;
        }
        if (submitRequest != null && !submitRequest.isFinished()) {
            return;
        }

        // A missing intent or tag extra clears the card id; the toast is suppressed when pause is
        // true.
        if (intent == null || !intent.hasExtra(NfcAdapter.EXTRA_TAG)) {
            setCardId(null);
            if (!pause) {
                showToast("读卡失败，请重新放卡！");
            }
            if (riskInfoDialog != null && riskInfoDialog.isShowing()) {
                riskInfoDialog.dismiss();
            }
            return;
        }

        if (riskInfoDialog != null && riskInfoDialog.isShowing()) {
            riskInfoDialog.dismiss();
        }

        final String accName = getPrefUtil().getString("accName", "");
        final String accPassword = getPrefUtil().getString("accPassword", "");
        if (StringUtils.isBlank(accName) || StringUtils.isBlank(accPassword)) {
            showToast("登录超时，请重新登录！");
            logout();
            return;
        }

        // Even with the extra present, a null tag also clears the IsoDep and Mifare tags and the
        // card id.
        Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tagFromIntent == null) {
            setIsoDepTag(null);
            setMifareTag(null);
            setCardId(null);
            if (!pause) {
                showToast("读卡失败，请重新放卡！");
            }
            return;
        }
        dismissDialog();

        // NFC state is reset before the new id is stored, so nothing from the previous card
        // remains.
        resetNfcState();

        // The tag's raw id bytes are turned into a hex string, which becomes the card id.
        setCardId(HexUtil.bytesToHexString(tagFromIntent.getId()));
        loadDeviceInfo(getCardId());
    }

    /**
     * The card id becomes the last path segment of the device URL: for card "04A1B2" the GET ends
     * in "/device/04A1B2".
     */
    private void loadDeviceInfo(String cardId) {
        if (deviceRequest == null) {
            deviceRequest = new HttpRequestTask(this, new NfcDeviceCallback(this));
        }
        updateProgressDialog("加载中···", false);
        String apiUrl = MessageFormat.format("https://server.example/api/risk_point/device/{0}", cardId);
        deviceRequest.get(apiUrl);
    }

    /**
     * 显示巡检选择框
     */
    void showInspectDialog(final DeviceVO deviceVO) {
        if (clickListener == null) {
            clickListener = new InspectClickListener(deviceVO);
        } else {
            clickListener.setDevice(deviceVO);
        }
        // The dialog is built once; if it is already showing the call returns, but the listener
        // has already been switched to the new device.
        if (inspectDialog == null) {
            inspectDialog = new DevicePatrolDialog(this);
            inspectDialog.setClickListener(clickListener);
            inspectDialog.setListHeight(getScreenWidth());
        } else {
            if (inspectDialog.isShowing()) {
                return;
            }
        }
        inspectDialog.show();
    }

    /**
     * 显示风险信息框
     */
    private void showRiskInfoDialog(final DeviceVO deviceVO) {
        // The listener is updated before the showing check, so buttons on an open dialog act on
        // the latest device.
        if (clickListener == null) {
            clickListener = new InspectClickListener(deviceVO);
        } else {
            clickListener.setDevice(deviceVO);
        }
        if (riskInfoDialog == null) {
            riskInfoDialog = new RiskCheckDialog(this);
            riskInfoDialog.setClickListener(clickListener);
        } else {
            if (riskInfoDialog.isShowing()) {
                return;
            }
        }
        // Texts are refilled on every show, and clearSelectedTask drops any task chosen for an
        // earlier device.
        riskInfoDialog.setTitleText(getString(R.string.dp_risk_info));
        riskInfoDialog.setDeviceNameText(deviceVO.getName());
        riskInfoDialog.setDevicePositionText(deviceVO.getInstallPlace());
        riskInfoDialog.setMeasuresText(deviceVO.getControlneasures());
        riskInfoDialog.setDeviceTypeText(deviceVO.getRiskPointTypeName());
        riskInfoDialog.clearSelectedTask();
        riskInfoDialog.show();

        // The current task is requested only after the dialog is shown, using the card id stored
        // earlier.
        requestCurrentTask();
    }

    /**
     * 获取当前任务
     */
    private void requestCurrentTask() {
        if (patrolTaskRequest == null) {
            patrolTaskRequest = new HttpRequestTask(context, new NfcPatrolRecordCallback(this));
        }
        // The body is the string form of DeviceParams, carrying only the card code.
        DeviceParams params = new DeviceParams();
        params.setCardCode(getCardId());

        String url = "https://server.example/api/patrol_plan_records/current_task";
        patrolTaskRequest.post(url, params.toString());
    }


    /**
     * The HTTP GET runs in doInBackground through requestCamera, and its ResData is handed to
     * handleCameraResult in onPostExecute.
     */
    class CameraCallback implements TaskCallback<ResData> {
        private String cameraCode;

        public CameraCallback() {
        }

        public void setCameraCode(String cameraCode) {
            this.cameraCode = cameraCode;
        }

        @Override
        public ResData doInBackground() {
            return requestCamera();
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onPostExecute(ResData result) {
            handleCameraResult(result);
        }

        public ResData requestCamera() {
            // The camera code fills the single positional slot: code "CAM01" gives a URL ending in
            // "/code/CAM01".
            String url = String.format(Locale.CHINA, "https://server.example/api/cameras/code/%1$s", cameraCode);
            return HttpClient.get(context, url);
        }

        public void handleCameraResult(ResData resData) {
            // Any result code other than 201 shows the server message and stops.
            if (resData.getCode() != 201) {
                showToast(resData.getMessage());
                return;
            }
            // A body that does not parse into CameraMonitorVO gives a failure toast instead of
            // opening the player.
            CameraMonitorVO vo = parseObject(resData.getData(), CameraMonitorVO.class);
            if (vo != null) {
                Intent intent = new Intent(context, GSYVideoPlayerActivity.class);
                // The player receives the stream's HLS address and the camera title string.
                intent.putExtra("key_url", vo.getHlsAddr());
                intent.putExtra("key_title", getString(R.string.title_activity_camera));
                startActivity(intent);
            } else {
                showToast("调起摄像头失败！");
            }
        }
    }

    /**
     * 加载摄像头信息
     */
    private void loadCamera(String code) {
        // On the first call only the callback is created and the load always runs; on later calls
        // it is skipped while the previous task is still running.
        boolean executable = true;

        if (cameraCallback == null) {
            cameraCallback = new CameraCallback();
        } else {
            if (cameraTask != null) {
                if (!cameraTask.isFinished()) {
                    executable = false;
                }
            }
        }
        if (executable) {
            // The code is stored before execute because requestCamera reads this field when the
            // task runs.
            cameraCallback.setCameraCode(code);
            if (cameraTask == null) {
                cameraTask = new TaskRunner<>(cameraCallback);
            }
            cameraTask.execute();
        }
    }

    /**
     * 提交巡检记录
     */
    private void submitPatrolRecord(DeviceVO deviceVO) {
        if (submitRequest == null) {
            submitRequest = new FeedbackSubmitPresenter(this, new NfcInspectSaveCallback(this));
        }
        updateProgressDialog("正在提交···", false);

        PatrolRecordVO patrolRecordVO = new PatrolRecordVO();
        // The submit type is always 1 in this flow.
        patrolRecordVO.setSubmitType(1);
        if (deviceVO != null) {
            patrolRecordVO.setPosition(deviceVO.getPosition());
            // The risk category maps to a target type: "1" gives "11", "2" gives "12", "3" gives
            // "2"; any other value, or a null device, leaves it unset.
            if ("1".equals(deviceVO.getRiskPointCategory())) {
                patrolRecordVO.setTargetType("11");
            } else if ("2".equals(deviceVO.getRiskPointCategory())) {
                patrolRecordVO.setTargetType("12");
            } else if ("3".equals(deviceVO.getRiskPointCategory())) {
                patrolRecordVO.setTargetType("2");
            }
        }
        patrolRecordVO.setCardCode(getCardId());
        //设置组织机构ID
        UserManager userManager = BFactoryHelper.getBFactory().getBean(UserManager.class);
        UserVO userVO = userManager.getUser();
        if (userVO != null && userVO.getOrgId() != null) {
            patrolRecordVO.setOrgId(userVO.getOrgId().toString());
        }

        submitRequest.post("https://server.example/api/patrol_records", patrolRecordVO.toString());
    }

    /**
     * The click target is chosen by view id, so one listener serves the buttons of both dialogs.
     */
    class InspectClickListener implements View.OnClickListener {
        DeviceVO device;

        public InspectClickListener(DeviceVO device) {
            this.device = device;
        }

        public void setDevice(DeviceVO device) {
            this.device = device;
        }

        @Override
        public void onClick(final View v) {
            if (v.getId() == R.id.btnDeviceInspect) {
                // From the inspect dialog this opens the risk dialog, which also fetches the
                // current task.
                showRiskInfoDialog(device);
            } else if (v.getId() == R.id.btnNormal) {
                riskInfoDialog.dismiss();
                // Choosing "normal" closes the dialog and submits a record right away, with no
                // further input.
                submitPatrolRecord(device);
            } else if (v.getId() == R.id.btnPatrolInput) {
                // 跳转到巡检录入界面
                Intent intent = new Intent(NFCInspectActivity.this, BlePatrolInputActivity.class);
                // Null device id or type id is sent as an empty string.
                intent.putExtra("extra_deviceid", device.getId() == null ? "" : device.getId());
                intent.putExtra("extra_device_type_id", device.getDeviceTypeId() == null ? "" : device.getDeviceTypeId());
                // The selected task's id is turned into a string by concatenation, so a numeric 42
                // becomes "42".
                intent.putExtra("extra_plan_record_id", "" + riskInfoDialog.getSelectedTask().getId());
                intent.putExtra("extra_cardid", getCardId());
                if (device != null) {
                    intent.putExtra("extra_position", device.getPosition());
                    intent.putExtra("extra_risk_category_type", device.getRiskPointCategory());
                }
                riskInfoDialog.dismiss();
                startActivity(intent);
            } else if (v.getId() == R.id.btnRepair) {
                riskInfoDialog.dismiss();
                // 设备维修
                Intent intent = new Intent(NFCInspectActivity.this, DeviceFeedbackUploadActivity.class);
                // The repair screen is opened as device-maintenance feedback for this device id.
                intent.putExtra("extra_feedbackType", FeedbackType.DEVICE_MAINTENANCE.getTypeInt());
                intent.putExtra("extra_deviceid", device.getId() == null ? "" : device.getId());
                startActivity(intent);
            } else if (v.getId() == R.id.ivCamera) {
                riskInfoDialog.dismiss();
                // With no camera number, only a toast appears; otherwise loadCamera requests the
                // stream.
                if (device == null || TextUtils.isEmpty(device.getCameraNum())) {
                    showToast("没有绑定摄像头");
                } else {
                    loadCamera(device.getCameraNum());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pending HTTP requests are cancelled before the activity is torn down.
        if (deviceRequest != null) {
            deviceRequest.cancel();
        }
        if (submitRequest != null) {
            submitRequest.cancel();
        }
        if (patrolTaskRequest != null) {
            patrolTaskRequest.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events arrive only while the
        // screen is visible; a sticky event posted in between is delivered on the next
        // registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void NFCEvent(LabelPair event) {
        // Only events labelled with this class's simple name are handled, each once. An empty
        // value is ignored.
        if (this.getClass().getSimpleName().equals(event.label)) {
            // The sticky event is removed before the empty and busy checks, so a value that
            // arrives during a running request is dropped rather than delivered again.
            EventBus.getDefault().removeStickyEvent(event);
            String labelValue=event.value;
            if (TextUtils.isEmpty(labelValue)){
                return;
            }
            if (deviceRequest != null && !deviceRequest.isFinished()) {
                return;
            }
            if (submitRequest != null && !submitRequest.isFinished()) {
                return;
            }

            if (event == null ) {
                setCardId(null);
                if (riskInfoDialog != null && riskInfoDialog.isShowing()) {
                    riskInfoDialog.dismiss();
                }
                return;
            }
            if (riskInfoDialog != null && riskInfoDialog.isShowing()) {
                riskInfoDialog.dismiss();
            }

            final String accName = getPrefUtil().getString("accName", "");
            final String accPassword = getPrefUtil().getString("accPassword", "");
            if (StringUtils.isBlank(accName) || StringUtils.isBlank(accPassword)) {
                showToast("登录超时，请重新登录！");
                logout();
                return;
            }
            dismissDialog();
            // Unlike the NFC path, this also closes the inspect dialog, so a later
            // showInspectDialog call is not skipped by its isShowing check.
            if (inspectDialog != null && inspectDialog.isShowing()) {
                inspectDialog.dismiss();
            }

            setCardId(labelValue);
            loadDeviceInfo(getCardId());
        }
    }


}
