/*
 * Builds and sends a feedback form for one device from a remark with a live counter, a date
 * picker, a photo grid and five instrument readings. Photos from the camera thumbnail or from a
 * picked image are first written into the cache directory, and the photo adapter keeps their
 * paths. submitComplaint and submitRepair share form() and send(). submitDeviceCheck posts one
 * request per filled reading on a background runner. Listeners and callbacks are separate classes
 * holding this activity and working on its package-visible fields, with checkUpload telling the
 * upload chain which send follows.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.callback.IndexCallback;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.ui.comm.ble.BleManager;
import com.calratro.iot.prevention.ui.prevention.maintain.adapter.RepairMediaAdapter;
import com.calratro.iot.prevention.util.FileUtils;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.util.http.HttpClient;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.FeedbackType;
import com.calratro.iot.prevention.widget.TakePhotoPopup;
import com.calratro.iot.prevention.widget.datepicker.DatePickerDialog;
import com.vise.baseble.core.DeviceMirror;
import com.vise.baseble.model.BluetoothLeDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备反馈：a complaint, repair or maintenance report on a device (extra_feedbackType,
 * extra_deviceid), with a remark of at most 200 characters, a planned repair day, photos and the
 * readings of the Bluetooth instrument (points 650 to 654). Photos go to the file store one at a
 * time before the form is sent. Submit sends the report; save sends the readings as the device's
 * check.
 */
public class DeviceFeedbackUploadActivity extends BleInstrumentActivity implements IndexCallback {

    /**
     * Bucket name used for every photo upload.
     */
    static final String BUCKET = "riskcheck";
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PICK_PHOTO = 2;
    /**
     * Each code names a row: read button t_ibtn_<code>, value field t_edt_<code>. Array order is
     * also the order of the check requests.
     */
    private static final int[] POINT_CODES = {650, 651, 652, 653, 654};

    /**
     * Static field the next instrument reading is written into, shared by every instance.
     */
    static EditText pendingInput;

    /**
     * Defaults to the device-report type when the extra is absent. It sets the title and the type
     * submitRepair sends.
     */
    int feedbackType;
    String deviceId;
    TextView solveDayText;
    DatePickerDialog datePicker;
    /**
     * 0 means no day chosen yet, and submitRepair then leaves planRepairTime out.
     */
    long planRepairTime;
    TakePhotoPopup photoPopup;
    RepairMediaAdapter photoAdapter;
    /**
     * Sent as "files"; while null, an empty list is sent instead.
     */
    List<String> filePaths;
    EditText suggestInput;
    TextView counterText;
    /**
     * Whether the photos being uploaded belong to a save (the device check) rather than a submit.
     */
    boolean checkUpload;
    private HttpRequestTask submitTask;
    private TaskRunner<ResData[]> checkRunner;
    private OssUploadCallback uploadCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_feedback_upload);
        initToolbar(true);
        feedbackType = getIntent().getIntExtra("extra_feedbackType", FeedbackType.DEVICE_REPORT.getTypeInt());
        deviceId = getIntent().getStringExtra("extra_deviceid");
        // Any type other than device report gets the title 维修反馈.
        setTitle(FeedbackType.DEVICE_REPORT == FeedbackType.getFeedbackType(feedbackType) ? "设备投诉" : "维修反馈");
        uiHandler = new DeviceFeedbackUploadHandler(this, Looper.getMainLooper());

        suggestInput = findViewById(R.id.etRemark);
        counterText = findViewById(R.id.tvCount);
        suggestInput.addTextChangedListener(new RemarkTextWatcher(this));

        solveDayText = findViewById(R.id.tvSolveDay);
        // The picker range runs from now to 365 days ahead: 365 × 24 × 3600 × 1000 =
        // 31,536,000,000 ms. The L keeps the product in long, since it is past the int range.
        datePicker = new DatePickerDialog(this, new DateSelectListener(this), System.currentTimeMillis(),
                System.currentTimeMillis() + 365L * 24 * 3600 * 1000);
        solveDayText.setOnClickListener(new AddressSearchClickListener(this));

        bleButton = findViewById(R.id.ibtnBle);
        bleButton.setOnClickListener(new ImageButtonClickListener(this));
        pointContainer = findViewById(R.id.llPoints);
        for (int code : POINT_CODES) {
            // The layout must hold views tagged t_ibtn_650 to t_ibtn_654, or this line throws.
            pointContainer.findViewWithTag("t_ibtn_" + code).setOnClickListener(new CommandClickListener(this));
        }
        // The read buttons stay disabled until bindInstrument enables them after a connection.
        setBleButtonsEnabled(pointContainer, false);

        photoAdapter = new RepairMediaAdapter(this);
        GridView photoGrid = findViewById(R.id.gvPhotos);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new DeviceFeedbackItemClickListener(this));

        findViewById(R.id.btnSubmit).setOnClickListener(new ReportSubmitClickListener(this));
        findViewById(R.id.btnSave).setOnClickListener(new SaveClickListener(this));

        listenToBluetooth(new DeviceFeedbackBluetoothReceiver(this));
    }

    void onImageButtonClick() {
        scan(new StopScanClickListener(this), new StopScanCancelListener(this), new ScanDismissListener(this),
                new DeviceItemClickListener(this), new DeviceScanCallback(this));
    }

    void connectDevice(BluetoothLeDevice device) {
        showLoading("正在连接···");
        BleManager.getInstance().connect(device, new DeviceConnectCallback(this));
    }

    void postConnectSuccess(DeviceMirror deviceMirror) {
        bindInstrument(deviceMirror, new DeviceWriteCallback(this), new BleNotifyCallback(new BleChannelCallback(this)));
    }

    /**
     * The point whose read button was tapped.
     */
    @Override
    EditText readingInput() {
        return pendingInput;
    }

    @Override
    public void onIndexChanged(int index) {
        // Index 1 opens the camera and 2 the gallery. Any other index does nothing.
        if (index == 1) {
            // Without an output URI, the camera returns a small thumbnail Bitmap under the extra
            // "data", which onActivityResult reads.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
        } else if (index == 2) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick adds nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_TAKE_PHOTO && data != null && data.getExtras() != null
                && data.getExtras().get("data") instanceof Bitmap) {
            String path = saveToFile((Bitmap) data.getExtras().get("data"));
            if (path != null) {
                photoAdapter.addMedia(path);
            }
        } else if (requestCode == REQUEST_PICK_PHOTO && data != null && data.getData() != null) {
            String path = copyToFile(data.getData());
            if (path != null) {
                photoAdapter.addMedia(path);
            }
        }
    }

    private String saveToFile(Bitmap bitmap) {
        // The file name comes from the current millisecond. The image is stored as JPEG at quality
        // 90.
        File file = new File(getCacheDir(), "feedback_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            showToast("保存图片失败！");
            return null;
        }
    }

    private String copyToFile(Uri uri) {
        File file = new File(getCacheDir(), "feedback_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read stops returning a positive count. A null stream
            // skips the loop.
            for (int read; in != null && (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            showToast("读取图片失败！");
            return null;
        }
    }

    /**
     * Puts one photo in the file store; OssUploadCallback goes on with the next one or the form.
     */
    void uploadPhoto(String path) {
        // Created once and reused for every photo upload.
        if (uploadCallback == null) {
            uploadCallback = new OssUploadCallback(this);
        }
        // The object key comes from the local path through FileUtils.toObjectKey, and the local
        // file is the upload source.
        PutObjectRequest request = new PutObjectRequest(BUCKET, FileUtils.toObjectKey(path), path);
        HttpClient.putObject(context, request, uploadCallback);
    }

    /**
     * Common body of all three sends. It rereads the remark and the current user on each call, so
     * values are taken at send time.
     */
    private JSONObject form() {
        JSONObject form = new JSONObject();
        form.put("deviceId", deviceId);
        form.put("remark", suggestInput.getText().toString().trim());
        form.put("files", filePaths == null ? new ArrayList<String>() : filePaths);
        UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentUser();
        if (user != null && user.getOrgId() != null) {
            form.put("orgId", user.getOrgId().toString());
        }
        return form;
    }

    /**
     * Sends the form as a complaint about the device.
     */
    void submitComplaint() {
        JSONObject form = form();
        // Always the device-report type, whatever feedbackType holds.
        form.put("feedbackType", FeedbackType.DEVICE_REPORT.getTypeInt());
        send(form, new SaveResultCallback(this));
    }

    /**
     * Sends the form as a repair (or maintenance) report, with the planned repair day.
     */
    void submitRepair() {
        JSONObject form = form();
        form.put("feedbackType", feedbackType);
        // Sent only when a day has been chosen.
        if (planRepairTime > 0) {
            form.put("planRepairTime", planRepairTime);
        }
        send(form, new SaveResultListener(this));
    }

    private void send(JSONObject form, com.calratro.iot.prevention.net.http.HttpCallback callback) {
        updateProgressDialog("正在提交···", false);
        // Each send makes a new task. onDestroy cancels only the one kept here.
        submitTask = new HttpRequestTask(this, callback);
        submitTask.request("https://server.example/api/device_feedbacks", form.toJSONString());
    }

    /**
     * Saves each point read from the instrument as a check of the device, one request a point;
     * DeviceFeedbackUploadCallback judges the replies together.
     */
    void submitDeviceCheck() {
        final List<String> bodies = new ArrayList<>();
        for (int code : POINT_CODES) {
            EditText input = pointContainer.findViewWithTag("t_edt_" + code);
            String value = input.getText().toString().trim();
            // Empty readings are skipped. For example, with only 650 and 652 read, two requests
            // are sent.
            if (!value.isEmpty()) {
                // Each check carries the whole form plus its code and value.
                JSONObject check = form();
                check.put("code", code);
                check.put("value", value);
                bodies.add(check.toJSONString());
            }
        }
        if (bodies.isEmpty()) {
            showToast("请先读取检测数据！");
            return;
        }
        final DeviceFeedbackUploadCallback callback = new DeviceFeedbackUploadCallback(this);
        // onStart runs before the runner starts, on the calling thread.
        callback.onStart();
        updateProgressDialog("正在保存···", false);
        checkRunner = new TaskRunner<>(new TaskCallback<ResData[]>() {
            @Override
            public ResData[] doInBackground() {
                // Requests go one after another inside the background task. results[i] answers
                // bodies[i].
                ResData[] results = new ResData[bodies.size()];
                for (int i = 0; i < results.length; i++) {
                    results[i] = HttpClient.request(context, "https://server.example/api/device_checks", bodies.get(i));
                }
                return results;
            }

            @Override
            public void onPostExecute(ResData[] results) {
                // Each reply is handed over on its own first, then the whole array at once.
                for (ResData result : results) {
                    callback.onItemResult(result);
                }
                callback.onBatchResult(results);
            }

            @Override
            public void onFinish() {
                // Runs the callback's finishing step after the batch.
                callback.onFinished();
            }
        });
        checkRunner.execute();
    }

    @Override
    protected void onDestroy() {
        if (submitTask != null) {
            submitTask.cancel();
        }
        // Cancels the batch runner so its results do not reach a destroyed screen.
        if (checkRunner != null) {
            checkRunner.cancel();
        }
        super.onDestroy();
    }

    /**
     * Holds the screen for the instrument's notify channel.
     */
    static class BleChannelCallback {
        final DeviceFeedbackUploadActivity activity;

        BleChannelCallback(DeviceFeedbackUploadActivity activity) {
            this.activity = activity;
        }
    }
}
