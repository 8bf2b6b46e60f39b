/*
 * Lists timing tasks and sends switch requests for them. getView binds each row and attaches new
 * listeners on every bind. Delete clicks and row clicks both go to the single ItemClickListener,
 * and the switch icon goes through SwitchClickListener to requestSwitch. requestSwitch writes the
 * new job status into the item and runs SwitchRequestTask in the background. The result then
 * either reloads the list through the activity or reverts the status, and the point id given to
 * setPointId is copied into each request.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.ui.prevention.monitor.AirSwitchTimingTaskActivity;
import com.calratro.iot.prevention.util.http.HttpClient;
import com.calratro.iot.prevention.vo.AirTimingTasksVO;
import com.calratro.iot.prevention.vo.MeasurePointVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.widget.toast.ToastUtil;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

/**
 * Title:
 * Desc: 定时任务的数据适配器
 */
public class TimingTaskAdapter extends BaseListAdapter<AirTimingTasksVO> {
    
    //测量点ID
    private String pointId;
    MeasurePointVO measurePoint;
    
    public void setPointId(String pointId) {
        this.pointId = pointId;
    }
    
    public void setMeasurePoint(MeasurePointVO measurePoint) {
        this.measurePoint = measurePoint;
    }
    
    public TimingTaskAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_timing_task_right, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AirTimingTasksVO airTimingTasksVO = getItem(position);
        if (airTimingTasksVO == null) {
            return convertView;
        }
        // New listeners are made on every bind because a recycled row must not keep the position
        // and item of the row it showed before.
        holder.deleteText.setOnClickListener(new DeleteClickListener(this, position, airTimingTasksVO));
        // 开关 0 关  1开
        final int[] jobStatusHolder = {0};
        // The array lets the switch listener see the job status that is assigned further down this
        // method, after the listener is created.
        holder.switchIcon.setOnClickListener(new SwitchClickListener(this, jobStatusHolder, airTimingTasksVO));

        holder.timeText.setText(airTimingTasksVO.getTime());
        // Each digit of the weeks string becomes a day name, 1 for Sunday through 7 for Saturday,
        // and 0 becomes no repeat; for example "23" becomes 周一周二. The replacements add no digits,
        // so later ones cannot change earlier output. A blank string shows nothing.
        String weeks = StringUtils.isNotBlank(airTimingTasksVO.getWeeks()) ?
                airTimingTasksVO.getWeeks()
                        .replace("1", "周日")
                        .replace("2", "周一")
                        .replace("3", "周二")
                        .replace("4", "周三")
                        .replace("5", "周四")
                        .replace("6", "周五")
                        .replace("7", "周六")
                        .replace("0", "无重复")
                :"";
        holder.weekText.setText(weeks);
        // switchStatus only sets the on or off label here; jobStatus below drives the switch icon
        // and decides what a click sends.
        if ("1".equals(airTimingTasksVO.getSwitchStatus())) {
            holder.statusTag.setText("开");
            holder.statusTag.setBackgroundResource(R.drawable.bg_tag_green);
        } else {
            holder.statusTag.setText("关");
            holder.statusTag.setBackgroundResource(R.drawable.bg_tag_red);
        }
        if ("1".equals(airTimingTasksVO.getJobStatus())) {
            holder.switchIcon.setImageResource(R.drawable.icon_kai);
            jobStatusHolder[0] = 1;
        } else {
            holder.switchIcon.setImageResource(R.drawable.icon_guan);
            jobStatusHolder[0] = 0;
        }
        holder.itemView.setOnClickListener(new DetailClickListener(this, position, airTimingTasksVO));
        return convertView;
    }


    //编辑和删除的监听器
    public interface ItemClickListener {
        /**
         * @param view    点击的视图
         * @param pos     当前点击的列表项
         * @param tasksVO
         */
        void onItemClick(View view,
                         int pos, AirTimingTasksVO tasksVO);
    }

    /**
     * Shared by the delete and detail click listeners, which read it only at click time, so it may
     * be set after rows are bound.
     */
    ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Created on the first switch request and reused after that; its isFinished state is what
     * drops overlapping requests.
     */
    private TaskRunner detailTaskRunner;
    private SwitchRequestTask switchTask;

    /**
     * One task and one runner are reused for every switch request. A request made while the
     * previous one is still running is dropped, and its item keeps its status.
     */
    void requestSwitch(AirTimingTasksVO airTimingTasksVO, String jobStatus) {
        if (switchTask == null) {
            switchTask = new SwitchRequestTask();
        } else if (detailTaskRunner != null) {
            // 上一次请求未结束时不再重复请求
            if (!detailTaskRunner.isFinished()) {
                return;
            }
        }
        // The item is changed before the request so that the serialized body carries the new
        // status; handleResponse sets it back on failure.
        airTimingTasksVO.setJobStatus(jobStatus);
        switchTask.setVo(airTimingTasksVO);
        if (detailTaskRunner == null) {
            detailTaskRunner = new TaskRunner(switchTask);
        }
        // start is called on this same runner for every request after the first.
        detailTaskRunner.start();
    }

    /**
     * An inner class, so it reads the adapter's pointId and context; vo holds the item of the
     * latest request.
     */
    class SwitchRequestTask implements TaskCallback {
        AirTimingTasksVO vo;
        @Override
        public Object doInBackground() {
            return request();
        }

        @Override
        public void onPostExecute(Object result) {
            ResData resData = (ResData) result;
            handleResponse(resData);
        }

        public void setVo(AirTimingTasksVO vo) {
            this.vo = vo;
        }

        /**
         * 合闸/分闸
         * @return
         */
        public ResData request() {
            String url = "https://server.example/app/control/device_part/switch";
            // A non-blank adapter point id overwrites the item's own; otherwise the item's value
            // is sent as it is.
            if (StringUtils.isNotBlank(pointId)) {
                vo.setPointId(pointId);
            }
            // The item's toString output is used as the JSON body, so its format defines the
            // request format.
            String jsonBody = vo.toString();
            ResData resData = HttpClient.request(getContext(), url, jsonBody, false);
            return resData;
        }

        public void handleResponse(ResData resData) {
            // Only code 201 reloads the list. That path needs the context to be an
            // AirSwitchTimingTaskActivity, or the cast throws. Any other code sets the item's
            // status back. The server message is shown for every code.
            if (resData.getCode() == 201) {
                Context context = getContext();
                AirSwitchTimingTaskActivity ctx = (AirSwitchTimingTaskActivity) context;
                if (ctx != null) {
                    ctx.loadTimingTasks("");
                }
            } else {
                vo.setJobStatus("1".equals(vo.getJobStatus()) ? "0" : "1");
            }
            ToastUtil.show(getContext(), resData.getMessage());
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Looks up the row's views once, when the row is inflated.
     */
    class ViewHolder {

        public View view;
        public TextView timeText;
        public TextView weekText;
        public TextView statusTag;
        public TextView deleteText;
        public ImageView switchIcon;
        public SwipeMenuLayout swipeLayout;
        public View itemView;

        public ViewHolder(View view) {
            this.view = view;
            timeText = (TextView) view.findViewById(R.id.tvTime);
            weekText = (TextView) view.findViewById(R.id.tvWeek);
            statusTag = (TextView) view.findViewById(R.id.tvStateTag);
            deleteText = (TextView) view.findViewById(R.id.tvDelete);
            switchIcon = (ImageView) view.findViewById(R.id.ivSwitch);
            swipeLayout = (SwipeMenuLayout) view.findViewById(R.id.swipeMenuLayout);
            itemView = view.findViewById(R.id.viewItem);
        }
    }

}
