/*
 * Shows and edits the protection settings of one electrical switch device passed in as a
 * FireFightingDeviceVO. On create, and after any child screen returns OK, it fetches the
 * configuration over HTTP, and ConfigCallback fills the rows, hiding those the server leaves
 * blank. Tapping a row opens InputActivity with an AirConfigParams holding the device sid, a field
 * name and the current text. Four of the threshold rows are refused with a tip dialog while the
 * device's part state code is "1". The lock icon asks for confirmation before SwitchToggleListener
 * acts, and the leak-check row opens LeakSelfChecking.
 */
package com.calratro.iot.prevention.ui.prevention.monitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.vo.AirConfigVO;
import com.calratro.iot.prevention.vo.FireFightingDeviceVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.params.AirConfigParams;

public class AirSwitchConfigActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * Set from the launch intent's extra_data and restored after recreation; requestConfig and
     * most clicks dereference it, so the screen needs that extra.
     */
    private FireFightingDeviceVO device;

    /**
     * These codes double as the request codes for InputActivity; onActivityResult does not read
     * them and reloads on any OK result.
     */
    private final int typeOvervoltage = 0;
    private final int typeOverload = 1;
    private final int typeElectricity = 2;
    private final int typeLeakAlarm = 3;
    private final int typeLeakAction = 4;

    int currentType = typeOvervoltage;

    private LinearLayout voltageLayout;
    private TextView voltageText;

    private LinearLayout overcorrectLayout;
    private TextView overcorrectText;
    private LinearLayout electricityLayout;
    private TextView electricityText;
    private LinearLayout leakAlarmLayout;
    private TextView leakAlarmText;
    private LinearLayout leakActionLayout;
    private TextView leakActionText;
    ImageView lockIcon;
    private ImageView separatorLine;
    private LinearLayout leakViewLayout;
    private LinearLayout lockViewLayout;
    private LinearLayout leakCheckLayout;

    private SwipeRefreshLayout refreshLayout;

    /**
     * One HTTP task and one callback are created lazily and reused for every load.
     */
    HttpRequestTask configRequest;
    ConfigCallback configCallback;

    /**
     * Callers must pass a BaseCompatActivity as context, because it is cast to one to start this
     * screen for a result.
     */
    public static void start(Context context, Class<?> cls, Bundle bundle, int requestCode) {
        Intent atyIntent = new Intent(context, cls);
        if (bundle != null) {
            atyIntent.putExtras(bundle);
        }
        ((BaseCompatActivity)context).startActivityForResult(atyIntent, requestCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The device is stored only when present; onRestoreInstanceState checks for the key before
        // reading it.
        if (device != null) {
            outState.putSerializable("extra_data", device);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("extra_data")) {
            device = (FireFightingDeviceVO) savedInstanceState.getSerializable("extra_data");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_switch_config);
        initToolbar(true);
        initData();
    }

    @Override
    protected void initToolbar(boolean back) {
        super.initToolbar(back);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiprefresh);
        refreshLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        voltageText = (TextView) findViewById(R.id.tvVoltageAlarm);
        voltageLayout = (LinearLayout) findViewById(R.id.llVoltageAlarm);
        voltageLayout.setOnClickListener(this);

        overcorrectText = (TextView) findViewById(R.id.tvOvercorrect);
        overcorrectLayout = (LinearLayout) findViewById(R.id.llOvercorrect);
        overcorrectLayout.setOnClickListener(this);

        electricityText = (TextView) findViewById(R.id.tvMonthElectricity);
        electricityLayout = (LinearLayout) findViewById(R.id.llMonthElectricity);
        electricityLayout.setOnClickListener(this);

        leakAlarmText = (TextView) findViewById(R.id.tvLeakAlarm);
        leakAlarmLayout = (LinearLayout) findViewById(R.id.llLeakAlarm);
        leakAlarmLayout.setOnClickListener(this);

        leakActionText = (TextView) findViewById(R.id.tvLeakAction);
        leakActionLayout = (LinearLayout) findViewById(R.id.llLeakAction);
        leakActionLayout.setOnClickListener(this);
        lockIcon = (ImageView) findViewById(R.id.ivLockManually);
        lockIcon.setOnClickListener(this);
        leakViewLayout = (LinearLayout) findViewById(R.id.llLeakView);
        lockViewLayout = (LinearLayout) findViewById(R.id.llLockView);
        leakCheckLayout = (LinearLayout) findViewById(R.id.llLeakCheckView);
        separatorLine = (ImageView) findViewById(R.id.ivSepLineOc);
        leakCheckLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new AirSwitchRefreshListener(this));
    }

    private void initData() {
        setTitle(R.string.title_activity_air_switch_config);
        Intent atyIntent = getIntent();
        if (atyIntent.hasExtra("extra_data")) {
            device = (FireFightingDeviceVO) atyIntent.getSerializableExtra("extra_data");
        }
        // The spinner is turned on before the first load and turned off by
        // ConfigCallback.onFinish.
        refreshLayout.setRefreshing(true);
        loadData();
    }

    final void loadData() {
        requestConfig();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llVoltageAlarm:
                // A part state code of "1" blocks editing this threshold and shows a tip dialog
                // instead; the monthly electricity row has no such check. getPartStateCode must
                // not return null here.
                if (device.getPartStateCode().equals("1")) {
                    showDialog(this.getString(R.string.air_tip_title), this.getString(R.string.air_tip_msg));
                    break;
                }
                openInput(this.getString(R.string.title_config_overvoltage), "overvoltage", voltageText, typeOvervoltage);
                break;
            case R.id.llOvercorrect:
                if (device.getPartStateCode().equals("1")) {
                    showDialog(this.getString(R.string.air_tip_title), this.getString(R.string.air_tip_msg));
                    break;
                }
                openInput(this.getString(R.string.title_config_over_correct), "overloadCurrent", overcorrectText, typeOverload);
                break;
            case R.id.llMonthElectricity:
                openInput(this.getString(R.string.title_config_month_elec), "electricity", electricityText, typeElectricity);
                break;
            case R.id.llLeakAlarm:
                if (device.getPartStateCode().equals("1")) {
                    showDialog(this.getString(R.string.air_tip_title), this.getString(R.string.air_tip_msg));
                    break;
                }
                openInput(this.getString(R.string.title_config_leak_alarm), "leakageAlarm", leakAlarmText, typeLeakAlarm);
                break;
            case R.id.llLeakAction:
                if (device.getPartStateCode().equals("1")) {
                    showDialog(this.getString(R.string.air_tip_title), this.getString(R.string.air_tip_msg));
                    break;
                }
                openInput(this.getString(R.string.title_config_leak_action), "leakageAction", leakActionText, typeLeakAction);
                break;
            case R.id.ivLockManually:
                // The lock action runs only after the user confirms, in SwitchToggleListener.
                showConfirmDialog(
                        this.getString(R.string.air_tip_title),
                        this.getString(R.string.air_tip_msg_lock),
                        this.getString(R.string.btn_text_ok),
                        new SwitchToggleListener(this));
                break;
            case R.id.llLeakCheckView:
                Bundle checkArgs = new Bundle();
                checkArgs.putSerializable("extra_data", device);
                // Passes the device under extra_data, with request code 0.
                LeakSelfChecking.start(context, LeakSelfChecking.class, checkArgs, 0);
                break;
        }
    }

    /**
     * Builds the edit request from the device sid, the server field name in type, and the row's
     * current text as the starting value; for the voltage row that text is the combined range,
     * such as "180-250". The tag becomes the request code.
     */
    private void openInput(String title, String type, TextView textView, int tag) {
        Bundle bundle = new Bundle();
        AirConfigParams params = new AirConfigParams();
        params.setPartSid(device.getSid());
        params.setType(type);
        params.setValue(textView.getText().toString());
        bundle.putSerializable("extra_data", params);
        bundle.putString("key_title", title);
        InputActivity.start(context, InputActivity.class, bundle, tag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whatever its request code, reloads the whole configuration, so the rows
        // show server values rather than local edits.
        if (resultCode == RESULT_OK) {
            refreshLayout.setRefreshing(true);
            loadData();
        }
    }

    private void showConfig(AirConfigVO vo) {
        // Voltage is shown as a range joined with a dash, so an undervoltage of 180 and an
        // overvoltage of 250 give "180-250".
        voltageText.setText(vo.getUndervoltage() + "-" + vo.getOvervoltage());
        // Each remaining row is shown with its value only when the server returns a non-blank
        // value and is hidden otherwise; the overload row also shows or hides its separator line.
        if (StringUtils.isNotBlank(vo.getOverloadCurrent())) {
            overcorrectLayout.setVisibility(View.VISIBLE);
            separatorLine.setVisibility(View.VISIBLE);
            overcorrectText.setText(vo.getOverloadCurrent());
        } else {
            overcorrectLayout.setVisibility(View.GONE);
            separatorLine.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(vo.getElectricity())) {
            electricityLayout.setVisibility(View.VISIBLE);
            electricityText.setText(vo.getElectricity());
        } else {
            electricityLayout.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(vo.getLeakageAlarm())) {
            leakAlarmLayout.setVisibility(View.VISIBLE);
            leakAlarmText.setText(vo.getLeakageAlarm());
        } else {
            leakAlarmLayout.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(vo.getLeakageAction())) {
            leakActionLayout.setVisibility(View.VISIBLE);
            leakActionText.setText(vo.getLeakageAction());
        } else {
            leakActionLayout.setVisibility(View.GONE);
        }
    }

    private void requestConfig() {
        // The first call only creates the callback; later calls return early while a previous
        // request is unfinished, so a refresh during a load is dropped and that load's onFinish
        // still stops the spinner.
        if (configCallback == null) {
            configCallback = new ConfigCallback();
        } else if (configRequest != null && !configRequest.isFinished()) {
            return;
        }
        if (configRequest == null)
            configRequest = new HttpRequestTask(context, configCallback);
        AirConfigParams params = new AirConfigParams();
        params.setPartSid(device.getSid());
        // Only the device sid is sent, and ConfigCallback handles the response.
        configRequest.post("https://iot.example/api/control/config", params.toString());
    }

    /**
     * Receives the config response on the shared HttpRequestTask.
     */
    class ConfigCallback implements HttpCallback {

        @Override
        public void onResult(ResData resData) {
            // Only code 201 counts as success; any other code shows the server message as a toast
            // and leaves the rows unchanged.
            if (resData.getCode() != 201) {
                showToast(resData.getMessage());
                return;
            }
            AirConfigVO vo = parseObject(resData.getData(), AirConfigVO.class);
            // A null parse result is skipped, leaving the rows as they were.
            if (vo != null)
                showConfig(vo);
        }

        @Override
        public void onFinish() {
            // Stops the refresh spinner that initData and onActivityResult turn on.
            refreshLayout.setRefreshing(false);
        }
    }
}
