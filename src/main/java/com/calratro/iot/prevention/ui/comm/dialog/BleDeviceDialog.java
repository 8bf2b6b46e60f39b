/*
 * Dialog built in code: a title, a device list and one button. The setters store text and
 * listeners in fields and apply them at once when the views exist. Otherwise createContentView
 * picks the stored values up. The devices list is shared by setDevices and the inner adapter. A
 * device tap is only forwarded; a button tap is forwarded and then dismisses.
 */
package com.calratro.iot.prevention.ui.comm.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calratro.iot.prevention.widget.dialog.BaseDialog;
import com.vise.baseble.model.BluetoothLeDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the Bluetooth devices a scan has found, each as its name and address, for the user to
 * pick one. The button (e.g. 取消) tells its listener and closes the dialog.
 */
public class BleDeviceDialog extends BaseDialog {

    /**
     * The list the adapter reads. setDevices refills it in place, so the adapter keeps the same
     * list object.
     */
    private final List<BluetoothLeDevice> devices = new ArrayList<>();
    private final DeviceAdapter adapter = new DeviceAdapter();
    private String titleText;
    private String buttonText;
    private View.OnClickListener buttonClickListener;
    private AdapterView.OnItemClickListener deviceClickListener;
    private TextView titleView;
    private Button button;
    private ListView listView;

    public BleDeviceDialog(Context context) {
        super(context);
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        // titleView stays null until the content view is built; the field value is used then.
        if (titleView != null) {
            titleView.setText(titleText);
        }
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
        if (button != null) {
            button.setText(buttonText);
        }
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        this.buttonClickListener = listener;
    }

    public void setOnDeviceClickListener(AdapterView.OnItemClickListener listener) {
        this.deviceClickListener = listener;
    }

    /**
     * Shows the devices; the list takes at most half the screen height.
     */
    public void setDevices(List<BluetoothLeDevice> deviceList, int screenHeight) {
        devices.clear();
        // A null list leaves the dialog empty rather than failing.
        if (deviceList != null) {
            devices.addAll(deviceList);
        }
        adapter.notifyDataSetChanged();
        // Before the views exist no height is set, and the list keeps WRAP_CONTENT.
        if (listView != null) {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Rows are taken as 56dp. At density 2 that is 112px: 5 devices give 560px, under a
            // cap of 960 for a 1920px screen. 20 devices give 2240px, capped to 960. An empty list
            // gets height 0.
            int rowHeight = (int) (56 * getContext().getResources().getDisplayMetrics().density);
            params.height = Math.min(devices.size() * rowHeight, screenHeight / 2);
            listView.setLayoutParams(params);
        }
    }

    @Override
    protected View createContentView(Context context) {
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setText(titleText);
        root.addView(titleView);
        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this::onDeviceClick);
        // WRAP_CONTENT holds until setDevices sets a fixed height.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        button = new Button(context);
        button.setText(buttonText);
        button.setOnClickListener(this::onButtonClick);
        root.addView(button);
        return root;
    }

    private void onDeviceClick(AdapterView<?> parent, View view, int position, long id) {
        if (deviceClickListener != null) {
            // The position indexes the list in the order it was passed to setDevices.
            deviceClickListener.onItemClick(parent, view, position, id);
        }
    }

    private void onButtonClick(View view) {
        if (buttonClickListener != null) {
            buttonClickListener.onClick(view);
        }
        // Dismissal happens whether or not a listener is set.
        dismiss();
    }

    private class DeviceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public BluetoothLeDevice getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every row is a TextView, so only a TextView convertView is reused.
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            BluetoothLeDevice device = getItem(position);
            String name = device.getName();
            // A nameless device shows an empty first line, then its address.
            row.setText((name == null ? "" : name) + "\n" + device.getAddress());
            return row;
        }
    }
}
