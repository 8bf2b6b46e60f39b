/*
 * Shows the air-switch devices in one list and the timed tasks for a chosen device point in a
 * second list, and lets the user add or delete tasks. onCreate binds the views and adapters, reads
 * the model id from the launching intent and fetches the devices. loadTimingTasks fills the task
 * list for a point id and falls back to the shared pointId field. Adding a task needs a loaded
 * device list and a non-blank pointId, and a successful add (request code 0) or delete reloads the
 * devices. Each request object is created on first use, reused afterwards and cancelled in
 * onDestroy.
 */
package com.calratro.iot.prevention.ui.prevention.monitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.prevention.monitor.adapter.FireDeviceListAdapter;
import com.calratro.iot.prevention.ui.prevention.monitor.adapter.TimingTaskAdapter;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.util.http.HttpClient;
import com.calratro.iot.prevention.vo.AirTimingTasksVO;
import com.calratro.iot.prevention.vo.FireFightingDeviceVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.params.AirSwitchDeviceParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 空气开关设备的定时任务
 */
public class AirSwitchTimingTaskActivity extends BaseCompatActivity {

    private ListView deviceListView;
    private ListView taskListView;

    /**
     * This request is reused for every device reload. A new load cancels an unfinished one instead
     * of waiting for it.
     */
    private HttpRequestTask deviceRequest;
    /**
     * Unlike deviceRequest, the task and delete requests drop a new call while the previous one is
     * still running.
     */
    private HttpRequestTask taskRequest;
    private TaskRunner deleteRequest;

    FireDeviceListAdapter deviceAdapter;
    TimingTaskAdapter taskAdapter;

    private TimingTaskCallback taskCallback;
    private DeleteTask deleteTask;

    /**
     * Id of the selected device point. It is the fallback for loadTimingTasks, it is required by
     * the add action and it survives recreation through the instance state.
     */
    public String pointId;
    private String modelId;
    private int pendingIndex = 0;
    List<FireFightingDeviceVO> devices = new ArrayList<>();
    /**
     * Saved and restored with the instance state. Restore gives 0 when the key is absent.
     */
    int position = 0;
    /**
     * The handler is built with this activity, so it can call back into methods such as deleteTask
     * and loadTimingTasks.
     */
    TimingTaskAdapter.ItemClickListener taskActionListener = new TaskItemClickHandler(this);

    /** 启动这个Activity的Helper方法 */
    public static void start(Context context, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((BaseCompatActivity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null && StringUtils.isNotBlank(modelId)) {
            outState.putString("key_model_id", modelId);
        }
        if (outState != null && StringUtils.isNotBlank(pointId)) {
            outState.putString("key_pointid", pointId);
        }
        if (outState != null) {
            outState.putInt("key_position", position);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        if (outState != null) {
            modelId = outState.getString("key_model_id");
            pointId = outState.getString("key_pointid");
            position = outState.getInt("key_position");
        }
    }

    // ------------------------------------------------------------------------------------
    // 生命周期相关的方法
    // ------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_switch_timing_task);
        // initToolbar has to run first. It binds the list views and adapters before
        // initData sends the device request.
        initToolbar(true);
        initData();
    }

    @Override
    protected void initToolbar(boolean showHomeAsUp) {
        super.initToolbar(showHomeAsUp);
        // 获取控件对象
        deviceListView = (ListView) findViewById(R.id.lvDevice);
        taskListView = (ListView) findViewById(R.id.lvTask);

        // 构建适配器
        deviceAdapter = new FireDeviceListAdapter(context);
        deviceListView.setAdapter(deviceAdapter);
        taskAdapter = new TimingTaskAdapter(context);
        taskListView.setAdapter(taskAdapter);

        // 构建事件侦听器
        taskAdapter.setItemClickListener(taskActionListener);

        // 监听器
        deviceListView.setOnItemClickListener(new DeviceItemClickListener(this));
        // A long press opens the switch's thresholds.
        deviceListView.setOnItemLongClickListener((parent, view, position, id) -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_data", deviceAdapter.getItem(position));
            AirSwitchConfigActivity.start(context, AirSwitchConfigActivity.class, bundle, 1);
            return true;
        });
    }

    private void initData() {
        setTitle(R.string.title_activity_timing_task);
        // 从参数中获取参数
        Intent intent = getIntent();
        // Without the extra, modelId stays null and the device request carries no module id.
        if (intent.hasExtra("key_model_id")) {
            modelId = intent.getStringExtra("key_model_id");
        }
        this.loadDevices();
    }

    // ------------------------------------------------------------------------------------
    // 其他方法
    // ------------------------------------------------------------------------------------
    private void loadDevices() {
        // Order of steps: reuse or create the request, cancel any load still in flight, then send
        // fresh parameters. DeviceListCallback receives the result and is given this activity.
        if (deviceRequest == null) {
            deviceRequest = new HttpRequestTask(context, new DeviceListCallback(this));
        } else if (!deviceRequest.isFinished()) {
            deviceRequest.cancel();
        }
        // 设置空气开关参数
        AirSwitchDeviceParams params = new AirSwitchDeviceParams();
        UserVO userVO = BFactoryHelper.getBFactory().getBean(UserManager.class).getUser();
        // The org id is set only when both the user and the org id exist. Otherwise it stays
        // unset.
        if (userVO != null && userVO.getOrgId() != null) {
            params.setOrgId(userVO.getOrgId().toString());
        }
        // 空气开关列表
        params.setSystemForm("22");
        params.setModuleId(modelId);
        deviceRequest.request("https://api.server.example/dpaw/control/device_part/switch", params.toString());
    }

    /**
     * The first call only creates the callback. A later call returns early while the previous task
     * request is unfinished, so quick repeated selections are dropped, not queued. A blank
     * argument is replaced by the field: with pointId "p1", loadTimingTasks(null) asks for the
     * tasks of "p1".
     */
    public void loadTimingTasks(String pointId) {
        if (taskCallback == null) {
            taskCallback = new TimingTaskCallback();
        } else if (taskRequest != null && !taskRequest.isFinished()) {
            return;
        }
        if (taskRequest == null) {
            taskRequest = new HttpRequestTask(context, taskCallback);
        }
        AirTimingTasksVO data = new AirTimingTasksVO();
        if (StringUtils.isBlank(pointId)) {
            pointId = this.pointId;
        }
        data.setPointId(pointId);
        taskRequest.request("https://api.server.example/dpaw/control/device_part/switch", data.toString());
    }

    /**
     * Same guard as loadTimingTasks: a delete is ignored while the previous one is still running.
     * The task id is set before execute, so the background request uses the new id.
     */
    void deleteTask(String taskId) {
        if (deleteTask == null) {
            deleteTask = new DeleteTask();
        } else if (deleteRequest != null && !deleteRequest.isFinished()) {
            return;
        }
        if (deleteRequest == null) {
            deleteRequest = new TaskRunner(deleteTask);
        }
        deleteTask.setTaskId(taskId);
        deleteRequest.execute();
    }

    // ------------------------------------------------------------------------------------
    // 覆盖父类方法
    // ------------------------------------------------------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only on RESULT_OK for request code 0, which is the code onOptionsItemSelected
        // uses to open AddTimingTaskActivity.
        if (resultCode == RESULT_OK && requestCode == 0) {
            loadDevices();
        }
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_add;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            // The checks run in order. An empty device list is reported before a missing
            // selection, and each case consumes the menu event without opening the add screen.
            if (deviceAdapter.getDatas() == null || deviceAdapter.getDatas().size() == 0) {
                showToast("设备列表没有数据");
                return true;
            }
            if (StringUtils.isBlank(pointId)) {
                showToast("缺少选中的设备");
                return true;
            }
            Bundle bundle = new Bundle();
            bundle.putString("extra_deviceid", pointId);
            AddTimingTaskActivity.start(context, AddTimingTaskActivity.class, bundle, 0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each request field stays null until its first use, so only requests that were actually
        // created are cancelled.
        if (deviceRequest != null) {
            deviceRequest.cancel();
        }
        if (taskRequest != null) {
            taskRequest.cancel();
        }
        if (deleteRequest != null) {
            deleteRequest.cancel();
        }
    }

    //-----------------------------------------------------------------------------------
    // Async
    //-----------------------------------------------------------------------------------

    /**
     * 加载任务列表
     */
    class TimingTaskCallback implements HttpCallback {

        @Override
        public void onFinish() {
        }

        @Override
        public void onResult(ResData result) {
            // Only code 201 counts as success. Any other code shows the server message and leaves
            // the current task list as it is.
            if (201 != result.getCode()) {
                showToast(result.getMessage());
                return;
            }
            List<AirTimingTasksVO> datas = parseList(result.getData(), AirTimingTasksVO.class);
            // A null or empty parse clears the adapter, so a point with no tasks does not keep
            // showing the tasks of the previously selected point.
            if (datas != null && datas.size() > 0) {
                taskAdapter.clearAndAppendData(datas);
            } else {
                taskAdapter.clearDatas();
            }
        }
    }

    /**
     * doInBackground returns the response of requestDelete, and onPostExecute passes it to
     * onDeleteResult.
     */
    class DeleteTask implements TaskCallback {

        String taskId;

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public ResData requestDelete() {
            HttpClient httpClient = new HttpClient();
            // The task id becomes the last path segment. Id "t7" gives
            // ".../device_part/switch/t7".
            return httpClient.delete(context, String.format(Locale.CHINA, "https://api.server.example/dpaw/control/device_part/switch/%s", taskId));
        }

        public void onDeleteResult(ResData result) {
            // A null response is reported as a failure, the same as a non-201 code. After a
            // success, the device list is reloaded.
            if (result == null || 201 != result.getCode()) {
                showToast("删除失败");
                return;
            }
            showToast("删除成功");
            loadDevices();
        }

        @Override
        public Object doInBackground() {
            return requestDelete();
        }

        @Override
        public void onPostExecute(Object object) {
            onDeleteResult((ResData) object);
        }

        @Override
        public void onFinish() {
        }
    }
}
