/*
 * Renders each inspection record as one multi-line text row built in code, capped at the width
 * given at construction.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calratro.iot.prevention.ui.base.adapter.BaseListAdapter2;
import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.vo.InspectRecordVO;

import java.util.Date;

/**
 * 巡查记录: each record's name, who checked it and when, the result and the remark.
 */
public class InspectRecordsAdapter extends BaseListAdapter2<InspectRecordVO> {

    /**
     * Used as the row's maximum width, in pixels.
     */
    private final int screenWidth;

    public InspectRecordsAdapter(Context context, int screenWidth) {
        super(context);
        this.screenWidth = screenWidth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        int pad = Math.round(12 * getContext().getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setMaxWidth(screenWidth);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(Color.parseColor("#212121"));
        InspectRecordVO item = getItem(position);
        // Fields are joined with line breaks and double spaces, and null fields are skipped. Name
        // A, user B, a time, result C and no remark give three lines, with the time after the
        // user. With no user, the time lands on the name's line.
        StringBuilder line = new StringBuilder(item.getName() == null ? "" : item.getName());
        if (item.getCheckUserName() != null) {
            line.append("\n").append(item.getCheckUserName());
        }
        if (item.getCheckTime() != null) {
            // The check time is read as epoch milliseconds and printed with the shared record
            // format.
            line.append("  ").append(DateUtil.RECORD_TIME_FORMAT.format(new Date(item.getCheckTime())));
        }
        if (item.getResult() != null) {
            line.append("\n").append(item.getResult());
        }
        if (item.getRemark() != null) {
            line.append("  ").append(item.getRemark());
        }
        text.setText(line);
        return text;
    }
}
