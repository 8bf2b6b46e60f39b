/*
 * Binds hidden-danger rows into list items whose header, icon and tvTrain text depend on one
 * message type set for the whole adapter, and filters those rows by a search query. fillHolder
 * first resets every optional view, then applies the type-specific header, the state badge, the
 * optional labels and three action buttons, which updateActionButton enables or greys out. The
 * first filter run copies the loaded rows into originalData. From then on setNewData and addData
 * mirror every load into that copy under dataLock, so filtering on the worker thread and loading
 * on the UI thread see the same rows. Filter results become the shown rows through replaceData.
 */
package com.calratro.iot.prevention.ui.prevention.hiddendannger.adapter;

import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.android.third.util.StringUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.adapter.BasePageQuickAdapter;
import com.calratro.iot.prevention.vo.DpHiddenDanngerVo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * 包名：com.calratro.iot.prevention.ui.prevention.hiddendannger.adapter
 * <p>
 * 隐患管理 列表适配器
 */
public class DpHdManagerAdapter extends BasePageQuickAdapter<DpHiddenDanngerVo, BaseViewHolder> implements Filterable {
    /**
     * 消息类型：201 预警信息，207 报警信息，603 故障信息，11 区域隐患，12 作业隐患
     */
    private int msgType;
    /**
     * Null until the first filter run. After that it holds every loaded row whatever the current
     * query is, and it is read and written only inside dataLock, apart from the null checks.
     */
    private List<DpHiddenDanngerVo> originalData = null;
    private HiddenDangerFilter filter;
    private final Object dataLock = new Object();

    public DpHdManagerAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Set this before rows bind. A value other than 201, 207, 603, 11 or 12 binds no header, icon
     * or tvTrain text.
     */
    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    @Override
    protected void convert(BaseViewHolder holder, DpHiddenDanngerVo item) {
        fillHolder(holder, item);
    }

    protected void fillHolder(BaseViewHolder holder, DpHiddenDanngerVo item) {

        // Holders are recycled, so every optional view is reset first. With this library
        // setGone(id, true) shows a view and false removes it, so a row starts with only tvTrain
        // visible, and each branch below turns on what it needs.
        holder.setGone(R.id.tvPointName, false);
        holder.setGone(R.id.tvAlarmType, false);
        holder.setGone(R.id.rlValue, false);
        holder.setGone(R.id.viewHandle, false);
        holder.setGone(R.id.llGraph, false);
        holder.setGone(R.id.viewSepLineOne, false);
        holder.setGone(R.id.tvTrain, true);
        holder.addOnClickListener(R.id.tvRepair)
                .addOnClickListener(R.id.tvTrain)
                .addOnClickListener(R.id.btnPosition)
                .addOnClickListener(R.id.btnGraph)
                .addOnClickListener(R.id.btnVideo);
        // Only type 201 also shows the graph area and the first separator line. Type 603 hides
        // tvTrain, so fault rows offer no false-alarm action. Types 11 and 12 relabel tvTrain as
        // training.
        switch (msgType) {
            case 201:
                //预警
                holder.setImageResource(R.id.ivMsgType, R.drawable.icon_yujing);
                holder.setText(R.id.tvHead, "预警信息");
                holder.setText(R.id.tvTrain, "误报");
                holder.setGone(R.id.llGraph, true);
                holder.setGone(R.id.viewSepLineOne, true);
                break;
            case 207:
                //报警
                holder.setImageResource(R.id.ivMsgType, R.drawable.icon_baojing);
                holder.setText(R.id.tvHead, "报警信息");
                holder.setText(R.id.tvTrain, "误报");
                break;
            case 603:
                //故障
                holder.setImageResource(R.id.ivMsgType, R.drawable.icon_guzhang);
                holder.setText(R.id.tvHead, "故障信息");
                holder.setText(R.id.tvTrain, "误报");
                holder.setGone(R.id.tvTrain, false);
                break;
            case 11:
                //区域隐患
                holder.setImageResource(R.id.ivMsgType, R.drawable.icon_guzhang);
                holder.setText(R.id.tvHead, "区域隐患");
                holder.setText(R.id.tvTrain, "培训");
                holder.setText(R.id.tvDevice, item.getDeviceName());
                break;
            case 12:
                //作业隐患
                holder.setImageResource(R.id.ivMsgType, R.drawable.icon_guzhang);
                holder.setText(R.id.tvHead, "作业隐患");
                holder.setText(R.id.tvTrain, "培训");
                holder.setText(R.id.tvDevice, item.getDeviceName());
                break;
            default:
                break;
        }

        // The device name and content are written for every type, including the default case.
        holder.setText(R.id.tvDevice, item.getDeviceName());
        holder.setText(R.id.tvContent, item.getContent());
        // State codes map to badges. "0" means unhandled and is the only state that shows
        // viewHandle. "3" means in progress. "2" and every other value, null included, show as
        // handled.
        if ("0".equals(item.getState())) {
            holder.setText(R.id.tvState, "未处理");
            holder.setBackgroundRes(R.id.tvState, R.drawable.bg_dp_btn_unhandle);
            holder.setGone(R.id.viewHandle, true);
        } else if ("3".equals(item.getState())) {
            holder.setText(R.id.tvState, "处理中");
            holder.setBackgroundRes(R.id.tvState, R.drawable.bg_dp_btn_handling);
            holder.setGone(R.id.viewHandle, false);
        } else if ("2".equals(item.getState())) {
            holder.setText(R.id.tvState, "已处理");
            holder.setBackgroundRes(R.id.tvState, R.drawable.bg_dp_btn_hashandle);
            holder.setGone(R.id.viewHandle, false);
        } else {
            holder.setText(R.id.tvState, "已处理");
            holder.setBackgroundRes(R.id.tvState, R.drawable.bg_dp_btn_hashandle);
            holder.setGone(R.id.viewHandle, false);
        }
        // The type and point-name labels show only when the text is not blank; for example, a
        // point name of "  " keeps tvPointName gone.
        if (StringUtils.isNotBlank(item.getType())) {
            holder.setGone(R.id.tvAlarmType, true);
            holder.setText(R.id.tvAlarmType, item.getType());
        } else {
            holder.setGone(R.id.tvAlarmType, false);
        }
        if (StringUtils.isNotBlank(item.getPointName())) {
            holder.setGone(R.id.tvPointName, true);
            holder.setText(R.id.tvPointName, item.getPointName());
        } else {
            holder.setGone(R.id.tvPointName, false);
        }

        // Each action button is enabled only when the value it needs is not blank: position needs
        // deviceId, graph needs pointId and video needs hlsAddr. The click listeners were added
        // above in every case, so the disabled state is what stops the clicks.
        Button btnPosHolder = holder.getView(R.id.btnPosition);
        updateActionButton(btnPosHolder, StringUtils.isNotBlank(item.getDeviceId()));
        Button btnGraph = holder.getView(R.id.btnGraph);
        updateActionButton(btnGraph, StringUtils.isNotBlank(item.getPointId()));
        Button btnVideo = holder.getView(R.id.btnVideo);
        updateActionButton(btnVideo, StringUtils.isNotBlank(item.getHlsAddr()));
    }

    /**
     * Toggles both the button and its parent, which must be a LinearLayout or the cast throws. It
     * also swaps the text colour and the left icon between the normal and disabled drawables; a
     * button with any other id keeps its icon.
     */
    private void updateActionButton(Button button, Boolean isEnable) {
        if (isEnable) {
            button.setEnabled(true);
            ((LinearLayout) (button.getParent())).setEnabled(true);
            button.setTextColor(ContextCompat.getColor(mContext, R.color.list_content));
            if (button.getId() == R.id.btnPosition) {
                button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_msg_dingwei_nor, 0, 0, 0);
            } else if (button.getId() == R.id.btnVideo) {
                button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_msg_shipin_nor, 0, 0, 0);
            } else if (button.getId() == R.id.btnGraph) {
                button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_msg_quxian_nor, 0, 0, 0);
            }
        } else {
            button.setEnabled(false);
            ((LinearLayout) (button.getParent())).setEnabled(false);
            button.setTextColor(ContextCompat.getColor(mContext, R.color.btnUnabled));
            if (button.getId() == R.id.btnPosition) {
                button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_msg_dingwei_dis, 0, 0, 0);
            } else if (button.getId() == R.id.btnVideo) {
                button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_msg_shipin_dis, 0, 0, 0);
            } else if (button.getId() == R.id.btnGraph) {
                button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_msg_quxian_dis, 0, 0, 0);
            }
        }
    }

    /**
     * Once a search has run, a refresh's rows replace the unfiltered rows too, so a later search
     * covers them and clearing it restores them.
     */
    @Override
    public void setNewData(List<DpHiddenDanngerVo> data) {
        // Before the first filter run there is no copy to update. A null refresh empties the copy.
        // The shown rows become the new data unfiltered, even while a query is active, until the
        // filter runs again.
        if (originalData != null) {
            synchronized (dataLock) {
                originalData.clear();
                if (data != null) {
                    originalData.addAll(data);
                }
            }
        }
        super.setNewData(data);
    }

    /**
     * Adds a loaded page to the unfiltered rows too.
     */
    @Override
    public void addData(Collection<? extends DpHiddenDanngerVo> newData) {
        // The page is mirrored only once a copy exists. As with setNewData, the appended page is
        // shown unfiltered.
        if (originalData != null) {
            synchronized (dataLock) {
                originalData.addAll(newData);
            }
        }
        super.addData(newData);
    }

    @Override
    public Filter getFilter() {
        // One filter instance is created on first use and reused for every query.
        if (filter == null) {
            filter = new HiddenDangerFilter();
        }
        return filter;
    }


    /**
     * performFiltering runs on the Filter's worker thread and publishResults runs on the main
     * thread, which is why every access to originalData between them goes through dataLock.
     */
    private class HiddenDangerFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // The first filter call copies getData() once. Every later call filters that copy, which
            // setNewData and addData keep in step, and an empty query restores from it, so the list
            // never shrinks cumulatively.
            if (originalData == null) {
                synchronized (dataLock) {
                    originalData = new ArrayList<>(getData());
                }
            }
            if (constraint == null || constraint.length() == 0) {
                synchronized (dataLock) {
                    // The empty query returns a fresh copy, so replaceData never holds the snapshot
                    // list itself.
                    final List<DpHiddenDanngerVo> list = new ArrayList<DpHiddenDanngerVo>(originalData);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // The copy is taken under the lock and scanned outside it, so a load arriving
                // during a long scan does not wait for the scan to finish.
                final List<DpHiddenDanngerVo> list;
                synchronized (dataLock) {
                    list = new ArrayList<DpHiddenDanngerVo>(originalData);
                }
                // Matching is a case-insensitive substring test, not a prefix test. It tries the
                // device name, then the full pinyin, then the short pinyin, and adds each item at
                // most once. For example, the query "ZL" is lowered to "zl", so a row whose device
                // name lacks "zl" but whose short pinyin is "zlb" matches on the third test.
                String prefixString = constraint.toString().toLowerCase(Locale.CHINA);
                final int count = list.size();
                // The capacity is sized to the copy, which is the most rows a query can keep.
                final ArrayList<DpHiddenDanngerVo> newValues = new ArrayList<DpHiddenDanngerVo>(count);
                for (int i = 0; i < count; i++) {
                    final DpHiddenDanngerVo item = list.get(i);
                    final String deviceName = item.getDeviceName();
                    final String pinyin = item.getPinyin();
                    final String shortPinyin = item.getShortPinyin();
                    if (StringUtils.isNotBlank(deviceName) && deviceName.toLowerCase(Locale.CHINA).contains(prefixString)) {
                        newValues.add(item);
                    } else if (StringUtils.isNotBlank(pinyin) && pinyin.toLowerCase(Locale.CHINA).contains(prefixString)) {
                        newValues.add(item);
                    } else if (StringUtils.isNotBlank(shortPinyin) && shortPinyin.toLowerCase(Locale.CHINA).contains(prefixString)) {
                        newValues.add(item);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast holds because both branches store an ArrayList; replaceData makes this list
            // the shown rows.
            final ArrayList<DpHiddenDanngerVo> newValues = (ArrayList<DpHiddenDanngerVo>) results.values;
            replaceData(newValues);
        }
    }

}
