/*
 * Shows pushed reminders as list rows and supports a keyword search over them. The first search
 * copies the loaded rows into allRows, and from then on the adapter's data is only the matching
 * part. Pages appended during a search join that copy but are shown only if they match the
 * remembered keyword. Clearing or replacing the data drops the copy, so the next search starts
 * from the new rows. Android runs filtering on a worker thread, so allRows and searchWord are
 * guarded by the adapter's monitor.
 */
package com.calratro.iot.prevention.ui.prevention.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.adapter.BaseListAdapter2;
import com.calratro.iot.prevention.vo.NotifiesVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the reminder list: the reminder kind as title (待维修, 待保养, 待检测, or the item's own
 * title for 培训 and 演练), the content, and the start and end time for trainings and drills.
 * Filterable by content, title and name.
 */
public class RemindAdapter extends BaseListAdapter2<NotifiesVO> implements Filterable {

    /**
     * The rows as loaded, while a search shows only a part of them; null until the first search.
     */
    private List<NotifiesVO> allRows;
    /**
     * The lower-cased keyword of the last search, set together with {@link #allRows}.
     */
    private String searchWord;
    private Filter filter;

    public RemindAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_msg_remind, parent, false);
            // Hidden once, when the row is inflated; nothing below shows it again, so a recycled
            // row keeps it hidden.
            convertView.findViewById(R.id.tvKnow).setVisibility(View.GONE);
        }
        NotifiesVO item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tvHead)).setText("提醒信息");
        ((ImageView) convertView.findViewById(R.id.ivMsgType)).setImageResource(R.drawable.icon_tixing);
        String type = item.getPromptMsgType();
        TextView title = convertView.findViewById(R.id.tvTitle);
        TextView subTitle = convertView.findViewById(R.id.tvSubTitle);
        // Cleared first because a recycled row may still show 培训 or 演练 from another item; only the
        // last branch writes it again.
        subTitle.setText("");
        if ("1".equals(type)) {
            title.setText("待维修");
        } else if ("2".equals(type)) {
            title.setText("待保养");
        } else if ("3".equals(type)) {
            title.setText("待检测");
        } else {
            title.setText(item.getTitle());
            subTitle.setText("4".equals(type) ? "培训" : "5".equals(type) ? "演练" : "");
        }
        ((TextView) convertView.findViewById(R.id.tvContent)).setText(item.getContent());
        // Types "1" to "3" never show times; "4" or "5" shows them only when both start and end
        // are non-blank. For example, a drill with an empty end time hides the whole time row.
        boolean timed = ("4".equals(type) || "5".equals(type))
                && StringUtils.isNotBlank(item.getStartTime()) && StringUtils.isNotBlank(item.getEndTime());
        convertView.findViewById(R.id.llTimeRate).setVisibility(timed ? View.VISIBLE : View.GONE);
        if (timed) {
            ((TextView) convertView.findViewById(R.id.tvStartTime)).setText("开始时间：" + item.getStartTime());
            ((TextView) convertView.findViewById(R.id.tvEndTime)).setText("结束时间：" + item.getEndTime());
        }
        return convertView;
    }

    @Override
    public void clearDatas() {
        // The search copy belongs to the old data, so it is dropped and the next search copies the
        // new rows instead.
        allRows = null;
        super.clearDatas();
    }

    @Override
    public void clearAndAppendData(List<NotifiesVO> list) {
        // A fresh load ends the search state for the same reason.
        allRows = null;
        super.clearAndAppendData(list);
    }

    @Override
    public void appendDatas(List<NotifiesVO> list) {
        // Locks against performFiltering, which creates allRows and sets searchWord on the filter
        // thread.
        synchronized (this) {
            if (allRows != null) {
                // During a search every new page goes into the full copy, but only rows matching
                // the last keyword reach the shown list. With keyword "泵", a page of ten rows
                // where three mention it grows allRows by ten and the list by three.
                allRows.addAll(list);
                List<NotifiesVO> shown = new ArrayList<>();
                for (NotifiesVO row : list) {
                    if (matches(row, searchWord)) {
                        shown.add(row);
                    }
                }
                list = shown;
            }
        }
        super.appendDatas(list);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence keyword) {
                    // Lower-cased with the same locale that contains uses, so Latin letter case is
                    // ignored; a null keyword becomes "" and keeps every row.
                    String word = keyword == null ? "" : keyword.toString().toLowerCase(Locale.CHINA);
                    List<NotifiesVO> source;
                    synchronized (RemindAdapter.this) {
                        // Only the first search copies the shown rows. Later searches reuse that
                        // copy, so narrowing and then widening the keyword brings rows back.
                        if (allRows == null) {
                            allRows = new ArrayList<>(getDatas());
                        }
                        searchWord = word;
                        // Copied inside the lock, so the matching loop below runs without holding
                        // it while appendDatas may add to allRows.
                        source = new ArrayList<>(allRows);
                    }
                    List<NotifiesVO> rows = new ArrayList<>();
                    for (NotifiesVO row : source) {
                        if (matches(row, word)) {
                            rows.add(row);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = rows;
                    results.count = rows.size();
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence keyword, FilterResults results) {
                    // This class does not override the not-notify replace, so allRows stays in
                    // place and only the shown rows change.
                    clearAndAppendDataNotNotify((List<NotifiesVO>) results.values);
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }

    private static boolean matches(NotifiesVO row, String word) {
        // A null or empty word matches everything; otherwise a case-insensitive substring hit in
        // content, title or name is enough.
        return word == null || word.isEmpty() || contains(row.getContent(), word) || contains(row.getTitle(), word)
                || contains(row.getName(), word);
    }

    private static boolean contains(String text, String word) {
        return text != null && text.toLowerCase(Locale.CHINA).contains(word);
    }
}
