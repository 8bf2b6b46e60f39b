package com.kincai.libjpeg;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Stand-in for the kincai libjpeg ImageUtils (no JNI libjpeg): image-path checks and saving a
 * bitmap as a JPEG with the platform encoder. Shrunk names as the app calls them: {@code f(path)}
 * isImage, {@code c(path)} getExtension, {@code a(bitmap, path)} compress-and-save.
 */
public final class ImageUtils {

    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};

    /** JPEG quality used when saving. */
    private static final int QUALITY = 80;

    /** Whether the path names an image file, judged by its extension (case ignored). */
    public static boolean f(String path) {
        String extension = c(path);
        for (String image : IMAGE_EXTENSIONS) {
            if (image.equals(extension)) {
                return true;
            }
        }
        return false;
    }

    /** The path's extension in lower case without the dot, e.g. "mp4"; "" when it has none. */
    public static String c(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** Writes the bitmap to the path as a JPEG, creating the parent folder; a failure is logged. */
    public static void a(Bitmap bitmap, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            android.util.Log.e("ImageUtils", "could not save " + path, e);
        }
    }
}
