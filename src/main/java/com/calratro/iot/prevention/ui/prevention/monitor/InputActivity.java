/*
 * Edits one air-switch configuration value that arrives as an AirConfigParams under "extra_data"
 * and posts it to the config endpoint. Ordinary types show one text field and are saved with one
 * post. For type "overvoltage" the stored value is split on "-" into an under field and an over
 * field. Saving first posts the over value; on success, the same params object is switched to
 * "undervoltage" with the under value and posted again. Only after that second success does the
 * screen finish, returning "under-over". The progress dialog covers both posts, so whether it is
 * shown or dismissed depends on the type at that moment.
 */
package com.calratro.iot.prevention.ui.prevention.monitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.util.http.HttpClient;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.params.AirConfigParams;

public class InputActivity extends BaseCompatActivity implements View.OnClickListener {

    private Button saveButton;
    private EditText contentEdit;
    private EditText overEdit;
    private EditText underEdit;
    private LinearLayout voltageLayout;

    /**
     * One shared object. submit sends it, the click handler and the save chain change its type and
     * value in place, and onSaveResult and onFinish read its type to choose the next step.
     */
    private AirConfigParams configParams;

    private SaveConfigTask saveTask;
    private TaskRunner saveRequest;

    // ------------------------------------------------------------------------------------
    // 生命周期相关的方法
    // ------------------------------------------------------------------------------------
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the params with whatever type and value they hold at that moment, including a
        // change made partway through the two-step voltage save.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putSerializable("extra_data", configParams);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        if (outState != null) {
            configParams = (AirConfigParams) outState.getSerializable("extra_data");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);
        initToolbar(true);
        initData();
    }

    @Override
    protected void initToolbar(boolean showHomeAsUp) {
        super.initToolbar(showHomeAsUp);
        contentEdit = (EditText) findViewById(R.id.etContent);
        overEdit = (EditText) findViewById(R.id.etOver);
        underEdit = (EditText) findViewById(R.id.etUnder);
        voltageLayout = (LinearLayout) findViewById(R.id.llVoltage);
        saveButton = (Button) findViewById(R.id.btnSave);
        saveButton.setOnClickListener(this);
    }

    private void initData() {
        // 从参数中获取参数
        Intent intent = getIntent();
        // setSelection puts the cursor at the end of each prefilled field. For an "overvoltage"
        // value "180-250", the under field gets "180" and the over field gets "250". A value
        // without "-" fills only the under field.
        if (intent.hasExtra("extra_data")) {
            configParams = (AirConfigParams) intent.getSerializableExtra("extra_data");
            if (configParams != null) {
                contentEdit.setText(configParams.getValue());
                contentEdit.setSelection(configParams.getValue().length());
                if("overvoltage".equals(configParams.getType())){
                    voltageLayout.setVisibility(View.VISIBLE);
                    contentEdit.setVisibility(View.GONE);
                    if (StringUtils.isNotBlank(configParams.getValue())) {
                        String[] values = configParams.getValue().split("-");
                        underEdit.setText(values[0]);
                        underEdit.setSelection(values[0].length());
                        if (values.length > 1) {
                            overEdit.setText(values[1]);
                            overEdit.setSelection(values[1].length());
                        }
                    }
                } else {
                    voltageLayout.setVisibility(View.GONE);
                    contentEdit.setVisibility(View.VISIBLE);

                }
            }
        }
        // Uses the caller's title when one is given, otherwise a default title.
        if (intent.hasExtra("key_title")) {
            setTitle(intent.getStringExtra("key_title"));
        } else {
            setTitle("修改参数");
        }
    }

    // ------------------------------------------------------------------------------------
    // 其他方法
    // ------------------------------------------------------------------------------------
    private void submit(AirConfigParams params) {
        // Ignores a submit while the previous save is unfinished. The params are set before
        // execute, so the background post sends the current values.
        if (saveTask == null) {
            saveTask = new SaveConfigTask();
        } else if (saveRequest != null && !saveRequest.isFinished()) {
            return;
        }
        saveTask.setParams(params);
        if (saveRequest == null) {
            saveRequest = new TaskRunner(saveTask);
        }
        // No dialog is opened for the "undervoltage" post, because it only follows a successful
        // "overvoltage" post that already opened one.
        if(!"undervoltage".equals(params.getType()))
            showProgressDialog("正在提交···");
        saveRequest.execute();
    }

    /* ------------------------------------------------------------------------------------
      异步服务类
     * ------------------------------------------------------------------------------------ */

    /** 保存配置信息 */
    class SaveConfigTask implements TaskCallback {

        AirConfigParams params;

        public void setParams(AirConfigParams params) {
            this.params = params;
        }

        public ResData requestSave() {
            HttpClient httpClient = new HttpClient();
            return httpClient.post(context, "https://api.server.example/dpaw/control/config", params.toString());
        }

        public void onSaveResult(ResData result) {
            // On failure in the "overvoltage" step, the dialog is dismissed here, because onFinish
            // skips dismissing it for that type.
            if (201 != result.getCode()) {
                showToast(result.getMessage());
                if ("overvoltage".equals(configParams.getType())) {
                    dismissProgressDialog();
                }
                return;
            }
            // Second step of the voltage save: the type changes to "undervoltage", so onSaveResult
            // runs again with the else branch once that post succeeds.
            if("overvoltage".equals(configParams.getType())) {
                configParams.setType("undervoltage");
                configParams.setValue(underEdit.getText().toString());
                submit(configParams);
            } else {
                showToast(result.getMessage());
                Intent intent = new Intent();
                // The result rejoins the two fields in the format initData splits: under "180" and
                // over "250" give "180-250".
                if("undervoltage".equals(configParams.getType()))
                    intent.putExtra("extra_data", underEdit.getText().toString() + "-" + overEdit.getText().toString());
                else
                    intent.putExtra("extra_data", configParams.getValue());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }

        @Override
        public Object doInBackground() {
            return requestSave();
        }

        @Override
        public void onPostExecute(Object object) {
            onSaveResult((ResData) object);
        }

        /**
         * Leaves the dialog open while the type is still "overvoltage", so it stays up into the
         * chained "undervoltage" post.
         */
        @Override
        public void onFinish() {
            if(!"overvoltage".equals(configParams.getType())) {
                dismissProgressDialog();
            }
        }
    }

    /**
     * 启动这个Activity的Helper方法
     */
    public static void start(Context context, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((AirSwitchConfigActivity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSave: {
                String newValue = contentEdit.getText().toString().trim();
                // For "overvoltage", the over field is posted first and the under field is read
                // later in onSaveResult. The trimmed single field is used only for the other
                // types.
                if ("overvoltage".equals(configParams.getType())) {
                    configParams.setType("overvoltage");
                    configParams.setValue(overEdit.getText().toString());
                    submit(configParams);
                } else {
                    configParams.setValue(newValue);
                    submit(configParams);
                }
            }
            break;
        }
    }

}
