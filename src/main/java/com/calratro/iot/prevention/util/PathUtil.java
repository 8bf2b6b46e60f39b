package com.calratro.iot.prevention.util;

/**
 * Names taken from file paths and URLs.
 */
public class PathUtil {

    /**
     * The last part of the path without its extension, e.g. "http://h/v/clip.mp4?x=1" gives
     * "clip"; local copies are named from it with an extension of their own.
     */
    public static String getFileName(String path) {
        String name = FileUtils.getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String toFileName(String path) {
        return getFileName(path);
    }
}
