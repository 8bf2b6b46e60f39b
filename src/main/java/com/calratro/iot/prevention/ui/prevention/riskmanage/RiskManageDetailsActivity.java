/*
 * Shows one risk point passed in as the serializable extra_data, with key_type choosing the
 * static, job or device presentation. onCreate finds all views, then initData checks the intent,
 * sets the title and visible sections by type, and fills the standards flow layout. It then draws
 * fields from the object in showDetails and sends the detail, standards and principal requests,
 * each on its own HttpRequestTask. The camera button runs a TaskRunner job that looks up the bound
 * camera and opens a video player with its stream address. riskManage and riskType are saved and
 * restored with the instance state.
 */
package com.calratro.iot.prevention.ui.prevention.riskmanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.example.library.AutoFlowLayout;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.comm.GSYVideoPlayerActivity;
import com.calratro.iot.prevention.util.NetworkUtils;
import com.calratro.iot.prevention.vo.CameraMonitorVO;
import com.calratro.iot.prevention.vo.DeviceTypeStandardVo;
import com.calratro.iot.prevention.vo.DpRiskManageVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.enums.RiskType;
import com.calratro.iot.prevention.vo.params.DpRiskParams;
import com.calratro.iot.prevention.vo.params.StandardsParms;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RiskManageDetailsActivity extends BaseCompatActivity implements View.OnClickListener {
    private TextView nameView;
    private TextView noView;
    private TextView typeView;
    private TextView areaView;
    private TextView departmentView;
    private TextView possibilityView;
    private TextView ponderanceView;
    private TextView riskLevelView;
    private TextView controlLevelView;
    private TextView riskReasonView;
    private TextView safetySignView;
    private ImageButton cameraButton;
    private LinearLayout reasonLayout;
    private LinearLayout signStateLayout;
    private View cameraView;
    private TextView cameraNameView;
    private TextView titleView;
    private TextView controlMeasuresView;
    private AutoFlowLayout standardsLayout;

    private HttpRequestTask riskPointTask;
    private HttpRequestTask standardTask;
    private HttpRequestTask principalTask;
    private TaskRunner<ResData> cameraTask;
    private TurnCameraCallback cameraCallback;


    /**
     * Set from the intent in initData and read by showDetails, the requests and the camera button.
     * It may be replaced from saved state.
     */
    DpRiskManageVO riskManage;
    List<String> standardNames = new ArrayList<>();

    /**
     * Defaults to static when the intent carries no key_type.
     */
    int riskType = RiskType.RISK_POINT_STATIC.getType();
    TextView leaderNameView;
    TextView leaderTelView;


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (riskManage != null) {
            outState.putSerializable("extra_data", riskManage);
        }
        outState.putInt("key_type", riskType);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("extra_data")) {
            riskManage = (DpRiskManageVO) savedInstanceState.getSerializable("extra_data");
        }
        if (savedInstanceState.containsKey("key_type")) {
            riskType = savedInstanceState.getInt("key_type");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dp_risk_point_details);
        // initToolbar must run before initData because it fills every view field that initData and
        // showDetails write to.
        initToolbar(true);
        initData();
    }

    @Override
    protected void initToolbar(boolean isBackEnable) {
        super.initToolbar(isBackEnable);

        cameraView = findViewById(R.id.viewCamera);
        titleView = (TextView) findViewById(R.id.tvTitle);
        nameView = (TextView) findViewById(R.id.tvName);
        noView = (TextView) findViewById(R.id.tvNo);
        typeView = (TextView) findViewById(R.id.tvType);
        areaView = (TextView) findViewById(R.id.tvArea);
        departmentView = (TextView) findViewById(R.id.tvDepartment);
        possibilityView = (TextView) findViewById(R.id.tvPossibility);
        ponderanceView = (TextView) findViewById(R.id.tvPonderance);
        riskLevelView = (TextView) findViewById(R.id.tvRiskLevel);
        controlLevelView = (TextView) findViewById(R.id.tvControlLevel);
        riskReasonView = (TextView) findViewById(R.id.tvRiskReason);
        safetySignView = (TextView) findViewById(R.id.tvSafetySignState);
        leaderNameView = (TextView) findViewById(R.id.tvLeaderName);
        leaderTelView = (TextView) findViewById(R.id.tvLeaderTel);
        cameraNameView = (TextView) findViewById(R.id.tvCameraName);

        cameraButton = (ImageButton) findViewById(R.id.ibtnBindCamera);
        cameraButton.setOnClickListener(this);

        reasonLayout = (LinearLayout) findViewById(R.id.llRiskReason);
        signStateLayout = (LinearLayout) findViewById(R.id.llSafetySignState);
        controlMeasuresView = (TextView) findViewById(R.id.tvControlMeasures);

        standardsLayout = (AutoFlowLayout) findViewById(R.id.autoAssociatedtroubleshooting);
    }

    private void initData() {
        setTitle(R.string.double_prevention_risk_manage);

        // Without extra_data there is nothing to show, so the screen closes. The return stops the
        // rest of setup, because finish does not end the method.
        if (getIntent() == null || !getIntent().hasExtra("extra_data")) {
            finish();
            return;
        }
        riskManage = (DpRiskManageVO) getIntent().getSerializableExtra("extra_data");
        if (getIntent().hasExtra("key_type")) {
            riskType = getIntent().getIntExtra("key_type", RiskType.RISK_POINT_STATIC.getType());
        }

        // Device points hide the reason and safety-sign rows, while static and job points show
        // them. Any other type keeps the layout's own visibility and title.
        if (RiskType.RISK_POINT_DEVICE.getType() == riskType) {
            reasonLayout.setVisibility(View.GONE);
            signStateLayout.setVisibility(View.GONE);
            titleView.setText("设备风险点");

        } else if (RiskType.RISK_POINT_STATIC.getType() == riskType) {
            reasonLayout.setVisibility(View.VISIBLE);
            signStateLayout.setVisibility(View.VISIBLE);
            titleView.setText("静态风险点");
        } else if (RiskType.RISK_POINT_JOB.getType() == riskType) {
            reasonLayout.setVisibility(View.VISIBLE);
            signStateLayout.setVisibility(View.VISIBLE);
            titleView.setText("作业风险点");
        }
        // An extra that is present but holds null stops here, before any view is filled or any
        // request is sent.
        if (riskManage == null) {
            return;
        }
        // The standards arrive as a JSON list inside the risk point, and each entry's name becomes
        // one item of the flow layout. An empty string or a null parse result gives an empty
        // layout.
        String content = riskManage.getDeviceTypeStandard();
        List<String> standardName = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            List<DeviceTypeStandardVo> deviceTypeStandardVos;
            deviceTypeStandardVos = parseList(content, DeviceTypeStandardVo.class);
            if (deviceTypeStandardVos != null) {
                for (int i = 0; i < deviceTypeStandardVos.size(); i++) {
                    standardName.add(deviceTypeStandardVos.get(i).getName());
                }
            }
        }
        standardsLayout.setAdapter(new FlowStandardAdapter(this, standardName, standardName));

        // Fields are drawn from the local object first, and the progress dialog then covers the
        // requests that follow.
        showDetails();

        showProgressDialog("加载中···");

        loadDetails();

        loadPrincipal(riskManage);
    }

    final void showDetails() {
        // Optional fields are set only when they are non-blank; otherwise the layout's default
        // text stays.
        nameView.setText(riskManage.getName());

        if (StringUtils.isNotBlank(riskManage.getPressNum())) {
            noView.setText(riskManage.getPressNum());
        }

        if (StringUtils.isNotBlank(riskManage.getRiskPointTypeName())) {
            typeView.setText(riskManage.getRiskPointTypeName());
        }
        areaView.setText(riskManage.getBelongsName());

        if (StringUtils.isNotBlank(riskManage.getOrgName())) {
            departmentView.setText(riskManage.getOrgName());
        }

        possibilityView.setText(MessageFormat.format("{0}级", riskManage.getPossibility()));

        ponderanceView.setText(MessageFormat.format("{0}级", riskManage.getSeverity()));

        // The levels fall into bands: 13 and up is red, 9 to 12 is orange, 4 to 8 is yellow, and
        // anything lower is blue. Example: level 10 fails the first test and passes the second, so
        // it is orange.
        int level = riskManage.getRiskLevel();

        if (level >= 13) {
            riskLevelView.setBackgroundResource(R.color.risk_point_level_red);
        } else if (level >= 9) {
            riskLevelView.setBackgroundResource(R.color.risk_point_level_orange);
        } else if (level >= 4) {
            riskLevelView.setBackgroundResource(R.color.risk_point_level_yellow);
        } else if (level >= 1) {
            riskLevelView.setBackgroundResource(R.color.risk_point_level_blue);
        } else {
            riskLevelView.setBackgroundResource(R.color.risk_point_level_blue);
        }

        // Each digit from 1 to 4 becomes its level label, and the two-digit form is tried first so
        // its leading zero is consumed too. replace changes every occurrence, and the inserted
        // labels hold no digits, so later passes leave them alone. Example: "1,2" has no "01", so
        // "1" becomes 单位级, and then "2" becomes 部门级.
        String controlLevel = riskManage.getControlLevel();
        if (StringUtils.isNotBlank(controlLevel)) {
            if (controlLevel.contains("01")) {
                controlLevel = controlLevel.replace("01", "单位级");
            } else if (controlLevel.contains("1")) {
                controlLevel = controlLevel.replace("1", "单位级");
            }

            if (controlLevel.contains("02")) {
                controlLevel = controlLevel.replace("02", "部门级");
            } else if (controlLevel.contains("2")) {
                controlLevel = controlLevel.replace("2", "部门级");
            }

            if (controlLevel.contains("03")) {
                controlLevel = controlLevel.replace("03", "班组级");
            } else if (controlLevel.contains("3")) {
                controlLevel = controlLevel.replace("3", "班组级");
            }

            if (controlLevel.contains("04")) {
                controlLevel = controlLevel.replace("04", "岗位级");
            } else if (controlLevel.contains("4")) {
                controlLevel = controlLevel.replace("4", "岗位级");
            }

            controlLevelView.setText(controlLevel);
        }

        if (!TextUtils.isEmpty(riskManage.getCameraName())) {
            cameraNameView.setText(riskManage.getCameraName());
        }
        if (!TextUtils.isEmpty(riskManage.getEstablishReasonName())) {
            riskReasonView.setText((riskManage.getEstablishReasonName()));
        }

        if (!TextUtils.isEmpty(riskManage.getControlMeasures())) {
            controlMeasuresView.setText(riskManage.getControlMeasures());
        }

        // Codes 1 to 4 map to four fixed labels; any other code leaves the view's text as it was.
        if (!TextUtils.isEmpty(riskManage.getFireproofSignCode())) {
            if ("1".equals(riskManage.getFireproofSignCode())) {
                safetySignView.setText("已设立");
            } else if("2".equals(riskManage.getFireproofSignCode())){
                safetySignView.setText("未设立");
            } else if("3".equals(riskManage.getFireproofSignCode())){
                safetySignView.setText("明显");
            } else if("4".equals(riskManage.getFireproofSignCode())){
                safetySignView.setText("不明显");
            }
        }

        // The blue icon marks a point that has a camera number, the same test onClick uses before
        // opening the camera.
        if (StringUtils.isNotBlank(riskManage.getCameraNum())) {
            cameraButton.setImageResource(R.drawable.ic_camera_blue);
        } else {
            cameraButton.setImageResource(R.drawable.ic_camera);
        }
        if (!TextUtils.isEmpty(riskManage.getChargePersonName())) {
            leaderNameView.setText(riskManage.getChargePersonName());
        }


    }

    @Override
    public void onClick(View view) {
        // Only the camera button is registered with this listener.
        switch (view.getId()) {
            case R.id.ibtnBindCamera: {
                if (riskManage != null && StringUtils.isNotBlank(riskManage.getCameraNum())) {
                    openCamera(riskManage.getCameraNum());
                } else {
                    showToast("没有绑定摄像头");
                }
                break;
            }
            default:
                break;
        }
    }

    private void loadDetails() {
        // The task and its callback are created once and reused.
        if (riskPointTask == null) {
            riskPointTask = new HttpRequestTask(context, new RiskManageDataCallback(this));
        }
        DpRiskParams riskParams = new DpRiskParams();
        // The category sent is 1 for static, 2 for job, and 3 for device or any other type.
        if (riskType == RiskType.RISK_POINT_STATIC.getType()) {
            riskParams.setRiskPointCategory(1);
        } else if (riskType == RiskType.RISK_POINT_JOB.getType()) {
            riskParams.setRiskPointCategory(2);
        } else {
            riskParams.setRiskPointCategory(3);
        }

        riskPointTask.request(MessageFormat.format("https://service.example/dpaw/risk_point/{0}", riskManage.getId()), riskParams.toString());

        // The standards request goes out only when its task is first created, so it is sent once
        // per activity instance, unlike the detail request.
        if (standardTask == null) {
            standardTask = new HttpRequestTask(context, new StandardListCallback(this));

            StandardsParms parms = new StandardsParms(1, 500);
            parms.setName("");
            standardTask.request(MessageFormat.format("https://service.example/dpaw/device_type_standards/{0}",riskType) , parms.toString());
        }

    }

    /**
     * Puts the point's department id in the path and its org id in the body. The parameter shadows
     * the field but is passed the same object.
     */
    private void loadPrincipal(DpRiskManageVO riskManage) {
        if (principalTask == null) {
            principalTask = new HttpRequestTask(context, new UserInfoCallback(this, riskManage));
        }
        DpRiskParams riskParams = new DpRiskParams();
        riskParams.setOrgId(riskManage.getOrgId());
        principalTask.request(MessageFormat.format("https://service.example/dpaw/users/{0}/principal", riskManage.getDepId()), riskParams.toString());
    }

    /*------------------------------------------查看摄像头------------------------------------------*/

    private void openCamera(String cameraCode) {
        // Uses the same guard as the list's loadData: while a lookup is still unfinished, further
        // taps are ignored. The code is set on the shared callback before the task runs.
        if (cameraCallback == null) {
            cameraCallback = new TurnCameraCallback();
        } else if (cameraTask != null && !cameraTask.isFinished()) {
            return;
        }
        cameraCallback.setCameraCode(cameraCode);

        if (cameraTask == null) {
            cameraTask = new TaskRunner<>(cameraCallback);
        }
        cameraTask.execute();
    }

    @Override
    protected void onDestroy() {
        // Cancels any camera lookup still held when the screen is destroyed.
        if (cameraTask != null) {
            cameraTask.cancel();
        }
        super.onDestroy();
    }

    /**
     * Runs the camera lookup through TaskRunner: doInBackground calls requestCamera, and
     * onPostExecute passes the result to handleCameraResult.
     */
    class TurnCameraCallback implements TaskCallback<ResData> {

        private String cameraCode;

        public void setCameraCode(String cameraCode) {
            this.cameraCode = cameraCode;
        }

        @Override
        public ResData doInBackground() {
            return requestCamera();
        }

        @Override
        public void onPostExecute(ResData resData) {
            handleCameraResult(resData);
        }

        @Override
        public void onFinish() {

        }

        public ResData requestCamera() {
            // The code is inserted as a plain string with %1$s, so the locale does not change it.
            String url = String.format(Locale.CHINA, "https://service.example/dpaw/cameras/code/%1$s", cameraCode);
            return NetworkUtils.HttpClient.request(context, url);
        }

        public void handleCameraResult(ResData resMessage) {
            // Any code other than 201 shows the server's message. A parsed camera opens the video
            // player with its HLS address and the camera title, and a null parse shows a failure
            // toast.
            if (resMessage.getCode() != 201) {
                showToast(resMessage.getMessage());
                return;
            }
            CameraMonitorVO cameraMonitor = parseObject(resMessage.getData(), CameraMonitorVO.class);
            if (cameraMonitor != null) {
                Intent intent = new Intent(context, GSYVideoPlayerActivity.class);
                intent.putExtra("key_url", cameraMonitor.getHlsAddr());
                intent.putExtra("key_title", getString(R.string.title_activity_camera));
                startActivity(intent);
            } else {
                showToast("调起摄像头失败！");
            }
        }
    }

}
