/*
 * Fills a notification list whose rows come in item types 1 to 9, each with its own row layout,
 * and lets one row at a time open an inline panel showing a map marker, a video player or a line
 * chart. Taps on a row's panel buttons flip the three expand flags on that row's NotifiesVO in
 * ItemClickListener, which then collapses the previously opened row and calls notifyItemChanged,
 * so bindItem and bindExpandArea rebuild each panel from the flags alone. Chart data flows from
 * loadGraph through the shared HttpRequestTask to the shared GraphResponseHandler, which hands the
 * parsed records to drawChart for whichever chart view was last requested. Video players opened in
 * a panel are kept in videoPlayers so the host can pause or resume them. The adapter also keeps
 * page counters and a loading dialog for its caller.
 */
package com.calratro.iot.prevention.ui.prevention.message.adapter;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.third.util.DebugUtil;
import com.android.third.util.StringUtils;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.gsyvideoplayer.video.SampleVideo;
import com.calratro.iot.prevention.ui.prevention.maintain.adapter.listener.ThumbClickListener;
import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.util.HtmlUtils;
import com.calratro.iot.prevention.util.chart.ColorPalette;
import com.calratro.iot.prevention.vo.MeasurePointRec;
import com.calratro.iot.prevention.vo.NotifiesVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.widget.toast.ToastUtil;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.shuyu.gsyvideoplayer.p;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

public class MsgAdapter extends BaseQuickAdapter {

    private List<TextureMapView> textureMapViews = new ArrayList<>();
    /**
     * Holds each video player opened in a panel, so pauseVideos and resumeVideos can reach it; the
     * whole list is emptied whenever a panel's video child is torn down.
     */
    private List<SampleVideo> videoPlayers = new ArrayList<>();
    /**
     * Header-free data index of the row last tapped in a panel, or -1 before any tap; it is
     * recorded even when the tap closed that row, and is used to collapse that row when another
     * one opens.
     */
    private int expandedPosition = -1;
    /**
     * These styling switches are copied onto every Line that drawChart builds, including the
     * placeholder lines.
     */
    private boolean hasLabels = false;
    private boolean hasLabelsOnlyForSelected = false;
    private boolean showAxis = true;
    private boolean showAxisNames = true;
    private boolean hasLines = true;
    private boolean hasPoints = false;
    private ValueShape pointShape = ValueShape.CIRCLE;
    private boolean filled = false;
    private boolean cubic = true;
    /**
     * Starts at getInitialPage(), which is 1 here; resetPage returns to the same value.
     */
    private int currentPage = getInitialPage();
    /**
     * Items per page; with the default 10 and page 1, getOffset returns 10.
     */
    private int pageSize = 10;
    // 计量
    private final DecimalFormat decimalFormat;
    // 加载等待框
    private ProgressDialog loadingDialog;
    /**
     * A single handler serves every chart request; loadGraph reassigns its chart view before each
     * request, so a response is drawn into the chart that was requested last.
     */
    private GraphResponseHandler graphHandler;
    // 图表数据请求
    private HttpRequestTask graphLoader;
    private RecyclerView recyclerView;

    /**
     * 点绘色,开关
     */
    private boolean pointColorEnabled;

    /**
     * Each list item is cast to NotifiesVO, so any other item type would throw ClassCastException
     * here.
     */
    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        bindItem(holder, (NotifiesVO) o);
    }

    public MsgAdapter() {
        // Types 5 and 7 share one row layout below, which is why bindItem sets the header text and
        // icon for both of them.
        super(null);
        setMultiTypeDelegate(new MsgTypeDelegate(this));
        // 注册多类型
        getMultiTypeDelegate()
                .registerItemType(1, R.layout.listitem_msg_alarm) // 报警
                .registerItemType(2, R.layout.listitem_msg_warn) // 预警
                .registerItemType(3, R.layout.listitem_msg_fault) // 故障
                .registerItemType(4, R.layout.listitem_msg_outline) // 离线
                .registerItemType(6, R.layout.listitem_msg_notice) // 通知
                .registerItemType(5, R.layout.listitem_msg_remind) // 提醒
                .registerItemType(8, R.layout.listitem_msg_notice_violation) // 通知违规
                .registerItemType(9, R.layout.listitem_msg_notice_danger) // 通知隐患
                .registerItemType(7, R.layout.listitem_msg_remind); // 动作
        // Every digit in the pattern is optional and there is no grouping, so values print without
        // trailing zeros or separators: 12.50 becomes "12.5" and 3.0 becomes "3", with up to 11
        // fraction digits.
        decimalFormat = new DecimalFormat("###################.###########");
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Binds one row by its view type, then sets the shared time-group label. In this holder API,
     * setGone(id, true) makes a view visible and setGone(id, false) hides it. The grouping step
     * after the switch touches tvTime for every type, so each row layout needs that view.
     */
    protected void bindItem(BaseViewHolder holder, NotifiesVO data) {
        if (data == null) {
            return;
        }
        // The cases match the type numbers registered in the constructor; any other type falls
        // through to the time label only.
        switch (holder.getItemViewType()) {
            case 1:
                // 报警item
                holder.setText(R.id.tvDevice, data.getDeviceName());
                holder.setText(R.id.tvAlarmType, data.getTypeName());
                long typeCode = data.getTypeCode();

                //隐藏119按钮
                if (240 == typeCode || 241 == typeCode || 242 == typeCode || 243 == typeCode || 244 == typeCode || 245 == typeCode || 246 == typeCode || 247 == typeCode) {
                    holder.setGone(R.id.ivCall119, false);
                } else {
                    holder.setGone(R.id.ivCall119, true);
                }

                // The value row appears only for a non-null, non-zero value, so a reading of
                // exactly 0 is hidden just like a missing one.
                if (data.getValue() != null && data.getValue() != 0) {
                    holder.setGone(R.id.rlValue, true);
                    holder.setText(R.id.tvValue, decimalFormat.format(data.getValue()));
                    holder.setText(R.id.tvUnit, data.getUnit());
                } else {
                    holder.setGone(R.id.rlValue, false);
                }
                holder.setText(R.id.tvContent, data.getRemind()); //content
                // These ids are registered as child click targets, so the adapter's item-child
                // click listener receives them; ivCall119 stays registered even while it is
                // hidden.
                holder.addOnClickListener(R.id.tvDetail).addOnClickListener(R.id.btnUnsubscribe).
                        addOnClickListener(R.id.ivCall119).addOnClickListener(R.id.llTransitionState);
                // bindExpandArea runs further down and resets the enabled state, colour and icon
                // of each button that is not the open panel's. Only the button of an open panel
                // keeps the state set here, because there it is only recoloured.
                if (StringUtils.isBlank(data.getHlsAddr())) { //视频
                    ((Button) holder.getView(R.id.cbVideo)).setEnabled(false);
                } else {
                    ((Button) holder.getView(R.id.cbVideo)).setEnabled(true);
                }
                if (StringUtils.isBlank(data.getPosition())) { //位置
                    ((Button) holder.getView(R.id.cbPosition)).setEnabled(false);
                } else {
                    ((Button) holder.getView(R.id.cbPosition)).setEnabled(true);
                }

                bindExpandArea(holder, data);
                //累计触发次数
                if (data.getAggCount() != null && data.getAggCount() > 0) {
                    // The badge is reached only for a count above zero, and anything over 99 is
                    // capped as text: 150 shows "99+", while 42 shows "42".
                    holder.setGone(R.id.tvAggCount, true);
                    if (data.getAggCount() > 99) {
                        holder.setText(R.id.tvAggCount, "99+");
                    } else {
                        holder.setText(R.id.tvAggCount, data.getAggCount() + "");
                    }

                } else {
                    holder.setGone(R.id.tvAggCount, false);
                }
                //首次告警时间
                holder.setText(R.id.tvFirstAdTime, DateUtil.formatTime(data.getDeviceAlarmFirstTime()));
                //设置左滑
                if (data.getAggDetails() != null && data.getAggDetails().getDeviceId() != null) {
                    ((SwipeMenuLayout) holder.getView(R.id.swipeMenuLayout)).setSwipeEnable(true);

                } else {
                    ((SwipeMenuLayout) holder.getView(R.id.swipeMenuLayout)).setSwipeEnable(false);

                }
                //设置流转中
                if (data.getTransitionState() != null && data.getTransitionState().equals("1")) {
                    // The in-transition marker shows only when transitionState is exactly "1";
                    // null or any other value hides it. Swiping above is enabled only when the
                    // aggregate details carry a device id.
                    holder.setGone(R.id.llTransitionState, true);
                } else {
                    holder.setGone(R.id.llTransitionState, false);
                }

                break;

            // Type 2 follows the type 1 binding without the call button, and adds a chart button
            // that depends on the measuring point id.
            case 2:
                //预警预警
                holder.setText(R.id.tvDevice, data.getDeviceName()); //设备名称
                holder.setText(R.id.tvAlarmType, data.getTypeName()); //预警类型
                if (data.getValue() != null && data.getValue() != 0) {
                    holder.setGone(R.id.rlValue, true);
                    holder.setText(R.id.tvValue, decimalFormat.format(data.getValue()));
                    holder.setText(R.id.tvUnit, data.getUnit());
                } else {
                    holder.setGone(R.id.rlValue, false);
                }
                holder.setText(R.id.tvContent, data.getRemind()); //content
                holder.addOnClickListener(R.id.tvDetail).addOnClickListener(R.id.btnUnsubscribe).addOnClickListener(R.id.llTransitionState);
                if (StringUtils.isBlank(data.getHlsAddr())) { //视频
                    ((Button) holder.getView(R.id.cbVideo)).setEnabled(false);
                } else {
                    ((Button) holder.getView(R.id.cbVideo)).setEnabled(true);
                }
                // A blank point id disables the chart button here; bindExpandArea additionally
                // treats the literal text "null" as no point.
                if (StringUtils.isBlank(data.getPointId())) { //曲线
                    ((Button) holder.getView(R.id.cbGraph)).setEnabled(false);
                } else {
                    ((Button) holder.getView(R.id.cbGraph)).setEnabled(true);
                }
                // Here the position button depends on the device id, but bindExpandArea re-derives
                // it from the position string whenever the position panel is not the one open.
                if (StringUtils.isBlank(data.getDeviceId())) { //位置
                    ((Button) holder.getView(R.id.cbPosition)).setEnabled(false);
                } else {
                    ((Button) holder.getView(R.id.cbPosition)).setEnabled(true);
                }
                bindExpandArea(holder, data);
                //累计触发次数
                if (data.getAggCount() != null && data.getAggCount() > 0) {
                    holder.setGone(R.id.tvAggCount, true);
                    if (data.getAggCount() > 99) {
                        holder.setText(R.id.tvAggCount, "99+");
                    } else {
                        holder.setText(R.id.tvAggCount, data.getAggCount() + "");
                    }

                } else {
                    holder.setGone(R.id.tvAggCount, false);
                }
                //首次告警时间
                holder.setText(R.id.tvFirstAdTime, DateUtil.formatTime(data.getDeviceAlarmFirstTime()));
                //设置左滑
                if (data.getAggDetails() != null && data.getAggDetails().getDeviceId() != null) {
                    ((SwipeMenuLayout) holder.getView(R.id.swipeMenuLayout)).setSwipeEnable(true);

                } else {
                    ((SwipeMenuLayout) holder.getView(R.id.swipeMenuLayout)).setSwipeEnable(false);

                }
                //设置流转中
                if (data.getTransitionState() != null && data.getTransitionState().equals("1")) {
                    holder.setGone(R.id.llTransitionState, true);
                } else {
                    holder.setGone(R.id.llTransitionState, false);
                }
                break;

            // Type 3 has no value row and no chart button, so bindExpandArea sees a null graph
            // button for this layout.
            case 3: //故障
                holder.setText(R.id.tvDevice, data.getDeviceName());
                holder.setText(R.id.tvAlarmType, data.getTypeName());
                holder.setText(R.id.tvContent, data.getRemind()); //content
                holder.addOnClickListener(R.id.tvDetail).addOnClickListener(R.id.btnUnsubscribe).
                        addOnClickListener(R.id.llTransitionState);
                if (StringUtils.isBlank(data.getHlsAddr())) { //视频
                    ((Button) holder.getView(R.id.cbVideo)).setEnabled(false);
                } else {
                    ((Button) holder.getView(R.id.cbVideo)).setEnabled(true);
                }

                if (StringUtils.isBlank(data.getDeviceId())) { //位置
                    ((Button) holder.getView(R.id.cbPosition)).setEnabled(false);
                } else {
                    ((Button) holder.getView(R.id.cbPosition)).setEnabled(true);
                }
                bindExpandArea(holder, data);
                //累计触发次数
                if (data.getAggCount() != null && data.getAggCount() > 0) {
                    holder.setGone(R.id.tvAggCount, true);
                    if (data.getAggCount() > 99) {
                        holder.setText(R.id.tvAggCount, "99+");
                    } else {
                        holder.setText(R.id.tvAggCount, data.getAggCount() + "");
                    }

                } else {
                    holder.setGone(R.id.tvAggCount, false);
                }
                //首次告警时间
                holder.setText(R.id.tvFirstAdTime, DateUtil.formatTime(data.getDeviceAlarmFirstTime()));
                //设置左滑
                if (data.getAggDetails() != null && data.getAggDetails().getDeviceId() != null) {
                    ((SwipeMenuLayout) holder.getView(R.id.swipeMenuLayout)).setSwipeEnable(true);

                } else {
                    ((SwipeMenuLayout) holder.getView(R.id.swipeMenuLayout)).setSwipeEnable(false);

                }
                //设置流转中
                if (data.getTransitionState() != null && data.getTransitionState().equals("1")) {
                    holder.setGone(R.id.llTransitionState, true);
                } else {
                    holder.setGone(R.id.llTransitionState, false);
                }

                break;

            // Type 4 builds its text from the part name plus a fixed suffix, registers only tvKnow
            // and btnUnsubscribe, and never allows swiping.
            case 4: //离线
                holder.setText(R.id.tvContent, data.getPartName() + "发生离线，请及时查看！");
                holder.addOnClickListener(R.id.tvKnow).addOnClickListener(R.id.btnUnsubscribe);

                if (StringUtils.isBlank(data.getHlsAddr())) {
                    ((Button) holder.getView(R.id.cbVideo)).setEnabled(false);
                } else {
                    ((Button) holder.getView(R.id.cbVideo)).setEnabled(true);
                }

                if (StringUtils.isBlank(data.getDeviceId())) {
                    ((Button) holder.getView(R.id.cbPosition)).setEnabled(false);
                } else {
                    ((Button) holder.getView(R.id.cbPosition)).setEnabled(true);
                }
                //防止左滑
                ((SwipeMenuLayout) holder.getView(R.id.swipeMenuLayout)).setSwipeEnable(false);

                bindExpandArea(holder, data);
                break;

            case 6: //通知通知
                // Title and content go through HtmlUtils.toPlainText before display.
                holder.setText(R.id.tvTitle, HtmlUtils.toPlainText(data.getTitle()));
                holder.setText(R.id.tvContent, HtmlUtils.toPlainText(data.getContent()));
                // The image view is shown and loaded only when a file is present; the loader
                // caches to disk and fits the picture inside the view.
                if (StringUtils.isNotBlank(data.getFile())) {
                    holder.setGone(R.id.image, true);
                    Glide.with(mContext).asDrawable()
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                            .apply(RequestOptions.priorityOf(Priority.NORMAL))
                            .apply(RequestOptions.fitCenterTransform()).load(data.getFile())
                            .into((ImageView) holder.getView(R.id.image));
                    // Tapping the thumbnail passes the same file value to ThumbClickListener.
                    holder.setOnClickListener(R.id.image, new ThumbClickListener(mContext, data.getFile()));
                } else {
                    holder.setGone(R.id.image, false);
                }
                if (StringUtils.isNotBlank(data.getCreateUserName())) {
                    holder.setGone(R.id.tvfajianren, true);
                    holder.setText(R.id.tvfajianren, data.getCreateUserName());
                } else {
                    holder.setGone(R.id.tvfajianren, false);
                }
                if (StringUtils.isNotBlank(data.getSendTime())) {
                    holder.setGone(R.id.tvSendTime, true);
                    // sendTime must hold a whole number in text form; Long.parseLong throws
                    // NumberFormatException for anything else, and nothing here catches it.
                    holder.setText(R.id.tvSendTime, DateUtil.formatDateTime(Long.parseLong(data.getSendTime())));
                } else {
                    holder.setGone(R.id.tvSendTime, false);
                }
                holder.addOnClickListener(R.id.tvLook);
                //防止左滑
                ((SwipeMenuLayout) holder.getView(R.id.swipeMenuLayout)).setSwipeEnable(false);
                break;

            case 5: //提醒消息
                // Types 5 and 7 share a layout, so the header text and icon must be set on each
                // bind to tell them apart.
                holder.setText(R.id.tvHead, "提醒信息");
                holder.setImageResource(R.id.ivMsgType, R.drawable.icon_tixing);
                String promptType = data.getPromptMsgType() == null ? "" : data.getPromptMsgType();
                holder.setText(R.id.tvSubTitle, "");
                // A missing promptType is read as empty, because equals is called on it. Types 1 to 3 use
                // fixed titles, while 4 and 5 use the item's title plus a subtitle. The subtitle
                // is cleared first so a recycled row does not keep an old one.
                if (promptType.equals("1")) {
                    holder.setText(R.id.tvTitle, "待维修");//1待维修 2待保养 3待检测 4培训 5演练
                } else if (promptType.equals("2")) {
                    holder.setText(R.id.tvTitle, "待保养");//1待维修 2待保养 3待检测 4培训 5演练
                } else if (promptType.equals("3")) {
                    holder.setText(R.id.tvTitle, "待检测");//1待维修 2待保养 3待检测 4培训 5演练
                } else if (promptType.equals("4")) {
                    holder.setText(R.id.tvTitle, data.getTitle());
                    holder.setText(R.id.tvSubTitle, "培训");
                } else if (promptType.equals("5")) {
                    holder.setText(R.id.tvTitle, data.getTitle());
                    holder.setText(R.id.tvSubTitle, "演练");
                }
                holder.setText(R.id.tvContent, data.getContent());
                // The start and end row appears only for prompt types "4" and "5", and only when
                // both times are non-blank; every other case hides it.
                if (promptType.equals("4") || promptType.equals("5")) {
                    if (StringUtils.isNotBlank(data.getStartTime()) && StringUtils.isNotBlank(data.getEndTime())) {
                        holder.setGone(R.id.llTimeRate, true);
                        holder.setText(R.id.tvStartTime, "开始时间：" + data.getStartTime());
                        holder.setText(R.id.tvEndTime, "结束时间：" + data.getEndTime());
                    } else {
                        holder.setGone(R.id.llTimeRate, false);
                    }
                } else {
                    holder.setGone(R.id.llTimeRate, false);
                }

                holder.addOnClickListener(R.id.tvKnow);
                ((SwipeMenuLayout) holder.getView(R.id.swipeMenuLayout)).setSwipeEnable(false);
                break;

            // Type 7 sets only the header, icon and content in the shared reminder layout and
            // never allows swiping.
            case 7: //动作
                holder.setText(R.id.tvHead, "动作");
                holder.setImageResource(R.id.ivMsgType, R.drawable.icon_dongzuo);
                holder.setText(R.id.tvContent, data.getContent()); //content
                holder.addOnClickListener(R.id.tvKnow);
                ((SwipeMenuLayout) holder.getView(R.id.swipeMenuLayout)).setSwipeEnable(false);
                break;
            // Type 8 takes its title from the device name and its type text from getType; it has
            // no expand panel, so bindExpandArea is not called.
            case 8: //违章
                holder.setText(R.id.tvTitle, data.getDeviceName());

                if (TextUtils.isEmpty(data.getPointName())) {
                    // The state view is hidden when the point name is null or empty.
                    holder.setGone(R.id.tvState, false);
                } else {
                    holder.setGone(R.id.tvState, true);
                    holder.setText(R.id.tvState, data.getPointName());
                }
                holder.setText(R.id.tvType, data.getType());
                holder.addOnClickListener(R.id.tvDetail).addOnClickListener(R.id.llTransitionState);

                //设置左滑
                if (data.getAggDetails() != null && data.getAggDetails().getDeviceId() != null) {
                    ((SwipeMenuLayout) holder.getView(R.id.swipeMenuLayout)).setSwipeEnable(true);

                } else {
                    ((SwipeMenuLayout) holder.getView(R.id.swipeMenuLayout)).setSwipeEnable(false);

                }
                //设置流转中
                if (data.getTransitionState() != null && data.getTransitionState().equals("1")) {
                    holder.setGone(R.id.llTransitionState, true);
                } else {
                    holder.setGone(R.id.llTransitionState, false);
                }

                break;

            // Type 9 builds its content from the device name plus a fixed suffix, shows the value
            // row under the same non-zero rule as type 1, and has all three panel buttons.
            case 9: //隐患
                holder.setText(R.id.tvDevice, data.getDeviceName()); //设备名称
                holder.setText(R.id.tvContent, data.getDeviceName() + "存在隐患，请及时处理！");
                if (data.getValue() != null && data.getValue() != 0) {
                    holder.setGone(R.id.rlValue, true);
                    holder.setText(R.id.tvValue, decimalFormat.format(data.getValue()));
                    holder.setText(R.id.tvUnit, data.getUnit());
                } else {
                    holder.setGone(R.id.rlValue, false);
                }
                if (StringUtils.isBlank(data.getPointName())) {
                    // setVisible(false) keeps the space the checking point occupies, unlike the
                    // setGone calls elsewhere.
                    holder.setVisible(R.id.tvCheckingPoint, false);
                } else {
                    holder.setVisible(R.id.tvCheckingPoint, true);
                    holder.setText(R.id.tvCheckingPoint, data.getPointName());
                }

                holder.addOnClickListener(R.id.tvDetail).addOnClickListener(R.id.btnUnsubscribe);
                if (StringUtils.isBlank(data.getHlsAddr())) { //视频
                    ((Button) holder.getView(R.id.cbVideo)).setEnabled(false);
                } else {
                    ((Button) holder.getView(R.id.cbVideo)).setEnabled(true);
                }
                if (StringUtils.isBlank(data.getPointId())) { //曲线
                    ((Button) holder.getView(R.id.cbGraph)).setEnabled(false);
                } else {
                    ((Button) holder.getView(R.id.cbGraph)).setEnabled(true);
                }
                if (StringUtils.isBlank(data.getDeviceId())) { //位置
                    ((Button) holder.getView(R.id.cbPosition)).setEnabled(false);
                } else {
                    ((Button) holder.getView(R.id.cbPosition)).setEnabled(true);
                }
                bindExpandArea(holder, data);
                //防止左滑
                ((SwipeMenuLayout) holder.getView(R.id.swipeMenuLayout)).setSwipeEnable(false);
                break;
        }

        //事件分组label
        String timeLable = getTimeLabel(data);
        // A label is shown only on the first row of a run that shares it: if data rows 3 and 4 get
        // the same label, row 4 hides tvTime, while the first data row always shows it. The text
        // is set either way, so a recycled view holds the right label.
        if (StringUtils.isNotBlank(timeLable)) {
            // The layout position counts header rows, so they are subtracted to get an index into
            // the data list for getItem.
            int layoutPosition = holder.getLayoutPosition() - getHeaderLayoutCount();
            if (layoutPosition > 0) {
                NotifiesVO lastData = (NotifiesVO) getItem(layoutPosition - 1);
                String lastTimeLable = getTimeLabel(lastData);
                if (timeLable.equals(lastTimeLable)) {
                    holder.setGone(R.id.tvTime, false);

                } else {
                    holder.setGone(R.id.tvTime, true);
                }
            } else {
                holder.setGone(R.id.tvTime, true);
            }

            holder.setText(R.id.tvTime, timeLable);
        } else {
            // Fallback used when no grouping label came out: the raw time string is shown as it
            // is, or cut down when it is long.
            if (StringUtils.isBlank(data.getTime())) {
                holder.setText(R.id.tvTime, "");
            } else if (data.getTime().length() > 16) {
                // Characters 5 to 15 are kept, so a string shaped like yyyy-MM-dd HH:mm:ss shows
                // as MM-dd HH:mm.
                holder.setText(R.id.tvTime, data.getTime().substring(5, 16));
            } else {
                holder.setText(R.id.tvTime, data.getTime());
            }
        }
    }

    /**
     * Rebuilds a row's inline panel from its three expand flags. First it wires the panel buttons,
     * then it removes whatever panel child the recycled row already holds, then it adds a map, a
     * video player or a chart for the single flag that is set. With no flag set, all buttons are
     * reset and the frame is hidden. ItemClickListener clears the other two flags on every tap, so
     * at most one is set through taps.
     */
    private void bindExpandArea(BaseViewHolder holder, NotifiesVO vo) {

        SwipeMenuLayout swipeMenuLayout = holder.getView(R.id.swipeMenuLayout);
        Button positionButton = holder.getView(R.id.cbPosition);
        Button videoButton = holder.getView(R.id.cbVideo);
        Button graphButton = holder.getView(R.id.cbGraph);
        // Both the button and its container get a listener holding this holder and item, so a tap
        // on either toggles the same panel.
        holder.getView(R.id.llPosition).setOnClickListener(new ItemClickListener(holder, vo));
        ((Button) holder.getView(R.id.cbPosition)).setOnClickListener(new ItemClickListener(holder, vo));

        holder.getView(R.id.llVideo).setOnClickListener(new ItemClickListener(holder, vo));
        ((Button) holder.getView(R.id.cbVideo)).setOnClickListener(new ItemClickListener(holder, vo));
        // Layouts without a chart button return null for cbGraph, so every use of graphButton in
        // this method is guarded.
        if (graphButton != null) {
            holder.getView(R.id.llGraph).setOnClickListener(new ItemClickListener(holder, vo));
            ((Button) holder.getView(R.id.cbGraph)).setOnClickListener(new ItemClickListener(holder, vo));
        }

        // findViewById on the frame itself returns that same view, because a view matches its own
        // id first.
        FrameLayout frameLayout = ((View) holder.getView(R.id.frameLayout)).findViewById(R.id.frameLayout);
        int frameLayoutChildCount = frameLayout.getChildCount();
        // A recycled holder may still carry another item's panel, so its first child is released
        // and removed before anything new is added. A map view is destroyed; a video player is
        // paused, released and detached, and videoPlayers is emptied; a chart's pending request is
        // cancelled, and the loader is dropped so the next loadGraph creates a fresh one.
        if (frameLayoutChildCount > 0) {
            //移除已展开的内容，以免重复添加
            View frameLayoutChild = frameLayout.getChildAt(0);
            if (frameLayoutChild instanceof TextureMapView) {
                TextureMapView textureMapView = (TextureMapView) frameLayoutChild;
                textureMapView.onDestroy();
            } else if (frameLayoutChild instanceof SampleVideo) {
                SampleVideo sampleVideo = (SampleVideo) frameLayoutChild;
                sampleVideo.onVideoPause();
                sampleVideo.release();
                sampleVideo.clearCurrentCache();
                sampleVideo.setVideoAllCallBack(null);
                p.b();
                if (videoPlayers.size() > 0) {
                    videoPlayers.clear();
                }
            } else if (frameLayoutChild instanceof LineChartView) {
                LineChartView chartView = (LineChartView) frameLayoutChild;
                if (graphLoader != null) { //移出时释放请求
                    graphLoader.cancel();
                    graphLoader = null;
                }
            }
            frameLayout.removeView(frameLayoutChild);
        }
        // Collapsed state: each button is reset from its own field and the frame is hidden.
        if (!vo.isPositionExpand() && !vo.isVideoExpand() && !vo.isGraphExpand()) {
            setButtonState(positionButton, StringUtils.isNotBlank(vo.getPosition()));
            setButtonState(videoButton, StringUtils.isNotBlank(vo.getHlsAddr()));
            if (graphButton != null) {
                // The chart button is enabled only when the point id is non-blank and not the
                // literal text "null": "17" enables it, while "null" or "" disables it.
                setButtonState(graphButton, !(!StringUtils.isNotBlank(vo.getPointId()) || vo.getPointId().equals("null")));
            }
            frameLayout.setVisibility(View.GONE);
        } else {
            if (vo.isPositionExpand() && !vo.isVideoExpand() && !vo.isGraphExpand()) {
                // The button of the open panel is only recoloured and given its pressed icon;
                // setButtonState is not called, so its enabled state is whatever bindItem set.
                positionButton.setTextColor(ContextCompat.getColor(mContext, R.color.button_blue));
                positionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_msg_dingwei_pre, 0, 0, 0);

                setButtonState(videoButton, StringUtils.isNotBlank(vo.getHlsAddr()));
                if (graphButton != null) {
                    setButtonState(graphButton, !(!StringUtils.isNotBlank(vo.getPointId()) || vo.getPointId().equals("null")));
                }

                // The map layout is inflated without a parent and added to the frame just below;
                // the map is resumed only after it is attached.
                View mapView = LayoutInflater.from(mContext).inflate(R.layout.item_map, null, false);
                TextureMapView textureMapView = mapView.findViewById(R.id.mapBaidu);
                LinearLayout linearLayout = mapView.findViewById(R.id.llTransparent);

                // setGone with true makes the frame visible before the map is added.
                holder.setGone(R.id.frameLayout, true);

                frameLayout.addView(mapView);
                textureMapView.onResume();

                // The position string is read as longitude then latitude: "120.5,30.2" gives lat
                // 30.2 and lng 120.5. Without a comma the map is shown with no marker, no centring
                // and no tap handler. A non-numeric part makes Double.valueOf throw
                // NumberFormatException.
                if (vo.getPosition().contains(",")) { //如果坐标包含"，"
                    String[] latLng = vo.getPosition().split(",");
                    double lat = Double.valueOf(latLng[1]);
                    double lng = Double.valueOf(latLng[0]);
                    LatLng mLatLng = new LatLng(lat, lng);
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_position_red);
                    MarkerOptions option = new MarkerOptions()
                            .position(mLatLng)
                            .icon(bitmapDescriptor);
                    textureMapView.getMap().addOverlay(option);  //在地图上添加1个标记(覆盖物)
                    textureMapView.showZoomControls(false);     //隐藏地图上的放大缩小按钮
                    textureMapView.showScaleControl(false);     //隐藏地图上的比例尺
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(mLatLng);
                    textureMapView.getMap().setMapStatus(mMapStatusUpdate);

                    // Taps land on the layer over the map, which forwards them to
                    // PositionClickListener with this item.
                    linearLayout.setOnClickListener(new PositionClickListener(this, vo));

                }

            } else if (vo.isVideoExpand() && !vo.isPositionExpand() && !vo.isGraphExpand()) {
                videoButton.setTextColor(ContextCompat.getColor(mContext, R.color.button_blue));
                videoButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_msg_shipin_pre, 0, 0, 0);

                setButtonState(positionButton, StringUtils.isNotBlank(vo.getPosition()));
                if (graphButton != null) {
                    setButtonState(graphButton, !(!StringUtils.isNotBlank(vo.getPointId()) || vo.getPointId().equals("null")));
                }

                // A new player is built on each bind, with a fixed placeholder thumbnail; the back
                // button is hidden, and the fullscreen button goes to VideoClickListener.
                SampleVideo gsyVideoPlayer = new SampleVideo(mContext);
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(R.drawable.ic_video_default);
                gsyVideoPlayer.setThumbImageView(imageView);
                gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
                gsyVideoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
                gsyVideoPlayer.setIsTouchWiget(false);
                gsyVideoPlayer.getFullscreenButton().setOnClickListener(new VideoClickListener(this, vo));

                gsyVideoPlayer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                frameLayout.setVisibility(View.VISIBLE);
                frameLayout.addView(gsyVideoPlayer);
                // The player is resumed once it is in the frame and recorded in videoPlayers, so
                // the host's pause and resume calls reach it.
                gsyVideoPlayer.onVideoResume();
                videoPlayers.add(gsyVideoPlayer);
                // The stream is set up only for a non-blank address, so without one the player
                // shows just its thumbnail.
                if (StringUtils.isNotBlank(vo.getHlsAddr())) {
                    gsyVideoPlayer.setUp(vo.getHlsAddr(), true, null);
                }

            } else if (vo.isGraphExpand() && !vo.isPositionExpand() && !vo.isVideoExpand()) {
                // A layout without a chart button cannot show a chart; the method returns with the
                // frame already emptied above.
                if (graphButton == null) {
                    return;
                }
                graphButton.setTextColor(ContextCompat.getColor(mContext, R.color.button_blue));
                graphButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_msg_quxian_pre, 0, 0, 0);

                setButtonState(positionButton, StringUtils.isNotBlank(vo.getPosition()));
                setButtonState(videoButton, StringUtils.isNotBlank(vo.getHlsAddr()));

                frameLayout.setVisibility(View.VISIBLE);
                // The chart is made static, with zoom and scroll off, and stays empty until
                // GraphResponseHandler draws into it.
                LineChartView lineChartView = new LineChartView(mContext);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 10, 0, 0);
                lineChartView.setLayoutParams(params);
                frameLayout.addView(lineChartView);

                lineChartView.setDrawingCacheEnabled(false);
                lineChartView.setZoomEnabled(false);
                lineChartView.setScrollEnabled(false);
                // loadGraph sends nothing while an earlier chart request is still running, and in
                // that case this chart stays empty.
                this.loadGraph(lineChartView, vo.getPointId());
                lineChartView.setOnClickListener(new GraphClickListener(this, vo));
            }
        }

    }

    // 设置position，video，graph按钮状态
    private void setButtonState(Button button, Boolean isVaild) {
        // Enabled buttons get the list content colour and the normal icon; disabled ones get the
        // disabled colour and icon. Icons are picked by button id, so any other id keeps its icon.
        // The parent must be a LinearLayout, or the cast throws, and a null flag would throw on
        // unboxing.
        if (isVaild) {
            button.setEnabled(true);
            ((LinearLayout)button.getParent()).setEnabled(true);
            button.setTextColor(ContextCompat.getColor(mContext, R.color.list_content));
            if (button.getId() == R.id.cbPosition) {
                button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_msg_dingwei_nor, 0, 0, 0);
            } else if (button.getId() == R.id.cbVideo) {
                button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_msg_shipin_nor, 0, 0, 0);
            } else if (button.getId() == R.id.cbGraph) {
                button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_msg_quxian_nor, 0, 0, 0);
            }
        } else {
            button.setEnabled(false);
            ((LinearLayout)button.getParent()).setEnabled(false);
            button.setTextColor(ContextCompat.getColor(mContext, R.color.btnUnabled));
            if (button.getId() == R.id.cbPosition) {
                button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_msg_dingwei_dis, 0, 0, 0);
            } else if (button.getId() == R.id.cbVideo) {
                button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_msg_shipin_dis, 0, 0, 0);
            } else if (button.getId() == R.id.cbGraph) {
                button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_msg_quxian_dis, 0, 0, 0);
            }
        }
    }

    //事件时间分组
    private String getTimeLabel(NotifiesVO data) {
        // Returns null for a null item. Otherwise it formats ctime when it is positive, or else
        // uses characters 5 to 15 of a time string longer than 16 characters. In either case,
        // today's day text is removed from the label, or yesterday's is replaced with "昨天". Any
        // exception is printed and the label built so far is returned, possibly null.
        if (data == null) {
            return null;
        }
        String timeLable = null;
        Long ctime = data.getCtime();
        try {
            // Both day strings are recomputed on each call, so the today and yesterday labels
            // follow the current date.
            String yesterday = DateUtil.dayFormat.format(DateUtil.getDaysAgo(1));
            String today = DateUtil.dayFormat.format(new Date());
            if (ctime != null && ctime > 0L) {
                timeLable = DateUtil.labelFormat.format(new Date(ctime));
                if (timeLable.contains(today)) {
                    timeLable = timeLable.replace(today, "");
                } else if (timeLable.contains(yesterday)) {
                    timeLable = timeLable.replace(yesterday, "昨天");
                }
            } else if (StringUtils.isNotBlank(data.getTime())) {
                // A time string of 16 characters or fewer gives no label, and bindItem then shows
                // the raw time instead.
                if (data.getTime().length() > 16) {
                    timeLable = data.getTime().substring(5, 16);
                    if (timeLable.contains(today)) {
                        timeLable = timeLable.replace(today, "");
                    } else if (timeLable.contains(yesterday)) {
                        timeLable = timeLable.replace(yesterday, "昨天");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeLable;
    }

    //加载线图
    private void loadGraph(LineChartView chartView, String pointId) {
        // Only one chart request runs at a time. A call made while one is unfinished returns
        // without sending anything and without retargeting the handler.
        if (graphLoader != null && !graphLoader.isFinished()) {
            return;
        }
        if (graphHandler == null) {
            graphHandler = new GraphResponseHandler();
        }
        // The shared handler is retargeted before each request, so the response draws into this
        // chart view.
        graphHandler.setChartView(chartView);
        // A finished loader is reused; a new one is created only after the teardown has cancelled
        // and dropped the last one.
        if (graphLoader == null) {
            graphLoader = new HttpRequestTask(mContext, graphHandler);
        }
        JSONObject params = new JSONObject();
        // String.valueOf turns a null point id into the text "null", so the body is always a JSON
        // object with a pointId string.
        params.put("pointId", String.valueOf(pointId));
        String json = params.toJSONString();
        graphLoader.request("https://server.example/app/message_center/graph", json);
    }


    //显示线图
    private void drawChart(LineChartView chartView, List<MeasurePointRec> datas) {
        // Builds a single line with one point per record and x equal to the record's index.
        // Extremes start at 0, so the ranges always include 0: values 5 and 8 give Y_MIN 0 and
        // Y_MAX 8. With no records it draws two flat placeholder lines, at 0.1 and 2000, over 10
        // points. It then fixes the viewport by hand in one of two ways, depending on whether
        // there are more than 20 points.
        DebugUtil.debug("开始展示:" + new Date(System.currentTimeMillis()));
        float Y_MAX = 0.0f;
        float Y_MIN = 0.0f;
        float X_MAX = 0.0f;
        float X_MIN = 0.0f;
        List<Line> lines = new ArrayList<>();
        List<AxisValue> axisValues = null;
        if (datas != null && datas.size() > 0) {
            axisValues = new ArrayList<>();
            List<PointValue> pointValues = new ArrayList<>();
            for (int i = 0; i < datas.size(); ++i) {
                MeasurePointRec rec = datas.get(i);
                float value;
                float x;
                try {
                    // A value that cannot be parsed as a float is plotted as 0 instead of skipping
                    // the point, so x positions and labels stay aligned.
                    value = Float.valueOf(rec.getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                    value = 0.0f;
                }
                String time = rec.getTime();
                // The record's own time text is used as the axis label when present; otherwise
                // timeLong is formatted, and a null timeLong becomes 0.
                if (StringUtils.isNotBlank(time)) {
                    axisValues.add(new AxisValue(i).setLabel(time));
                } else {
                    long timeLong = 0L;
                    if (rec.getTimeLong() != null) {
                        timeLong = rec.getTimeLong();
                    }
                    String timeLabel = DateUtil.axisFormat.format(new Date(timeLong));
                    axisValues.add(new AxisValue(i).setLabel(timeLabel));
                }
                // The index is used as x, so X_MIN stays 0 and X_MAX equals the record count minus
                // one.
                x = (float) i;
                pointValues.add(new PointValue(x, value));
                if (x > X_MAX) {
                    X_MAX = x;
                }
                if (x < X_MIN) {
                    X_MIN = x;
                }
                if (value > Y_MAX) {
                    Y_MAX = value;
                }
                if (value < Y_MIN) {
                    Y_MIN = value;
                }
            }
            Line line = new Line(pointValues);
            line.setColor(ColorPalette.COLORS[0]);
            line.setShape(pointShape);
            line.setCubic(cubic);
            line.setFilled(filled);
            line.setHasLabels(hasLabels);
            line.setHasLabelsOnlyForSelected(hasLabelsOnlyForSelected);
            line.setHasLines(hasLines);
            line.setHasPoints(hasPoints);
            line.setStrokeWidth(1);
            // Point colour indices 1, 2 and 3 are taken modulo the palette length, so a short
            // palette cannot be overrun.
            if (pointColorEnabled) {
                line.setPointColor(ChartUtils.COLORS[(1) % ChartUtils.COLORS.length]);
            }
            lines.add(line);
        } else {
            // Placeholder path: axisValues stays null, so the X axis below is a default one and
            // the smaller viewport branch is used.
            List<PointValue> values = new ArrayList<>();
            for (int i = 0; i < 10; ++i) {
                values.add(new PointValue(i, 0.1f));
            }
            Line line = new Line(values);
            line.setColor(ColorPalette.COLORS[0]);
            line.setShape(pointShape);
            line.setCubic(cubic);
            line.setFilled(filled);
            line.setHasLabels(hasLabels);
            line.setHasLabelsOnlyForSelected(hasLabelsOnlyForSelected);
            line.setHasLines(hasLines);
            line.setHasPoints(hasPoints);
            line.setStrokeWidth(1);
            if (pointColorEnabled) {
                line.setPointColor(ChartUtils.COLORS[(2) % ChartUtils.COLORS.length]);
            }
            lines.add(line);

            List<PointValue> values2 = new ArrayList<>();
            for (int i = 0; i < 10; ++i) {
                values2.add(new PointValue(i, Float.valueOf("2000")));
            }
            Line line2 = new Line(values2);
            line2.setColor(ColorPalette.COLORS[1]);
            line2.setShape(pointShape);
            line2.setCubic(cubic);
            line2.setFilled(filled);
            line2.setHasLabels(hasLabels);
            line2.setHasLabelsOnlyForSelected(hasLabelsOnlyForSelected);
            line2.setHasLines(hasLines);
            line2.setHasPoints(hasPoints);
            line2.setStrokeWidth(1);
            if (pointColorEnabled) {
                line2.setPointColor(ChartUtils.COLORS[(3) % ChartUtils.COLORS.length]);
            }
            lines.add(line2);
        }

        LineChartData data = new LineChartData(lines);
        if (showAxis) {
            Axis axisX;
            // Without records the X axis has no custom labels; with records, labels are shown with
            // at most four characters.
            if (axisValues == null) {
                axisX = new Axis();
            } else {
                axisX = new Axis(axisValues);
                // Number of characters
                axisX.setMaxLabelChars(4);
            }
            Axis axisY = new Axis().setHasLines(true);
            if (showAxisNames) {
                axisX.setName("时间(日.小时)");
                // The Y axis name comes from the first record: its data type and unit if the type
                // is set, else its name and unit, else the unit alone. With no records it is "告警".
                // For example, name "温度" with unit "℃" gives "温度(℃)".
                if (datas != null && datas.size() > 0) {
                    MeasurePointRec measurePointRec = datas.get(0);
                    if (measurePointRec != null) {
                        if (StringUtils.isBlank(measurePointRec.getData_type())) {
                            if (StringUtils.isNotBlank(measurePointRec.getName())) {
                                axisY.setName(String.format(Locale.CHINA, "%s(%s)", measurePointRec.getName(), measurePointRec.getData_unit()));
                            } else {
                                axisY.setName(measurePointRec.getData_unit());
                            }
                        } else {
                            axisY.setName(String.format(Locale.CHINA, "%s(%s)", measurePointRec.getData_type(), measurePointRec.getData_unit()));
                        }
                    } else {
                        axisY.setName("告警");
                    }
                } else {
                    axisY.setName("告警");
                }
            }
            data.setAxisXBottom(axisX);
            data.setAxisYLeft(axisY);
        } else {
            data.setAxisXBottom(null);
            data.setAxisYLeft(null);
        }
        /**
         * If set to Float.NEGATIVE_INFINITY every line will be drawn from bottom of the chart.
         */
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        chartView.setLineChartData(data);

        // With more than 20 points the library's viewport calculation is switched off and the
        // bounds are set here; both the maximum and the current viewport get the same range, so
        // the whole series stays visible.
        if (axisValues != null && axisValues.size() > 20) {
            // Disable viewport recalculations.
            chartView.setViewportCalculationEnabled(false);
            Viewport v = new Viewport(chartView.getMaximumViewport());
            float bottomY;
            // A negative minimum is pushed down by a quarter (-8 gives -10), a positive one by a
            // tenth; the top gets one eighth above the maximum.
            if (Y_MIN < 0.0f) {//负数
                bottomY = Y_MIN + Y_MIN / 4;
            } else {//正数
                bottomY = Y_MIN - Y_MIN / 10;
            }
            float topY = Y_MAX + Y_MAX / 8;

            Viewport maxViewport = new Viewport(chartView.getMaximumViewport());

            float left;
            if (X_MIN < 0.0f) {
                left = X_MIN + X_MIN / 5;
            } else {
                left = X_MIN - X_MIN / 10;
            }
            // Since X_MIN is 0, left is 0 and right is X_MAX plus a tenth: 30 points give X_MAX 29
            // and right 31.9.
            float right = X_MAX + X_MAX / 10;


            v.left = right - 10.0f;
            v.right = right + 10.0f;
            // The fixed 0 to 10 range is used only when bottom and top are both 0, meaning every
            // value is 0. When the bottom is 0 it becomes topY/-15: values up to 80 give top 90,
            // bottom -6, and a maximum top of 90 + 6 = 96.
            if (bottomY != topY || topY != 0.0f) {
                v.bottom = bottomY == 0.0f ? topY / -15.0f : bottomY;
                v.top = topY == 0 ? bottomY / 15.0f : topY;

                maxViewport.bottom = bottomY == 0.0f ? topY / -15.0f : bottomY;
                maxViewport.top = topY == 0 ? bottomY / 15.0f : topY + topY / 15f;

            } else {
                v.bottom = 0.0f;
                v.top = 10.0f;

                maxViewport.bottom = 0.0f;
                maxViewport.top = 10.0f;
            }
            // The horizontal fallback of 0 to 10 applies only when left and right are both 0.
            if (left != right || right != 0.0f) {
                maxViewport.left = left;
                maxViewport.right = right;
            } else {
                maxViewport.left = 0.0f;
                maxViewport.right = 10.0f;
            }
            chartView.setMaximumViewport(maxViewport);
            // Viewport is the visible area of chart - this is monitored and set by the viewport calculation engine.
            chartView.setCurrentViewport(maxViewport);
        } else {
            // Up to 20 points, and the placeholder chart: a negative minimum is extended by a
            // tenth, a positive one reduced by a tenth, and the top becomes Y_MAX plus a tenth,
            // with another fifteenth added unless it is 0.
            Viewport v = new Viewport(chartView.getMaximumViewport());
            float bottomY;
            if (Y_MIN < 0.0f) {//负数
                bottomY = Y_MIN + Y_MIN / 10;
            } else {//正数
                bottomY = Y_MIN - Y_MIN / 10;
            }
            float topY = Y_MAX + Y_MAX / 10;


            // Values up to 50 give topY 55, bottom 55/-15 ≈ -3.67 and top ≈ 58.67. For the
            // placeholder chart all extremes stay 0, so this falls to the fixed 0 to 10 range.
            if (bottomY != topY || topY != 0.0f) {

                chartView.setViewportCalculationEnabled(false);
                v.bottom = bottomY == 0.0f ? topY / -15.0f : bottomY;
                v.top = topY == 0 ? bottomY / 15.0f : topY + topY / 15f;

            } else {
                chartView.setViewportCalculationEnabled(false);
                v.bottom = 0.0f;
                v.top = 10.0f;
            }


            float left;
            if (X_MIN < 0.0f) {
                left = X_MIN + X_MIN / 10;
            } else {
                left = X_MIN - X_MIN / 10;
            }
            // Right is X_MAX plus a fifteenth: 10 points give 9 + 0.6 = 9.6. With a single point,
            // or the placeholder chart, left and right are both 0, and the range becomes 0 to
            // 10.2.
            float right = X_MAX + X_MAX / 15;

            if (left != right || right != 0.0f) {
                v.left = left;
                v.right = right;
            } else {
                v.left = 0.0f;
                v.right = 10.2f;
            }
            // The same viewport is set as maximum and current, so the chart opens showing its full
            // range.
            chartView.setMaximumViewport(v);
            chartView.setCurrentViewport(v);
        }

        // The chart is made visible only after its data and viewport are set.
        chartView.setVisibility(View.VISIBLE);
        DebugUtil.debug("结束展示:" + new Date(System.currentTimeMillis()));
    }

    protected <T> List<T> parseList(String json, Class<T> clazz) {
        // Returns null for blank text or text that does not parse as a JSON array of the given
        // class; the error is only printed.
        if (StringUtils.isBlank(json)) {
            return null;
        }
        try {
            List<T> list = JSONArray.parseArray(json, clazz);
            return list;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    protected void showToast(String text) {
        try {
            // Failures while showing the toast are printed and swallowed, so a callback cannot
            // throw from here.
            ToastUtil.show(mContext, text);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // 开启video继续播放
    public void resumeVideos() {
        // Only players still listed are resumed; the list is emptied whenever a panel's video is
        // torn down.
        for (SampleVideo player : videoPlayers) {
            if (player != null) {
                player.onVideoResume();
            }
        }
    }

    // 暂停视频播放
    public void pauseVideos() {
        for (SampleVideo player : videoPlayers) {
            if (player != null) {
                player.onVideoPause();
            }
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Increments first, then returns the new page number: from page 1 this returns 2.
     */
    public int nextPage() {
        ++currentPage;
        return currentPage;
    }

    public void resetPage() {
        currentPage = getInitialPage();
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getOffset() {
        // The offset multiplies the page size by the current page number: page 1 with size 10
        // gives 10, page 2 gives 20.
        return pageSize * currentPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }


    // 显示loading dialog
    protected void showLoading(String message, boolean cancelable) {
        // Any dialog already showing is dismissed first, so at most one loading dialog is open at
        // a time.
        hideLoading();
        // The dialog is indeterminate; its cancel settings are then overridden, so an outside
        // touch never closes it and the back key does only when cancelable is true.
        loadingDialog = ProgressDialog.show(mContext, "", message, true, true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(cancelable);
    }

    // 更新loading 消息
    protected void updateLoadingMessage(String message) {
        // Message updates always leave the dialog cancelable.
        updateLoadingDialog(message, true);
    }

    // 显示并更新loading dialog
    protected void updateLoadingDialog(String message, boolean cancelable) {
        // A new dialog is opened only when none is showing; otherwise the open one keeps its
        // window and just gets new text and a new cancel setting.
        if ((loadingDialog == null) || (!loadingDialog.isShowing())) {
            showLoading(message, cancelable);
        } else {
            loadingDialog.setMessage(message);
            loadingDialog.setCancelable(cancelable);
        }
    }

    // 隐藏loading dialog
    protected void hideLoading() {
        if ((loadingDialog != null) && (loadingDialog.isShowing())) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Both the initial value of currentPage and resetPage use this value, so changing it moves the
     * first page everywhere.
     */
    public int getInitialPage() {
        return 1;
    }

    class ItemClickListener implements View.OnClickListener {
        BaseViewHolder holder;
        NotifiesVO vo;

        /**
         * Holds the holder and item from the bind that created it; a later bind of the same holder
         * creates new listeners.
         */
        public ItemClickListener(BaseViewHolder holder, NotifiesVO vo) {
            this.holder = holder;
            this.vo = vo;
        }

        @Override
        public void onClick(View v) {
            // The tapped kind's flag is toggled and the other two are cleared, so at most one
            // panel is requested per item.
            int i = v.getId();
            if (i == R.id.llPosition || i == R.id.cbPosition) {
                if (!vo.isPositionExpand()) {
                    vo.setPositionExpand(true);
                } else {
                    vo.setPositionExpand(false);
                }
                vo.setVideoExpand(false);
                vo.setGraphExpand(false);


            } else if (i == R.id.llVideo || i == R.id.cbVideo) {
                if (!vo.isVideoExpand()) {
                    vo.setVideoExpand(true);
                } else {
                    vo.setVideoExpand(false);
                }
                vo.setPositionExpand(false);
                vo.setGraphExpand(false);
            } else if (i == R.id.llGraph || i == R.id.cbGraph) {
                if (!vo.isGraphExpand()) {
                    vo.setGraphExpand(true);
                } else {
                    vo.setGraphExpand(false);
                }
                vo.setVideoExpand(false);
                vo.setPositionExpand(false);
            }


            // Header rows are subtracted to get the index into mData. For example, if row 2 has
            // its video open and row 5's position is tapped, row 2's flags are cleared and it is
            // rebound, row 5 gets the position flag, and expandedPosition becomes 5.
            int position = holder.getAdapterPosition() - getHeaderLayoutCount();
            // The bounds check skips an index recorded before the list shrank, so a refreshed,
            // shorter list does not throw here.
            if (expandedPosition != -1 && expandedPosition != position && expandedPosition < mData.size()) {
                NotifiesVO lastvo = (NotifiesVO) mData.get(expandedPosition);
                lastvo.setVideoExpand(false);
                lastvo.setPositionExpand(false);
                lastvo.setGraphExpand(false);
                mData.set(expandedPosition, lastvo);
                notifyItemChanged(expandedPosition + getHeaderLayoutCount());
            }
            // The same item is stored back, and the row is rebound so bindExpandArea builds the
            // panel from the new flags.
            mData.set(position, vo);
            notifyItemChanged(position + getHeaderLayoutCount());
            // Recorded even when this tap closed the panel, so the next tap on another row also
            // rebinds this one.
            expandedPosition = position;

            // The current panel is released at once, before the rebind runs, so a playing video
            // stops and a pending chart request is cancelled straight away.
            FrameLayout frameLayout = ((View) holder.getView(R.id.frameLayout)).findViewById(R.id.frameLayout);
            int frameLayoutChildCount = frameLayout.getChildCount();
            if (frameLayoutChildCount > 0) {
                //移除已展开的内容，以免重复添加
                View frameLayoutChild = frameLayout.getChildAt(0);
                if (frameLayoutChild instanceof TextureMapView) {
                    TextureMapView textureMapView = (TextureMapView) frameLayoutChild;
                    textureMapView.onDestroy();
                } else if (frameLayoutChild instanceof SampleVideo) {
                    SampleVideo sampleVideo = (SampleVideo) frameLayoutChild;
                    sampleVideo.onVideoPause();
                    sampleVideo.release();
                    sampleVideo.clearCurrentCache();
                    sampleVideo.setVideoAllCallBack(null);
                    p.b();
                    if (videoPlayers.size() > 0) {
                        videoPlayers.clear();
                    }
                } else if (frameLayoutChild instanceof LineChartView) {
                    LineChartView chartView = (LineChartView) frameLayoutChild;
                    if (graphLoader != null) { //移出时释放请求
                        graphLoader.cancel();
                        graphLoader = null;
                    }
                }
                frameLayout.removeView(frameLayoutChild);
            }


        }
    }

    /**
     * One instance serves every chart request; its chart view must be set before each request, as
     * loadGraph does.
     */
    class GraphResponseHandler implements HttpCallback {
        LineChartView chartView;

        public GraphResponseHandler() {
        }

        public void setChartView(LineChartView chartView) {
            this.chartView = chartView;
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onResult(ResData resData) {
            // Only code 201 counts as success here; any other code draws the placeholder chart and
            // shows the server's message.
            if (resData.getCode() != 201) {
                drawChart(chartView, null);
                showToast(resData.getMessage());
                return;
            }
            // The data string is parsed as a JSON array of records; blank or unparsable data gives
            // null and follows the same path as an empty list.
            List<MeasurePointRec> measurePointRecs = parseList(resData.getData(), MeasurePointRec.class);
            if (measurePointRecs != null && measurePointRecs.size() != 0) {
                drawChart(chartView, measurePointRecs);
                // The data animation runs only for real records, never for the placeholder chart.
                chartView.startDataAnimation();
            } else {
                drawChart(chartView, null);
                showToast("暂时没有查询到记录，请稍后重试");
            }

        }
    }
}
