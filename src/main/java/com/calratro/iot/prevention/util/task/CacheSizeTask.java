package com.calratro.iot.prevention.util.task;

import android.content.Context;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Measures Glide's image disk cache off the UI thread and hands its size in bytes to the
 * callback on the UI thread. The rest of the app's cache is sized by util.CacheCleaner.
 */
public class CacheSizeTask extends AsyncTask<Void, Void, Double> {

    /**
     * Receives the size in bytes.
     */
    public interface SizeCallback {
        void onResult(Double size);
    }

    private final Context context;
    private final SizeCallback callback;

    public CacheSizeTask(Context context, SizeCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    protected Double doInBackground(Void... params) {
        return (double) sizeOf(Glide.getPhotoCacheDir(context));
    }

    @Override
    protected void onPostExecute(Double size) {
        callback.onResult(size);
    }

    private static long sizeOf(File file) {
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
