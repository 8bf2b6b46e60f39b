package com.calratro.iot.prevention.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

/**
 * Cover pictures for videos, taken from the video itself.
 */
public class BitmapUtil {

    /**
     * The cover of the video at a local path or an http(s) URL: its first frame, or null when the
     * video cannot be read. It reads the video, so it runs off the UI thread.
     */
    public static Bitmap loadBitmap(String videoPath) {
        return getVideoFrame(videoPath);
    }

    public static Bitmap getVideoFrame(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (videoPath.startsWith("http://") || videoPath.startsWith("https://")) {
                retriever.setDataSource(videoPath, new HashMap<>());
            } else {
                retriever.setDataSource(videoPath);
            }
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            Log.e("BitmapUtil", "cannot read a frame of " + videoPath, e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException e) {
                Log.w("BitmapUtil", "release failed", e);
            }
        }
    }
}
