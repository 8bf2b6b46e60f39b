package com.calratro.iot.prevention.ui.main;

import android.os.Bundle;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;

/**
 * The main screen, which the splash and login open once the user is in.
 */
public class MainActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
