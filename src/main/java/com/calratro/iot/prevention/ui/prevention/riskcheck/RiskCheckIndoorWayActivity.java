/*
 * Shows an indoor check-route screen: onCreate requests a no-title window, sets its layout, then
 * builds the toolbar with mustShowBack true and the route title.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.os.Bundle;
import android.view.Window;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;

/**
 * 室内排查线路界面
 */
public class RiskCheckIndoorWayActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android rejects the feature request.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dp_risk_check_indoor_way);
        initToolbar(true);
    }

    @Override
    protected void initToolbar(boolean mustShowBack) {
        super.initToolbar(mustShowBack);
        setTitle("排查线路");
    }
}
