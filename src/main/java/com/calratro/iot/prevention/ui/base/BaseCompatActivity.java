package com.calratro.iot.prevention.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.app.SystemApplication;
import com.calratro.iot.prevention.ui.main.LoginActivity;
import com.calratro.iot.prevention.util.PrefUtil;

import java.util.List;

/**
 * The app's activities: toolbar, toasts, progress and message dialogs, saved settings, JSON
 * parsing and log-out.
 */
public class BaseCompatActivity extends AppCompatActivity {

    public Context context;
    protected Toolbar toolbar;
    private PrefUtil prefUtil;
    private ProgressDialog progressDialog;
    private AlertDialog messageDialog;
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

    /**
     * Closes the progress dialog and the message dialog, whichever are open.
     */
    public void dismissDialog() {
        dismissProgressDialog();
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
    }

    /**
     * A notice with a single OK button.
     */
    public void showDialog(String title, String message) {
        showMessageDialog(new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null));
    }

    /**
     * A notice with one button. A tap on the button is handed to the listener, and the dialog
     * then closes by itself.
     */
    public void showConfirmDialog(String title, String message, String buttonText,
                                  View.OnClickListener listener) {
        showMessageDialog(new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, (d, which) ->
                        listener.onClick(((AlertDialog) d).getButton(which))));
    }

    /**
     * A question with a negative and a positive button; either one is handed to its listener
     * and then closes the dialog.
     */
    public void showButtonDialog(String title, String message,
                                 String negativeText, DialogInterface.OnClickListener negativeListener,
                                 String positiveText, DialogInterface.OnClickListener positiveListener) {
        showMessageDialog(new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeText, negativeListener)
                .setPositiveButton(positiveText, positiveListener));
    }

    /**
     * Replaces the message dialog on screen, if any, with the built one, unless the screen is
     * finishing.
     */
    private void showMessageDialog(AlertDialog.Builder builder) {
        if (isFinishing()) {
            return;
        }
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        messageDialog = builder.show();
    }

    /**
     * Ends the session: the saved settings (account, password, token and user) are cleared, the
     * login screen is opened and every other open screen is closed.
     */
    public void logout() {
        getPrefUtil().clear();
        startActivity(new Intent(this, LoginActivity.class));
        SystemApplication.getInstance().shutdownActivities();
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
        dismissDialog();
        super.onDestroy();
    }
}
