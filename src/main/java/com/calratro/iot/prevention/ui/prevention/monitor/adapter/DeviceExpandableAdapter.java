package com.calratro.iot.prevention.ui.prevention.monitor.adapter;

import android.content.Context;
import android.view.View;

import com.calratro.iot.prevention.listener.FireDeviceListListener;
import com.calratro.iot.prevention.vo.MeasurePointVO;
import com.calratro.iot.prevention.vo.enums.RealTimeMonitorType;

/**
 * The device and measure point list of the air-switch and smoke monitor: the real-time monitor's
 * list under the names that screen uses.
 */
public class DeviceExpandableAdapter extends RealTimeMonitorAdapter {

    public DeviceExpandableAdapter(Context context, DeviceSelectionListener listener, RealTimeMonitorType monitorType) {
        super(context, listener::onDeviceSelected, monitorType);
    }

    public void setDeviceListListener(FireDeviceListListener listener) {
        setGroupDataListener(listener);
    }

    public void setPointActionListener(PointActionListener listener) {
        setMeasurePointListener(listener::onItemClick);
    }

    public void setControlMode(boolean controlMode) {
        setControllable(controlMode);
    }

    public void setNoMorePoints(boolean noMorePoints) {
        setAllPointsLoaded(noMorePoints);
    }

    public void refreshData() {
        refresh();
    }

    /**
     * Asked for the next page of a device's points.
     */
    public interface DeviceSelectionListener {
        void onDeviceSelected(String deviceId);
    }

    /**
     * A command on a point: 3 消音, 4 复位, 9 自检, 5 开关.
     */
    public interface PointActionListener {
        void onItemClick(View view, MeasurePointVO point, String action);
    }
}
