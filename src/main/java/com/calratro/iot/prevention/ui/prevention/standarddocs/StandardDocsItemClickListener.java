/*
 * Opens StandardDocsDetailsActivity for the tapped row, passing the row's FireCodeVO under
 * "extra_data". The details screen needs that key and finishes at once without it.
 */
package com.calratro.iot.prevention.ui.prevention.standarddocs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calratro.iot.prevention.vo.FireCodeVO;

/**
 * 列表选项点击事件监听器
 * @see com.calratro.iot.prevention.ui.prevention.standarddocs.firecode.FireCodeAdapter
 */
class StandardDocsItemClickListener implements AdapterView.OnItemClickListener {
    final StandardDocsListActivity activity;

    StandardDocsItemClickListener(StandardDocsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The record comes from the adapter through getItemAtPosition; a null item opens nothing.
        FireCodeVO fireCode = (FireCodeVO) parent.getItemAtPosition(position);
        if (fireCode == null) {
            return;
        }
        Intent intent = new Intent(activity.context, StandardDocsDetailsActivity.class);
        intent.putExtra("extra_data", fireCode);
        activity.startActivity(intent);
    }
}
