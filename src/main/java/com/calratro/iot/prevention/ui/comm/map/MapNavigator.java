package com.calratro.iot.prevention.ui.comm.map;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.ui.comm.map.baidu.util.MapLoadListener;
import com.calratro.iot.prevention.util.http.HttpClient;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.enums.ArchivesType;

/**
 * Shows where a device is: looks up the device's position ("lng,lat") on the server and opens
 * it in the map app of the phone.
 */
public class MapNavigator {

    private MapNavigator() {
    }

    /**
     * Looks up the position of the device (and of its part or source when given) and opens it on a
     * map. The listener hears the start, a message when there is no position to show, and the end.
     */
    public static void showDeviceLocation(Context context, String deviceId, String partId,
                                          ArchivesType archivesType, MapLoadListener listener) {
        if (StringUtils.isBlank(deviceId)) {
            listener.onMessage("暂无设备位置信息");
            return;
        }
        listener.onStart();
        new TaskRunner<>(new TaskCallback<ResData>() {
            @Override
            public ResData doInBackground() {
                JSONObject params = new JSONObject();
                params.put("deviceId", deviceId);
                params.put("partId", partId);
                params.put("archivesType", archivesType == null ? null : archivesType.getTypeInt());
                return HttpClient.post(context, "https://server.example/dpaw/message_center/device_position", params.toJSONString());
            }

            @Override
            public void onPostExecute(ResData resData) {
                if (resData.getCode() != 201) {
                    listener.onMessage(resData.getMessage());
                    return;
                }
                JSONObject device = StringUtils.isBlank(resData.getData()) ? null : JSON.parseObject(resData.getData());
                String position = device == null ? null : device.getString("position");
                if (!openMap(context, position)) {
                    listener.onMessage("暂无设备位置信息");
                }
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        }).execute();
    }

    /**
     * Same as showDeviceLocation.
     */
    public static void showDevicePosition(Context context, String deviceId, String partId,
                                          ArchivesType archivesType, MapLoadListener listener) {
        showDeviceLocation(context, deviceId, partId, archivesType, listener);
    }

    /**
     * Opens a position given as "lng,lat" in the phone's map app, marked. Returns false when the
     * text is no such position or no app can show it.
     */
    public static boolean openMap(Context context, String position) {
        if (StringUtils.isBlank(position) || !position.contains(",")) {
            return false;
        }
        String[] lngLat = position.split(",");
        try {
            double lng = Double.parseDouble(lngLat[0].trim());
            double lat = Double.parseDouble(lngLat[1].trim());
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (NumberFormatException | ActivityNotFoundException e) {
            return false;
        }
    }
}
