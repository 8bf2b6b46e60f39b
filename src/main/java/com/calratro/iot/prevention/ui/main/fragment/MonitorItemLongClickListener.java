/*
 * Long-pressing a grid item puts the dynamic grid into editing mode at that position and swaps the
 * close button for the complete button. Returning true consumes the long-press.
 */
package com.calratro.iot.prevention.ui.main.fragment;

import android.view.View;
import android.widget.AdapterView;

class MonitorItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final Fragment_Monitor monitor;
    MonitorItemLongClickListener(Fragment_Monitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        monitor.dynamicGrid.startEditing(position);
        monitor.closeButton.setVisibility(View.GONE);
        monitor.completeButton.setVisibility(View.VISIBLE);
        return true;
    }
}
