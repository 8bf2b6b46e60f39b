/*
 * Shows a list of DpRiskManageVO names grouped under first-letter headers and filters it by typed
 * text. A row's section is the uppercase first character of its sortKey, and getView shows the
 * header only on the first row of each section. Rows sharing a letter therefore sit under one
 * header only when the list is sorted by sortKey. Filtering keeps the full list in sourceList,
 * while results replace only the displayed data. sourceList is copied from the displayed data on
 * first use and kept in step by clearDatas and clearAndAppendData. The lock guards sourceList
 * between the filter's worker thread and calls on the UI thread.
 */
package com.calratro.iot.prevention.ui.prevention.maintain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.adapter.BaseListAdapter2;
import com.calratro.iot.prevention.ui.prevention.maintain.adapter.listener.RiskListCallback;
import com.calratro.iot.prevention.vo.DpRiskManageVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IndexedSearchAdapter extends BaseListAdapter2<DpRiskManageVO> implements Filterable, SectionIndexer {

    /**
     * Created by the first getFilter call and reused afterwards.
     */
    private ContactFilter filter;
    /**
     * Full unfiltered list; null until the first filtering pass copies getDatas().
     */
    private List<DpRiskManageVO> sourceList;
    private final Object lock = new Object();
    /**
     * Told about every published result list, whether filtered or full.
     */
    private RiskListCallback filterListener;

    public IndexedSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LetterHolder letterHolder;
        DpRiskManageVO item = getItem(position);
        if (view == null) {
            letterHolder = new LetterHolder();
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_device_list_info, null);
            letterHolder.titleView = (TextView) view.findViewById(R.id.title);
            letterHolder.catalogView = (TextView) view.findViewById(R.id.catalog);
            view.setTag(letterHolder);
        } else {
            letterHolder = (LetterHolder) view.getTag();
        }
        // For sortKey "beijing" the section is 'B' (66), and getPositionForSection(66) returns the
        // first row whose key starts with b or B. Only that row shows the header. A blank sortKey
        // gives section 0, so such a row normally shows no header.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            letterHolder.catalogView.setVisibility(View.VISIBLE);
            letterHolder.catalogView.setText(item.getSortKey().substring(0, 1).toUpperCase(Locale.CHINA));
        } else {
            letterHolder.catalogView.setVisibility(View.GONE);
        }
        letterHolder.titleView.setText(item.getName());
        return view;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Scans from the top and returns the first row whose non-blank sortKey, uppercased, starts
        // with sectionIndex, or -1 if there is none. getView calls this for every row it binds, so
        // the cost grows with the list size.
        for (int i = 0; i < getCount(); i++) {
            DpRiskManageVO item = getItem(i);
            if (item != null && StringUtils.isNotBlank(item.getSortKey())) {
                char first = item.getSortKey().toUpperCase().charAt(0);
                if (first == sectionIndex) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The scroll listener also asks for the row after the last one, which has no section.
        DpRiskManageVO item = position < getCount() ? getItem(position) : null;
        if (item != null && !StringUtils.isBlank(item.getSortKey()))
            return item.getSortKey().toUpperCase().charAt(0);
        return 0;
    }

    /**
     * 取字符串首字母，非英文字母时返回 #
     */
    private String getIndexLetter(String str) {
        // Leading spaces are trimmed first, so "  apple" gives A and "中" gives #. The string must
        // contain at least one non-space character, or substring throws.
        String letter = str.trim().substring(0, 1).toUpperCase(Locale.CHINA);
        // 正则表达式，判断首字母是否是英文字母
        if (letter.matches("[A-Z]")) {
            return letter;
        } else {
            return "#";
        }
    }

    /**
     * Clears the source list too, so a later empty query does not bring back rows removed here.
     */
    @Override
    public void clearDatas() {
        if (sourceList != null) {
            synchronized (lock) {
                sourceList.clear();
            }
        }
        super.clearDatas();
    }

    /**
     * New data replaces both the source list and the displayed list, so the next filter pass
     * searches the new items. Before the first pass sourceList is null, and only the displayed
     * list changes.
     */
    @Override
    public void clearAndAppendData(List<DpRiskManageVO> datas) {
        if (sourceList != null) {
            synchronized (lock) {
                sourceList.clear();
                sourceList.addAll(datas);
            }
        }
        super.clearAndAppendData(datas);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ContactFilter();
        }
        return filter;
    }

    public void setFilterListener(RiskListCallback filterListener) {
        this.filterListener = filterListener;
    }

    private class ContactFilter extends Filter {

        @Override
        protected Filter.FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // The first pass snapshots whatever is displayed at that moment as the full list.
            if (sourceList == null) {
                synchronized (lock) {
                    sourceList = new ArrayList<>(getDatas());
                }
            }
            // A null or empty query returns a copy of the whole source list.
            if (prefix == null || prefix.length() == 0) {
                synchronized (lock) {
                    ArrayList<DpRiskManageVO> list = new ArrayList<>(sourceList);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // Matching is a case-insensitive substring test against name, then position, then
                // pinyin, then shortPinyin; the first hit keeps the item. For the query "BJ", an
                // item whose shortPinyin is "bjzx" passes.
                String prefixString = prefix.toString().toLowerCase(Locale.CHINA);
                List<DpRiskManageVO> values;
                synchronized (lock) {
                    // The list is copied under the lock, so the loop runs without holding it while
                    // the UI thread may change sourceList.
                    values = new ArrayList<>(sourceList);
                }
                int count = values.size();
                List<DpRiskManageVO> newValues = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    DpRiskManageVO vo = values.get(i);
                    String name = vo.getName();
                    String pinyin = vo.getPinyin();
                    String shortPinyin = vo.getShortPinyin();
                    String position = vo.getPosition();
                    boolean flag = false;
                    if (StringUtils.isNotBlank(name)) {
                        if (name.toLowerCase(Locale.CHINA).contains(prefixString)) {
                            flag = true;
                        }
                    }
                    if (!flag) {
                        if (StringUtils.isNotBlank(position)) {
                            if (position.toLowerCase(Locale.CHINA).contains(prefixString)) {
                                flag = true;
                            }
                        }
                    }
                    if (!flag) {
                        if (StringUtils.isNotBlank(pinyin)) {
                            if (pinyin.toLowerCase(Locale.CHINA).contains(prefixString)) {
                                flag = true;
                            }
                        }
                    }
                    if (!flag) {
                        if (StringUtils.isNotBlank(shortPinyin)) {
                            if (shortPinyin.toLowerCase(Locale.CHINA).contains(prefixString)) {
                                flag = true;
                            }
                        }
                    }
                    if (flag) {
                        newValues.add(vo);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            @SuppressWarnings("unchecked")
            ArrayList<DpRiskManageVO> list = (ArrayList<DpRiskManageVO>) results.values;
            // Uses the non-notifying setter rather than the overridden clearAndAppendData, which
            // would also overwrite sourceList with the filtered subset.
            clearAndAppendDataNotNotify(list);
            // An empty result invalidates the data set instead of reporting a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
            if (filterListener != null) {
                filterListener.onListLoaded(list);
            }
        }

    }

    /**
     * Child views of one row: the name and the optional section header.
     */
    static final class LetterHolder {
        TextView titleView; //:标题
        TextView catalogView; //:目录
    }

}
