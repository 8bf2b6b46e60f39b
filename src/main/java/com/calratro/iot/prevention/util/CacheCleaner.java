package com.calratro.iot.prevention.util;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * The app's cache directories (internal and external): their size, and emptying them. Glide's
 * image cache inside them is left out of both; task.CacheSizeTask and task.CacheClearTask size and
 * clear it through Glide, which must not have its files removed underneath it.
 */
public class CacheCleaner {

    private final Context context;

    public CacheCleaner(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Bytes held in the cache directories, Glide's image cache excluded. Walks the directories:
     * best off the UI thread.
     */
    public long getCacheSize() {
        File glideDir = Glide.getPhotoCacheDir(context);
        long size = 0;
        for (File dir : cacheDirs()) {
            size += sizeOf(dir, glideDir);
        }
        return size;
    }

    /**
     * Deletes everything in the cache directories except Glide's image cache.
     */
    public void clearCache() {
        File glideDir = Glide.getPhotoCacheDir(context);
        for (File dir : cacheDirs()) {
            File[] children = dir.listFiles();
            if (children == null) {
                continue;
            }
            for (File child : children) {
                delete(child, glideDir);
            }
        }
    }

    public void clear() {
        clearCache();
    }

    private File[] cacheDirs() {
        File external = context.getExternalCacheDir();
        return external == null ? new File[]{context.getCacheDir()} : new File[]{context.getCacheDir(), external};
    }

    private static long sizeOf(File file, File skipped) {
        if (file.equals(skipped)) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child, skipped);
        }
        return size;
    }

    private static void delete(File file, File skipped) {
        if (file.equals(skipped)) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, skipped);
            }
        }
        if (!file.delete()) {
            Log.w("CacheCleaner", "cannot delete " + file);
        }
    }
}
