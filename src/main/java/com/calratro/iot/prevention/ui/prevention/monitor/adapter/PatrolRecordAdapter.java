/*
 * Builds each row of a patrol-record list in code as a vertical LinearLayout holding three
 * TextViews: time and patroller, result and remark, and a tappable content line. A recycled
 * LinearLayout keeps its three children, so only their text and the click listener change for each
 * position.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calratro.iot.prevention.ui.base.adapter.BaseListAdapter2;
import com.calratro.iot.prevention.ui.prevention.monitor.PatrolStandardValueActivity;
import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.vo.PatrolRecordVO;

import java.util.Date;

/**
 * 点位巡检记录: each record's time, patroller, result and remark, and a "巡检内容" line. A record
 * submitted with standard values (submit type 2) opens them there; any other says "正常提交".
 */
public class PatrolRecordAdapter extends BaseListAdapter2<PatrolRecordVO> {

    /**
     * Pixel cap passed to setMaxWidth for every line, so long names wrap instead of widening the
     * row.
     */
    private final int screenWidth;

    public PatrolRecordAdapter(Context context, int screenWidth) {
        super(context);
        this.screenWidth = screenWidth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        // A reused row already holds the three TextViews in fixed order (0 time and name, 1 result
        // and remark, 2 content), which the getChildAt casts below depend on.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.addView(newText(14, Color.parseColor("#212121")));
            row.addView(newText(14, Color.parseColor("#666666")));
            row.addView(newText(14, Color.parseColor("#1B88F3")));
        }
        final PatrolRecordVO record = getItem(position);
        // The time is read as epoch milliseconds. A null time gives an empty string, so the first
        // line reads "  name".
        String time = record.getPatrolTime() == null ? "" : DateUtil.RECORD_TIME_FORMAT.format(new Date(record.getPatrolTime()));
        ((TextView) row.getChildAt(0)).setText(time + "  " + (record.getPatrolName() == null ? "" : record.getPatrolName()));
        ((TextView) row.getChildAt(1)).setText((record.getCheckResult() == null ? "" : record.getCheckResult())
                + (record.getRemark() == null ? "" : "  " + record.getRemark()));
        TextView content = (TextView) row.getChildAt(2);
        content.setText("巡检内容");
        // The listener is set again on every bind so it captures this position's record, not one
        // left on a reused row.
        content.setOnClickListener(v -> {
            // The boxed type is null-checked before the comparison to 2. Any null or other type
            // falls to the message.
            if (record.getSubmitType() != null && record.getSubmitType() == 2) {
                Intent intent = new Intent(getContext(), PatrolStandardValueActivity.class);
                intent.putExtra("extra_data", record);
                getContext().startActivity(intent);
            } else {
                showMessage("正常提交");
            }
        });
        return row;
    }

    private TextView newText(int sizeSp, int color) {
        TextView text = new TextView(getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        text.setTextColor(color);
        text.setMaxWidth(screenWidth);
        // 8dp in pixels. At density 2.0 this is 16 px, giving 32 px at the sides, 16 px on top and
        // none below, so the three lines stack closely.
        int pad = Math.round(8 * getContext().getResources().getDisplayMetrics().density);
        text.setPadding(2 * pad, pad, 2 * pad, 0);
        return text;
    }
}
