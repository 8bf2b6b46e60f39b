/*
 * Hosts a DpDeviceFragment that the key_type argument tells to list risk-point devices.
 */
package com.calratro.iot.prevention.ui.prevention.maintain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.prevention.maintain.fragment.DpDeviceFragment;
import com.calratro.iot.prevention.vo.enums.RiskType;

/**
 * The devices of the user's organisation, A–Z with a search box (DpDeviceFragment); a device opens
 * its repair tasks.
 */
public class DpDeviceActivity extends BaseCompatActivity {

    /**
     * Starts the screen with no extras; everything it shows comes from the fragment.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, DpDeviceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_device);
        initToolbar(true);
        setTitle(R.string.title_activity_dp_device);
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // already added, and adding another would stack a second copy in R.id.content.
        if (savedInstanceState == null) {
            DpDeviceFragment fragment = new DpDeviceFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("key_type", RiskType.RISK_POINT_DEVICE.getType());
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        }
    }
}
