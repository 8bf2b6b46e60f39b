/*
 * Binds NotifiesVO rows to one shared row layout, which shows a general message section, a
 * violation section or a reminder section depending on each row's effective message type. Each
 * row's action buttons get a per-row click listener. A click goes to an external
 * NotifyClickListener when one is set. Otherwise it opens the video, history or map screen, or
 * submits a handling action through a TaskRunner and refreshes the list when the submit succeeds.
 * Search uses cachedList, an unfiltered copy created on the first filter run; from then on the
 * clear and append overrides update both that copy and the shown list under dataLock.
 * publishResults passes the filtered rows to clearAndAppendDataNotNotify and leaves the copy
 * untouched, so an empty query brings back every loaded row.
 */
package com.calratro.iot.prevention.ui.prevention.loading;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.ui.base.adapter.BaseListAdapter2;
import com.calratro.iot.prevention.ui.comm.GSYVideoMonitorActivity;
import com.calratro.iot.prevention.ui.comm.GraphScreenActivity;
import com.calratro.iot.prevention.ui.comm.map.MapNavigator;
import com.calratro.iot.prevention.ui.prevention.notify.NotifyClickListener;
import com.calratro.iot.prevention.ui.prevention.notify.list.loading.NotifyMapLoadListener;
import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.util.HtmlUtils;
import com.calratro.iot.prevention.util.NetworkUtils.HttpClient;
import com.calratro.iot.prevention.vo.NotifiesVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.enums.ArchivesType;
import com.calratro.iot.prevention.vo.enums.MessageType;
import com.calratro.iot.prevention.vo.params.MessageCenterHandleParams;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The adapter-level messageType is the fallback for rows whose own type is blank or does not
 * parse. SubmitTask also uses it to pick the request category.
 */
public class NotifyListAdapter extends BaseListAdapter2<NotifiesVO> implements Filterable {

    /**
     * When non-null, this takes every button click in place of the built-in handling in
     * ItemClickListener.onClick. It is package-private, so code in this package can also assign it
     * directly.
     */
    NotifyClickListener itemActionListener;
    /**
     * Handed to every ItemClickListener. Its onRefresh runs only after a submit returns code 201;
     * when it is null, nothing refreshes.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private MessageType messageType = MessageType.TODO;
    /**
     * When false, getView hides the operation bar, its divider and the top operation bar for every
     * row, whatever the row's type.
     */
    private boolean operationEnabled = true;

    /**
     * Null until the first filter run. While it is null, the clear and append overrides skip it
     * and getLoadedCount uses the base count.
     */
    private List<NotifiesVO> cachedList;
    /**
     * Guards cachedList, because Filter.performFiltering runs on the filter's worker thread while
     * the data overrides run on the caller's thread.
     */
    private final Object dataLock = new Object();
    /**
     * Created on the first getFilter call and returned by every later call.
     */
    private MessageFilter filter;

    public NotifyListAdapter(Context context) {
        super(context);
    }

    public NotifyListAdapter(Context context, MessageType messageType) {
        super(context);
        this.messageType = messageType;
    }

    public NotifyListAdapter(Context context, MessageType messageType, SwipeRefreshLayout.OnRefreshListener refreshListener) {
        super(context);
        this.messageType = messageType;
        this.refreshListener = refreshListener;
    }

    /**
     * Only getView reads this flag, so rows already on screen change only when they are bound
     * again.
     */
    public void setOperationEnabled(boolean operationEnabled) {
        this.operationEnabled = operationEnabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Child views are looked up once per inflated row and kept in the ViewHolder stored as
            // the tag. A recycled row skips findViewById, but it keeps whatever state the previous
            // row left behind.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_msgcenter_comm, null);
            holder = new ViewHolder();
            holder.oldItemLayout = (LinearLayout) convertView.findViewById(R.id.llOldItem);
            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.time = (TextView) convertView.findViewById(R.id.tvTime);
            holder.content = (TextView) convertView.findViewById(R.id.tvContent);
            holder.userName = (TextView) convertView.findViewById(R.id.tvUserName);
            holder.contentUserNameView = convertView.findViewById(R.id.viewContentUserName);
            holder.videoButton = (Button) convertView.findViewById(R.id.btnVideo);
            holder.historyButton = (Button) convertView.findViewById(R.id.btnHistory);
            holder.positionButton = (Button) convertView.findViewById(R.id.btnPosition);
            holder.relieveButton = (Button) convertView.findViewById(R.id.btnRelieve);
            holder.operationView = convertView.findViewById(R.id.viewOperation);
            holder.operationLineView = convertView.findViewById(R.id.viewOperationLine);
            holder.positionView = convertView.findViewById(R.id.viewPosition);
            holder.positionRightLineView = convertView.findViewById(R.id.viewPositionRightLine);
            holder.historyView = convertView.findViewById(R.id.viewHistory);
            holder.historyRightLineView = convertView.findViewById(R.id.viewHistoryRightLine);
            holder.videoView = convertView.findViewById(R.id.viewVideo);
            holder.relieveView = convertView.findViewById(R.id.viewRelieve);
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.ivState);
            holder.operationTopView = convertView.findViewById(R.id.viewOperationTop);
            holder.opTopFalseAlarmView = convertView.findViewById(R.id.viewOpTopFalseAlarm);
            holder.opTopFireAlarmView = convertView.findViewById(R.id.viewOpTopFireAlarm);
            holder.opTopRelieveView = convertView.findViewById(R.id.viewOpTopRelieve);
            holder.opTopRepairView = convertView.findViewById(R.id.viewOpTopRepair);
            holder.opFalseAlarmButton = (Button) convertView.findViewById(R.id.btnOpTopFalseAlarm);
            holder.opFireAlarmButton = (Button) convertView.findViewById(R.id.btnOpTopFireAlarm);
            holder.opRelieveButton = (Button) convertView.findViewById(R.id.btnOpTopRelieve);
            holder.opRepairButton = (Button) convertView.findViewById(R.id.btnOpTopRepair);

            holder.violationLayout= convertView.findViewById(R.id.llViolation);//违章提醒------父布局
            holder.detailText= convertView.findViewById(R.id.tvDetail);//违章提醒------查看详情按钮
            holder.violationTitle= convertView.findViewById(R.id.tvViolationTitle);//违章提醒------违章标题
            holder.stateText= convertView.findViewById(R.id.tvState);//违章提醒------告警点位
            holder.typeText= convertView.findViewById(R.id.tvType);//违章提醒------标签
            holder.createTimeText= convertView.findViewById(R.id.tvCreateTime);//违章提醒------时间
            holder.violationContent= convertView.findViewById(R.id.tvViolationContent);//违章提醒------违章文本内容

            holder.remindHeadText= convertView.findViewById(R.id.tvRemindHead);//设备到期提醒---头部文字
            holder.knowText= convertView.findViewById(R.id.tvKnow);//设备到期提醒---知道了按钮
            holder.remindTitle= convertView.findViewById(R.id.tvRemindTitle);//设备到期提醒---提醒信息标题
            holder.subTitle= convertView.findViewById(R.id.tvSubTitle);//设备到期提醒---提醒信息副标题(培训，演练用)
            holder.remindContent= convertView.findViewById(R.id.tvRemindContent);//设备到期提醒---内容文本
            holder.startTimeText= convertView.findViewById(R.id.tvStartTime);//设备到期提醒---开始时间
            holder.endTimeText= convertView.findViewById(R.id.tvEndTime);//设备到期提醒---结束时间
            holder.remindMsgTypeIcon= convertView.findViewById(R.id.ivRemindMsgType);//设备到期提醒---图标
            holder.timeRateLayout= convertView.findViewById(R.id.llTimeRate);//设备到期提醒---时间进度条

            //侧滑布局
            holder.swipeMenuLayout = convertView.findViewById(R.id.swipeMenuLayout);

            convertView.setTag(holder);
        }
        // Must run before the visibility blocks, because it can change messageType for this row.
        NotifiesVO item = getItem(position);
        // A local copy, so that a per-row type never changes the adapter's field for the other
        // rows or for submits.
        MessageType messageType = this.messageType;
        //单独处理代办事项的类型
        if (StringUtils.isNotBlank(item.getType())) {
            try {
                // If the type does not parse, messageType keeps the adapter's type, which comes
                // from the constructor or setMessageType.
                messageType = MessageType.getType(Integer.parseInt(item.getType()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // The history entry and its divider appear only for WARNING rows.
        if (messageType == MessageType.WARNING) {
            holder.historyView.setVisibility(View.VISIBLE);
            holder.historyRightLineView.setVisibility(View.VISIBLE);
        } else {
            holder.historyView.setVisibility(View.GONE);
            holder.historyRightLineView.setVisibility(View.GONE);
        }
        if (messageType == MessageType.TODO) {
            holder.relieveView.setVisibility(View.VISIBLE);
            holder.positionView.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.GONE);
        } else {
            holder.relieveView.setVisibility(View.GONE);
            holder.positionView.setVisibility(View.VISIBLE);
            holder.videoView.setVisibility(View.VISIBLE);
        }
        // First pass on the operation bars. For example, an ALARM row with operations enabled
        // shows all three. The state block below sets operationTopView again and overrides this
        // choice.
        if (!operationEnabled || messageType == MessageType.NOTICE || messageType == MessageType.ACTION) {
            holder.operationView.setVisibility(View.GONE);
            holder.operationLineView.setVisibility(View.GONE);
            holder.operationTopView.setVisibility(View.GONE);
        } else {
            holder.operationView.setVisibility(View.VISIBLE);
            holder.operationLineView.setVisibility(View.VISIBLE);
            holder.operationTopView.setVisibility(View.VISIBLE);
        }
        holder.title.setText(item.getTitle());

        // Chooses one of the three row sections. The swipe menu is visible only in the reminder
        // (ERMIND) case.
        if (messageType==MessageType.VIOLATION){//违章提醒类型--显示特殊
            holder.oldItemLayout.setVisibility(View.GONE);//原布局
            holder.violationLayout.setVisibility(View.VISIBLE);//违章布局
            holder.stateIcon.setVisibility(View.GONE);//整体布局--状态图标
            holder.swipeMenuLayout.setVisibility(View.GONE);//侧滑处理按钮
        }else if(messageType==MessageType.ERMIND){//设备到期提醒--显示特殊
            holder.oldItemLayout.setVisibility(View.GONE);//原布局
            holder.violationLayout.setVisibility(View.GONE);//违章布局
            holder.stateIcon.setVisibility(View.GONE);//整体布局--状态图标
            holder.swipeMenuLayout.setVisibility(View.VISIBLE);//侧滑处理按钮
        }else {
            holder.oldItemLayout.setVisibility(View.VISIBLE);//原布局
            holder.violationLayout.setVisibility(View.GONE);//违章布局
            holder.stateIcon.setVisibility(View.VISIBLE);//整体布局--状态图标
            holder.swipeMenuLayout.setVisibility(View.GONE);//侧滑处理按钮
        }

        // Sets the title icon and state icon per type, which overrides the stateIcon visibility
        // set just above.
        if (messageType == MessageType.ALARM) {//警报
            holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_baojing, 0, 0, 0);
            holder.stateIcon.setVisibility(View.VISIBLE);
        } else if (messageType == MessageType.WARNING) {//预警
            // A source of "1" gets the first warning icon; any other source, including null, gets
            // the second.
            if ("1".equals(item.getSource())) {
                holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_yujing, 0, 0, 0);
            } else {
                holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_msgcenter_warn_xunjian, 0, 0, 0);
            }
            holder.stateIcon.setVisibility(View.VISIBLE);

        } else if (messageType == MessageType.FAILURE) {//故障
            holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_guzhang, 0, 0, 0);
            holder.stateIcon.setVisibility(View.VISIBLE);

        } else if (messageType == MessageType.NOTICE) {//公告
            // NOTICE replaces the item title set earlier with the item's name, or with fixed
            // default text when the name is blank.
            if (StringUtils.isBlank(item.getName())) {
                holder.title.setText("系统公告");
            } else {
                holder.title.setText(item.getName());
            }
            holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_gonggao, 0, 0, 0);
            holder.stateIcon.setVisibility(View.GONE);
        } else if (messageType == MessageType.OUTLINE) {//离线
            // OUTLINE, ACTION and HIDDENHAZARDS each replace the title with fixed text in place of
            // item.getTitle().
            holder.title.setText("离线信息");
            holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lixian, 0, 0, 0);
            holder.stateIcon.setVisibility(View.GONE);
        } else if (messageType == MessageType.ACTION) {//动作
            holder.title.setText("动作");
            holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_dongzuo, 0, 0, 0);
            holder.stateIcon.setVisibility(View.GONE);
        } else if (messageType == MessageType.HIDDENHAZARDS) {//隐患
            holder.title.setText("隐患信息");
            holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_msgcenter_hidden_hazards, 0, 0, 0);
            holder.stateIcon.setVisibility(View.VISIBLE);

        }else if(messageType == MessageType.ERMIND){

            //到期设备提示不能侧滑
            holder.swipeMenuLayout.setSwipeEnable(false);
            holder.knowText.setVisibility(View.GONE);//隐藏知道了按钮，只有侧滑处理按钮

            if(item==null) return convertView;
            holder.remindHeadText.setText("提醒信息");
            holder.remindMsgTypeIcon.setImageResource(R.drawable.icon_tixing);
            // Null is mapped to an empty string so the equals checks below cannot throw.
            String promptMsgType = item.getPromptMsgType() == null ? "" : item.getPromptMsgType();
            holder.subTitle.setText("");//每次都清空副标题，防止副标题复用问题
            // Codes "1" to "3" set fixed titles. Codes "4" and "5" use the item title and also
            // fill the subtitle that was cleared above.
            if (promptMsgType.equals("1"))
                holder.remindTitle.setText("待维修");
            else if (promptMsgType.equals("2"))
                holder.remindTitle.setText("待保养");
            else if (promptMsgType.equals("3"))
                holder.remindTitle.setText("待检测");
            else if (promptMsgType.equals("4")) {
                holder.remindTitle.setText(item.getTitle());
                holder.subTitle.setText("培训");
            }
            else if (promptMsgType.equals("5")) {
                holder.remindTitle.setText(item.getTitle());
                holder.subTitle.setText("演练");
            }

            holder.remindContent.setText(item.getContent());

            //仅演练和培训有时间
            if(promptMsgType.equals("4")||promptMsgType.equals("5")) {

                // The time row appears only when both start and end are non-blank; one missing
                // value hides it.
                if(StringUtils.isNotBlank(item.getStartTime())&&StringUtils.isNotBlank(item.getEndTime())){
                    holder.timeRateLayout.setVisibility(View.VISIBLE);
                    holder.startTimeText.setText("开始时间"+item.getStartTime());
                    holder.endTimeText.setText("结束时间："+item.getEndTime());
                }else{
                    //无时间
                    holder.timeRateLayout.setVisibility(View.GONE);
                }

            }else{
                //类型为待维修保养检测的，没有时间进度条
                holder.timeRateLayout.setVisibility(View.GONE);
            }


        } else if(messageType == MessageType.VIOLATION){
            holder.detailText.setVisibility(View.GONE);

            // Prefers ctime and falls back to createTime. When both are null, the time text is set
            // to an empty string.
            Long createTime = item.getCtime() != null ? item.getCtime() : item.getCreateTime();
            holder.createTimeText.setText(createTime != null ? DateUtil.formatDate(createTime.longValue()) : "");
            holder.violationTitle.setText(item.getDeviceName());//设备名称
            //如果告警点位为空，那么不显示
            if(TextUtils.isEmpty(item.getPointName())){
                holder.stateText.setVisibility(View.GONE);//告警点位
            }else{
                holder.stateText.setVisibility(View.VISIBLE);//告警点位
                holder.stateText.setText(item.getPointName());//告警点位
            }
            holder.violationContent.setText(item.getContent());//违章内容



        }else {
            holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.stateIcon.setVisibility(View.GONE);
        }


        if (!operationEnabled || messageType == MessageType.NOTICE || messageType == MessageType.TODO ||
                messageType == MessageType.OUTLINE || messageType == MessageType.ACTION) {
            holder.operationTopView.setVisibility(View.GONE);
        } else if ("1".equals(item.getState())) {//已响应
            holder.stateIcon.setImageResource(R.drawable.ic_seal_responsed);
            holder.operationTopView.setVisibility(View.VISIBLE);
        } else if ("2".equals(item.getState())) {//已处理
            holder.stateIcon.setImageResource(R.drawable.ic_seal_processed);
            holder.operationTopView.setVisibility(View.GONE);
        } else if ("3".equals(item.getState())) {//已修复
            holder.stateIcon.setImageResource(R.drawable.ic_seal_repaired);
            holder.operationTopView.setVisibility(View.GONE);
        } else {//未处理
            holder.stateIcon.setImageResource(R.drawable.ic_seal_untreated);
            holder.operationTopView.setVisibility(View.VISIBLE);
        }

        if (messageType == MessageType.ALARM) {//警报
            holder.opTopFireAlarmView.setVisibility(View.GONE);
        } else {
            holder.opTopFireAlarmView.setVisibility(View.GONE);
        }

        // The time shown follows this precedence: the formatTime result; if that is blank, an
        // empty text when the raw time is blank; then characters 5 to 15 of a raw time longer than
        // 16 characters; otherwise the raw time as is. For a "yyyy-MM-dd HH:mm:ss" string this
        // leaves "MM-dd HH:mm".
        String time = formatTime(item);
        if (StringUtils.isNotBlank(time)){
            holder.time.setText(time);
        }else if (StringUtils.isBlank(item.getTime())) {
            holder.time.setText("");
        }else if(item.getTime().length()>16){//消息时间长度
            String substring = item.getTime().substring(5, 16);//截取固定长度
            holder.time.setText(substring);
        } else {
            holder.time.setText(item.getTime());
        }

        // The built offline text is also written back into the item, so a later search over
        // content matches it.
        if (messageType == MessageType.OUTLINE) {
            holder.content.setText(item.getPartName() + "发生离线，请及时查看。");
            item.setContent(item.getPartName() + "发生离线，请及时查看。");
        } else if (StringUtils.isNotBlank(item.getContent())) {//显示消息内容，通知公告的内容需特殊处理
            // Notice content is rendered as HTML; all other types show it as plain text.
            if (messageType == MessageType.NOTICE)
                holder.content.setText(HtmlUtils.fromHtml(item.getContent()));
            else
                holder.content.setText(item.getContent());
        } else {
            holder.content.setText("");
        }
        holder.userName.setText(item.getUserName());
        if (StringUtils.isBlank(item.getUserName()))
            holder.userName.setVisibility(View.GONE);
        else
            holder.userName.setVisibility(View.VISIBLE);
        // The content and user name container is hidden only when both are blank. OUTLINE rows
        // always show it, because their content is built above.
        if (StringUtils.isBlank(item.getContent()) && StringUtils.isBlank(item.getUserName()) && messageType != MessageType.OUTLINE)
            holder.contentUserNameView.setVisibility(View.GONE);
        else
            holder.contentUserNameView.setVisibility(View.VISIBLE);

        // The video button is enabled only when an HLS address exists, and the history button only
        // when pointId is non-blank. onClick checks both again.
        if (StringUtils.isBlank(item.getHlsAddr()))
            holder.videoButton.setEnabled(false);
        else
            holder.videoButton.setEnabled(true);
        if (StringUtils.isNotBlank(item.getPointId()))
            holder.historyButton.setEnabled(true);
        else
            holder.historyButton.setEnabled(false);

        // Each button gets its own new listener on every bind, and each listener captures this
        // row's item. Every listener therefore owns its own TaskRunner and SubmitTask, and the
        // in-progress check in submit applies per listener instance.
        holder.videoButton.setOnClickListener(new NotifyListAdapter.ItemClickListener(item, refreshListener));
        holder.historyButton.setOnClickListener(new NotifyListAdapter.ItemClickListener(item, refreshListener));
        holder.positionButton.setOnClickListener(new NotifyListAdapter.ItemClickListener(item, refreshListener));
        holder.relieveButton.setOnClickListener(new NotifyListAdapter.ItemClickListener(item, refreshListener));
        holder.opFalseAlarmButton.setOnClickListener(new NotifyListAdapter.ItemClickListener(item, refreshListener));
        holder.opFireAlarmButton.setOnClickListener(new NotifyListAdapter.ItemClickListener(item, refreshListener));
        holder.opRelieveButton.setOnClickListener(new NotifyListAdapter.ItemClickListener(item, refreshListener));
        holder.opRepairButton.setOnClickListener(new NotifyListAdapter.ItemClickListener(item, refreshListener));

        return convertView;
    }

    /**
     * A non-null listener replaces all built-in click handling, including submits; setting null
     * brings that handling back.
     */
    public void setItemActionListener(NotifyClickListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    /**
     * 格式化日期
     */
    private String formatTime(NotifiesVO notifiesVO) {
        // A null item returns null, which makes getView fall back to the raw time string.
        if (notifiesVO == null) return null;
        Long t = notifiesVO.getCtime();
        // ctime takes priority. createTime is used only when ctime is null, matching the violation
        // time in getView.
        if (t == null) {
            t = notifiesVO.getCreateTime();
        }
        String result = null;
        String yesterDay = null;
        String now = null;
        try {
            yesterDay = DateUtil.DAY_FORMAT.format(DateUtil.daysAgo(1));
            now = DateUtil.DAY_FORMAT.format(new Date());
            // A null, zero or negative timestamp leaves result null and also skips the raw-time
            // step below.
            if (t != null && t > 0) {
                result = DateUtil.DATE_TIME_FORMAT.format(new Date(t));
                // Today's day text is removed, so only the time part remains, and yesterday's is
                // replaced with the word for yesterday. The match uses contains, so it works only
                // when DAY_FORMAT's output appears unchanged inside DATE_TIME_FORMAT's output.
                if (result.contains(now))
                    result = result.replace(now, "");
                else if (result.contains(yesterDay))
                    result = result.replace(yesterDay, "昨天");
                // A raw time longer than 16 characters replaces the formatted timestamp, using
                // characters 5 to 15 with the same today and yesterday substitution.
                if(StringUtils.isNotBlank(notifiesVO.getTime())){//消息时间
                    if(notifiesVO.getTime().length()>16){//消息时间长度
                        String substring = notifiesVO.getTime().substring(5, 16);//截取固定长度
                        if(substring.contains(now))//如果包含当前时间
                            result=substring.replace(now, "");
                        else if(substring.contains(yesterDay))//如果包含昨天时间
                            result=substring.replace(yesterDay, "昨天");
                        else
                            result=substring;

                    }
                }
            }
        } catch (Exception e) {
            // Any exception is printed, and whatever result had been reached by then is returned.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void clearDatas() {
        // Clears the unfiltered copy too, so that a later empty query does not bring back rows
        // that were removed.
        if (null != cachedList) {
            synchronized (dataLock) {
                cachedList.clear();
            }
        }
        super.clearDatas();
    }

    @Override
    public void clearAndAppendData(List<NotifiesVO> notifiesVOS) {
        // The unfiltered copy is replaced as well, so later searches run over the new rows and not
        // over stale ones.
        if (null != cachedList) {
            synchronized (dataLock) {
                cachedList.clear();
                cachedList.addAll(notifiesVOS);
            }
        }
        super.clearAndAppendData(notifiesVOS);
    }

    /**
     * Adds the loaded page to the unfiltered copy too, so clearing a search keeps the rows loaded
     * while it was active.
     */
    @Override
    public void appendDatas(List<NotifiesVO> notifiesVOS) {
        if (null != cachedList) {
            synchronized (dataLock) {
                cachedList.addAll(notifiesVOS);
            }
        }
        super.appendDatas(notifiesVOS);
    }

    /**
     * Once a search has run, the unfiltered copy holds the rows loaded.
     */
    @Override
    protected int getLoadedCount() {
        // While a search is active the shown list can be shorter than what was loaded, so using
        // its size would undercount.
        return null != cachedList ? cachedList.size() : super.getLoadedCount();
    }

    /**
     * Holds every child view of one inflated row. It is reused when the row is recycled, so a
     * field changed for one type stays changed for the next row unless getView sets it again.
     */
    class ViewHolder {
        LinearLayout oldItemLayout;
        TextView title;
        TextView time;
        TextView content;
        TextView userName;
        ImageView stateIcon;

        View contentUserNameView;
        View operationView;
        View operationLineView;
        View positionView;
        View positionRightLineView;
        View historyView;
        View historyRightLineView;
        View videoView;
        View relieveView;
        Button videoButton;
        Button historyButton;
        Button positionButton;
        Button relieveButton;

        View operationTopView;
        View opTopFalseAlarmView;
        View opTopFireAlarmView;
        View opTopRelieveView;
        View opTopRepairView;
        Button opFalseAlarmButton;
        Button opFireAlarmButton;
        Button opRelieveButton;
        Button opRepairButton;

        LinearLayout violationLayout;
        TextView detailText;//查看详情按钮
        TextView violationTitle;//违章标题
        TextView stateText;//告警点位
        TextView typeText;//标签
        TextView createTimeText;//时间
        TextView violationContent;//违章文本内容

        TextView remindHeadText;//设备到期提醒--头部文字
        TextView knowText;//知道了按钮
        TextView remindTitle;//提醒信息标题
        TextView subTitle;//副标题
        TextView remindContent;//内容文本
        TextView startTimeText;//开始时间
        TextView endTimeText;//结束时间
        ImageView remindMsgTypeIcon;//提醒信息标题前的图标
        LinearLayout timeRateLayout;//时间进度布局
        SwipeMenuLayout swipeMenuLayout;//侧滑布局
    }

    /**
     * Handles every button of one row for one NotifiesVO. Its submit state (taskRunner and
     * submitTask) belongs to this instance only.
     */
    public class ItemClickListener implements View.OnClickListener {

        /**
         * Gives code that holds only this listener access to the enclosing adapter.
         */
        public final NotifyListAdapter adapter = NotifyListAdapter.this;

        private NotifiesVO notify;
        private TaskRunner taskRunner;
        private NotifyListAdapter.ItemClickListener.SubmitTask submitTask;
        private SwipeRefreshLayout.OnRefreshListener refreshListener;

        public ItemClickListener(NotifiesVO notify, SwipeRefreshLayout.OnRefreshListener refreshListener) {
            this.notify = notify;
            this.refreshListener = refreshListener;
        }

        @Override
        public void onClick(View v) {
            // An external listener, when set, gets every click, and the branches below are
            // skipped.
            if (null != itemActionListener) {
                itemActionListener.onNotifyClick(v, notify);
            } else if (v.getId() == R.id.btnVideo) {
                if (StringUtils.isNotBlank(notify.getHlsAddr())) {
                    Intent intent = new Intent(getContext(), GSYVideoMonitorActivity.class);
                    intent.putExtra("extra_data", notify.getHlsAddr());
                    getContext().startActivity(intent);
                }
            } else if (v.getId() == R.id.btnHistory) {
                // Also rejects the literal text "null", which the enabled check in getView does
                // not reject.
                if (StringUtils.isNotBlank(notify.getPointId()) && !notify.getPointId().equals("null")) {
                    Intent intent = new Intent(getContext(), GraphScreenActivity.class);
                    intent.putExtra("extra_data", notify);
                    getContext().startActivity(intent);
                } else {
                    showToast("无测点历史数据！");
                }
            } else if (v.getId() == R.id.btnPosition) {
                // NotifyMapLoadListener receives this listener, so the map progress shows on this
                // adapter.
                MapNavigator.showDeviceLocation(getContext(), notify.getDeviceId(), notify.getSource(),
                        ArchivesType.MSGCENTER, new NotifyMapLoadListener(this));
            } else if (v.getId() == R.id.btnRelieve) {//解除
                // Action codes sent: relieve 2, false alarm 1, confirm alarm 4, repaired 3. Both
                // relieve buttons send 2.
                submit(2, notify, refreshListener);
            } else if (v.getId() == R.id.btnOpTopFalseAlarm) {//误报
                submit(1, notify, refreshListener);
            } else if (v.getId() == R.id.btnOpTopFireAlarm) {//确认报警
                submit(4, notify, refreshListener);
            } else if (v.getId() == R.id.btnOpTopRelieve) {//解除
                submit(2, notify, refreshListener);
            } else if (v.getId() == R.id.btnOpTopRepair) {//已修复
                submit(3, notify, refreshListener);
            }
        }

        /***
         * 开启异步任务，提交给后台
         */
        private void submit(int actionType, NotifiesVO notify, SwipeRefreshLayout.OnRefreshListener refreshListener) {
            // 正在执行中，禁止重复提交
            if (null != taskRunner && !taskRunner.isFinished()) {
                return;
            }
            // The task and runner are created on the first submit and reused. The setters below
            // overwrite the shared task's fields, which is why a running task makes submit return
            // early.
            if (null == submitTask) {
                submitTask = new NotifyListAdapter.ItemClickListener.SubmitTask();
            }
            submitTask.setActionType(actionType);
            submitTask.setNotify(notify);
            submitTask.setRefreshListener(refreshListener);
            if (null == taskRunner) {
                taskRunner = new TaskRunner<>(submitTask);
            }
            // The loading indicator shown here is dismissed in SubmitTask.onFinish.
            showLoading("正在提交···");
            taskRunner.execute();//任务开始
        }

        /***
         * 处理 提交处理消息中心数据 方法
         */
        class SubmitTask implements TaskCallback {

            /**
             * These fields are set by submit immediately before execute and read in the task's
             * doInBackground.
             */
            private NotifiesVO notify;
            private int actionType;
            private SwipeRefreshLayout.OnRefreshListener refreshListener;

            @Override
            public Object doInBackground() {
                // The result travels as an Object to onPostExecute, which casts it back to
                // ResData.
                return requestHandle();
            }

            @Override
            public void onPostExecute(Object result) {
                handleResult((ResData) result);
            }

            public void setNotify(NotifiesVO notify) {
                this.notify = notify;
            }

            public void setActionType(int actionType) {
                this.actionType = actionType;
            }

            public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener refreshListener) {
                this.refreshListener = refreshListener;
            }

            /***
             * 提交处理消息中心数据
             */
            public ResData requestHandle() {

                // Uses the adapter's messageType field, not the per-row type resolved in getView.
                // Any type other than WARNING, FAILURE or HIDDENHAZARDS, ALARM included, sends
                // "fire".
                String type="fire";
                if(messageType==MessageType.WARNING){//预警
                    type="event";
                }else if(messageType==MessageType.FAILURE){//故障
                    type="fault";
                }else if(messageType==MessageType.HIDDENHAZARDS){//隐患
                    type="hiddenHazard";
                }
                // The request carries the category, the action code as a string, and the item id;
                // the params object's toString output becomes the request body.
                MessageCenterHandleParams busiDataHandleParams = new MessageCenterHandleParams(type, String.valueOf(actionType), notify.getId());
                HttpClient httpClient = new HttpClient();
                return httpClient.request(getContext(), "https://iot-platform.example/app/message_center/handle", busiDataHandleParams.toString());
            }

            /***
             * 解析提交处理消息中心数据结果
             * @param result 返回参数
             */
            public void handleResult(ResData result) {
                // Only code 201 counts as success and triggers the refresh. Every other code shows
                // the failure message.
                if (result.getCode() == 201) {
                    showToast("提交成功！");
                    if (null != refreshListener) {
                        refreshListener.onRefresh();
                    }
                } else {
                    showToast("提交失败！");
                }
            }

            @Override
            public void onFinish() {
                // Dismisses the loading indicator that submit showed.
                dismissLoading();
            }

        }

    }


    public MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageType messageType) {
        // Affects rows without a parseable type and the category of later submits. The shown rows
        // update only when they are bound again.
        this.messageType = messageType;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new MessageFilter();
        }
        return filter;
    }

    /**
     * Filters against cachedList. On its first run it snapshots the currently shown rows, which
     * are unfiltered at that point.
     */
    private class MessageFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            // A null or empty query returns a copy of all cached rows. Any other query keeps rows
            // whose content, name, pinyin or short pinyin contains it, ignoring case.
            FilterResults results = new FilterResults();
            if (null == cachedList) {
                synchronized (dataLock) {
                    cachedList = new ArrayList<>(getDatas());
                }
            }
            if (prefix == null || prefix.length() == 0) {
                synchronized (dataLock) {
                    ArrayList<NotifiesVO> list = new ArrayList<>(cachedList);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // The query and every field are both lowercased with the same locale, so the match
                // ignores case; for example "ab" matches a pinyin of "ABC".
                String prefixString = prefix.toString().toLowerCase(Locale.CHINA);

                // Copied under the lock, so concurrent clear/append calls cannot change the list
                // during this loop.
                List<NotifiesVO> values;
                synchronized (dataLock) {
                    values = new ArrayList<>(cachedList);
                }
                int count = values.size();

                List<NotifiesVO> newValues = new ArrayList<>(count);

                for (int i = 0; i < count; i++) {
                    NotifiesVO model = values.get(i);
                    String content = model.getContent();
                    String name = model.getName();
                    String py = model.getPinyin();
                    String jp = model.getShortPinyin();

                    // The fields are checked in order with else-if, so a row that matches on
                    // several fields is still added only once.
                    if (StringUtils.isNotBlank(content) && content.toLowerCase(Locale.CHINA).contains(prefixString)) {
                        newValues.add(model);
                    } else if (StringUtils.isNotBlank(name) && name.toLowerCase(Locale.CHINA).contains(prefixString)) {
                        newValues.add(model);
                    } else if (StringUtils.isNotBlank(py) && py.toLowerCase(Locale.CHINA).contains(prefixString)) {
                        newValues.add(model);
                    } else if (StringUtils.isNotBlank(jp) && jp.toLowerCase(Locale.CHINA).contains(prefixString)) {
                        newValues.add(model);
                    }

                }

                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Both branches of performFiltering build an ArrayList, so this cast holds.
            ArrayList<NotifiesVO> values = (ArrayList<NotifiesVO>) results.values;
            clearAndAppendDataNotNotify(values);
            // One notification follows the non-notifying replace: changed when rows remain,
            // invalidated when nothing matched.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }


}
