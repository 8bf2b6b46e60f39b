/*
 * Popup whose OK button runs two clean-up steps in a fixed order: a direct CacheCleaner call, then
 * a CacheClearTask in the background, whose completion callback closes the popup and reports.
 */
package com.calratro.iot.prevention.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.mine.SettingsActivity;
import com.calratro.iot.prevention.util.CacheCleaner;
import com.calratro.iot.prevention.util.task.CacheClearTask;
import com.lxj.xpopup.core.BasePopupView;

/**
 * Asks before clearing the cache. 清理 empties the app's cache directories and Glide's image
 * cache, then tells the user and, on the settings screen, shows the new cache size.
 */
public class CatchPop extends BasePopupView {

    public CatchPop(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_catch;
    }

    @Override
    protected void a() {
        findViewById(R.id.btnCatchCancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btnCatchOk).setOnClickListener(v -> clearCache());
    }

    private void clearCache() {
        // Disabled so repeated taps cannot start several clean-ups while the task runs; onCleared
        // enables it again.
        findViewById(R.id.btnCatchOk).setEnabled(false);
        try {
            BFactoryHelper.getBFactory().getBean(CacheCleaner.class).clearCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // THREAD_POOL_EXECUTOR runs the task in parallel instead of queueing it behind other
        // AsyncTasks on the serial default executor.
        new CacheClearTask(getContext(), false, this::onCleared).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void onCleared() {
        dismiss();
        findViewById(R.id.btnCatchOk).setEnabled(true);
        Toast.makeText(getContext(), "缓存已清理", Toast.LENGTH_SHORT).show();
        if (getContext() instanceof SettingsActivity) {
            ((SettingsActivity) getContext()).refreshCacheSize();
        }
    }
}
