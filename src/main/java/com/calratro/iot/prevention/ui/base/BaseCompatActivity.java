package com.calratro.iot.prevention.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.util.PrefUtil;

import java.util.List;

/**
 * The app's activities: toolbar, toasts, progress dialog, saved settings and JSON parsing.
 */
public class BaseCompatActivity extends AppCompatActivity {

    public Context context;
    protected Toolbar toolbar;
    private PrefUtil prefUtil;
    private ProgressDialog progressDialog;
    private static final long DOUBLE_CLICK_MILLIS = 300;
    private long lastToolbarClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    /**
     * Takes the layout's toolbar as the action bar; its back arrow closes the screen.
     */
    protected void initToolbar(boolean displayHomeAsUpEnabled) {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(displayHomeAsUpEnabled);
        }
        toolbar.setNavigationOnClickListener(v -> finishActivity());
        toolbar.setOnClickListener(v -> {
            long now = System.currentTimeMillis();
            if (now - lastToolbarClick < DOUBLE_CLICK_MILLIS) {
                onDoubleClick();
            }
            lastToolbarClick = now;
        });
    }

    /**
     * The toolbar's back arrow.
     */
    protected void finishActivity() {
        finish();
    }

    /**
     * A double tap on the toolbar.
     */
    protected void onDoubleClick() {
    }

    public View getToolbar() {
        return toolbar;
    }

    public void hideToolbar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * The options menu of the screen, or 0 for none.
     */
    protected int getMenuResId() {
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getMenuResId() != 0) {
            getMenuInflater().inflate(getMenuResId(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void setupSystemUiListener() {
        View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        });
    }

    public PrefUtil getPrefUtil() {
        if (prefUtil == null) {
            prefUtil = new PrefUtil(this);
        }
        return prefUtil;
    }

    public void showToast(String message) {
        if (StringUtils.isNotBlank(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The JSON array as a list, or null for blank or bad JSON.
     */
    public <T> List<T> parseList(String json, Class<T> type) {
        try {
            return StringUtils.isBlank(json) ? null : JSON.parseArray(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The JSON object as a T, or null for blank or bad JSON.
     */
    public <T> T parseObject(String json, Class<T> type) {
        try {
            return StringUtils.isBlank(json) ? null : JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public <T> T parseJson(String json, Class<T> type) {
        return parseObject(json, type);
    }

    public void showProgressDialog(String message) {
        updateProgressDialog(message, true);
    }

    public void showLoading(String message) {
        updateProgressDialog(message, true);
    }

    public void updateProgressDialog(String message, boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void dismissDialog() {
        dismissProgressDialog();
    }

    public int getScreenWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}
