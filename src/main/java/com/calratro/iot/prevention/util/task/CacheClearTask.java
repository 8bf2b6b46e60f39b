package com.calratro.iot.prevention.util.task;

import android.content.Context;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;

/**
 * Empties Glide's image disk cache off the UI thread, then, back on the UI thread, its memory
 * cache too unless the clean was started automatically (an automatic clean leaves the pictures on
 * screen in memory), and calls the callback. The rest of the app's cache is cleared by
 * util.CacheCleaner.
 */
public class CacheClearTask extends AsyncTask<Void, Void, Void> {

    /**
     * Called on the UI thread once the cache is cleared.
     */
    public interface CleanCallback {
        void onPostExecute();
    }

    private final Context context;
    private final boolean automatic;
    private final CleanCallback callback;

    public CacheClearTask(Context context, boolean automatic, CleanCallback callback) {
        this.context = context.getApplicationContext();
        this.automatic = automatic;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Glide.get(context).clearDiskCache();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (!automatic) {
            Glide.get(context).clearMemory();
        }
        callback.onPostExecute();
    }
}
