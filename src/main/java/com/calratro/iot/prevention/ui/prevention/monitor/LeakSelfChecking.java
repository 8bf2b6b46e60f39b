package com.calratro.iot.prevention.ui.prevention.monitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;

/**
 * A screen with a single self-check button.
 */
public class LeakSelfChecking extends BaseCompatActivity implements View .OnClickListener {

    private Button selfCheckButton;
    // ------------------------------------------------------------------------------------
    // 生命周期相关的方法
    // ------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_checking);
        initToolbar(true);
        toggleImmersiveMode();
    }

    @Override
    protected void initToolbar(boolean showHomeAsUp) {
        super.initToolbar(showHomeAsUp);
        selfCheckButton = (Button)findViewById(R.id.btnSelfChecking);
        selfCheckButton.setOnClickListener(this);
    }

    private void toggleImmersiveMode() {
        // Reuses the title string of the air switch config screen.
        setTitle(R.string.title_activity_air_switch_config);
    }

    // ------------------------------------------------------------------------------------
    // 其他方法
    // ------------------------------------------------------------------------------------
    /**
     * 启动这个Activity的Helper方法
     */
    public static void start(Context context, Class<?> cls, Bundle bundle, int requestCode) {
        // The context must be a BaseCompatActivity, because the result comes back through
        // startActivityForResult. Any other Context throws ClassCastException.
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((BaseCompatActivity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSelfChecking: {
                this.checkDoubleClick();
            }
            break;
        }
    }

    private void checkDoubleClick(){

    }
}
