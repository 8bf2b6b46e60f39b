package com.calratro.iot.prevention.util;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * File names, types and sizes.
 */
public class FileUtils {

    static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * A byte count for display, e.g. 1536 gives "1.50KB" and 5242880 gives "5.00MB".
     */
    public static String formatFileSize(long size) {
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < SIZE_UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("0.00").format(value) + SIZE_UNITS[unit];
    }

    /**
     * The last part of a local path or URL, without a URL's query or fragment, e.g.
     * "/sdcard/DCIM/a.jpg" gives "a.jpg".
     */
    public static String getFileName(String path) {
        String name = path;
        int end = indexOfAny(name, '?', '#');
        if (end >= 0) {
            name = name.substring(0, end);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /**
     * The key a local file is stored under in the OSS bucket: its file name. The upload and the
     * form that lists the uploaded files both take it from here.
     */
    public static String toObjectKey(String localPath) {
        return getFileName(localPath);
    }

    /**
     * The MIME type for the file's extension, or "*&#47;*" when it is not known.
     */
    public static String getMimeType(File file) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(file.getName()));
        return type == null ? "*/*" : type;
    }

    /**
     * Whether the path or URL names a picture, judged by its extension.
     */
    public static boolean isImageFile(String path) {
        return IMAGE_EXTENSIONS.contains(getExtension(getFileName(path)));
    }

    static String getExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static int indexOfAny(String text, char first, char second) {
        int a = text.indexOf(first);
        int b = text.indexOf(second);
        return a < 0 ? b : b < 0 ? a : Math.min(a, b);
    }
}
