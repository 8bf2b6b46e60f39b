/*
 * Opens PatrolRecordActivity for the tapped device in Fragment_DevicesList. It passes the device
 * id, a title from a string resource and ArchivesType.INITAPP's integer value as extras.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.prevention.monitor.PatrolRecordActivity;
import com.calratro.iot.prevention.vo.DeviceVO;
import com.calratro.iot.prevention.vo.enums.ArchivesType;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {

    final Fragment_DevicesList fragment;

    DeviceItemClickListener(Fragment_DevicesList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The keyboard is hidden first, even when the tapped row turns out to have no device.
        fragment.hideSoftInput(fragment.searchEdit);
        DeviceVO deviceVO = (DeviceVO) parent.getItemAtPosition(position);
        // A null item ends the handler with no navigation.
        if(deviceVO == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), PatrolRecordActivity.class);
        intent.putExtra("key_title", fragment.getResources().getString(R.string.tab_index_fun_jiance_xuncha));
        intent.putExtra("extra_deviceid", deviceVO.getId());
        intent.putExtra("extra_archivestype", ArchivesType.INITAPP.getTypeInt());
        fragment.startActivity(intent);
    }

}
