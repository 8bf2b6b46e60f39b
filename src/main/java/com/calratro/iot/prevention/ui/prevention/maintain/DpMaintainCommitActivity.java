package com.calratro.iot.prevention.ui.prevention.maintain;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.prevention.maintain.adapter.RepairMediaAdapter;
import com.calratro.iot.prevention.util.FileUtils;
import com.calratro.iot.prevention.util.http.HttpClient;
import com.calratro.iot.prevention.vo.DeviceRepairRiskVo;
import com.calratro.iot.prevention.vo.MultiMediaVo;
import com.calratro.iot.prevention.vo.params.DpRepairParams;
import com.calratro.iot.prevention.widget.datepicker.DatePickerDialog;
import com.calratro.iot.prevention.widget.datepicker.DatePickerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Completes a repair task: the completion date, the fault found, the solution and photos. The
 * photos are uploaded to the file store one at a time (UploadCallback), then the form is sent; the
 * task then waits for review (state "3").
 */
public class DpMaintainCommitActivity extends BaseCompatActivity implements View.OnClickListener {

    private static final int REQUEST_PICK_IMAGE = 2001;
    private static final long DOUBLE_CLICK_MILLIS = 500;
    /**
     * The file store's bucket; an object is stored under its file name.
     */
    private static final String BUCKET = "repair";

    /**
     * The completion date picked, in millis; 0 until one is picked.
     */
    long timestamp;
    /**
     * The completion date field.
     */
    TextView expendTimeEdit;
    /**
     * The repair task as the server has it, loaded on start; it gives the report time the hours
     * spent are counted from.
     */
    DeviceRepairRiskVo repairVO;
    /**
     * The object keys of the photos uploaded for this submission.
     */
    List<String> uploadedPaths = new ArrayList<>();
    RepairMediaAdapter mediaAdapter;

    private EditText faultReasonEdit;
    private EditText solutionEdit;
    private DatePickerDialog datePicker;
    private HttpRequestTask saveRequest;
    private UploadCallback uploadCallback;
    private long lastPickClick;
    private int mediaCount;

    private String deviceId;
    private String deviceName;
    private String repairId;

    /**
     * Opens the form for one repair task. With forResult and an activity as context the screen is
     * started for the request code, and reports RESULT_OK once the repair is saved.
     */
    public static void startWithType(Context context, int deviceId, String deviceName, int repairId,
                                     boolean forResult, int requestCode) {
        Intent intent = new Intent(context, DpMaintainCommitActivity.class);
        intent.putExtra("extra_deviceid", String.valueOf(deviceId));
        intent.putExtra("extra_devicename", deviceName);
        intent.putExtra("extra_id", String.valueOf(repairId));
        if (forResult && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_maintain_commit);
        initToolbar(true);
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("extra_deviceid");
        deviceName = intent.getStringExtra("extra_devicename");
        repairId = intent.getStringExtra("extra_id");
        setTitle(R.string.title_activity_maintain_commit);
        ((TextView) findViewById(R.id.tvDeviceName)).setText(deviceName);
        expendTimeEdit = findViewById(R.id.tvFinishTime);
        expendTimeEdit.setOnClickListener(this);
        faultReasonEdit = findViewById(R.id.etFaultReason);
        solutionEdit = findViewById(R.id.etSolution);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        mediaAdapter = new RepairMediaAdapter(this);
        GridView mediaGrid = findViewById(R.id.gvMedia);
        mediaGrid.setAdapter(mediaAdapter);
        mediaGrid.setOnItemClickListener(new MediaItemClickListener(this));
        // The completion date can be any day up to today.
        datePicker = new DatePickerDialog(this, new DateSelectListener(this),
                DatePickerUtils.parseTime("2009-05-01", false), System.currentTimeMillis());
        datePicker.setCanShowPreciseTime(false);
        new HttpRequestTask(this, new RepairDetailCallback(this))
                .execute("https://iot.example/dpaw/device_repair/" + repairId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvFinishTime) {
            datePicker.show(expendTimeEdit.getText().toString());
        } else if (v.getId() == R.id.btnSubmit) {
            submit();
        }
    }

    /**
     * The "+" cell: opens the gallery to add a photo, once for a quick double tap.
     */
    void pickImage() {
        long now = System.currentTimeMillis();
        if (now - lastPickClick < DOUBLE_CLICK_MILLIS) {
            return;
        }
        lastPickClick = now;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        startActivityForResult(pick, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = toLocalPath(data.getData());
        if (path == null) {
            showToast("读取图片失败！");
            return;
        }
        MultiMediaVo media = new MultiMediaVo();
        media.setId(++mediaCount);
        media.setMediaPath(path);
        mediaAdapter.addMedia(media);
    }

    /**
     * A file the picker returned as a path: a file URI as it is, content is copied into the
     * cache first.
     */
    private String toLocalPath(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        File copy = new File(getCacheDir(), "repair_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return copy.getPath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private void submit() {
        if (timestamp == 0) {
            showToast("请选择完成时间");
            return;
        }
        if (StringUtils.isBlank(solutionEdit.getText().toString())) {
            showToast("请输入解决方法");
            return;
        }
        if (saveRequest != null && !saveRequest.isFinished()) {
            return;
        }
        MultiMediaVo first = mediaAdapter.getItem(0);
        if (first != null && first.getId() != -1) {
            uploadedPaths.clear();
            updateProgressDialog("正在上传···", false);
            uploadImage(first.getMediaPath());
        } else {
            submitRepairForm();
        }
    }

    /**
     * Uploads one photo to the file store; UploadCallback takes the result and goes on with the
     * next photo or the form.
     */
    void uploadImage(String path) {
        if (uploadCallback == null) {
            uploadCallback = new UploadCallback(this);
        }
        PutObjectRequest request = new PutObjectRequest(BUCKET, FileUtils.toObjectKey(path), path);
        HttpClient.putObject(context, request, uploadCallback);
    }

    /**
     * Sends the completed repair with the keys of the uploaded photos; SaveResultCallback takes
     * the reply.
     */
    void submitRepairForm() {
        DpRepairParams params = new DpRepairParams();
        params.setId(repairId);
        params.setDeviceId(deviceId);
        params.setDeviceName(deviceName);
        params.setFaultReason(faultReasonEdit.getText().toString().trim());
        params.setSolution(solutionEdit.getText().toString().trim());
        // Whole hours from the report to the completion date.
        if (repairVO != null && repairVO.getReportTime() != null) {
            params.setDisposeTime(String.valueOf(Math.max(0, (timestamp - repairVO.getReportTime()) / 3600000)));
        }
        params.setRepairFiles(uploadedPaths.toArray(new String[0]));
        params.setDataState("3");
        params.setUpdateTime(new java.util.Date(timestamp));
        if (saveRequest == null) {
            saveRequest = new HttpRequestTask(this, new SaveResultCallback(this));
        }
        updateProgressDialog("正在提交···", false);
        saveRequest.request("https://iot.example/dpaw/device_repair/commit", params.toString());
    }
}
