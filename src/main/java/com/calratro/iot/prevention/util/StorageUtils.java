package com.calratro.iot.prevention.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;

/**
 * Where the app keeps its files, and facts about the installed app.
 */
public class StorageUtils {

    /**
     * The app's own files directory: on external storage when it is there, else internal. Made
     * if missing.
     */
    public static String getStorageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return ensure(dir);
    }

    /**
     * Downloaded attachments: "download" under the storage directory.
     */
    public static String getDownloadDir(Context context) {
        return ensure(new File(getStorageDir(context), "download"));
    }

    /**
     * Video frames used as thumbnails: "thumb" under the storage directory.
     */
    public static String getThumbDir(Context context) {
        return ensure(new File(getStorageDir(context), "thumb"));
    }

    /**
     * The installed versionCode, or 0 when it cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The installed versionName, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("StorageUtils", "no package info", e);
            return null;
        }
    }

    private static String ensure(File dir) {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w("StorageUtils", "cannot create " + dir);
        }
        return dir.getAbsolutePath();
    }
}
