/*
 * Loads the check items for the device type in extra_device_type_id, builds one input row per item
 * in code, and posts the entered values. Rows and their buttons are found again only by tag
 * strings with a 1-based index, so showPoints, save and the base class's button toggling must keep
 * the same tag scheme. Readings land in the static targetInput through readingInput, and infrared
 * results in secondaryInput through onActivityResult. Scanning, connecting and binding use the
 * base-class helpers, with this screen supplying its own listener and callback objects.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputType;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.ui.comm.ble.BleManager;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.DeviceTypeStandardVo;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.params.StandardsParms;
import com.vise.baseble.core.DeviceMirror;
import com.vise.baseble.model.BluetoothLeDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 隐患录入：the patrol form of one device. It lists the check items of the device's type, at most
 * five, each with a value typed in, read from the Bluetooth instrument or taken from the infrared
 * camera; save sends the values as a patrol record (submit type 2) of the task chosen.
 */
public class BlePatrolInputActivity extends BleInstrumentActivity {

    /**
     * Request code for the infrared screen, checked in onActivityResult.
     */
    static final int REQUEST_INFRARED = 4;
    /**
     * Only the first five items of the reply are kept.
     */
    private static final int MAX_POINTS = 5;

    /**
     * Field a Bluetooth reading is written into. Being static, it is shared by every instance and
     * outlives the screen.
     */
    static EditText targetInput;
    /**
     * Field the infrared result is written into; also static and shared.
     */
    static EditText secondaryInput;

    /**
     * Order must match the row order: save pairs item i with the field tagged t_edt_(i+1).
     */
    private final List<DeviceTypeStandardVo> standards = new ArrayList<>();
    private HttpRequestTask standardTask;
    private HttpRequestTask saveTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ble_patrol_input);
        initToolbar(true);
        setTitle(R.string.title_activity_patrol_input);
        // Bound to the main looper so Bluetooth callbacks can post UI work onto it.
        uiHandler = new BlePatrolInputHandler(this, Looper.getMainLooper());
        bleButton = findViewById(R.id.ibtnBle);
        bleButton.setOnClickListener(new BlePatrolStartClickListener(this));
        pointContainer = findViewById(R.id.llPoints);
        findViewById(R.id.btnSave).setOnClickListener(v -> save());
        listenToBluetooth(new BlePatrolBluetoothReceiver(this));
        // Loading starts at once. Rows appear only when the reply arrives.
        loadStandards();
    }

    /**
     * The check items of the device's type.
     */
    private void loadStandards() {
        standardTask = new HttpRequestTask(this, new HttpCallback() {
            @Override
            public void onResult(ResData result) {
                // Only code 201 counts as success. Any other code shows the server message and
                // leaves the current rows as they are.
                if (result.getCode() != 201) {
                    showToast(result.getMessage());
                    return;
                }
                List<DeviceTypeStandardVo> list = parseList(result.getData(), DeviceTypeStandardVo.class);
                standards.clear();
                if (list != null) {
                    // For example, 8 items keep the first five and 3 keep all three. addAll copies
                    // the elements out of the subList view.
                    standards.addAll(list.subList(0, Math.min(MAX_POINTS, list.size())));
                }
                // Runs even when parsing gave null, leaving the container empty.
                showPoints();
            }

            @Override
            public void onFinish() {
                // Dismisses the progress dialog whatever the result.
                dismissProgressDialog();
            }
        });
        StandardsParms params = new StandardsParms(1, 500);
        params.setName("");
        updateProgressDialog("加载中···", false);
        standardTask.request("https://server.example/api/device_type_standards/"
                + getIntent().getStringExtra("extra_device_type_id"), params.toString());
    }

    /**
     * One row a check item: its name, the value (tag t_edt_n), the instrument read button (tag
     * t_ibtnbleread_n) and the infrared button (tag t_ibtninfrared_n), n counting from 1.
     */
    private void showPoints() {
        // Cleared first so a second reply does not add duplicate rows.
        pointContainer.removeAllViews();
        for (int i = 0; i < standards.size(); i++) {
            int n = i + 1;
            DeviceTypeStandardVo standard = standards.get(i);
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            TextView name = new TextView(this);
            // The unit is added in parentheses only when it is not null, e.g. "温度(℃)".
            name.setText(standard.getUnit() == null ? standard.getName() : standard.getName() + "(" + standard.getUnit() + ")");
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            EditText value = new EditText(this);
            value.setTag("t_edt_" + n);
            // Numeric keyboard that also allows a decimal point and a minus sign, e.g. "-12.5".
            value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            row.addView(value, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            ImageButton read = new ImageButton(this);
            read.setTag("t_ibtnbleread_" + n);
            read.setImageResource(R.drawable.icon_bluetooth_normal);
            read.setOnClickListener(new BleReadClickListener(this));
            row.addView(read);
            ImageButton infrared = new ImageButton(this);
            infrared.setTag("t_ibtninfrared_" + n);
            infrared.setImageResource(R.drawable.ic_camera);
            infrared.setOnClickListener(new InfraredInputClickListener(this));
            row.addView(infrared);
            pointContainer.addView(row);
        }
        DeviceMirror mirror = BleManager.getInstance().getDeviceMirror();
        // If the instrument is already connected when rows are built, their read buttons start
        // enabled. Otherwise they wait for bindInstrument.
        setBleButtonsEnabled(pointContainer, mirror != null && mirror.isConnected());
    }

    void scanDevices() {
        scan(new StopScanClickListener2(this), new StopScanCancelListener2(this), new StopScanDismissListener(this),
                new BleDeviceItemClickListener(this), new BleScanCallback(this));
    }

    void connectDevice(BluetoothLeDevice device) {
        showLoading("正在连接···");
        BleManager.getInstance().connect(device, new BleConnectCallback(this));
    }

    void postConnectedToUi(DeviceMirror mirror) {
        bindInstrument(mirror, new BleWriteCallback(this), new BlePatrolReadCallback(new BleReadCallback(this)));
    }

    /**
     * The item whose read button was tapped.
     */
    @Override
    EditText readingInput() {
        return targetInput;
    }

    /**
     * The infrared screen hands back the temperature at its marker for the item it was opened for.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, another request code, or no target field set leaves every row
        // unchanged.
        if (requestCode == REQUEST_INFRARED && resultCode == Activity.RESULT_OK && data != null
                && secondaryInput != null) {
            secondaryInput.setText(data.getStringExtra("extra_value"));
        }
    }

    /**
     * Sends the values as a patrol record of the chosen task; the target type follows the risk
     * point's category (1 static 11, 2 job 12, 3 device 2).
     */
    private void save() {
        JSONArray values = new JSONArray();
        for (int i = 0; i < standards.size(); i++) {
            // Depends on the tag scheme of showPoints. A missing row would make input null here.
            EditText input = pointContainer.findViewWithTag("t_edt_" + (i + 1));
            JSONObject value = new JSONObject();
            value.put("standardName", standards.get(i).getName());
            // Empty fields are sent as "" rather than left out.
            value.put("result", input.getText().toString().trim());
            value.put("unit", standards.get(i).getUnit());
            values.add(value);
        }
        Intent intent = getIntent();
        JSONObject record = new JSONObject();
        record.put("submitType", 2);
        String category = intent.getStringExtra("extra_risk_category_type");
        // "1" gives "11", "2" gives "12", "3" gives "2". A missing or other category stores null.
        record.put("targetType", "1".equals(category) ? "11" : "2".equals(category) ? "12" : "3".equals(category) ? "2" : null);
        record.put("deviceId", intent.getStringExtra("extra_deviceid"));
        record.put("planRecordId", intent.getStringExtra("extra_plan_record_id"));
        record.put("cardCode", intent.getStringExtra("extra_cardid"));
        record.put("position", intent.getStringExtra("extra_position"));
        record.put("values", values);
        UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentUser();
        // orgId is added only when both the user and their org id are known.
        if (user != null && user.getOrgId() != null) {
            record.put("orgId", user.getOrgId().toString());
        }
        // The first save creates the task. While that task is unfinished, further taps return here
        // without sending. Once it has finished, the same task is reused.
        if (saveTask == null) {
            saveTask = new HttpRequestTask(this, new BleSaveResultCallback(this));
        } else if (!saveTask.isFinished()) {
            return;
        }
        updateProgressDialog("正在保存···", false);
        saveTask.request("https://server.example/api/patrol_records", record.toJSONString());
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled so their callbacks do not reach a destroyed screen.
        if (standardTask != null) {
            standardTask.cancel();
        }
        if (saveTask != null) {
            saveTask.cancel();
        }
        super.onDestroy();
    }

    /**
     * Holds the screen for the instrument's notify channel.
     */
    static class BleReadCallback {
        final BlePatrolInputActivity activity;

        BleReadCallback(BlePatrolInputActivity activity) {
            this.activity = activity;
        }
    }
}
